/*
 * Lists the login actions a screen can take, each with its button label and icon.
 */
package com.beltatec.android.views

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.beltatec.android.R

enum class LoginAction {
	LOGIN_CREATE,
	LOGIN_REPLACE,
	STANDALONE;
	
	@StringRes fun labelRes() = when(this){
		LOGIN_CREATE	-> R.string.use
		LOGIN_REPLACE	-> R.string.replace
		STANDALONE		-> R.string.create_login
	}
	
	@DrawableRes fun iconRes() = when(this){
		LOGIN_CREATE,
		LOGIN_REPLACE	-> R.drawable.ic_check
		STANDALONE		-> R.drawable.ic_add
	}
	
	companion object {
		/**
		 * valueOf throws on any name that is not an exact constant name, including a case
		 * mismatch, and runCatching turns that into STANDALONE.
		 */
		fun parseOrDefault(string: String) =
			runCatching { LoginAction.valueOf(string) }.getOrNull() ?: STANDALONE
	}
}
