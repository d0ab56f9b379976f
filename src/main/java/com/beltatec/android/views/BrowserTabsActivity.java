package com.beltatec.android.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.beltatec.android.R;
import com.beltatec.android.model2.WebViewTab;
import com.beltatec.android.deckview.views.DeckChildView;
import com.beltatec.android.deckview.views.DeckView;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.model.BrowserTabModel;
import com.beltatec.android.presenter.TabsPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Shows the open browser tabs and lets the user open, close and switch between them.
 */
public class BrowserTabsActivity extends BaseActivity {

   /**
    * Bundle key for the signed-in user's email address.
    */
   private final String emailKey = "email_address";

   /**
    * Bundle key for the user's current scroll position in the tabs DeckView.
    */
   private final String scrollKey = "current_scroll";

   /**
    * Bundle key for the current list used by the DeckView.
    */
   private final String tabListKey = "current_list";

   /**
    * The top header bar of the Activity.
    */
   private Toolbar toolbar;

   /**
    * The custom recycler-view style tab list.
    */
   private DeckView<BrowserTabModel> deckView;

   /**
    * ArrayList of tab model objects used in deckView, which are created from
    * the objects in the main tab model.
    */
   private ArrayList<BrowserTabModel> tabs;

   /**
    * Saved deckView scroll position, restored when the Activity is recreated.
    */
   private int scrollPosition = -1;

   /**
    * Flag to prevent multiple taps from opening several tabs at once.
    */
   private boolean tabSelected = false;

   /**
    * The browser tab model backing this screen, created in onCreate.
    */
   private TabsPresenter session;

   private MenuItem newTabMenuItem;
   private MenuItem acknowledgementsMenuItem;
   private ImageView newTabIcon;

