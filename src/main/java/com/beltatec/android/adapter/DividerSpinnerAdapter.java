/*
 * Feeds a list of DividerOption entries to a spinner and renders each one as a single TextView row
 * showing its label. The constructor's inject call sets the Context used for inflation, so views
 * can only be built after that injection. The closed spinner shows the parent's currently selected
 * entry, while each dropdown row shows the entry at its own position.
 */
package com.beltatec.android.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;

import java.util.ArrayList;

public class DividerSpinnerAdapter implements SpinnerAdapter {

    private ArrayList<DividerOption> items;

    /**
     * Assigned by DividerSpinnerAdapterInjector, which sits in the same package as this class.
     */
    Context context;

    @Override
    public Object getItem(int position) {
        return getOption(position);
    }

    public DividerSpinnerAdapter(ArrayList<DividerOption> items){
        BaseApplication.getComponent().inject(this);
        this.items = items;
    }

    /**
     * Observers are not kept, so the spinner gets no notice when the list changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the parent is an AdapterView, the row is bound to the parent's selected position
        // instead of the requested one; for example, a request for position 3 with selection 1
        // shows entry 1's label.
        int selectedPosition = (parent instanceof AdapterView) ? ((AdapterView)parent).getSelectedItemPosition() : position;
        return bindView(parent, convertView, selectedPosition,
                R.layout.passphrase_divider_spinner_row);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(parent, convertView, position,
                R.layout.vault_filter_spinner_dropdown_row);
    }

    /**
     * Reuses convertView when one is given and otherwise inflates the layout. The root view of
     * each layout has to be a TextView, or the cast below throws.
     */
    private View bindView(ViewGroup parent, View convertView, int position, int layout) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layout, parent, false);
        }

        ((TextView) view).setText(
                items.get(position).toString());

        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public DividerOption getOption(int position) {
        return items.get(position);
    }

    @Override
    public boolean isEmpty() {
        return (items.size() == 0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
