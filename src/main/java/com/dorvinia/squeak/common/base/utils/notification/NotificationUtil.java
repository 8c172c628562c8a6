/*
 * Posts notifications through the system NotificationManager obtained in the constructor. On
 * Android O and above, each post first creates the low-importance, silent chat channel. It then
 * notifies and reports the notification to the analytics helper.
 */
package com.dorvinia.squeak.common.base.utils.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NotificationUtil {

    private NotificationManager mNotificationManager;
    private Context mContext;

    public NotificationUtil(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification(int notificationId, Notification notification) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(CommonNotificationUtils.CHAT_MESSAGE_CHANNEL_ID, CommonNotificationUtils.CHAT_MESSAGE_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            // Creating a channel whose ID already exists does not change its importance or sound,
            // so these settings only take effect when the channel is first made.
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        mNotificationManager.notify(notificationId, notification);
        PushAutoTrackHelper.onNotify(mNotificationManager, notificationId, notification);
    }

}
