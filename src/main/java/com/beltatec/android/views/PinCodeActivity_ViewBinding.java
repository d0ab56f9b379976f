/*
 * Connects a PinCodeActivity to its pager, master password input, continue button, PIN pad and
 * progress view, and forwards continue taps through a debounced listener. unbind clears all five
 * fields and that listener, and a second call throws.
 */
package com.beltatec.android.views;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltatec.android.R;

public class PinCodeActivity_ViewBinding implements Unbinder {
    private PinCodeActivity target;

    private View continueButtonView;

    public PinCodeActivity_ViewBinding(PinCodeActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set or the first
        // lookup throws.
        this(target, target.getWindow().getDecorView());
    }
    public PinCodeActivity_ViewBinding(PinCodeActivity target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pin_code_view_pager, "field 'mViewPager'", BeltatecViewPager.class);
        target.mMasterPasswordInput = Utils.findRequiredViewAsType(source, R.id.master_password_input, "field 'mMasterPasswordInput'", BeltatecPasswordInput.class);
        // Looked up once so the same view serves as the mContinueButton field and the click
        // target; castView throws if it is not a Button.
        view = Utils.findRequiredView(source, R.id.continue_button, "field 'mContinueButton' and method 'onContinueButtonClicked'");
        target.mContinueButton = Utils.castView(view, R.id.continue_button, "field 'mContinueButton'", Button.class);
        this.continueButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onContinueButtonClicked();
            }
        });
        target.mPinCodePad = Utils.findRequiredViewAsType(source, R.id.pin_setup_pad, "field 'mPinCodePad'", PinCodePad.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", BeltatecProgressView.class);
    }

    @Override
    public void unbind() {
        PinCodeActivity target = this.target;
        // A cleared binding has a null target, so a repeat unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mMasterPasswordInput = null;
        target.mContinueButton = null;
        target.mPinCodePad = null;
        target.mProgressView = null;

        // Detaching the listener releases the anonymous object holding the activity.
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
    }

}
