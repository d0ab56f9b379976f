package com.beltatec.android.helper;

import android.util.ArrayMap;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.interactors.LoginTokenInteractor;

public class DeepLinkHelper {
  private ArrayMap<String, String> routes;

  SessionManager sessionManager;
  NetworkService baseUrlProvider;

  public DeepLinkHelper() {
    BaseApplication.getComponent().inject(this);

    routes = new ArrayMap<>();
    routes.put("beltatec://login", baseUrlProvider.getBaseUrl() + "web/account/login?token=");
  }

  public String resolveDeepLink(String uri) {
    if (!sessionManager.isLoggedIn() || !routes.containsKey(uri)) {
      return null;
    }

    String token = new LoginTokenInteractor().fetchToken().i().a();
    return routes.get(uri).concat(token);
  }

  public String getRoute(String uri) {
    return routes.get(uri);
  }
}
