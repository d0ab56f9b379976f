/*
 * List adapter that shows login vault items in the shared item row layout, handing each item to
 * the row view to display.
 */
package com.beltatec.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.beltatec.android.R;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.views.BeltatecItemListViewRow;

import java.util.List;

public class LoginListAdapter extends ArrayAdapter<LoginVaultItem> {

    public LoginListAdapter(Context context, List<LoginVaultItem> objects) {
        // Resource 0 because getView inflates its own layout and the base class never does.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LoginVaultItem entry = getItem(position);

        // Recycles the row when the list passes one back.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_row, parent, false);
        }

        BeltatecItemListViewRow itemRowView = view.findViewById(R.id.item_listview_row);


        // The row view takes the whole item and decides what to show.
        itemRowView.setVaultItem(entry);


        return view;
    }
}
