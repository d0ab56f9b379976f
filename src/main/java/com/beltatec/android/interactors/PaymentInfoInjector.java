/*
 * Fills the four dependencies of a PaymentInfoInteractor by assigning its fields directly:
 * broadcast helper, preferences, network service and intent factory. Each setter touches only one
 * field, so callers can set them in any order.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;

/** Injects dependencies into {@link PaymentInfoInteractor} */
public final class PaymentInfoInjector {
    public static void setHelper(PaymentInfoInteractor injectedTarget, BroadcastHelper helper) {
        injectedTarget.helper = helper;
    }

    public static void setSession(PaymentInfoInteractor injectedTarget, AppPreferences storage) {
        injectedTarget.storage = storage;
    }

    public static void setApi(PaymentInfoInteractor injectedTarget, NetworkService api) {
        injectedTarget.api = api;
    }

    /**
     * setStore puts the MainIntents value into the mapper field.
     */
    public static void setStore(PaymentInfoInteractor injectedTarget, MainIntents mapper) {
        injectedTarget.mapper = mapper;
    }
}
