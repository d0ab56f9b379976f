/*
 * Runs a step-by-step flow for adding a new device, moving a page slider between pick-method,
 * camera-scan and manual pages and setting the action bar title for each. A DeviceQrPresenter
 * supplies the QR image, the device key and the email shown on those pages. The flags fromDesktop
 * and switchedToManual record how the user reached the camera or manual page, and onBackPressed
 * reads them to decide which page to return to. The screen is kept on only while the camera or
 * manual page is shown, and every exit goes through finish, which reports RESULT_OK.
 */
package com.beltatec.android.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltatec.android.R;
import com.beltatec.android.presenter.DeviceQrPresenter;

public class AddNewDeviceActivity extends BaseActivity implements BeltatecViewPager.PageSelectedListener {
    //Input views
    private NewDeviceKeyInput newDeviceKeyInput;
    private BeltatecBaseInput emailAddressInput;
    private BeltatecBaseInput masterPasswordInput;

    //Main layout elements
    private DeviceQrPresenter pairingSession;
    private BeltatecViewPager viewPager;
    private ImageView qrCodeView;
    private TextView cameraMessageView;
    private TextView manualMessageView;
    private SpannableStringBuilder boldHeaderText;
    /**
     * Set true by showDesktopPickMethod and false by the phone option; it picks the camera message
     * wording and where back leads from the camera page.
     */
    private boolean fromDesktop=false;
    /**
     * True only when the manual page was opened from the camera page, so back returns there; false
     * when it was opened from a pick page.
     */
    private boolean switchedToManual=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_device);
        //Getting references
        viewPager = findViewById(R.id.add_new_device_view_pager);
        qrCodeView = findViewById(R.id.add_new_device_qr_code);
        cameraMessageView = findViewById(R.id.add_new_device_using_camera_message);
        manualMessageView = findViewById(R.id.add_new_device_manually_message);

        //Input views
        newDeviceKeyInput = findViewById(R.id.new_device_key_input);
        emailAddressInput = findViewById(R.id.email_address_input);
        masterPasswordInput = findViewById(R.id.master_password_input);

        View desktopInit=findViewById(R.id.add_with_desktop_container);
        desktopInit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDesktopPickMethod();
            }
        });
        View pickMobile=findViewById(R.id.add_with_mobile_container);
        pickMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDesktop=false;
                showCameraScan();
            }
        });
        View pickCamera=findViewById(R.id.add_with_camera_container);
        pickCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraScan();
            }
        });

        View pickManually=findViewById(R.id.add_without_camera_container);
        pickManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming from a pick page rather than the camera page, so back from the manual
                // page leads to the desktop pick page.
                switchedToManual=false;
                getSupportActionBar().setTitle(getString(R.string.your_account_details));
                viewPager.slideToPage(R.id.add_new_device_manually);
            }
        });
        View useManualCode=findViewById(R.id.add_new_device_switch_to_manual);
        useManualCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportActionBar().setTitle(getString(R.string.your_account_details));
                viewPager.slideToPage(R.id.add_new_device_manually);
                // Marks the manual page as reached from the camera page, so back returns to the
                // camera scan.
                switchedToManual=true;
            }
        });
        View useCamera=findViewById(R.id.add_new_device_actually_use_camera);
        useCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraScan();
            }
        });


        //Creating pairing session
        pairingSession = new DeviceQrPresenter();
        //Creating message
        boldHeaderText = new SpannableStringBuilder();
        boldHeaderText.append(getString(R.string.add_new_device_bold));
        // The span covers only the header text, for example 0 to 10 for a 10-character header, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing over text appended later, so only the
        // header is bold.
        boldHeaderText.setSpan(new StyleSpan(Typeface.BOLD), 0, boldHeaderText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A copy is built so boldHeaderText stays the header alone and can be reused by
        // updateCameraMessage.
        SpannableStringBuilder manualCode = new SpannableStringBuilder(boldHeaderText);
        manualCode.append(getString(R.string.add_manually_message));
        manualMessageView.setText(manualCode);
        // When launched from onboarding, the up arrow is hidden and the flow starts on the desktop
        // pick page instead of the device pick page.
        if (getIntent().getBooleanExtra("from_onboarding", false)){
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        else{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        //Setting up the viewpager
        viewPager.addPageSelectedListener(this);
        viewPager.slideToPage(getIntent().getBooleanExtra("from_onboarding", false) ? R.id.add_new_desktop_pick_method : R.id.add_new_device_pick_method);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Updating the views
        newDeviceKeyInput.setNewDeviceKey(pairingSession.getDeviceKey());
        // The key, email and password fields are read-only displays; tapping the key opens a
        // dialog instead.
        newDeviceKeyInput.setEnabled(false);
        newDeviceKeyInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewDeviceKeyDialog newDeviceKeyDialog = new NewDeviceKeyDialog(AddNewDeviceActivity.this);
                newDeviceKeyDialog.showKey(pairingSession.getDeviceKey());
                newDeviceKeyDialog.show();
                // The dialog is handed to the presenter so onDestroy can dismiss it through
                // dismissDialog.
                pairingSession.showDialog(newDeviceKeyDialog);
            }
        });
        emailAddressInput.setText(pairingSession.getEmail());
        emailAddressInput.setEnabled(false);
        masterPasswordInput.setEnabled(false);
        // onPause clears the keep-screen-on flag, so the current page is re-checked here to set it
        // again if needed.
        onPageSelected(viewPager.getCurrentPageID());
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pairingSession.dismissDialog();
    }

    @Override
    public void onPageSelected(int pageID) {
        // Only the camera and manual pages keep the screen on; every other page clears the flag.
        if (pageID == R.id.add_new_device_using_camera || pageID == R.id.add_new_device_manually) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    public void showDesktopPickMethod() {
        getSupportActionBar().setTitle(getString(R.string.add_new_device));
        // Setting the flag here means back from the camera page returns to this desktop page.
        fromDesktop = true;
        viewPager.slideToPage(R.id.add_new_desktop_pick_method);
    }
    public void showCameraScan() {
        getSupportActionBar().setTitle(getString(R.string.scan_account_details));
        viewPager.slideToPage(R.id.add_new_device_using_camera);
        // The QR image and the camera message are refreshed each time the camera page is shown, so
        // the message matches the current fromDesktop value.
        qrCodeView.setImageBitmap(pairingSession.getQrBitmap());
        updateCameraMessage();
    }

    //The options menu with the close button
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if present
        getMenuInflater().inflate(R.menu.add_new_device_options_menu, menu);

        //Applying menu item styling
        menu.findItem(R.id.close_add_new_device_activity).getIcon().setTint(ContextCompat.getColor(getApplicationContext(), themeManager.getTitleColorRes()));
        // Returning true makes the inflated close item appear in the action bar.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.close_add_new_device_activity:
                finish();
                return true;
            case
                    android.R.id.home :
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        //Navigation
        if (viewPager.getCurrentPageID() == R.id.add_new_device_pick_method)
        {
            finish();
        } else if (viewPager.getCurrentPageID() == R.id.add_new_desktop_pick_method){
            showPickMethod();
        } else if (viewPager.getCurrentPageID() == R.id.add_new_device_manually){
            // If the user came from the camera page, back returns to the camera scan; otherwise it
            // goes to the desktop pick page.
            if (switchedToManual){
                showCameraScan();
            }
            else {
                showDesktopPickMethod();
            }
        } else if (viewPager.getCurrentPageID() == R.id.add_new_device_using_camera){
            // For example, desktop pick page, then camera: back returns to the desktop pick page;
            // after the phone option, back returns to the first pick page.
            if (fromDesktop){
                showDesktopPickMethod();
            }
            else{
                showPickMethod();
            }  
        }
    }
    @Override
    public void finish() {
        // Every exit, including the close item and back from the first page, reports RESULT_OK to
        // the caller.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    //Camera instructions, worded for a computer or a phone
    private void updateCameraMessage() {
        SpannableStringBuilder cameraMessageText = new SpannableStringBuilder(boldHeaderText);
        cameraMessageText.append(fromDesktop ? getString(R.string.add_using_computer_camera_message) : getString(R.string.add_using_camera_message));
        cameraMessageView.setText(cameraMessageText);
    }

    //Back to the first pick method page
    private void showPickMethod() {
        getSupportActionBar().setTitle(getString(R.string.add_new_device));
        // Uses the same onboarding choice as the first page in onCreate, so back leads to the page
        // the flow started on.
        viewPager.slideToPage(getIntent().getBooleanExtra("from_onboarding", false) ? R.id.add_new_desktop_pick_method : R.id.add_new_device_pick_method);
    }
}
