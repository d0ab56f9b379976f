/*
 * Checks the master password and sets up PIN unlock, using values kept in AppPreferences and
 * KeyringHelper. verifyPassword sends the stored secondary value, the typed password and the
 * device key to the native verifier. unlockWithPin encrypts the password with the PIN, switches
 * off fingerprint unlock when it is enabled, and stores the result in preferences.
 */
package com.beltatec.android.presenter

import android.content.Context
import com.beltatec.android.BaseApplication
import com.beltatec.android.crypto.PinCipher
import com.beltatec.android.database.KeyringHelper
import com.beltatec.android.preferences.AppPreferences
import com.beltatec.android.helper.NativeHelper
import com.beltatec.android.security.KeyStoreCrypto
import javax.inject.Inject
import rx.Observable

class UnlockPresenter {

    //region Dagger
    @Inject
    lateinit var mPrefs: AppPreferences

    @Inject
    lateinit var mSecurityHelper: KeyStoreCrypto

    @Inject
    lateinit var mKeyringTableHelper: KeyringHelper

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var mNativeHelper: NativeHelper

    @Inject
    lateinit var mScrypt: PinCipher
    //endregion

    init {
        BaseApplication.getComponent().inject(this)
    }

    fun verifyPassword(password: String): Boolean {
        val key = this@UnlockPresenter.mPrefs.currentEmailAddress
        // The keyring lookup is keyed by the current email address. The fingerprint checks in
        // unlockWithPin use the original address instead.
        val secondaryPassword = mKeyringTableHelper.getSecondaryValue(key)
        val deviceId = this@UnlockPresenter.mPrefs.newDeviceKey
        val resp = mNativeHelper.verifyPassphrase(secondaryPassword, password, deviceId)
        return resp.isSuccessful()
    }

    fun unlockWithPin(password: String, pinCode: String): Observable<Boolean> {
        // Observable.create defers the work, so nothing is encrypted or stored until something
        // subscribes.
        return Observable.create { subscriber ->
            val encryptedText = mScrypt.encryptForPin(password, pinCode)

            // An empty or null result emits false and returns early, so preferences and
            // fingerprint keys stay unchanged.
            if (encryptedText.isNullOrEmpty()) {
                subscriber.onNext(false)
                return@create
            }

            // When fingerprint unlock is enabled, its keys and its stored master password are
            // removed before the PIN-encrypted password is saved, which leaves PIN as the stored
            // unlock method.
            if (mSecurityHelper.isFingerprintEnabled(mPrefs.originalEmailAddress)) {
                mSecurityHelper.deleteFingerprintKeys(mPrefs.originalEmailAddress)
                mPrefs.clearFingerprintMasterPassword()
            }

            mPrefs.pinCodeMasterPassword = encryptedText

            subscriber.onNext(true)
        }
    }
}
