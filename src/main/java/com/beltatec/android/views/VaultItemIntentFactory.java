package com.beltatec.android.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.beltatec.android.R;
import com.beltatec.android.inject.SettingsIntents;

/**
 * Start-up prompt of the vault screen to set up autofill. VaultActivity shows it when
 * VaultItemNavigator.tryAutoUnlock() reports that autofill was never used and the prompt is due
 * (the navigator marks it seen). "Set up" opens the autofill set-up flow, "Not now" closes it.
 */
public class VaultItemIntentFactory extends Dialog {

    public VaultItemIntentFactory(Activity activity) {
        super(activity);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_set_up_autofill);
        setCancelable(true);

        findViewById(R.id.set_up_autofill_button).setOnClickListener(view -> {
            activity.startActivity(new SettingsIntents().createFillingSetupIntent(true));
            dismiss();
        });
        findViewById(R.id.not_now_button).setOnClickListener(view -> dismiss());
    }
}
