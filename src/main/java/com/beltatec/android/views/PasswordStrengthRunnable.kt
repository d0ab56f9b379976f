package com.beltatec.android.views

import android.graphics.drawable.Drawable
import android.os.Handler
import android.widget.ImageView
import androidx.h.a.a.b_2
import androidx.h.a.a.c_2
import com.beltatec.android.ids.ViewIds

class PasswordStrengthRunnable(val activity : PasswordGeneratorActivity,
    val strength : PasswordStrength?,
    val handler : Handler) : Runnable {

    override fun run() {
        if (strength == activity.strengthLevel) {
            val applicationContext = activity.applicationContext
            val animatedDrawable = c_2.a(applicationContext, activity.strengthLevel!!.animationRes)!!
            activity.findViewById<ImageView>(ViewIds.passwordGeneratorImageView).setImageDrawable(animatedDrawable)
            animatedDrawable.start()

            // The weakest levels restart their animation whenever it ends.
            if (activity.strengthLevel == PasswordStrength.WEAKEST || activity.strengthLevel == PasswordStrength.WEAK) {
                animatedDrawable.a(PasswordStrengthCallback(animatedDrawable, this))
            }
        }
    }
}

class PasswordStrengthCallback(val animatedDrawable : c_2?, val runnable : PasswordStrengthRunnable) : b_2.a_2() {

    override fun b(drawable : Drawable?) {
        runnable.handler.post {
            if (runnable.activity.findViewById<ImageView>(ViewIds.passwordGeneratorImageView).drawable == animatedDrawable) {
                animatedDrawable!!.start()
            }
        }
    }
}
