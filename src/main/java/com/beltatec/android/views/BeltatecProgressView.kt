/*
 * Covers its parent with a spinner that blocks touches and reports back-key releases to a
 * listener. The background colour comes from the theme, and its opacity from an XML style
 * attribute. Any visibility attribute in XML makes the view start hidden. show takes focus so the
 * key listener receives keys, and it hides the keyboard. hide gives the focus back.
 */
package com.beltatec.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.helper.DisplayHelper
import com.beltatec.android.helper.ThemeHelper
import com.beltatec.android.R.styleable as StyleableAttrs
import com.beltatec.android.R.id as ViewIds
import java.util.HashMap
import javax.inject.Inject

class BeltatecProgressView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    enum class BackgroundStyle {
        SOLID,
        TRANSLUCENT
    }

    interface BackPressListener {
        fun onBackPressed()
    }

    @Inject internal lateinit var displayHelper: DisplayHelper
    @Inject internal lateinit var themeHelper: ThemeHelper

    private var listener: BackPressListener? = null

    init {
        // Children are inflated first so cached lookups can find the spinner, and injection
        // precedes setBackgroundStyle, which needs themeHelper.
        inflate(context, R.layout.beltatec_progress_view, this)

        BaseApplication.getComponent().inject(this)

        context.obtainStyledAttributes(attrs, StyleableAttrs.BeltatecProgressView, 0, 0).run {
            // An index outside the enum throws here and is swallowed, leaving the background
            // unstyled; the default 0 selects SOLID.
            runCatching {
                setBackgroundStyle(BackgroundStyle.values()[getInt(StyleableAttrs.BeltatecProgressView_progressBackgroundStyle, 0)])
            }

            recycle()
        }
        
        when {
            // hide the view if any visibility is set in the XML
            (attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "visibility", -1) ?: -1) >= 0 -> hide()
        }

        // consume the back key release and pass it to the listener
        isFocusableInTouchMode = true
        // Focusable in touch mode lets requestFocus in show succeed, so back-key events reach this
        // listener.
        setOnKeyListener { _, keyCode, event ->
            when {
                // Only the release is consumed; the matching key-down returns false and continues
                // to other handlers.
                event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK -> {
                    listener?.onBackPressed()
                    true
                }
                else -> false
            }
        }

        // drop any motion events so that they don't hit any listeners
        setOnTouchListener { _, _ -> true }
    }

    val isShowing: Boolean get() = visibility == View.VISIBLE

    fun show() {
        visibility = View.VISIBLE
        requestFocus()
        displayHelper.hideKeyboard(this)
    }

    fun hide() {
        clearFocus()
        visibility = View.GONE
    }

    fun setIndeterminate(indeterminate: Boolean) {
        (findViewCached(ViewIds.beltatecProgressSpinner) as ProgressBar).setIndeterminate(indeterminate)
    }

    fun setProgress(progress: Int) {
        (findViewCached(ViewIds.beltatecProgressSpinner) as ProgressBar).setProgress(progress)
    }

    fun setListener(listener: BackPressListener) {
        this.listener = listener
    }

    /**
     * Inside run the receiver is the Context, but setBackgroundColor and alpha resolve to this
     * view; alpha also fades the spinner, e.g. 0.9 for TRANSLUCENT.
     */
    private fun setBackgroundStyle(style : BackgroundStyle ) {
        context.run {
            setBackgroundColor(ContextCompat.getColor(this, themeHelper.getBackgroundSecondaryColorRes()))
            alpha = when (style) {
                BackgroundStyle.SOLID -> 1.0f
                BackgroundStyle.TRANSLUCENT -> 0.9f
            }
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Same lazy id cache as the other views; an unknown id makes the !! throw.
     */
    fun findViewCached(viewId: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![viewId]

        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }

        return view!!
    }
}
