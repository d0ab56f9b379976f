/*
 * Binds the acknowledgements activity's single TextView field by resource id, and unbind clears
 * that field and then the binding's target reference.
 */
package com.beltatec.android.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltatec.android.R;

public class BrowserAcknowledgementsActivity_ViewBinding implements Unbinder {
    private BrowserAcknowledgementsActivity target;

    public BrowserAcknowledgementsActivity_ViewBinding(BrowserAcknowledgementsActivity target) {
        // The window's decor view is the lookup root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public BrowserAcknowledgementsActivity_ViewBinding(BrowserAcknowledgementsActivity target, View source) {
        this.target = target;

        target.mFirefoxFocusText = Utils.findRequiredViewAsType(source, R.id.firefox_focus_acknowledgements, "field 'mFirefoxFocusText'", TextView.class);
    }

    @Override
    public void unbind() {
        // The field is cleared before target is dropped, because the target reference is needed to
        // reach it.
        target.mFirefoxFocusText = null;
        target = null;
    }
}
