/*
 * Row that opens the privacy policy page in whichever app handles a view intent for that web
 * address.
 */
package com.beltatec.android.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;

import javax.inject.Inject;

public class PrivacyPolicySettingsItem extends SettingsItem {
    @Inject
    Context context;

    public PrivacyPolicySettingsItem() {
        BaseApplication.getComponent().inject(this);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.privacy_policy);
    }

    @Override
    public void onAction() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/privacy-policy"));
        // The new-task flag lets the launch succeed when the injected context is not an activity,
        // where Android otherwise refuses to start it.
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(browserIntent);
    }

}
