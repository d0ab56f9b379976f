/*
 * Shows the provider's unlock dialog as its own dimmed window, hides the overlay meanwhile, and
 * makes the root window focusable. A main-thread task dismisses the dialog after 10 seconds
 * without interaction, counting from the dialog's last interaction time. Dismissing removes the
 * dialog window, restores the overlay and focus flags, and queues a switch back to the anchored
 * state.
 */
package com.beltatec.android.filling.accessibility.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.view.WindowManager;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.dialog.AutofillDialog;

public class TimedDialogState extends AutofillState {

    private final long timeoutMillis = 10000L;

    private AutofillController controller;
    private AutofillDialog dialog;

    private AutofillView overlay;

    /**
     * showDialog bails out while this is set, so a dialog requested after leaving the state is not
     * added.
     */
    private boolean deactivated = false;

    /**
     * onClick opens the dialog only while this is true, and showDialog clears it, so each onShow
     * allows one attempt.
     */
    private boolean awaitingShow = false;
    private boolean panelMode;

    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // If the last interaction was 4000 ms ago, the check is rescheduled 6000 ms later; at
            // 10000 ms or more the dialog is dismissed. Once the dialog is null, the task stops.
            if (dialog != null) {
                long inactivityTime = System.currentTimeMillis() - dialog.getLastInteraction();
                if (inactivityTime >= timeoutMillis) {
                    dismissDialog();
                } else {
                    handler.postDelayed(this, timeoutMillis - inactivityTime);
                }
            }
        }
    };

    TimedDialogState(AutofillController controller, boolean panelMode) {
        this.controller = controller;
        this.panelMode = panelMode;
    }

    @Override
    public void onShow(AutofillView overlay, Context context) {
        deactivated = false;
        awaitingShow = true;
        // With an overlay, showing this state tries to open the dialog at once through
        // attachOverlay.
        if (overlay != null) {
            this.overlay = overlay;
            Point size = new Point();
            controller.getWindowController().getWindowManager().getDefaultDisplay().getSize(size);
            attachOverlay(this.overlay);
        }
    }

    @Override
    public void onDeactivate() {
        // applyState deactivates before every onShow, so re-applying this state also dismisses the
        // dialog and queues the anchored state.
        deactivated = true;
        dismissDialog();
    }

    @Override
    public void onClick(AutofillView overlay, Context context) {
        if (overlay == this.overlay && awaitingShow) {
            showDialog();
        }
    }

    @Override
    public void onHide(AutofillView overlay) {
        revertToAnchored();
        controller.getWindowController().destroy();
    }

    private void showDialog() {
        dialog = controller.getDialogProvider().getDialog();
        awaitingShow = false;
        if (dialog == null || deactivated) {
            return;
        }
        ViewGroup view = dialog.getRootView();
        // A root view that could not be detached from its old parent is not added again.
        if (!removeFromWindow(view)) {
            return;
        }
        int type;
        if (panelMode) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSLUCENT);
        // The dialog window dims what lies behind it by 35% and pans for the soft keyboard. After
        // it is added, the root window becomes focusable, the timeout is armed, and the overlay is
        // hidden.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.dimAmount = 0.35f;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        ((WindowManager) controller.getContext().getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
        dialog.showContent();
        controller.getWindowController().setFocusable(true);
        handler.postDelayed(timeoutTask, timeoutMillis);
        overlay.setVisibility(View.GONE);
    }

    public void dismissDialog() {
        if (dialog != null) {
            BaseApplication.setTickerEnabled(false);
            ViewGroup view = dialog.getRootView();
            // A dialog without a parent is left alone, along with the overlay and the timeout.
            if (view.getParent() == null) {
                return;
            }
            closeDialog(view);
            overlay.setVisibility(View.VISIBLE);
            handler.removeCallbacks(timeoutTask);
        }
    }

    private void closeDialog(View view) {
        removeFromWindow(view);
        controller.getWindowController().setFocusable(false);
        // The anchored state is only queued; it applies on the next layout pass, after the dialog
        // field is cleared below.
        controller.switchState(NodeAnchoredState.class);
        dialog.resetUnlockView();
        dialog = null;
    }

    private boolean removeFromWindow(View view) {
        if (view.getParent() != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewManager) {
                ((ViewManager) parent).removeView(view);
            } else {
                WindowManager windowManager = (WindowManager) controller.getContext().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    windowManager.removeView(view);
                }
            }
        }
        // Success is re-checked through the parent, so a view that never had one counts as
        // removed.
        return view.getParent() == null;
    }

    private void attachOverlay(AutofillView overlay) {
        this.overlay = overlay;
        showDialog();
    }

    /**
     * Queueing before dismissing requests the anchored state even when no dialog is open.
     */
    private void revertToAnchored() {
        controller.switchState(NodeAnchoredState.class);
        dismissDialog();
    }

    public interface DialogProvider {
        AutofillDialog getDialog();
    }

}
