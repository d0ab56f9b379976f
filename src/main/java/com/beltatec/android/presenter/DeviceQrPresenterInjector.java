/*
 * Static setters that assign each of DeviceQrPresenter's five package-private dependency fields
 * directly, one field per method. They work only from this package, and each call replaces
 * whatever the constructor's inject call stored. The constructor starts bitmap generation right
 * after injection, so values set here afterwards may miss that first run.
 */
package com.beltatec.android.presenter;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.qrcode.QrCodeGenerator;

public final class DeviceQrPresenterInjector {
    public static void setDialogManager(DeviceQrPresenter presenter, DialogManager object) {
        presenter.dialogManager = object;
    }

    public static void setNameHelper(DeviceQrPresenter presenter, DisplayHelper object) {
        presenter.nameHelper = object;
    }

    public static void setVaultLockHelper(DeviceQrPresenter presenter, NativeHelper object) {
        presenter.vaultLockHelper = object;
    }

    public static void setAppSettings(DeviceQrPresenter presenter, AppPreferences object) {
        presenter.appSettings = object;
    }

    public static void setQrCodeGenerator(DeviceQrPresenter presenter, QrCodeGenerator object) {
        presenter.qrCodeGenerator = object;
    }
}
