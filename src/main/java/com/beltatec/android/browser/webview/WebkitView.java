package com.beltatec.android.browser.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of one in-app browser tab.
 */
public class WebkitView extends WebView {

    public WebkitView(Context context) {
        super(context);
    }

    public WebkitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
