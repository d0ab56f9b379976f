/*
 * Keeps one instance per state class and switches between them lazily. switchState only stores a
 * request and asks for a layout pass. The request is applied when the root layout reports a
 * non-zero size through updateSize. The overlay view is created on the first getOverlayView call
 * and added to the window controller's root layout, and hide removes it and notifies the current
 * state. Changing the anchor node queues a switch back to the anchored state.
 */
package com.beltatec.android.filling.accessibility.view;

import android.content.Context;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.collection.ArrayMap;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings("unused")
public class DefaultAutofillController<T extends Serializable> implements AutofillController<T> {

    /**
     * initialize registers two entries, so only NodeAnchoredState and TimedDialogState can be
     * looked up by applyState.
     */
    private final Map<Class<? extends AutofillState>, AutofillState> states = new ArrayMap<>(3);
    private final TimedDialogState.DialogProvider dialogProvider;
    private final WindowController windowController;
    private final Context context;

    private AutofillView overlay;
    private AutofillState state;

    private AccessibilityNodeInfo anchorNode;

    private int height, width;

    /**
     * A later switchState before the next layout replaces an earlier request, so only the last one
     * is applied.
     */
    private StateRequest pendingRequest;

    @SuppressWarnings("unchecked")
    public DefaultAutofillController(boolean panelMode, Context context, TimedDialogState.DialogProvider dialogProvider,
                                     DefaultWindowController windowController) {
        this.context = context;
        this.dialogProvider = dialogProvider;
        this.windowController = windowController;
        initialize(panelMode);

    }

    public void updateSize(int height, int width) {
        // If the size goes from 0x0 to 1080x2200 with no request pending, the current state is
        // re-applied so it can reposition. Reporting 1080x2200 again does nothing.
        boolean changed = height != this.height || width != this.width;
        this.height = height;
        this.width = width;
        // A zero dimension leaves any request queued until a real size arrives.
        if (this.height > 0 && this.width > 0) {
            if (pendingRequest != null) {
                applyState(pendingRequest);
                pendingRequest = null;
            } else if (changed) {
                applyState(new StateRequest(state.getClass()));
            }
        }
    }

    public AutofillView getOverlayView() {
        if (overlay != null) {
            return overlay;
        }
        AutofillView overlay = new AutofillView(this, getContext());
        overlay.setElevation(10);
        this.overlay = overlay;
        windowController.addToLayout(overlay);

        if (state != null) {
            state.onShow(this.overlay, getContext());
        }

        return this.overlay;
    }

    @Override
    public void hide() {
        // A null parent means the overlay is already removed, so repeated hide calls do nothing.
        if (overlay != null && overlay.getParent() != null) {
            setAnchorNode(null);
            windowController.removeFromLayout(overlay);
            if (state != null) {
                state.onHide(overlay);
            }
        }
    }

    @Override
    public AutofillState getState() {
        return state;
    }

    @Override
    public void switchState(Class<? extends AutofillState> stateClass) {
        pendingRequest = new StateRequest(stateClass);
        windowController.requestLayout();
    }

    @Override
    public TimedDialogState.DialogProvider getDialogProvider() {
        return dialogProvider;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public WindowController getWindowController() {
        return windowController;
    }

    @Override
    public AccessibilityNodeInfo getAnchorNode() {
        return anchorNode;
    }

    @Override
    public void setAnchorNode(AccessibilityNodeInfo anchorNode) {
        // The equals check runs from both sides, so null to node, node to null, and node to a
        // different node each queue a switch. Setting an equal node does not.
        if ((anchorNode != null && !anchorNode.equals(this.anchorNode)) || (this.anchorNode != null && !this.anchorNode.equals(anchorNode))) {
            switchState(NodeAnchoredState.class);
        }
        this.anchorNode = anchorNode;
    }

    @SuppressWarnings("unchecked")
    private void initialize(boolean panelMode) {
        // attach creates the root window, which switchState's requestLayout relies on.
        windowController.attach(this);
        states.put(NodeAnchoredState.class, new NodeAnchoredState(this));
        states.put(TimedDialogState.class, new TimedDialogState(this, panelMode));
    }

    private synchronized void applyState(StateRequest request) {
        AutofillState newState = states.get(request.getStateClass());
        // Re-applying the same state still deactivates and re-shows it, but window focus is reset
        // only on a real change.
        boolean changed = state != newState;
        if (state != null) {
            state.onDeactivate();
        }
        state = newState;
        state.onShow(overlay, getContext());
        if (changed) {
            windowController.setFocusable(false);
        }
    }

    private class StateRequest {
        private final Class<? extends AutofillState> stateClass;

        StateRequest(Class<? extends AutofillState> stateClass) {
            this.stateClass = stateClass;
        }

        Class<? extends AutofillState> getStateClass() {
            return stateClass;
        }
    }

}
