package com.beltatec.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The seek bar of the password generator (length and word count).
 */
public class BeltatecSeekBar extends AppCompatSeekBar {

    public BeltatecSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
