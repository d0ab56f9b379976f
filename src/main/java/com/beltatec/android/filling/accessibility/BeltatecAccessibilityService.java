package com.beltatec.android.filling.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.dialog.AutofillDialog;
import com.beltatec.android.dialog.PermitDrawingNotification;
import com.beltatec.android.dialog.PermitDrawingNotificationReceiver;
import com.beltatec.android.filling.AutofillServiceConnection;
import com.beltatec.android.filling.AutofillViewService;
import com.beltatec.android.filling.autofill.AutofillSupport;
import com.beltatec.android.helper.AutofillDialogHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.vaultItem.CreditCardVaultItem;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.android.views.BrowserActivity;

public class BeltatecAccessibilityService extends AccessibilityService implements AutofillDialog.AutofillListener {

    public String logTag = "AccessibilityService";
    final String appName = "beltatec";
    final String systemUiPackage = "systemui";
    final String googleKeyboardPackage = "com.google.android.inputmethod";
    final String swiftKeyPackage = "com.touchtype.swiftkey";
    final String quickSearchPackage = "googlequicksearchbox";
    final String[] keyboardPackages = {googleKeyboardPackage, swiftKeyPackage};
    final String[] ignoredPackages = {appName, systemUiPackage, quickSearchPackage};

    private AutofillServiceConnection ac;
    private NotificationManager notificationManager;
    private PermitDrawingNotificationReceiver permitReceiver;
    private long lastEventTime = 0;
    private boolean eventScheduled = false;
    private Runnable deferredCheck;

    @Inject
    AutofillSupport autofillHelper;

    @Inject
    AutofillDialogHelper fillHelper;

    @Inject
    AccessibilityFiller nodeHelper;

    private volatile SimpleArrayMap<String, AccessibilityNodeInfo> currentNodes;
    private SimpleArrayMap<String, AccessibilityNodeInfo> lastFilledNodes;

    public BeltatecAccessibilityService() {
        ac = new AutofillServiceConnection();
        permitReceiver = new PermitDrawingNotificationReceiver();
        deferredCheck = () -> runDelayedCheck();
    }

    /**
     * Executed after throttle delay
     */
    private void runDelayedCheck() {
        eventScheduled = false;
        lastEventTime = SystemClock.elapsedRealtime();
        // Check the window in a new thread
        new Thread(() -> { checkActiveWindow(); }).start();
    }

