/*
 * A settings row whose title is the help string from resources and whose action sends a view
 * intent with a fixed web address to whichever app handles it. Its Context is injected by the app
 * component in the constructor, before either method can use it.
 */
package com.beltatec.android.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;

import javax.inject.Inject;

/**
 * The help entry of the settings list (the component injects it as HelpSettingsItem).
 */
public class LogoutItem extends SettingsItem {
    @Inject
    Context context;

    public LogoutItem() {
        BaseApplication.getComponent().inject(this);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.help);
    }

    @Override
    public void onAction() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/help"));
        // NEW_TASK is required because the injected Context need not be an activity.
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(browserIntent);
    }
}
