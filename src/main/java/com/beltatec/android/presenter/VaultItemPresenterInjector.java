/*
 * Static setters that assign each of VaultItemPresenter's eleven package-private dependency fields
 * directly, one per method, from within the same package. Each call replaces the value the
 * constructor's inject call stored. The setters are independent and can run in any order. The
 * presenter's methods read these fields when they are called, so a replacement must happen before
 * the method that uses it: saveVaultItem reads the native helper and the repository, and its
 * result handler reads the broadcast helper, context and intent factory, while syncVaultItem and
 * unlockVaultItem need the item DAO.
 */
package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.helper.AppSearchHelper;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.ClipboardHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.inject.VaultItemIntents;

public final class VaultItemPresenterInjector {
    public static void setVaultDatabase(VaultItemPresenter presenter, AchievementRepository object) {
        presenter.vaultDatabase = object;
    }

    public static void setReceiverRegistrar(VaultItemPresenter presenter, BroadcastHelper object) {
        presenter.receiverRegistrar = object;
    }

    public static void setClipboardHelper(VaultItemPresenter presenter, ClipboardHelper object) {
        presenter.clipboardHelper = object;
    }

    public static void setContext(VaultItemPresenter presenter, Context object) {
        presenter.context = object;
    }

    public static void setDialogManager(VaultItemPresenter presenter, DialogManager object) {
        presenter.dialogManager = object;
    }

    public static void setFieldPairHelper(VaultItemPresenter presenter, AppSearchHelper object) {
        presenter.fieldPairHelper = object;
    }

    public static void setVaultLockHelper(VaultItemPresenter presenter, NativeHelper object) {
        presenter.vaultLockHelper = object;
    }

    public static void setSyncState(VaultItemPresenter presenter, MainIntents object) {
        presenter.syncState = object;
    }

    public static void setVaultItemDao(VaultItemPresenter presenter, VaultItemDatabaseHelper object) {
        presenter.vaultItemDao = object;
    }

    public static void setItemLinkProvider(VaultItemPresenter presenter, VaultItemIntents object) {
        presenter.itemLinkProvider = object;
    }

    public static void setVaultStore(VaultItemPresenter presenter, VaultDatabaseHelper object) {
        presenter.vaultStore = object;
    }
}
