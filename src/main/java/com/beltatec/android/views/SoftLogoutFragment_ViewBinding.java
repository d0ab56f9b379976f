/*
 * Connects a SoftLogoutFragment to its message text, new-device-key input, username and password
 * inputs, forgot-password link and progress view, all found under a caller-supplied root. It
 * attaches debounced click listeners for the forgot-password link and the credentials button. Only
 * the fragment form exists, with no window-based constructor. unbind nulls the six fields,
 * detaches both listeners, and throws if it has already run.
 */
package com.beltatec.android.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltatec.android.R;

public class SoftLogoutFragment_ViewBinding implements Unbinder {
    private SoftLogoutFragment target;

    private View forgotPasswordView;
    private View credentialsButtonView;

    /**
     * Every id must exist under source, or Butterknife throws IllegalStateException naming the
     * quoted field or method.
     */
    public SoftLogoutFragment_ViewBinding(final SoftLogoutFragment target, View source) {
        this.target = target;

        View view;
        target.mSoftLoggedOutMessage = Utils.findRequiredViewAsType(source, R.id.soft_logout_message, "field 'mSoftLoggedOutMessage'", TextView.class);
        target.mSoftLoggedOutNewDeviceKeyInput = Utils.findRequiredViewAsType(source, R.id.soft_logout_new_device_key_input, "field 'mSoftLoggedOutNewDeviceKeyInput'", NewDeviceKeyInput.class);
        target.mSoftLoggedOutUsernameInput = Utils.findRequiredViewAsType(source, R.id.soft_logout_username_input, "field 'mSoftLoggedOutUsernameInput'", BeltatecBaseInput.class);
        target.mSoftLoggedOutPasswordInput = Utils.findRequiredViewAsType(source, R.id.soft_logout_password_input, "field 'mSoftLoggedOutPasswordInput'", BeltatecBaseInput.class);
        // Found once because this view is both the mSoftLoggedOutForgotPassword field and a click
        // target; castView throws if it is not a TextView.
        view = Utils.findRequiredView(source, R.id.soft_logout_forgot_password, "field 'mSoftLoggedOutForgotPassword' and method 'onForgotPassword'");
        target.mSoftLoggedOutForgotPassword = Utils.castView(view, R.id.soft_logout_forgot_password, "field 'mSoftLoggedOutForgotPassword'", TextView.class);
        this.forgotPasswordView = view;
        // Debounced, so a quick double tap calls onForgotPassword once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onForgotPassword();
            }
        });
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", BeltatecProgressView.class);

        // The credentials button has no fragment field; credentialsButtonView alone keeps it so
        // unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.soft_logout_credentials_button, "method 'onSoftLogoutButtonClicked'");
        this.credentialsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onSoftLogoutButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SoftLogoutFragment target = this.target;
        // A null target means unbind already ran, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSoftLoggedOutMessage = null;
        target.mSoftLoggedOutNewDeviceKeyInput = null;
        target.mSoftLoggedOutUsernameInput = null;
        target.mSoftLoggedOutPasswordInput = null;
        target.mSoftLoggedOutForgotPassword = null;
        target.mProgressView = null;

        // Detaching both listeners drops the anonymous objects that reference the fragment.
        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;
        credentialsButtonView.setOnClickListener(null);
        credentialsButtonView = null;
    }

}
