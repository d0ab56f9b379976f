/*
 * Static setter that writes KibanaEventInteractor's api field, the service that both send branches
 * call.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.NetworkService;

public final class KibanaEventInteractorInjector {
  public static void setApi(KibanaEventInteractor instance, NetworkService api) {
    instance.api = api;
  }
}
