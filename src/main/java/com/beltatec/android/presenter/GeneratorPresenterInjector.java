/*
 * Three static setters store a Context, a native helper and preferences into package-private
 * fields of a GeneratorPresenter, for members injection. Each assigns its argument as given.
 */
package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.helper.NativeHelper;

public final class GeneratorPresenterInjector {
  public static void setContext(GeneratorPresenter instance, Context context) {
    instance.context = context;
  }

  public static void setNativeHelper(GeneratorPresenter instance, NativeHelper nativeHelper) {
    instance.nativeHelper = nativeHelper;
  }

  public static void setPrefs(GeneratorPresenter instance, AppPreferences prefs) {
    instance.prefs = prefs;
  }
}
