/*
 * Shows a code as a row of one-character TextViews, each with a matching overlay view tied above
 * it. Both views are created the first time a position is needed. codeViews and overlayViews are
 * parallel lists, and index i of each belongs to the same character. setCode either writes
 * characters directly or runs one staggered ValueAnimator per character that slides both views
 * down by the layout height. The listeners show the overlay at the start, and at the end copy its
 * text into the code view and reset both views.
 */
package com.beltatec.android.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.beltatec.android.helper.AnimationEndListener

class Beltatec2FACode(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Views are never removed, so a shorter code only blanks the trailing positions.
     */
    private val codeViews: MutableList<TextView> = mutableListOf()
    private val overlayViews: MutableList<TextView> = mutableListOf()

    fun setCode(newCode: String, animate: Boolean) {
        val otpAnimations: MutableList<Animator> = mutableListOf()
        var index = 0

        // index grows by one per character, so at most one pair is created per step, and both
        // lists stay the same length.
        newCode.forEach { char ->
            if (index > codeViews.size - 1) {
                // create more textview for one digit of the otp and add it to the
                // codeViews list, and constrain it directly right after the
                // previous one, if any. Do the same with overlayViews list
                codeViews += createCodeView().apply {
                    // ConstraintSet needs view ids, so code views use an offset of 300 and
                    // overlays an offset of 400 from their position.
                    id = index + 300

                    val constraintSet = ConstraintSet()

                    // Cloning the current layout first keeps the constraints of earlier views when
                    // applyTo rewrites the layout.
                    constraintSet.clone(this@Beltatec2FACode)
                    // ConstraintSet's 3 and 4 are TOP and BOTTOM, so the view is centred
                    // vertically in the parent.
                    constraintSet.connect(id, 3, this@Beltatec2FACode.id, 3, 0)
                    constraintSet.connect(id, 4, this@Beltatec2FACode.id, 4, 0)

                    if (index == 0) {
                        constraintSet.connect(id, 6, this@Beltatec2FACode.id, 6, 0)
                    } else {
                        // 6 and 7 are START and END. This view starts 2 px after the previous view
                        // ends, and the previous end links back to form a horizontal chain.
                        constraintSet.connect(id, 6, codeViews[index - 1].id, 7, 2)
                        constraintSet.connect(codeViews[index - 1].id, 7, id, 6, 0)
                    }

                    constraintSet.applyTo(this@Beltatec2FACode)
                }

                overlayViews += createCodeView().apply {
                    id = index + 400

                    val constraintSet = ConstraintSet()

                    constraintSet.clone(this@Beltatec2FACode)
                    // sits right above the code view: its bottom (= 4)
                    // is tied to the top (= 3) of the code view
                    constraintSet.connect(id, 4, codeViews[index].id, 3, 0)

                    // Overlays follow the previous overlay's end but are not chained back.
                    if (index == 0) {
                        constraintSet.connect(id, 6, this@Beltatec2FACode.id, 6, 0)
                    } else {
                        constraintSet.connect(id, 6, overlayViews[index - 1].id, 7, 2)
                    }

                    constraintSet.applyTo(this@Beltatec2FACode)
                }
            }

            if (animate) {
                // In the animated path only the overlay gets the new character, and the code view
                // keeps its old text until the end listener copies it over.
                overlayViews[index].text = char.toString()

                ValueAnimator.ofFloat(0f, height.toFloat()).apply {
                    // The delays are staggered, so index 2 starts after 320 ms and runs for 350
                    // ms.
                    startDelay = 200 + (index * 60L)
                    duration = 350
                    interpolator = AccelerateDecelerateInterpolator()

                    addListener(OtpAnimationListener(
                        index, this@Beltatec2FACode, animate, otpAnimations))

                    addUpdateListener(OtpUpdateListener(
                        index, this@Beltatec2FACode, animate, otpAnimations))

                    otpAnimations += this
                }
            } else {
                codeViews[index].text = char.toString()
            }

            index++
        }

        // Positions past the new code's length are blanked immediately, even when animating.
        for (i in index until codeViews.size) {
            codeViews[i].text = ""
            overlayViews[i].text = ""
        }

        // All animators start together, and the stagger comes only from each one's startDelay.
        if (animate) {
            AnimatorSet().apply {
                playTogether(otpAnimations)
                start()
            }
        }
    }

    private fun createCodeView(): TextView {
        return TextView(context).apply {
            // The font asset is loaded again for every new view.
            typeface = Typeface.createFromAsset(context.assets, "fonts/RobotoMono-Medium.ttf")
            textSize = 17f

            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }.also { addView(it) }
    }

    class OtpAnimationListener(
        val index: Int,
        private val code: Beltatec2FACode,
        private val animate: Boolean,
        private val animators: MutableList<Animator>
    ) : AnimationEndListener() {

        override fun onAnimationStart(animator: Animator) {
            super.onAnimationStart(animator)
            code.overlayViews[index].visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animator: Animator) {
            super.onAnimationEnd(animator)

            // Swapping the text while resetting both translations leaves the new character in the
            // code view at its resting place, with the overlay hidden.
            code.codeViews[index].text = code.overlayViews[index].text
            code.codeViews[index].translationY = 0f
            code.overlayViews[index].translationY = 0f
            code.overlayViews[index].visibility = View.INVISIBLE
        }
    }

    class OtpUpdateListener(
        val index: Int,
        private val code: Beltatec2FACode,
        private val animate: Boolean,
        private val animators: MutableList<Animator>
    ) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            // Each frame moves both views of the position by the same amount.
            code.codeViews[index].translationY = valueAnimator.animatedValue as Float
            code.overlayViews[index].translationY = valueAnimator.animatedValue as Float
        }
    }
}
