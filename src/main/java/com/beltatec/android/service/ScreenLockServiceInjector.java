/*
 * Static setter that writes ScreenLockService's injected field, as the app component calls it.
 */
package com.beltatec.android.service;

import com.beltatec.android.helper.NativeHelper;

public final class ScreenLockServiceInjector {
  public static void setNativeHelper(ScreenLockService instance, NativeHelper nativeHelper) {
    instance.nativeHelper = nativeHelper;
  }
}
