// Stand-in for the Rong push library's io.rong.push.notification.PushMessageReceiver (no registry serves the
// SDK): the receiver that PushManager's broadcasts reach; a subclass decides how a push is shown.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_PUSH_TYPE = "pushType";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = PushNotificationMessage.fromBundle(intent.getBundleExtra(EXTRA_MESSAGE));
        String typeName = intent.getStringExtra(EXTRA_PUSH_TYPE);
        PushType type = typeName == null ? PushType.UNKNOWN : PushType.valueOf(typeName);
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, type, message);
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, type, message);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType,
            PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType,
            PushNotificationMessage message);
}
