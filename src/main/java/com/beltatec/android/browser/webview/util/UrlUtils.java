package com.beltatec.android.browser.webview.util;

import android.net.Uri;

import com.beltatec.android.browser.SearchEngines;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.preferences.AppPreferences;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL helpers of the in-app browser's address bar.
 */
public final class UrlUtils {

    /**
     * Splits an address: group 2 scheme, 5 user, 7 host, 8 port, 9 path, query and fragment.
     */
    public static final Pattern urlPattern = Pattern.compile(
            "^(([a-zA-Z][a-zA-Z0-9+.\\-]*)(://))?(([^:@/?#\\s]+)(:[^@/?#\\s]*)?@)?([^:@/?#\\s]+)(:\\d+)?([/?#]\\S*)?$");

    private static final Pattern schemePattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.\\-]*://\\S+$");

    private static final String[] redirectParameters = {"url", "q", "u", "target", "dest", "redirect"};

    private UrlUtils() {
    }

    public static boolean startsWithHttp(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * @return true for text that already names a scheme (https://…, file://…, about:…, data:…)
     */
    public static boolean isAbsoluteUrl(String text) {
        if (text == null) {
            return false;
        }
        String trimmed = text.trim();
        String lower = trimmed.toLowerCase(Locale.ROOT);
        return schemePattern.matcher(trimmed).matches()
                || lower.startsWith("about:") || lower.startsWith("data:") || lower.startsWith("javascript:");
    }

    /**
     * Trims the address and writes its scheme in lower case.
     */
    public static String normalizeUrl(String url) {
        return Uri.parse(url.trim()).normalizeScheme().toString();
    }

    /**
     * Turns what the user typed into an address: a host name (with optional path) gets https://,
     * anything else is searched with the search engine the user chose.
     */
    public static String resolveUrl(AppPreferences preferences, String text) {
        String trimmed = text == null ? "" : text.trim();
        if (looksLikeHost(trimmed)) {
            return normalizeUrl("https://" + trimmed);
        }
        return SearchEngines.getSearchUrl(preferences.getRememBrowserSearchEngine(), trimmed);
    }

    /**
     * @return true for a link that only wraps another address in one of its parameters
     * (such as https://www.google.com/url?q=https://example.com)
     */
    public static boolean isRedirect(String url) {
        return findRedirectTarget(url) != null;
    }

    /**
     * @return the address a redirect link wraps, or the link itself
     */
    public static String unwrapRedirect(String url) {
        String target = findRedirectTarget(url);
        return target != null ? target : url;
    }

    private static String findRedirectTarget(String url) {
        if (!startsWithHttp(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (path == null || !(path.equals("/url") || path.toLowerCase(Locale.ROOT).contains("redirect"))) {
            return null;
        }
        for (String name : redirectParameters) {
            String target = uri.getQueryParameter(name);
            if (startsWithHttp(target)) {
                return target;
            }
        }
        return null;
    }

    private static boolean looksLikeHost(String text) {
        if (StringUtils.isNullOrEmpty(text) || text.contains(" ")) {
            return false;
        }
        Matcher matcher = urlPattern.matcher(text);
        if (!matcher.matches()) {
            return false;
        }
        String host = matcher.group(7);
        return host.equalsIgnoreCase("localhost") || (host.contains(".") && !host.startsWith(".") && !host.endsWith("."));
    }
}
