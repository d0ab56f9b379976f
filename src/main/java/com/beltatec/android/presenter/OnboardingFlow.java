/*
 * Drives the onboarding screens. It picks the next step from fingerprint, autofill and overlay
 * state, wraps fingerprint key and cipher setup, starts the device email request and sends
 * analytics events. The application component injects its collaborators in the constructor, so
 * every other method depends on that injection having run. Fingerprint checks are keyed by the
 * original email address, while getEmail reports the current one. Two flags make the desktop and
 * close-to-computer events fire at most once per instance.
 */
package com.beltatec.android.presenter;

import android.content.Intent;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.LoginService;
import com.beltatec.android.analytics.hivemind.HivemindEvent;
import com.beltatec.android.analytics.hivemind.StageEvent;
import com.beltatec.android.analytics.kibana.KibanaEvent;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import com.beltatec.android.helper.PasswordStrengthChecker;
import com.beltatec.android.interactors.HivemindEventInteractor;
import com.beltatec.android.interactors.KibanaEventInteractor;
import com.beltatec.android.interactors.RequestInteractor;
import com.beltatec.android.response.FlaggedResponse;
import com.beltatec.android.security.FingerprintManager2;
import com.beltatec.android.security.KeyStoreCrypto;

import javax.crypto.Cipher;
import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class OnboardingFlow {

    @Inject
    FingerprintManager2 cryptoManager;
    @Inject
    KeyStoreCrypto securityStore;
    @Inject
    AppPreferences preferences;
    @Inject
    AccessibilityFiller accessibilityService;
    @Inject
    PasswordStrengthChecker utils;
    @Inject
    LoginService api;
    @Inject
    AchievementRepository database;
    /**
     * False until trackDesktopDownload first runs. hasSentDesktopEvent reads it, so callers can
     * tell whether that event has already gone out.
     */
    private boolean sentDesktopEvent;
    /**
     * Guards trackCloseToComputer, so its request and event run at most once per instance.
     */
    private boolean sentCloseEvent;

    public OnboardingFlow() {
        // Must run before any method touches the injected fields, which stay null until then.
        BaseApplication.getComponent().inject(this);
        sentDesktopEvent = false;
        sentCloseEvent = false;
    }

    public void trackDesktopDownload() {
        if (!sentDesktopEvent) {
            sentDesktopEvent = true;
            KibanaEventInteractor tracker = new KibanaEventInteractor();
            tracker.log(new KibanaEvent("bear_on_computer", "User has downloaded RB on their desktop and is currently adding it. Potentially."));
        }
    }

    public Observable<Boolean> authenticate(final Cipher cipher, final String secret) {
        return cryptoManager.verifyFingerprint(cipher, secret);
    }

    public Observable<FlaggedResponse> sendDeviceEmail(final String name) {
        // The work is deferred: nothing is sent until subscription. The email and device key are
        // read at that moment, so each subscription sends a fresh request with the values current
        // then. subscribeLogin receives the subscriber and reports the response to it.
        return Observable.create(new Observable.OnSubscribe<FlaggedResponse>() {
            @Override
            public void call(Subscriber<? super FlaggedResponse> subscriber) {
                api.subscribeLogin(subscriber, getEmail(), name, getDeviceName());
            }
        });
    }

    public boolean enableFingerprintIfAllowed() {
        if (securityStore.deleteFingerprintKeys(preferences.getOriginalEmailAddress())) {
            return true;
        } else {
            return false;
        }
    }

    public String getEmail() {
        return preferences.getCurrentEmailAddress();
    }

    public void storeToken() {
        preferences.setCurrentEmailAddress(preferences.getCurrentEmailAddress());
    }

    public void completeOnboarding() {
    }

    public Intent getComputerIntent() {
        return accessibilityService.createIntent();
    }

    public String getDeviceName() {
        return preferences.getNewDeviceKey();
    }

    public boolean isAutofillEnabled() {
        return accessibilityService.isAvailable();
    }

    public Intent getAutofillIntent() {
        return accessibilityService.createOverlayPermissionIntent();
    }

    public Cipher createFingerprintCipher() {
        // A key is enrolled only when none exists for the original email address, so repeated
        // calls reuse the existing key before the encrypt-mode cipher is built.
        if (!securityStore.hasFingerprintKey(preferences.getOriginalEmailAddress())) {
            securityStore.enrollFingerprint(preferences.getOriginalEmailAddress());
        }
        return cryptoManager.createCipher(Cipher.ENCRYPT_MODE);
    }

    public boolean isDrawOverAppsEnabled() {
        return accessibilityService.canDrawOverlays();
    }

    public boolean isFingerprintSetUp() {
        return securityStore.isFingerprintEnabled(preferences.getOriginalEmailAddress());
    }

    public boolean isFingerprintAvailable() {
        return securityStore.isFingerprintReady();
    }

    public void trackCloseToComputer() {
        if (!sentCloseEvent) {
            // The flag is set before the request and the event, so later calls skip both even if
            // this call fails partway.
            sentCloseEvent = true;
            RequestInteractor interactor = new RequestInteractor();
            // The request runs before the event is logged.
            interactor.execute();
            KibanaEventInteractor tracker = new KibanaEventInteractor();
            tracker.log(new KibanaEvent("close_to_computer", "User close to computer and email to add a new device has been sent."));
        }
    }

    public void openAccessibilitySettings() {
        accessibilityService.apply(false, false, false);
    }

    public boolean hasSentDesktopEvent() {
        return sentDesktopEvent;
    }

    public int getNextStep(boolean closeToComputer) {
        // The caller's choice sets the base step, and the checks below can replace it in priority
        // order, so only the first unmet setup is returned. For example, closeToComputer false,
        // fingerprint ready and enrolled, autofill on and overlays off give
        // onboarding_draw_over_apps. Fingerprint ready but not enrolled gives
        // onboarding_fingerprint_setup whatever the rest.
        int nextStep = closeToComputer ?
                R.id.onboarding_close_to_computer : R.id.onboarding_complete;
        // Fingerprint setup is chosen only when the store reports fingerprint ready. Without that,
        // the check falls through to the autofill and overlay checks.
        if (isFingerprintAvailable() && !isFingerprintSetUp()) {
            nextStep = R.id.onboarding_fingerprint_setup;
        } else if (!isAutofillEnabled()) {
            nextStep = R.id.onboarding_autofill_setup;
        } else if (!isDrawOverAppsEnabled()) {
            nextStep = R.id.onboarding_draw_over_apps;
        }
        return nextStep;
    }

    public void saveFlag(String key, boolean value) {
        // Records the flag through the achievement repository's unlock, passing the key and value
        // unchanged.
        database.unlock(key, value);
    }

    public void trackHivemind(HivemindEvent event) {
        // A new interactor is created for each event; none is kept between calls.
        HivemindEventInteractor tracker = new HivemindEventInteractor();
        tracker.sendEvent(event);
    }

    public void trackStage(String stage, boolean reversible) {
        HivemindEventInteractor tracker = new HivemindEventInteractor();
        // Each stage event carries the device id from preferences and the caller's reversible
        // flag.
        tracker.sendEvent(new StageEvent(stage, preferences.getDeviceId(), reversible));
    }

    public boolean hasDeviceNamed(String name) {
        return utils.isStrongEnough(name);
    }
}
