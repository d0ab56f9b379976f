package com.beltatec.android.helper

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Utility class for exposing whether keyboard is visible.
 */
class KeyboardVisibilityListener : ViewTreeObserver.OnGlobalLayoutListener {

    private var observedView: View? = null
    private var listener: KeyboardHeightListener? = null
    private var lastKeyboardHeight = -1

    val isKeyboardVisible: Boolean
        get() {
            val rootView = observedView ?: return false
            return lastKeyboardHeight > rootView.context.resources.displayMetrics.heightPixels * 0.15
        }

    /**
     * Attach listener to [rootView] layout changes. Calls [KeyboardHeightListener.onKeyboardHeightChanged]
     * whenever the keyboard height changes.
     */
    fun attach(rootView: View?, listener: KeyboardHeightListener?) {
        detach()

        this.listener = listener
        rootView?.let {
            it.viewTreeObserver.addOnGlobalLayoutListener(this)
            observedView = it
        }
    }

    /**
     * Unregisters listeners.
     */
    fun detach() {
        observedView?.apply {
            viewTreeObserver.removeOnGlobalLayoutListener(this@KeyboardVisibilityListener)
            observedView = null
        }
    }

    // switch that detect when the keyboard changed it's state, from visible to invisible and vice versa
    override fun onGlobalLayout() {
        val root = observedView ?: return
        val r = Rect()
        root.getWindowVisibleDisplayFrame(r)

        val screenHeight = root.context.resources.displayMetrics.heightPixels
        val keypadHeight = screenHeight - r.bottom

        if (keypadHeight != lastKeyboardHeight) {
            lastKeyboardHeight = keypadHeight
            listener?.onKeyboardHeightChanged(keypadHeight)
        }
    }

    interface KeyboardHeightListener {
        fun onKeyboardHeightChanged(height: Int)
    }
}
