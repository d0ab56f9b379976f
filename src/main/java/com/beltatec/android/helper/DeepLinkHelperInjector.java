/*
 * Sets DeepLinkHelper's two package-private dependency fields from outside; its constructor reads
 * the base URL provider right after injection.
 */
package com.beltatec.android.helper;

import com.beltatec.android.preferences.NetworkService;

public final class DeepLinkHelperInjector {
  public static void setSessionManager(DeepLinkHelper injected, NativeHelper value) {
    injected.sessionManager = value;
  }

  public static void setBaseUrlProvider(DeepLinkHelper injected, NetworkService value) {
    injected.baseUrlProvider = value;
  }
}
