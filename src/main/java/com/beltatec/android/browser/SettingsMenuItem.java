package com.beltatec.android.browser;

import android.content.DialogInterface;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.adapter.MenuAdapter.MenuActionListener;
import com.beltatec.android.preferences.AppPreferences;

/**
 * Row of the browser menu: default search engine (MenuActionListener.setConfirmListener). The
 * engine picked in the list is stored as the one the address bar searches with.
 */
public class SettingsMenuItem extends BrowserMenuItem {

    AppPreferences preferences;

    public SettingsMenuItem(MenuActionListener listener) {
        super(listener);
        BaseApplication.getComponent().inject(this);
    }

    @Override
    public int getTitle() {
        return R.string.change_default_search_engine;
    }

    @Override
    public void activate() {
        listener.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preferences.setRememBrowserSearchEngine(which);
                dialog.dismiss();
            }
        });
    }
}
