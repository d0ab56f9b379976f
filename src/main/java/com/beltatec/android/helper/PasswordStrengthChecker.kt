/*
 * Scores password strength from 0 to 100 using the zxcvbn 0–4 score times 25.
 */
package com.beltatec.android.helper

import com.nulabinc.zxcvbn.Zxcvbn
import com.beltatec.android.BaseApplication
import javax.inject.Inject
import kotlin.math.min

/**
 * Class for checking and measuring password strength
 */
class PasswordStrengthChecker {

    @Inject
    lateinit var zxcvbn: Zxcvbn

    init {
        BaseApplication.getComponent().inject(this)
    }

    fun estimateStrength(password: String?): Int {
        if (password.isNullOrEmpty()) {
            return 0
        }
        // Passwords under 8 characters stay at 10. Longer ones are scored on their first 100
        // characters, so a zxcvbn score of 3 gives 75. An exception keeps the score at 10.
        var score = 10
        var first100 = password.substring(0, min(100, password.length))
        if (password.length >= 8) {
            try {
                score = zxcvbn.measure(first100).score * 25
            } catch (t: Exception) {
            }
        }
        // A zero score falls back to a length-based value
        if (score == 0) {
            score = if (password.length >= 100) 100 else 18
        }
        return score
    }

    /**
     * The bar is 60, so 75 passes and 50 fails.
     */
    fun isStrongEnough(password: String) =
        estimateStrength(password) >= 60
}
