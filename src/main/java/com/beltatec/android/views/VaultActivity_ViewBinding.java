/*
 * Connects a VaultActivity's drawer layout, navigation view and version-name text, and forwards
 * taps on the version name to onVersionNameClicked through a debounced listener. unbind clears the
 * three fields and that listener, and can run only once.
 */
package com.beltatec.android.views;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltatec.android.R;

public class VaultActivity_ViewBinding implements Unbinder {
    private VaultActivity target;

    private View versionNameView;

    public VaultActivity_ViewBinding(VaultActivity target) {
        // Searches the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }
    public VaultActivity_ViewBinding(final VaultActivity target, View source) {
        this.target = target;

        View view;
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.vault_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.vault_navigation_view, "field 'mNavigationView'", NavigationView.class);
        // Found once because the version-name view is both the mVersionName field and the click
        // target; castView throws if it is not a TextView.
        view = Utils.findRequiredView(source, R.id.beltatec_version_name, "field 'mVersionName' and method 'onVersionNameClicked'");
        target.mVersionName = Utils.castView(view, R.id.beltatec_version_name, "field 'mVersionName'", TextView.class);
        this.versionNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onVersionNameClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VaultActivity target = this.target;
        // A repeat unbind throws, since target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDrawerLayout = null;
        target.mNavigationView = null;
        target.mVersionName = null;

        // Detaching the listener releases the anonymous object that holds the activity.
        versionNameView.setOnClickListener(null);
        versionNameView = null;
    }

}