    @Override
    public void onServiceConnected() {
        BaseApplication.getComponent().inject(this);
        super.onServiceConnected();
        // Get notification manager
        notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create notification channel for Androd 8.0+
        if (Build.VERSION.SDK_INT >= 26) {
            String name = "BeltaTec";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(getApplicationContext().getPackageName(), name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Register to receive notification about permit drawing
        ContextCompat.registerReceiver(this, permitReceiver, new IntentFilter("permit_drawing_notification_receiver"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // Bind to autofill view service
        if (nodeHelper.canDrawOverlays()) {
            bindAutofillService();
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event != null && !isKeyboardPackage(event.getPackageName()) && isScreenOn() &&
                (!isIgnoredPackage(event.getPackageName()) ||
                        ac.getService() == null || ac.getService().isBusy()) && !eventScheduled) {
            eventScheduled = true;
            // Throttle for 500ms
            long delta = SystemClock.elapsedRealtime() - lastEventTime;
            if (delta >= 500) {
                // Process now
                deferredCheck.run();
            } else {
                try {
                    // Send to worker in 500ms-delta
                    new Handler().postDelayed(deferredCheck, 500 - delta);
                } catch (Exception e) {
                    // Reset flag
                    eventScheduled = false;
                }
            }
        }
    }

    @Override
    public void onInterrupt() {
        // Unbind autofill service and unregister notification receiver
        try {
            unregisterReceiver(permitReceiver);
        } catch (IllegalArgumentException ignored) { }

        if (ac != null && ac.isBound()) {
            try {
                unbindService(ac);
            } catch (IllegalArgumentException ignored) { }
            ac.setBound(false);
        }
    }

    @Override
    public void onDestroy(){
        // Unbind autofill service and unregister notification receiver
        super.onDestroy();

        try {
            unregisterReceiver(permitReceiver);
        } catch (IllegalArgumentException ignored) { }

        if (ac != null && ac.isBound()) {
            try {
                unbindService(ac);
            } catch (IllegalArgumentException ignored) { }
            ac.setBound(false);
        }
    }


    // Autofill interface from the AutofillDialog
    @Override
    public void autofill(VaultItem item) {
        final SimpleArrayMap<String, AccessibilityNodeInfo> fillNodes = currentNodes;
        if (item != null && fillNodes != null && !fillNodes.isEmpty()) {
            lastFilledNodes = fillNodes;
            if (item instanceof LoginVaultItem) {
                LoginVaultItem loginItem = (LoginVaultItem) item;
                loginItem.readContent();
                final String username = loginItem.getUsername();
                final String password = loginItem.getPassword();
                loginItem.clearContent();

                final Handler handler = new Handler();
                // Fill the node
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ac.getService() != null && !ac.getService().isShowingFormView()) {
                            handler.postDelayed(this, 150);
                        } else {
                            if (!StringUtils.isNullOrEmpty(username) && fillNodes.get("loginUsername") != null) {
                                nodeHelper.setTextInNode(fillNodes.get("loginUsername"), username);
                            }
                            if (!StringUtils.isNullOrEmpty(password) && fillNodes.get("loginPassword") != null) {
                                nodeHelper.setTextInNode(fillNodes.get("loginPassword"), password);
                            }
                        }
                    }
                }, 750);

            } else if (item instanceof CreditCardVaultItem) {
                CreditCardVaultItem cardItem = (CreditCardVaultItem) item;
                cardItem.readContent();
                final String number = cardItem.getNumber();
                final String cardholder = cardItem.getCardholder();
                final String cvv = cardItem.getVerification();
                final Integer month = cardItem.getExpiryMonth();
                final Integer year = cardItem.getExpiryYear();
                cardItem.clearContent();

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ac.getService() != null && !ac.getService().isShowingFormView()) {
                            handler.postDelayed(this, 150);
                        } else {
                            // Fill the node
                            if (!StringUtils.isNullOrEmpty(number) && fillNodes.get("creditCardNumber") != null) {
                                nodeHelper.setTextInNode(fillNodes.get("creditCardNumber"), number);
                            }

                            if (!StringUtils.isNullOrEmpty(cardholder) && fillNodes.get("creditCardHolder") != null) {
                                nodeHelper.setTextInNode(fillNodes.get("creditCardHolder"), cardholder);
                            }

                            if (!StringUtils.isNullOrEmpty(cvv) && fillNodes.get("creditCardCVV") != null) {
                                nodeHelper.setTextInNode(fillNodes.get("creditCardCVV"), cvv);
                            }

                            if (month != null && month > 0 && fillNodes.get("creditCardExpiryMonth") != null) {
                                String monthValue = (month < 10 ? "0" : "") + String.valueOf(month);
                                nodeHelper.setTextInNode(fillNodes.get("creditCardExpiryMonth"), monthValue);
                            }

                            AccessibilityNodeInfo node = fillNodes.get("creditCardExpiryYear");
                            if (year != null && year > 0 && node != null) {
                                // Check if the year should be YY instead of YYYY
                                String value;
                                if ((!StringUtils.isNullOrEmpty(node.getText()) &&
                                        !StringUtils.normalizeName(node.getText().toString()).contains("yyyy")) ||
                                        (Build.VERSION.SDK_INT >= 26 && !StringUtils.isNullOrEmpty(node.getHintText()) &&
                                                !StringUtils.normalizeName(node.getHintText().toString()).contains("yyyy"))) {
                                    value = String.valueOf(year).substring(2, 4);
                                } else {
                                    value = String.valueOf(year);
                                }
                                nodeHelper.setTextInNode(node, value);
                            }
                        }
                    }
                }, 750);
            }
        }
    }


    /*
     *   Autofill helper methods below
     */


    /**
     * Checks the active window for fillable credential nodes
     */
    private void checkActiveWindow() {
        AccessibilityNodeInfo root;
        try {
            root = getRootInActiveWindow();
        } catch (Exception e) {
            Log.e(logTag, Log.getStackTraceString(e));
            return;
        }

        if (root != null && !StringUtils.isNullOrEmpty(root.getPackageName())) {
            String packageName = root.getPackageName().toString().toLowerCase();
            AccessibilityNodeInfo focusedNode = null;
            boolean hasLoginNode;
            boolean hasCardNode;

            SimpleArrayMap<String, AccessibilityNodeInfo> nodes = nodeHelper.findCredentialNodes(root);

            // Check if we found any nodes
            hasLoginNode = nodes.get("loginPassword") != null || nodes.get("loginUsername") != null;
            hasCardNode = nodes.get("creditCardNumber") != null;
            if (hasLoginNode || hasCardNode) {
                // We found some credential view nodes on the screen - find the focused one among them
                currentNodes = nodes;
                focusedNode = findFocusedNode();
            }

            // See if it makes sense to initiate an autofill or to cancel any autofill notification
            if ((focusedNode == null || wasFilled(focusedNode))) {
                // The node that is in focus was filled by us or is not a credential view node - dismiss any open dialog
                final CharSequence currentPackage = root.getPackageName();
                new Handler(Looper.getMainLooper()).post(() -> { handleNonFillablePackage(currentPackage); });
            } else if(!isIgnoredPackage(root.getPackageName())) {
                // We found a credential view node. Now check that it makes sense to fill it.
                if (!nodeHelper.canDrawOverlays()) {
                    // Create a notification for allowing drawing of views on top of other apps
                    notificationManager.notify(986758, new PermitDrawingNotification(BeltatecAccessibilityService.this).build());
                } else if (ac.isBound() && AutofillViewService.getInstance() != null) {
                    if (ac.getService() != null) {
                        // Used for running the code on the main thread from this background thread
                        postFill(root, focusedNode, packageName, hasLoginNode, hasCardNode);
                    }
                } else {
                    bindAutofillService();
                }
            }
        }
    }

    /**
     * Handles the situation when the user visits a window that is not fillable. Cancelling notifications
     * is done on the main thread
     */
    private void handleNonFillablePackage(CharSequence currentPackage) {
        if (!BrowserActivity.isBrowserVisible() && !(ac.isBound() && AutofillViewService.getInstance() != null && AutofillViewService.getInstance().isShowingFillView())) {
            postCancelNotification(currentPackage);
        }
    }

    /**
     * Starts and binds the autofill view service
     */
    private void bindAutofillService() {
        // Bind autofill view service
        try {
            Intent i = new Intent(this, AutofillViewService.class);
            startService(i);
            bindService(i, ac, Context.BIND_AUTO_CREATE);
        } catch (IllegalStateException ignored) {}

    }

    /**
     * Runs the cancellation of the fill notification on the main thread
     */
    private void postCancelNotification(final CharSequence currentPackage) {
        new Handler(Looper.getMainLooper()).post(() -> { cancelFillNotification(currentPackage); });
    }

    /**
     * Cancels the fill notification
     */
    private void cancelFillNotification(CharSequence currentPackage) {
        // Cancel fill notification
        if (ac.getService() != null) {
            ac.getService().dismiss();
        }
        if (!StringUtils.isNullOrEmpty(currentPackage)) {
            String packageName = currentPackage.toString().toLowerCase();
            if (!packageName.contains(systemUiPackage) && !packageName.contains(quickSearchPackage)) {
                // Only clear the notification when the package is not a system UI or quick search package
                notificationManager.cancel(986758);
            }
        }
    }

    /**
     * Checks if the specified node was filled by us
     */
    private synchronized boolean wasFilled(AccessibilityNodeInfo node) {
        if (lastFilledNodes != null) {
            return lastFilledNodes.containsValue(node);
        }
        return false;
    }

    /**
     * Finds the focused node among the known nodes
     */
    private synchronized AccessibilityNodeInfo findFocusedNode() {
        // Find and return the node that is currently in focus
        SimpleArrayMap<String, AccessibilityNodeInfo> nodesCopy = new SimpleArrayMap<>(currentNodes);
        if (nodesCopy.size() > 0) {
            for (int i = 0; i < nodesCopy.size(); i++) {
                AccessibilityNodeInfo node = nodesCopy.valueAt(i);
                if (node != null && node.isFocused()) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Runs the filling of the form on the main thread
     */
    private synchronized void postFill(final AccessibilityNodeInfo root, final AccessibilityNodeInfo focusedNode, final String packageName, final boolean hasLoginNode, final boolean hasCardNode) {
        new Handler(Looper.getMainLooper()).post(() -> { performFill(focusedNode, root, packageName, hasLoginNode, hasCardNode); });
    }

    /**
     * Fills a credential form
     */
    private void performFill(AccessibilityNodeInfo focusedNode, AccessibilityNodeInfo rootNode, String packageName, boolean hasLoginNode, boolean hasCardNode) {
        ac.getService().refreshNode(focusedNode);
        if (!ac.getService().isBusy()) {
            ac.getService().dismiss();
            ac.getService().showAutofill(null, focusedNode);
            ac.getService().setBusy(false, true);
        } else {
            ac.getService().updateNode(focusedNode);
        }

        // Show Autofill Dialog
        fillHelper.setService(ac.getService());
        fillHelper.showDialogForNode(this, rootNode, packageName, hasLoginNode, hasCardNode);
    }

    /**
     * Checks if the package should be ignored
     */
    private boolean isIgnoredPackage(CharSequence packageName) {
        return containsAnyPackage(packageName, ignoredPackages) ||
                (!nodeHelper.isBrowserPackage(packageName) && autofillHelper.isEnabledByDefault() && autofillHelper.isSupported());
    }

    /**
     * Checks if this package belongs to a known keyboard application
     */
    private boolean isKeyboardPackage(CharSequence packageName) {
        return containsAnyPackage(packageName, keyboardPackages);
    }

    /**
     * Checks if the package name contains any of the specified elements
     */
    private boolean containsAnyPackage(CharSequence currentPackage, String[] elements) {
        if (!StringUtils.isNullOrEmpty(currentPackage)) {
            String packageName = currentPackage.toString().toLowerCase();
            for (String item : elements) {
                if (packageName.contains(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if the screen is on
     */
    private boolean isScreenOn(){
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isInteractive();
        } else {
            // If we are unable to check this, we assume that the screen is on!
            return true;
        }
    }
}
