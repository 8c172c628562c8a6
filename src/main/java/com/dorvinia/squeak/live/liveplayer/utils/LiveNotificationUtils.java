/*
 * Assembles a NotificationCompat.Builder by copying each passed notification field onto one new
 * builder, and returns the builder without building it so a caller can still add settings first.
 */
package com.dorvinia.squeak.live.liveplayer.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public class LiveNotificationUtils {
    /**
     * The int defaults is a flag set passed straight to setDefaults, charSequence becomes the
     * ticker text, and when is the timestamp shown with the notification.
     */
    private final static NotificationCompat.Builder createBuilder(Context context, int defaults, CharSequence charSequence, CharSequence content, long when, int smallIconId, boolean isAutoCancel, CharSequence title, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setDefaults(defaults);
        builder.setTicker(charSequence);
        builder.setContentText(content);
        builder.setWhen(when);
        builder.setSmallIcon(smallIconId);
        builder.setAutoCancel(isAutoCancel);
        builder.setContentTitle(title);
        builder.setContentIntent(pendingIntent);
        return builder;
    }

    public static Notification getMyLiveNotification(Context context) {
        return null;
    }
}
