package com.beltatec.android.views;

import android.os.Bundle;

import com.beltatec.android.helper.ThemeHelper;

/**
 * Full-screen host of PurchaseFragment, started by SettingsIntents.createPurchaseIntent, the vault
 * list's upgrade button, TrialEndedFragment and the autofill dialog. Back leaves the screen.
 */
public class PurchaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PurchaseFragment()).commit();
        }
    }

    @Override
    protected ThemeHelper.ThemeStyle getThemeStyle() {
        return ThemeHelper.ThemeStyle.NO_ACTION_BAR;
    }
}
