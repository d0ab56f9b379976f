/*
 * Writes a Context directly into NativeHelper's package-private context field.
 */
package com.beltatec.android.helper;

import android.content.Context;

public final class CryptoManagerInjector {

    public static void setContext(NativeHelper instance, Context context) {
        instance.context = context;
    }

}
