/*
 * Its one setter writes a DialogManager into the dialogManager field of a BarcodeScanController,
 * by plain assignment.
 */
package com.beltatec.android.views;

import com.beltatec.android.dialog.DialogManager;

/**
 * MembersInjector for {@link BarcodeScanController}
 */
public final class DialogInjector {
    /**
     * Params:
     * dialogManager
     */
    public static void setmDialogManager(BarcodeScanController barcodeScanController, DialogManager dialogManager) {
        barcodeScanController.dialogManager = dialogManager;
    }
}
