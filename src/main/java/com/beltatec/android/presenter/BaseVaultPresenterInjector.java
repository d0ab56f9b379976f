/*
 * Static setters that assign BaseVaultPresenter's three package-private dependency fields
 * directly, one field per method; they reach those fields only because both classes share this
 * package. Each setter overwrites whatever the constructor's inject call stored.
 */
package com.beltatec.android.presenter;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.helper.BroadcastHelper;

public final class BaseVaultPresenterInjector {
    public static void setReceiverRegistrar(BaseVaultPresenter presenter, BroadcastHelper object) {
        presenter.receiverRegistrar = object;
    }

    public static void setAppSettings(BaseVaultPresenter presenter, AppPreferences object) {
        presenter.appSettings = object;
    }

    public static void setVaultItemDao(BaseVaultPresenter presenter, VaultItemDatabaseHelper object) {
        presenter.vaultItemDao = object;
    }
}
