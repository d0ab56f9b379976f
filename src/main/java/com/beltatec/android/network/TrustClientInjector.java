/*
 * Assigns a TrustClientFactory's context and host checker directly, without the application
 * component, which works because those fields are package-private in this package.
 */
package com.beltatec.android.network;

import android.content.Context;

import com.beltatec.android.helper.HostChecker;

public final class TrustClientInjector {
    public static void setContext(TrustClientFactory instance, Context arg) {
        instance.context = arg;
    }

    public static void setHostMatcher(TrustClientFactory instance, HostChecker arg) {
        instance.hostMatcher = arg;
    }
}
