/*
 * Static setters that assign each dependency straight to the matching package-visible field of an
 * AutofillPresenter, in the style of a Dagger members injector. They bypass the constructor, so no
 * handler selection or snapshotting happens when they are used.
 */
package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import com.beltatec.android.filling.autofill.AutofillSupport;
import com.beltatec.android.preferences.AppPreferences;

public final class AutofillPresenterInjector {
  public static void setContext(AutofillPresenter instance, Context context) {
    instance.context = context;
  }

  public static void setAccessibilityFiller(AutofillPresenter instance,
      AccessibilityFiller accessibilityFiller) {
    instance.accessibilityFiller = accessibilityFiller;
  }

  public static void setAutofillFiller(AutofillPresenter instance,
      AutofillSupport autofillFiller) {
    instance.autofillFiller = autofillFiller;
  }

  public static void setPreferences(AutofillPresenter instance,
      AchievementRepository preferences) {
    instance.preferences = preferences;
  }

  /**
   * The AppPreferences argument, named budgetPreferences here, is stored in userSession.
   */
  public static void setUserSession(AutofillPresenter instance, AppPreferences budgetPreferences) {
    instance.userSession = budgetPreferences;
  }
}
