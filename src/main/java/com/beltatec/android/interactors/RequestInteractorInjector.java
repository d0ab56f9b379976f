/*
 * Sets the network service field of a RequestInteractor directly from within the same package.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.NetworkService;

public final class RequestInteractorInjector {
    public static void setApi(RequestInteractor injectedTarget, NetworkService api) {
        injectedTarget.api = api;
    }
}
