/*
 * Main screen. It binds its views and fills a vertically scrolling list with the repository's
 * vault items through a navigation adapter. The home button toggles a side drawer. When the
 * adapter reports a selected item, the drawer closes and the navigator builds and starts an intent
 * for that item's id.
 */
package com.beltatec.android.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltatec.android.R;
import com.beltatec.android.adapters.NavigationAdapter;
import com.beltatec.android.database.VaultItemRepository;
import com.beltatec.android.presenters.Navigator;

public class MainActivity extends BaseActivity implements NavigationAdapter.Callbacks.ItemSelectListener {

    @BindView(R.id.main_drawer_layout) DrawerLayout mDrawerLayout;
    @BindView(R.id.main_drawer_listview) ListView mDrawerList;
    @BindView(R.id.main_recycler_view) RecyclerView mRecyclerView;

    private Navigator navigator;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_main);
        // Binding must follow setContentView because the annotated fields are found in the
        // inflated layout; until then they stay null.
        ButterKnife.bind(this);
        navigator = new Navigator();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ListItemDecoration(this));
        NavigationAdapter adapter = new NavigationAdapter(this, VaultItemRepository.getItems());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the loader with id 1 from this activity's loader manager when the activity
        // ends.
        getLoaderManager().destroyLoader(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The home button acts as a toggle: an open drawer closes, and a closed drawer
                // opens.
                if (mDrawerLayout.isDrawerOpen(mDrawerList))
                    mDrawerLayout.closeDrawers();
                else {
                    mDrawerLayout.openDrawer(mDrawerList);
                    // Raising the list and requesting a new layout keep the opened drawer drawn
                    // above the other children.
                    mDrawerList.bringToFront();
                    mDrawerLayout.requestLayout();
                }
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final void navigateToItem(String itemId) {
        mDrawerLayout.closeDrawers();
        // Called by the navigation adapter; the item's intent is started from the navigator's
        // context, not from this activity.
        Intent intent = navigator.intentFactory.createIntent(itemId);
        navigator.context.startActivity(intent);
    }
}
