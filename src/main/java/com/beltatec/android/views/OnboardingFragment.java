/*
 * Drives a pager of onboarding pages: onCreateView inflates the layout, injects helpers, wires
 * every button and picks the first page, either an achievement animation or the next pending step
 * from OnboardingFlow. For new devices it also subscribes on an io thread to the device-email
 * response and records completion flags once a locked response arrives. Later moves come from the
 * button handlers, from showNextPage's fall-through chain, from onResume re-checking permissions
 * after the user returns from system settings, and from achievement callbacks. setup must run
 * before onCreateView, because the start page and the email subscription read newDevice and
 * masterPassword. The flow ends in finishFlow, which notifies the unlock listener.
 */
package com.beltatec.android.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.achievements.BaseAchievement;
import com.beltatec.android.analytics.hivemind.DeviceAddedEvent;
import com.beltatec.android.helper.AchievementRegistry;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.FingerprintHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.presenter.OnboardingFlow;
import com.beltatec.android.response.FlaggedResponse;
import com.beltatec.android.ui.EmptySubscriber;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Manages the overall layout and progression of the onboarding steps.
 */
public class OnboardingFragment extends Fragment implements FingerprintHelper.FingerprintListener,
        AchievementView.AchievementListener, BeltatecBaseInput.InputListener, BeltatecViewPager.PageSelectedListener {

    /**
     * These three fields are package-visible so the injector can assign them; they are filled by
     * the inject call in onCreateView and are null before it.
     */
    AchievementRegistry achievementManager;
    MainIntents syncManager;
    DisplayHelper pageTracker;

    private BeltatecViewPager pager;
    private AchievementView startAchievementView;
    private AchievementView autofillAchievementView;
    private NewDeviceKeyInput newDeviceKeyInput;
    private BeltatecProgressView progressView;
    private BeltatecBaseInput emailInput;
    private BeltatecBaseInput masterPasswordInput;
    private UnlockView.UnlockListener unlockListener;

    /**
     * Created in onCreateView rather than injected; every permission check, flag and tracking call
     * in this class goes through this object.
     */
    private OnboardingFlow onboardingPrefs;
    private boolean accountUpgrade;
    private boolean newDevice;
    private String masterPassword;
    /**
     * Starts true and is set false after the first locked response, so the completion work in
     * onNext runs at most once per fragment instance.
     */
    private boolean awaitingResponse = true;
    /**
     * Kept so onDestroy can cancel the device-email subscription.
     */
    private Subscription subscription;
    /**
     * Created each time the fingerprint page is selected. The cryptoObject is built on an io
     * thread there and reused by onResume to restart authentication.
     */
    private FingerprintHelper fingerprintHelper;
    private FingerprintManager.CryptoObject cryptoObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
        pager = view.findViewById(R.id.onboarding_pager);
        progressView = view.findViewById(R.id.progress_view);
        startAchievementView = view.findViewById(R.id.onboarding_start_achievement);
        newDeviceKeyInput = view.findViewById(R.id.backup_kit_new_device_key_input);
        emailInput = view.findViewById(R.id.backup_kit_email_address_input);
        masterPasswordInput = view.findViewById(R.id.backup_kit_master_password_input);
        autofillAchievementView = view.findViewById(R.id.onboarding_autofill_achievement);

        // Must run before the start-page branch below, which calls achievementManager; without it
        // that field is still null.
        BaseApplication.getComponent().inject(this);

        view.findViewById(R.id.skip_fingerprint_setup).setOnClickListener(this::skipFingerprintSetup);
        view.findViewById(R.id.skip_enable_autofill).setOnClickListener(this::skipEnableAutofill);
        view.findViewById(R.id.enable_autofill_button).setOnClickListener(this::enableAutofill);
        view.findViewById(R.id.skip_permit_drawing_over_other_apps).setOnClickListener(this::skipDrawOverApps);
        view.findViewById(R.id.permit_drawing_over_other_apps_button).setOnClickListener(this::allowDrawOverApps);
        view.findViewById(R.id.close_to_computer_no).setOnClickListener(this::closeToComputerNo);
        view.findViewById(R.id.close_to_computer_yes).setOnClickListener(this::closeToComputerYes);
        view.findViewById(R.id.put_bear_on_it_later).setOnClickListener(this::putBearOnItLater);
        view.findViewById(R.id.put_bear_on_it_now).setOnClickListener(this::putBearOnItNow);
        view.findViewById(R.id.prepare_backup_kit_skip).setOnClickListener(this::skipBackupKit);
        view.findViewById(R.id.prepare_backup_kit_continue).setOnClickListener(this::continueBackupKit);
        view.findViewById(R.id.onboarding_complete_finish).setOnClickListener(this::finishOnboarding);

        // Must exist before the branch below and before any page callback, since they all query
        // it.
        onboardingPrefs = new OnboardingFlow();

        pager.addPageSelectedListener(this);

        // The first page is picked in three cases. An existing device (newDevice false) saves a
        // flag and plays the newDeviceAddedAndroid achievement. A new device for which
        // hasDeviceNamed(masterPassword) is true plays strongMasterPassword. Any other new device
        // goes straight to the pending step. After either achievement, onAnimationEnded calls
        // showCurrentStep.
        if (!newDevice) {
            onboardingPrefs.saveFlag("newDeviceAddedAndroid", true);
            showAchievement(achievementManager.getAchievement("newDeviceAddedAndroid"));
        }
        else if (onboardingPrefs.hasDeviceNamed(masterPassword)) {
            showAchievement(achievementManager.getAchievement("strongMasterPassword"));
        }
        else {
            showCurrentStep();
        }

        // Both subscribeOn and observeOn use io, so onNext runs off the main thread and touches
        // only onboardingPrefs, never views.
        if (newDevice) {
            subscription = onboardingPrefs.sendDeviceEmail(masterPassword)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new EmptySubscriber<FlaggedResponse>() {
                        @Override
                        public void onNext(FlaggedResponse response) {
                            // Only a locked response counts. For example, if an unlocked response
                            // arrives first and then a locked one, the second does the work and
                            // flips awaitingResponse, so any further locked response is ignored.
                            if (awaitingResponse && response.locked) {
                                onboardingPrefs.storeToken();
                                onboardingPrefs.completeOnboarding();
                                awaitingResponse = false;
                                onboardingPrefs.trackHivemind(new DeviceAddedEvent());
                                // Repeats the hasDeviceNamed check used to choose the start page,
                                // this time to save the strongMasterPassword flag.
                                if (onboardingPrefs.hasDeviceNamed(masterPassword)) {
                                    onboardingPrefs.saveFlag("strongMasterPassword", true);
                                }
                                // For an account upgrade the accountUpgrade flag is written back
                                // as false once the device is confirmed.
                                if (accountUpgrade) {
                                    onboardingPrefs.saveFlag("accountUpgrade", false);
                                }
                            }
                        }
                    });
        }
        return view;
    }

    // OnClickListeners

    private void skipFingerprintSetup(View v) {
        // Skipping the fingerprint step goes through refreshPage, which re-checks autofill instead
        // of moving to a fixed page.
        refreshPage();
    }

    private void skipEnableAutofill(View v) {
        advanceToAutofillAchievement();
    }

    private void enableAutofill(View v) {
        // The intent comes from getComputerIntent; if it returns null the click does nothing.
        openAutofillSettings();
    }

    private void skipDrawOverApps(View v) {
        advanceToAutofillAchievement();
    }

    private void allowDrawOverApps(View v) {
        // The intent comes from getAutofillIntent; a null intent makes the click a no-op.
        openDrawOverSettings();
    }

    private void closeToComputerNo(View v) {
        // Both this answer and putBearOnItLater end at the backup kit page.
        onBackupKitRequested();
    }

    private void closeToComputerYes(View v) {
        addMyComputer();
    }

    private void putBearOnItLater(View v) {
        onBackupKitSkipped();
    }

    private void putBearOnItNow(View v) {
        // Starts the add-new-device activity for request code 92, whose OK result opens the backup
        // kit in onActivityResult.
        startFingerprintFlow();
    }

    private void skipBackupKit(View v) {
        // Skip and continue on the backup kit both lead to the completion page.
        skipComplete();
    }

    private void continueBackupKit(View v) {
        continueComplete();
    }

    private void finishOnboarding(View v) {
        finishFlow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts authentication on return only when the fingerprint page is current, a helper
        // exists and the pager is visible, pairing with onPause, which stops it.
        if (pager.getCurrentPageID() == R.id.onboarding_fingerprint_setup && fingerprintHelper != null && pager.getVisibility() == View.VISIBLE) {
            fingerprintHelper.startAuthentication(cryptoObject);
        }

        // The keyboard is hidden on every resume, whichever page is showing.
        pageTracker.hideKeyboard(pager);

        // Autofill is checked before draw-over. For example, with autofill granted but draw-over
        // not, the pager jumps to the draw-over page; with both granted it moves past the
        // permission pages.
        if (pager.getCurrentPageID() == R.id.onboarding_autofill_setup || pager.getCurrentPageID() == R.id.onboarding_draw_over_apps) {
            // Back from a permission screen: show the first step still missing, or move on
            if (!onboardingPrefs.isAutofillEnabled()) {
                pager.setPage(R.id.onboarding_autofill_setup);
            }
            else if (!onboardingPrefs.isDrawOverAppsEnabled()) {
                pager.setPage(R.id.onboarding_draw_over_apps);
            }
            else {
                advanceToAutofillAchievement();
            }
        }
        else if (pager.getCurrentPageID() == R.id.onboarding_start_achievement) {
            // If the app was left during the start achievement, resuming skips the rest of the
            // animation and goes to the pending step.
            showCurrentStep();
        }
        else if (pager.getCurrentPageID() == R.id.onboarding_autofill_achievement) {
            // Called from the achievement page, advanceToAutofillAchievement skips its achievement
            // branch (the current page is neither permission page) and moves on to
            // close-to-computer or completion.
            advanceToAutofillAchievement();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops only a running authentication, so pausing on another page does nothing here.
        if (fingerprintHelper != null && fingerprintHelper.isAuthenticating()) {
            fingerprintHelper.stopAuthentication();
        }
    }

    /**
     * Returns true when this call moved the pager or deliberately stayed put, and false when no
     * later step applies. For example, on the close-to-computer page with draw-over granted and
     * autofill not, control falls through to the autofill check and slides to autofill setup.
     */
    public boolean showNextPage() {
        // Each page falls through to the checks of the pages that follow it
        switch (pager.getCurrentPageID()) {
            // The start achievement page moves on through its own callbacks, so this only reports
            // the call as handled.
            case R.id.onboarding_start_achievement:
                return true;
            case R.id.onboarding_complete:
                // A visible progress view means finishFlow has already started, so the completion
                // page is kept.
                if (progressView.getVisibility() == View.VISIBLE) {
                    return true;
                }
                // A new device that has not yet sent the desktop event is sent back to the backup
                // kit.
                if (newDevice && !onboardingPrefs.hasSentDesktopEvent()) {
                    showBackupKit();
                    return true;
                }
                // fall through
            case R.id.onboarding_backup_kit:
            case R.id.onboarding_put_bear_on_it:
                // Existing devices fall through here to the permission checks without seeing
                // close-to-computer.
                if (newDevice) {
                    pager.slideToPage(R.id.onboarding_close_to_computer);
                    trackStep("CLOSE_TO_COMPUTER");
                    return true;
                }
                // fall through
            case R.id.onboarding_close_to_computer:
                if (!onboardingPrefs.isDrawOverAppsEnabled()) {
                    pager.slideToPage(R.id.onboarding_draw_over_apps);
                    trackStep("DRAW_OVER_PERMISSIONS");
                    return true;
                }
                // fall through
            case R.id.onboarding_draw_over_apps:
                if (!onboardingPrefs.isAutofillEnabled()) {
                    pager.slideToPage(R.id.onboarding_autofill_setup);
                    trackStep("AUTOFILL_PERMISSIONS");
                    return true;
                }
                // fall through
            case R.id.onboarding_autofill_setup:
                if (onboardingPrefs.isFingerprintAvailable() && !onboardingPrefs.isFingerprintSetUp()) {
                    pager.slideToPage(R.id.onboarding_fingerprint_setup);
                    trackStep("USE_FINGERPRINT");
                    return true;
                }
                // Fingerprint unavailable or already set up: there is nothing after this step.
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending device-email call so onNext cannot run after the fragment is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 92 matches startFingerprintFlow. Posting defers showBackupKit until after
        // this callback returns.
        if (requestCode == 92 && resultCode == Activity.RESULT_OK) {
            new Handler().post(this::showBackupKit);
        }
    }

    @Override
    public void onAuthSucceeded(FingerprintManager.CryptoObject authentication) {
        // Storing the password under the fingerprint cipher runs only with a non-empty password
        // and a non-null result, and it is not awaited: refreshPage runs right away whatever the
        // outcome.
        if (!StringUtils.isNullOrEmpty(masterPassword) && authentication != null) {
            onboardingPrefs.authenticate(authentication.getCipher(), masterPassword)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new EmptySubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean enabled) {
                            if (!enabled) {
                                onboardingPrefs.enableFingerprintIfAllowed();
                            }
                        }
                    });
        }
        refreshPage();
    }

    /**
     * Casts the host to LoginActivity, so the fragment must be hosted there or this throws
     * ClassCastException.
     */
    @Override
    public void onAuthMessage(CharSequence message) {
        ((LoginActivity) requireActivity()).showToast(message);
    }

    @Override
    public void onLockedOut() {
        // Being locked out of fingerprint moves on just like skipping it.
        refreshPage();
    }

    @Override
    public void onSkipClicked() {
        // Skipping an achievement is treated exactly as if its animation had finished.
        onAnimationEnded();
    }

    @Override
    public void onAnimationEnded() {
        // After the start achievement the pending step is shown. After the autofill achievement a
        // new device goes to close-to-computer and others to completion. On any other page the
        // callback does nothing.
        if (pager.getCurrentPageID() == R.id.onboarding_start_achievement) {
            showCurrentStep();
        }
        else if (pager.getCurrentPageID() == R.id.onboarding_autofill_achievement) {
            if (newDevice) {
                pager.slideToPage(R.id.onboarding_close_to_computer);
                trackStep("CLOSE_TO_COMPUTER");
            }
            else {
                showComplete();
            }
        }
    }

    /**
     * These input-listener callbacks are required by the interface but are empty.
     */
    @Override public void onEditorAction(int actionId) {}

    @Override public void onUnderlineChanged(int newColorAccessKey, boolean hasError) {}

    @Override public void onTextChanged(int id) {}

    public void onDone() {}

    // Private methods

    private void refreshPage() {
        // Only autofill is checked here; draw-over is considered inside
        // advanceToAutofillAchievement.
        checkAutofillPermission();
    }

    private void openAutofillSettings() {
        Intent intent = onboardingPrefs.getComputerIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void advanceToAutofillAchievement() {
        // The achievement plays only when both permissions are granted and a permission page is
        // current. Otherwise, for example when called from the achievement page itself, control
        // goes on to the next stage.
        if (onboardingPrefs.isAutofillEnabled() && onboardingPrefs.isDrawOverAppsEnabled()) {
            // The flag is saved whenever both permissions are granted, even if the achievement is
            // then not shown.
            onboardingPrefs.saveFlag("androidAutofillEnabled", true);
            if (pager.getCurrentPageID() == R.id.onboarding_autofill_setup || pager.getCurrentPageID() == R.id.onboarding_draw_over_apps) {
                autofillAchievementView.showAchievement(achievementManager.getAchievement("androidAutofillEnabled"), this);
                pager.setPage(R.id.onboarding_autofill_achievement);
                return;
            }
        }
        if (newDevice) {
            pager.slideToPage(R.id.onboarding_close_to_computer);
            trackStep("CLOSE_TO_COMPUTER");
        }
        else {
            showComplete();
        }
    }

    private void checkAutofillPermission() {
        // With autofill still missing the user is sent to its page; otherwise the draw-over check
        // happens in advanceToAutofillAchievement.
        if (!onboardingPrefs.isAutofillEnabled()) {
            pager.slideToPage(R.id.onboarding_autofill_setup);
            trackStep("AUTOFILL_PERMISSIONS");
        }
        else {
            advanceToAutofillAchievement();
        }
    }

    private void openDrawOverSettings() {
        Intent intent = onboardingPrefs.getAutofillIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void onBackupKitRequested() {
        showBackupKit();
    }

    private void addMyComputer() {
        onboardingPrefs.trackCloseToComputer();
        pager.slideToPage(R.id.onboarding_put_bear_on_it);
        trackStep("ADD_MY_COMPUTER");
    }

    private void onBackupKitSkipped() {
        showBackupKit();
    }

    private void startFingerprintFlow() {
        onboardingPrefs.trackDesktopDownload();
        // Request code 92 is the one onActivityResult checks before opening the backup kit.
        startActivityForResult(syncManager.createAddNewDeviceIntent(true), 92);
    }

    private void skipComplete() {
        showComplete();
    }

    private void continueComplete() {
        showComplete();
    }

    private void finishFlow() {
        // Saves the autofill flag if both permissions are on, then shows the progress view. That
        // makes showNextPage keep the completion page. It then notifies the unlock listener and
        // opens accessibility settings, in that order.
        if (onboardingPrefs.isAutofillEnabled() && onboardingPrefs.isDrawOverAppsEnabled()) {
            onboardingPrefs.saveFlag("androidAutofillEnabled", true);
        }
        progressView.show();

        finishUnlock();

        onboardingPrefs.openAccessibilitySettings();
    }

    @Override
    public void onPageSelected(int index) {
        // FingerprintManager needs API 23 (Build.VERSION_CODES.M); below that, selecting the
        // fingerprint page just moves on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (index == R.id.onboarding_fingerprint_setup) {
                // A new helper is made on every selection of this page. Building the cipher and
                // starting authentication happen on an io thread, and any error there falls back
                // to refreshPage on the main thread.
                fingerprintHelper = new FingerprintHelper(this);
                Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        cryptoObject = new FingerprintManager.CryptoObject(onboardingPrefs.createFingerprintCipher());
                        fingerprintHelper.startAuthentication(cryptoObject);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ignored -> {}, error -> refreshPage());
            } else if (fingerprintHelper != null && fingerprintHelper.isAuthenticating()) {
                // Leaving the fingerprint page stops a running authentication.
                fingerprintHelper.stopAuthentication();
            }
        }
        else {
            if (index == R.id.onboarding_fingerprint_setup) {
                // Fingerprint authentication needs API 23, so this step is skipped
                refreshPage();
            }
        }
    }

    // Other "public" methods

    public void setUnlockListener(UnlockView.UnlockListener listener) {
        this.unlockListener = listener;
    }

    /**
     * Must be called before onCreateView reads these fields. Without it newDevice stays false, so
     * the fragment takes the existing-device path and skips the device-email subscription.
     */
    public void setup(boolean newDevice, String masterPassword, boolean upgrade) {
        this.newDevice = newDevice;
        this.masterPassword = masterPassword;
        this.accountUpgrade = upgrade;
    }

    // Private methods

    private void showCurrentStep() {
        // The pending step comes from getNextStep. The completion page returns early because
        // showComplete slides there itself and tracks its own step, and an id not listed here is
        // slid to without tracking.
        int nextStepID = onboardingPrefs.getNextStep(newDevice);
        switch (nextStepID) {
            case R.id.onboarding_complete:
                showComplete();
                return;
            case R.id.onboarding_autofill_setup:
                trackStep("AUTOFILL_PERMISSIONS");
                break;
            case R.id.onboarding_draw_over_apps:
                trackStep("DRAW_OVER_PERMISSIONS");
                break;
            case R.id.onboarding_close_to_computer:
                trackStep("CLOSE_TO_COMPUTER");
                break;
            case R.id.onboarding_fingerprint_setup:
                trackStep("USE_FINGERPRINT");
                break;
        }
        pager.slideToPage(nextStepID);
    }

    private void showAchievement(BaseAchievement achievement) {
        // Passing this as listener routes the animation's end and skip back to onAnimationEnded
        // and onSkipClicked.
        startAchievementView.showAchievement(achievement, this);

        pager.setPage(R.id.onboarding_start_achievement);
    }

    private void showBackupKit() {
        // The backup kit inputs are made read-only. The key and email fields are filled from
        // onboardingPrefs, the master password field is left empty, and tapping the key input
        // opens a dialog.
        trackStep("WRITE_DOWN_BACKUP_KIT");

        pager.slideToPage(R.id.onboarding_backup_kit);

        newDeviceKeyInput.setEnabled(false);
        newDeviceKeyInput.setNewDeviceKey(onboardingPrefs.getDeviceName());
        newDeviceKeyInput.setOnClickListener(this::showBackupKitDialog);

        emailInput.setEnabled(false);
        emailInput.setText(onboardingPrefs.getEmail());

        masterPasswordInput.setEnabled(false);
    }

    private void showBackupKitDialog(View v) {
        // The dialog shows the same device name that was put in the key input.
        NewDeviceKeyDialog keyDialog = new NewDeviceKeyDialog(requireActivity());
        keyDialog.showKey(onboardingPrefs.getDeviceName());
        keyDialog.show();
    }

    private void showComplete() {
        // Each row starts checkDelay later than the previous one: rows 0, 1 and 2 start at 100,
        // 500 and 900 ms.
        final int checkDelay = 400;
        final int initialDelay = 100;

        trackStep("ONBOARDING_COMPLETE");

        pager.slideToPage(R.id.onboarding_complete);

        // Relies on getView() being non-null, so this works only while the fragment's view exists.
        LinearLayout[] completionViews = new LinearLayout[] {
                (LinearLayout) getView().findViewById(R.id.onboarding_complete_1),
                (LinearLayout) getView().findViewById(R.id.onboarding_complete_2),
                (LinearLayout) getView().findViewById(R.id.onboarding_complete_3)
        };

        for (int i = 0; i < completionViews.length; i++) {
            int delay = initialDelay + i * checkDelay;
            animateCheckmark((ImageView) completionViews[i].findViewById(R.id.checkmark), delay);
            animateText((TextView) completionViews[i].findViewById(R.id.text), delay);
        }
    }

    private void animateCheckmark(ImageView checkmark, int delay) {
        ((AnimationDrawable) checkmark.getBackground()).stop();
        ((AnimationDrawable) checkmark.getBackground()).selectDrawable(0);
        new Handler().postDelayed(() -> startCheckmark(checkmark), delay);
    }

    private static void startCheckmark(ImageView checkmark) {
        ((AnimationDrawable) checkmark.getBackground()).start();
    }

    private void animateText(TextView text, int delay) {
        Animation textAnimation = AnimationUtils.loadAnimation(requireActivity(), R.anim.onboarding_complete_text_animation);
        // The text uses the same offset as its checkmark, so each row's text and tick start
        // together.
        textAnimation.setStartOffset(delay);
        text.startAnimation(textAnimation);
    }

    private void finishUnlock() {
        // If no listener is set yet, the unlock is retried once after 250 ms; if it is still null
        // then, nothing is notified.
        if (unlockListener != null) {
            unlockListener.onUnlocked();
        }
        else {
            // Try again shortly in case the listener is set later
            new Handler().postDelayed(this::notifyUnlockListener, 250);
        }
    }

    private void notifyUnlockListener() {
        if (unlockListener != null) {
            unlockListener.onUnlocked();
        }
    }

    private void trackStep(String step) {
        // Steps are tracked only for new devices, so the newDevice argument passed here is always
        // true.
        if (newDevice) {
            onboardingPrefs.trackStage(step, newDevice);
        }
    }
}
