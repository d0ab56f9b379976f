package com.beltatec.android.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.beltatec.android.R;
import com.beltatec.android.browser.webview.util.UrlUtils;
import com.beltatec.android.helper.StringUtils;

import java.util.regex.Matcher;

/**
 * Custom EditText class that extends AppCompatEditText. This allows for us to intercept when the
 * user touches the EditText and override the default setShowSoftInputOnFocus behavior.
 */
public class BrowserAddressInput extends AppCompatEditText {

    private boolean showKeyboardOnFocus = false;
    private BackKeyListener backKeyListener;
    private boolean colorizeAddressText = true;

    private static final String logTag = BrowserAddressInput.class.getSimpleName();

    public interface BackKeyListener {
        boolean onBackKeyPressed();
    }

    public BrowserAddressInput(Context context) {
        this(context, null);
    }

    public BrowserAddressInput(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!showKeyboardOnFocus && event.getAction() == MotionEvent.ACTION_UP) {
            int inputType = getInputType();
            setRawInputType(InputType.TYPE_NULL);
            setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_GO);
            setInputType(inputType);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (backKeyListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return backKeyListener.onBackKeyPressed();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setListener(BackKeyListener listener) {
        this.backKeyListener = listener;
    }

    public void setShowKeyboardOnFocus(boolean showKeyboardOnFocus) {
        this.showKeyboardOnFocus = showKeyboardOnFocus;
    }

    public void setColorizeAddressText(boolean colorizeAddressText) {
        this.colorizeAddressText = colorizeAddressText;
        colorizeUrl();
    }

    /**
     * This method will color the URL text, so we can easily see the url components
     * - scheme + protocol are green, if the site uses https, or else red
     * - from the url the "domain.tld" (webhostname) keeps the default color
     * - all other text is grey
     * The scheme is only colored for URLs that start with "http" (http, https).
     * If no coloring applies, all foreground color spans are removed.
     */
    public void colorizeUrl() {
        Editable text = getText();
        String url = text.toString();
        if (colorizeAddressText) {

            // check the types of schema supported to be colorized
            Matcher matcher = UrlUtils.urlPattern.matcher(url);
            if (matcher.matches()) {

                // this block does the text colorization logic only, if matcher matches and we can do more things with the matched details
                try {
                    String webHostname = matcher.group(7);
                    if (!StringUtils.isNullOrEmpty(webHostname)) {

                        // Webhostname could be found in url
                        // get the index of the hostname in the url
                        int domainHostnameIndex = url.indexOf(webHostname);

                        // colorize the protocol / schema / http / https
                        int protocolLength;
                        if (UrlUtils.startsWithHttp(url)) {
                            protocolLength = 4;
                            boolean https = url.charAt(4) == 's';
                            if (https) protocolLength = 5;
                            text.setSpan(new ForegroundColorSpan(
                                    ContextCompat.getColor(getContext(), https ? R.color.https_green : R.color.error)), 0, protocolLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else {
                            protocolLength = 0;
                        }
                        // colorize the part before the webhostname (behind schema)
                        if (domainHostnameIndex > 0) {
                            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.white_40)), protocolLength, domainHostnameIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        }

                        // colorize the part behind the webhostname (like the following path)
                        if (domainHostnameIndex >= 0 && webHostname.length() + domainHostnameIndex < url.length()) {
                            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.white_40)), domainHostnameIndex + webHostname.length(), url.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        return;
                    }
                } catch (Exception e) {
                    Log.e(logTag, Log.getStackTraceString(e));
                }
            }

        }

        // no coloring applied: clear all currently set FOREGROUND COLOR spans
        ForegroundColorSpan[] os = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan o : os) {
            text.removeSpan(o);
        }
    }

}
