/*
 * A square icon view for vault items that shows either a drawable (site icon, card brand, note or
 * placeholder) or a colored tile with the item's first letter. setItem maps the item's class to an
 * IconType and forwards it to setIconData. setIconData chooses the drawable and records a matching
 * color that callers read through getColor. setIcon and the letter branch each set the background,
 * letter and outline visibility, so a reused view does not keep its previous look.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.creditcard.CreditCardType;
import com.beltatec.android.source.SourceItem;
import com.beltatec.android.icons.IconLoader;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.helper.PlaceholderColorHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.model2.IconEntry;
import com.beltatec.android.vaultItem.CreditCardVaultItem;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.NoteVaultItem;
import com.beltatec.android.vaultItem.VaultItem;

import javax.inject.Inject;

public class BeltatecItemIcon extends FrameLayout {

    @Inject
    PlaceholderColorHelper colorHelper;
    @Inject
    IconLoader iconLoader;
    @Inject
    ThemeHelper themeHelper;
    @Inject
    VaultItemDatabaseHelper itemDatabase;

    private ImageView iconBackground;
    private View outline;
    private TextView letter;

    /**
     * Last color computed by setIconData, 0 before then: a fixed resource color for notes, a color
     * taken from the drawable for other icons, and a darkened name color for letter tiles.
     */
    private int color = 0;
    public int getColor() {
        return color;
    }

    public BeltatecItemIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        BaseApplication.getComponent().inject(this);

        inflate(context, R.layout.item_icon, this);

        iconBackground = findViewById(R.id.item_icon_background);
        outline = findViewById(R.id.item_icon_outline);
        letter = findViewById(R.id.item_icon_letter);
    }

    /**
     * The subtitle is passed both as source and as url; the item must be one of the three classes,
     * since setIconData cannot switch on a null type.
     */
    public void setItem(VaultItem item) {
        IconType type = null;
        if (item instanceof LoginVaultItem)
            type = IconType.LOGIN;
        else if (item instanceof CreditCardVaultItem)
            type = IconType.CREDIT_CARD;
        else if (item instanceof NoteVaultItem)
            type = IconType.NOTE;
        setIconData(type, item.getSubtitle(), item.getName(), item.getSubtitle());
    }

    /**
     * For LOGIN, the loader is asked when a source exists, or when both name and url exist. The
     * tinted placeholder is used only when url is empty, so a url with no loaded icon falls
     * through to the letter tile. CREDIT_CARD takes the brand icon from the source name.
     */
    public void setIconData(IconType type, String source, String name, String url) {
        IconEntry icon = null;
        switch (type) {
            case LOGIN:
                if ((!StringUtils.isNullOrEmpty(name) && !StringUtils.isNullOrEmpty(url)) || !StringUtils.isNullOrEmpty(source))
                    icon = iconLoader.getIconForLogin(source, name);
                if (icon == null && StringUtils.isNullOrEmpty(url)) {
                    icon = new IconEntry(ContextCompat.getDrawable(getContext(), R.drawable.item_placeholder_login), true);
                    icon.getIcon().setTint(getContext().getResources().getColor(themeHelper.getTitleColorRes()));
                }
                break;
            case NOTE:
                icon = new IconEntry(ContextCompat.getDrawable(getContext(), R.drawable.secure_note), false);
                color = ContextCompat.getColor(getContext(), R.color.secure_note_item_header);
                break;
            case CREDIT_CARD:
                icon = new IconEntry(ContextCompat.getDrawable(getContext(), CreditCardType.fromName(source).getIconResId()), true);
                break;
            case OPEN_AND_FILL_MATCH:
                icon = new IconEntry(iconLoader.getDrawableForSource(source), false);
                // When the loader has no drawable for the source, a full IconEntry is requested
                // instead.
                if (icon.getIcon() == null)
                    icon = iconLoader.getIconForSource(source);
                break;
        }
        if (icon != null) {
            setIcon(icon);
            // Notes keep the fixed color set above; other icons take their color from the
            // drawable.
            if (type != IconType.NOTE)
                color = colorHelper.colorFromDrawable(icon.getIcon());
        } else {
            // The tile color comes from the url, or from the name when the url is empty; the
            // letter is the first character of the name in upper case, or blank for an empty name.
            color = colorHelper.colorForName(StringUtils.isNullOrEmpty(url) ? name : url);
            iconBackground.setImageResource(R.drawable.vault_square_icon_background);
            iconBackground.setColorFilter(color);
            letter.setText((name.length() > 0 ? name.substring(0, 1) : "").toUpperCase());
            letter.setVisibility(View.VISIBLE);
            outline.setVisibility(View.VISIBLE);
            // The stored color is darker than the tile that was drawn.
            color = colorHelper.darkenColor(color);
        }
    }

    public void setIconFromType(SourceItem sourceItem) {
        setIcon(iconLoader.getIconForSourceItem(sourceItem));
    }

    /**
     * Clears the color filter a letter tile may have left, and shows the outline only if the entry
     * asks for one.
     */
    private void setIcon(IconEntry icon) {
        iconBackground.clearColorFilter();
        iconBackground.setImageDrawable(icon.getIcon());
        letter.setVisibility(View.GONE);
        outline.setVisibility(icon.getHasOutline() ? View.VISIBLE : View.GONE);
    }

    public enum IconType {
        LOGIN,
        NOTE,
        CREDIT_CARD,
        OPEN_AND_FILL_MATCH;
    }
}
