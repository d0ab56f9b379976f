/*
 * Settings row that shows the change-master-password title and, when actioned, starts the
 * password-change activity from the injected intent factory. The application component fills both
 * fields in the constructor.
 */
package com.beltatec.android.settings;

import android.content.Context;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.inject.SettingsIntents;

import javax.inject.Inject;

public class ChangeMasterPasswordSettingsItem extends SettingsItem {
    @Inject
    Context context;

    @Inject
    SettingsIntents navigator;

    public ChangeMasterPasswordSettingsItem() {
        BaseApplication.getComponent().inject(this);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.change_master_password);
    }

    @Override
    public void onAction() {
        context.startActivity(navigator.createChangePasswordIntent());
    }

}
