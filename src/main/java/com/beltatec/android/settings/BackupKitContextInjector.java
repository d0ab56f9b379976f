package com.beltatec.android.settings;

import android.content.Context;

/**
 * Field injector for {@link AboutSetting}
 *
 */
public final class BackupKitContextInjector {
  public static void inject(AboutSetting target, Context context) {
    target.context = context;
  }
}
