/*
 * Runs a three-page flow for changing the account email on a view pager: confirm the current
 * password, enter a new email, then review and send it. The Continue buttons move between pages
 * after checking input with `emailManager`. The confirm button sends the change on an IO thread
 * and handles the result on the main thread. `changeEmailSubscription` keeps that request so
 * `onDestroy` can unsubscribe it. The progress view shown during the request also blocks the back
 * button.
 */
package com.beltatec.android.views

import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.R.id as ViewIds
import com.beltatec.android.presenter.EmailChanger
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChangeEmailActivity : BaseActivity(), BeltatecBaseInput.InputListener {

    /**
     * Handles all three steps: the password check, email validation and the change request itself.
     */
    private val emailManager = EmailChanger()

    /**
     * Stays null until the confirm button is pressed, and is replaced on each press.
     */
    private var changeEmailSubscription : Subscription? = null

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_change_email)
        BaseApplication.getComponent().inject(this)
        findViewById<Button>(ViewIds.currentPasswordContinueButton).setOnClickListener { continueFromCurrentPassword() }
        findViewById<Button>(ViewIds.newEmailContinueButton).setOnClickListener { continueFromNewEmail() }
        findViewById<Button>(ViewIds.changeEmailConfirmButton).setOnClickListener { confirmEmailChange() }

        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Only the password and new-email inputs report text changes and editor actions. The
        // confirm input is disabled because it only shows a copy of the new email, filled in by
        // `continueFromNewEmail`.
        findViewById<BeltatecPasswordInput>(ViewIds.currentPasswordInput).also {
            it.setListener(this)
        }

        findViewById<BeltatecBaseInput>(ViewIds.newEmailInput).also {
            it.setListener(this)
        }

        findViewById<BeltatecBaseInput>(ViewIds.confirmEmailInput).also {
            it.isEnabled = false
        }

        findViewById<BeltatecViewPager>(ViewIds.changeEmailViewPager).also {
            // The flow always starts on the current-password page.
            it.slideToPage(R.id.enter_current_master_password)
        }
    }

    override fun onDestroy() {
        changeEmailSubscription?.unsubscribe()
        super.onDestroy()
    }

    override fun onBackPressed() {
        //disable back when the progress is visible.
        if(findViewById<BeltatecProgressView>(ViewIds.progressView).isShowing){
            return
        }

        // From the confirm page, back returns to the new-email page instead of leaving. From any
        // other page, including the new-email page, back leaves the activity rather than returning
        // to the password page.
        if(findViewById<BeltatecViewPager>(ViewIds.changeEmailViewPager).currentPageID== R.id.change_email_confirm_new_email){
            findViewById<BeltatecViewPager>(ViewIds.changeEmailViewPager).slideToPage(R.id.change_email_enter_new_email)
        }else{
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(menuItem : MenuItem) : Boolean {
        return when(menuItem.itemId){
            // The toolbar up arrow goes through `onBackPressed`, so the same progress and page
            // rules apply to it.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    /**
     * A Continue button is enabled only while its input has text, and is dimmed to 0.6 alpha while
     * disabled. Typing again after an error re-enables it here.
     */
    override fun onTextChanged(inputID : Int) {
        if (inputID == R.id.currentPasswordInput) {
            findViewById<Button>(ViewIds.currentPasswordContinueButton).also {
                val enable = findViewById<BeltatecPasswordInput>(ViewIds.currentPasswordInput).text.isNotEmpty()
                it.isEnabled = enable
                it.alpha = if(enable) 1.0f else 0.6f
            }
        } else if (inputID == R.id.newEmailInput) {
            findViewById<Button>(ViewIds.newEmailContinueButton).also {
                val enable = findViewById<BeltatecBaseInput>(ViewIds.newEmailInput).text.isNotEmpty()
                it.isEnabled = enable
                it.alpha = if(enable) 1.0f else 0.6f
            }
        }
    }

    override fun onUnderlineChanged(inputID : Int, highlightColor : Boolean) {
    }

    /**
     * The keyboard action presses the matching Continue button only if it is enabled. For example,
     * with an empty password the button is disabled, `takeIf` yields null and nothing happens. Any
     * other input ID gives null as well.
     */
    override fun onEditorAction(inputID : Int) {
        val button : Button? = when (inputID) {
            R.id.currentPasswordInput -> findViewById(ViewIds.currentPasswordContinueButton)
            R.id.newEmailInput -> findViewById(ViewIds.newEmailContinueButton)
            else -> null
        }
        button?.let {
            it.takeIf { b -> b.isEnabled }
        }?.callOnClick()
    }

    /**
     * Sends the new email together with the current password text. Both callbacks finish the
     * activity. On success it shows the success string. When the result is not a success it shows
     * the result's message. On an error it shows `localizedMessage`, falling back to `toString()`.
     */
    private fun confirmEmailChange() {
        findViewById<BeltatecProgressView>(ViewIds.progressView).show()
        changeEmailSubscription = emailManager.changeEmail(newEmail = findViewById<BeltatecBaseInput>(ViewIds.newEmailInput).text,
                password = findViewById<BeltatecPasswordInput>(ViewIds.currentPasswordInput).text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Toast.makeText(this,
                            if (it.success) getString(R.string.success) else it.message,
                            Toast.LENGTH_SHORT)
                            .show()
                    finish()
                }, {
                    Toast.makeText(this, it.localizedMessage ?: it.toString(), Toast.LENGTH_SHORT).show()
                    finish()
                })
    }

    private fun continueFromCurrentPassword() {
        // The password is checked synchronously. On failure, the error is set and Continue is
        // disabled until the text changes.
        val currentPasswordValid = emailManager.checkPassword(findViewById<BeltatecPasswordInput>(ViewIds.currentPasswordInput).text)
        if (currentPasswordValid) {
            findViewById<BeltatecViewPager>(ViewIds.changeEmailViewPager).slideToPage(R.id.change_email_enter_new_email)
            findViewById<BeltatecBaseInput>(ViewIds.newEmailInput).getFocus()
        } else {
            findViewById<BeltatecPasswordInput>(ViewIds.currentPasswordInput).setError(R.string.error_current_password_incorrect)
            findViewById<Button>(ViewIds.currentPasswordContinueButton).also {
                it.isEnabled = false
            }
        }
    }

    private fun continueFromNewEmail() {
        val currentEmail = findViewById<BeltatecBaseInput>(ViewIds.newEmailInput).text
        // `getEmailError` returns null for an acceptable email. Because `also` passes the non-null
        // error through, the `run` branch executes only when there is no error.
        emailManager.getEmailError(currentEmail)?.also { error ->
            findViewById<BeltatecBaseInput>(ViewIds.newEmailInput).setError(error)
            findViewById<Button>(ViewIds.newEmailContinueButton).also {
                it.isEnabled = false
            }
        } ?: run {
            // Hides the keyboard before moving to the review page, then copies the new email into
            // the read-only confirm input.
            settingsHelper.hideKeyboard(findViewById(ViewIds.newEmailInput))
            findViewById<BeltatecViewPager>(ViewIds.changeEmailViewPager).slideToPage(R.id.change_email_confirm_new_email)
            findViewById<BeltatecBaseInput>(ViewIds.confirmEmailInput).setText(findViewById<BeltatecBaseInput>(ViewIds.newEmailInput).text)
        }
    }
}
