/*
 * Row showing the stored theme's display name as its summary. Clicking opens a theme picker
 * fragment that is created once in the constructor and reused on every click.
 */
package com.beltatec.android.settings;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.dialog.ThemeDialogFragment;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.views.BaseActivity;

import javax.inject.Inject;

public class ThemeSettingsItem extends SettingsItem
{
    /**
     * Fragment tag passed on each show of the picker.
     */
    private final String tag = "ChangeThemeSettingsItem";

    @Inject
    Context context;

    @Inject
    AppPreferences settingsStore;

    private ThemeDialogFragment themeDialog;

    @Inject
    ThemeHelper themeHelper;

    public ThemeSettingsItem() {
        BaseApplication.getComponent().inject(this);
        // Created after injection, one instance per item, so repeated clicks show the same
        // fragment object.
        themeDialog = new ThemeDialogFragment();
    }

    @Override
    public boolean hasDialog() { return true; }

    @Override
    public void onClick2(Context context) {
        // The click context must be a BaseActivity; any other context fails the cast with a
        // ClassCastException.
        themeDialog.show(((BaseActivity)context).getFragmentManager(), tag);
    }

    @Override
    public String getSummary() {
        return getThemeName();
    }

    @Override
    public int getIconColor() {
        return ContextCompat.getColor(context, themeHelper.getTextColorRes());
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.theme);
    }

    private String getThemeName() {
        // Read fresh on each call, so the summary follows the stored theme.
        return settingsStore.getTheme().getDisplayName();
    }

}
