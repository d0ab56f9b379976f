/*
 * Toggle row for fingerprint unlock, keyed to the original email address held in preferences. The
 * switch state comes from the crypto helper for that address. Switching on only opens the
 * enrolment screen. Switching off deletes that address's fingerprint keys and clears the stored
 * fingerprint master password in the background.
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

public class FingerprintSettingsItem extends SettingsItem {
    @Inject
    Context context;

    @Inject
    AppPreferences settingsStore;

    @Inject
    KeyStoreCrypto biometricHelper;

    @Inject
    SettingsIntents navigator;

    public FingerprintSettingsItem() {
        BaseApplication.getComponent().inject(this);
    }

    @Override
    public boolean isChecked() {
        return biometricHelper.isFingerprintEnabled(settingsStore.getOriginalEmailAddress());
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.unlock_with_fingerprint);
    }

    @Override
    public void onCheckedChange(boolean isChecked) {
        if (isChecked) {
            context.startActivity(navigator.createFingerprintIntent());
        } else {

            // Remove the fingerprint keys off the main thread
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(rx.Subscriber<? super Void> singleSubscriber) {
                    biometricHelper.deleteFingerprintKeys(settingsStore.getOriginalEmailAddress());
                    settingsStore.clearFingerprintMasterPassword();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    @Override
    public boolean isToggle() {
        return true;
    }

}
