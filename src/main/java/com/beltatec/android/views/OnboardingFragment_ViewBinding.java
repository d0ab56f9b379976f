/*
 * Connects an OnboardingFragment to the views under a given root. The constructor looks up each
 * required view by id and stores the typed ones in the fragment's fields. It also attaches
 * listeners that forward pager page changes and button clicks to the fragment's handler methods.
 * Views that only carry a listener are held in this object's own fields so that unbind can detach
 * them later. unbind undoes all of this once: it nulls the fragment's view fields, removes the
 * pager listener and clears every click listener, after which a second call throws.
 */
package com.beltatec.android.views;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltatec.android.R;

/**
 * Single use: every field is filled by the constructor and cleared by unbind, and nothing rebinds
 * it afterwards.
 */
public class OnboardingFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind reads null here as "already cleared".
     */
    private OnboardingFragment target;

    /**
     * Kept with the listener below so unbind can remove that exact listener instance from the same
     * pager.
     */
    private View pagerView;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View skipFingerprintView;
    private View skipAutofillView;
    private View enableAutofillView;
    private View skipDrawingOverAppsView;
    private View allowDrawingOverAppsView;
    private View notCloseToComputerView;
    private View closeToComputerView;
    private View putBearLaterView;
    private View putBearNowView;
    private View backupKitSkipView;
    private View backupKitContinueView;
    private View onboardingCompleteView;

    /**
     * Every id looked up here must exist under source, or Butterknife's findRequiredView throws
     * IllegalStateException naming the quoted field or method. A layout missing any of these views
     * therefore fails at bind time instead of later with a null field.
     */
    public OnboardingFragment_ViewBinding(final OnboardingFragment fragment, View source) {
        this.target = fragment;

        View view;
        // The pager is both a fragment field and a listener host, so it is found once as a plain
        // View, cast for the field, and kept uncast for unbind.
        view = Utils.findRequiredView(source, R.id.onboarding_pager, "field 'mOnboardingPager' and method 'onOnboardingPageChange'");
        fragment.mOnboardingPager = Utils.castView(view, R.id.onboarding_pager, "field 'mOnboardingPager'", BeltatecViewPager.class);
        this.pagerView = view;
        // Only onPageSelected forwards anything; scroll state and offset callbacks are ignored, so
        // the fragment gets one call per newly selected page, with that page's index.
        this.pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(int state) {

            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public final void onPageSelected(int position) {
                fragment.onOnboardingPageChange(position);
            }
        };
        ((ViewPager) view).addOnPageChangeListener(this.pageChangeListener);
        // These lookups carry no listener, so only the fragment's field holds them and unbind only
        // has to null them.
        fragment.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", BeltatecProgressView.class);
        fragment.mFirstAchievementScreen = Utils.findRequiredViewAsType(source, R.id.onboarding_start_achievement, "field 'mFirstAchievementScreen'", AchievementView.class);
        fragment.mBackupKitNewDeviceKeyInput = Utils.findRequiredViewAsType(source, R.id.backup_kit_new_device_key_input, "field 'mBackupKitNewDeviceKeyInput'", NewDeviceKeyInput.class);
        fragment.mBackupKitEmailInput = Utils.findRequiredViewAsType(source, R.id.backup_kit_email_address_input, "field 'mBackupKitEmailInput'", BeltatecBaseInput.class);
        fragment.mBackupKitPasswordInput = Utils.findRequiredViewAsType(source, R.id.backup_kit_master_password_input, "field 'mBackupKitPasswordInput'", BeltatecBaseInput.class);
        fragment.mAutofillAchievementScreen = Utils.findRequiredViewAsType(source, R.id.onboarding_autofill_achievement, "field 'mAutofillAchievementScreen'", AchievementView.class);

        // From here on each view is bound for a click handler only: the fragment gets no field for
        // it, so this object keeps the reference that unbind needs to detach the listener.
        view = Utils.findRequiredView(source, R.id.skip_fingerprint_setup, "method 'onSkipFingerprintSetup'");
        this.skipFingerprintView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a
        // fast double tap reaches onSkipFingerprintSetup once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fragment.onSkipFingerprintSetup();
            }
        });
        view = Utils.findRequiredView(source, R.id.skip_enable_autofill, "method 'onSkipAutofillSetup'");
        this.skipAutofillView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fragment.onSkipAutofillSetup();
            }
        });
        view = Utils.findRequiredView(source, R.id.enable_autofill_button, "method 'onSetupAutofill'");
        this.enableAutofillView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fragment.onSetupAutofill();
            }
        });
        view = Utils.findRequiredView(source, R.id.skip_permit_drawing_over_other_apps, "method 'onSkipDrawingOverOtherApps'");
        this.skipDrawingOverAppsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fragment.onSkipDrawingOverOtherApps();
            }
        });
        view = Utils.findRequiredView(source, R.id.permit_drawing_over_other_apps_button, "method 'onAllowDrawingOverOtherApps'");
        this.allowDrawingOverAppsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fragment.onAllowDrawingOverOtherApps();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_to_computer_no, "method 'onNotCloseToComputer'");
        this.notCloseToComputerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fragment.onNotCloseToComputer();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_to_computer_yes, "method 'onCloseToComputer'");
        this.closeToComputerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fragment.onCloseToComputer();
            }
        });
        view = Utils.findRequiredView(source, R.id.put_bear_on_it_later, "method 'onPutBearInComputerLater'");
        this.putBearLaterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fragment.onPutBearInComputerLater();
            }
        });
        view = Utils.findRequiredView(source, R.id.put_bear_on_it_now, "method 'onPutBearOnItNow'");
        this.putBearNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fragment.onPutBearOnItNow();
            }
        });
        view = Utils.findRequiredView(source, R.id.prepare_backup_kit_skip, "method 'onBackupKitSkip'");
        this.backupKitSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fragment.onBackupKitSkip();
            }
        });
        view = Utils.findRequiredView(source, R.id.prepare_backup_kit_continue, "method 'onBackupKitContinue'");
        this.backupKitContinueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fragment.onBackupKitContinue();
            }
        });
        // Last handler bound; its view is also the last one cleared in unbind.
        view = Utils.findRequiredView(source, R.id.onboarding_complete_finish, "method 'onOnboardingComplete'");
        this.onboardingCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fragment.onOnboardingComplete();
            }
        });
    }

    /**
     * Valid once per binding; a second call finds target null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        OnboardingFragment fragment = this.target;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before anything else, so the binding counts as spent even if a later
        // step throws.
        this.target = null;
        fragment.mOnboardingPager = null;
        fragment.mProgressView = null;
        fragment.mFirstAchievementScreen = null;
        fragment.mBackupKitNewDeviceKeyInput = null;
        fragment.mBackupKitEmailInput = null;
        fragment.mBackupKitPasswordInput = null;
        fragment.mAutofillAchievementScreen = null;

        ((ViewPager) this.pagerView).removeOnPageChangeListener(this.pageChangeListener);
        this.pageChangeListener = null;
        this.pagerView = null;
        // Clearing each click listener releases the anonymous listener, which holds the fragment,
        // from a view that may outlive this binding.
        this.skipFingerprintView.setOnClickListener(null);
        this.skipFingerprintView = null;
        this.skipAutofillView.setOnClickListener(null);
        this.skipAutofillView = null;
        this.enableAutofillView.setOnClickListener(null);
        this.enableAutofillView = null;
        this.skipDrawingOverAppsView.setOnClickListener(null);
        this.skipDrawingOverAppsView = null;
        this.allowDrawingOverAppsView.setOnClickListener(null);
        this.allowDrawingOverAppsView = null;
        this.notCloseToComputerView.setOnClickListener(null);
        this.notCloseToComputerView = null;
        this.closeToComputerView.setOnClickListener(null);
        this.closeToComputerView = null;
        this.putBearLaterView.setOnClickListener(null);
        this.putBearLaterView = null;
        this.putBearNowView.setOnClickListener(null);
        this.putBearNowView = null;
        this.backupKitSkipView.setOnClickListener(null);
        this.backupKitSkipView = null;
        this.backupKitContinueView.setOnClickListener(null);
        this.backupKitContinueView = null;
        this.onboardingCompleteView.setOnClickListener(null);
        this.onboardingCompleteView = null;
    }
}
