package com.beltatec.android.filling.accessibility.view;

import android.content.Context;

/**
 * The controller calls onShow on activation, onDeactivate before replacing a state, onHide on
 * removal, and onClick on overlay taps.
 */
public abstract class AutofillState {

    public abstract void onShow(AutofillView overlay, Context context);

    public abstract void onHide(AutofillView overlay);

    public void onDeactivate() {
        // NO-OP
    }

    public void onClick(AutofillView overlay, Context context) {
        // NO-OP
    }

}
