/*
 * Plays a full-screen chomp effect: four jaw views slide in from off-screen until they meet, shake
 * and vibrate the device, then slide apart and are hidden. animateChomp builds two AnimatorSets
 * and starts them together. The main set runs closing, then vertical shake steps, then opening,
 * one after another. The other set runs horizontal shake steps, delayed by the closing duration so
 * both axes shake at once. Each sound gets its own MediaPlayer, released when playback completes,
 * and any failure to play is ignored.
 */
package com.beltatec.android.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.helper.AnimationEndListener
import com.beltatec.android.helper.DisplayHelper
import android.view.View
import javax.inject.Inject

class BeltatecChomp : FrameLayout {

    @Inject internal lateinit var displayHelper: DisplayHelper
    /**
     * Each view is looked up on first use, which comes after the constructor has inflated the
     * layout into this FrameLayout.
     */
    private val chompTopSnout by lazy { findViewById<View>(R.id.chompTopSnout) }
    private val chompTopTeeth by lazy { findViewById<View>(R.id.chompTopTeeth) }
    private val chompBottomSnout by lazy { findViewById<View>(R.id.chompBottomSnout) }
    private val chompBottomTeeth by lazy { findViewById<View>(R.id.chompBottomTeeth) }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Injection must happen here, because animateChomp reads the lateinit displayHelper.
        BaseApplication.getComponent().inject(this)
        FrameLayout.inflate(context, R.layout.beltatec_chomp, this)
    }

    interface ChompListener {
        fun onChompClosed()
    }

    fun animateChomp(chompListener: ChompListener) {
        try {
            val chompMediaPlayer = MediaPlayer.create(context, R.raw.chomp_close_sound)
            chompMediaPlayer.setOnCompletionListener { it.release() }
            chompMediaPlayer.start()
        } catch (throwable: Throwable) {
            // no sound if not available for some reason
        }

        val jitterAnimatorList = ArrayList<Animator>()
        val animatorList = ArrayList<Animator>()

        val displayWidth = displayHelper.getScreenWidth()
        val displayHeight = displayHelper.getScreenHeight()

        // With a screen height of 2000, jitterMax is 100 and the scale is 2000 / 1800, about 1.11,
        // applied to this whole layout.
        val jitterMax = displayHeight * 0.05f
        val chompScaleModifier = displayHeight / (displayHeight - 2 * jitterMax)

        scaleX = chompScaleModifier
        scaleY = chompScaleModifier

        // With width 1080 and height 2000, screenCenterWidth is 540, screenCenterHeight 660, top
        // is -120 and bottom is 1200. The jaws travel from an offset of bottom down to 0.
        val screenCenterWidth = displayWidth * 0.5f
        val screenCenterHeight = displayHeight * 0.33f
        val top = screenCenterWidth - screenCenterHeight
        val bottom = screenCenterWidth + screenCenterHeight

        val duration : Long = 400

        //top snout
        chompTopSnout.visibility = VISIBLE
        chompTopTeeth.visibility = VISIBLE
        //bottom snout
        chompBottomSnout.visibility = VISIBLE
        chompBottomTeeth.visibility = VISIBLE

        //animate jaws closing
        val animator = ValueAnimator.ofFloat(bottom, 0f)
        animator.duration = duration
        animator.interpolator = AccelerateInterpolator()
        // Fires when the jaws have fully closed, before the vertical shake steps that follow in
        // the same set.
        animator.addListener(object : AnimationEndListener(){
            override fun onAnimationEnd(animator: Animator) {
                vibrateDevice()
                chompListener.onChompClosed()
            }
        })

        // At value v the top parts sit at -(base + v) and the bottom parts at +(base + v). The
        // jaws move symmetrically and meet at their base offsets when v reaches 0.
        animator.addUpdateListener { valueAnimator ->
            chompTopSnout.translationY = -screenCenterWidth - (valueAnimator.animatedValue as Float)
            chompTopTeeth.translationY = -top - (valueAnimator.animatedValue as Float)
            chompBottomSnout.translationY = screenCenterWidth + (valueAnimator.animatedValue as Float)
            chompBottomTeeth.translationY = top + (valueAnimator.animatedValue as Float)
        }

        animatorList.add(animator)

        val jitterDuration : Long = 20
        val jitterAxis = 25

        // Indices 0 to 24 hold random directions whose length shrinks linearly from jitterMax down
        // to jitterMax / 25 (100 down to 4 in the example). Index 25 is the resting point.
        val xJitterArray = FloatArray(26)
        val yJitterArray = FloatArray(26)
        for (i in 0..24) {
            val rand = Math.random() * 2 * Math.PI
            //create jitter diameter scaled total jitter value
            xJitterArray[i] = Math.cos(rand).toFloat() * jitterMax * (25-i).toFloat() / 25f
            yJitterArray[i] = Math.sin(rand).toFloat() * jitterMax * (25-i).toFloat() / 25f
        }
        //ensure there is a 0 value to animate to
        xJitterArray[jitterAxis] = 0f
        yJitterArray[jitterAxis] = 0f

        //generate shaking feel
        for (i in 0..jitterAxis) {
            //horizontal shaking
            val xAnim = ValueAnimator.ofFloat(if (i > 0) xJitterArray[i - 1] else 0f, xJitterArray[i])
            xAnim.duration = jitterDuration
            xAnim.addUpdateListener { valueAnimator ->
                chompTopSnout.translationX = (valueAnimator.animatedValue as Float)
                chompTopTeeth.translationX = (valueAnimator.animatedValue as Float)
                chompBottomSnout.translationX = (valueAnimator.animatedValue as Float)
                chompBottomTeeth.translationX = (valueAnimator.animatedValue as Float)
            }
            jitterAnimatorList.add(xAnim)

            //vertical shaking
            val yAnim = ValueAnimator.ofFloat(if (i > 0) yJitterArray[i - 1] else 0f, yJitterArray[i])
            yAnim.duration = (jitterDuration)
            yAnim.addUpdateListener { valueAnimator ->
                chompTopSnout.translationY = -screenCenterWidth + (valueAnimator.animatedValue as Float)
                chompTopTeeth.translationY = -top + (valueAnimator.animatedValue as Float)
                chompBottomSnout.translationY = screenCenterWidth + (valueAnimator.animatedValue as Float)
                chompBottomTeeth.translationY = top + (valueAnimator.animatedValue as Float)
            }
            // Vertical steps go into the main chain after closing. Horizontal steps go into the
            // separate set, so the two axes run side by side.
            animatorList.add(yAnim)
        }

        //animate jaws opening back
        val openAnimator = ValueAnimator.ofFloat(0f, bottom)
        // Opening begins 150 ms after the last vertical shake step. It replays the closing mapping
        // with v rising from 0 to bottom.
        openAnimator.startDelay = 150
        openAnimator.duration = duration
        openAnimator.interpolator = AccelerateInterpolator()
        openAnimator.addListener(object : AnimationEndListener() {
            override fun onAnimationStart(animator: Animator) {
                try {
                    val mediaPlayer = MediaPlayer.create(context, R.raw.chomp_open_sound)
                    mediaPlayer.setOnCompletionListener { it.release() }
                    mediaPlayer.start()
                } catch (throwable: Throwable) {
                    // no sound if not available for some reason
                }
            }

            // Leaves the views GONE until the next animateChomp sets them VISIBLE again.
            override fun onAnimationEnd(animator: Animator) {
                chompTopSnout.visibility = GONE
                chompTopTeeth.visibility = GONE
                chompBottomSnout.visibility = GONE
                chompBottomTeeth.visibility = GONE
            }
        })

        openAnimator.addUpdateListener { valueAnimator ->
            chompTopSnout.translationY = -screenCenterWidth - (valueAnimator.animatedValue as Float)
            chompTopTeeth.translationY = -top - (valueAnimator.animatedValue as Float)
            chompBottomSnout.translationY = screenCenterWidth + (valueAnimator.animatedValue as Float)
            chompBottomTeeth.translationY = top + (valueAnimator.animatedValue as Float)
        }

        animatorList.add(openAnimator)

        val jitterAnimationSet = AnimatorSet()
        jitterAnimationSet.playSequentially(jitterAnimatorList)
        // Delaying by the closing duration lines the horizontal shake up with the vertical steps,
        // which start once closing ends.
        jitterAnimationSet.startDelay = duration
        jitterAnimationSet.start()

        val chompAnimationSet = AnimatorSet()
        chompAnimationSet.playSequentially(animatorList)
        chompAnimationSet.start()
    }

    /**
     * Whatever their previous state, all four views end up GONE.
     */
    fun hideChompViews() {
        //make all visible first
        chompTopSnout.visibility = VISIBLE
        chompTopTeeth.visibility = VISIBLE
        chompBottomSnout.visibility = VISIBLE
        chompBottomTeeth.visibility = VISIBLE

        //then hide them
        chompTopSnout.visibility = GONE
        chompTopTeeth.visibility = GONE
        chompBottomSnout.visibility = GONE
        chompBottomTeeth.visibility = GONE
    }

    @Suppress("DEPRECATION")
    private fun vibrateDevice() {
        // On API 26 and up, the device vibrates for 500 ms at amplitude 255, the maximum. Older
        // devices use the legacy 500 ms call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VibrationEffect.createOneShot(500, 255))
        } else {
            //deprecated in API 26
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(500)
        }
    }
}
