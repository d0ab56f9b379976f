/*
 * Wires a VaultFragment to its inflated layout. The constructor finds each required view in
 * source, casts it and stores it in a fragment field, and attaches debounced click listeners that
 * forward taps to the fragment's handler methods. Views that carry a listener are also kept in
 * private fields so unbind can detach them later. unbind clears the fragment's fields and the
 * listeners, and it works once per binding: a second call throws IllegalStateException.
 */
package com.beltatec.android.views;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionMenu;
import com.beltatec.android.R;

public class VaultFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses null here to detect a repeated
   * call.
   */
  private VaultFragment target;

  /**
   * Kept only so unbind can remove the listener set on this view; the other five private View
   * fields serve the same purpose for their views.
   */
  private View toolbarView;

  private View drawerIconView;

  private View addLoginButtonView;

  private View addCreditCardButtonView;

  private View syncStatusContainerView;

  private View feedbackButtonView;

  /**
   * Every lookup is required: if an id is missing from source, Utils throws using the quoted
   * description, so the layout must contain all these ids. target is final because the anonymous
   * listeners capture it.
   */
  public VaultFragment_ViewBinding(final VaultFragment target, View source) {
    this.target = target;

    View view;
    // The toolbar is both a bound field and a click target, so it is found once as a plain View,
    // cast to Toolbar for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.vault_toolbar, "field 'mToolbar' and method 'onToolbarClicked'");
    target.mToolbar = Utils.castView(view, R.id.vault_toolbar, "field 'mToolbar'", Toolbar.class);
    toolbarView = view;
    // DebouncingOnClickListener routes clicks to doClick and filters rapid repeats; the clicked
    // view is ignored because onToolbarClicked takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClicked();
      }
    });
    // Field-only views are found and cast in one step; a view whose class does not match the one
    // given makes Utils throw.
    target.mUnseenNotificationsBadge = Utils.findRequiredViewAsType(source, R.id.unseen_notifications_badge, "field 'mUnseenNotificationsBadge'", ImageView.class);
    target.mVaultItemTypeSpinner = Utils.findRequiredViewAsType(source, R.id.item_type_filter_spinner, "field 'mVaultItemTypeSpinner'", Spinner.class);
    target.mVaultSortSpinner = Utils.findRequiredViewAsType(source, R.id.vault_sort_spinner, "field 'mVaultSortSpinner'", Spinner.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The layout must declare this package's VaultRecyclerView at this id for the cast to succeed.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.vault_recycler_view, "field 'mRecyclerView'", VaultRecyclerView.class);
    target.mButtonMenu = Utils.findRequiredViewAsType(source, R.id.add_button_menu, "field 'mButtonMenu'", FloatingActionMenu.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.vault_progress, "field 'mProgressLayout'", BeltatecProgressView.class);
    target.mBatchProgressLayout = Utils.findRequiredViewAsType(source, R.id.vault_batch_progress, "field 'mBatchProgressLayout'", BeltatecProgressView.class);
    // Same pattern as the toolbar: one lookup serves both the LinearLayout field and the menu
    // click handler.
    view = Utils.findRequiredView(source, R.id.nav_drawer_icon_layout, "field 'mDrawerIcon' and method 'onToolbarMenuClicked'");
    target.mDrawerIcon = Utils.castView(view, R.id.nav_drawer_icon_layout, "field 'mDrawerIcon'", LinearLayout.class);
    drawerIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarMenuClicked();
      }
    });
    target.mEmptyCategoryLayout = Utils.findRequiredViewAsType(source, R.id.empty_category_layout, "field 'mEmptyCategoryLayout'", RelativeLayout.class);
    target.mEmptyCategoryBear = Utils.findRequiredViewAsType(source, R.id.empty_category_bear, "field 'mEmptyCategoryBear'", ImageView.class);
    target.mEmptyCategoryMessage = Utils.findRequiredViewAsType(source, R.id.empty_category_message, "field 'mEmptyCategoryMessage'", TextView.class);
    target.mEmptyCategorySubtext = Utils.findRequiredViewAsType(source, R.id.empty_category_subtext, "field 'mEmptyCategorySubtext'", TextView.class);
    target.mEmptyCategoryArrow = Utils.findRequiredViewAsType(source, R.id.empty_category_arrow, "field 'mEmptyCategoryArrow'", ImageView.class);
    target.mSyncStatusIcon = Utils.findRequiredViewAsType(source, R.id.sync_status_icon, "field 'mSyncStatusIcon'", ImageView.class);
    target.mSyncStatusTextView = Utils.findRequiredViewAsType(source, R.id.sync_status_text, "field 'mSyncStatusTextView'", TextView.class);
    target.mSelectedItemsTextView = Utils.findRequiredViewAsType(source, R.id.num_selected_batch_items_textview, "field 'mSelectedItemsTextView'", TextView.class);
    // These four views have handlers but no fragment fields, so they are found as plain Views and
    // kept only in the private fields.
    view = Utils.findRequiredView(source, R.id.add_login_button, "method 'addLoginButtonClicked'");
    addLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The login, credit-card and feedback handlers receive the clicked view, while the
        // toolbar, drawer and sync-status handlers take no argument.
        target.addLoginButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_credit_card_button, "method 'addCreditCardButtonClicked'");
    addCreditCardButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCreditCardButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sync_status_container, "method 'onSyncStatusContainerClicked'");
    syncStatusContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSyncStatusContainerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_button, "method 'onFeedbackButtonClicked'");
    feedbackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VaultFragment target = this.target;
    // this.target is set to null just below, so a repeated call fails here before touching the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no reference to these views and must not use them until it is
    // bound again.
    target.mToolbar = null;
    target.mUnseenNotificationsBadge = null;
    target.mVaultItemTypeSpinner = null;
    target.mVaultSortSpinner = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mButtonMenu = null;
    target.mProgressLayout = null;
    target.mBatchProgressLayout = null;
    target.mDrawerIcon = null;
    target.mEmptyCategoryLayout = null;
    target.mEmptyCategoryBear = null;
    target.mEmptyCategoryMessage = null;
    target.mEmptyCategorySubtext = null;
    target.mEmptyCategoryArrow = null;
    target.mSyncStatusIcon = null;
    target.mSyncStatusTextView = null;
    target.mSelectedItemsTextView = null;

    // Removing each listener drops the anonymous listener, and with it its captured fragment
    // reference, before the private field is cleared.
    toolbarView.setOnClickListener(null);
    toolbarView = null;
    drawerIconView.setOnClickListener(null);
    drawerIconView = null;
    addLoginButtonView.setOnClickListener(null);
    addLoginButtonView = null;
    addCreditCardButtonView.setOnClickListener(null);
    addCreditCardButtonView = null;
    syncStatusContainerView.setOnClickListener(null);
    syncStatusContainerView = null;
    feedbackButtonView.setOnClickListener(null);
    feedbackButtonView = null;
  }
}
