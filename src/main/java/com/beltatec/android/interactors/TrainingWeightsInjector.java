/*
 * Provides static setters for the preferences and network service of a TrainingWeightsInteractor,
 * each assigning the matching package-private field.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;

/** Injects dependencies into {@link TrainingWeightsInteractor} */
public final class TrainingWeightsInjector {

    /**
     * Overwrites any value already set by injection.
     */
    public static void setSession(TrainingWeightsInteractor injectedTarget, AppPreferences session) {
        injectedTarget.session = session;
    }

    public static void setApi(TrainingWeightsInteractor injectedTarget, NetworkService api) {
        injectedTarget.api = api;
    }
}
