package com.beltatec.android.browser.webview.core.client;

/**
 * Receives the page events of a {@link com.beltatec.android.browser.webview.WebkitView}.
 */
public interface WebViewCallback {

    void onProgressChanged(int newProgress);

    void onPageStarted(String url);

    void onPageFinished(String url, boolean isReload);

    /**
     * The server answered the main-frame request with a redirect.
     */
    void onRedirectRequested();

    void onWebViewEvent(WebViewEvent event);

    /**
     * A message the page wrote to its console.
     */
    void onWebMessage(String message);
}
