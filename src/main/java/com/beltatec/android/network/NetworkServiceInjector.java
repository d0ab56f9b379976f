/*
 * Static setters that write the network service's client factory and preferences fields directly,
 * replacing whatever the dependency component injected.
 */
package com.beltatec.android.network;

public final class NetworkServiceInjector {
    public static void setTrustClientFactory(BeltatecNetworkServiceImpl instance,
                                      TrustClientFactory factory) {
        instance.trustClientFactory = factory;
    }

    public static void setBearConfig(BeltatecNetworkServiceImpl instance,
                                     com.beltatec.android.preferences.AppPreferences bearConfig) {
        instance.bearConfig = bearConfig;
    }
}
