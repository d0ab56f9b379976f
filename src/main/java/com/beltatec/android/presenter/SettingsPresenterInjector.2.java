package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.preferences.AppPreferences;

public final class SettingsPresenterInjector {
    public static void setContext(EmailChanger instance, Context context) {
        instance.context = context;
    }

    public static void setDataStore(EmailChanger instance, KeyringHelper keyringTableHelper) {
        instance.keyringTableHelper = keyringTableHelper;
    }

    public static void setSettingsStore(EmailChanger instance, NativeHelper nativeHelper) {
        instance.nativeHelper = nativeHelper;
    }

    public static void setUserSession(EmailChanger instance,
                                      AppPreferences budgetPreferences) {
        instance.prefs = budgetPreferences;
    }
}
