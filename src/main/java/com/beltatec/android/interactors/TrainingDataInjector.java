/*
 * Writes the preferences and network service into a TrainingDataInteractor's package-private
 * fields, one static setter each, overwriting whatever was there.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;

/** Injects dependencies into {@link TrainingDataInteractor} */
public final class TrainingDataInjector {

    public static void setSession(TrainingDataInteractor injectedTarget, AppPreferences session) {
        injectedTarget.session = session;
    }

    public static void setApi(TrainingDataInteractor injectedTarget, NetworkService api) {
        injectedTarget.api = api;
    }
}
