/*
 * Runs a two-step PIN setup. First the user types the master password, and the continue button or
 * the keyboard done action checks it through passwordVerifier.verifyPassword. If the check passes,
 * the password field is locked and the pager slides to the PIN page. When the PinCodePad reports a
 * PIN, onPinEntered sends it with the password to unlockWithPin off the main thread. onSuccess
 * then either shows a toast and finishes, or puts the pad into its error state.
 */
package com.beltatec.android.views

import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import com.beltatec.android.R
import com.beltatec.android.R.id as ViewIds
import com.beltatec.android.presenter.UnlockPresenter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Sets up a PIN code after the master password has been verified.
 */
class PinCodeActivity : BaseActivity(), PinCodePad.PinCodeListener, BeltatecBaseInput.InputListener {

    /**
     * Used twice: synchronously for the password check in redirectToInit, and asynchronously for
     * the PIN call in onPinEntered.
     */
    private val passwordVerifier = UnlockPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup_pin)

        // A click runs the same check that onEditorAction runs when the keyboard's done action is
        // pressed.
        findViewById<Button>(ViewIds.continueButton).setOnClickListener { redirectToInit() }

        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // With the activity registered as the listener, every edit reaches onTextChanged and the
        // done key reaches onEditorAction.
        findViewById<BeltatecPasswordInput>(ViewIds.masterPasswordInput).setListener(this)
        findViewById<BeltatecPasswordInput>(ViewIds.masterPasswordInput).getFocus()

        findViewById<PinCodePad>(ViewIds.pinCodePad).pinCodeListener = this
        // The PIN page is only reached later, through redirectToInit after the password has been
        // verified.
        findViewById<BeltatecViewPager>(ViewIds.pinCodeSetupViewPager).slideToPage(R.id.pin_code_enter_password_container)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.getItemId()) {
            // The up arrow closes the screen without setting a PIN.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    /**
     * By the time the pad calls this, it has already disabled its own buttons, so only the failure
     * path in onSuccess (showErrorState) re-enables them.
     */
    override fun onPinEntered(pin: String) {
        findViewById<BeltatecProgressView>(ViewIds.progressView).show()
        val masterPassword = findViewById<BeltatecPasswordInput>(ViewIds.masterPasswordInput).text
        // The work is subscribed on the io scheduler and observed on the main thread, so onSuccess
        // can update views directly.
        passwordVerifier.unlockWithPin(masterPassword, pin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onSuccess(it) }
    }

    override fun onUnderlineChanged(position: Int, highlighted: Boolean) {
    }

    override fun onPinLengthChanged(length: Int) {
    }

    override fun onTextChanged(viewId: Int) {
        when (viewId) {
            R.id.masterPasswordInput -> {
                // The continue button is enabled only while the field holds text; for example,
                // clearing the field disables it and dims it to 0.6 alpha.
                val canContinue = !findViewById<BeltatecPasswordInput>(ViewIds.masterPasswordInput).text.isNullOrEmpty()
                findViewById<Button>(ViewIds.continueButton).isEnabled = canContinue
                findViewById<Button>(ViewIds.continueButton).alpha = if (canContinue) 1f else 0.6f
            }
        }
    }

    override fun onEditorAction(viewId: Int) {
        // Enter password after done pressed
        when (viewId) {
            R.id.masterPasswordInput -> redirectToInit()
        }
    }

    private fun redirectToInit() {
        val masterPassword = findViewById<BeltatecPasswordInput>(ViewIds.masterPasswordInput).text!!
        if (passwordVerifier.verifyPassword(masterPassword)) {
            // Disabling the field keeps the verified password unchanged for the later
            // unlockWithPin call.
            findViewById<BeltatecPasswordInput>(ViewIds.masterPasswordInput).isEnabled = false
            findViewById<BeltatecViewPager>(ViewIds.pinCodeSetupViewPager).slideToPage(R.id.pin_code_enter_pin_container)
        } else {
            findViewById<BeltatecPasswordInput>(ViewIds.masterPasswordInput).setError(R.string.error_incorrect_password)
            // After a wrong password, the button stays disabled until onTextChanged sees another
            // edit.
            findViewById<Button>(ViewIds.continueButton).isEnabled = false
            findViewById<Button>(ViewIds.continueButton).alpha = 0.6f
        }
    }

    private fun onSuccess(result: Boolean?) {
        // Only true counts as success; null and false both take the error path. The progress view
        // is hidden only here because on success the activity finishes.
        if (result != true) {
            findViewById<BeltatecProgressView>(ViewIds.progressView).hide()
            findViewById<PinCodePad>(ViewIds.pinCodePad).showErrorState()
            return
        }
        Toast.makeText(context, R.string.pin_code_successful, Toast.LENGTH_SHORT).show()
        finish()
    }

}
