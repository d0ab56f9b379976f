/*
 * Static setter that writes LoginTokenInteractor's api field, used by fetchToken.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.NetworkService;

public final class LoginTokenInteractorInjector {
  public static void setApi(LoginTokenInteractor instance, NetworkService api) {
    instance.api = api;
  }
}
