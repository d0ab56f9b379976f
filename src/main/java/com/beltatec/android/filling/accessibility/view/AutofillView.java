/*
 * Clickable overlay strip inflated from the unlock-item layout. Taps go to the controller's
 * current state, and the close button clears the anchor and hides the overlay. Every touch release
 * asks the controller to switch to the timed dialog state.
 */
package com.beltatec.android.filling.accessibility.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.beltatec.android.R;

@SuppressWarnings("unused")
public class AutofillView extends LinearLayout {

    private AutofillController controller;

    /**
     * Inflation from XML is rejected, so every instance is built with a controller.
     */
    public AutofillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        throw new IllegalArgumentException("This constructor cannot be used");
    }

    public AutofillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        throw new IllegalArgumentException("This constructor cannot be used");
    }

    public AutofillView(AutofillController controller, Context context) {
        super(context);
        inflate(getContext(), R.layout.autofill_service_unlock_item, this);
        setBackgroundColor(Color.WHITE);
        setOnClickListener(v -> handleOverlayClick(context, v));
        findViewById(R.id.divider_line).setVisibility(VISIBLE);
        findViewById(R.id.close_button).setVisibility(VISIBLE);
        findViewById(R.id.close_button).setOnClickListener(this::handleCloseClick);
        this.controller = controller;
    }

    private void handleOverlayClick(Context context, View v) {
        if (controller.getState() != null) {
            controller.getState().onClick(this, context);
        }
    }

    private void handleCloseClick(View v) {
        // When an anchor was set, clearing it queues a switch to the anchored state before the
        // overlay is detached.
        controller.setAnchorNode(null);
        controller.hide();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            controller.switchState(TimedDialogState.class);
        }
        // Consuming every touch keeps it from reaching views beneath the overlay.
        return true;
    }

}
