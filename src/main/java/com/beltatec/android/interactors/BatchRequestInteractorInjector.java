/*
 * Static setter that assigns BatchRequestInteractor's package-visible apiService field directly.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.NetworkService;

public final class BatchRequestInteractorInjector {
  public static void setApiService(BatchRequestInteractor instance, NetworkService v) {
    instance.apiService = v;
  }
}
