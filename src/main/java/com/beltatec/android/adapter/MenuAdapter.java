/*
 * Supplies the rows of a browser overflow menu shown as a spinner's drop-down. Position 0 is an
 * icon bar (forward, share, info and reload or stop) wired to the listener; each later position
 * maps to items at index minus one as a titled row with an optional checkbox. The closed spinner
 * shows an empty view, so the menu appears only in the drop-down. Injection must fill the context
 * before the constructor gets the inflater.
 */
package com.beltatec.android.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.browser.BrowserMenuItem;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.model2.CheckBoxItem;

import java.util.List;

// injections
public class MenuAdapter implements SpinnerAdapter {
    /**
     * Injected through MenuAdapterInjector; used for the inflater, colors and drawables.
     */
    Context context;

    /**
     * Supplies the color resource used to tint a disabled forward button.
     */
    ThemeHelper theme;

    /**
     * Callbacks into the browser screen; this adapter calls only the navigation actions and the
     * two state queries.
     */
    public interface MenuActionListener {
        void onForward();
        void onShare();
        void onInfo();
        void onReload();
        void onStopLoading();
        boolean canGoForward();
        boolean isPageLoaded();
        void refreshMenu();
        void closeMenu();
        void onMenuDismissed();

        void setConfirmListener(DialogInterface.OnClickListener confirmListener);

        void setChecked(boolean checked);
    }

    /**
     * Offset by one from adapter positions because position 0 is the icon bar.
     */
    private List<BrowserMenuItem> items;

    private LayoutInflater inflater;

    private MenuActionListener listener;


    public MenuAdapter(MenuActionListener listener, List<BrowserMenuItem> items) {
        BaseApplication.getComponent().inject(this);

        // Depends on injection having set the context on the previous line.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.listener = listener;
        this.items = items;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getCount() {
        // Example: 3 menu items give a count of 4, and position 2 maps to items.get(1).
        return items.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return i == 0 ? null : items.get(i - 1);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A bare empty view, so the closed spinner shows nothing.
        View selectedItemView = new View(context);



        return selectedItemView;
    }

    @Override
    public int getItemViewType(int i) {
        // Returns -1 for the icon bar, 1 for a plain item and 2 for a checkable one.
        BrowserMenuItem item = i == 0 ? null : items.get(i - 1);
        if (item != null) {
            return item.isCheckable() ? 2 : 1;
        } else {
            return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Counts only menu items, though the icon bar always makes the count at least 1.
        return items.size() == 0;
    }



    @Override
    public View getDropDownView(int i, View convertView, ViewGroup parent) {
        // The recycled view is ignored; every call inflates a fresh row.
        return createRow(convertView, i);
    }

    private View createRow(View convertView, final int i) {
        if (i == 0) {
            View view = inflater.inflate(R.layout.browser_menu_icon_layout, null);

            final ImageView forward = view.findViewById(R.id.browser_forward);

            // When forward is unavailable, the button is disabled, tinted with the theme's
            // disabled color and gets no click listener.
            if (!listener.canGoForward()) {
                forward.setEnabled(false);
                forward.getDrawable().setTint(ContextCompat.getColor(context, theme.getDisabledColorRes()));
            } else {
                // Removes any tint when the button is enabled.
                forward.getDrawable().setTintList(null);
                forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onForward();
                    }
                });

            }

            final ImageView share = view.findViewById(R.id.browser_share);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShare();
                }
            });


            final ImageView info = view.findViewById(R.id.browser_info);
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInfo();
                }
            });


            ImageView loadButton = view.findViewById(R.id.browser_load);

            // Loaded pages get a refresh button that reloads; otherwise a close button stops
            // loading.
            if (listener.isPageLoaded()) {
                loadButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_refresh));
                loadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onReload();
                    }
                });
            } else {
                loadButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_close));
                loadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onStopLoading();
                    }
                });
            }

            return view;
        } else {

            // Every other position is a titled row whose holder is kept in its tag for bindRow.
            View view = inflater.inflate(R.layout.browser_menu_listview_row, null);


            CheckBoxItem checkBoxItem = new CheckBoxItem((TextView) view.findViewById(R.id.browser_list_item),
                    (CheckBox) view.findViewById(R.id.browser_list_item_checkbox));

            view.setTag(checkBoxItem);

            checkBoxItem.getText().setText(items.get(i - 1).getTitle());

            bindRow(view, i);
            return view;

        }

    }

    private void bindRow(View convertView, int pos) {
        final BrowserMenuItem menuItem = items.get(pos - 1);

        CheckBoxItem cbi = (CheckBoxItem) convertView.getTag();



        // The checkbox mirrors the item's state but isn't clickable, so taps go to the row
        // listener.
        if (menuItem.isCheckable()) {
            CheckBox checkBox = convertView.findViewById(R.id.browser_list_item_checkbox);
            checkBox.setClickable(false);
            checkBox.setChecked(menuItem.isChecked());
            checkBox.setVisibility(View.VISIBLE);
        } else {
            cbi.getCheckBox().setVisibility(View.GONE);
        }

        // A tap flips the item's checked state when it is checkable, otherwise runs its action.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuItem.isCheckable()) {
                    menuItem.setChecked(!menuItem.isChecked());
                } else {
                    menuItem.activate();
                }
            }
        });
    }


}
