/*
 * Static setters that assign InAppProductsInteractor's package-visible fields directly:
 * setProductCache to productCache, setBillingHelper to billingHelper and setApiService to
 * apiService.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.helper.FeatureStore;
import com.beltatec.android.helper.IntroPriceHelper;

public final class InAppProductsInteractorInjector {
  public static void setProductCache(InAppProductsInteractor instance, FeatureStore v) {
    instance.productCache = v;
  }

  public static void setBillingHelper(InAppProductsInteractor instance, IntroPriceHelper v) {
    instance.billingHelper = v;
  }

  public static void setApiService(InAppProductsInteractor instance, NetworkService v) {
    instance.apiService = v;
  }
}
