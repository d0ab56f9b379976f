/*
 * Binds a VaultItemFragment's fields to views in its inflated layout and clears them again on
 * unbind. The constructor looks up each id in source and casts it to the given class, so a missing
 * id or a view of another class makes Utils throw with the quoted field description. No click
 * listeners are attached here, so unbinding only nulls fields. unbind works once: it nulls target
 * first and throws IllegalStateException on any later call.
 */
package com.beltatec.android.views;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltatec.android.R;

public class VaultItemFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind; a null value marks the binding as already released.
   */
  private VaultItemFragment target;

  public VaultItemFragment_ViewBinding(VaultItemFragment target, View source) {
    this.target = target;

    // Both view and edit variants of the toolbar and of the item icon are looked up, so the layout
    // must contain each pair of ids.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.view_vault_item_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.view_vault_item_collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mViewToolbar = Utils.findRequiredViewAsType(source, R.id.view_vault_item_toolbar, "field 'mViewToolbar'", Toolbar.class);
    target.mEditToolbar = Utils.findRequiredViewAsType(source, R.id.edit_vault_item_toolbar, "field 'mEditToolbar'", Toolbar.class);
    target.mOpenInBrowserButton = Utils.findRequiredViewAsType(source, R.id.vault_item_open_in_browser, "field 'mOpenInBrowserButton'", FloatingActionButton.class);
    target.mCollapsedOpenInBrowserButton = Utils.findRequiredViewAsType(source, R.id.collapsed_open_in_browser, "field 'mCollapsedOpenInBrowserButton'", ImageView.class);
    // BeltatecItemIcon and the Beltatec input classes are custom views; the layout must declare
    // exactly these classes at these ids for the casts to pass.
    target.mItemIcon = Utils.findRequiredViewAsType(source, R.id.vault_item_icon, "field 'mItemIcon'", BeltatecItemIcon.class);
    target.mEditItemIcon = Utils.findRequiredViewAsType(source, R.id.edit_vault_item_icon, "field 'mEditItemIcon'", BeltatecItemIcon.class);
    target.mItemNameInput = Utils.findRequiredViewAsType(source, R.id.item_name_input, "field 'mItemNameInput'", BeltatecItemNameAutoCompleteInput.class);
    target.mNotesInput = Utils.findRequiredViewAsType(source, R.id.notes_input, "field 'mNotesInput'", BeltatecMultiLineInput.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.vault_item_nested_scrollview, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mAddItemContainer = Utils.findRequiredViewAsType(source, R.id.add_item_container, "field 'mAddItemContainer'", RelativeLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.vault_item_progress, "field 'mProgressLayout'", BeltatecProgressView.class);
    target.mDateDetails = Utils.findRequiredViewAsType(source, R.id.vault_item_date_details, "field 'mDateDetails'", RelativeLayout.class);
    // findRequiredView does no cast, so any View type is accepted for the status bar cover.
    target.mStatusBarCover = Utils.findRequiredView(source, R.id.status_bar_cover, "field 'mStatusBarCover'");
  }

  @Override
  public void unbind() {
    // Copying to a local lets the binding be marked released before the fragment's fields are
    // cleared through the local.
    VaultItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a field added there must be added here
    // too, or the fragment keeps a stale view reference.
    target.mAppBarLayout = null;
    target.mCollapsingToolbar = null;
    target.mViewToolbar = null;
    target.mEditToolbar = null;
    target.mOpenInBrowserButton = null;
    target.mCollapsedOpenInBrowserButton = null;
    target.mItemIcon = null;
    target.mEditItemIcon = null;
    target.mItemNameInput = null;
    target.mNotesInput = null;
    target.mNestedScrollView = null;
    target.mAddItemContainer = null;
    target.mProgressLayout = null;
    target.mDateDetails = null;
    target.mStatusBarCover = null;
  }
}
