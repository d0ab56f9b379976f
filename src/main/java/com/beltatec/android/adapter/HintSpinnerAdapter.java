/*
 * Spinner adapter whose first string is a hint: position 0 is drawn at half opacity in both the
 * closed spinner and the drop-down, every other entry at full opacity.
 */
package com.beltatec.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beltatec.android.R;

import java.util.List;

public class HintSpinnerAdapter extends ArrayAdapter<String> {


    public HintSpinnerAdapter(Context context, List<String> objects) {
        super(context, R.layout.spinner_closed_state, objects);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // The row layout is cast to TextView, so its root must be one.
        View view = super.getDropDownView(position, convertView, parent);

        if (position == 0) {
            ((TextView) view).setAlpha(.5f);
        } else {
            ((TextView) view).setAlpha(1f);
        }


        return view;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        // If the base view can't be built or is not a TextView, a plain TextView with the item
        // text is used instead.
        try {
            view = (TextView) super.getView(position, convertView, parent);
        } catch(Exception e) {
            TextView textView = new TextView(getContext());
            textView.setText(getItem(position));

            view = textView;
        }


        if (position == 0) {
            ((TextView) view).setAlpha(.5f);
        } else {
            ((TextView) view).setAlpha(1f);
        }


        return view;

    }
}
