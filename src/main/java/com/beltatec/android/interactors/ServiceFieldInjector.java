/*
 * Static setters for PurchaseVerifyInteractor's package-visible fields; setPreferences writes the
 * session field and setApiService writes the api field.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;

public final class ServiceFieldInjector {
  public static void setPreferences(PurchaseVerifyInteractor instance, AppPreferences v) {
    instance.session = v;
  }

  public static void setApiService(PurchaseVerifyInteractor instance, NetworkService v) {
    instance.api = v;
  }
}
