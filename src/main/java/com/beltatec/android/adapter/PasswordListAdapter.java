/*
 * List adapter that shows account items in the shared item row layout with a fixed open-and-fill
 * icon. Each row gets the item's name and identifier, a subtitle of "App" or "Website" by item
 * kind, and the vault name given at construction.
 */
package com.beltatec.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.beltatec.android.R;
import com.beltatec.android.model2.AccountItem;
import com.beltatec.android.views.BeltatecItemIcon;
import com.beltatec.android.views.BeltatecItemListViewRow;

import java.util.List;

public class PasswordListAdapter extends ArrayAdapter<AccountItem> {

    private String vaultName;

    public PasswordListAdapter(Context context, List<AccountItem> objects, String vaultName) {
        // Resource 0 because getView inflates its own layout and the base class never does.
        super(context, 0, objects);
        this.vaultName = vaultName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AccountItem entry = getItem(position);

        View view = convertView;
        // A recycled row is reused when the list passes one back.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_row, parent, false);
        }

        BeltatecItemListViewRow itemRowView = view.findViewById(R.id.item_listview_row);
        // The same icon type is used for every row.
        BeltatecItemIcon.IconType iconType = BeltatecItemIcon.IconType.OPEN_AND_FILL_MATCH;
        String subtitle;
        // isApp picks the subtitle: true gives "App", false gives "Website".
        if (entry.isApp()) {
            subtitle = "App";
        } else {
            subtitle = "Website";
        }

        // The vault name is the same for every row.
        itemRowView.setItemData(iconType, entry.getName(), entry.getIdentifier(), subtitle, vaultName);


        return view;
    }
}
