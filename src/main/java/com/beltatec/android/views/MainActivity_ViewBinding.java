/*
 * Looks up the main activity's drawer layout, drawer list and recycler view in a root view and
 * assigns them to its fields. unbind nulls them again and may run only once.
 */
package com.beltatec.android.views;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.beltatec.android.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Without an explicit root, lookups search the window's decor view, which holds the whole
     * content.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mDrawerLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mDrawerList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_drawer_listview, "field 'mDrawerList'", ListView.class);
        target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind(){
        MainActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDrawerLayout = null;
        target.mDrawerList = null;
        target.mRecyclerView = null;
    }
}
