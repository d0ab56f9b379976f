/*
 * Runs a master-password change as a sequence of pages in one view pager: check the current
 * password, enter a new one (at least 8 characters and different from the current one), confirm
 * it, then submit it in the background. Each page's continue button is enabled from the input
 * listener callbacks, and the keyboard action presses the same button. After a successful change,
 * the response flags decide the next page: fingerprint setup, PIN setup, or the completion page.
 * The fingerprint fields are null until the fingerprint page is built. Pause, resume and the auth
 * callbacks then act on them only while that page is current.
 */
package com.beltatec.android.views

import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.transition.TransitionManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.welnoro.swirl.SwirlView
import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.R.id as ViewIds
import com.beltatec.android.helper.AchievementRegistry
import com.beltatec.android.helper.FingerprintHelper
import com.beltatec.android.presenter.PasswordChanger
import com.beltatec.android.response.OptionsResponse
import javax.crypto.Cipher
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Acts as the listener for fingerprint results, the PIN pad and the three password inputs, so all
 * page transitions are driven from this one class.
 */
class ChangePasswordActivity : BaseActivity(),
        FingerprintHelper.FingerprintListener,
        PinCodePad.PinCodeListener, BeltatecBaseInput.InputListener {

    /**
     * Wraps the cipher created for the fingerprint page and is passed to every startAuthentication
     * call, including the restart in onResume.
     */
    private var cryptoObject: FingerprintManager.CryptoObject? = null
    /**
     * Stays null when createCipher returns null; then no FingerprintHelper is created and
     * fingerprint listening never starts.
     */
    private var cipher: Cipher? = null
    /**
     * Performs the password check, the change request, PIN saving and fingerprint storage for
     * every page of the flow.
     */
    private val credentialsManager = PasswordChanger()

    /**
     * Filled by the component injection in onCreate; it is first read only after a successful
     * change in updatePassword.
     */
    @Inject lateinit var achievementsHelper: AchievementRegistry

    /**
     * Set only when the fingerprint layout is inflated, so the auth callbacks reach it through
     * safe calls.
     */
    private var swirlView: SwirlView? = null

    private var failMessageView: TextView ?= null

    /**
     * Null until showFingerprintSetupPage runs with a non-null cipher.
     */
    private var fingerprintHelper: FingerprintHelper ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        BaseApplication.getComponent().inject(this)

        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Each input reports text changes and editor actions back through onTextChanged and
        // onEditorAction, keyed by its view id.
        findViewById<BeltatecPasswordInput>(ViewIds.currentPasswordInput).setListener(this)
        findViewById<BeltatecPasswordStrengthInput>(ViewIds.newPasswordInput).setListener(this)
        findViewById<BeltatecPasswordInput>(ViewIds.confirmNewPasswordInput).setListener(this)

        // The check is synchronous; a wrong password shows an error on the input and the page does
        // not change.
        findViewById<Button>(ViewIds.currentPasswordContinueButton).setOnClickListener {
            if (!credentialsManager.checkPassword(findViewById<BeltatecPasswordInput>(ViewIds.currentPasswordInput).text)) {
                findViewById<BeltatecPasswordInput>(ViewIds.currentPasswordInput).setError(R.string.error_current_password_incorrect)
            } else {
                goToNewPasswordPage()
            }
        }

        findViewById<Button>(ViewIds.newPasswordContinueButton).setOnClickListener {
            // Rejects a new password equal to the current one, e.g. both "abcdefgh" shows the
            // same-password error.
            if (findViewById<BeltatecPasswordInput>(ViewIds.currentPasswordInput).text == findViewById<BeltatecPasswordStrengthInput>(ViewIds.newPasswordInput).text) {
                findViewById<BeltatecPasswordStrengthInput>(ViewIds.newPasswordInput).setError(R.string.error_current_new_passwords_same)
            } else {
                goToConfirmPasswordPage()
            }
        }

        findViewById<Button>(ViewIds.confirmNewPasswordButton).setOnClickListener {
            // Only a match reaches updatePassword, which then sends the confirm text as the new
            // password.
            if (findViewById<BeltatecPasswordStrengthInput>(ViewIds.newPasswordInput).text != findViewById<BeltatecPasswordInput>(ViewIds.confirmNewPasswordInput).text) {
                findViewById<BeltatecPasswordInput>(ViewIds.confirmNewPasswordInput).setError(R.string.error_new_password_match)
            } else {
                updatePassword()
            }
        }

        // Leaves the PIN page without saving any PIN.
        findViewById<TextView>(ViewIds.skipPinSetup).setOnClickListener { showCompletePage() }

        findViewById<Button>(ViewIds.doneButton).setOnClickListener { finish() }

        // Starts on the current-password page with an empty, focused input.
        goToCurrentPasswordPage()
    }

    override fun onResume() {
        super.onResume()

        // Fingerprint listening only runs while the fingerprint setup page is shown
        fingerprintHelper?.takeIf { isBrowserActivity() }?.startAuthentication(cryptoObject)

        // Runs on every resume, whether or not an achievement is showing.
        findViewById<AchievementView>(ViewIds.strongPasswordAchievementView).resumeAfterLock()
    }

    override fun onPause() {
        super.onPause()
        fingerprintHelper?.takeIf { isBrowserActivity() }?.stopAuthentication()
    }

    /**
     * The authenticated cipher stores the confirm text, i.e. the new password, off the main
     * thread. On failure the stored prefs are cleared and a toast is shown; either way the
     * completion page follows after 250 ms.
     */
    override fun onAuthSucceeded(result: FingerprintManager.CryptoObject) {
        swirlView?.setState(SwirlView.State.OFF)
        credentialsManager.storeFingerprintPassword(result.cipher, findViewById<BeltatecPasswordInput>(ViewIds.confirmNewPasswordInput).text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    success: Boolean ->
                        if (!success) {
                            credentialsManager.clearPrefs()
                            Toast.makeText(context, R.string.fingerprint_error, Toast.LENGTH_SHORT).show()
                        }

                        Handler(mainLooper).postDelayed({ showCompletePage() }, 250)
                }
    }

    /**
     * An empty message leaves the text view unchanged, but the swirl still shows ERROR; after 1500
     * ms the text is cleared and the swirl goes back to ON.
     */
    override fun onAuthMessage(error: CharSequence) {
        failMessageView?.apply {
            if (error.isNotEmpty()) {
                text = error
                visibility = View.VISIBLE
            }
        }

        swirlView?.setState(SwirlView.State.ERROR)

        Handler(mainLooper).postDelayed({
            failMessageView?.apply {
                text = ""
                visibility = View.INVISIBLE
            }

            swirlView?.setState(SwirlView.State.ON)
        }, 1500)
    }

    /**
     * Fingerprint lockout ends setup and goes straight to completion.
     */
    override fun onLockedOut() {
        showCompletePage()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The toolbar up arrow is routed through onBackPressed so it follows the same page rules.
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else {
            return super.onOptionsItemSelected(menuItem)
        }
    }

    override fun onBackPressed() {

        // From the confirm page, back returns to the new-password page. On any other page, back is
        // ignored while the progress view shows during an update; otherwise the default handling
        // runs.
        when(findViewById<BeltatecViewPager>(ViewIds.changePasswordViewPager).currentPageID) {
            R.id.confirmPasswordView -> goToNewPasswordPage()
            else -> {
                if (findViewById<BeltatecProgressView>(ViewIds.changePasswordProgressView).isShowing) {
                    return
                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onPinEntered(pin: String) {
        // Stores the PIN together with the new password taken from the confirm input.
        credentialsManager.savePin(pin, findViewById<BeltatecPasswordInput>(ViewIds.confirmNewPasswordInput).text)
        showCompletePage()
    }

    override fun onUnderlineChanged(id: Int, enabled: Boolean) {}

    // Enables the continue button of the page whose input changed
    override fun onTextChanged(id: Int) {
        var enable = false
        when (id) {
            R.id.currentPasswordInput -> {
                findViewById<Button>(ViewIds.currentPasswordContinueButton).apply {
                    // The current-password button is enabled as soon as any text is entered.
                    enable = this@ChangePasswordActivity.findViewById<BeltatecPasswordInput>(ViewIds.currentPasswordInput).text.isNotEmpty()
                    isEnabled = enable
                    alpha = if (enable) 1.0f else .6f
                }
            }

            R.id.newPasswordInput -> {
                // The new password needs at least 8 characters: 7 keeps the button disabled at 0.6
                // alpha, 8 enables it.
                enable = findViewById<BeltatecPasswordStrengthInput>(ViewIds.newPasswordInput).text.length >= 8
                findViewById<Button>(ViewIds.newPasswordContinueButton).apply {
                    isEnabled = enable
                    alpha = if (enable) 1.0f else .6f
                }

                // While the password is too short, the strength input's message view shows the
                // minimum-length hint in the theme text color. Once it is long enough, only the
                // color changes to the error color and the text is left as it is.
                findViewById<BeltatecPasswordStrengthInput>(ViewIds.newPasswordInput).findViewById<TextView>(R.id.error_message).apply {
                    if (!enable) {
                        setText(R.string.minimum_characters)
                        setTextColor(ContextCompat.getColor(this@ChangePasswordActivity.context, themeManager.getTextColorRes()))
                    } else {
                        setTextColor(ContextCompat.getColor(this@ChangePasswordActivity.context, R.color.error))
                    }
                }
            }

            R.id.confirmNewPasswordInput -> {
                // Confirm is enabled for any non-empty text; the match itself is checked on click.
                enable = findViewById<BeltatecPasswordInput>(ViewIds.confirmNewPasswordInput).text.length > 0
                findViewById<Button>(ViewIds.confirmNewPasswordButton).apply {
                    isEnabled = enable
                    alpha = if (enable) 1.0f else .6f
                }
            }
        }
    }

    /**
     * Ignores unknown ids. It clicks the matching button only if it is enabled, so the keyboard
     * action obeys the same gating as a tap.
     */
    override fun onEditorAction(id: Int) {
        when (id) {
            R.id.currentPasswordInput -> findViewById<Button>(ViewIds.currentPasswordContinueButton)
            R.id.newPasswordInput -> findViewById<Button>(ViewIds.newPasswordContinueButton)
            R.id.confirmNewPasswordInput -> findViewById<Button>(ViewIds.confirmNewPasswordButton)
            else -> null
        }?.takeIf { it.isEnabled }?.callOnClick()
    }

    override fun onPinLengthChanged(length: Int) {}

    private fun goToCurrentPasswordPage() {
        findViewById<BeltatecViewPager>(ViewIds.changePasswordViewPager).slideToPage(R.id.enter_current_master_password)
        findViewById<BeltatecPasswordInput>(ViewIds.currentPasswordInput).apply {
            // Cleared on every entry, including after a failed change sends the user back here.
            setText("")
            getFocus()
        }
    }

    private fun goToNewPasswordPage() {
        // Unlike the other two pages, the new-password text is kept when returning here from the
        // confirm page.
        findViewById<BeltatecViewPager>(ViewIds.changePasswordViewPager).slideToPage(R.id.change_password_enter_new_password)
        findViewById<BeltatecPasswordStrengthInput>(ViewIds.newPasswordInput).getFocus()
    }

    private fun goToConfirmPasswordPage() {
        findViewById<BeltatecViewPager>(ViewIds.changePasswordViewPager).slideToPage(R.id.confirmPasswordView)
        findViewById<BeltatecPasswordInput>(ViewIds.confirmNewPasswordInput).apply {
            setText("")
            getFocus()
        }
    }

    private fun showPinSetupPage() {
        findViewById<BeltatecViewPager>(ViewIds.changePasswordViewPager).slideToPage(R.id.setupPinView)
        // Registers this activity on the pad each time the page is shown, so onPinEntered fires
        // only after this point.
        findViewById<PinCodePad>(ViewIds.pinCodePad).pinCodeListener = this

        findViewById<View>(ViewIds.setupPinView).visibility = View.VISIBLE
        TransitionManager.beginDelayedTransition(findViewById<BeltatecViewPager>(ViewIds.changePasswordViewPager))
    }

    private fun showFingerprintSetupPage() {
        // The cipher, crypto object and helper are created together; authentication starts
        // immediately if createCipher returns non-null.
        cipher = credentialsManager.createCipher()?.apply {
            cryptoObject = FingerprintManager.CryptoObject(this)
            fingerprintHelper = FingerprintHelper(this@ChangePasswordActivity).apply {
                startAuthentication(cryptoObject)
            }
        }

        findViewById<BeltatecViewPager>(ViewIds.changePasswordViewPager).slideToPage(R.id.setupFingerprintView)
        // Inflated without a parent, then added to the fingerprint container centered, matching
        // its width.
        layoutInflater.inflate(R.layout.change_password_fingerprint, null).apply {
            failMessageView = findViewById<TextView>(ViewIds.failMessage)
            swirlView = findViewById<SwirlView>(ViewIds.swirlView).apply { setState(SwirlView.State.ON) }
            findViewById<TextView>(ViewIds.skipFingerprintSetupButton).setOnClickListener { showCompletePage() }

            this@ChangePasswordActivity.findViewById<RelativeLayout>(ViewIds.setupFingerprintView).addView(this, RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
        }

        TransitionManager.beginDelayedTransition(findViewById<BeltatecViewPager>(ViewIds.changePasswordViewPager))
    }

    private fun showCompletePage() {
        findViewById<BeltatecViewPager>(ViewIds.changePasswordViewPager).slideToPage(R.id.change_password_complete)
    }

    /**
     * False disables all three inputs and shows the progress view that onBackPressed checks; true
     * reverses both.
     */
    private fun setInputsEnabled(enabled: Boolean) {
        findViewById<BeltatecPasswordInput>(ViewIds.currentPasswordInput).isEnabled = enabled
        findViewById<BeltatecPasswordStrengthInput>(ViewIds.newPasswordInput).isEnabled = enabled
        findViewById<BeltatecPasswordInput>(ViewIds.confirmNewPasswordInput).isEnabled = enabled
        (findViewById<BeltatecProgressView>(ViewIds.changePasswordProgressView)).apply{
            if (enabled) hide() else show()
        }
    }

    /**
     * Clears earlier errors and locks the inputs before submitting the current text and the
     * confirm text. The subscription goes into the activity's subscriptions, and the result is
     * handled on the main thread.
     */
    private fun updatePassword() {
        findViewById<BeltatecPasswordStrengthInput>(ViewIds.newPasswordInput).clearError()
        findViewById<BeltatecPasswordInput>(ViewIds.confirmNewPasswordInput).clearError()
        setInputsEnabled(false)

        subscriptions.add(credentialsManager.changePassword(findViewById<BeltatecPasswordInput>(ViewIds.currentPasswordInput).text, findViewById<BeltatecPasswordInput>(ViewIds.confirmNewPasswordInput).text)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    updateCredentialsResponse: OptionsResponse ->
                        when {
                            // On success the inputs are unlocked and the confirm page is hidden.
                            // If the new password passes isNewPasswordValid, the strong flag is
                            // marked and the achievement plays with the action bar and keyboard
                            // hidden. handleUpdateResponse runs only when that animation ends.
                            updateCredentialsResponse.success -> {
                                setInputsEnabled(true)
                                findViewById<View>(ViewIds.confirmPasswordView).visibility = View.GONE
                                if (credentialsManager.isNewPasswordValid(findViewById<BeltatecPasswordInput>(ViewIds.currentPasswordInput).text, findViewById<BeltatecPasswordInput>(ViewIds.confirmNewPasswordInput).text)) {
                                    credentialsManager.markStrongMasterPassword()
                                    findViewById<AchievementView>(ViewIds.strongPasswordAchievementView)
                                            .showAchievement(achievementsHelper.getAchievement("strongMasterPassword"), object : AchievementView.AchievementListener {
                                                override fun onAnimationEnded() {
                                                    supportActionBar?.show()
                                                    findViewById<AchievementView>(ViewIds.strongPasswordAchievementView).visibility = View.GONE
                                                    handleUpdateResponse(updateCredentialsResponse)
                                                }

                                                override fun onSkipClicked() {}
                                            })
                                    findViewById<AchievementView>(ViewIds.strongPasswordAchievementView).visibility = View.VISIBLE
                                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                                    supportActionBar?.hide()
                                } else {
                                    handleUpdateResponse(updateCredentialsResponse)
                                }
                            }

                            // Verified but not successful: any non-empty message is shown, then
                            // the login screen replaces this activity.
                            updateCredentialsResponse.verified -> {
                                updateCredentialsResponse.message?.takeIf { it.isNotEmpty() }?.run { Toast.makeText(context, this, Toast.LENGTH_SHORT).show() }
                                startActivity(initIntentFactory.createLoginIntent(false))
                                finish()
                            }

                            else -> {
                                // Any other failure restarts at the current-password page, which
                                // clears the input, and shows the response message.
                                setInputsEnabled(true)
                                goToCurrentPasswordPage()
                                Toast.makeText(context, updateCredentialsResponse.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                }, {
                    error: Throwable ->
                        setInputsEnabled(true)
                        error.message?.takeIf { it.isNotEmpty() }?.run { Toast.makeText(context, this, Toast.LENGTH_SHORT).show() }
                }))
    }

    private fun handleUpdateResponse(response: OptionsResponse) {
        // archived is checked before deleted, so a response with both set leads to fingerprint
        // setup.
        when {
            response.archived -> showFingerprintSetupPage()
            response.deleted -> showPinSetupPage()
            else -> showCompletePage()
        }
    }

    /**
     * True only while the pager's current page is the fingerprint setup view; this gates the start
     * and stop of fingerprint listening in onResume and onPause.
     */
    private fun isBrowserActivity() = findViewById<BeltatecViewPager>(ViewIds.changePasswordViewPager).currentPageID == R.id.setupFingerprintView
}
