/*
 * A horizontal list row with a vault item's icon, name and subtext, and a dimmed look for items
 * marked as being on another device. setVaultItem maps the item class to an icon type and forwards
 * to setItemData. setItemData drives BeltatecItemIcon.setIconData and fills the two text views.
 * setData does the same for a SourceItem. applyRevealState restyles colors and the enabled state
 * separately from the content.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.source.SourceItem;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.vaultItem.CreditCardVaultItem;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.NoteVaultItem;
import com.beltatec.android.vaultItem.VaultItem;

import javax.inject.Inject;

public class BeltatecItemListViewRow extends LinearLayout {

    @Inject
    ThemeHelper themeHelper;

    private BeltatecItemIcon icon;
    private TextView nameView;
    private TextView subtextView;

    public BeltatecItemListViewRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        BaseApplication.getComponent().inject(this);

        inflate(context, R.layout.beltatec_item_listview_row, this);

        icon = findViewById(R.id.item_icon);
        nameView = findViewById(R.id.item_name);
        subtextView = findViewById(R.id.item_subtext);

        setOrientation(HORIZONTAL);
    }

    /**
     * Always leaves the row enabled and clickable.
     */
    public void setShouldBeRevealed(boolean shouldBeRevealed) {
        applyRevealState(shouldBeRevealed, true);
    }

    /**
     * The revealed branch restores only the colors. Subtext that the hidden branch replaced stays
     * until setItemData or setData runs again, so call those after this when content matters.
     */
    public void applyRevealState(boolean shouldBeRevealed, boolean enabled) {
        if (shouldBeRevealed) {
            setBackgroundColor(ContextCompat.getColor(getContext(), themeHelper.getBackgroundColorRes()));
            icon.setAlpha(1.f);
            nameView.setTextColor(ContextCompat.getColor(getContext(), themeHelper.getTitleColorRes()));
            subtextView.setTextColor(ContextCompat.getColor(getContext(), themeHelper.getTextColorRes()));
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), themeHelper.getDisabledColorRes()));
            icon.setAlpha(.4f);
            nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.free_user_gray));
            subtextView.setTextColor(ContextCompat.getColor(getContext(), R.color.free_user_gray));
            // The real subtext is replaced by a fixed string and forced visible.
            subtextView.setText(R.string.on_another_device);
            subtextView.setVisibility(View.VISIBLE);
        }
        setEnabled(enabled);
        setClickable(enabled);
    }

    public void setVaultItem(VaultItem item) {
        BeltatecItemIcon.IconType type = null;
        if (item instanceof LoginVaultItem)
            type = BeltatecItemIcon.IconType.LOGIN;
        else if (item instanceof CreditCardVaultItem)
            type = BeltatecItemIcon.IconType.CREDIT_CARD;
        else if (item instanceof NoteVaultItem)
            type = BeltatecItemIcon.IconType.NOTE;
        // The hint becomes the subtext, and the subtitle serves as both source and url for the
        // icon.
        setItemData(type, item.getSubtitle(), item.getName(), item.getHint(), item.getSubtitle());
    }

    /**
     * Empty or null subtext hides the subtext view instead of showing a blank line.
     */
    public void setItemData(BeltatecItemIcon.IconType type, String source, String name, String subtext, String url) {
        icon.setIconData(type, source, name, url);
        nameView.setText(name);
        if (StringUtils.isNullOrEmpty(subtext))
            subtextView.setVisibility(View.GONE);
        else {
            String mySubtext = subtext;
            if (type == BeltatecItemIcon.IconType.NOTE) {
                // Only note subtext of exactly 100 characters gets an ellipsis; shorter or longer
                // text is shown as is.
                if (subtext.length() == 100)
                    mySubtext = mySubtext + "\u2026";
            }
            subtextView.setText(mySubtext);
            subtextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The icon comes from the SourceItem through the loader instead of an icon type.
     */
    public void setData(String primaryText, String secondaryText, SourceItem sourceItem) {
        icon.setIconFromType(sourceItem);
        nameView.setText(primaryText);
        if (StringUtils.isNullOrEmpty(secondaryText))
            subtextView.setVisibility(View.GONE);
        else {
            subtextView.setText(secondaryText);
            subtextView.setVisibility(View.VISIBLE);
        }
    }
}
