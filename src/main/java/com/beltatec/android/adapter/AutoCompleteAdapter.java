/*
 * Base adapter for auto-complete suggestions that inflates a row layout and lets subclasses fill
 * it. It keeps a prefix and a multi-word flag for subclass filters, and swaps its whole item list
 * with a single change notification.
 */
package com.beltatec.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.beltatec.android.R;

import java.util.List;

public class AutoCompleteAdapter<T> extends ArrayAdapter<T> {

    /**
     * Text prepended to the chosen suggestion; subclass filters set it to the words before the
     * matched word.
     */
    protected String prefix = "";
    /**
     * When true, subclass filters also try matches starting at later words of the typed text.
     */
    protected boolean multiWord = false;
    protected AutoCompleteTextView textView;

    public AutoCompleteAdapter(Context context, AutoCompleteTextView textView) {
        super(context, R.layout.item_listview_row);
        this.textView = textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Only inflates; subclasses bind the row content after calling this.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_listview_row, parent, false);
        }


        return view;

    }

    public void setMultiWord(boolean multiWord) {
        this.multiWord = multiWord;
    }

    // Swaps out items in the array adapter, notifying the observers only once
    protected void replaceItems(List<T> updatedValues) {
        // Stops clear and addAll from each notifying; ArrayAdapter's notifyDataSetChanged turns
        // automatic notifying back on.
        setNotifyOnChange(false);

        clear();
        // A null or empty list leaves the adapter empty.
        if (updatedValues != null && updatedValues.size() > 0) {
            addAll(updatedValues);
        }

        notifyDataSetChanged();

    }

}
