/*
 * Looks up vault items through a map of parameters and passes broadcast receiver registration on
 * to the injected broadcast helper. The constructor's inject call supplies the DAO, preferences
 * and broadcast helper that the methods read.
 */
package com.beltatec.android.presenter;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.vaultItem.VaultItem;

import java.util.HashMap;

public class BaseVaultPresenter {
    VaultItemDatabaseHelper vaultItemDao;
    AppPreferences appSettings;
    BroadcastHelper receiverRegistrar;

    public BaseVaultPresenter() {
        BaseApplication.getComponent().inject(this);
    }

    public VaultItem findVaultItem(HashMap<String, String> values, String query) {
        VaultItem item = null;
        // Returns null when the map lacks the query key; otherwise the value under that key is the
        // lookup argument, e.g. {"id":"abc"} with query "id" calls getVaultItem("abc").
        if (values.containsKey(query)) {
            String name = values.get(query);
            item = vaultItemDao.getVaultItem(name);
        }
        return item;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        receiverRegistrar.registerReceiver(receiver, intentFilter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        receiverRegistrar.unregisterReceiver(receiver);
    }
}
