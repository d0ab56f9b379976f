/*
 * Presenter for an in-app browser. It creates and tracks tabs through the tab manager, builds the
 * overflow menu, and renders a WebView's SSL certificate as an HTML-formatted dialog. It also
 * switches the user agent for desktop mode and works out the start URL from an incoming intent.
 * Dialogs are shown and dismissed under one key, this class's name, so dismissDialog addresses
 * whatever showDialog registered under that key.
 */
package com.beltatec.android.presenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.adapter.MenuAdapter;
import com.beltatec.android.adapter.MenuAdapter.MenuActionListener;
import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.browser.BrowserMenuItem;
import com.beltatec.android.browser.CertificateMenuItem;
import com.beltatec.android.browser.DesktopModeMenuItem;
import com.beltatec.android.browser.NewTabMenuItem;
import com.beltatec.android.browser.SettingsMenuItem;
import com.beltatec.android.browser.ShareMenuItem;
import com.beltatec.android.browser.webview.WebkitView;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.helper.DeepLinkHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.inject.BrowserIntents;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.interactors.LoginTokenInteractor;
import com.beltatec.android.model2.WebViewTab;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.views.BrowserActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class BrowserPresenter {
  @Inject LoginIntents launcher;
  @Inject BrowserIntents tabIntents;
  @Inject BrowserHelper tabManager;
  @Inject AppPreferences userSession;
  @Inject DialogManager dialogManager;
  @Inject Context context;
  @Inject NativeHelper settingsStore;
  @Inject DeepLinkHelper urlResolver;

  public BrowserPresenter() {
    BaseApplication.getComponent().inject(this);
  }

  public boolean hasSessionToken() {
    return !StringUtils.isNullOrEmpty(userSession.getCookie());
  }

  public Intent createLoginIntent() {
    return launcher.createLoginIntent(false);
  }

  public Intent createNewTabIntent() {
    return tabIntents.createTabsIntent();
  }

  /**
   * A random UUID becomes the tab id, so each new tab gets a fresh key; the caller keeps the
   * returned id to find or close the tab later.
   */
  public String openTab(final WebkitView webView, final String url, final boolean desktopMode) {
    String id = UUID.randomUUID().toString();
    tabManager.addTab(id, webView, url, desktopMode);
    return id;
  }

  /**
   * Unlike openTab, this reuses an id the caller already holds instead of generating one, and
   * registers the WebView under it.
   */
  public void restoreTab(String tabId, final WebkitView webView, final String url, final boolean desktopMode) {
    tabManager.registerTab(tabId, webView, url, desktopMode);
  }

  public String getCurrentTabId() {
    return tabManager.getCurrentTabId();
  }

  public void closeTab(String id) {
    tabManager.removeTab(id);
  }

  public WebViewTab getTab(String id) {
    return tabManager.getTab(id);
  }

  public void closeAllTabs() {
    tabManager.closeAllTabs();
  }

  public int getTabCount() {
    return tabManager.getTabCount();
  }

  /**
   * The argument is looked up as a tab id through getTab; a null or empty value returns false
   * without consulting the tab manager.
   */
  public boolean hasTab(String url) {
    return !StringUtils.isNullOrEmpty(url) && tabManager.getTab(url) != null;
  }

  public void showDialog(Dialog dialog) {
    dialogManager.show(BrowserPresenter.class.getName(), dialog);
  }

  public void dismissDialog() {
    dialogManager.dismiss(BrowserPresenter.class.getName());
  }

  /**
   * Menu order is fixed: new tab, desktop mode (pre-checked from the flag), share, certificate,
   * settings. The same listener receives the action of every item and is also handed to the
   * adapter.
   */
  public MenuAdapter buildBrowserMenu(final MenuActionListener listener, final boolean isDesktopModeChecked) {
    List<BrowserMenuItem> browserMenuItems = new ArrayList<>();
    browserMenuItems.add(new NewTabMenuItem(listener));
    browserMenuItems.add(new DesktopModeMenuItem(listener, isDesktopModeChecked));
    browserMenuItems.add(new ShareMenuItem(listener));
    browserMenuItems.add(new CertificateMenuItem(listener));
    browserMenuItems.add(new SettingsMenuItem(listener));
    return new MenuAdapter(listener, browserMenuItems);
  }

  public int getSessionFlag() {
    // Gives 1 only when the stored value is exactly 1; any other value, such as 2 or -1, gives 0.
    return userSession.getRememBrowserSearchEngine() == 1 ? 1 : 0;
  }

  /**
   * The certificate is read from the WebView when the builder is created, so the dialog shows the
   * certificate of the page loaded at that moment.
   */
  public AlertDialog.Builder buildCertificateDialog(final BrowserActivity activity, final WebView webView) {
    return new AlertDialog.Builder(activity)
        .setTitle(R.string.browser_certificate_viewer)
        .setMessage(formatCertificate(webView.getCertificate()))
        .setCancelable(true);
  }

  /**
   * Builds HTML rows of bold labels followed by plain values, with an extra break between the
   * issued-to, issued-by and validity sections; a null certificate yields a plain localized
   * message instead.
   */
  private Spanned formatCertificate(SslCertificate sslCertificate) {
    if (sslCertificate != null) {
      StringBuilder sb = new StringBuilder();
      appendRow(sb, context.getString(R.string.issued_to), true);
      appendRow(sb, context.getString(R.string.common_name), true);
      appendRow(sb, sslCertificate.getIssuedTo().getCName(), false);
      appendRow(sb, context.getString(R.string.organizational_unit), true);
      appendRow(sb, sslCertificate.getIssuedTo().getUName(), false);
      sb.append("<br/>");
      appendRow(sb, context.getString(R.string.issued_by), true);
      appendRow(sb, context.getString(R.string.common_name), true);
      appendRow(sb, sslCertificate.getIssuedBy().getCName(), false);
      appendRow(sb, context.getString(R.string.organization), true);
      appendRow(sb, sslCertificate.getIssuedBy().getOName(), false);
      sb.append("<br/>");
      appendRow(sb, context.getString(R.string.validity_period), true);
      // Uses the default date style of the default locale for both validity dates.
      DateFormat date = SimpleDateFormat.getDateInstance();
      appendRow(sb, context.getString(R.string.issued_on), true);
      appendRow(sb, date.format(sslCertificate.getValidNotBeforeDate()), false);
      appendRow(sb, context.getString(R.string.expires_on), true);
      appendRow(sb, date.format(sslCertificate.getValidNotAfterDate()), false);
      // The flag-taking fromHtml overload exists from API 24 (N); older releases fall back to the
      // single-argument form.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        return Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY);
      } else {
        return Html.fromHtml(sb.toString());
      }
    } else {
      return new SpannableString(context.getString(R.string.browser_no_certificate_available));
    }
  }

  /**
   * Always starts from the default user agent, so turning desktop mode off restores the stock
   * string rather than the one currently set on the WebView.
   */
  public static void applyUserAgent(Context context, final WebView wv, final boolean isDesktopModeChecked) {
    String originalUserAgent = WebSettings.getDefaultUserAgent(context.getApplicationContext());
    String desktopUserAgent = originalUserAgent;
    if (isDesktopModeChecked) {
      // Removes a whitespace character, the "Android" token and everything up to the next
      // semicolon; for example "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit" becomes
      // "Mozilla/5.0 (Linux; K) AppleWebKit".
      desktopUserAgent = desktopUserAgent.replaceAll("\\sAndroid.+?;", "");
      desktopUserAgent = desktopUserAgent.replaceAll("Mobile Safari", "Safari");
    }
    wv.getSettings().setUserAgentString(desktopUserAgent);
  }

  /**
   * Precedence is the intent's data URI, then the "url" string extra, otherwise null. A data URI
   * that maps to a route is rewritten to that route with a login token appended; one with no route
   * is returned unchanged.
   */
  public String resolveUrl(Intent intent) {
    if (intent.getData() != null) {
      String url = intent.getData().toString();
      String route = urlResolver.getRoute(url);
      if (!StringUtils.isNullOrEmpty(route)) {
        // toBlocking().first() makes the calling thread wait for the token fetch's first emission,
        // and it throws if the observable completes without emitting.
        String token = (String) new LoginTokenInteractor().fetchToken().toBlocking().first();
        if (!StringUtils.isNullOrEmpty(token)) {
          // The token is appended with no separator: route "x?t=" plus token "abc" gives
          // "x?t=abc"; an empty token leaves the route as it is.
          route += token;
        }
        return route;
      } else {
        return url;
      }
    } else if (!StringUtils.isNullOrEmpty(intent.getStringExtra("url"))) {
      return intent.getStringExtra("url");
    }
    return null;
  }

  /**
   * Bold rows wrap the text in <b> tags; every row, bold or not, ends with a line break.
   */
  private void appendRow(StringBuilder sb, String string, boolean isBold) {
    if (isBold) {
      sb.append("<b>" + string + "</b>");
    } else {
      sb.append(string);
    }
    sb.append("<br/>");
  }
}
