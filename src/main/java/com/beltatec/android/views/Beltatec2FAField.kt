/*
 * Wraps a secret-entry input and a code display, showing either an edit container or a view
 * container depending on whether the display holds a code. A secret arrives either typed and
 * submitted or from a scanned string. In both cases it is checked through nativeHelper.generateOtp
 * before being stored in otp, whose setter refreshes the containers. The field registers itself as
 * the inner input's listener so it can validate on every text change, and viewMode hides the
 * remove button.
 */
package com.beltatec.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltatec.android.R.id as ViewIds
import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.helper.NativeHelper
import java.net.URLDecoder
import javax.inject.Inject

class Beltatec2FAField(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet), BeltatecBaseInput.InputListener {


    @Inject
    internal lateinit var nativeHelper: NativeHelper


    /**
     * Setting either property re-runs refreshDisplay, which looks up inflated children. The
     * property initializers assign the backing field directly and skip the setter.
     */
    var otp: String? = null
        set(value) {
            field = value
            refreshDisplay()
        }
    var viewMode = true
        set(value) {
            field = value
            refreshDisplay()
        }
    var listener: BeltatecBaseInput.InputListener? = null

    /**
     * Visibility follows the display's currentOTP rather than otp itself. In view mode the remove
     * button is INVISIBLE, so it keeps its space.
     */
    private fun refreshDisplay() {
        val display = findViewById<Beltatec2FACodeDisplay>(ViewIds.otpDisplay)
        display.otp = otp
        if (display.currentOTP.isEmpty()) {
            findViewById<ConstraintLayout>(ViewIds.editContainer).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.viewContainer).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(ViewIds.editContainer).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.viewContainer).visibility =
                View.VISIBLE
            findViewById<TextView>(ViewIds.remove2FAButton).visibility =
                if (viewMode) View.INVISIBLE else View.VISIBLE
        }
    }

    init {
        // Injection and inflation come first because every later findViewById needs the inflated
        // children.
        BaseApplication.getComponent().inject(this)
        inflate(context, R.layout.beltatec_2fa_field, this)
        findViewById<TextView>(ViewIds.remove2FAButton).setOnClickListener {
            clearOtp()
        }
        findViewById<Beltatec2FAInput>(ViewIds.otpSecretInput).listener = this
    }

    private fun clearOtp() {
        // The setter already refreshes, so this explicit call repeats the same work.
        otp = null
        refreshDisplay()
    }

    fun isValidInput(): Boolean {
        // Empty text counts as valid, as does a null result from generateOtp; only a non-null
        // unsuccessful result fails.
        val temp = findViewById<Beltatec2FAInput>(ViewIds.otpSecretInput).text
            .takeIf { it.isNotEmpty() }

        temp?.let {
            val result = nativeHelper.generateOtp(it)
            if (result != null && !result.isSuccessful) return false
        }

        return true
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<Beltatec2FAInput>(ViewIds.otpSecretInput).apply {
            this.isEnabled = enabled
        }
    }

    override fun onTextChanged(id: Int) {
        // Runs on every text change reported by the inner input, because this field is registered
        // as its listener.
        if (isValidInput()) {
            findViewById<Beltatec2FAInput>(ViewIds.otpSecretInput).apply {
                clearError()
            }
        } else {
            findViewById<Beltatec2FAInput>(ViewIds.otpSecretInput).apply {
                setError("Invalid code")
            }
        }
    }

    /**
     * Editor actions pass straight through to the outer listener, while underline changes below
     * are ignored.
     */
    override fun onEditorAction(actionId: Int) {
        listener?.onEditorAction(actionId)
    }

    override fun onUnderlineChanged(id: Int, focused: Boolean) {
    }

    fun getFocus(): Boolean {
        // Returns true after requesting focus in edit mode, whether or not focus was actually
        // taken.
        return if (viewMode) {
            false
        } else {
            findViewById<Beltatec2FAInput>(ViewIds.otpSecretInput).getFocus()
            true
        }
    }

    fun handleScanResult(result: String) {
        // Malformed percent escapes make decode throw, and the scan is then dropped without any
        // feedback.
        val decoded = try { URLDecoder.decode(result, "UTF-8") } catch (e: IllegalArgumentException) { return }
        val result = nativeHelper.generateOtp(decoded)
        // The decoded string is stored only when generation succeeds. Any typed text is cleared so
        // that the edit side starts empty next time.
        result?.takeIf { it.isSuccessful }?.let {
            otp = decoded
            findViewById<Beltatec2FAInput>(ViewIds.otpSecretInput).setText("")
            refreshDisplay()
        }
    }

    fun submit() {
        // Takes the typed, space-stripped text only when no code is stored yet and the text passes
        // isValidInput.
        if (otp.isNullOrBlank() &&
            findViewById<Beltatec2FAInput>(ViewIds.otpSecretInput).text.isNotEmpty() &&
            isValidInput()
        ) {
            otp = findViewById<Beltatec2FAInput>(ViewIds.otpSecretInput).text
            findViewById<Beltatec2FAInput>(ViewIds.otpSecretInput).setText("")
            refreshDisplay()
        }
    }

    /**
     * Has no backing field: the listener lives on the inner input, which invokes it from its own
     * scan and accept views.
     */
    var qrCodeScanListener: Beltatec2FAField.ScanListener?
    get() {
        return findViewById<Beltatec2FAInput>(ViewIds.otpSecretInput).qrCodeScanListener
    }
    set(value) {
        findViewById<Beltatec2FAInput>(ViewIds.otpSecretInput).qrCodeScanListener = value
    }

    interface ScanListener {
        fun onScanRequested()
        fun onAcceptSecret()
    }
}
