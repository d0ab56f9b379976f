/*
 * Binds the change-email screen's pager, three input fields, progress view and buttons into a
 * ChangeEmailActivity. Each of the three buttons forwards its click to one step of the flow: the
 * current-password check, the new-email entry and the final confirmation. The views carrying
 * listeners are kept in this class's own fields so that unbind can detach them after nulling the
 * activity's fields.
 */
package com.beltatec.android.views;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltatec.android.R;

public class ChangeEmailActivity_ViewBinding implements Unbinder {
  private ChangeEmailActivity target;

  private View currentPasswordContinueButtonView;

  private View changeEmailButtonView;

  private View confirmButtonView;

  public ChangeEmailActivity_ViewBinding(ChangeEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeEmailActivity_ViewBinding(final ChangeEmailActivity target, View source) {
    this.target = target;

    View view;
    // The app's own view classes are checked by the same cast as platform widgets, so a layout
    // that puts a different class at one of these ids fails here rather than later in the
    // activity.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.change_email_view_pager, "field 'mViewPager'", BeltatecViewPager.class);
    target.mCurrentPasswordInput = Utils.findRequiredViewAsType(source, R.id.current_password_input, "field 'mCurrentPasswordInput'", BeltatecBaseInput.class);
    view = Utils.findRequiredView(source, R.id.current_password_continue_button, "field 'mCurrentPasswordContinueButton' and method 'onCurrentPasswordContinueButtonClicked'");
    target.mCurrentPasswordContinueButton = Utils.castView(view, R.id.current_password_continue_button, "field 'mCurrentPasswordContinueButton'", Button.class);
    currentPasswordContinueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public final void doClick(View v) {
        target.onCurrentPasswordContinueButtonClicked();
      }
    });
    target.mNewEmailInput = Utils.findRequiredViewAsType(source, R.id.change_email_new_email_input, "field 'mNewEmailInput'", BeltatecBaseInput.class);
    // The field name differs from the id: the view with change_email_continue_button fills
    // mChangeEmailButton and triggers onNewEmailEntered.
    view = Utils.findRequiredView(source, R.id.change_email_continue_button, "field 'mChangeEmailButton' and method 'onNewEmailEntered'");
    target.mChangeEmailButton = Utils.castView(view, R.id.change_email_continue_button, "field 'mChangeEmailButton'", Button.class);
    changeEmailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public final void doClick(View v) {
        target.onNewEmailEntered();
      }
    });
    target.mConfirmNewEmailInput = Utils.findRequiredViewAsType(source, R.id.change_email_confirm_email_input, "field 'mConfirmNewEmailInput'", BeltatecBaseInput.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.change_email_progress, "field 'mProgressLayout'", BeltatecProgressView.class);
    // The confirm button has no activity field; only its click is bound, and the click reaches
    // onConfirmNewEmailChange without the view.
    view = Utils.findRequiredView(source, R.id.change_email_confirm_button, "method 'onConfirmNewEmailChange'");
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public final void doClick(View v) {
        target.onConfirmNewEmailChange();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeEmailActivity target = this.target;

    target.mViewPager = null;
    target.mCurrentPasswordInput = null;
    target.mCurrentPasswordContinueButton = null;
    target.mNewEmailInput = null;
    target.mChangeEmailButton = null;
    target.mConfirmNewEmailInput = null;
    target.mProgressLayout = null;

    // Removing the click listeners releases the anonymous classes' hold on the activity, so a late
    // click cannot reach an unbound activity.
    currentPasswordContinueButtonView.setOnClickListener(null);
    currentPasswordContinueButtonView = null;
    changeEmailButtonView.setOnClickListener(null);
    changeEmailButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
