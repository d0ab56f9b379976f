/*
 * Auto-lock row whose summary names the stored timeout, using two resource arrays of titles and
 * values paired by index. Clicking shows a timeout dialog created once in the constructor.
 * Building the summary may also rewrite the stored timeout in preferences.
 */
package com.beltatec.android.settings;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.dialog.AutolockTimeoutDialog;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.views.BaseActivity;

import javax.inject.Inject;

public class TimeoutSettingsItem extends SettingsItem
{
    private final String tag = "ChangeTimeoutSettingsItem";
    private String[] timeoutTitles;
    private int[] timeoutValues;

    @Inject
    Context context;

    @Inject
    AppPreferences settingsStore;

    private AutolockTimeoutDialog timeoutDialog;

    @Inject
    ThemeHelper themeHelper;

    public TimeoutSettingsItem() {
            // Injection must come first because the next two lines read resources through the
            // injected context.
            BaseApplication.getComponent().inject(this);
            timeoutTitles = context.getResources().getStringArray(R.array.timeout_item_titles);
            timeoutValues = context.getResources().getIntArray(R.array.timeout_item_values);
            timeoutDialog = new AutolockTimeoutDialog();
    }

    @Override
    public boolean hasDialog() { return true; }

    @Override
    public void onClick2(Context context) {
            timeoutDialog.show(((BaseActivity)context).getFragmentManager(), tag);
    }

    @Override
    public String getSummary() {
        return getTimeoutName();
    }

    @Override
    public int getIconColor() {
        return ContextCompat.getColor(context, themeHelper.getTextColorRes());
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.autolock);
    }

    /**
     * With lock-on-pause set, any timeout other than the first value is replaced by the first.
     * Otherwise an exact match returns its title, and failing that, the first larger value in
     * array order is saved and its title returned. For values 0, 60, 300 and a stored 120, the
     * second loop stops at 300. If no value is larger, nothing is saved and the empty string is
     * returned.
     */
    private String getTimeoutName() {
        int timeout = settingsStore.getInitTimeout();
        boolean enabled = settingsStore.isLockOnPause();

        // When the flag is set, the timeout is forced to the first option
        if(enabled && timeout != timeoutValues[0]) {
            settingsStore.setInitTimeout(timeoutValues[0]);
            return timeoutTitles[0];
        }

        for(int i = 0; i < timeoutValues.length; i++) {
            if (timeout == timeoutValues[i]) {
                return timeoutTitles[i];
            }
        }
        // No exact match: snap to the next larger option
        for(int i = 0; i < timeoutValues.length; i++) {
            if (timeout < timeoutValues[i]) {
                settingsStore.setInitTimeout(timeoutValues[i]);
                return timeoutTitles[i];
            }
        }
        return "";
    }

}
