package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.crypto.PinCipher;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.SoftLogoutHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.response.FlaggedResponse;
import com.beltatec.android.security.FingerprintManager2;
import com.beltatec.android.security.KeyStoreCrypto;

import javax.crypto.Cipher;

import rx.Observable;
import rx.Subscriber;

/**
 * Unlocks the vault on this device with the master password, the PIN code or a fingerprint.
 * Each unlock emits a FlaggedResponse: locked = the vault is open, enabled = too many failed
 * attempts (the account was soft logged out), message = why it failed.
 */
public class VaultUnlocker {
    Context context;
    KeyringHelper keyringStore;
    NativeHelper nativeHelper;
    AppPreferences vaultLockHelper;
    FingerprintManager2 fingerprintManager2;
    PinCipher pinManager;
    KeyStoreCrypto keyStoreCrypto;
    SoftLogoutHelper authHelper;

    public VaultUnlocker() {
        BaseApplication.getComponent().inject(this);
    }

    public boolean isUnlocked() {
        return nativeHelper.isInitialized();
    }

    public boolean isFingerprintEnabled() {
        return keyStoreCrypto.isFingerprintEnabled(vaultLockHelper.getOriginalEmailAddress());
    }

    public boolean isPinEnabled() {
        return keyStoreCrypto.hasPinCode(vaultLockHelper.getOriginalEmailAddress());
    }

    public Cipher getFingerprintCipher() {
        return fingerprintManager2.createCipher(Cipher.DECRYPT_MODE);
    }

    /** Each unlock keeps no state between attempts, so there is nothing to reset. */
    public void resetState() {
    }

    /** Locks the vault again after an unlock the user cancelled. */
    public void cancelUnlock() {
        nativeHelper.wipeKeyring();
    }

    public Observable<FlaggedResponse> unlockWithPassword(final String password) {
        return Observable.create(new Observable.OnSubscribe<FlaggedResponse>() {
            @Override
            public void call(Subscriber<? super FlaggedResponse> subscriber) {
                emit(subscriber, unlock(password, R.string.error_double_check_information));
            }
        });
    }

    public Observable<FlaggedResponse> unlockWithPin(final String pin) {
        return Observable.create(new Observable.OnSubscribe<FlaggedResponse>() {
            @Override
            public void call(Subscriber<? super FlaggedResponse> subscriber) {
                // A wrong PIN opens no stored password, and counts as a failed attempt
                emit(subscriber, unlock(pinManager.decryptForPin(pin), R.string.error_incorrect_pin));
            }
        });
    }

    public Observable<FlaggedResponse> unlockWithFingerprint(final Cipher cipher) {
        return fingerprintManager2.decryptStoredPassword(cipher).map(password ->
                password == null ? null : unlock(password, R.string.error_double_check_information));
    }

    private FlaggedResponse unlock(String password, int failMessage) {
        String keyring = keyringStore.getValue(vaultLockHelper.getCurrentEmailAddress());
        if (!StringUtils.isNullOrEmpty(password) && !StringUtils.isNullOrEmpty(keyring)
                && nativeHelper.initialiseKeyring(keyring, password, vaultLockHelper.getNewDeviceKey()).isSuccessful()) {
            vaultLockHelper.resetLoginAttempts();
            return new FlaggedResponse(true, true, false, null);
        }

        // Ten or more failed attempts end the session, as a failed login does
        vaultLockHelper.incrementLoginAttempts();
        boolean lockedOut = vaultLockHelper.getLoginAttempts() >= 10;
        if (lockedOut) {
            authHelper.softLogout();
        }
        return new FlaggedResponse(false, false, lockedOut, context.getString(failMessage));
    }

    private void emit(Subscriber<? super FlaggedResponse> subscriber, FlaggedResponse response) {
        subscriber.onNext(response);
        subscriber.onCompleted();
    }
}
