/*
 * Ranks password strength in five ascending levels and gives each level the animation drawable for
 * the generator screen.
 */
package com.beltatec.android.views

import androidx.annotation.DrawableRes
import com.beltatec.android.R

enum class PasswordStrength {
	WEAKEST,
	WEAK,
	AVERAGE,
	STRONG,
	VERY_STRONG;
	
	@DrawableRes fun animationRes() = when(this) {
		WEAKEST		-> R.drawable.password_generator_animation_weakest
		WEAK		-> R.drawable.password_generator_animation_weak
		AVERAGE		-> R.drawable.password_generator_animation_average
		STRONG		-> R.drawable.password_generator_animation_strong
		VERY_STRONG	-> R.drawable.password_generator_animation_strongest
	}
}
