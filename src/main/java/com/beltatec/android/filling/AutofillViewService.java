/*
 * Runs the autofill overlay: callers reach it through the static getInstance, set once the service
 * is started or bound, and ask it to show, move, reload or hide an overlay anchored to an
 * accessibility node. The overlay is driven by a DefaultWindowController plus a
 * DefaultAutofillController whose state is NodeAnchoredState while anchored to a field and
 * TimedDialogState while the fill dialog is up. When overlays are not permitted and no activity is
 * given, it posts a notification instead, which dismiss cancels. An atomic busy flag is exposed
 * for callers to coordinate.
 */
package com.beltatec.android.filling;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.content.ContextCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.dialog.AutofillDialog;
import com.beltatec.android.dialog.PermitDrawingNotification;
import com.beltatec.android.dialog.PermitDrawingNotificationReceiver;
import com.beltatec.android.filling.accessibility.view.AutofillState;
import com.beltatec.android.filling.accessibility.view.DefaultAutofillController;
import com.beltatec.android.filling.accessibility.view.DefaultWindowController;
import com.beltatec.android.filling.accessibility.view.NodeAnchoredState;
import com.beltatec.android.filling.accessibility.view.TimedDialogState;
import com.beltatec.android.helper.AutofillDialogHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Overlay view service to manage the autofill dialog and the drawing permission notification.
 */
public class AutofillViewService extends Service implements AutofillDialog.ActionCallback, TimedDialogState.DialogProvider {

    @Inject AutofillDialogHelper autofillHelper;
    @Inject Context context;

    private static AutofillViewService instance;
    /**
     * Changed only by compare-and-set in setBusy, so a transition happens only when the current
     * value equals the expected one.
     */
    private AtomicBoolean busy = new AtomicBoolean(false);
    private final IBinder binder = new LocalBinder();
    private DefaultWindowController overlayView;
    private DefaultAutofillController<String> viewController;
    private NotificationManager notificationManager;
    private PermitDrawingNotification permitNotification;
    private PermitDrawingNotificationReceiver permitReceiver = new PermitDrawingNotificationReceiver();

    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        public AutofillViewService getService() {
            // Binding alone also publishes this instance through getInstance, even if
            // onStartCommand never ran.
            instance = AutofillViewService.this;
            return instance;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The injected context and autofillHelper are set only here, so showAutofill,
        // canDrawOverlays and getDialog rely on the service having been started.
        BaseApplication.getComponent().inject(this);
        instance = this;
        ContextCompat.registerReceiver(this, permitReceiver, new IntentFilter("permit_drawing_notification_receiver"), ContextCompat.RECEIVER_NOT_EXPORTED);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (overlayView != null) {
            overlayView.destroy();
        }
        // The receiver is registered in onStartCommand only, so a service that was just bound
        // reaches here unregistered and the resulting IllegalArgumentException is swallowed.
        try {
            unregisterReceiver(permitReceiver);
        } catch (IllegalArgumentException ex) {
            // Already unregistered, ignore
        }
        stopSelf();
        instance = null;
    }

    @Override
    public AutofillDialog getDialog() {
        return autofillHelper.getDialog();
    }

    @Override
    public void onDismissed() {
        reloadView();
    }

    @Override
    public void onReset() {
        dismiss();
    }

    public static AutofillViewService getInstance() {
        return instance;
    }

    /**
     * Show or refresh the overlay, or post a notification asking for the drawing permission.
     */
    public void showAutofill(Context context, AccessibilityNodeInfo node) {
        // The notification path is taken only when overlays are forbidden and no activity context
        // is supplied; with an activity context the overlay is built in that activity's window
        // even without the permission.
        if (!canDrawOverlays() && (context == null)) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            permitNotification = new PermitDrawingNotification(this.context);
            notificationManager.notify(986758, permitNotification.getNotification());
        } else {
            // Controllers are rebuilt when missing or when the window controller has been
            // destroyed, otherwise reused; the activity context is used when given, else the
            // service itself.
            if (overlayView == null || overlayView.isDestroyed() || viewController == null) {
                boolean isActivity = (context != null);
                overlayView = new DefaultWindowController(isActivity, (isActivity) ? context : this);
                viewController = new DefaultAutofillController<>(
                        isActivity, isActivity ? context : this, this, overlayView);
            }

            viewController.setAnchorNode(node);
            viewController.getOverlayView();
            // Each call re-anchors to node and switches to the anchored form state.
            viewController.switchState(NodeAnchoredState.class);
        }
    }

    /**
     *  Dismiss dialog and notification.
     */
    public void dismiss() {
        // Hide the overlay
        if (viewController != null) {
            viewController.hide();
        }
        // Cancel any drawing permit notification.
        if (permitNotification != null) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            notificationManager.cancel(986758);
            permitNotification = null;
        }
        // Clears busy only if it is set; a call while it is already false changes nothing.
        setBusy(true, false);
    }

    /**
     * Update the associated node info reference in the overlay view.
     */
    public void updateNode(AccessibilityNodeInfo node) {
        if (viewController != null) {
            viewController.setAnchorNode(node);
            // Only the anchored state is repositioned; in any other state the new node is just
            // stored.
            if (viewController.getState() instanceof NodeAnchoredState) {
                ((NodeAnchoredState) viewController.getState()).positionOverlay(node, this.context);
            }
        }
    }

    /**
     * Updates the reference to keep it synchronized with the a11y view.
     */
    public void refreshNode(AccessibilityNodeInfo node) {
        // Unlike updateNode, only the reference is swapped and nothing is repositioned, and
        // nothing happens without overlay permission.
        if (canDrawOverlays() && viewController != null) {
            viewController.setAnchorNode(node);
        }
    }

    /**
     * Reloads the fill dialog, if it's the view being displayed.
     */
    public void reloadView() {
        if (viewController != null) {
            AutofillState nodeView = viewController.getState();
            if (nodeView instanceof TimedDialogState) {
                ((TimedDialogState) nodeView).dismissDialog();
            }
        }
    }

    public synchronized boolean isBusy() {
        return busy.get();
    }

    /**
     * Works as a conditional switch: setBusy(false, true) sets the flag only if it was clear,
     * setBusy(true, false) clears it only if it was set. No result is returned, so callers read
     * isBusy to learn the outcome.
     */
    public synchronized void setBusy(boolean expect, boolean update) {
        busy.compareAndSet(expect, update);
    }

    public boolean isShowingFormView() {
        return (viewController != null && viewController.getState() != null
                && viewController.getState() instanceof NodeAnchoredState);
    }

    public boolean isShowingFillView() {
        return (viewController != null && viewController.getState() != null
                && viewController.getState() instanceof TimedDialogState);
    }

    /**
     * @return true if we are allowed to draw overlays
     */
    private boolean canDrawOverlays() {
        // Before API 23 the overlay permission is granted at install time, so the runtime check is
        // skipped.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this.context);
    }
}
