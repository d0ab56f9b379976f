/*
 * Exposes two values read from the injected preferences: getVersionName returns the current email
 * address and getDeviceKey returns the new device key.
 */
package com.beltatec.android.presenter;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.AppPreferences;

public class AppInfoPresenter {
    AppPreferences appSettings;

    public AppInfoPresenter() {
        BaseApplication.getComponent().inject(this);
    }

    public String getVersionName() {
        return appSettings.getCurrentEmailAddress();
    }

    public String getDeviceKey() {
        return appSettings.getNewDeviceKey();
    }
}
