/*
 * Static setters fill each of SoftLogoutLoginController's five @Inject fields from its own
 * package, for Dagger members injection. Each only assigns its argument, so order does not matter
 * and null is stored as given.
 */
package com.beltatec.android.presenter;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.LoginService;
import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.helper.NativeHelper;

public final class SoftLogoutLoginControllerInjector {
  public static void setBrowserStorage(SoftLogoutLoginController instance,
      BrowserHelper browserStorage) {
    instance.browserStorage = browserStorage;
  }

  public static void setAccountDatabase(SoftLogoutLoginController instance,
      KeyringHelper accountDatabase) {
    instance.accountDatabase = accountDatabase;
  }

  /**
   * setApi fills the NativeHelper used for the passphrase check, while setAuthApi fills the
   * LoginService that performs the login itself.
   */
  public static void setApi(SoftLogoutLoginController instance, NativeHelper api) {
    instance.api = api;
  }

  public static void setPreferences(SoftLogoutLoginController instance,
      AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void setAuthApi(SoftLogoutLoginController instance, LoginService authApi) {
    instance.authApi = authApi;
  }
}
