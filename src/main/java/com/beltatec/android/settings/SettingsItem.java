/*
 * Base for each settings row. Only the title is abstract, and every other hook is a no-op or
 * returns a fixed default: visible, not hidden, no dialog, no toggle, empty summary, colour zero.
 * A subclass overrides just the behaviour it offers.
 */
package com.beltatec.android.settings;

import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

import com.beltatec.android.views.BeltatecProgressView;

public abstract class SettingsItem {
    public abstract String getTitle();

    public void onToggle(Context context, SwitchCompat switchMaterial) {}

    public void onClick2(Context context) {}
    public void onConfirm(Context context, BeltatecProgressView progressView) {}

    public void onCheckedChange(boolean is_checked) {}

    public boolean isVisible() { return true; }

    public boolean hasDialog() { return false; }

    public boolean isHidden() { return false; }

    public boolean isToggle() { return false; }

    public boolean isDestructive() { return false; }

    public String getSummary() { return ""; }

    public int getIconColor() { return 0; }

    public boolean isChecked() { return false; }

    public void onAction() {}
}
