package com.beltatec.android.settings;

import android.content.Context;

/**
 * Field injector for {@link LogoutItem}
 *
 */
public final class ContextInjector {
  public static void inject(LogoutItem target, Context context) {
    target.context = context;
  }
}
