/*
 * Backs an email-change screen by checking the typed password, validating the new address and
 * resubmitting the account keys under the new address. checkPassword asks the native layer to
 * decrypt the secondary key stored for the current address. getEmailError returns a localized
 * message, or null when the new address can be used. changeEmail rewraps the operational and
 * secondary keys and computes an SRP verifier for the new address, then sends them through
 * UpdateCredentialsInteractor. Every method relies on the injection done in init.
 */
package com.beltatec.android.presenter

import android.content.Context

import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.database.KeyringHelper
import com.beltatec.android.helper.NativeHelper
import com.beltatec.android.interactors.UpdateCredentialsInteractor
import com.beltatec.android.preferences.AppPreferences
import com.beltatec.android.response.FlagMessageResponse
import com.beltatec.android.response.NativeResponse

import javax.inject.Inject

import rx.Observable

class EmailChanger {

    @Inject
    lateinit var keyringTableHelper: KeyringHelper
    @Inject
    lateinit var nativeHelper: NativeHelper
    @Inject
    lateinit var mPrefs: AppPreferences
    @Inject
    lateinit var context: Context

    /**
     * This must run before any member is used, because the lateinit fields throw until the
     * application component fills them.
     */
    init {
        BaseApplication.getComponent().inject(this)
    }

    /**
     * Returns true only when the native layer can decrypt the current address's secondary key with
     * this password and the device key.
     */
    fun checkPassword(password: String): Boolean {
        val encryptedKey = keyringTableHelper.getSecondaryValue(mPrefs.currentEmailAddress)
        val deviceKey = mPrefs.newDeviceKey

        val decryptionResult: NativeResponse = nativeHelper.verifyPassphrase(encryptedKey, password, deviceKey)
        return decryptionResult.isSuccessful
    }

    /**
     * The same-address check comes first, so an unchanged but well-formed address reports the
     * same-email message, not the format one.
     */
    fun getEmailError(email:String):String? {
        if (mPrefs.currentEmailAddress == email) {
            return context.getString(R.string.error_same_email)
        } else if (!nativeHelper.isEmailValid(email)) {
            return context.getString(R.string.double_check_email)
        } else {
            return null
        }
    }

    fun changeEmail(newEmail: String, password: String): Observable<FlagMessageResponse> {
        // Nothing runs until the Observable is subscribed to.
        return Observable.create { subscriber ->
            val oldEmail = mPrefs.currentEmailAddress
            val deviceKey = mPrefs.newDeviceKey

            val oldEncryptedKey = keyringTableHelper.getValue(oldEmail)
            val newOperationalKeyResult = nativeHelper.changePassphrase(oldEncryptedKey, password, deviceKey, password, true)
            // This call takes the body of the first call as its input, so the operational key must
            // be produced first.
            val newSecondaryKeyResult = nativeHelper.changePassphrase(newOperationalKeyResult.body, password, deviceKey, password, false)
            // The verifier is built from the new address, because an SRP verifier is derived from
            // the identity together with the password.
            val saltResult = nativeHelper.srpCalculateVerifier(newEmail, password, deviceKey)
            val newOperationalKey = newOperationalKeyResult.body
            val newSecondaryKey = newSecondaryKeyResult.body
            val newSalt = saltResult.body

            // With no stored key for the old address, no request is sent, and one failure flag
            // with the no-code message is emitted.
            if (!oldEncryptedKey.isNullOrEmpty()) {
                // The server's success flag and message are copied into a FlagMessageResponse, and
                // any error is passed straight to the subscriber.
                UpdateCredentialsInteractor()
                        .updateCredentials(newEmail, password, deviceKey, newOperationalKey, newSecondaryKey, newSalt)
                        .subscribe({ optionsResponse ->
                            subscriber.onNext(FlagMessageResponse(optionsResponse.success, optionsResponse.message))
                        }, { error ->
                            subscriber.onError(error)
                        })
            } else
                subscriber.onNext(FlagMessageResponse(false, context.getString(R.string.error_change_email_no_code)))
        }
    }

}
