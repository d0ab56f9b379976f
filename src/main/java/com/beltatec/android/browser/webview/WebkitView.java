package com.beltatec.android.browser.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltatec.android.browser.webview.core.client.WebViewCallback;
import com.beltatec.android.browser.webview.core.client.WebViewEvent;

/**
 * The web view of one in-app browser tab. prepare() sets it up for browsing; its page events go
 * to the {@link WebViewCallback} set with setCallback.
 */
public class WebkitView extends WebView {

    private WebViewCallback callback;
    private boolean reloading;

    public WebkitView(Context context) {
        super(context);
    }

    public WebkitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Enables JavaScript and DOM storage (the autofill page script needs both), lets pages lay out
     * at their own width (desktop mode scales the view), and installs the clients that report to
     * the callback.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void prepare() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        setWebViewClient(new PageClient());
        setWebChromeClient(new ChromeClient());
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void reload() {
        reloading = true;
        super.reload();
    }

    private class PageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (callback != null) {
                callback.onPageStarted(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            boolean isReload = reloading;
            reloading = false;
            if (callback != null) {
                callback.onPageFinished(url, isReload);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            if (callback != null) {
                callback.onWebViewEvent(WebViewEvent.PAGE_VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (callback != null && request.isForMainFrame() && request.isRedirect()) {
                // Reported after the redirect is taken, so the callback may load another address
                post(callback::onRedirectRequested);
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (callback != null && request.isForMainFrame()) {
                callback.onWebViewEvent(WebViewEvent.LOAD_ERROR);
            }
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (callback != null) {
                callback.onProgressChanged(newProgress);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (callback != null) {
                callback.onWebMessage(consoleMessage.message());
            }
            return false;
        }
    }
}
