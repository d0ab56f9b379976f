/*
 * Builds and caches a QR bitmap that encodes the current email address and new device key read
 * from preferences, and shows or dismisses its dialog through the dialog manager. The constructor
 * injects dependencies first, then starts bitmap generation on the io scheduler. getQrBitmap
 * returns the cached bitmap or, if none is stored yet, builds one on the calling thread. Both
 * paths write the shared qrBitmap field.
 */
package com.beltatec.android.presenter;

import android.app.Dialog;
import android.graphics.Bitmap;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.qrcode.QrCodeGenerator;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DeviceQrPresenter {
    AppPreferences appSettings;
    DisplayHelper nameHelper;
    QrCodeGenerator qrCodeGenerator;
    NativeHelper vaultLockHelper;
    DialogManager dialogManager;
    private Bitmap qrBitmap;

    public DeviceQrPresenter() {
        // Injection must come before the background job, because generateQrBitmap reads
        // appSettings, nameHelper and qrCodeGenerator.
        BaseApplication.getComponent().inject(this);
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                generateInBackground(subscriber);
            }

            public void generateInBackground(Subscriber<? super Void> subscriber) {
                generateQrBitmap();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public String getDeviceKey() {
        return appSettings.getNewDeviceKey();
    }

    public String getEmail() {
        return appSettings.getCurrentEmailAddress();
    }

    public Bitmap getQrBitmap() {
        if (qrBitmap == null) {
            generateQrBitmap();
        }
        return qrBitmap;
    }

    private void generateQrBitmap() {
        JSONObject jQrCode = new JSONObject();
        try {
            jQrCode.put("email", getEmail());
            jQrCode.put("new_device_key", getDeviceKey());
        } catch (JSONException e) {
            // On a JSON error qrBitmap keeps its previous value, so getQrBitmap can return null.
            return;
        }
        // The bitmap is square, 150 dp per side converted to pixels for the display.
        int qrSize = nameHelper.dpToPx(150);
        qrBitmap = qrCodeGenerator.generateQrCode(jQrCode.toString(), qrSize, qrSize);
    }

    public void showDialog(Dialog dialog) {
        // The class name is the dialog key, so every instance of this presenter uses the same key.
        dialogManager.show(DeviceQrPresenter.class.getName(), dialog);
    }

    public void dismissDialog() {
        dialogManager.dismiss(DeviceQrPresenter.class.getName());
    }
}
