/*
 * Binds five views of the backup-kit activity into its fields by resource id: the device key
 * input, the email and password inputs, the skip text and the continue button. No listeners are
 * attached here. unbind nulls the fields and throws if it is called twice.
 */
package com.beltatec.android.views;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltatec.android.R;

public class BackupKitActivity_ViewBinding implements Unbinder {
    private BackupKitActivity target;

    public BackupKitActivity_ViewBinding(BackupKitActivity target) {
        // Lookups start from the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public BackupKitActivity_ViewBinding(BackupKitActivity target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException naming the field if the id is missing
        // or the view has another type.
        target.mBackupKitNewDeviceKeyInput = Utils.findRequiredViewAsType(source, R.id.backup_kit_new_device_key_input, "field 'mBackupKitNewDeviceKeyInput'", NewDeviceKeyInput.class);
        target.mBackupKitEmailInput = Utils.findRequiredViewAsType(source, R.id.backup_kit_email_address_input, "field 'mBackupKitEmailInput'", BeltatecBaseInput.class);
        target.mBackupKitPasswordInput = Utils.findRequiredViewAsType(source, R.id.backup_kit_master_password_input, "field 'mBackupKitPasswordInput'", BeltatecBaseInput.class);
        target.mBackupKitSkipView = Utils.findRequiredViewAsType(source, R.id.prepare_backup_kit_skip, "field 'mBackupKitSkipView'", TextView.class);
        target.mBackupKitContinue = Utils.findRequiredViewAsType(source, R.id.prepare_backup_kit_continue, "field 'mBackupKitContinue'", Button.class);
    }

    @Override
    public void unbind() {
        BackupKitActivity target = this.target;
        // A second unbind throws instead of nulling fields on a target that has already been
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackupKitNewDeviceKeyInput = null;
        target.mBackupKitEmailInput = null;
        target.mBackupKitPasswordInput = null;
        target.mBackupKitSkipView = null;
        target.mBackupKitContinue = null;
    }
}
