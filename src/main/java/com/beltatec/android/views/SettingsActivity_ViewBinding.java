/*
 * Connects a SettingsActivity's toolbar, settings list and logout progress view. List item clicks
 * are routed to the activity's onItemClick with the original arguments. unbind nulls the three
 * fields, removes the item listener, and throws if called again.
 */
package com.beltatec.android.views;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltatec.android.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    private View listViewView;

    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // The decor view is searched as the root, so the activity's layout must be set first.
        this(target, target.getWindow().getDecorView());
    }
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.settings_toolbar, "field 'mToolbar'", Toolbar.class);
        // The list is both a field and the item-listener host, so it is also kept in listViewView
        // for unbind.
        view = Utils.findRequiredView(source, R.id.settings_listview, "field 'mListview' and method 'onItemClick'");
        target.mListview = Utils.castView(view, R.id.settings_listview, "field 'mListview'", ListView.class);
        this.listViewView = view;
        ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Item clicks are not debounced; each tap is forwarded with its parent, row view,
            // position and id unchanged.
            @Override
            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(parent, itemView, position, id);
            }
        });
        target.mLogoutProgressView = Utils.findRequiredViewAsType(source, R.id.logout_progress, "field 'mLogoutProgressView'", BeltatecProgressView.class);
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // Repeat unbind throws here because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mListview = null;
        target.mLogoutProgressView = null;

        ((AdapterView<?>) listViewView).setOnItemClickListener(null);
        listViewView = null;
    }

}
