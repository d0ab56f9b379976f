/*
 * Full-screen root of the overlay window that reports its measured size to the controller after
 * every layout pass, which is what lets queued state switches take effect. It also turns an
 * unconsumed back-key release into a return to the anchored state.
 */
package com.beltatec.android.filling.accessibility.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/*
 * Root dummy view for catching back key events.
 */
@SuppressLint("ViewConstructor")
public class AutofillRootLayout extends FrameLayout {

    private final AutofillController controller;

    public AutofillRootLayout(Context context, AutofillController controller) {
        super(context);
        this.controller = controller;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reporting after the children are laid out drives the controller's pending state request.
        controller.updateSize(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatch = super.dispatchKeyEvent(event);
        // Only a back release that no child view consumed is handled here.
        if (!dispatch && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            restoreAnchoredState();
            return true;
        }
        return dispatch;
    }

    public void restoreAnchoredState() {
        if (!(controller.getState() instanceof NodeAnchoredState)) {
            controller.switchState(NodeAnchoredState.class);
        }
    }

}