   private ImageView numTabsOutline;
   private TextView numTabsText;
   private MenuItem numTabsMenuItem;

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(),
         themeManager.getSecondaryColorRes()));
      setContentView(R.layout.activity_browser_tabs);
      toolbar = findViewById(R.id.browser_tabs_toolbar);
      deckView = findViewById(R.id.browser_tabs_deckview);
      newTabIcon = findViewById(R.id.add_new_tab_icon);

      findViewById(R.id.add_new_tab).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (session.canOpenTab()) {
               redirectToInit();
            }
         }
      });

      toolbar.setTitle("");
      setSupportActionBar(toolbar);

      session = new TabsPresenter();

      if (savedInstanceState != null) {
         if (savedInstanceState.containsKey(emailKey)) {
            session.setUserId(savedInstanceState.getString(emailKey));
         }

         if (savedInstanceState.containsKey(tabListKey)) {
            tabs = savedInstanceState.getParcelableArrayList(tabListKey);
         }

         if (savedInstanceState.containsKey(scrollKey)) {
            scrollPosition = savedInstanceState.getInt(scrollKey);
         }
      }

      tabs = session.getTabModels();
      deckView.setAdapter(createDeckAdapter());

      if (scrollPosition != -1) {
         deckView.scrollToChild(scrollPosition);
      }

      tabSelected = false;
   }

   @Override
   public void onResume() {
      super.onResume();

      invalidateOptionsMenu();

      if (!session.isUserUnchanged()) {
         session.refreshUserId();
         tabs = session.getTabModels();
         deckView.notifyDataSetChanged();
         isBrowserActivity();
      }

      updateNewTabButton();
      tabSelected = false;
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.browser_tabs_menu, menu);

      newTabMenuItem = menu.findItem(R.id.new_tab);
      newTabMenuItem.setVisible(session.canOpenTab());
      newTabMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
         @Override
         public boolean onMenuItemClick(MenuItem item) {
            redirectToInit();
            return true;
         }
      });

      acknowledgementsMenuItem = menu.findItem(R.id.acknowledgements);
      acknowledgementsMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
         @Override
         public boolean onMenuItemClick(MenuItem item) {
            startActivity(session.createSettingsIntent());
            return true;
         }
      });

      numTabsMenuItem = menu.findItem(R.id.number_of_tabs_menu_item);
      numTabsMenuItem.setActionView(R.layout.browser_tabs);
      numTabsOutline = numTabsMenuItem.getActionView().findViewById(R.id.browser_tabs_num_tabs_outline);
      numTabsText = numTabsMenuItem.getActionView().findViewById(R.id.browser_tabs_num_tabs);

      if (tabs == null || tabs.size() == 0) {
         numTabsOutline.getDrawable().setTint(ContextCompat.getColor(context, R.color.disabled_light));
         numTabsText.setText("");
      } else {
         numTabsOutline.getDrawable().setTint(Color.WHITE);
         numTabsText.setText(String.valueOf(tabs.size()));
      }

      numTabsMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (tabs.size() > 0) {
               openCurrentUrl();
            }
         }
      });

      return true;
   }

   @Override
   protected void onSaveInstanceState(final Bundle outState) {
      outState.putString(emailKey, session.getUserId());
      outState.putInt(scrollKey, deckView.getCurrentChildIndex());
      outState.putParcelableArrayList(tabListKey, tabs);

      super.onSaveInstanceState(outState);
   }

   @Override
   public void onBackPressed() {
      if (tabs.size() > 0) {
         String currentUrl = session.getCurrentTabId();
         if (currentUrl != null) {
            finishWithUrl(currentUrl);
            return;
         }
      }
      super.onBackPressed();
   }

   @Override
   protected ThemeHelper.ThemeStyle getThemeStyle() {
      return ThemeHelper.ThemeStyle.NO_ACTION_BAR;
   }

   /**
    * Sets the given Intent as the OK result and closes this Activity.
    */
   private void finishWithResult(final Intent result) {
      setResult(Activity.RESULT_OK, result);
      finish();
   }

   /**
    * Finishes with the Intent the session creates for the given url.
    */
   private void finishWithUrl(final String url) {
      finishWithResult(session.createUrlIntent(url));
   }

   /**
    * Finishes with the session's home Intent, used when a new tab is requested.
    */
   private void redirectToInit() {
      finishWithResult(session.createHomeIntent());
   }

   /**
    * Finishes with the url of the first tab, or with the home Intent when no tabs are left.
    */
   private void isBrowserActivity() {
      if (tabs.size() > 0) {
         finishWithUrl(tabs.get(0).getUrl());
      } else {
         redirectToInit();
      }
   }

   /**
    * Finishes with the session's current tab, falling back to the first tab
    * when there is no current one.
    */
   private void openCurrentUrl() {
      String currentUrl = session.getCurrentTabId();
      if (!StringUtils.isNullOrEmpty(currentUrl)) {
         finishWithUrl(currentUrl);
      } else {
         isBrowserActivity();
      }
   }

   /**
    * Returns the DeckAdapter used by the DeckView for binding, closing
    * and selecting individual tab views.
    */
   private DeckView.DeckAdapter<BrowserTabModel> createDeckAdapter() {
      return new DeckView.DeckAdapter<BrowserTabModel>() {
         @Override
         public ArrayList<BrowserTabModel> getItems() {
            return tabs;
         }

         @Override
         public void bindChild(final WeakReference<DeckChildView<BrowserTabModel>> childRef,
                               final BrowserTabModel tab) {
            bindTabView(childRef.get(), tab);
         }

         @Override
         public void onTabRemoved(final BrowserTabModel tab) {
            session.closeTab(tab.getUrl());
            removeTab(tab);
            deckView.notifyDataSetChanged();
            invalidateOptionsMenu();
            updateNewTabButton();
         }

         @Override
         public void onTabSelected(final BrowserTabModel tab) {
            if (!tabSelected) {
               finishWithUrl(tab.getUrl());
            }
            tabSelected = true;
         }

         @Override
         public void onTabFocused(final BrowserTabModel tab) {
         }

         @Override
         public void onDeckEmpty() {
         }
      };
   }

   /**
    * Binds the snapshot, favicon and title of the given tab's web view to its
    * child view in the DeckView.
    */
   private void bindTabView(final DeckChildView<BrowserTabModel> child, final BrowserTabModel tab) {
      if (child != null) {
         WebViewTab webViewTab = session.getTab(tab.getUrl());
         tab.setTitle(webViewTab.getWebView().getTitle());
         tab.setSelected(webViewTab.isInDesktopMode());
         webViewTab.getWebView().destroyDrawingCache();
         webViewTab.getWebView().buildDrawingCache();

         child.bind(tab,
            webViewTab.getWebView().getDrawingCache(),
            new BitmapDrawable(getResources(), webViewTab.getWebView().getFavicon()),
            tab.getTitle(),
            ContextCompat.getColor(this.context,
               themeManager.getBackgroundSecondaryColorRes()));

      }
   }

   /**
    * Colors the "+" button white when a new tab can be opened, or white_40
    * when it cannot, and shows or hides the new tab menu item accordingly.
    */
   private void updateNewTabButton() {
      boolean canOpenTab = session.canOpenTab();
      newTabIcon.setColorFilter(
         ContextCompat.getColor(this,
            canOpenTab ? R.color.white : R.color.white_40),
         PorterDuff.Mode.SRC_IN);

      if (newTabMenuItem != null) {
         newTabMenuItem.setVisible(canOpenTab);
      }
   }

   /**
    * Removes the given tab from the list in the DeckView if a tab with the
    * same url is in the list.
    *
    * @param tab The tab in the list to be removed.
    */
   private void removeTab(final BrowserTabModel tab) {
      for (BrowserTabModel checkTab : tabs) {
         if (checkTab.getUrl().equals(tab.getUrl())) {
            tabs.remove(tab);
            return;
         }
      }
   }
}
