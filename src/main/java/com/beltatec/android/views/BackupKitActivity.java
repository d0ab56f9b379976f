/*
 * Shows the device key in a read-only field with a dialog that opens on tap, fills the email field
 * with the app version name from an AppInfoPresenter, and locks the password field. The skip and
 * continue buttons are hidden, so the up arrow is the way out of the screen.
 */
package com.beltatec.android.views;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.beltatec.android.R;
import com.beltatec.android.presenter.AppInfoPresenter;

public class BackupKitActivity extends BaseActivity {
    //Input views
    private NewDeviceKeyInput newDeviceKeyInput;
    private BeltatecBaseInput emailAddressInput;
    private BeltatecBaseInput masterPasswordInput;

    //Buttons
    private TextView skipButtonView;
    private Button continueButton;

    //Backup Kit Session
    private AppInfoPresenter backupKitSession;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_kit_view);

        //Getting references
        newDeviceKeyInput = findViewById(R.id.backup_kit_new_device_key_input);
        emailAddressInput = findViewById(R.id.backup_kit_email_address_input);
        masterPasswordInput = findViewById(R.id.backup_kit_master_password_input);
        skipButtonView = findViewById(R.id.prepare_backup_kit_skip);
        continueButton = findViewById(R.id.prepare_backup_kit_continue);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Creating device pairing session
        backupKitSession = new AppInfoPresenter();

        //Updating the views
        newDeviceKeyInput.setEnabled(false);
        // The key is read once here in onCreate and read again each time the dialog opens.
        newDeviceKeyInput.setNewDeviceKey(backupKitSession.getDeviceKey());
        newDeviceKeyInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewDeviceKeyDialog newDeviceKeyDialog = new NewDeviceKeyDialog(BackupKitActivity.this);
                newDeviceKeyDialog.showKey(backupKitSession.getDeviceKey());
                newDeviceKeyDialog.show();
            }
        });
        emailAddressInput.setEnabled(false);
        emailAddressInput.setText(backupKitSession.getVersionName());
        masterPasswordInput.setEnabled(false);

        // Hiding both buttons leaves the up arrow or system back as the only ways out of the
        // screen.
        skipButtonView.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
