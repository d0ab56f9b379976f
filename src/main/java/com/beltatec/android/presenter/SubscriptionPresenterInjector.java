/*
 * Static setters that assign SubscriptionPresenter's five package-private dependency fields
 * directly, one per method. Each call overwrites the value from the constructor's inject call.
 * hasAvailableSlots reads both the preferences and the repository on every call, so replacing
 * either one changes the flag that findMonthlySku and findYearlySku pass on.
 */
package com.beltatec.android.presenter;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.helper.FeatureStore;

public final class SubscriptionPresenterInjector {
    public static void setVaultDatabase(SubscriptionPresenter presenter, AchievementRepository object) {
        presenter.vaultDatabase = object;
    }

    public static void setDialogManager(SubscriptionPresenter presenter, DialogManager object) {
        presenter.dialogManager = object;
    }

    public static void setPurchaseHelper(SubscriptionPresenter presenter, FeatureStore object) {
        presenter.purchaseHelper = object;
    }

    public static void setAppSettings(SubscriptionPresenter presenter, AppPreferences object) {
        presenter.appSettings = object;
    }

    public static void setSkuProvider(SubscriptionPresenter presenter, NetworkService object) {
        presenter.skuProvider = object;
    }
}
