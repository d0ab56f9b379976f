/*
 * Plays frame-by-frame bear animations in an image view using a producer and a consumer that share
 * frameQueue. loopRunnable decides which drawables to enqueue, and frameRunnable shows one every
 * 40 ms and reports marked frames to the listener. When canInterrupt is true, currentSequence
 * plays to its end, waits delay ticks, and then hands over to follow mode. When it is false,
 * frameIndex eases toward targetFrame within animationType, and the public setters move that
 * target. Both Handlers take no Looper argument, so both runnables run on the looper of the thread
 * that builds the view.
 */
package com.beltatec.android.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

class BearAnimation(context: Context, attributeSet: AttributeSet?) : AppCompatImageView(context, attributeSet) {

    companion object

    var listener: AnimationListener? = null

    private val frameQueue = ArrayList<Drawable>()
    private val frameHandler = Handler()
    private val loopHandler = Handler()

    private var currentSequence: AnimationType? = AnimationType.INTRO
    private var currentFrame: Frame? = null
    /**
     * Each flag is set while a post of its runnable is pending and cleared when that runnable goes
     * idle, so schedule calls never stack duplicate posts.
     */
    private var loopScheduled: Boolean = false
    private var frameScheduled: Boolean = false
    private var frameIndex = 0
    private var targetFrame = 0
    private var animationType = AnimationType.FOLLOW_PASSWORD
    /**
     * True selects sequence mode, false selects follow mode. setProgress and setStepProgress
     * ignore input while it is false and a sequence is pending.
     */
    private var canInterrupt = true
    /**
     * Ticks of 40 ms to wait after a sequence ends. A value of 10 gives about 400 ms.
     */
    private var delay = 0L

    private val frameRunnable = object : Runnable {
        override fun run() {
            if (frameQueue.isNotEmpty()) {
                val drawable = frameQueue.removeAt(0)
                setImageDrawable(drawable)

                // notify the listener once the marked frame is shown
                currentFrame?.takeIf { it.drawable == drawable }?.let {
                    when (it.type) {
                        AnimationType.INTRO -> listener?.onIntroComplete()
                        AnimationType.SUCCESS -> {
                            // A SUCCESS mark shown while frames are still queued reports a step;
                            // once the queue has drained, it reports completion.
                            if (frameQueue.isEmpty()) {
                                listener?.onSuccessComplete()
                            } else {
                                listener?.onSuccessStep()
                            }
                        }
                        else -> listener?.onSequenceComplete()
                    }

                    currentFrame = null
                }

                frameHandler.postDelayed(this, 40L)
            } else {
                frameScheduled = false
            }
        }
    }

    val isLoopScheduled: Boolean
        get() = loopScheduled

    private val loopRunnable = object : Runnable {
        override fun run() {
            if (frameQueue.size >= 10) {
                // wait for queued frames to be drawn before adding more
                loopHandler.postDelayed(this, 40L)
                return
            }

            if (canInterrupt) {
                val sequence = currentSequence

                if (sequence != null) {
                    if (frameIndex < sequence.frameCount) {
                        sequence.getFrame(frameIndex, context)?.let {
                            frameQueue.add(it)

                            // Marks the first frame of every sequence except INTRO, and the last
                            // frame of INTRO and SUCCESS.
                            if (frameIndex == 0 && sequence != AnimationType.INTRO ||
                                    (frameIndex == sequence.frameCount - 1 && (sequence == AnimationType.INTRO || sequence == AnimationType.SUCCESS))) {
                                currentFrame = Frame(it, sequence)
                            }

                            frameIndex++
                            scheduleFrame()
                            loopHandler.post(this)
                        }
                    } else if (delay == 0L) {
                        // After the last frame and a pause of zero ticks, sequence mode ends, and
                        // the next pass follows targetFrame.
                        currentSequence = null
                        frameIndex = 0
                        canInterrupt = false
                        loopHandler.postDelayed(this, 40L)
                    } else {
                        delay--
                        loopHandler.postDelayed(this, 40L)
                    }
                }
            } else if (frameIndex != targetFrame) {
                // move towards the target frame by about a third of the remaining distance
                val diff = (Math.abs(targetFrame - frameIndex) - 1) / 3 + 1
                // Going from 0 toward 30, the index moves 10, 17, 22, 25, 27, 28, 29, 30. A step
                // never exceeds the remaining distance, so it never overshoots.
                frameIndex += if (targetFrame <= frameIndex) -diff else diff

                // Keeps at most four older frames before adding the new one, so the view lags
                // input by at most five frames.
                while (frameQueue.size >= 5) {
                    frameQueue.removeAt(0)
                }

                animationType.getFrame(frameIndex, context)?.let {
                    frameQueue.add(it)
                }

                // Reaching the last frame switches to sequence mode with a 10-tick pause. This is
                // how setFail and showSuccess play their sequence after the follow animation
                // finishes.
                if (frameIndex == animationType.frameCount - 1) {
                    frameIndex = 0
                    targetFrame = 0
                    canInterrupt = true
                    delay = 10
                }

                scheduleFrame()
                loopHandler.post(this)
            } else {
                loopScheduled = false
            }
        }
    }

    enum class AnimationType {
        INTRO,
        FOLLOW_PASSWORD,
        FOLLOW_PIN,
        FOLLOW_FINGERPRINT,
        SUCCESS,
        FAIL1,
        FAIL2,
        FAIL3;

