/*
 * Ends a signed-in session on the device but keeps the account settings. The current and original
 * addresses are read first, so every later step uses the same pair. The step order is: log the
 * event, wipe the keyring, remove the database entry for the current address, delete the
 * fingerprint and PIN keys for the original address, and finally clear both stored master-password
 * entries.
 */
package com.beltatec.android.helper;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.analytics.kibana.KibanaEvent;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.interactors.KibanaEventInteractor;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.security.KeyStoreCrypto;

import javax.inject.Inject;

public class SoftLogoutHelper {
    @Inject
    NativeHelper sessionManager;
    @Inject
    AppPreferences preferences;
    @Inject
    KeyStoreCrypto cipher;
    @Inject
    KeyringHelper database;


    public SoftLogoutHelper() {
        BaseApplication.getComponent().inject(this);
    }

    public void softLogout() {
        String currentEmailAddress = preferences.getCurrentEmailAddress();
        // getOriginalEmailAddress may store the current address as the original one if none is
        // stored yet.
        String originalEmailAddress = preferences.getOriginalEmailAddress();

        new KibanaEventInteractor().log(new KibanaEvent("soft_logged_out", "Soft Logged Out"));

        sessionManager.wipeKeyring();

        database.remove(currentEmailAddress);

        // also wipe out fingerprint keys
        cipher.deleteFingerprintKeys(originalEmailAddress);
        // and get rid of stored PinCode keys, too
        cipher.deletePinKeys(originalEmailAddress);

        // These clears build their keys from the original address, the same one whose crypto keys
        // were just deleted.
        preferences.clearFingerprintMasterPassword();
        preferences.clearPinCodeMasterPassword();
    }
}
