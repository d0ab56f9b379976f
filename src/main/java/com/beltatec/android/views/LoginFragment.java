/*
 * Runs the app's onboarding screen: a scrolling start-trial page with parallax benefit rows, a
 * three-step account creation (email, password, confirmation), and adding this device by scanning
 * a QR code, typing a new-device key or using a backup kit, followed by credentials. Each page
 * lives in one view pager that slideToPage switches, and handleBack maps the current page ID to
 * the page before it. The custom inputs report edits and IME actions back by view ID, and those
 * two callbacks enable buttons or start the same actions as the buttons. Requests come from
 * LoginPresenter2 as Rx observables. They are subscribed on the io scheduler, observed on the main
 * thread and held in one CompositeSubscription that onDestroy unsubscribes. Results go to the
 * LoginListener. The qrScanner field is non-null only while a scan session is live.
 */
package com.beltatec.android.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.analytics.hivemind.DeviceAddedEvent;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.FeatureStore;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.presenter.LoginPresenter2;
import com.beltatec.android.response.FlaggedResponse;
import com.beltatec.android.ui.AnimationEndListener;
import com.beltatec.android.ui.EmptySubscriber;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Implements the scanner, chomp, key-input, text-input and Google API client callbacks so that all
 * of them call back into this one object, which onCreateView and startQrScanner register as the
 * listener.
 */
