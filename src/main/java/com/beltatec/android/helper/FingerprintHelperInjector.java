/*
 * Sets FingerprintHelper's context and fingerprint manager from outside; a null manager surfaces
 * later as a lockout callback.
 */
package com.beltatec.android.helper;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

public final class FingerprintHelperInjector {
  public static void setContext(FingerprintHelper injected, Context value) {
    injected.context = value;
  }

  public static void setFingerprintManager(FingerprintHelper injected,
      FingerprintManager value) {
    injected.fingerprintManager = value;
  }
}
