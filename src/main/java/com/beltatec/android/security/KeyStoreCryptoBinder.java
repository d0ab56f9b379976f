/*
 * Assigns the package-private context of a KeyStoreCrypto instance from outside the class.
 */
package com.beltatec.android.security;

import android.content.Context;

public final class KeyStoreCryptoBinder {
    public static void setContext(KeyStoreCrypto keyStoreCrypto, Context context) {
        keyStoreCrypto.context = context;

    }
}
