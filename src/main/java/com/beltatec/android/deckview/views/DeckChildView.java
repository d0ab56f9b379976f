/*
 * Builds one card for the deck entirely in code: a vertical layout with rounded corners whose
 * fixed-height header holds a favicon, a one-line title and a close button, above a thumbnail that
 * fills the rest of the card. Sizes and colours come from the shared DeckViewConfig. bind sets the
 * shown content and remembers the item the card stands for.
 */
package com.beltatec.android.deckview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatec.android.R;
import com.beltatec.android.deckview.config.DeckViewConfig;

/**
 * One card of the deck: a header bar (favicon, title, close button) over a snapshot of the page.
 */
public class DeckChildView<T> extends LinearLayout {
    private final LinearLayout header;
    private final ImageView favicon;
    private final TextView title;
    /**
     * Package-private so that DeckView can attach the close listener that removes this card.
     */
    final ImageView closeButton;
    private final ImageView thumbnail;
    /**
     * Stays null until bind is called. getItem returns whatever was bound last.
     */
    private T item;

    public DeckChildView(Context context) {
        super(context);
        DeckViewConfig config = DeckViewConfig.getInstance(context);
        setOrientation(VERTICAL);
        // Together with the rounded background this clips the thumbnail to the card's rounded
        // corners.
        setClipToOutline(true);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(config.taskViewCornerRadius);
        background.setColor(config.taskBarBackgroundColor);
        setBackground(background);
        setElevation(config.taskViewZMin);

        header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int barHeight = config.deckChildHeaderBarHeight;
        // The header's height is deckChildHeaderBarHeight. The favicon and close button use the
        // same value for width and height, so both are square.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        favicon = new ImageView(context);
        header.addView(favicon, new LayoutParams(barHeight, barHeight));

        title = new TextView(context);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(config.taskBarIconColor);
        // Width 0 with weight 1 gives the title all the space left between the favicon and the
        // close button; long titles end in an ellipsis.
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.ic_close);
        closeButton.setColorFilter(config.taskBarIconColor);
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        header.addView(closeButton, new LayoutParams(barHeight, barHeight));

        thumbnail = new ImageView(context);
        // MATRIX draws the snapshot from the top-left corner without scaling, so a snapshot larger
        // than the card is cropped at its right and bottom.
        thumbnail.setScaleType(ImageView.ScaleType.MATRIX);
        thumbnail.setAlpha(config.taskViewThumbnailAlpha);
        // Height 0 with weight 1 makes the thumbnail fill the height left below the header.
        addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Only replaces what is shown. It does not touch listeners, which DeckView sets.
     */
    public void bind(T item, Bitmap snapshot, Drawable faviconDrawable, String titleText, int headerColor) {
        this.item = item;
        thumbnail.setImageBitmap(snapshot);
        favicon.setImageDrawable(faviconDrawable);
        title.setText(titleText);
        header.setBackgroundColor(headerColor);
    }

    public T getItem() {
        return item;
    }
}
