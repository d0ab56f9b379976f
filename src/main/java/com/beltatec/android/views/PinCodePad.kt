/*
 * Draws a numeric keypad that collects up to 8 digits in enteredPin and shows one dot per digit in
 * a container found in the parent layout. A digit tap appends the button's tag, and updateDots
 * then brings the dots in line with the PIN length, notifies the listener and updates the digit,
 * backspace and enter buttons. Pressing enter with at least 4 digits locks the pad and passes the
 * PIN to pinCodeListener. The host then calls showErrorState, showSuccessState or clear.
 * updateDots relies on dotsContainer, which is set in onAttachedToWindow, so the pad must be
 * attached under a parent holding pin_dots before digits are added.
 */
package com.beltatec.android.views

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.beltatec.android.R
import com.beltatec.android.R.id as ViewIds

class PinCodePad(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Indexed by digit: element 0 is the 0 button, which the label and letter loops rely on.
     */
    private val numberButtons: Array<View>

    /**
     * onPinEntered fires once per accepted enter press with a 4 to 8 digit string;
     * onPinLengthChanged fires at the end of every updateDots.
     */
    interface PinCodeListener {
        fun onPinEntered(pin: String)
        fun onPinLengthChanged(length: Int)
    }
    var pinCodeListener: PinCodeListener? = null

    /**
     * Container that number dots are added to
     */
    private var dotsContainer: ViewGroup? = null

    /**
     * A list of dots that are currently visible
     */
    private val dotViews = mutableListOf<View>()

    /**
     * Holds only the characters '0' to '9', taken from the button tags, and is capped at 8
     * characters.
     */
    private var enteredPin = ""

    init {
        inflate(context, R.layout.pin_number_pad, this)

        numberButtons = arrayOf(findViewById(ViewIds.pinNumber0),
                findViewById(ViewIds.pinNumber1),
                findViewById(ViewIds.pinNumber2),
                findViewById(ViewIds.pinNumber3),
                findViewById(ViewIds.pinNumber4),
                findViewById(ViewIds.pinNumber5),
                findViewById(ViewIds.pinNumber6),
                findViewById(ViewIds.pinNumber7),
                findViewById(ViewIds.pinNumber8),
                findViewById(ViewIds.pinNumber9))

        // Setup number buttons
        val numberListener = View.OnClickListener {
            // 8 is the maximum length; for example, once "12345678" is entered, tapping 9 does
            // nothing.
            if (enteredPin.length < 8) {
                enteredPin += it.tag as String
                updateDots()
            }
        }
        val letters = arrayOf("", "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ")
        for ((i, button) in numberButtons.withIndex()) {
            button.findViewById<TextView>(ViewIds.pinNumber).text = i.toString()
            button.findViewById<TextView>(ViewIds.pinLetters).text = letters[i]
            // The tag holds the digit itself, so the click listener appends the same digit the
            // button shows.
            button.tag = i.toString()
            button.setOnClickListener(numberListener)
        }

        // Setup enter button
        findViewById<ImageView>(ViewIds.pinEnterButtonBackground).setColorFilter(ContextCompat.getColor(context, R.color.disabled_item))
        // Enter starts disabled because the PIN is empty; updateDots enables it once 4 digits are
        // entered.
        findViewById<FrameLayout>(ViewIds.pinEnterButton).isEnabled = false
        findViewById<FrameLayout>(ViewIds.pinEnterButton).setOnClickListener {
            // Minimum length of a PIN is 4 digits
            if (enteredPin.length < 4) {
                return@setOnClickListener
            }

            // Everything stays locked while the listener works. showErrorState re-enables the
            // digits, and clear re-enables them through updateDots.
            setNumbersEnabled(false)
            findViewById<ImageView>(ViewIds.pinEnterButtonBackground).setColorFilter(ContextCompat.getColor(context, R.color.disabled_item))
            findViewById<FrameLayout>(ViewIds.pinEnterButton).isEnabled = false
            findViewById<FrameLayout>(ViewIds.pinBackspaceButton).isEnabled = false
            pinCodeListener?.onPinEntered(enteredPin)
        }

        // Setup backspace button
        findViewById<FrameLayout>(ViewIds.pinBackspaceButton).isEnabled = false
        // When the PIN is already empty but 4 or more red dots remain after showErrorState, a
        // press still runs updateDots. Because the dot count exceeds 0 + 2, all the dots are
        // removed at once.
        findViewById<FrameLayout>(ViewIds.pinBackspaceButton).setOnClickListener {
            if (enteredPin.isNotEmpty()) {
                enteredPin = enteredPin.substring(0, enteredPin.length - 1)
                updateDots()
            } else if (dotViews.size >= 4) {
                updateDots()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The container is searched for in the parent, not in the pad; if the parent has no
        // pin_dots view, dotsContainer stays null.
        dotsContainer = (parent as ViewGroup).findViewById(R.id.pin_dots)

        dotsContainer?.let {
            // Only siblings shifting into place are animated; appear and disappear transitions are
            // off because new dots run their own animation. A zero start delay lets the remaining
            // dots close the gap at once.
            val transitionObject = LayoutTransition()
            transitionObject.disableTransitionType(LayoutTransition.APPEARING)
            transitionObject.disableTransitionType(LayoutTransition.DISAPPEARING)
            transitionObject.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0)
            it.layoutTransition = transitionObject
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Hide letters if the pad is not tall enough
        val minified = height <= 400
        // Height is in pixels. For example, a height of 300 gives a multiplier of 0.6 and 19.2dp
        // digits, a height of 400 gives 25.6dp, and anything above 400 gives the full 32dp.
        val multiplier = if (minified) height / 500f else 1f
        val letenRes = 32 * multiplier // Scale down size of numbers
        for ((i, button) in numberButtons.withIndex()) {
            // Letters are hidden on short pads, and always for the 0 button.
            button.findViewById<TextView>(ViewIds.pinLetters).visibility = if (minified || i == 0) GONE else VISIBLE
            button.findViewById<TextView>(ViewIds.pinNumber).setTextSize(TypedValue.COMPLEX_UNIT_DIP, letenRes)
        }
    }

    /**
     * Clears all entered pin characters
     */
    fun clear() {
        enteredPin = ""
        updateDots()
    }

    fun showSuccessState() {
        // Only recolours the existing dots; the PIN and the button states are left as they are.
        val fillColor = ContextCompat.getColor(context, R.color.success_green)
        for (dotView in dotViews) {
            val drawable = dotView.background
            drawable.setTint(fillColor)
        }
    }

    fun showErrorState() {
        // The PIN is emptied but the dots stay, tinted in the error colour. On the next digit,
        // updateDots sees, for example, 4 dots against a length of 1; since 4 > 3, it clears them
        // and starts again with one dot.
        setNumbersEnabled(true)
        if (dotViews.size >= 4) {
            findViewById<FrameLayout>(ViewIds.pinBackspaceButton).isEnabled = true
            findViewById<FrameLayout>(ViewIds.pinBackspaceButton).isClickable = true
        }
        enteredPin = ""
        val fillColor = ContextCompat.getColor(context, R.color.error)
        for (dotView in dotViews) {
            val drawable = dotView.background
            drawable.setTint(fillColor)
        }
    }

    /**
     * Brings dotViews in line with enteredPin. If dots outnumber digits by more than 2, all are
     * dropped and rebuilt; otherwise dots are added or removed one at a time. For example,
     * backspacing from 4 digits to 3 removes only the last dot.
     */
    private fun updateDots() {
        // Clear all dots when far more are shown than characters entered
        if (dotViews.size > enteredPin.length + 2) {
            dotsContainer?.removeAllViews()
            dotViews.clear()
        }
        while (enteredPin.length != dotViews.size) {
            // Add new dot
            if (enteredPin.length > dotViews.size) {
                val newChar = View(context)
                newChar.setBackgroundResource(R.drawable.circle)
                // New dots always get the accent tint, so dots rebuilt after an error no longer
                // show the error colour.
                newChar.background.setTint(ContextCompat.getColor(newChar.context, R.color.color_accent_light))

                // Each dot is as wide as the container is tall, with a fifth of that as margin on
                // each side; a 40px container gives 40px dots with 8px margins.
                val size = dotsContainer!!.height
                dotsContainer?.addView(newChar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    width = size
                    height = size
                    marginStart = size / 5
                    marginEnd = size / 5
                })
                // Trigger layout in case a dot size has changed
                dotsContainer?.requestLayout()
                dotViews.add(newChar)

                newChar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pin_dot_appear_animation))
            } else {
                dotsContainer?.removeView(dotViews.removeAt(dotViews.size - 1))
            }
        }

        pinCodeListener?.onPinLengthChanged(enteredPin.length)

        // Digits lock once 8 are entered and unlock again after a backspace.
        setNumbersEnabled(enteredPin.length < 8)

        // Enable or disable backspace and enter
        findViewById<FrameLayout>(ViewIds.pinBackspaceButton).isEnabled = enteredPin.isNotEmpty()
        findViewById<FrameLayout>(ViewIds.pinBackspaceButton).isClickable = enteredPin.isNotEmpty()

        val enabled = enteredPin.length >= 4
        findViewById<FrameLayout>(ViewIds.pinEnterButton).isEnabled = enabled
        findViewById<FrameLayout>(ViewIds.pinEnterButton).isClickable = enabled
        findViewById<ImageView>(ViewIds.pinEnterButtonBackground).setColorFilter(if (!enabled) {
            ContextCompat.getColor(context, R.color.disabled_item)
        } else {
            ContextCompat.getColor(context, R.color.color_accent_light)
        })
    }

    private fun setNumbersEnabled(enabled: Boolean) {
        // The first button stands for all of them; if it is already in the requested state, the
        // loop is skipped.
        if (enabled == numberButtons.first().isEnabled) {
            return
        }
        for (it in numberButtons) {
            it.isEnabled = enabled
            it.isClickable = enabled
        }
    }

    /**
     * Bounce each of the drawn circles to indicate some action
     */
    fun animateBounce() {
        // Waits 75 ms, then starts the bounce on each dot currently shown.
        postDelayed({
            for (view in dotViews) {
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pin_code_bounce))
            }
        }, 75L)
    }

}
