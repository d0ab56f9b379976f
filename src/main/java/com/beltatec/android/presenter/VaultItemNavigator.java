package com.beltatec.android.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.vaultItem.VaultItem;

import java.util.List;

/**
 * Opens the items of one vault from the vault screen, decides which autofill prompt the screen
 * shows at start, and locks the vault.
 */
public class VaultItemNavigator {
    AppPreferences prefs;
    AccessibilityFiller accessibilityFiller;
    BroadcastHelper broadcastHelper;
    DialogManager dialogManager;
    NativeHelper nativeHelper;
    VaultItemIntents vaultItemIntents;

    private final String vaultUuid;

    public VaultItemNavigator(String vaultUuid) {
        BaseApplication.getComponent().inject(this);
        this.vaultUuid = vaultUuid;
    }

    /**
     * True when the prompt to set up autofill is due: autofill was never used and the prompt was
     * not seen in the last seven days. Marks it seen.
     */
    public boolean tryAutoUnlock() {
        if (!prefs.isUsingAutofill() && !accessibilityFiller.isAvailable() && prefs.isAutofillDialogDue()) {
            prefs.markAutofillDialogSeen();
            return true;
        }
        return false;
    }

    /**
     * True when autofill was used before but its accessibility service is off now, and the
     * restart prompt was not dismissed in the last seven days.
     */
    public boolean isAutoFillReady() {
        return prefs.isUsingAutofill() && !accessibilityFiller.isAvailable() && prefs.isRestartAutofillDialogDue();
    }

    public void lockVault() {
        nativeHelper.wipeKeyring();
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        broadcastHelper.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        broadcastHelper.unregisterReceiver(receiver);
    }

    public void showDialog(Dialog dialog) {
        dialogManager.show(VaultItemNavigator.class.getName() + vaultUuid, dialog);
    }

    public void dismissDialog() {
        dialogManager.dismiss(VaultItemNavigator.class.getName() + vaultUuid);
    }

    public Intent createViewIntent(VaultItem item) {
        return vaultItemIntents.createEditItemIntent(item);
    }

    public Intent createEditIntent(List<VaultItem> items, String uuid) {
        for (VaultItem item : items) {
            if (item.getUuid().equals(uuid)) {
                return createViewIntent(item);
            }
        }
        return null;
    }

    public void openItem(VaultItem item, Activity activity) {
        activity.startActivity(createViewIntent(item));
    }

    public boolean openItemWithTransition(VaultItem item, Activity activity, View rowView) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(rowView, 0, 0,
                rowView.getWidth(), rowView.getHeight());
        activity.startActivity(createViewIntent(item), options.toBundle());
        return true;
    }
}
