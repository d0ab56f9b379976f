/*
 * Checkable menu row whose check state is passed on to the listener on every change made after
 * construction.
 */
package com.beltatec.android.browser;

import com.beltatec.android.R;
import com.beltatec.android.adapter.MenuAdapter.MenuActionListener;

/**
 * Checkable row of the browser menu: shows pages as on a desktop (MenuActionListener.setChecked).
 */
public class DesktopModeMenuItem extends BrowserMenuItem {

    public DesktopModeMenuItem(MenuActionListener listener, boolean checked) {
        super(listener);
        // super.setChecked stores the starting state without calling the listener, so building the
        // row reports nothing.
        super.setChecked(checked);
    }

    @Override
    public int getTitle() {
        return R.string.browser_desktop_mode;
    }

    @Override
    public boolean isCheckable() {
        return true;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        listener.setChecked(checked);
    }

    @Override
    public void activate() {
        // Flips the state through the override: an unchecked row becomes checked and
        // listener.setChecked(true) is called.
        setChecked(!isChecked());
    }
}