public class LoginFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        NewDeviceKeyInput.LastBlockListener, BeltatecBaseInput.InputListener, BeltatecChomp.ChompListener,
        BarcodeScanController.ScanListener {

    /**
     * Holds every request subscription so that onDestroy can unsubscribe them together. In RxJava
     * 1, a CompositeSubscription that is already unsubscribed also unsubscribes anything added to
     * it later.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Created in startQrScanner and set back to null in onCancelled and onChompClosed. The
     * lifecycle methods and handleBack test it for null to tell whether a scan session is live.
     */
    private BarcodeScanController qrScanner;

    /**
     * Set by submitCredentials: true when the login came from the QR confirm page. After a failed
     * device add, it decides whether the user returns to the confirm page or to the credentials
     * page.
     */
    private boolean confirmingDeviceKey = false;
    /**
     * Changed only when showEnterDeviceKey gets a non-null flag. Back from the key page then goes
     * to the method picker in backup-kit mode and to the scanner otherwise.
     */
    private boolean backupKitMode = false;
    /**
     * Chooses the computer or phone scan animation in showQrScanner.
     */
    private boolean useDesktopScan = false;
    /**
     * Passed to both LoginListener callbacks. When true, handleBack returns false on the first
     * account-creation page and on the method picker.
     */
    private boolean accountCreationStarted = false;

    @Inject
    DisplayHelper displayHelper;
    @Inject
    FeatureStore settingsHelper;
    @Inject
    ThemeHelper themeHelper;

    /**
     * Removes the scroll listener before leaving the start page, so the parallax work stops while
     * another page is shown; showStartTrialScreen adds it again.
     */
    private View.OnClickListener onBackToStartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startTrialScrollView.getViewTreeObserver().removeOnScrollChangedListener(onBenefitsScrollListener);
            startAccountCreation();
        }
    };
    /**
     * Shared by the outer and inner button sets, just like the start button listener, and likewise
     * detaches the scroll listener before moving on.
     */
    private View.OnClickListener onAlreadyHaveAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startTrialScrollView.getViewTreeObserver().removeOnScrollChangedListener(onBenefitsScrollListener);
            showLoginMethodPicker();
        }
    };

    private ScrollView startTrialScrollView;
    private View startTrialHeader;
    private ImageView tryBearGraphic;
    private LinearLayout startTrialBenefits;
    private ImageView startTrialMoreBenefitsGraphic;
    private LinearLayout startTrialMoreBenefitsContainer;
    /**
     * The outer buttons and inner buttons hold the same two buttons. The scroll listener makes
     * exactly one set visible, depending on how much content is left below the screen.
     */
    private View startTrialOuterButtons;
    private View startTrialInnerButtons;
    /**
     * Three rows, each holding a benefit container, its name and its description, in that order.
     * The row index chooses the divisor used in the scroll easing.
     */
    private View[][] benefitViews;
    /**
     * Starts true, so the first scroll that finds the extra items below the screen hides them;
     * revealing them later replays their staggered animations.
     */
    private boolean benefitsVisible = true;
    /**
     * Pixel form of 273dp, set in onCreateView. The outer buttons stay visible while more than
     * this many pixels of content remain below the screen.
     */
    private int scrollThreshold;

    private BeltatecViewPager viewPager;
    private BeltatecBaseInput accountCreationEmailInput;
    private Button accountCreationButton;
    private TextView termsOfServiceMessage;
    private BeltatecPasswordStrengthInput passwordTextLayout;
    private Button accountCreationContinueButton;
    private BeltatecPasswordInput confirmPasswordEditText;
    private Button accountCreationConfirmButton;
    private BeltatecProgressView progressView;
    private BeltatecChomp chompView;
    private ViewGroup qrCodeCaptureContainer;
    private DecoratedBarcodeView barcodeScannerView;
    private NewDeviceKeyInput loginNewDeviceKeyInput;
    private TextView loginManuallyMessage;
    private BeltatecBaseInput loginUsernameInput;
    private BeltatecBaseInput loginPasswordInput;
    private Button loginCredentialsButton;
    private TextView loginUsingCameraErrorBanner;
    private TextView loginUsingCameraMessage;
    private BeltatecBaseInput confirmEmailAddressInput;
    private NewDeviceKeyInput confirmNewDeviceKeyInput;
    private BeltatecBaseInput qrCodeConfirmPasswordInput;
    private Button qrCodeConfirmPasswordButton;
    private ImageView scanDeviceAnimationView;

    /**
     * Validates input, builds the request observables, parses scan results and tracks screens and
     * events; a new one is made each time the view is created.
     */
    private LoginPresenter2 authManager;
    /**
     * Must be set through setLoginListener before a request succeeds, because the response handler
     * calls it directly.
     */
    private LoginListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes attachToRoot as false because the fragment attaches the returned view itself.
        final View v = inflater.inflate(R.layout.fragment_login, container, false);
        viewPager = v.findViewById(R.id.login_pager);
        progressView = v.findViewById(R.id.progress_view);
        chompView = v.findViewById(R.id.chomp);
        qrCodeCaptureContainer = v.findViewById(R.id.qr_code_capture);
        barcodeScannerView = v.findViewById(R.id.barcode_scanner);
        startTrialScrollView = v.findViewById(R.id.start_trial_scrollview);
        startTrialHeader = v.findViewById(R.id.start_trial_header);
        tryBearGraphic = v.findViewById(R.id.try_bear_graphic);
        startTrialBenefits = v.findViewById(R.id.start_trial_benefits);
        startTrialMoreBenefitsGraphic = v.findViewById(R.id.start_trial_more_benefits_graphic);
        startTrialMoreBenefitsContainer = v.findViewById(R.id.start_trial_more_benefits_container);
        startTrialOuterButtons = v.findViewById(R.id.start_trial_outer_buttons);
        startTrialInnerButtons = v.findViewById(R.id.start_trial_inner_buttons);
        accountCreationEmailInput = v.findViewById(R.id.account_creation_email_input);
        accountCreationButton = v.findViewById(R.id.account_creation_button);
        termsOfServiceMessage = v.findViewById(R.id.terms_of_service_message);
        passwordTextLayout = v.findViewById(R.id.password_text_layout);
        accountCreationContinueButton = v.findViewById(R.id.account_creation_continue_button);
        confirmPasswordEditText = v.findViewById(R.id.confirm_password_edittext);
        accountCreationConfirmButton = v.findViewById(R.id.account_creation_confirm_button);
        loginNewDeviceKeyInput = v.findViewById(R.id.login_new_device_key_input);
        loginManuallyMessage = v.findViewById(R.id.login_manually_message);
        loginUsernameInput = v.findViewById(R.id.login_username_input);
        loginPasswordInput = v.findViewById(R.id.login_password_input);
        loginCredentialsButton = v.findViewById(R.id.login_credentials_button);
        loginUsingCameraErrorBanner = v.findViewById(R.id.login_using_camera_error_banner);
        loginUsingCameraMessage = v.findViewById(R.id.login_using_camera_message);
        confirmEmailAddressInput = v.findViewById(R.id.confirm_email_address_input);
        confirmNewDeviceKeyInput = v.findViewById(R.id.confirm_new_device_key_input);
        qrCodeConfirmPasswordInput = v.findViewById(R.id.qr_code_confirm_password_input);
        qrCodeConfirmPasswordButton = v.findViewById(R.id.qr_code_confirm_password_button);
        scanDeviceAnimationView = v.findViewById(R.id.scan_device_animation_image_view);

        // Each lambda only forwards to a named handler in the ClickHandlers region, which in turn
        // calls the matching action or page method.
        v.findViewById(R.id.cancel_qr_code_scan).setOnClickListener(v1 -> cancelQrScan(v1));
        accountCreationButton.setOnClickListener(v12 -> onAccountCreationClicked(v12));
        accountCreationContinueButton.setOnClickListener(v13 -> onContinueClicked(v13));
        accountCreationConfirmButton.setOnClickListener(v14 -> onConfirmClicked(v14));
        v.findViewById(R.id.add_with_mobile_container).setOnClickListener(v15 -> onAddWithMobileClicked(v15));
        v.findViewById(R.id.add_with_desktop_container).setOnClickListener(v16 -> onAddWithDesktopClicked(v16));
        v.findViewById(R.id.add_with_backup_kit_container).setOnClickListener(v17 -> onAddWithBackupKitClicked(v17));
        v.findViewById(R.id.login_using_camera_ready_to_scan).setOnClickListener(v18 -> onCameraReadyClicked(v18));
        v.findViewById(R.id.login_without_camera_instead).setOnClickListener(v19 -> onLoginWithoutCameraClicked(v19));
        v.findViewById(R.id.new_device_key_continue_button).setOnClickListener(v110 -> onNewDeviceKeyContinueClicked(v110));
        loginCredentialsButton.setOnClickListener(v111 -> onLoginCredentialsClicked(v111));
        qrCodeConfirmPasswordButton.setOnClickListener(v112 -> onQrConfirmClicked(v112));
        v.findViewById(R.id.start_trial_terms_of_service).setOnClickListener(v113 -> onTermsClicked(v113));
        v.findViewById(R.id.start_trial_privacy_policy).setOnClickListener(v114 -> onPrivacyClicked(v114));

        // Injection has to happen before displayHelper is used just below and later in the scroll
        // listener.
        BaseApplication.getComponent().inject(this);
        authManager = new LoginPresenter2();

        // For example, on a screen where 1dp is 2px, the threshold is 546 px.
        scrollThreshold = displayHelper.dpToPx(273);
        // An alpha of 153 out of 255 makes these two backgrounds 60% opaque.
        v.findViewById(R.id.start_trial_more_benefits_container).getBackground().setAlpha(153);
        v.findViewById(R.id.start_trial_details).getBackground().setAlpha(153);
        // The scroll listener measures only the first view of each row on screen, then moves all
        // three views of that row.
        benefitViews = new View[][] {
                { v.findViewById(R.id.benefit_1), v.findViewById(R.id.benefit_1_name), v.findViewById(R.id.benefit_1_description)},
                { v.findViewById(R.id.benefit_2), v.findViewById(R.id.benefit_2_name), v.findViewById(R.id.benefit_2_description)},
                { v.findViewById(R.id.benefit_3), v.findViewById(R.id.benefit_3_name), v.findViewById(R.id.benefit_3_description)}
        };

        // Both key inputs report a finished last block to onLastBlockDone. The confirm copy is
        // disabled and only displays the key filled in from a scan.
        loginNewDeviceKeyInput.setListener(this);
        confirmNewDeviceKeyInput.setListener(this);
        loginNewDeviceKeyInput.setEnabled(true);
        confirmNewDeviceKeyInput.setEnabled(false);
        confirmNewDeviceKeyInput.hideShowLarger();
        qrCodeConfirmPasswordInput.setListener(this);
        loginUsernameInput.setListener(this);
        loginPasswordInput.setListener(this);
        accountCreationEmailInput.setListener(this);
        passwordTextLayout.setListener(this);
        confirmPasswordEditText.setListener(this);
        confirmEmailAddressInput.setListener(this);

        // Makes link spans in the terms message respond to taps.
        termsOfServiceMessage.setMovementMethod(LinkMovementMethod.getInstance());

        // The bold span covers only the first string because it is set before the second append,
        // and SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing over the text appended after it.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(getString(R.string.login_message_bold));
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(getString(R.string.login_using_camera_message));
        loginUsingCameraMessage.setText(sb);

        // Opens on the start-trial page, which also attaches the scroll listener.
        showStartTrialScreen();

        return v;
    }

    //region ClickHandlers
    private void cancelQrScan(View v) {
        stopQrScanner();
    }

    private void onAccountCreationClicked(View v) {
        validateEmailAndContinue();
    }

    private void onContinueClicked(View v) {
        validatePasswordAndContinue();
    }

    private void onConfirmClicked(View v) {
        confirmPassword();
    }

    private void onAddWithMobileClicked(View v) {
        showMobileDeviceScan();
    }

    private void onAddWithDesktopClicked(View v) {
        showDesktopDeviceScan();
    }

    private void onAddWithBackupKitClicked(View v) {
        showBackupKitEntry();
    }

    private void onCameraReadyClicked(View v) {
        startQrScanner();
    }

    private void onLoginWithoutCameraClicked(View v) {
        showManualEntry();
    }

    private void onNewDeviceKeyContinueClicked(View v) {
        showNewDeviceKeyEntry();
    }

    private void onLoginCredentialsClicked(View v) {
        validateUsernameAndLogin();
    }

    private void onQrConfirmClicked(View v) {
        submitQrLogin();
    }

    private void onTermsClicked(View v) {
        openTermsOfService();
    }

    private void onPrivacyClicked(View v) {
        openPrivacyPolicy();
    }
    //endregion

    @Override
    public void onResume() {
        // Restarts a scan session that was active when the fragment paused.
        super.onResume();
        if(qrScanner != null) {
            qrScanner.checkAndStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(qrScanner != null) {
            // Pauses the camera scan while the fragment is not in the foreground, leaving
            // qrScanner set so that onResume can continue it.
            qrScanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending requests so that their callbacks no longer touch this fragment's views or
        // the listener after it is destroyed.
        subscriptions.unsubscribe();
        if(qrScanner != null) {
            qrScanner.destroy();
        }
    }

    /**
     * Returns true when it moved to an earlier page itself, and false to let the host handle back.
     * It goes from layout 2 to layout 1, from layout 3 to layout 2, and from credentials to the
     * key page. From the confirm page it goes to the scanner, from the camera page it cancels the
     * live scan or else opens the picker, and from the key page it goes to the picker in
     * backup-kit mode or else to the scanner without animation.
     */
    public boolean handleBack() {
        switch(viewPager.getCurrentPageID()) {
            case R.id.account_creation_layout_1:
            case R.id.login_new_device_method_picker:
                if(accountCreationStarted) {
                    return false;
                } else {
                    showStartTrialScreen();
                    return true;
                }
            case R.id.account_creation_layout_2:
                startAccountCreation();
                return true;
            case R.id.account_creation_layout_3:
                showAccountCreationPassword();
                return true;
            case R.id.login_using_camera:
                if(qrScanner != null) {
                    stopQrScanner();
                } else {
                    showLoginMethodPicker();
                }
                return true;
            case R.id.login_enter_device_key:
                if(backupKitMode) {
                    showLoginMethodPicker();
                } else {
                    showQrScanner(false);
                }
                return true;
            case R.id.login_enter_credentials:
                // Passing null keeps the key page's current message and backupKitMode as they are.
                showEnterDeviceKey((Boolean) null);
                return true;
            case R.id.login_confirm_credentials:
                showQrScanner(false);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 37 is the request code that startAccountCreation uses for the credential hint picker.
        // The progress view is hidden and the email field focused whatever the result; only on
        // RESULT_OK does the chosen credential's id fill the email field.
        if(requestCode == 37) {
            progressView.hide();
            if(resultCode == Activity.RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                accountCreationEmailInput.setText(credential.getId());
            }
            accountCreationEmailInput.getFocus();
        }
    }

    @Override
    public void onTextChanged(int viewID) {
        // Updates enablement as the user types. Disabled buttons also get 0.6 alpha and enabled
        // ones 1.0, so the look follows the state.
        switch(viewID) {
            case R.id.account_creation_email_input:
                accountCreationEmailInput.clearError();
                boolean enabled = !StringUtils.isNullOrEmpty(accountCreationEmailInput.getText());
                accountCreationButton.setEnabled(enabled);
                accountCreationButton.setAlpha(enabled ? 1.0F : 0.6F);
                break;
            case R.id.password_text_layout:
                // The continue button needs at least 8 characters: "abcdefg" (7) disables it,
                // "abcdefgh" enables it. Any password edit empties the confirmation field, so a
                // confirmation typed for an earlier password cannot be submitted.
                boolean enabledPassword = passwordTextLayout.getText().length() >= 8;
                accountCreationContinueButton.setEnabled(enabledPassword);
                accountCreationContinueButton.setAlpha(enabledPassword ? 1.0F : 0.6F);
                confirmPasswordEditText.setText("");
                confirmPasswordEditText.clearError();
                // Reuses the input's error text view as a minimum-length hint shown in the theme's
                // normal text color rather than as an error.
                TextView errorTextView = passwordTextLayout.findViewById(R.id.error_message);
                if(!enabledPassword) {
                    errorTextView.setText(R.string.minimum_characters);
                    errorTextView.setTextColor(ContextCompat.getColor(getActivity(), themeHelper.getTextColorRes()));
                }
                break;
            case R.id.confirm_password_edittext:
                String password = confirmPasswordEditText.getText();
                boolean enabledConfirm = !StringUtils.isNullOrEmpty(password);
                accountCreationConfirmButton.setEnabled(enabledConfirm);
                accountCreationConfirmButton.setAlpha(StringUtils.isNullOrEmpty(password) ? 0.6F : 1.0F);
                break;
            case R.id.login_username_input:
                // The username and password fields drive the same button, so the field edited last
                // decides: for example, a filled username followed by clearing the password leaves
                // the button disabled.
                boolean enabledUsername = !StringUtils.isNullOrEmpty(loginUsernameInput.getText());
                loginCredentialsButton.setEnabled(enabledUsername);
                loginCredentialsButton.setAlpha(StringUtils.isNullOrEmpty(loginUsernameInput.getText()) ? 0.6F : 1.0F);
                break;
            case R.id.login_password_input:
                boolean enabledPass = !StringUtils.isNullOrEmpty(loginPasswordInput.getText());
                loginCredentialsButton.setEnabled(enabledPass);
                loginCredentialsButton.setAlpha(StringUtils.isNullOrEmpty(loginPasswordInput.getText()) ? 0.6F : 1.0F);
                break;
            case R.id.qr_code_confirm_password_input:
                boolean enabledQr = !StringUtils.isNullOrEmpty(qrCodeConfirmPasswordInput.getText());
                qrCodeConfirmPasswordButton.setEnabled(enabledQr);
                qrCodeConfirmPasswordButton.setAlpha(StringUtils.isNullOrEmpty(qrCodeConfirmPasswordInput.getText()) ? 0.6F : 1.0F);
                break;
        }
    }

    @Override
    public void onEditorAction(int viewID) {
        // IME actions mirror the buttons. One difference: the login password field submits
        // straight away, while the credentials button first checks the username as an email
        // through validateUsernameAndLogin.
        switch(viewID) {
            case R.id.account_creation_email_input:
                validateEmailAndContinue();
                break;
            case R.id.password_text_layout:
                validatePasswordAndContinue();
                break;
            case R.id.confirm_password_edittext:
                confirmPassword();
                break;
            case R.id.login_username_input:
                validateUsernameAndLogin();
                break;
            case R.id.login_password_input:
                submitCredentials(true);
                break;
            case R.id.qr_code_confirm_password_input:
                submitCredentials(false);
                break;
        }
    }

    @Override
    public void onUnderlineChanged(int viewID, boolean hasFocus) {
        //no-op
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Permission results go to the scanner, which asked for the camera permission.
        qrScanner.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean acceptResult(String result) {
        // Returning false tells the scanner the result was not consumed; results are only accepted
        // while the camera page is shown.
        if(viewPager.getCurrentPageID() != R.id.login_using_camera) {
            return false;
        }
        // Parsing stores the key and email in the presenter, and they are read back from it just
        // below.
        authManager.parseSoftLogoutResponse(result);
        final String newDeviceKey = authManager.getNewDeviceKey();
        final String email = authManager.getEmail();

        // Without a key, the error banner shows and the camera page stays. With a key and an
        // email, the confirm page opens with both filled in; with a key and no email, the
        // credentials page opens with the key filled in.
        if(StringUtils.isNullOrEmpty(newDeviceKey)) {
            loginUsingCameraErrorBanner.setVisibility(View.VISIBLE);
        } else {
            loginNewDeviceKeyInput.setNewDeviceKey(newDeviceKey);
            confirmNewDeviceKeyInput.setNewDeviceKey(newDeviceKey);
            if(StringUtils.isNullOrEmpty(email)) {
                showLoginCredentials();
            } else {
                loginUsernameInput.setText(email);
                confirmEmailAddressInput.setText(email);
                showConfirmCredentials();
            }
        }
        // Plays whenever a result is accepted; once the chomp finishes, onChompClosed hides the
        // capture container and ends the session.
        chompView.animateChomp(this);
        return true;
    }

    @Override
    public void onCancelled() {
        // The container is set to GONE only when the hide animation ends, but qrScanner is cleared
        // at once, so handleBack and the lifecycle methods treat the session as over right away.
        Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.activity_hide_animation);
        hideAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                qrCodeCaptureContainer.setVisibility(View.GONE);
            }
        });
        qrCodeCaptureContainer.startAnimation(hideAnimation);
        qrScanner = null;
    }

    private void stopQrScanner() {
        qrScanner.cancelScan();
    }

    @Override
    public void onChompClosed() {
        // Ends the scan session after a successful scan, without the hide animation that
        // onCancelled plays.
        qrCodeCaptureContainer.setVisibility(View.GONE);
        qrScanner = null;
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    public void setLoginListener(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLastBlockDone() {
        // Finishing the last block of a typed key moves on to the username and password page.
        showLoginCredentials();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed Google API connection only hides the progress view; no message is shown.
        progressView.hide();
    }

    /**
     * Both callbacks get the password that was submitted and the accountCreationStarted flag.
     */
    public interface LoginListener {
        void onDeviceAdded(String password, boolean newAccount);
        void onAccountCreated(String password, boolean newAccount);
    }

    //region Actions
    private void validateEmailAndContinue() {
        accountCreationEmailInput.clearError();
        // On a bad email, the button stays disabled until the next edit, because onTextChanged
        // enables it again.
        if(authManager.isEmailValid(accountCreationEmailInput.getText())) {
            showAccountCreationPassword();
        } else {
            accountCreationEmailInput.setError(R.string.double_check_email);
            accountCreationButton.setEnabled(false);
            accountCreationButton.setAlpha(0.6F);
        }
    }

    private void validatePasswordAndContinue() {
        passwordTextLayout.clearError();
        // The button enables at 8 characters in onTextChanged, but this presenter check decides
        // whether the flow moves on; when it fails, focus goes back to the field.
        if(authManager.isPasswordValid(passwordTextLayout.getText())) {
            showAccountCreationConfirm();
        } else {
            passwordTextLayout.setError(R.string.need_at_least_characters);
            passwordTextLayout.getFocus();
        }
    }

    private void confirmPassword() {
        confirmPasswordEditText.clearError();
        // The confirmation text is the one passed on as the password, which equals the first entry
        // once the presenter reports a match. The email is lowercased before the request, and the
        // request is marked as a new account.
        if(authManager.passwordsMatch(passwordTextLayout.getText(), confirmPasswordEditText.getText())) {
            displayHelper.hideKeyboard(confirmPasswordEditText);
            progressView.show();
            final Observable<FlaggedResponse> observable = authManager.login(accountCreationEmailInput.getText().toLowerCase(), passwordTextLayout.getText());
            subscribeAccountRequest(observable, confirmPasswordEditText.getText(), true);
        } else {
            confirmPasswordEditText.setError(R.string.no_password_match);
            accountCreationConfirmButton.setEnabled(false);
            accountCreationConfirmButton.setAlpha(0.6F);
        }
    }

    private void showMobileDeviceScan() {
        // The flag must be set before showQrScanner, which reads it to choose the animation.
        useDesktopScan = false;
        showQrScanner(true);
    }

    private void showDesktopDeviceScan() {
        useDesktopScan = true;
        showQrScanner(true);
    }

    private void showBackupKitEntry() {
        showEnterDeviceKey(true);
    }

    private void startQrScanner() {
        // Clears any earlier status text and result image before a new session starts.
        barcodeScannerView.setStatusText("");
        barcodeScannerView.getViewFinder().drawResultBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // A new controller is made for each session, with this fragment as its scan listener; it
        // then shows the capture container with the show animation.
        qrScanner = new BarcodeScanController(getActivity(), this, barcodeScannerView);
        qrScanner.startScanning();
        chompView.hideChompViews();
        qrCodeCaptureContainer.setVisibility(View.VISIBLE);
        qrCodeCaptureContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.activity_show_animation));
    }

    private void showManualEntry() {
        showEnterDeviceKey(false);
    }

    private void showNewDeviceKeyEntry() {
        showLoginCredentials();
    }

    private void validateUsernameAndLogin() {
        // Unlike the IME action on the password field, the button path checks the username as an
        // email before submitting.
        if(authManager.isEmailValid(loginUsernameInput.getText())) {
            submitCredentials(true);
        } else {
            loginUsernameInput.setError(R.string.double_check_email);
            loginCredentialsButton.setEnabled(false);
            loginCredentialsButton.setAlpha(0.6F);
        }
    }

    private void submitQrLogin() {
        submitCredentials(false);
    }

    private void openTermsOfService() {
        // ACTION_VIEW with a web URI opens whatever handles links, usually a browser;
        // FLAG_ACTIVITY_NEW_TASK lets it start from any context.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/terms-of-service"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/privacy-policy"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
    //endregion

    //region Animations
    private void startAnimationDelayed(final ImageView target, final int delay) {
        ((AnimationDrawable) target.getBackground()).stop();
        ((AnimationDrawable) target.getBackground()).selectDrawable(0);
        // Stopping and resetting to frame 0 makes each reveal replay from the start. The
        // background must be an AnimationDrawable, or the casts throw. The no-argument Handler
        // posts to the calling thread's looper, here the main thread, since the scroll listener
        // calls this.
        new Handler().postDelayed(() -> startDrawableAnimation(target), delay);
    }

    /**
     * Starts the frame animation that startAnimationDelayed reset, once its delay has passed.
     */
    private static void startDrawableAnimation(final ImageView target) {
        ((AnimationDrawable) target.getBackground()).start();
    }

    private void fadeInText(final TextView target, final int delay) {
        Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.onboarding_complete_text_animation);
        // The start offset staggers the text together with the checkmark, for example a 500 ms
        // delay for the third item.
        a.setStartOffset(delay);
        target.startAnimation(a);
    }
    //endregion

    //region Pages
    private void showStartTrialScreen() {
        // Before the first layout both tops are 0, so setup runs the first time the page is shown;
        // it is skipped whenever the two tops differ.
        if(startTrialMoreBenefitsGraphic.getTop() == startTrialMoreBenefitsContainer.getTop()) {
            setupBenefitsAnimation();
        }
        trackScreen("OPENING_SCREEN");
        viewPager.slideToPage(R.id.start_trial_layout);
        displayHelper.hideKeyboard(viewPager);
        // Added each time the page is shown and removed by the two shared button listeners when
        // the user leaves it.
        startTrialScrollView.getViewTreeObserver().addOnScrollChangedListener(onBenefitsScrollListener);
    }

    private void setupBenefitsAnimation() {
        // post defers both margin fixes until after layout, so getHeight returns the measured size
        // instead of 0.
        tryBearGraphic.post(() -> adjustTrialLogoMargin());
        startTrialMoreBenefitsGraphic.post(() -> adjustBenefitsMargin());
        // Both button sets contain the same two IDs, so each set gets the same two listeners.
        startTrialOuterButtons.findViewById(R.id.start_trial_button).setOnClickListener(onBackToStartListener);
        startTrialOuterButtons.findViewById(R.id.start_trial_already_have_account_button).setOnClickListener(onAlreadyHaveAccountListener);
        startTrialInnerButtons.findViewById(R.id.start_trial_button).setOnClickListener(onBackToStartListener);
        startTrialInnerButtons.findViewById(R.id.start_trial_already_have_account_button).setOnClickListener(onAlreadyHaveAccountListener);
    }

    private void adjustTrialLogoMargin() {
        // Pulls the benefits up over the graphic by a fraction of its height: a 200 px graphic
        // gives 200 × -0.4229 = -84.58, which the cast truncates to -84.
        int negativeMargin = (int) (tryBearGraphic.getHeight() * -0.4229);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) startTrialBenefits.getLayoutParams();
        layoutParams.setMargins(
                layoutParams.leftMargin,
                negativeMargin,
                layoutParams.rightMargin,
                layoutParams.bottomMargin);
        startTrialBenefits.setLayoutParams(layoutParams);
    }

    private void adjustBenefitsMargin() {
        // Places the container below the graphic's own top margin plus 78% of its height: a 40 px
        // margin and a 100 px graphic give 40 + 78 = 118.
        int benefitsMargin = (int) ((ViewGroup.MarginLayoutParams) startTrialMoreBenefitsGraphic.getLayoutParams()).topMargin;
        int negativeMargin = (int) (startTrialMoreBenefitsGraphic.getHeight() * 0.78);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) startTrialMoreBenefitsContainer.getLayoutParams();
        layoutParams.setMargins(
                layoutParams.leftMargin,
                benefitsMargin + negativeMargin,
                layoutParams.rightMargin,
                layoutParams.bottomMargin);
        startTrialMoreBenefitsContainer.setLayoutParams(layoutParams);
    }

    /**
     * Runs on every scroll of the start page. It moves the header at half speed, swaps the outer
     * and inner buttons, eases and fades the benefit rows and the more-benefits graphic, and
     * reveals or hides the three extra items.
     */
    private ViewTreeObserver.OnScrollChangedListener onBenefitsScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            int screenHeight = displayHelper.getScreenHeight();
            // Returns early once the fragment is detached, so no view work runs without an
            // activity.
            if (getActivity() == null) {
                return;
            }
            int scrollY = startTrialScrollView.getScrollY();
            int contentHeight = startTrialScrollView.getChildAt(0).getHeight();

            // The header moves at half the scroll: scrollY 400 gives a translation of 200.
            startTrialHeader.setTranslationY(scrollY * 0.5F);

            // Content left below the screen. For example, 2000 content + 150 buttons − (600 scroll
            // + 1200 screen) = 350; with a threshold of 546, the inner buttons show.
            int remainder = contentHeight + startTrialOuterButtons.getHeight() - (scrollY + screenHeight);
            if(remainder > scrollThreshold) {
                startTrialOuterButtons.setVisibility(View.VISIBLE);
                startTrialInnerButtons.setVisibility(View.INVISIBLE);
            } else {
                startTrialOuterButtons.setVisibility(View.INVISIBLE);
                startTrialInnerButtons.setVisibility(View.VISIBLE);
            }

            float middleScreen = screenHeight * 0.5F;
            float startVisuals = screenHeight * 0.1F;
            float targetY;
            float offsetFactor;

            for(View[] group : benefitViews) {
                offsetFactor = 0;
                int[] initialLocation = new int[2];
                group[0].getLocationOnScreen(initialLocation);
                // Adding the current translation back gives the row's untranslated position
                // relative to the middle of the screen. Rows above the middle get a target of 0;
                // rows below it get 1.1 times the distance.
                float differenceY = middleScreen - initialLocation[1] + group[0].getTranslationY();
                if(differenceY < 0) {
                    offsetFactor = 1.0F;
                }
                targetY = Math.abs(differenceY * 1.0F) * 1.1F * offsetFactor;
                for(int i = 0; i < group.length; i++) {
                    group[i].setTranslationY(
                            group[i].getTranslationY() + (targetY / (5 - (i * 2)) - group[i].getTranslationY()) * 0.15F);
                    // Fades a view out as its translation approaches 10% of the screen height: on
                    // a 1200 px screen, a translation of 60 gives 0.5 alpha.
                    float alpha = Math.min(1.0F, group[i].getTranslationY() / startVisuals);
                    group[i].setAlpha(1.0F - alpha);
                }
            }

            offsetFactor = 0;
            int[] initialLocation = new int[2];
            startTrialMoreBenefitsGraphic.getLocationOnScreen(initialLocation);
            float differenceY = middleScreen - initialLocation[1] + startTrialMoreBenefitsGraphic.getTranslationY();
            if(differenceY < 0) {
                offsetFactor = 1.0F;
            }
            // The graphic uses a quarter of its distance below the middle, so it moves less than
            // the rows; it eases and fades by the same 15% step and 10% rule.
            targetY = Math.abs(differenceY * 0.25F) * 1.1F * offsetFactor;

            startTrialMoreBenefitsGraphic.setTranslationY(startTrialMoreBenefitsGraphic.getTranslationY() +
                    (targetY - startTrialMoreBenefitsGraphic.getTranslationY()) * 0.15F);
            float alpha = Math.min(1.0F, startTrialMoreBenefitsGraphic.getTranslationY() / startVisuals);
            startTrialMoreBenefitsGraphic.setAlpha(1.0F - alpha);

            // Looked up again on every scroll; only the first and third items are measured.
            LinearLayout[] items = {
                    (LinearLayout) startTrialMoreBenefitsContainer.findViewById(R.id.more_benefits_1),
                    (LinearLayout) startTrialMoreBenefitsContainer.findViewById(R.id.more_benefits_2),
                    (LinearLayout) startTrialMoreBenefitsContainer.findViewById(R.id.more_benefits_3)
            };

            int[] locationItem1 = new int[2]; //Y is 1
            items[0].getLocationOnScreen(locationItem1);
            int[] locationItem3 = new int[2]; //Y is 1
            items[2].getLocationOnScreen(locationItem3);
            int buttonHeight = startTrialOuterButtons.getHeight();

            // Reveals the items once the third item's top rises above the bottom edge less the
            // button height: with a 1200 px screen and 150 px buttons, when its Y is under 1050.
            // Checkmark and text start 0, 250 and 500 ms apart.
            if(!benefitsVisible && locationItem3[1] < screenHeight - buttonHeight) {
                benefitsVisible = true;
                for(int i = 0; i < items.length; i++) {
                    items[i].setVisibility(View.VISIBLE);
                    int delay = i * 250;
                    startAnimationDelayed((ImageView) items[i].findViewById(R.id.checkmark), delay);
                    fadeInText((TextView) items[i].findViewById(R.id.text), delay);
                }
            } else if(locationItem1[1] > screenHeight && benefitsVisible) {
                // Hides the items once the first one is entirely below the screen, so scrolling
                // back up and down again replays the reveal.
                benefitsVisible = false;
                for(int i = 0; i < items.length; i++) {
                    items[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    };
    
    private void startAccountCreation() {
        // The hint picker opens only when the presenter allows it and the email field is still
        // empty; otherwise the field gets focus at once. When the picker opens, onActivityResult
        // sets the focus later.
        viewPager.slideToPage(R.id.account_creation_layout_1);
        trackScreen("CREATE_ACCOUNT_EMAIL");
        if(authManager.shouldShowCredentialHint() && StringUtils.isNullOrEmpty(accountCreationEmailInput.getText())) {
            final PendingIntent hintPickerIntent = authManager.getCredentialHint(this);
            if(hintPickerIntent != null) {
                try {
                    // Request code 37 matches onActivityResult; there is no fill-in intent, no
                    // flags and no options. Any exception from launching is ignored and the page
                    // stays as it is.
                    startIntentSenderForResult(hintPickerIntent.getIntentSender(),
                            37,
                            null,
                            0,
                            0,
                            0,
                            null);
                } catch (Exception e) {
                    //swallow this error
                }
            }
        } else {
            accountCreationEmailInput.getFocus();
        }
    }

    private void showAccountCreationPassword() {
        // Each page method slides first and then focuses that page's field, so the keyboard
        // targets the new page.
        viewPager.slideToPage(R.id.account_creation_layout_2);
        passwordTextLayout.getFocus();
        trackScreen("CREATE_ACCOUNT_MP");
    }

    private void showAccountCreationConfirm() {
        viewPager.slideToPage(R.id.account_creation_layout_3);
        confirmPasswordEditText.getFocus();
        trackScreen("CREATE_ACCOUNT_CONFIRM_MP");
    }

    private void showLoginMethodPicker() {
        // Hides the keyboard, because the picker has no text input.
        trackScreen("SELECT_OTHER_DEVICE");
        viewPager.slideToPage(R.id.login_new_device_method_picker);
        displayHelper.hideKeyboard(viewPager);
    }

    private void showQrScanner(boolean showAnimation) {
        // The error banner is hidden on each visit, so an earlier failed scan does not show. The
        // animation plays only when the page is entered from the method picker.
        viewPager.slideToPage(R.id.login_using_camera);
        loginUsingCameraErrorBanner.setVisibility(View.GONE);
        if(showAnimation) {
            final AnimatedVectorDrawableCompat anim = AnimatedVectorDrawableCompat.create(getContext(), useDesktopScan ? R.drawable.ndk_scan_computer_animation : R.drawable.ndk_scan_phone_animation);
            scanDeviceAnimationView.setImageDrawable(anim);
            anim.start();
        }
        // On screens narrower than 600dp, the animation is shifted left by half the difference to
        // keep it centered: for example, 1200 px for 600dp on a 1080 px screen gives −60.
        if(displayHelper.getScreenWidth() < displayHelper.dpToPx(600)) {
            scanDeviceAnimationView.setTranslationX((displayHelper.dpToPx(600) - displayHelper.getScreenWidth()) * -0.5F);
        }
    }

    private void showEnterDeviceKey(Boolean isBackupKit) {
        viewPager.slideToPage(R.id.login_enter_device_key);
        // Only a non-null flag rewrites the message and backupKitMode; it is bold backup-kit text
        // plus instructions, or the bold login text plus manual-entry text.
        if(isBackupKit != null) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if(isBackupKit) {
                sb.append(getString(R.string.backup_kit));
                sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(getString(R.string.backup_kit_instructions));
            } else {
                sb.append(getString(R.string.login_message_bold));
                sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(getString(R.string.login_manually_message));
            }
            backupKitMode = isBackupKit;
            loginManuallyMessage.setText(sb);
        }
        loginNewDeviceKeyInput.getFocus();
    }

    private void showLoginCredentials() {
        viewPager.slideToPage(R.id.login_enter_credentials);
        loginUsernameInput.getFocus();
    }

    private void showConfirmCredentials() {
        // Clears focus before the slide, so the confirm page opens without the password field
        // focused.
        qrCodeConfirmPasswordInput.clearFocus();
        viewPager.slideToPage(R.id.login_confirm_credentials);
    }
    //endregion

    //region Network
    private void subscribeAccountRequest(Observable<FlaggedResponse> observable, final String password, final boolean isNewAccount) {
        // The request runs on the io scheduler and its result is handled on the main thread. The
        // password and new-account flag are kept for the listener callbacks.
        subscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EmptySubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((FlaggedResponse) o);
                    }

                    // Lets a user whose account already exists go straight to the device-adding
                    // options.
                    private void onLogInInstead(Dialog dialog, View view) {
                        dialog.dismiss();
                        showLoginMethodPicker();
                    }

                    private void onDialogCancel(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    // Any message is shown first. The account-exists message opens a dialog, and
                    // any other message shows a toast. The outcome is then chosen separately: a
                    // successful new account, a locked result meaning the device was added, or
                    // otherwise a return to the page the request came from.
                    public void handleResponse(FlaggedResponse result) {
                        if(!StringUtils.isNullOrEmpty(result.message)) {
                            progressView.hide();
                            // Detection depends on the server message equalling the localized
                            // account-exists string exactly.
                            if(result.message.equals(LoginFragment.this.getString(R.string.error_account_exists))) {
                                final Dialog dialog = new Dialog(LoginFragment.this.getContext());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_account_already_exists);
                                dialog.setCancelable(true);

                                dialog.findViewById(R.id.log_in_instead).setOnClickListener(v11 -> onLogInInstead(dialog, v11));
                                dialog.findViewById(R.id.cancel).setOnClickListener(v11 -> onDialogCancel(dialog, v11));

                                // The presenter receives the dialog before it is shown.
                                authManager.showDialog(dialog);

                                dialog.show();
                            } else {
                                showErrorOnUi(result.message);
                            }
                        }
                        // The new-account success test comes first, so a locked result still takes
                        // the device-added branch even when the request was marked as a new
                        // account.
                        if(isNewAccount && result.success) {
                            listener.onAccountCreated(password, accountCreationStarted);
                        } else if(result.locked) {
                            authManager.trackEvent(new DeviceAddedEvent());
                            // After tracking the event and refreshing the session, the listener is
                            // told the device was added.
                            authManager.refreshSession();
                            listener.onDeviceAdded(password, accountCreationStarted);
                        } else {
                            progressView.hide();
                            // Sends a failed account creation back to the email page, and a failed
                            // login to whichever credentials page was used, as recorded in
                            // confirmingDeviceKey.
                            if(isNewAccount) {
                                startAccountCreation();
                            } else if(confirmingDeviceKey) {
                                showConfirmCredentials();
                            } else {
                                showLoginCredentials();
                            }
                        }
                    }
                }));
    }

    private void submitCredentials(final boolean usingUsernameAndPassword) {
        // Returns without any feedback only when both password fields are empty; if either one has
        // text, the request goes ahead.
        if(StringUtils.isNullOrEmpty(qrCodeConfirmPasswordInput.getText()) &&
                StringUtils.isNullOrEmpty(loginPasswordInput.getText())) {
            return;
        }
        final BeltatecBaseInput inputUsername;
        final String email;
        final BeltatecBaseInput inputPassword;
        final String newDeviceKey;
        final String password;
        // Takes email, password and key from the credentials page or from the QR confirm page. The
        // QR page has no username input, so its errors go on the password field.
        if(usingUsernameAndPassword) {
            inputUsername = loginUsernameInput;
            email = inputUsername.getText();
            inputPassword = loginPasswordInput;
            newDeviceKey = loginNewDeviceKeyInput.getNewDeviceKey();
            password = loginPasswordInput.getText();

            loginUsernameInput.clearError();
            loginPasswordInput.clearError();
        } else {
            inputUsername = null;
            email = confirmEmailAddressInput.getText();
            inputPassword = qrCodeConfirmPasswordInput;
            newDeviceKey = confirmNewDeviceKeyInput.getNewDeviceKey();
            password = qrCodeConfirmPasswordInput.getText();

            qrCodeConfirmPasswordInput.clearError();
        }
        // Records which page started the request, so a failure in subscribeAccountRequest can
        // return there.
        confirmingDeviceKey = !usingUsernameAndPassword;
        progressView.show();
        // Two requests in a row: the field validation runs first, and only its success builds the
        // soft-logout login, which subscribeAccountRequest then handles.
        Observable<FlaggedResponse> observable = authManager.validateLoginFields(email, password, true);
        subscriptions.add(observable
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EmptySubscriber() {
                    @Override
                    public void onNext(Object o) {
                        final FlaggedResponse result = (FlaggedResponse) o;
                        if(!result.success) {
                            progressView.hide();
                            // Errors appear only when the response has a message and its enabled
                            // flag is set; otherwise only the progress view is hidden.
                            if(!StringUtils.isNullOrEmpty(result.message) && result.enabled) {
                                if(inputUsername != null) {
                                    inputUsername.setError(result.message);
                                } else {
                                    inputPassword.setError(result.message);
                                }
                            }
                        } else {
                            // Prepares a looper for the current thread if it has none, before the
                            // second request is built.
                            if(Looper.myLooper() == null) {
                                Looper.prepare();
                            }
                            final Observable<FlaggedResponse> observable = authManager.loginAfterSoftLogout(email, password, newDeviceKey);
                            // A null observable from the presenter ends the attempt with only the
                            // progress view hidden.
                            if(observable != null) {
                                subscribeAccountRequest(observable, password, false);
                            } else {
                                progressView.hide();
                            }
                        }
                    }
                }));
    }
    //endregion

    private void trackScreen(String screenName) {
        // Every page change reports its stage name through the presenter.
        authManager.trackStage(screenName);
    }

    private void showErrorOnUi(CharSequence text) {
        // Posts the toast to the UI thread; getActivity must still return the host activity.
        getActivity().runOnUiThread(() -> showToast(text));
    }

    private void showToast(CharSequence text) {
        // A short toast showing the server message.
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
