/*
 * Builds a notification asking the user to allow drawing over other apps, with the notification
 * tap and its single action firing the same broadcast. The summary text is the stored preference
 * when it is non-empty, otherwise a string resource. The constructor injects first because
 * settings and the context field are read right after.
 */
package com.beltatec.android.dialog;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.helper.StringUtils;

public class PermitDrawingNotification extends NotificationCompat.Builder {

    Context context;
    AppPreferences settings;

    public PermitDrawingNotification(Context context) {
        super(context);
        BaseApplication.getComponent().inject(this);

        setSmallIcon(R.drawable.icon_beltatec);

        String notificationTitle = context.getString(R.string.app_name);
        String notificationMessage = context.getString(R.string.autofill_permit_drawing_over_apps);

        setContentTitle((CharSequence) notificationTitle);
        setContentText(notificationMessage);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(notificationTitle);
        bigTextStyle.bigText(notificationMessage);

        // An empty or null stored summary falls back to the bundled string.
        String customText = settings.getNotificationSummary();
        if (StringUtils.isNullOrEmpty(customText)) {
            bigTextStyle.setSummaryText(context.getString(R.string.autofill_permit_drawing_over_apps_summary));
        } else {
            bigTextStyle.setSummaryText(customText);
        }
        setStyle(bigTextStyle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the injected context field, not the parameter, for the package name. The
            // channel id equals that package name, so a channel with this id must exist for the
            // notification to appear on API 26 and later.
            setChannelId(this.context.getPackageName());
        }

        Intent housekeeping = new Intent("permit_drawing_notification_receiver");
        // FLAG_UPDATE_CURRENT makes a matching pending broadcast with the same request code take
        // this intent's extras, and FLAG_IMMUTABLE stops the receiving side from changing it. The
        // intent carries only an action string.
        PendingIntent intent = PendingIntent.getBroadcast(context, 986758, housekeeping, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        setContentIntent(intent);
        addAction(R.drawable.ic_brush, context.getString(R.string.autofill_enable_action), intent);
    }
}
