/*
 * Offers the three achievement filters (all, locked, unlocked) as spinner entries, one row per
 * enum constant in declaration order. The data is fixed, so the count, ids and emptiness are
 * computed from the enum and observer registration does nothing. Both row builders need the
 * injected context to inflate layouts, so it must be assigned before the spinner asks for any
 * view.
 */
package com.beltatec.android.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;

// Injections
public class AchievementFilterAdapter implements SpinnerAdapter {

    /**
     * Assigned from outside through AchievementFilterAdapterInjector; it is null until then, and
     * inflation below would fail.
     */
    Context context;

    @Override
    public int getCount() {
        // Always three, one per enum constant.
        return AchievementFilter.values().length;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getDropDownView(int i, View convertView, ViewGroup parent) {
        View viewToUse = null;

        // An out-of-range position returns null instead of throwing.
        if (i < 0 || i >= AchievementFilter.values().length) {
            return null;
        }


        // A recycled view is reused as is; the drop-down layout's root is cast straight to
        // TextView below, so that layout must be a bare TextView.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewToUse = inflater.inflate(R.layout.achievements_filter_spinner_dropdown_row, parent, false);
        }
        else {
            viewToUse = convertView;
        }

        ((TextView) viewToUse).setText(AchievementFilter.values()[i].toString());


        return viewToUse;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View viewToUse = null;
        if (i < 0 || i >= AchievementFilter.values().length) {
            return null;
        }


        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewToUse = inflater.inflate(R.layout.achievements_filter_spinner_row, parent, false);
        }
        else {
            viewToUse = convertView;
        }


        // The closed-state layout wraps its label, so the text view is found by id rather than
        // cast.
        TextView filterTextView = viewToUse.findViewById(R.id.achievement_filter_type);
        filterTextView.setText(AchievementFilter.values()[i].toString());

        return viewToUse;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1; // This is a const because we don't have generic views in the way that you normally would with a list view
    }

    @Override
    public boolean isEmpty() {
        // Never empty, because the enum always has three constants.
        return false;
    }

    /**
     * Nothing is stored because the list never changes, so observers are never notified.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public Object getItem(int i) {
        return getFilter(i);
    }

    /**
     * No bounds check here, so a position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public AchievementFilter getFilter(int i) {
        return AchievementFilter.values()[i];
    }

    public AchievementFilterAdapter() {
        // Field injection happens here; the context must be set by it before any view is
        // requested.
        BaseApplication.getComponent().inject(this);


    }


    // This is the same order as the displayed spinner
    public enum AchievementFilter {
        /**
         * Ordinal equals spinner position: 0 is ALL, 1 is LOCKED and 2 is UNLOCKED.
         */
        ALL("All Achievements"),
        LOCKED("Locked"),
        UNLOCKED("Unlocked");

        private final String label;
        private AchievementFilter(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            // The label is what both row builders display.
            return label;
        }
    }
}
