/*
 * Tracks at most one dialog and one popup window per string id. Registering something under an id
 * first dismisses whatever that id already held, and dismiss(id) closes both and forgets the id.
 */
package com.beltatec.android.dialog;

import android.app.Dialog;
import android.widget.PopupWindow;

public class DialogManager {
    private final androidx.collection.ArrayMap<String, DialogEntry> dialogs = new androidx.collection.ArrayMap<>();

    /**
     * Only records the dialog under the id after closing that id's previous dialog and popup; it
     * never calls show on it, so the caller still must.
     */
    public void show(String id, Dialog dialog) {
        getOrCreateEntry(id).setDialog(dialog);
    }

    public void show(String id, PopupWindow popupWindow) {
        getOrCreateEntry(id).setPopupWindow(popupWindow);
    }

    public void dismiss(String id) {
        DialogEntry dialogEntry = dialogs.remove(id);

        if (dialogEntry != null) {
            dialogEntry.dismissAll();
        }
    }

    /**
     * An existing entry has both its dialog and popup dismissed but keeps their references, so
     * setting one field leaves the other pointing at an object that is already dismissed.
     */
    private DialogEntry getOrCreateEntry(String id) {
        DialogEntry dialogEntry = dialogs.get(id);

        if (dialogEntry == null) {
            dialogEntry = new DialogEntry();
            dialogs.put(id, dialogEntry);
        } else {
            dialogEntry.dismissAll();
        }

        return dialogEntry;
    }


    private static class DialogEntry {
        private Dialog dialog;
        private PopupWindow popupWindow;

        private void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        private void setPopupWindow(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        private void dismissAll() {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }
}
