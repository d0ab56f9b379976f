/*
 * Changes the master password and manages the PIN and fingerprint shortcuts tied to it.
 * changePassword rewraps the keyring keys under the new password and computes a new SRP verifier,
 * then submits both through UpdateCredentialsInteractor. When the server replies, it clears the
 * stored fingerprint or PIN copy of the master password, whichever is active, and marks that on
 * the response. Other methods check the current password, gate the new one on strength, store a
 * PIN-encrypted copy and create the cipher for the fingerprint copy. Dependencies are injected in
 * init before any use.
 */
package com.beltatec.android.presenter

import android.content.Context

import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.crypto.PinCipher
import com.beltatec.android.database.AchievementRepository
import com.beltatec.android.database.KeyringHelper
import com.beltatec.android.helper.NativeHelper
import com.beltatec.android.helper.PasswordStrengthChecker
import com.beltatec.android.interactors.UpdateCredentialsInteractor
import com.beltatec.android.preferences.AppPreferences
import com.beltatec.android.response.NativeResponse
import com.beltatec.android.response.OptionsResponse
import com.beltatec.android.security.FingerprintManager2
import com.beltatec.android.security.KeyStoreCrypto

import javax.crypto.Cipher
import javax.inject.Inject

import rx.Observable
import rx.Subscriber

class PasswordChanger {
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var securityHelper: KeyStoreCrypto
    @Inject
    lateinit var fingerprintManager: FingerprintManager2
    @Inject
    lateinit var scrypt: PinCipher
    @Inject
    lateinit var keyringTableHelper: KeyringHelper
    @Inject
    lateinit var nativeHelper: NativeHelper
    @Inject
    lateinit var prefs: AppPreferences
    @Inject
    lateinit var passwordStrengthHelper: PasswordStrengthChecker
    @Inject
    lateinit var achievementTableHelper: AchievementRepository

    /**
     * Fills the lateinit fields; any member read before this line would throw.
     */
    init {
        BaseApplication.getComponent().inject(this)
    }

    fun savePin(pinCode: String, newPassword: String) {
        // A null or empty result from PinCipher is stored as null, so the preference never holds
        // an empty string.
        val pinHash = scrypt.encryptForPin(newPassword, pinCode)?.takeIf { it.isNotEmpty() }
        prefs.pinCodeMasterPassword = pinHash
    }

    /**
     * Produces the Cipher in encrypt mode that storeFingerprintPassword expects as its first
     * argument.
     */
    fun createCipher(): Cipher = fingerprintManager.createCipher(Cipher.ENCRYPT_MODE)

    fun storeFingerprintPassword(cipher: Cipher, password: String): Observable<Boolean> = fingerprintManager.verifyFingerprint(cipher, password)

    fun clearPrefs() {
        prefs.clearPinCodeMasterPassword()
    }

    /**
     * Returns true only when the secondary key stored for the current address decrypts with this
     * password and the device key.
     */
    fun checkPassword(currentPassword: String): Boolean {
        val encryptedKey = keyringTableHelper.getSecondaryValue(prefs.currentEmailAddress)
        val deviceKey = prefs.newDeviceKey

        val decryptionResult: NativeResponse = nativeHelper.verifyPassphrase(encryptedKey, currentPassword, deviceKey)
        return decryptionResult.isSuccessful
    }

    /**
     * True only when the old password fails the strength check and the new one passes. For
     * example, weak old and strong new gives true, while a strong old password gives false
     * whatever the new one is.
     */
    fun isNewPasswordValid(oldPassword: String, newPassword: String): Boolean = !passwordStrengthHelper.isStrongEnough(oldPassword)
            && passwordStrengthHelper.isStrongEnough(newPassword)

    fun markStrongMasterPassword() {
        // Unlocks the achievement stored under the key "strongMasterPassword".
        achievementTableHelper.unlock("strongMasterPassword", true)
    }

    /**
     * Both shortcut checks look up originalEmailAddress, not the currentEmailAddress used for the
     * keys in this class.
     */
    private fun isFingerprintOn() = securityHelper.isFingerprintEnabled(prefs.originalEmailAddress)

    private fun isPinOn() = securityHelper.hasPinCode(prefs.originalEmailAddress)

    fun changePassword(currentPassword : String, newPassword: String): Observable<OptionsResponse> {
        return Observable.create { subscriber ->
            val email = prefs.currentEmailAddress
            val deviceKey = prefs.newDeviceKey

            val oldEncryptedKey = keyringTableHelper.getValue(email)
            // The first call moves the operational key from the current to the new password. The
            // second call rewraps that output with the new password on both sides to derive the
            // secondary key.
            val newOperationalKeyResult = nativeHelper.changePassphrase(oldEncryptedKey, currentPassword, deviceKey, newPassword, true)
            val newSecondaryKeyResult = nativeHelper.changePassphrase(newOperationalKeyResult.body, newPassword, deviceKey, newPassword, false)
            // The verifier uses the unchanged address with the new password.
            val saltResult = nativeHelper.srpCalculateVerifier(email, newPassword, deviceKey)
            val newOperationalKey = newOperationalKeyResult.body
            val newSecondaryKey = newSecondaryKeyResult.body
            val newSalt = saltResult.body

            // Without a stored key for this address, the request is skipped and a failure response
            // is emitted instead.
            if (!oldEncryptedKey.isNullOrEmpty()) {
                UpdateCredentialsInteractor()
                        .updateCredentials(email, currentPassword, newPassword, deviceKey, newOperationalKey, newSecondaryKey, newSalt)
                        .subscribe({ optionsResponse ->
                            if (isFingerprintOn()) {
                                optionsResponse.archived = true
                                prefs.clearFingerprintMasterPassword()
                            } else if (isPinOn()) {
                                optionsResponse.deleted = true
                                prefs.clearPinCodeMasterPassword()
                            }
                            subscriber.onNext(optionsResponse)
                        }, { error ->
                            subscriber.onError(error)
                        })
            } else {
                // No server call happens on this path; the subscriber gets one failure response.
                emitResult(subscriber, false, R.string.error_change_password_no_code)
            }
        }
    }

    /**
     * Builds an OptionsResponse whose second argument is always false. The message text is
     * included only on failure, so a call with false and a string id yields that string, and a
     * call with true yields null.
     */
    private fun emitResult(subscriber: Subscriber<in OptionsResponse>, isSuccessful: Boolean, messageId: Int) {
        val message = context.getString(messageId)
        subscriber.onNext(OptionsResponse(isSuccessful, false, if (isSuccessful) null else message))
    }
}
