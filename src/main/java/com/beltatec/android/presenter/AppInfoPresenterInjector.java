/*
 * Assigns AppInfoPresenter's package-private preferences field from a static setter in the same
 * package.
 */
package com.beltatec.android.presenter;

import com.beltatec.android.preferences.AppPreferences;

public final class AppInfoPresenterInjector {
    public static void setAppSettings(AppInfoPresenter presenter, AppPreferences object) {
        presenter.appSettings = object;
    }
}
