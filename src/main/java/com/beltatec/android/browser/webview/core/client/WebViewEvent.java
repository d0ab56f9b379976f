package com.beltatec.android.browser.webview.core.client;

/**
 * Page events a web view reports beside loading progress.
 */
public enum WebViewEvent {
    /** The new page became visible. */
    PAGE_VISIBLE,
    /** The main frame failed to load. */
    LOAD_ERROR
}