        val frameCount: Int
            get() {
                return when (this) {
                    INTRO -> BearAnimationFrames.firstFrameSet.size
                    FOLLOW_PASSWORD -> BearAnimationFrames.secondFrameSet.size
                    FOLLOW_PIN -> BearAnimationFrames.thirdFrameSet.size
                    FOLLOW_FINGERPRINT -> BearAnimationFrames.lookDownFrames.size
                    SUCCESS -> BearAnimationFrames.fifthFrameSet.size
                    FAIL1 -> BearAnimationFrames.sixthFrameSet.size
                    FAIL2 -> BearAnimationFrames.seventhFrameSet.size
                    FAIL3 -> BearAnimationFrames.eighthFrameSet.size
                }
            }

        /**
         * Loads the resource at index with ContextCompat.getDrawable. An index outside the array
         * throws.
         */
        fun getFrame(index: Int, context: Context): Drawable? {
            return when (this) {
                INTRO -> BearAnimationFrames.firstFrameSet[index]
                FOLLOW_PASSWORD -> BearAnimationFrames.secondFrameSet[index]
                FOLLOW_PIN -> BearAnimationFrames.thirdFrameSet[index]
                FOLLOW_FINGERPRINT -> BearAnimationFrames.lookDownFrames[index]
                SUCCESS -> BearAnimationFrames.fifthFrameSet[index]
                FAIL1 -> BearAnimationFrames.sixthFrameSet[index]
                FAIL2 -> BearAnimationFrames.seventhFrameSet[index]
                FAIL3 -> BearAnimationFrames.eighthFrameSet[index]
            }.let {
                ContextCompat.getDrawable(context, it)
            }
        }
    }

    /**
     * Outside the intro, this drops the queue and any pending loop and starts follow mode.
     * frameIndex 1 with target 0 makes the loop step back and show frame 0 of the new type.
     */
    fun setAnimationType(animationType: AnimationType) {
        if (currentSequence != AnimationType.INTRO) {
            resetState()
        }

        frameIndex = 1
        targetFrame = 0

        this.animationType = animationType
        scheduleLoop()
    }

    fun setProgress(progress: Int) {
        if (!canInterrupt && currentSequence != null) {
            return
        }

        // Progress 4 gives 3 + 6 + 2 = 11. From 39 upward the result exceeds 62 and is capped, and
        // 0 maps to frame 0 instead of 5.
        targetFrame = progress - 1 + 6 + progress / 2

        if (targetFrame > 62) {
            targetFrame = 62
        } else if (progress == 0) {
            targetFrame = 0
        }

        scheduleLoop()
    }

    fun setStepProgress(progress: Int) {
        if (!canInterrupt && currentSequence != null) {
            return
        }

        targetFrame = if (progress > 0) {
            // Progress 1 gives frame 8, and each further step adds 6. From 7 onward the value is
            // capped at 42.
            Math.min(42, (progress - 1) * 6 + 8)
        } else {
            0
        }

        scheduleLoop()
    }

    fun showRest() {
        if (canInterrupt) {
            resetState()
        }

        // Aims seven frames short of the end, for example frame 33 of 40, so this target never
        // reaches the last frame that starts a sequence.
        targetFrame = animationType.frameCount - 7
        scheduleLoop()
    }

    fun setFail(attempt: Int) {
        // Any attempt other than 0 or 1, including a negative one, uses FAIL3.
        currentSequence = when(attempt) {
            0 -> AnimationType.FAIL1
            1 -> AnimationType.FAIL2
            else -> AnimationType.FAIL3
        }

        // In sequence mode the fail sequence restarts at once. In follow mode the target becomes
        // the last frame, so the hand-over in loopRunnable starts the sequence.
        if (canInterrupt) {
            frameIndex = 0
            delay = 10L
        } else {
            targetFrame = animationType.frameCount - 1
            if (animationType == AnimationType.FOLLOW_FINGERPRINT) {
                // For FOLLOW_FINGERPRINT the index is one short of the end, so the next pass lands
                // on the last frame.
                frameIndex = targetFrame - 1
            }
        }
        scheduleLoop()
    }

    fun showSuccess() {
        currentSequence = AnimationType.SUCCESS
        if (canInterrupt) {
            frameIndex = 0
            delay = 10L
        } else {
            targetFrame = animationType.frameCount - 1
        }
        scheduleLoop()
    }

    fun resetFrames() {
        if (canInterrupt) {
            resetState()
        }

        targetFrame = 0
        frameIndex = 1
        scheduleLoop()
    }

    private fun scheduleFrame() {
        if (frameScheduled) {
            return
        }

        frameScheduled = true
        frameHandler.post(frameRunnable)
    }

    private fun scheduleLoop() {
        if (loopScheduled) {
            return
        }

        loopScheduled = true
        loopHandler.post(loopRunnable)
    }

    /**
     * Leaves follow mode with an empty queue and cancels a pending loop pass. A pending
     * frameRunnable stays posted and finds the queue empty.
     */
    private fun resetState() {
        frameIndex = 0
        currentSequence = null
        frameQueue.clear()
        canInterrupt = false
        loopHandler.removeCallbacks(loopRunnable)
        loopScheduled = false
    }

    interface AnimationListener {
        fun onIntroComplete()
        fun onSequenceComplete()
        fun onSuccessStep()
        fun onSuccessComplete()
    }

    private class Frame(val drawable: Drawable, val type: AnimationType)
}
