/*
 * Shows a single-choice list of themes with the stored theme preselected. Choosing one saves it to
 * settings, notifies the host context if it implements ThemeChangeListener, and closes the dialog.
 */
package com.beltatec.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.settings.Theme;

public class ThemeDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    AppPreferences settings;
    private ThemeChangeListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface is tolerated: the cast failure is
            // printed, listener stays null, and applyTheme just skips the callback.
            listener = (ThemeChangeListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseApplication.getComponent().inject(this);

        // When isEncryptionDisabled returns false, the last Theme constant is left out. For
        // example, with 4 themes only 3 are listed, at indexes 0 to 2.
        String[] themesString = new String[Theme.values().length - (BaseApplication.isEncryptionDisabled() ? 0 : 1)];
        for (int i = 0; i < themesString.length; i++) {
            themesString[i] = Theme.values()[i].getDisplayName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.theme)
                .setNegativeButton(R.string.cancel, null)
                .setSingleChoiceItems(themesString, currentThemeIndex(), this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The clicked index maps straight onto Theme.values(), because the list was built from
        // that array in order without gaps.
        applyTheme(Theme.values()[i]);
        dismiss();
    }

    private void applyTheme(Theme theme) {
        settings.setTheme(theme);

        if (listener != null) {
            listener.onThemeChanged();
        }
    }

    private int currentThemeIndex() {
        for (int i = 0; i < Theme.values().length; i++) {
            if (Theme.values()[i] == settings.getTheme()) {
                return i;
            }
        }

        // -1 when the stored theme is not found, which AlertDialog treats as no item selected.
        return -1;
    }

    public interface ThemeChangeListener {
        void onThemeChanged();
    }
}
