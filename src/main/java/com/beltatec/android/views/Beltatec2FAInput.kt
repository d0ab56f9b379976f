/*
 * Adds a scan button and an accept-secret label to the base input. The scan button shows while the
 * text is empty and the label shows once something is typed. Taps on either are forwarded to
 * qrCodeScanListener, and error state and enablement also reach these extra views.
 */
package com.beltatec.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.beltatec.android.R.id as ViewIds
import com.beltatec.android.R

class Beltatec2FAInput(context: Context, attributeSet: AttributeSet) :
    BeltatecBaseInput(context, attributeSet, R.layout.beltatec_2fa_layout) {

    init {
        findViewById<ImageView>(ViewIds.scanQRCodeButton).setOnClickListener {
            qrCodeScanListener?.onScanRequested()
        }
        findViewById<TextView>(ViewIds.acceptSecretTextView).setOnClickListener {
            qrCodeScanListener?.onAcceptSecret()
        }
    }

    /**
     * Strips spaces, so a grouped secret such as ABCD EFGH reads back as ABCDEFGH; every text
     * check in this class uses the stripped value.
     */
    override fun getText() = super.getText().replace(" ", "")

    override fun updateUnderline() {
        super.updateUnderline()
        // Space-only input counts as empty here and brings back the scan button.
        if (text.isEmpty()) {
            findViewById<ImageView>(ViewIds.scanQRCodeButton).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.acceptSecretTextView).visibility = View.GONE
        } else {
            findViewById<ImageView>(ViewIds.scanQRCodeButton).visibility = View.GONE
            findViewById<TextView>(ViewIds.acceptSecretTextView).visibility = View.VISIBLE
        }
    }

    var qrCodeScanListener: Beltatec2FAField.ScanListener? = null

    override fun setError(error: String?) {
        // Dims the accept label on error but leaves it clickable.
        super.setError(error)
        findViewById<TextView>(ViewIds.acceptSecretTextView)
            .setTextColor(ContextCompat.getColor(context, R.color.disabled_light))
    }

    override fun clearError() {
        super.clearError()
        findViewById<TextView>(ViewIds.acceptSecretTextView)
            .setTextColor(ContextCompat.getColor(context, R.color.color_accent_light))
    }

    override fun setEnabled(enabled: Boolean) {
        // Only the scan button follows enablement; the accept label keeps its click handler.
        super.setEnabled(enabled)
        findViewById<ImageView>(ViewIds.scanQRCodeButton).apply {
            isEnabled = enabled
        }
    }
}
