/*
 * Picks one of two filling mechanisms once, at construction, and sends availability checks, intent
 * creation and enabling or disabling through it. The constructor has to inject the fields before
 * it picks a handler. It then records two snapshots: whether the filler was enabled and whether
 * the accessibility service is ready. Those snapshots are passed to apply unchanged, so they
 * describe the state when the presenter was created, not when apply is called.
 */
package com.beltatec.android.presenter;

import android.content.Context;
import android.content.Intent;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import com.beltatec.android.filling.autofill.AutofillSupport;
import com.beltatec.android.filling.AutofillHandler;
import com.beltatec.android.preferences.AppPreferences;

import javax.inject.Inject;

public class AutofillPresenter {
  @Inject AppPreferences userSession;
  @Inject AutofillSupport autofillFiller;
  @Inject AccessibilityFiller accessibilityFiller;
  @Inject Context context;
  @Inject AchievementRepository preferences;

  private AutofillHandler activeFiller;

  /**
   * Set once in the constructor from isFillerEnabled and never refreshed afterwards.
   */
  private boolean initiallyEnabled;


  private boolean accessibilityReady;

  /**
   * Field injection must run first, because the choice below reads the two injected filler fields,
   * which are null until then.
   */
  public AutofillPresenter(boolean isAccessibilityFjller) {
    BaseApplication.getComponent().inject(this);
    activeFiller = isAccessibilityFjller ? accessibilityFiller : autofillFiller;
    this.initiallyEnabled = isFillerEnabled();
    this.accessibilityReady = checkAccessibilityReady();
  }

  public boolean isFillerEnabled() {
    return activeFiller.isAvailable();
  }

  public Intent getFillerIntent() {
    return activeFiller.createIntent();
  }

  public boolean checkAccessibilityReady() {
    // Always true when the autofill handler is active; only the accessibility handler depends on
    // its service running.
    return !(activeFiller instanceof AccessibilityFiller) || accessibilityFiller.isServiceRunning();
  }

  public Intent getAccessibilitySettingsIntent() {
    return accessibilityFiller.createOverlayPermissionIntent();
  }

  public void disableFiller() {
    applyFillerState(false);
  }

  public void applyFillerState(boolean isEnabled) {
    // The unlock record is written only when the active handler reports support, but apply runs in
    // either case.
    if (activeFiller.isSupported()) {
      preferences.unlock("androidAutofillEnabled", isEnabled);
    }
    activeFiller.apply(true, initiallyEnabled, accessibilityReady);
  }
}
