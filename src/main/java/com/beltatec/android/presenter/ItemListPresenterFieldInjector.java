/*
 * Static setters that assign ItemListPresenter's four package-private dependency fields directly,
 * one per method. Each call overwrites the value the constructor's inject call stored.
 * getItemsForFilter and the count methods read these fields on every call, so a replaced
 * repository or registry takes effect on the next call.
 */
package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.helper.AchievementRegistry;

public final class ItemListPresenterFieldInjector {
    public static void setItemListHelper(ItemListPresenter presenter, AchievementRegistry object) {
        presenter.itemListHelper = object;
    }

    public static void setVaultDatabase(ItemListPresenter presenter, AchievementRepository object) {
        presenter.vaultDatabase = object;
    }

    public static void setContext(ItemListPresenter presenter, Context object) {
        presenter.context = object;
    }

    public static void setAppSettings(ItemListPresenter presenter, AppPreferences object) {
        presenter.appSettings = object;
    }
}
