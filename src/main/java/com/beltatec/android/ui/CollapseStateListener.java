/*
 * Tracks whether an AppBarLayout counts as expanded, judged by whether the absolute vertical
 * offset exceeds 50 pixels. It starts expanded and calls the callback's onRestored each time that
 * state flips and whenever expand is called.
 */
package com.beltatec.android.ui;

import com.google.android.material.appbar.AppBarLayout;
import com.beltatec.android.views.VaultItemFragment2;

public class CollapseStateListener implements AppBarLayout.OnOffsetChangedListener {
    private boolean expanded = true;

    private VaultItemFragment2.Callbacks callback;

    public CollapseStateListener(VaultItemFragment2.Callbacks callback) {
        this.callback = callback;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Worked example: an offset of -60 gives 60, which is above 50, so an expanded bar
        // switches to collapsed and notifies once. A later offset of -80 changes nothing because
        // expanded is already false.
        if (Math.abs(i) > 50 && expanded) {
            expanded = false;
            callback.onRestored();
        } else if (Math.abs(i) <= 50 && !expanded) {
            expanded = true;
            callback.onRestored();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        callback.onRestored();
    }
}
