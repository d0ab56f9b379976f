/*
 * Settings row that shows the backup-kit title and, when actioned, starts the activity from the
 * injected intent factory. The application component fills its context and factory in the
 * constructor.
 */
package com.beltatec.android.settings;

import android.content.Context;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.inject.SettingsIntents;

import javax.inject.Inject;

public class BackupKitSettingsItem extends SettingsItem {
    @Inject
    Context context;

    @Inject
    SettingsIntents navigator;

    public BackupKitSettingsItem() {
        BaseApplication.getComponent().inject(this);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.create_backup_kit);
    }

    @Override
    public void onAction() {
        context.startActivity(navigator.createBackupKitIntent());
    }

}
