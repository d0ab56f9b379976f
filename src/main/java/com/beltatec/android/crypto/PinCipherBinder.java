/*
 * Static setters that assign PinCipher's package-private engine, session and storage fields
 * directly; sharing PinCipher's package is what gives them access.
 */
package com.beltatec.android.crypto;

import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.security.KeyStoreCrypto;

public final class PinCipherBinder {
    public static void setEngine(PinCipher target, NativeHelper engine) {
        target.engine = engine;
    }

    public static void setSession(PinCipher target, AppPreferences session) {
        target.session = session;
    }

    public static void setStorage(PinCipher target, KeyStoreCrypto storage) {
        target.storage = storage;
    }
}
