/*
 * Binds the change-password screen's pager, password inputs, buttons, PIN pad, fingerprint and
 * achievement views into a ChangePasswordActivity. Only one view gets a listener: the skip-PIN
 * control, whose clicks go to onSkipEnteringPin. All other buttons are bound as fields only, so
 * any clicks on them must be wired by the activity itself. unbind nulls the fields and detaches
 * that one listener.
 */
package com.beltatec.android.views;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltatec.android.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View skipPinView;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at once if its id is absent or its view is not of the stated class, so
    // the screen must contain every one of these views even if some stages stay hidden.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.change_password_view_pager, "field 'mViewPager'", BeltatecViewPager.class);
    target.mCurrentPasswordInput = Utils.findRequiredViewAsType(source, R.id.current_password_input, "field 'mCurrentPasswordInput'", BeltatecPasswordInput.class);
    // The continue, confirm and done buttons here are stored but given no listener by this class.
    target.mCurrentPasswordContinueButton = Utils.findRequiredViewAsType(source, R.id.current_password_continue_button, "field 'mCurrentPasswordContinueButton'", Button.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.change_password_toolbar, "field 'mToolbar'", Toolbar.class);
    // The new-password input is typed as BeltatecPasswordStrengthInput, unlike the two
    // BeltatecPasswordInput fields, so a layout swapping the two classes fails the cast.
    target.mPasswordStrengthEditText = Utils.findRequiredViewAsType(source, R.id.new_password_input, "field 'mPasswordStrengthEditText'", BeltatecPasswordStrengthInput.class);
    target.mNewPasswordContinueButton = Utils.findRequiredViewAsType(source, R.id.new_password_continue_button, "field 'mNewPasswordContinueButton'", Button.class);
    target.mConfirmPasswordContainer = Utils.findRequiredViewAsType(source, R.id.change_password_confirm_password, "field 'mConfirmPasswordContainer'", RelativeLayout.class);
    target.mConfirmNewPasswordInput = Utils.findRequiredViewAsType(source, R.id.confirm_new_password_input, "field 'mConfirmNewPasswordInput'", BeltatecPasswordInput.class);
    target.mConfirmPasswordButton = Utils.findRequiredViewAsType(source, R.id.confirm_new_password_button, "field 'mConfirmPasswordButton'", Button.class);
    target.mPinCodeContainer = Utils.findRequiredViewAsType(source, R.id.change_password_pin, "field 'mPinCodeContainer'", RelativeLayout.class);
    target.mPinCodePad = Utils.findRequiredViewAsType(source, R.id.pin_change_password_pad, "field 'mPinCodePad'", PinCodePad.class);
    target.mFingerprintContainer = Utils.findRequiredViewAsType(source, R.id.change_password_fingerprint, "field 'mFingerprintContainer'", RelativeLayout.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.change_password_progress, "field 'mProgressView'", BeltatecProgressView.class);
    target.mDoneButton = Utils.findRequiredViewAsType(source, R.id.done_button, "field 'mDoneButton'", Button.class);
    target.mStrongMasterPasswordAchievementScreen = Utils.findRequiredViewAsType(source, R.id.change_password_achievement, "field 'mStrongMasterPasswordAchievementScreen'", AchievementView.class);
    // Bound only for its click, with no activity field; a debounced click calls onSkipEnteringPin
    // without passing the view.
    view = Utils.findRequiredView(source, R.id.change_password_skip_pin, "method 'onSkipEnteringPin'");
    skipPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public final void doClick(View v) {
        target.onSkipEnteringPin();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;

    target.mViewPager = null;
    target.mCurrentPasswordInput = null;
    target.mCurrentPasswordContinueButton = null;
    target.mToolbar = null;
    target.mPasswordStrengthEditText = null;
    target.mNewPasswordContinueButton = null;
    target.mConfirmPasswordContainer = null;
    target.mConfirmNewPasswordInput = null;
    target.mConfirmPasswordButton = null;
    target.mPinCodeContainer = null;
    target.mPinCodePad = null;
    target.mFingerprintContainer = null;
    target.mProgressView = null;
    target.mDoneButton = null;
    target.mStrongMasterPasswordAchievementScreen = null;

    // Detaching the listener stops the view from holding the activity through the anonymous
    // listener after unbinding.
    skipPinView.setOnClickListener(null);
    skipPinView = null;
  }
}
