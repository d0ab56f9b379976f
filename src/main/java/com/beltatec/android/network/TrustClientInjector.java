package com.beltatec.android.network;

import android.content.Context;

import com.beltatec.android.helper.HostMatcher;

public final class TrustClientInjector {
    public static void setContext(TrustClientFactory instance, Context arg) {
        instance.context = arg;
    }

    public static void setHostMatcher(TrustClientFactory instance, HostMatcher arg) {
        instance.hostMatcher = arg;
    }
}
