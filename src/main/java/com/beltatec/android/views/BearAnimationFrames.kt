/*
 * Holds drawable resource ID arrays for the unlock bear animations in one shared object, so every
 * caller reads the same arrays, each giving its frames in display order.
 */
package com.beltatec.android.views

import com.beltatec.android.R

// Drawable frame sequences for the unlock bear animations.
object BearAnimationFrames {
    val firstFrameSet = intArrayOf(R.drawable.unlock_bear_intro_01, R.drawable.unlock_bear_intro_02, R.drawable.unlock_bear_intro_03)
    // the follow sets are indexed up to 62 (password progress) and 42 (PIN steps): the three pictures spread over them
    val secondFrameSet = IntArray(63) { intArrayOf(R.drawable.unlock_bear_follow_password_01, R.drawable.unlock_bear_follow_password_02, R.drawable.unlock_bear_follow_password_03)[it / 21] }
    /**
     * Dividing by 15 gives uneven runs: indices 0–14 and 15–29 get 15 entries each, and 30–42 get
     * 13; for example, index 42 gives 42 / 15 = 2, the third picture.
     */
    val thirdFrameSet = IntArray(43) { intArrayOf(R.drawable.unlock_bear_follow_pin_01, R.drawable.unlock_bear_follow_pin_02, R.drawable.unlock_bear_follow_pin_03)[it / 15] }

    /**
     * Fourteen frames, in ascending order.
     */
    val lookDownFrames = intArrayOf(
        R.drawable.unlock_bear_look_down_01, R.drawable.unlock_bear_look_down_02,
        R.drawable.unlock_bear_look_down_03, R.drawable.unlock_bear_look_down_04,
        R.drawable.unlock_bear_look_down_05, R.drawable.unlock_bear_look_down_06,
        R.drawable.unlock_bear_look_down_07, R.drawable.unlock_bear_look_down_08,
        R.drawable.unlock_bear_look_down_09, R.drawable.unlock_bear_look_down_10,
        R.drawable.unlock_bear_look_down_11, R.drawable.unlock_bear_look_down_12,
        R.drawable.unlock_bear_look_down_13, R.drawable.unlock_bear_look_down_14,
    )

    val fifthFrameSet = intArrayOf(R.drawable.unlock_bear_success_01, R.drawable.unlock_bear_success_02, R.drawable.unlock_bear_success_03)
    /**
     * The three fail sets have the same three-frame shape as the success set.
     */
    val sixthFrameSet = intArrayOf(R.drawable.unlock_bear_fail1_01, R.drawable.unlock_bear_fail1_02, R.drawable.unlock_bear_fail1_03)
    val seventhFrameSet = intArrayOf(R.drawable.unlock_bear_fail2_01, R.drawable.unlock_bear_fail2_02, R.drawable.unlock_bear_fail2_03)
    val eighthFrameSet = intArrayOf(R.drawable.unlock_bear_fail3_01, R.drawable.unlock_bear_fail3_02, R.drawable.unlock_bear_fail3_03)
}
