/*
 * Static setters that write each dependency into the matching field of a LoginPresenter, without
 * running its constructor or the application component.
 */
package com.beltatec.android.presenter;

import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.preferences.AppPreferences;

public final class LoginPresenterInjector {
  public static void setReceiverRegistrar(LoginPresenter instance, BroadcastHelper receiverRegistrar) {
    instance.receiverRegistrar = receiverRegistrar;
  }

  public static void setDialogManager(LoginPresenter instance, DialogManager dialogManager) {
    instance.dialogManager = dialogManager;
  }

  /**
   * The KeyringHelper set here is the store that isSoftLogoutNeeded reads and clearSession
   * modifies.
   */
  public static void setDataStore(LoginPresenter instance, KeyringHelper dataStore) {
    instance.dataStore = dataStore;
  }

  public static void setSettingsStore(LoginPresenter instance, NativeHelper settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void setUserSession(LoginPresenter instance, AppPreferences userSession) {
    instance.userSession = userSession;
  }
}
