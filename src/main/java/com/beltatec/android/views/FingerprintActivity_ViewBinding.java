/*
 * Binds a FingerprintActivity's view pager, master password input, continue button, help text and
 * swirl view. It also routes clicks on the continue button and on the no-fingerprints setup view
 * to the activity. All lookups are required and fail with a message naming the missing field or
 * method. Click handling is debounced against rapid repeats.
 */
package com.beltatec.android.views;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoro.swirl.SwirlView;
import com.beltatec.android.R;

public class FingerprintActivity_ViewBinding implements Unbinder {

    private FingerprintActivity target;

    private View setupFingerprintView;
    private View continueButtonView;

    public FingerprintActivity_ViewBinding(FingerprintActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FingerprintActivity_ViewBinding(final FingerprintActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fingerprint_view_pager, "field 'mViewPager'", BeltatecViewPager.class);
        target.mMasterPasswordInput = Utils.findRequiredViewAsType(source, R.id.master_password_input, "field 'mMasterPasswordInput'", BeltatecPasswordInput.class);

        // The continue button needs both a Button field and a click handler, so it is looked up
        // once as a View and then cast. A view of another class fails in castView.
        View continueButtonView = Utils.findRequiredView(source, R.id.continue_button, "field 'mContinueButton' and method 'onContinueButtonClicked'");
        target.mContinueButton = Utils.castView(continueButtonView, R.id.continue_button, "field 'mContinueButton'", Button.class);
        this.continueButtonView = continueButtonView;
        continueButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueButtonClicked();
            }
        });

        target.mFingerprintHelpText = Utils.findRequiredViewAsType(source, R.id.fingerprint_fail_message, "field 'mFingerprintHelpText'", TextView.class);
        target.mSwirlView = Utils.findRequiredViewAsType(source, R.id.fingerprint_swirlview, "field 'mSwirlView'", SwirlView.class);

        this.setupFingerprintView = Utils.findRequiredView(source, R.id.fingerprint_no_enrolled_fingerprints_set_up, "method 'onSetupFingerprintClicked'");
        this.setupFingerprintView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetupFingerprintClicked();
            }
        });
    }

    @Override
    public void unbind() {

    }

}
