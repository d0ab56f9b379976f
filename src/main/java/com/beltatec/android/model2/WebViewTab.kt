/*
 * Holds a tab's web view and desktop-mode flag, both reassignable after construction.
 */
package com.beltatec.android.model2

import com.beltatec.android.browser.webview.WebkitView

class WebViewTab(webView: WebkitView, isInDesktopMode: Boolean) {
    var webView: WebkitView = webView
    var isInDesktopMode: Boolean = isInDesktopMode
}
