package com.beltatec.android.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.browser.webview.WebkitView;
import com.beltatec.android.filling.webview.AutofillJavascriptInterface;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.model2.SavedTab;
import com.beltatec.android.model2.WebViewTab;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.presenter.BrowserPresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tabs of the in-app browser, keyed by tab id, and the browser data stored on the device.
 * Open tabs are remembered per user in AppPreferences (id, address, desktop mode), so the tabs
 * read back by init() come back after a restart; their web views are made when a screen asks
 * for them. Web view work always runs on the main thread.
 */
public class BrowserHelper {

    Context context;
    AppPreferences vaultLockHelper;
    AutofillJavascriptInterface autofillJavascriptInterface;

    private final Map<String, WebViewTab> tabs = new LinkedHashMap<>();
    private final Map<String, SavedTab> savedTabs = new LinkedHashMap<>();
    private String currentTabId;

    public BrowserHelper() {
        BaseApplication.getComponent().inject(this);
    }

    /**
     * Reads the tabs the user left open.
     */
    public synchronized void init() {
        for (SavedTab savedTab : vaultLockHelper.getRememBrowserUrls()) {
            if (!tabs.containsKey(savedTab.getUuid())) {
                savedTabs.put(savedTab.getUuid(), savedTab);
            }
        }
    }

    /**
     * Closes every tab, clearing cookies, web storage and cache, and lets go of the autofill bridge (at logout).
     */
    public void reset() {
        closeAllTabs();
        autofillJavascriptInterface.setContext(null);
        autofillJavascriptInterface.setListener(null);
    }

    /**
     * Adds a new tab and makes it the current one.
     */
    public synchronized void addTab(String id, WebkitView webView, String url, boolean desktopMode) {
        tabs.put(id, new WebViewTab(webView, desktopMode));
        savedTabs.remove(id);
        currentTabId = id;
        if (!StringUtils.isNullOrEmpty(url)) {
            vaultLockHelper.addRememBrowserUrl(id, url, desktopMode);
        }
    }

    /**
     * Stores the view, address and mode a tab shows now (adding the tab if it was removed) and
     * makes it the current one.
     */
    public synchronized void registerTab(String id, WebkitView webView, String url, boolean desktopMode) {
        WebViewTab tab = tabs.get(id);
        if (tab == null) {
            tabs.put(id, new WebViewTab(webView, desktopMode));
        } else {
            tab.setWebView(webView);
            tab.setInDesktopMode(desktopMode);
        }
        savedTabs.remove(id);
        currentTabId = id;
        if (!StringUtils.isNullOrEmpty(url)) {
            vaultLockHelper.replaceRememBrowserUrl(id, url, desktopMode);
        }
    }

    public synchronized String getCurrentTabId() {
        return currentTabId;
    }

    /**
     * Takes a tab out of the list while a screen shows its view; the view stays alive and the tab
     * stays remembered.
     */
    public synchronized void removeTab(String id) {
        tabs.remove(id);
        savedTabs.remove(id);
    }

    /**
     * Closes a tab: it is forgotten and its view destroyed unless a screen still shows it.
     */
    public void closeTab(String id) {
        WebViewTab tab;
        synchronized (this) {
            tab = tabs.remove(id);
            savedTabs.remove(id);
            vaultLockHelper.removeRememBrowserUrl(id);
            if (id != null && id.equals(currentTabId)) {
                currentTabId = null;
            }
        }
        if (tab != null) {
            List<WebView> views = new ArrayList<>();
            views.add(tab.getWebView());
            releaseViews(views);
        }
    }

    /**
     * @return the tab, its view made now if the tab was only remembered; null for an unknown id
     */
    public synchronized WebViewTab getTab(String id) {
        WebViewTab tab = tabs.get(id);
        if (tab == null && savedTabs.containsKey(id)) {
            tab = restoreTab(savedTabs.remove(id));
        }
        return tab;
    }

    /**
     * Closes every tab and forgets them all, and clears the browsing data: cookies, web storage and cache.
     */
    public void closeAllTabs() {
        List<WebView> views = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, WebViewTab> entry : tabs.entrySet()) {
                views.add(entry.getValue().getWebView());
                vaultLockHelper.removeRememBrowserUrl(entry.getKey());
            }
            for (String id : savedTabs.keySet()) {
                vaultLockHelper.removeRememBrowserUrl(id);
            }
            tabs.clear();
            savedTabs.clear();
            currentTabId = null;
        }
        releaseViews(views);
        clearSession();
        clearCache();
    }

    public synchronized int getTabCount() {
        return tabs.size() + savedTabs.size();
    }

    public synchronized Iterable<Map.Entry<String, WebViewTab>> getTabs() {
        for (SavedTab savedTab : new ArrayList<>(savedTabs.values())) {
            restoreTab(savedTab);
        }
        savedTabs.clear();
        return new ArrayList<>(tabs.entrySet());
    }

    /**
     * Clears what sites keep for a browsing session: cookies and web storage.
     */
    public void clearSession() {
        clearCookies();
        clearStorage();
    }

    public void clearCookies() {
        onMainThread(() -> {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        });
    }

    public void clearStorage() {
        onMainThread(() -> WebStorage.getInstance().deleteAllData());
    }

    /**
     * Clears the web views' cache (shared by all of them).
     */
    public void clearCache() {
        onMainThread(() -> {
            WebView webView = new WebView(context);
            webView.clearCache(true);
            webView.destroy();
        });
    }

    private WebViewTab restoreTab(SavedTab savedTab) {
        WebkitView webView = new WebkitView(context);
        webView.prepare();
        BrowserPresenter.applyUserAgent(context, webView, savedTab.isInDesktopMode());
        webView.loadUrl(savedTab.getUrl());
        WebViewTab tab = new WebViewTab(webView, savedTab.isInDesktopMode());
        tabs.put(savedTab.getUuid(), tab);
        return tab;
    }

    /**
     * Destroys the views no screen shows; a shown view only loses its history, as its screen
     * goes on using it.
     */
    private void releaseViews(final List<WebView> views) {
        onMainThread(() -> {
            for (WebView view : views) {
                if (view.getParent() == null) {
                    view.destroy();
                } else {
                    view.clearHistory();
                }
            }
        });
    }

    private void onMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
