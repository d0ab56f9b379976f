package com.beltatec.android.browser;

import android.net.Uri;

/**
 * The search engines the address bar can use; the index is the value stored with
 * AppPreferences.setRememBrowserSearchEngine.
 */
public final class SearchEngines {

    private static final String[] NAMES = {"Google", "DuckDuckGo"};
    private static final String[] SEARCH_URLS = {
        "https://www.google.com/search?q=",
        "https://duckduckgo.com/?q="
    };

    private SearchEngines() {
    }

    public static CharSequence[] getEngineNames() {
        return NAMES.clone();
    }

    /**
     * @return the URL searching the given text with the engine of that index (the first engine
     * for an unknown index)
     */
    public static String getSearchUrl(int engine, String query) {
        int index = engine >= 0 && engine < SEARCH_URLS.length ? engine : 0;
        return SEARCH_URLS[index] + Uri.encode(query);
    }
}
