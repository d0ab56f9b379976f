/*
 * Static setters that assign the injected fields of VaultSyncTask directly from the same package.
 * The mapping is setPreferences to prefs, setApiService to networkService, setTaskHelper to
 * broadcastHelper and setSession to vaultFlowController.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.inject.MainIntents;

public final class ApiInteractorInjector {
  public static void setPreferences(VaultSyncTask task, AppPreferences v) {
    task.prefs = v;
  }

  public static void setApiService(VaultSyncTask task, NetworkService v) {
    task.networkService = v;
  }

  public static void setTaskHelper(VaultSyncTask task, BroadcastHelper v) {
    task.broadcastHelper = v;
  }

  public static void setSession(VaultSyncTask task, MainIntents v) {
    task.vaultFlowController = v;
  }
}
