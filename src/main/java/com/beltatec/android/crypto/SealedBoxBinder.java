/*
 * Static setter that writes the native engine into a SealedBox's package-private field.
 */
package com.beltatec.android.crypto;

import com.beltatec.android.helper.NativeHelper;

public final class SealedBoxBinder {
    public static void setEngine(SealedBox target, NativeHelper engine) {
        target.engine = engine;
    }
}
