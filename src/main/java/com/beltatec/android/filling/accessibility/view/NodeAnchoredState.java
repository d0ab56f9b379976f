/*
 * Places the overlay just below the anchor node: x comes from the node's left edge and y from its
 * bottom minus the status bar height. Hiding the overlay in this state tears down the whole window
 * controller.
 */
package com.beltatec.android.filling.accessibility.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

public class NodeAnchoredState extends AutofillState {

    private AutofillController controller;

    private AutofillView overlay;

    NodeAnchoredState(AutofillController controller) {
        this.controller = controller;
    }

    @Override
    public void onShow(AutofillView overlay, Context context) {
        // Without both an overlay and an anchor node, nothing is positioned and the stored overlay
        // stays unchanged.
        if (overlay != null) {
            AccessibilityNodeInfo node = controller.getAnchorNode();
            if (node != null) {
                this.overlay = overlay;
                controller.getWindowController().bringToFront(this.overlay);
                positionOverlay(node, context);
            }
        }
    }

    @Override
    public void onHide(AutofillView overlay) {
        if (overlay == this.overlay) {
            this.overlay = null;
        }
        controller.getWindowController().destroy();
    }

    public void positionOverlay(AccessibilityNodeInfo n, Context context) {
        if (overlay == null) return;
        Rect rect = new Rect();
        n.getBoundsInScreen(rect);
        controller.getWindowController().setHorizontalOffset(overlay, rect.left);
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int statusBarHeight = context.getResources().getDimensionPixelOffset(resourceId);
        // A node whose bottom is 400 with a 63 px status bar gives a vertical offset of 337.
        int yOffset = rect.bottom - statusBarHeight;
        controller.getWindowController().setVerticalOffset(overlay, yOffset);
    }

}
