/*
 * Static setters write injected dependencies straight into package-private fields, for members
 * injection of SettingsPresenter and of EmailChanger. The first six setters target
 * SettingsPresenter and the last four target EmailChanger. Each setter only assigns, with no null
 * check and no required order, so a missing call leaves that field null.
 */
package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.filling.autofill.AutofillSupport;
import com.beltatec.android.helper.AutofillDialogHelper;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.security.KeyStoreCrypto;

public final class SettingsPresenterInjector {
  public static void setAutofillHelper(SettingsPresenter instance,
      AutofillSupport autofillHelper) {
    instance.autofillHelper = autofillHelper;
  }

  public static void setAutofillDialogHelper(SettingsPresenter instance,
      AutofillDialogHelper autofillDialogHelper) {
    instance.autofillDialogHelper = autofillDialogHelper;
  }

  public static void setBroadcastHelper(SettingsPresenter instance,
      BroadcastHelper broadcastHelper) {
    instance.broadcastHelper = broadcastHelper;
  }

  public static void setContext(SettingsPresenter instance, Context context) {
    // setContext is overloaded for both target types. Java picks the overload from the static type
    // of the instance argument, so the two never clash.
    instance.context = context;
  }

  public static void setDialogManager(SettingsPresenter instance, DialogManager dialogManager) {
    instance.dialogManager = dialogManager;
  }

  public static void setSecurityHelper(SettingsPresenter instance, KeyStoreCrypto securityHelper) {
    instance.securityHelper = securityHelper;
  }

    public static void setContext(EmailChanger instance, Context context) {
        instance.context = context;
    }

    public static void setDataStore(EmailChanger instance, KeyringHelper keyringTableHelper) {
        // Three EmailChanger setters store into fields whose names differ from the setter names:
        // setDataStore fills keyringTableHelper, setSettingsStore fills nativeHelper and
        // setUserSession fills mPrefs.
        instance.keyringTableHelper = keyringTableHelper;
    }

    public static void setSettingsStore(EmailChanger instance, NativeHelper nativeHelper) {
        instance.nativeHelper = nativeHelper;
    }

    public static void setUserSession(EmailChanger instance,
                                      AppPreferences budgetPreferences) {
        instance.mPrefs = budgetPreferences;
    }
}
