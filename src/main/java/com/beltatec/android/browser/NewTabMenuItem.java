package com.beltatec.android.browser;

import com.beltatec.android.R;
import com.beltatec.android.adapter.MenuAdapter.MenuActionListener;

/**
 * First row of the browser menu: find in page (MenuActionListener.refreshMenu).
 */
public class NewTabMenuItem extends BrowserMenuItem {

    public NewTabMenuItem(MenuActionListener listener) {
        super(listener);
    }

    @Override
    public int getTitle() {
        return R.string.browser_find_in_page;
    }

    @Override
    public void activate() {
        listener.refreshMenu();
    }
}
