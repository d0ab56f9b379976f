package com.beltatec.android.model2

/**
 * Holds the calculated strength of a password and its string value.
 */
class PasswordResult(
        val password: String,
        val strength: Int
) {
}
