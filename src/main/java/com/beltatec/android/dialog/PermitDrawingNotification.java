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

        a(R.drawable.icon_beltatec);

        String notificationTitle = context.getString(R.string.app_name);
        String notificationMessage = context.getString(R.string.autofill_permit_drawing_over_apps);

        a((CharSequence) notificationTitle);
        b(notificationMessage);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.a(notificationTitle);
        bigTextStyle.c(notificationMessage);

        String customText = settings.getNotificationSummary();
        if (StringUtils.isNullOrEmpty(customText)) {
            bigTextStyle.b(context.getString(R.string.autofill_permit_drawing_over_apps_summary));
        } else {
            bigTextStyle.b(customText);
        }
        setStyle(bigTextStyle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            a(this.context.getPackageName());
        }

        Intent housekeeping = new Intent("permit_drawing_notification_receiver");
        PendingIntent intent = PendingIntent.getBroadcast(context, 986758, housekeeping, PendingIntent.FLAG_UPDATE_CURRENT);
        a(intent);
        addAction(R.drawable.ic_brush, context.getString(R.string.autofill_enable_action), intent);
    }
}
