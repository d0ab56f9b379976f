/*
 * Static setter that assigns FeedbackInteractor's package-visible apiService field directly.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.NetworkService;

public final class FeedbackInteractorInjector {
  public static void setApiService(FeedbackInteractor instance, NetworkService v) {
    instance.apiService = v;
  }
}
