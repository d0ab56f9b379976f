/*
 * Sets IntroPriceHelper's package-private dependency fields from outside. Setter names differ from
 * the fields they fill: setConfig fills broadcastHelper, setStore fills paymentsHelper,
 * setRepository fills prefs and setAccount fills vaultFlowController.
 */
package com.beltatec.android.helper;

import android.content.Context;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.inject.MainIntents;

public final class FeatureInjector {
  public static void setConfig(IntroPriceHelper injected, BroadcastHelper value) {
    injected.broadcastHelper = value;
  }

  public static void setContext(IntroPriceHelper injected, Context value) {
    injected.context = value;
  }

  public static void setStore(IntroPriceHelper injected, FeatureStore value) {
    injected.paymentsHelper = value;
  }

  public static void setRepository(IntroPriceHelper injected, AppPreferences value) {
    injected.prefs = value;
  }

  public static void setAccount(IntroPriceHelper injected, MainIntents value) {
    injected.vaultFlowController = value;
  }
}
