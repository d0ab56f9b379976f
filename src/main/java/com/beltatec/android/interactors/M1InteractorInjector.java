/*
 * Static setters that write M1Interactor's five injected fields directly. login uses api and
 * context on every request and storage on every response. It uses verifier only on a 200 and
 * lockoutHandler only on failures that lead to a soft logout.
 */
package com.beltatec.android.interactors;

import android.content.Context;

import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.SoftLogoutHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;

public final class M1InteractorInjector {
  public static void setContext(M1Interactor instance, Context context) {
    instance.context = context;
  }

  public static void setVerifier(M1Interactor instance, NativeHelper verifier) {
    instance.verifier = verifier;
  }

  public static void setLockoutHandler(M1Interactor instance, SoftLogoutHelper lockoutHandler) {
    instance.lockoutHandler = lockoutHandler;
  }

  public static void setStorage(M1Interactor instance, AppPreferences storage) {
    instance.storage = storage;
  }

  public static void setApi(M1Interactor instance, NetworkService api) {
    instance.api = api;
  }
}
