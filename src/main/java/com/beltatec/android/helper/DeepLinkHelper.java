/*
 * Maps known deep-link URIs to web URLs with a freshly fetched login token appended. Only the
 * login URI is registered, and it points at the login page under the injected web base URL.
 */
package com.beltatec.android.helper;

import android.util.ArrayMap;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.interactors.LoginTokenInteractor;

public class DeepLinkHelper {
  private ArrayMap<String, String> routes;

  NativeHelper sessionManager;
  NetworkService baseUrlProvider;

  public DeepLinkHelper() {
    BaseApplication.getComponent().inject(this);

    routes = new ArrayMap<>();
    routes.put("beltatec://login", baseUrlProvider.getWebBaseUrl() + "web/account/login?token=");
  }

  public String resolveDeepLink(String uri) {
    // Null unless the session helper reports initialized and the URI is an exact key.
    if (!sessionManager.isInitialized() || !routes.containsKey(uri)) {
      return null;
    }

    // Blocks the caller until the first token arrives; RxJava's first() throws if the Observable
    // completes empty.
    String token = new LoginTokenInteractor().fetchToken().toBlocking().first();
    return routes.get(uri).concat(token);
  }

  public String getRoute(String uri) {
    return routes.get(uri);
  }
}
