/*
 * Shows a single-choice list of auto-lock timeouts, preselects the stored one and, when the user
 * picks an entry, asks apiClient to change the timeout on an io-scheduler thread. Only when that
 * call reports code 200 are the local preferences updated and the host's OnTimeoutChangedListener
 * called back on the main thread. Injection happens in onCreateDialog, so the injected fields stay
 * unset until the dialog is built.
 */
package com.beltatec.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.preferences.AppPreferences;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class AutolockTimeoutDialog extends DialogFragment
        implements DialogInterface.OnClickListener{

    @Inject AppPreferences lockSettings;
    @Inject NativeHelper apiClient;
    @Inject Context context;
    /**
     * Parallel to the timeout_item_titles array: title i is shown and value i is saved, so both
     * resources must keep the same order and length.
     */
    private int[] timeoutValues;

    public interface OnTimeoutChangedListener {
        void onTimeoutChanged();
    }

    private OnTimeoutChangedListener listener;

    /**
     * The host must implement OnTimeoutChangedListener; if the cast fails the exception is printed
     * and listener keeps its previous value, null at first, so the change callback is skipped.
     */
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        try {
            listener = (OnTimeoutChangedListener) context;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try {
            listener = (OnTimeoutChangedListener) activity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseApplication.getComponent().inject(this);
        // Injection must come first because this line reads the injected context.
        timeoutValues = context.getResources().getIntArray(R.array.timeout_item_values);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.autolock)
                .setNegativeButton(R.string.cancel, null)
                .setSingleChoiceItems(R.array.timeout_item_titles, findSelectedIndex(), this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        saveTimeout(timeoutValues[which]);
        dismiss();
    }

    private void saveTimeout(final int timeout) {
        if (timeout > 0) {
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    if (apiClient.changeInitTimeout(timeout).code == 200) {
                        lockSettings.setInitTimeout(timeout);
                        // Lock-on-pause is enabled only for a timeout of exactly 5 and cleared for
                        // every other accepted value.
                        lockSettings.setLockOnPause(timeout == 5);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onTimeoutChanged();
                                }
                            }
                        });
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    private int findSelectedIndex() {
        for (int i=0; i<timeoutValues.length; i++) {
            if (timeoutValues[i] == lockSettings.getInitTimeout()) {
                return i;
            }
        }
        return -1;
    }
}
