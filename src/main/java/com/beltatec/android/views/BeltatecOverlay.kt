/*
 * Dims the screen with a full-size layer that fades to 0.6 alpha when shown and to 0 when hidden,
 * reporting start and finish to an optional listener. The showing and hiding flags drop repeated
 * calls while a fade runs. Each call cancels the running fade, so only the latest fade's end
 * action fires.
 */
package com.beltatec.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class BeltatecOverlay(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var listener: OverlayListener? = null
    private var showing = false
    private var hiding = false
    /**
     * Always true, so a tap on the overlay always hides it with a fade.
     */
    private val dismissOnClick = true

    interface OverlayListener {
        fun onHidden()
        fun onHideStart()
        fun onShowStart()
        fun onShown()
    }

    init {
        visibility = View.GONE

        setOnClickListener {
            // Taps dismiss the overlay only while a listener is attached.
            listener?.let {
                hide(dismissOnClick)
            }
        }
    }

    /**
     * Also true mid-fade-in, before visibility settles.
     */
    val isVisibleOrShowing: Boolean
        get() = visibility == View.VISIBLE || showing

    fun show(animated: Boolean) {
        // Only calls made during the fade are ignored; once it finishes the flag is cleared and
        // show runs again.
        if (showing) return

        showing = true
        hiding = false
        listener?.onShowStart()

        when {
            animated -> {
                // Made visible before the fade so it can be seen; alpha is not reset first, so the
                // fade starts from the current value.
                visibility = View.VISIBLE

                animate().run {
                    cancel()
                    alpha(0.6f)
                    setDuration(150L)
                    withEndAction {
                        showing = false
                        showNow()
                    }
                }
            }

            else -> showNow()
        }
    }

    fun hide(animated: Boolean) {
        // Same guard as show: a second hide during the fade-out is ignored.
        if (hiding) return

        hiding = true
        showing = false
        listener?.onHideStart()

        when {
            animated -> animate().run {
                cancel()
                alpha(0f)
                setDuration(150L)
                withEndAction {
                    hiding = false
                    hideNow()
                }
            }

            else -> {
                // Cancelling keeps a pending fade-in from later calling showNow after this
                // immediate hide.
                animate().cancel()
                hiding = false
                hideNow()
            }
        }
    }

    private fun showNow() {
        visibility = View.VISIBLE
        listener?.onShown()
    }

    private fun hideNow() {
        visibility = View.GONE
        listener?.onHidden()
    }
}
