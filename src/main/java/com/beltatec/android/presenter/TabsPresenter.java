/*
 * Serves the tab-switcher screen. It turns the tab manager's entries into display models, allows a
 * new tab only while fewer than ten are open, and builds intents for opening a URL, a new tab or
 * the acknowledgements screen. It records the current email at construction so a caller can later
 * compare it through isUserUnchanged and refresh it through refreshUserId.
 */
package com.beltatec.android.presenter;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.inject.AcknowledgementsIntents;
import com.beltatec.android.inject.BrowserIntents;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.model.BrowserTabModel;
import com.beltatec.android.model2.WebViewTab;
import com.beltatec.android.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

public class TabsPresenter {

  @Inject BrowserIntents tabIntentSource;
  @Inject Context context;
  @Inject LoginIntents launcher;
  @Inject AcknowledgementsIntents serviceIntents;
  @Inject AppPreferences userSession;
  @Inject BrowserHelper tabManager;
  /**
   * Email captured at construction or by refreshUserId or setUserId, and compared against the live
   * session value.
   */
  private String userId;


  public TabsPresenter() {
    BaseApplication.getComponent().inject(this);
    userId = userSession.getCurrentEmailAddress();
  }

  public Intent createUrlIntent(String url) {
    return tabIntentSource.createTabIntent(url);
  }

  public Intent createHomeIntent() {
    return tabIntentSource.createNewTabIntent();
  }

  public Intent createSettingsIntent() {
    return serviceIntents.createAcknowledgementsIntent();
  }

  public WebViewTab getTab(String id) {
    return tabManager.getTab(id);
  }

  /**
   * Creates one model per tab entry, in the order getTabs yields them. The entry key is stored as
   * the model's URL, and the title falls back to the page URL when empty. The selected flag
   * carries the desktop-mode state, not which tab is current.
   */
  public ArrayList<BrowserTabModel> getTabModels() {
    ArrayList<BrowserTabModel> models = new ArrayList<>();
    for (Map.Entry<String, WebViewTab> entry : tabManager.getTabs()) {
      BrowserTabModel tab = new BrowserTabModel();
      tab.setUrl(entry.getKey());
      WebView webView = entry.getValue().getWebView();
      tab.setTitle(StringUtils.isNullOrEmpty(webView.getTitle()) ?
          webView.getUrl() :
          webView.getTitle());
      tab.setSelected(entry.getValue().isInDesktopMode());
      models.add(tab);
    }
    return models;
  }

  /**
   * Nine open tabs still allow another; at ten or more this returns false.
   */
  public boolean canOpenTab() {
    return tabManager.getTabCount() < 10;
  }

  public void closeTab(String id) {
    tabManager.closeTab(id);
  }

  public String getCurrentTabId() {
    return tabManager.getCurrentTabId();
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void refreshUserId() {
    this.userId = userSession.getCurrentEmailAddress();
  }

  public boolean isUserUnchanged() {
    // Calls equals on the stored value, so userId must be non-null; a null current email simply
    // compares unequal.
    return userId.equals(userSession.getCurrentEmailAddress());
  }
}
