/*
 * ListView adapter for the settings screen that shows each SettingsItem as a header, a regular row
 * or a version row. getItemViewType picks the kind: hidden items become headers and AboutSetting
 * items use the version layout. getView inflates and tags the matching holder once per fresh view,
 * then bindHeader or bindItem fills it from the item. Rows for toggle items get a themed switch
 * that is created the first time it is needed, and switch changes the user makes are passed back
 * to the item. Context and ThemeHelper come from injection in the constructor, and setItems has to
 * be called before the list asks for rows.
 */
package com.beltatec.android.adapter;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.settings.AboutSetting;
import com.beltatec.android.settings.AutofillSettingsItem;
import com.beltatec.android.settings.SettingsItem;
import com.beltatec.android.model2.HeaderTitleViewHolder;
import com.beltatec.android.model2.SwitchItemViewHolder;
import com.beltatec.android.views.SettingsActivity;

import java.util.ArrayList;

public class SettingsListAdapter extends BaseAdapter {

    /**
     * Context and colorHelper are assigned by SettingsListAdapterInjector, which sits in the same
     * package.
     */
    Context context;

    ThemeHelper colorHelper;


    private ArrayList<SettingsItem> items;
    private Activity activity;

    public SettingsListAdapter(SettingsActivity settingsActivity) {
        BaseApplication.getComponent().inject(this);
        activity = settingsActivity;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        int viewType = getItemViewType(index);
        // Holders are created only for fresh views. A recycled view keeps its holder, because the
        // ListView recycles views separately for each of the three types.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (viewType) {
                case 0:
                    // Inflated without a parent, so the layout params of the row XML's root are
                    // not applied.
                    view = inflater.inflate(R.layout.settings_listview_row_header, null);
                    view.setTag(new HeaderTitleViewHolder(
                            (TextView) view.findViewById(R.id.settings_header)
                    ));
                    break;
                case 1:
                    view = inflater.inflate(R.layout.settings_listview_row_item, null);
                    // The switch slot starts empty; bindItem adds a switch the first time this row
                    // shows a toggle item.
                    view.setTag(new SwitchItemViewHolder(
                            (ViewGroup) view.findViewById(R.id.settings_item),
                            (TextView) view.findViewById(R.id.settings_item_title),
                            (TextView) view.findViewById(R.id.settings_item_extra_text),
                            null
                    ));
                    break;
                case 2:
                    view = inflater.inflate(R.layout.settings_listview_row_version, null);
                    view.setTag(new SwitchItemViewHolder(
                            (ViewGroup) view.findViewById(R.id.settings_item),
                            (TextView) view.findViewById(R.id.settings_item_title),
                            (TextView) view.findViewById(R.id.settings_item_extra_text),
                            null
                    ));
                    break;
                // Type -1 comes from a null item, and no view is returned for it.
                default:
                    return null;
            }
        }
        switch (viewType) {
            case 0:
                bindHeader(view, index);
                break;
            case 1:
            // Regular and version rows share the SwitchItemViewHolder type, so both bind through
            // bindItem.
            case 2:
                bindItem(view, index);
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int index) {
        // Hidden items render as section headers; for example, a hidden item titled "Security"
        // gives type 0 and shows only its title.
        SettingsItem item = items.get(index);
        if (item != null) {
            if (item.isHidden()) {
                return 0;
            } else {
                if (item instanceof AboutSetting) {
                  return 2; // Generic version setting
                }
                return 1;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setItems(ArrayList<SettingsItem> items) {
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {
        // Has to cover types 0 to 2, which getItemViewType returns.
        return 3;
    }

    private void bindHeader(View view, int index) {
        SettingsItem item = this.items.get(index);
        if (item != null && item.isHidden()) {
            HeaderTitleViewHolder holder = (HeaderTitleViewHolder) view.getTag();
            holder.getHeaderTitle().setText(item.getTitle());
        }
    }

    private void bindItem(View view, int index) {
        SettingsItem item = this.items.get(index);
        if (item != null && !item.isHidden()) {
            SwitchItemViewHolder holder = (SwitchItemViewHolder) view.getTag();
            holder.getItemTitle().setText(item.getTitle());

            if (item.isDestructive()) {
                // Destructive items animate layout changes inside their container. The transition
                // is cleared for other items because the row view may be recycled from a
                // destructive one.
                holder.getContainer().setLayoutTransition(new LayoutTransition());
            } else {
                holder.getContainer().setLayoutTransition(null);
            }
            if (item.isVisible()) {
                // Items that are not visible stay in the list but are dimmed to 40% opacity.
                holder.getItemTitle().setAlpha(1.0f);
            } else {
                holder.getItemTitle().setAlpha(0.4f);
            }

            if (item.isToggle()) {
                // The switch is created once per row view and kept in its holder, so later binds
                // of that view reuse it.
                if (holder.getItemSwitch() == null) {
                    holder.setItemSwitch(createSwitch((RelativeLayout) view));
                }
                holder.getItemSwitch().setVisibility(View.VISIBLE);
                holder.getItemSwitch().setChecked(item.isChecked());
                holder.getItemSwitch().setEnabled(item.isVisible());
                // The listener is replaced on each bind so that it refers to the item now shown.
                // setChecked above can still reach the previous listener, but onToggle ignores
                // changes that do not come from a press.
                holder.getItemSwitch().setOnCheckedChangeListener(
                        (buttonView, isChecked)
                                -> onToggle(item, holder, buttonView, isChecked));
            } else if (holder.getItemSwitch() != null) {
                holder.getItemSwitch().setVisibility(View.GONE);
            }
            if (item.hasDialog()) {
                holder.getItemExtraText().setVisibility(View.VISIBLE);
                holder.getItemExtraText().setText(item.getSummary());
                // The summary uses the item's icon color when the item is visible and the theme's
                // hint color otherwise.
                holder.getItemExtraText().setTextColor(item.isVisible() ? item.getIconColor() :
                        androidx.core.content.ContextCompat.getColor(context, colorHelper.getHintColorRes()));
            } else {
                holder.getItemExtraText().setVisibility(View.GONE);
            }
        }
    }

    private void onToggle(SettingsItem item, SwitchItemViewHolder holder, CompoundButton buttonView, boolean isChecked) {
        // Only changes made by a user press are forwarded; setChecked calls made during binding
        // are ignored.
        if (buttonView.isPressed()) {
            // Autofill items receive the activity and the switch itself instead of the new checked
            // state.
            if (item instanceof AutofillSettingsItem) {
                item.onToggle(activity, holder.getItemSwitch());
            } else {
                item.onCheckedChange(isChecked);
            }
        }
    }

    private SwitchCompat createSwitch(RelativeLayout layout) {
        // Built with the activity as its context, so the switch takes the activity's theme.
        SwitchCompat switchCompat = new SwitchCompat(activity);
        // A generated id keeps the switch from clashing with ids already in the row layout.
        switchCompat.setId(View.generateViewId());
        switchCompat.setTextOn("");
        switchCompat.setTextOff("Off");
        switchCompat.setChecked(false);
        // Stays hidden until bindItem shows it for a toggle item.
        switchCompat.setVisibility(View.GONE);
        // Padding values are in pixels.
        switchCompat.setPadding(0, 18, 16, 18);

        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        switchParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        switchCompat.setLayoutParams(switchParams);

        // The negated attribute matches the unchecked state. The first entry pairs with index 0 of
        // each color array (unchecked) and the second with index 1 (checked).
        int[][] states = new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}};
        int[] thumbColors = new int[]{android.graphics.Color.WHITE, androidx.core.content.ContextCompat.getColor(context, colorHelper.getAccentColorRes())};
        // The checked track is the accent color at half alpha; the unchecked track uses the
        // off-track color resource.
        int[] trackColorsOn = new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.switch_compat_off_track_color),
                colorHelper.withAlpha(androidx.core.content.ContextCompat.getColor(context, colorHelper.getAccentColorRes()), 0.5f)
        };

        // Wrapping the drawable lets the tint list apply through DrawableCompat on older platform
        // versions.
        androidx.core.graphics.drawable.DrawableCompat.setTintList(
                androidx.core.graphics.drawable.DrawableCompat.wrap(switchCompat.getThumbDrawable()),
                new ColorStateList(states, thumbColors)
        );
        androidx.core.graphics.drawable.DrawableCompat.setTintList(
                androidx.core.graphics.drawable.DrawableCompat.wrap(switchCompat.getTrackDrawable()),
                new ColorStateList(states, trackColorsOn)
        );

        layout.addView(switchCompat);
        return switchCompat;
    }
}
