/*
 * On API 23 and later, closes open system dialogs such as the notification shade, then opens this
 * app's overlay-permission settings screen. On older versions it does nothing, because that
 * settings action exists only from API 23.
 */
package com.beltatec.android.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class PermitDrawingNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(closeDialog);

            Intent overlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK is required because a receiver's context has no activity task, and
            // EXCLUDE_FROM_RECENTS keeps the settings screen out of the recents list.
            overlay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            context.startActivity(overlay);
        }
    }
}
