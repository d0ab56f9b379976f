/*
 * Static setters that write LoginInteractor's four injected fields directly. login uses api and
 * context on every subscription, storage on a 200, and accountCleaner on a 404 or on a 401 when
 * clearOnInvalidEmail is set.
 */
package com.beltatec.android.interactors;

import android.content.Context;

import com.beltatec.android.helper.SoftLogoutHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;

public final class LoginInteractorInjector {
  public static void setContext(LoginInteractor instance, Context context) {
    instance.context = context;
  }

  public static void setStorage(LoginInteractor instance, AppPreferences storage) {
    instance.storage = storage;
  }

  public static void setApi(LoginInteractor instance, NetworkService api) {
    instance.api = api;
  }

  public static void setAccountCleaner(LoginInteractor instance, SoftLogoutHelper accountCleaner) {
    instance.accountCleaner = accountCleaner;
  }
}
