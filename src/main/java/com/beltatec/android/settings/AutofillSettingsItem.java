/*
 * Toggle row for accessibility-based filling. The switch state comes from the accessibility
 * filler's support check, while the constructor flag only picks between two titles. Turning an
 * active switch off asks for confirmation in a dialog whose positive button opens the screen from
 * the filler's intent. Turning it on starts the filling setup flow instead.
 */
package com.beltatec.android.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import com.beltatec.android.inject.SettingsIntents;

import javax.inject.Inject;

public class AutofillSettingsItem extends SettingsItem {
    /**
     * Set once from the constructor argument; true selects the websites variant of the title.
     */
    private Boolean enabled;

    @Inject
    AccessibilityFiller accessibilityHelper;

    @Inject
    Context context;

    @Inject
    SettingsIntents navigator;

    public AutofillSettingsItem(boolean accessibilityEnabled) {
        BaseApplication.getComponent().inject(this);
        enabled = accessibilityEnabled;
    }

    @Override
    public String getTitle() {
        if (enabled)
            return context.getString(R.string.enable_autofill_websites);
        else
            return context.getString(R.string.enable_autofill);
    }

    @Override
    public boolean isToggle() {
        return true;
    }

    @Override
    public void onToggle(Context context, SwitchCompat switchMaterial) {
        // The branch follows the filler's current support state, not the position the switch has
        // just moved to.
        if (isChecked()) {
            // dialog
            new AlertDialog.Builder(context)
                    .setTitle(R.string.disable_autofill_title)
                    .setMessage(R.string.disable_autofill_message)
                    .setCancelable(true)
                    .setOnCancelListener(dialog -> keepSwitchOn(switchMaterial, dialog))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> cancelDialog(dialog, which))
                    .setPositiveButton(R.string.go_to_settings, (dialog, which) -> openAccessibilitySettings(dialog, which))
                    .show();
        } else {
            this.context.startActivity(navigator.createFillingSetupIntent(true));
        }
    }

    private static void keepSwitchOn(SwitchCompat switchMaterial, DialogInterface dialog) {
        switchMaterial.setChecked(true);
    }

    /**
     * Calls cancel rather than dismiss so the cancel listener runs and restores the switch, the
     * same as a back press.
     */
    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void openAccessibilitySettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.context.startActivity(accessibilityHelper.createIntent());
    }

    @Override
    public boolean isChecked() {
        return accessibilityHelper.isSupported();
    }
}
