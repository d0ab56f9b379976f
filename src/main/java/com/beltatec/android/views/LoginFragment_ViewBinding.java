/*
 * Connects a LoginFragment to its inflated layout. The constructor looks up each layout id under
 * the source view and stores the result in the fragment's own fields, cast to the type that field
 * expects. It also attaches a click listener to each button or container, and that listener
 * forwards to one handler method on the fragment. Views that carry a listener are also kept in
 * this object, so that unbind can remove the listeners later. The intended order is the
 * constructor first, then unbind once; after unbind the fragment's view fields are null and no
 * listeners remain.
 */
package com.beltatec.android.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.beltatec.android.R;

/**
 * Holds the fragment being bound plus every view that received a click listener. It writes
 * directly into the fragment's fields, so those fields must be visible from this package.
 */
public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * The fragment receiving the views. It stays set from the constructor until unbind, which
     * clears it first.
     */
    private LoginFragment target;
    /**
     * One field per view that got a listener, including views the fragment has no field for.
     * unbind uses these to detach each listener and then drops them.
     */
    private View createAccountButtonView;
    private View createAccountConfirmButtonView;
    private View createAccountContinueButtonView;
    private View newDeviceKeyButtonView;
    private View loginCredentialsButtonView;
    private View qrCodePasswordButtonView;
    private View cancelQrCodeScanView;
    private View mainCreateAccountView;
    private View mainLoginView;
    private View addWithMobileContainerView;
    private View addWithDesktopContainerView;
    private View addWithBackupKitContainerView;
    private View readyToScanView;
    private View loginWithoutCameraView;
    private View confirmCredentialsParentContainerView;

    /**
     * Requires that source be the root of a layout containing every id used below. A missing id,
     * or a view of the wrong class, makes the Butterknife Utils helpers throw an
     * IllegalStateException, and the description string goes into its message. Fields assigned
     * before the failing lookup stay set on the fragment.
     */
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;
        // The quoted description is used only in the error message if the lookup or cast fails. It
        // does not affect the binding itself.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.login_pager, "field 'mPager'", BeltatecViewPager.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", BeltatecProgressView.class);
        target.mChomp = Utils.findRequiredViewAsType(source, R.id.chomp, "field 'mChomp'", BeltatecChomp.class);
        target.qrCaptureView = Utils.findRequiredViewAsType(source, R.id.qr_code_capture, "field 'qrCaptureView'", ViewGroup.class);
        target.mBarcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_scanner, "field 'mBarcodeView'", DecoratedBarcodeView.class);
        target.mCreateAccountEmailInput = Utils.findRequiredViewAsType(source, R.id.account_creation_email_input, "field 'mCreateAccountEmailInput'", BeltatecBaseInput.class);
        // Views that need both a field and a handler are found as a plain View first. That untyped
        // reference is what gets stored for unbind, while castView checks the type separately for
        // the fragment's Button field.
        View createAccountButton = Utils.findRequiredView(source, R.id.account_creation_button, "field 'mCreateAccountButton' and method 'createAccountButtonClicked'");
        target.mCreateAccountButton = Utils.castView(createAccountButton, R.id.account_creation_button, "field 'mCreateAccountButton'", Button.class);
        // Kept here, not read back from the fragment, so unbind can still reach the view after it
        // has nulled the fragment's field.
        this.createAccountButtonView = createAccountButton;
        // A click travels through the DebouncingOnClickListener, which ignores a click arriving
        // right after another, and then doClick calls target.createAccountButtonClicked(). The
        // anonymous class captures the final target parameter, so the view keeps the fragment
        // reachable until the listener is detached.
        createAccountButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.createAccountButtonClicked();
            }
        });
        target.mTermsOfServiceMessage = Utils.findRequiredViewAsType(source, R.id.terms_of_service_message, "field 'mTermsOfServiceMessage'", TextView.class);
        target.mCreateAccountPasswordInput = Utils.findRequiredViewAsType(source, R.id.password_text_layout, "field 'mCreateAccountPasswordInput'", BeltatecPasswordStrengthInput.class);
        // Same field-plus-handler pattern as the create-account button, here for the continue step
        // of account creation.
        View continueButton = Utils.findRequiredView(source, R.id.account_creation_continue_button, "field 'mCreateAccountContinueButton' and method 'createAccountContinueButtonClicked'");
        target.mCreateAccountContinueButton = Utils.castView(continueButton, R.id.account_creation_continue_button, "field 'mCreateAccountContinueButton'", Button.class);
        this.createAccountContinueButtonView = continueButton;
        continueButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.createAccountContinueButtonClicked();
            }
        });
        target.mCreateAccountConfirmPasswordInput = Utils.findRequiredViewAsType(source, R.id.confirm_password_edittext, "field 'mCreateAccountConfirmPasswordInput'", BeltatecPasswordInput.class);
        // The confirm step follows the same pattern. Its handler is
        // createAccountConfirmButtonClicked, which the description string names for error
        // messages.
        View confirmButton = Utils.findRequiredView(source, R.id.account_creation_confirm_button, "field 'mCreateAccountConfirmButton' and method 'createAccountConfirmButtonClicked'");
        target.mCreateAccountConfirmButton = Utils.castView(confirmButton, R.id.account_creation_confirm_button, "field 'mCreateAccountConfirmButton'", Button.class);
        this.createAccountConfirmButtonView = confirmButton;
        confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.createAccountConfirmButtonClicked();
            }
        });
        target.mNewDeviceKeyInput = Utils.findRequiredViewAsType(source, R.id.login_new_device_key_input, "field 'mNewDeviceKeyInput'", NewDeviceKeyInput.class);
        // The handler name differs from the field name. A click calls
        // onLoginNewDeviceKeyContinueButtonClicked, not a method named after mNewDeviceKeyButton.
        View newDeviceKeyButton = Utils.findRequiredView(source, R.id.new_device_key_continue_button, "field 'mNewDeviceKeyButton' and method 'onLoginNewDeviceKeyContinueButtonClicked'");
        target.mNewDeviceKeyButton = Utils.castView(newDeviceKeyButton, R.id.new_device_key_continue_button, "field 'mNewDeviceKeyButton'", Button.class);
        this.newDeviceKeyButtonView = newDeviceKeyButton;
        newDeviceKeyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onLoginNewDeviceKeyContinueButtonClicked();
            }
        });
        target.mLoginManuallyMessage = Utils.findRequiredViewAsType(source, R.id.login_manually_message, "field 'mLoginManuallyMessage'", TextView.class);
        target.mLoginEmailAddressInput = Utils.findRequiredViewAsType(source, R.id.login_username_input, "field 'mLoginEmailAddressInput'", BeltatecBaseInput.class);
        target.mLoginPasswordInput = Utils.findRequiredViewAsType(source, R.id.login_password_input, "field 'mLoginPasswordInput'", BeltatecBaseInput.class);
        View credentialsButton = Utils.findRequiredView(source, R.id.login_credentials_button, "field 'mLoginCredentialsButton' and method 'onLoginCredentialsClicked'");
        target.mLoginCredentialsButton = Utils.castView(credentialsButton, R.id.login_credentials_button, "field 'mLoginCredentialsButton'", Button.class);
        this.loginCredentialsButtonView = credentialsButton;
        credentialsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onLoginCredentialsClicked();
            }
        });
        target.mLoginUsingCameraErrorBanner = Utils.findRequiredViewAsType(source, R.id.login_using_camera_error_banner, "field 'mLoginUsingCameraErrorBanner'", TextView.class);
        target.mLoginUsingCameraMessage = Utils.findRequiredViewAsType(source, R.id.login_using_camera_message, "field 'mLoginUsingCameraMessage'", TextView.class);
        target.mConfirmEmailAddressInput = Utils.findRequiredViewAsType(source, R.id.confirm_email_address_input, "field 'mConfirmEmailAddressInput'", BeltatecBaseInput.class);
        target.mConfirmNewDeviceKeyInput = Utils.findRequiredViewAsType(source, R.id.confirm_new_device_key_input, "field 'mConfirmNewDeviceKeyInput'", NewDeviceKeyInput.class);
        target.mQRCodePasswordInput = Utils.findRequiredViewAsType(source, R.id.qr_code_confirm_password_input, "field 'mQRCodePasswordInput'", BeltatecBaseInput.class);
        // The confirm-password button on the QR-code path routes to onConfirmPasswordButton.
        View qrCodePasswordButton = Utils.findRequiredView(source, R.id.qr_code_confirm_password_button, "field 'mQRCodePasswordButton' and method 'onConfirmPasswordButton'");
        target.mQRCodePasswordButton = Utils.castView(qrCodePasswordButton, R.id.qr_code_confirm_password_button, "field 'mQRCodePasswordButton'", Button.class);
        this.qrCodePasswordButtonView = qrCodePasswordButton;
        qrCodePasswordButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onConfirmPasswordButton();
            }
        });
        target.mConfirmCredentialsParent = Utils.findRequiredViewAsType(source, R.id.confirm_credentials_parent, "field 'mConfirmCredentialsParent'", RelativeLayout.class);
        // No type argument is given, so this field receives a plain View with no cast check.
        target.mConfirmCredentialsCollapsedView = Utils.findRequiredView(source, R.id.confirm_credentials_collapsed_view, "field 'mConfirmCredentialsCollapsedView'");
        target.mSuccessHeader = Utils.findRequiredViewAsType(source, R.id.success_header, "field 'mSuccessHeader'", LinearLayout.class);
        // This view has a handler but no fragment field, so the description names only the method.
        // The only reference to it is kept here for unbind.
        View cancelQrCodeScan = Utils.findRequiredView(source, R.id.cancel_qr_code_scan, "method 'onCancelQRCodeScan'");
        this.cancelQrCodeScanView = cancelQrCodeScan;
        cancelQrCodeScan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onCancelQRCodeScan();
            }
        });
        // The main create-account and login entries follow, both handler-only like the cancel view
        // above.
        View mainCreateAccount = Utils.findRequiredView(source, R.id.main_create_account, "method 'onMainCreateAccountButtonClicked'");
        this.mainCreateAccountView = mainCreateAccount;
        mainCreateAccount.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onMainCreateAccountButtonClicked();
            }
        });
        View mainLogin = Utils.findRequiredView(source, R.id.main_login, "method 'onMainLoginButtonClicked'");
        this.mainLoginView = mainLogin;
        mainLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onMainLoginButtonClicked();
            }
        });
        // Each of the three add-with containers routes to its own handler. The whole container is
        // clickable, not a single button inside it.
        View addWithMobile = Utils.findRequiredView(source, R.id.add_with_mobile_container, "method 'onAddWithMobileContainerClicked'");
        this.addWithMobileContainerView = addWithMobile;
        addWithMobile.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onAddWithMobileContainerClicked();
            }
        });
        View addWithDesktop = Utils.findRequiredView(source, R.id.add_with_desktop_container, "method 'onAddWithDesktopContainerClicked'");
        this.addWithDesktopContainerView = addWithDesktop;
        addWithDesktop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onAddWithDesktopContainerClicked();
            }
        });
        View addWithBackupKit = Utils.findRequiredView(source, R.id.add_with_backup_kit_container, "method 'onAddUsingBackupKitContainerClicked'");
        this.addWithBackupKitContainerView = addWithBackupKit;
        addWithBackupKit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onAddUsingBackupKitContainerClicked();
            }
        });
        // The ready-to-scan and login-without-camera views below belong to the camera screen. One
        // calls onReadyToScanClicked, and the other calls loginManuallyInstead.
        View readyToScan = Utils.findRequiredView(source, R.id.login_using_camera_ready_to_scan, "method 'onReadyToScanClicked'");
        this.readyToScanView = readyToScan;
        readyToScan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onReadyToScanClicked();
            }
        });
        View loginWithoutCamera = Utils.findRequiredView(source, R.id.login_without_camera_instead, "method 'loginManuallyInstead'");
        this.loginWithoutCameraView = loginWithoutCamera;
        loginWithoutCamera.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.loginManuallyInstead();
            }
        });
        // This id is distinct from confirm_credentials_parent above. The RelativeLayout found
        // there becomes a fragment field, while clicks on this container go to
        // onConfirmCredentialsParentContainerClicked.
        View confirmCredentialsContainer = Utils.findRequiredView(source, R.id.confirm_credentials_parent_container, "method 'onConfirmCredentialsParentContainerClicked'");
        this.confirmCredentialsParentContainerView = confirmCredentialsContainer;
        confirmCredentialsContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onConfirmCredentialsParentContainerClicked();
            }
        });
    }

    /**
     * Must run at most once and only after the constructor has completed. It reads this.target and
     * every stored view without null checks.
     */
    @Override
    public void unbind() {
        // Drop the target, clear the bound view fields and detach the click listeners set up in the constructor
        LoginFragment target = this.target;
        // The fragment is read into a local before this.target is cleared, because the local is
        // still needed to null the fragment's fields below.
        this.target = null;
        // After these assignments any fragment code that reads a view field gets null. Handlers or
        // callbacks running after unbind must not rely on these views.
        target.mPager = null;
        target.mProgressView = null;
        target.mChomp = null;
        target.qrCaptureView = null;
        target.mBarcodeView = null;
        target.mCreateAccountEmailInput = null;
        target.mCreateAccountButton = null;
        target.mTermsOfServiceMessage = null;
        target.mCreateAccountPasswordInput = null;
        target.mCreateAccountContinueButton = null;
        target.mCreateAccountConfirmPasswordInput = null;
        target.mCreateAccountConfirmButton = null;
        target.mNewDeviceKeyInput = null;
        target.mNewDeviceKeyButton = null;
        target.mLoginManuallyMessage = null;
        target.mLoginEmailAddressInput = null;
        target.mLoginPasswordInput = null;
        target.mLoginCredentialsButton = null;
        target.mLoginUsingCameraErrorBanner = null;
        target.mLoginUsingCameraMessage = null;
        target.mConfirmEmailAddressInput = null;
        target.mConfirmNewDeviceKeyInput = null;
        target.mQRCodePasswordInput = null;
        target.mQRCodePasswordButton = null;
        target.mConfirmCredentialsParent = null;
        target.mConfirmCredentialsCollapsedView = null;
        target.mSuccessHeader = null;
        // Setting the listener to null removes the anonymous listener that captured the fragment.
        // A view that outlives this binding then no longer keeps the fragment reachable or
        // forwards clicks to it.
        createAccountButtonView.setOnClickListener(null);
        createAccountButtonView = null;
        createAccountContinueButtonView.setOnClickListener(null);
        createAccountContinueButtonView = null;
        createAccountConfirmButtonView.setOnClickListener(null);
        createAccountConfirmButtonView = null;
        newDeviceKeyButtonView.setOnClickListener(null);
        newDeviceKeyButtonView = null;
        loginCredentialsButtonView.setOnClickListener(null);
        loginCredentialsButtonView = null;
        qrCodePasswordButtonView.setOnClickListener(null);
        qrCodePasswordButtonView = null;
        // Handler-only views are detached the same way. They are reachable only through the fields
        // of this object, since the fragment never held them.
        cancelQrCodeScanView.setOnClickListener(null);
        cancelQrCodeScanView = null;
        mainCreateAccountView.setOnClickListener(null);
        mainCreateAccountView = null;
        mainLoginView.setOnClickListener(null);
        mainLoginView = null;
        addWithMobileContainerView.setOnClickListener(null);
        addWithMobileContainerView = null;
        addWithDesktopContainerView.setOnClickListener(null);
        addWithDesktopContainerView = null;
        addWithBackupKitContainerView.setOnClickListener(null);
        addWithBackupKitContainerView = null;
        readyToScanView.setOnClickListener(null);
        readyToScanView = null;
        loginWithoutCameraView.setOnClickListener(null);
        loginWithoutCameraView = null;
        // This is the last listener removed. At this point every view this object stored, and
        // every fragment field it set, is null.
        confirmCredentialsParentContainerView.setOnClickListener(null);
        confirmCredentialsParentContainerView = null;
    }

}
