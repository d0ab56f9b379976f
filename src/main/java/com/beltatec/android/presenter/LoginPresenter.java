/*
 * Answers login-screen questions from session storage: whether a session cookie exists, whether
 * the keyring still holds both values for the current email, and whether a soft login is active.
 * It also forwards broadcast receiver registration. Dialogs and popups are shown under one key,
 * this class's name, so both kinds share the slot that dismissDialog clears.
 */
package com.beltatec.android.presenter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.PopupWindow;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.preferences.AppPreferences;

import javax.inject.Inject;

public class LoginPresenter {
  @Inject BroadcastHelper receiverRegistrar;
  @Inject DialogManager dialogManager;
  @Inject KeyringHelper dataStore;
  @Inject NativeHelper settingsStore;
  @Inject AppPreferences userSession;

  public LoginPresenter() {
    BaseApplication.getComponent().inject(this);
  }

  public String getSessionToken() {
    return userSession.getCookie();
  }

  public boolean hasSessionToken() {
    return !StringUtils.isNullOrEmpty(getSessionToken());
  }

  /**
   * Removes only the keyring entry for the current email; the cookie and the soft-login flag are
   * left as they are.
   */
  public void clearSession() {
    dataStore.remove(userSession.getCurrentEmailAddress());
  }

  /**
   * Returns true when a cookie and an email are present but either keyring value for that email is
   * null or empty, and also when reading throws; with no cookie or no email it returns false.
   * Example: cookie set, primary value present, secondary value empty gives true.
   */
  public boolean isSoftLogoutNeeded() {
    try {
      if (!StringUtils.isNullOrEmpty(getSessionToken())
          && !StringUtils.isNullOrEmpty(userSession.getCurrentEmailAddress())) {
        return StringUtils.isNullOrEmpty(dataStore.getValue(userSession.getCurrentEmailAddress())) ||
            StringUtils.isNullOrEmpty(dataStore.getSecondaryValue(userSession.getCurrentEmailAddress()));
      }
      return false;
    } catch (Exception e) {
      Log.e("LoginActivityPresenter",
          "Forced a user soft logout because their AndroidKeystore key no longer exists");
      return true;
    }
  }

  public boolean isSessionActive() {
    return userSession.isSoftLogin();
  }

  /**
   * Only clears the soft-login flag; isEncrypt is not read.
   */
  public void resetLoginState(boolean isEncrypt) {
    userSession.setSoftLogin(false);
  }

  /**
   * Returns the style resource id of the stored theme.
   */
  public int getSessionStatus() {
    return userSession.getTheme().getStyleResId();
  }

  public boolean hasSavedCredentials() {
    return settingsStore.isInitialized();
  }

  public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    receiverRegistrar.registerReceiver(receiver, filter);
  }

  public void unregisterReceiver(BroadcastReceiver receiver) {
    receiverRegistrar.unregisterReceiver(receiver);
  }

  public void showDialog(Dialog dialog) {
    dialogManager.show(LoginPresenter.class.getName(), dialog);
  }

  public void showPopup(PopupWindow popupWindow) {
    dialogManager.show(LoginPresenter.class.getName(), popupWindow);
  }

  public void dismissDialog() {
    dialogManager.dismiss(LoginPresenter.class.getName());
  }
}
