/*
 * Spinner adapter over SortOrder options that exposes only the enabled ones. Each count, lookup
 * and dropdown bind rebuilds the filtered list from the current enabled flags, so positions index
 * into that filtered list rather than the full one. The closed spinner view is inflated from its
 * own layout and gets no text from this adapter, while dropdown rows show each option's toString.
 * The inflation Context comes from injection in the constructor.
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
import com.beltatec.android.sorting.SortOrder;

import java.util.ArrayList;
import java.util.List;

public class SortingSpinnerAdapter implements SpinnerAdapter {
    private ArrayList<SortOrder> options;

    /**
     * Assigned by SortingSpinnerAdapterInjector, which sits in the same package.
     */
    Context context;

    @Override
    public Object getItem(int i) {
        return getOption(i);
    }

    public SortingSpinnerAdapter(ArrayList<SortOrder> options) {
        BaseApplication.getComponent().inject(this);
        this.options = options;
    }

    /**
     * Observers are not kept, so the spinner gets no notice when options change.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.vault_sorting_spinner_row, viewGroup, false);
        }

        // Returned without binding any option text, so the layout is shown as it was inflated.
        return view;
    }

    @Override
    public View getDropDownView(int i, View convertView, ViewGroup viewGroup) {
        return bindView(viewGroup, convertView, i,
                R.layout.vault_sorting_spinner_dropdown_row);
    }

    /**
     * The position indexes the enabled options; for example, with options A (disabled), B and C,
     * position 0 shows B.
     */
    private View bindView(ViewGroup parent, View convertView, int position, int layout) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layout, parent, false);
        }

        ((TextView) view).setText(
                getVisibleOptions().get(position).toString());

        return view;
    }

    @Override
    public int getCount() {
        return getVisibleOptions().size();
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public SortOrder getOption(int i) {
        return getVisibleOptions().get(i);
    }

    /**
     * Builds a new list on each call, keeping the original order, so a change to an option's
     * enabled flag shows up at the next call.
     */
    public List<SortOrder> getVisibleOptions(){
        List<SortOrder> visible = new ArrayList<>();
        for(SortOrder s : options){
            if(s.isEnabled()){
                visible.add(s);
            }
        }
        return visible;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Counts all options, disabled ones included, whereas getCount counts only the enabled
        // ones.
        return (options.size() == 0);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
