/*
 * Sets the native helper and network service that an ItemShareLinkGenerator holds, writing each
 * one straight into the target's field.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.preferences.NetworkService;

/** Injects dependencies into {@link ItemShareLinkGenerator} */
public final class ItemShareLinkInjector {
    /**
     * Named setCrypto, but it fills the helper field.
     */
    public static void setCrypto(ItemShareLinkGenerator injectedTarget, NativeHelper helper) {
        injectedTarget.helper = helper;
    }

    public static void setApi(ItemShareLinkGenerator injectedTarget, NetworkService networkService) {
        injectedTarget.networkService = networkService;
    }
}
