/*
 * Shows the adapter's items as a scrolling column of DeckChildView cards. Each call to
 * notifyDataSetChanged throws away every card and builds a new one per item, then wires its
 * listeners back to the adapter. The close button plays a slide-and-fade animation and, only when
 * that ends, tells the adapter which item to remove. The adapter's getItems is read on each
 * rebuild, and onDeckEmpty is called when it returns no items.
 */
package com.beltatec.android.deckview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.beltatec.android.deckview.config.DeckViewConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A vertical deck of cards, one per item of its adapter (the browser's open tabs). Tapping a card
 * selects its item; the card's close button removes it.
 */
public class DeckView<T> extends ScrollView {
    /**
     * A ScrollView takes a single direct child, so all cards go into this one vertical layout.
     */
    private final LinearLayout deck;
    private DeckAdapter<T> adapter;

    public DeckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        deck = new LinearLayout(context);
        deck.setOrientation(LinearLayout.VERTICAL);
        addView(deck, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(DeckAdapter<T> adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        deck.removeAllViews();
        // Without an adapter the deck is left empty and onDeckEmpty is not called.
        if (adapter == null) {
            return;
        }
        DeckViewConfig config = DeckViewConfig.getInstance(getContext());
        // For a 48 px header on a 1920 px tall screen, the card is max(192, 640) = 640 px, so
        // about three cards fit on screen.
        int cardHeight = Math.max(config.deckChildHeaderBarHeight * 4, config.screenRect.height() / 3);
        // The side padding is a fraction of the screen width; for example, 0.05 on a 1080 px
        // screen gives 54 px on each side.
        int padding = (int) (config.deckWidthPaddingPercentage * config.screenRect.width());
        setPadding(padding, config.deckTopPadding, padding, 0);

        ArrayList<T> items = adapter.getItems();
        for (final T item : items) {
            final DeckChildView<T> child = new DeckChildView<>(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, cardHeight);
            params.bottomMargin = config.deckTopPadding;
            deck.addView(child, params);
            // The adapter gets a weak reference, so it cannot keep a discarded card alive after
            // the next rebuild.
            adapter.bindChild(new WeakReference<>(child), item);
            // Each lambda captures the item for its own loop pass, so a tap reports the card's own
            // item.
            child.setOnClickListener(v -> adapter.onTabSelected(item));
            child.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    adapter.onTabFocused(item);
                }
            });
            child.closeButton.setOnClickListener(v -> removeChild(child));
        }
        if (items.isEmpty()) {
            adapter.onDeckEmpty();
        }
    }

    private void removeChild(final DeckChildView<T> child) {
        DeckViewConfig config = DeckViewConfig.getInstance(getContext());
        // The card is not detached here. It only slides and fades, and the adapter is told about
        // the removal when the animation ends.
        child.animate().translationX(config.taskViewRemoveTranslationX).alpha(0)
                .setDuration(config.taskViewRemoveDuration)
                .withEndAction(() -> adapter.onTabRemoved(child.getItem()));
    }

    public void scrollToChild(final int index) {
        // Posted so that it runs after layout, when each card's getTop is known. An index outside
        // the cards is ignored.
        post(() -> {
            if (index >= 0 && index < deck.getChildCount()) {
                scrollTo(0, deck.getChildAt(index).getTop());
            }
        });
    }

    public int getCurrentChildIndex() {
        for (int i = 0; i < deck.getChildCount(); i++) {
            // Returns the first card whose bottom lies below the scroll position, i.e. the topmost
            // card still at least partly visible. It returns 0 when there are no cards.
            if (deck.getChildAt(i).getBottom() > getScrollY()) {
                return i;
            }
        }
        return 0;
    }

    public abstract static class DeckAdapter<T> {
        public abstract ArrayList<T> getItems();

        public abstract void bindChild(WeakReference<DeckChildView<T>> childRef, T item);

        public abstract void onTabRemoved(T item);

        public abstract void onTabSelected(T item);

        public abstract void onTabFocused(T item);

        public abstract void onDeckEmpty();
    }
}
