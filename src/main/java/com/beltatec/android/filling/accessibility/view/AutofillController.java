package com.beltatec.android.filling.accessibility.view;

import android.content.Context;
import android.view.accessibility.AccessibilityNodeInfo;

import java.io.Serializable;

/**
 * Takes care of showing and hiding the overlay dialog when needed. Handles view states.
 */
@SuppressWarnings("unused")
public interface AutofillController<T extends Serializable> {

    /**
     * Receives the measured size of the root layout and applies a pending
     * state change once both dimensions are known.
     */
    void updateSize(int height, int width);

    void hide();

    void setAnchorNode(AccessibilityNodeInfo node);

    void switchState(Class<? extends AutofillState> stateClass);

    AutofillState getState();

    TimedDialogState.DialogProvider getDialogProvider();

    Context getContext();

    AccessibilityNodeInfo getAnchorNode();

    WindowController getWindowController();

}
