package com.beltatec.android.browser;

import androidx.annotation.StringRes;

import com.beltatec.android.adapter.MenuAdapter.MenuActionListener;

/**
 * One row of the browser's overflow menu (adapter.MenuAdapter). A click calls activate(), or
 * flips the check mark of a checkable row.
 */
public abstract class BrowserMenuItem {

    protected final MenuActionListener listener;
    private boolean checked;

    protected BrowserMenuItem(MenuActionListener listener) {
        this.listener = listener;
    }

    @StringRes
    public abstract int getTitle();

    public boolean isCheckable() {
        return false;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public abstract void activate();
}
