/*
 * Static setter that writes LoginChangedInteractor's api field, which checkLoginChanged calls on
 * every subscription.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.NetworkService;

public final class LoginChangedInteractorInjector {
  public static void setApi(LoginChangedInteractor instance, NetworkService api) {
    instance.api = api;
  }
}
