/*
 * Gives each PreferenceStoreImpl dependency its own static method that assigns the package-visible
 * field directly, without checks.
 */
package com.beltatec.android.helper;

import android.content.Context;

import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import com.beltatec.android.security.KeyStoreCrypto;

// Sets the injected fields of PreferenceStoreImpl.
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PreferenceStoreInjector {
  public static void injectAccessibilityService(PreferenceStoreImpl instance,
      AccessibilityFiller accessibilityService) {
    instance.accessibilityService = accessibilityService;
  }

  public static void injectContext(PreferenceStoreImpl instance, Context context) {
    instance.context = context;
  }

  // The assignment replaces whatever cipher the constructor's injection had set.
  public static void injectCipher(PreferenceStoreImpl instance, KeyStoreCrypto cipher) {
    instance.cipher = cipher;
  }
}
