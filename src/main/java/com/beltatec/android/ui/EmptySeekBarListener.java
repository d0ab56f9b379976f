package com.beltatec.android.ui;

import android.widget.SeekBar;

public class EmptySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // intentionally left blank
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // intentionally left blank
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // intentionally left blank
    }
}
