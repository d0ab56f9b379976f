/*
 * Menu row titled with the report-broken-autofill string. Activating it only calls the listener's
 * onMenuDismissed, and it keeps no state of its own.
 */
package com.beltatec.android.browser;

import com.beltatec.android.R;
import com.beltatec.android.adapter.MenuAdapter.MenuActionListener;

/**
 * Row of the browser menu: report broken autofill (MenuActionListener.onMenuDismissed).
 */
public class CertificateMenuItem extends BrowserMenuItem {

    public CertificateMenuItem(MenuActionListener listener) {
        super(listener);
    }

    @Override
    public int getTitle() {
        return R.string.report_broken_autofill;
    }

    @Override
    public void activate() {
        listener.onMenuDismissed();
    }
}
