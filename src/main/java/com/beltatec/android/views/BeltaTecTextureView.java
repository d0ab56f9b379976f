package com.beltatec.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface the achievement videos play on (AchievementView, TrialEndedFragment).
 */
public class BeltaTecTextureView extends TextureView {

    public BeltaTecTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
