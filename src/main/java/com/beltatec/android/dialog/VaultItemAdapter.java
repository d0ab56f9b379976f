/*
 * Renders vault items into reusable list rows. A right-hand icon shows only for syncable items,
 * and each item shows either an info button or an arrow, depending on its type and the flags from
 * setFlags. Rows are inflated once, with their BeltatecItemListViewRow cached in the view tag so
 * recycled views skip that lookup. Clicking the info button fires a normal item click on the
 * parent ListView.
 */
package com.beltatec.android.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.beltatec.android.R;
import com.beltatec.android.vaultItem.CreditCardVaultItem;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.android.views.BeltatecItemListViewRow;

import java.util.List;

public class VaultItemAdapter extends BaseAdapter {
    private Context context;
    private List<VaultItem> items;
    private boolean showLoginInfo;
    private boolean showCardInfo;

    public VaultItemAdapter(Context context, List<VaultItem> items) {
        this.context = context;
        this.items = items;

        // Both flags start false, so no info buttons appear until setFlags is called.
        showLoginInfo = false;
        showCardInfo = false;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root layout params from the XML are not applied.
            view = inflater.inflate(R.layout.autofill_dialog_match_row, null);
            BeltatecItemListViewRow row = view.findViewById(R.id.item_row);
            view.setTag(row);
        }

        VaultItem item;
        // A position past the end of the current list returns the view unchanged instead of
        // binding it.
        try {
            item = items.get(position);
        } catch (Exception e) {
            // Position no longer in the list
            return view;
        }

        BeltatecItemListViewRow row = (BeltatecItemListViewRow) view.getTag();

        // setup icons
        View rightIcon = view.findViewById(R.id.autofill_item_right_icon);

        if (!item.isSyncable()) {
            rightIcon.setVisibility(View.GONE);
        } else {
            rightIcon.setVisibility(View.VISIBLE);

            View infoButton = view.findViewById(R.id.autofill_item_info_button);
            View arrowIcon = view.findViewById(R.id.autofill_item_arrow_icon);

            // For example, a syncable login with showLoginInfo true gets the info button, while a
            // syncable credit card with showCardInfo false gets the arrow.
            if ((item instanceof LoginVaultItem && showLoginInfo) || (item instanceof CreditCardVaultItem && showCardInfo)) {
                infoButton.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.GONE);

                // Casts parent to ListView and reports the click with position as both the
                // position and the id, not the value getItemId returns.
                infoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ListView) parent).performItemClick(view, position, position);
                    }
                });
            } else {
                arrowIcon.setVisibility(View.VISIBLE);
                infoButton.setVisibility(View.GONE);
            }
        }

        row.setVaultItem(item);
        row.applyRevealState(item.isSyncable(), false);
        row.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        return view;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null list or an index at or past the end.
        return items != null && i < items.size() ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public void setItems(List<VaultItem> items) {
        this.items = items;
        // Replaces the list reference itself and refreshes the attached views.
        notifyDataSetChanged();
    }

    public void setFlags(boolean enabled, boolean showLoginInfo, boolean showCardInfo) {
        // With enabled false, both flags are forced off, so setFlags(false, true, true) shows no
        // info buttons. No refresh is triggered here, so visible rows change only when next bound.
        this.showLoginInfo = enabled && showLoginInfo;
        this.showCardInfo = enabled && showCardInfo;
    }
}
