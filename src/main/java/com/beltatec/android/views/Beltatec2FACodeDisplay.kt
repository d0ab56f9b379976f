/*
 * Regenerates an OTP through the native helper whenever otp is set or the expiry ring fires. The
 * new code goes to the code view, and the ring restarts at the next period boundary. On expiry, a
 * smoke animation plays and the refresh is animated.
 */
package com.beltatec.android.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.R.id as ViewIds
import com.beltatec.android.helper.NativeHelper
import org.json.JSONObject
import javax.inject.Inject

class Beltatec2FACodeDisplay(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), Beltatec2FAExpiryRing.ExpiryListener {

    init {
        BaseApplication.getComponent().inject(this)
        inflate(context, R.layout.beltatec_2fa_code_display, this)

        // Registering here is what makes the ring call onExpired.
        findViewById<Beltatec2FAExpiryRing>(ViewIds.otpExpiryRing).expiryListener = this
    }

    var currentOTP: String = ""
    var otp: String? = null
        set(value) {
            field = value
            refresh()
        }

    @Inject
    internal lateinit var nativeHelper: NativeHelper

    override fun onExpired() {
        (findViewById<ImageView>(ViewIds.smokePuffAnimationView).drawable).apply {
            // The second argument restarts the drawable from its first frame.
            setVisible(true, true)
        }

        (findViewById<ImageView>(ViewIds.smokePuffAnimationView).drawable as AnimationDrawable).start()
        refresh(true)
    }

    fun refresh(animate: Boolean = false) {
        // If generation fails, currentOTP stays empty and the views keep their previous state.
        currentOTP = ""

        // A null or unsuccessful response skips the whole update.
        nativeHelper.generateOtp(otp).let {
            return@let when {
                it == null -> null
                !it.isSuccessful() -> null
                else -> it
            }
        }?.let { newResponse ->
                val json = JSONObject(newResponse.body)

                currentOTP = json.optString("password")

                val period = kotlin.run {
                    val details = json.optJSONObject("details")
                    // The period arrives in seconds and is converted to milliseconds, and a value
                    // of zero or below falls back to 30 000 ms.
                    details.optLong("period") * 1000
                }.let { if (it <= 0) 30_000L else it }

                findViewById<Beltatec2FACode>(ViewIds.otpCodeDisplay).setCode(currentOTP, animate)

                // This rounds up to the next multiple of the period. With now at 1 000 045 000 and
                // a period of 30 000, the remainder is 25 000 and validUntil is 1 000 050 000.
                val validUntil = System.currentTimeMillis() + period - (System.currentTimeMillis() % period)

                findViewById<Beltatec2FAExpiryRing>(ViewIds.otpExpiryRing).start(validUntil, period)
            }
    }
}
