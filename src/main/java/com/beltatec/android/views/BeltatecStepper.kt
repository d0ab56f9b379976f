/*
 * Holds a whole number from 0 to 50 with minus and plus buttons and a title. The title and
 * starting value come from XML attributes. Every assignment goes through the clamping setter,
 * which redraws the number and enables or dims each button. After each button step, setListener's
 * handlers ask the GeneratorListener to regenerate and report the change.
 */
package com.beltatec.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.beltatec.android.R
import com.beltatec.android.presenter.GeneratorPresenter
import com.beltatec.android.R.styleable as StyleableAttrs
import com.beltatec.android.R.id as ViewIds
import java.util.HashMap
import kotlin.math.max
import kotlin.math.min

class BeltatecStepper(context: Context, attributeSet: AttributeSet) : RelativeLayout(context, attributeSet) {

    var value: Int = 0
        set(newValue) {
            // Out-of-range input is clamped rather than rejected, e.g. 60 becomes 50 and -3
            // becomes 0.
            field = min(max(newValue, 0), 50)
            updateDisplay()
        }

    init {
        inflate(context, R.layout.stepper_row, this)

        // If reading attributes fails, the error is printed and construction continues; value
        // stays 0 if it fails before assignment, otherwise the default is 1.
        runCatching {
            context.obtainStyledAttributes(attributeSet, StyleableAttrs.BeltatecStepper, 0, 0).run {
                (findViewCached(ViewIds.title) as TextView).text = getString(StyleableAttrs.BeltatecStepper_stepperTitle)
                value = getInt(StyleableAttrs.BeltatecStepper_stepperInitialValue, 1)
                recycle()
            }
        }.onFailure {
            it.printStackTrace()
        }

        // Redraws even when the attribute block failed, so the buttons and number reflect the
        // value.
        updateDisplay()
    }

    fun setListener(listener: GeneratorPresenter.GeneratorListener) {
        (findViewCached(ViewIds.stepperPlusButton) as ImageView).setOnClickListener {
            when {
                // Repeats the limit already enforced by disabling the button, so a click at 50
                // changes nothing and notifies nobody.
                value >= 50 -> return@setOnClickListener
                else -> {
                    // The setter already redraws, so the following updateDisplay call does the
                    // same work a second time.
                    value++
                    updateDisplay()

                    // Regeneration is requested before the change is reported, passing false and
                    // this stepper.
                    listener.onGenerateRequested(false, this@BeltatecStepper)
                    listener.onGeneratorChanged()
                }
            }
        }

        (findViewCached(ViewIds.stepperMinusButton) as ImageView).setOnClickListener {
            when {
                value <= 0 -> return@setOnClickListener
                else -> {
                    value--
                    updateDisplay()

                    listener.onGenerateRequested(false, this@BeltatecStepper)
                    listener.onGeneratorChanged()
                }
            }
        }
    }

    private fun updateDisplay() {
        (findViewCached(ViewIds.valueDisplay) as TextView).text = "$value"

        (findViewCached(ViewIds.stepperMinusButton) as ImageView).run {
            // At 0 the minus button is disabled and dimmed to half opacity; at 50 the plus button
            // is.
            val allowed = value > 0
            isEnabled = allowed
            isClickable = allowed
            alpha = if (allowed) 1f else 0.5f
        }

        (findViewCached(ViewIds.stepperPlusButton) as ImageView).run {
            val allowed = value < 50
            isEnabled = allowed
            isClickable = allowed
            alpha = if (allowed) 1f else 0.5f
        }
    }

    private var viewCache: HashMap<Int, View>? = null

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
