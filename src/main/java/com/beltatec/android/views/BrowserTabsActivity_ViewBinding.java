/*
 * Binds the tab-switcher screen's toolbar, deck view and new-tab icon into a BrowserTabsActivity
 * and forwards clicks on the add-new-tab container to its onClick method. The listener's view is
 * held separately so unbind can detach it after clearing the activity's fields.
 */
package com.beltatec.android.views;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltatec.android.R;
import com.beltatec.android.deckview.views.DeckView;

public class BrowserTabsActivity_ViewBinding implements Unbinder {
  private BrowserTabsActivity target;

  private View addNewTabView;

  public BrowserTabsActivity_ViewBinding(BrowserTabsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BrowserTabsActivity_ViewBinding(final BrowserTabsActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.browser_tabs_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDeckView = Utils.findRequiredViewAsType(source, R.id.browser_tabs_deckview, "field 'mDeckView'", DeckView.class);
    target.mNewTabIcon = Utils.findRequiredViewAsType(source, R.id.add_new_tab_icon, "field 'mNewTabIcon'", ImageView.class);
    // The clickable container and the icon stored in mNewTabIcon are different ids; only the
    // container takes the click, and the click's view argument is not passed on.
    view = Utils.findRequiredView(source, R.id.add_new_tab, "method 'onClick'");
    addNewTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public final void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    BrowserTabsActivity target = this.target;

    target.mToolbar = null;
    target.mDeckView = null;
    target.mNewTabIcon = null;

    addNewTabView.setOnClickListener(null);
    addNewTabView = null;
  }
}
