/*
 * Pairs a display label, looked up by position in the divider string-array resource, with a
 * separate value; toString returns the label, so adapters show the label text.
 */
package com.beltatec.android.adapter;

import android.content.Context;

import com.beltatec.android.R;

public class DividerOption {

    private String text;
    private String value;
    private String[] labels;

    public DividerOption(Context c, int pos, String value){

        labels = c.getResources().getStringArray(R.array.divider_array);

        this.text = labels[pos];
        this.value = value;
    }

    @Override
    public String toString() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
