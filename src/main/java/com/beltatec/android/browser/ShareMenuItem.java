/*
 * Menu row titled with the clear-browsing-data string. Activating it only calls the listener's
 * closeMenu and clears nothing itself.
 */
package com.beltatec.android.browser;

import com.beltatec.android.R;
import com.beltatec.android.adapter.MenuAdapter.MenuActionListener;

/**
 * Row of the browser menu: clear browsing data (MenuActionListener.closeMenu).
 */
public class ShareMenuItem extends BrowserMenuItem {

    public ShareMenuItem(MenuActionListener listener) {
        super(listener);
    }

    @Override
    public int getTitle() {
        return R.string.clear_browsing_data;
    }

    @Override
    public void activate() {
        listener.closeMenu();
    }
}
