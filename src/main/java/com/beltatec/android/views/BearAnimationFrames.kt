package com.beltatec.android.views

import com.beltatec.android.R

// Drawable frame sequences for the unlock bear animations; all but the look-down set are empty.
object BearAnimationFrames {
    val firstFrameSet = intArrayOf()
    val secondFrameSet = intArrayOf()
    val thirdFrameSet = intArrayOf()

    val lookDownFrames = intArrayOf(
        R.drawable.unlock_bear_look_down_01, R.drawable.unlock_bear_look_down_02,
        R.drawable.unlock_bear_look_down_03, R.drawable.unlock_bear_look_down_04,
        R.drawable.unlock_bear_look_down_05, R.drawable.unlock_bear_look_down_06,
        R.drawable.unlock_bear_look_down_07, R.drawable.unlock_bear_look_down_08,
        R.drawable.unlock_bear_look_down_09, R.drawable.unlock_bear_look_down_10,
        R.drawable.unlock_bear_look_down_11, R.drawable.unlock_bear_look_down_12,
        R.drawable.unlock_bear_look_down_13, R.drawable.unlock_bear_look_down_14,
    )

    val fifthFrameSet = intArrayOf()
    val sixthFrameSet = intArrayOf()
    val seventhFrameSet = intArrayOf()
    val eighthFrameSet = intArrayOf()
}
