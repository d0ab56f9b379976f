/*
 * Sets the NetworkService that KeypairFetchRequest uses for its keypair request.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.NetworkService;

public final class KeypairInteractorInjector {

    public static void setApi(KeypairFetchRequest instance, NetworkService api) {
        instance.api = api;
    }
}
