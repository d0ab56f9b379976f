/*
 * Plays the password-strength animation on the generator screen when a runnable posted to
 * `handler` runs. It does this only if the strength it was created with still equals the
 * activity's current level. For the two weakest levels, `PasswordStrengthCallback` restarts the
 * animation each time it ends. The restart happens through the same handler, and only while the
 * image view still shows that drawable.
 */
package com.beltatec.android.views

import android.graphics.drawable.Drawable
import android.os.Handler
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.beltatec.android.R.id as ViewIds

class PasswordStrengthRunnable(val activity : PasswordGeneratorActivity,
    val strength : PasswordStrength?,
    val handler : Handler) : Runnable {

    override fun run() {
        // A runnable posted for a strength that has since changed does nothing, so only the latest
        // level is animated.
        if (strength == activity.strengthLevel) {
            val applicationContext = activity.applicationContext
            // Each run builds a new drawable, which replaces whatever the image view showed
            // before.
            val animatedDrawable = AnimatedVectorDrawableCompat.create(applicationContext, activity.strengthLevel!!.animationRes())!!
            activity.findViewById<ImageView>(ViewIds.passwordGeneratorImageView).setImageDrawable(animatedDrawable)
            animatedDrawable.start()

            // The weakest levels restart their animation whenever it ends.
            if (activity.strengthLevel == PasswordStrength.WEAKEST || activity.strengthLevel == PasswordStrength.WEAK) {
                animatedDrawable.registerAnimationCallback(PasswordStrengthCallback(animatedDrawable, this))
            }
        }
    }
}

class PasswordStrengthCallback(val animatedDrawable : AnimatedVectorDrawableCompat?, val runnable : PasswordStrengthRunnable) : Animatable2Compat.AnimationCallback() {

    /**
     * The restart is posted to the handler instead of starting the animation directly inside the
     * end callback. Once a later run puts a different drawable in the image view, the identity
     * check fails and the loop stops.
     */
    override fun onAnimationEnd(drawable : Drawable) {
        runnable.handler.post {
            if (runnable.activity.findViewById<ImageView>(ViewIds.passwordGeneratorImageView).drawable == animatedDrawable) {
                animatedDrawable!!.start()
            }
        }
    }
}
