/*
 * Static setters for the ten package-private dependency fields of VaultListPresenter, one field
 * per setter, each assigning its argument with no check.
 */
package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.VaultItemSearcher;
import com.beltatec.android.helper.VaultSyncHelper;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.preferences.AppPreferences;

public final class VaultListPresenterInjector {
  public static void setAchievementRepository(VaultListPresenter instance, AchievementRepository achievementRepository) {
    instance.achievementRepository = achievementRepository;
  }

  public static void setBroadcastHelper(VaultListPresenter instance, BroadcastHelper broadcastHelper) {
    instance.broadcastHelper = broadcastHelper;
  }

  /**
   * The presenter's constructor builds its sort order with this context right after inject(this).
   */
  public static void setContext(VaultListPresenter instance, Context context) {
    instance.context = context;
  }

  public static void setDialogManager(VaultListPresenter instance, DialogManager dialogManager) {
    instance.dialogManager = dialogManager;
  }

  public static void setNativeHelper(VaultListPresenter instance, NativeHelper nativeHelper) {
    instance.nativeHelper = nativeHelper;
  }

  /**
   * The constructor reads the sort preference from this object right after inject(this), so it
   * must already be set or construction throws a NullPointerException.
   */
  public static void setVaultLockHelper(VaultListPresenter instance, AppPreferences vaultLockHelper) {
    instance.vaultLockHelper = vaultLockHelper;
  }

  public static void setVaultSyncHelper(VaultListPresenter instance, VaultSyncHelper vaultSyncHelper) {
    instance.vaultSyncHelper = vaultSyncHelper;
  }

  public static void setVaultItemIntents(VaultListPresenter instance, VaultItemIntents vaultItemIntents) {
    instance.vaultItemIntents = vaultItemIntents;
  }

  /**
   * uploadItems and deleteItems read and remove each local row through this, and
   * clearPendingChanges sets its dirty flag.
   */
  public static void setItemRepository(VaultListPresenter instance, VaultItemDatabaseHelper itemRepository) {
    instance.itemRepository = itemRepository;
  }

  public static void setVaultItemSearcher(VaultListPresenter instance, VaultItemSearcher vaultItemSearcher) {
    instance.vaultItemSearcher = vaultItemSearcher;
  }
}
