package com.dorvinia.squeak.live.meet.screenshare.agora.impl;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.dorvinia.squeak.live.R;

/**
 * The notification channel of the screen-share service's foreground notification.
 */
public class NotificationHelper {

    /** Makes sure the channel of this notification id exists (Android O and later) and names it. */
    public static String generateChannelId(Application application, int notificationId) {
        String channelId = "screen_share_" + notificationId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    application.getString(R.string.屏幕共享中), NotificationManager.IMPORTANCE_LOW));
        }
        return channelId;
    }
}
