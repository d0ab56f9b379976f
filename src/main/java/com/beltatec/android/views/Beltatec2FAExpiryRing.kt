/*
 * Draws a circular countdown ring that empties as an expiry time approaches. start records the
 * expiry instant and the total duration, then begins a tick loop that reschedules itself on the
 * view's message queue. Each tick recomputes the remaining fraction and invalidates the view, so
 * onDraw paints a track in the empty-bar colour plus a coloured wedge whose sweep and colour
 * follow that fraction. When the fraction drops below zero, the loop stops and the listener is
 * told once.
 */
package com.beltatec.android.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.helper.PlaceholderColorHelper
import javax.inject.Inject

class Beltatec2FAExpiryRing(
    context: Context,
    attrs: AttributeSet
): View(context, attrs) {

    private val progressPaint = Paint()
    private val trackPaint = Paint()

    interface ExpiryListener {
        fun onExpired()
    }

    private val color1 = ContextCompat.getColor(context, R.color.otp_ring_color_1)
    private val color2 = ContextCompat.getColor(context, R.color.otp_ring_color_2)
    private val color3 = ContextCompat.getColor(context, R.color.otp_ring_color_3)
    private val color4 = ContextCompat.getColor(context, R.color.otp_ring_color_4)

    /**
     * Absolute expiry instant in System.currentTimeMillis terms. durationMillis starts at -1, so
     * nothing is drawn or ticked until start supplies a positive duration.
     */
    private var expiryTime = 0L
    private var progress = 0f
    /**
     * Prevents a second tick loop from starting; it is cleared only when the countdown passes
     * expiry.
     */
    private var running = false
    private var durationMillis = -1L
    var expiryListener: ExpiryListener? = null

    @Inject
    internal lateinit var colorHelper : PlaceholderColorHelper

    init {
        BaseApplication.getComponent().inject(this)
        trackPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 2f
            color = ContextCompat.getColor(context, R.color.progress_bar_empty)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Skips drawing before start supplies a duration and after expiry, once progress has gone
        // negative.
        canvas.takeIf { progress >= 0f && durationMillis > 0 }?.let {
            progressPaint.color = colorForProgress(progress)

            it.drawArc(RectF(it.clipBounds).apply {
                inset(1f, 1f)
            }, 0f, 360f, true, trackPaint)

            // The sweep starts at -90 degrees (the top) and covers 360 times the fraction. With
            // useCenter true it is a filled wedge, so progress 0.25 gives a 90-degree slice.
            it.drawArc(RectF(it.clipBounds).apply {
                inset(4f, 4f)
            }, -90f, 360f * progress, true, progressPaint)
        }
    }

    /**
     * Calling this again while running only swaps the times that the next tick reads, so repeated
     * calls never stack loops.
     */
    fun start(expiryTime: Long, durationMillis: Long) {
        this.expiryTime = expiryTime
        this.durationMillis = durationMillis
        if (!running) {
            running = true
            post(object : Runnable {
                override fun run() = tick()
            })
        }
    }

    private fun tick() {
        if (durationMillis <= 0) return
        // Remaining fraction of the duration. With expiry 15000 ms ahead and a 30000 ms duration
        // this is 0.5; it reaches 1 or more only if expiry is at least a whole duration away.
        progress = (expiryTime - System.currentTimeMillis()).toFloat() / durationMillis
        if (progress >= 0f) {
            invalidate()
            // Re-posts itself about every 30 ms for as long as time remains.
            postDelayed(object : Runnable {
                override fun run() = tick()
            }, 30)
        } else {
            running = false
            expiryListener?.onExpired()
        }
    }

    // Blends through the four ring colours as the remaining time runs down.
    private fun colorForProgress(progress: Float): Int {
        // In each blend band the divisor is about the band's width, so the fraction runs from 0 at
        // the upper edge to near 1 at the lower edge. For example, progress 0.75 gives (0.83 -
        // 0.75) / 0.16 = 0.5 between color1 and color2.
        return when {
            (progress >= 0.83f && progress <= 1f) -> color1
            (progress >= 0.67f && progress <= 0.83f) -> colorHelper.blendColors(
                color1, color2, (0.83f - progress) / 0.15999997f
            )
            (progress >= 0.4f && progress <= 0.67f) -> color2
            (progress >= 0.33f && progress <= 0.4f) -> colorHelper.blendColors(
                color2, color3, (0.4f - progress) / 0.06999999f
            )
            (progress >= 0.26f && progress <= 0.33f) -> color3
            (progress >= 0.17f && progress <= 0.26f) -> colorHelper.blendColors(
                color3, color4, (0.26f -progress) / 0.08999999f
            )
            (progress >= 0f && progress <= 0.17f) -> color4
            else -> 0
        }
    }
}
