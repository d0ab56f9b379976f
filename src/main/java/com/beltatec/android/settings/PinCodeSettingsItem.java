/*
 * Toggle row for PIN unlock, keyed to the original email address held in preferences. The switch
 * state asks the crypto helper whether that address has a PIN. Switching on opens the PIN setup
 * screen. Switching off deletes that address's PIN keys and clears the stored PIN master password
 * in the background.
 */
package com.beltatec.android.settings;

import android.content.Context;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.inject.SettingsIntents;
import com.beltatec.android.preferences.AppPreferences;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PinCodeSettingsItem extends SettingsItem {
    @Inject
    Context context;

    @Inject
    AppPreferences settingsStore;

    @Inject
    KeyStoreCrypto biometricHelper;

    @Inject
    SettingsIntents navigator;

    public PinCodeSettingsItem() {
        BaseApplication.getComponent().inject(this);
    }

    @Override
    public boolean isChecked() {
        return biometricHelper.hasPinCode(settingsStore.getOriginalEmailAddress());
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.unlock_with_pin_code);
    }

    @Override
    public void onCheckedChange(boolean is_checked) {
        if (is_checked) {
            context.startActivity(navigator.createPinCodeIntent());
        } else {

            // Remove the PIN keys off the main thread
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(rx.Subscriber<? super Void> singleSubscriber) {
                    biometricHelper.deletePinKeys(settingsStore.getOriginalEmailAddress());
                    settingsStore.clearPinCodeMasterPassword();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    @Override
    public boolean isToggle() {
        return true;
    }

}
