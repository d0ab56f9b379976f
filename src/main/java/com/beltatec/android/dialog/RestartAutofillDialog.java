/*
 * Shows a titleless, cancelable dialog with two choices. One opens the screen from
 * accessibilityHelper's intent; the other records in settings that the dialog was seen. Both
 * buttons then dismiss, while cancelling with back records nothing.
 */
package com.beltatec.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import com.beltatec.android.preferences.AppPreferences;

public class RestartAutofillDialog extends Dialog {

    AccessibilityFiller accessibilityHelper;
    AppPreferences settings;

    public RestartAutofillDialog(Context context) {
        super(context);

        BaseApplication.getComponent().inject(this);

        // Window features must be requested before setContentView; Android throws if content is
        // already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_restart_autofill);
        setCancelable(true);



        findViewById(R.id.go_to_settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is started from the dialog's own context, and the dialog closes only
                // after the start call returns.
                getContext().startActivity(accessibilityHelper.createIntent());

                dismiss();
            }
        });

        findViewById(R.id.keep_autofill_off_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.markRestartAutofillDialogSeen();

                dismiss();
            }
        });
    }
}
