/*
 * Receives Firebase Cloud Messaging callbacks and forwards each message to the message handler
 * held in FCMServiceMrg's config. Every message goes first to the handler's immediate path and
 * then, when notifications are allowed, to its notification path. Refreshed tokens are saved
 * through SharePrefUtils.
 */
package com.fensaren.push.controler.receiver;

import android.util.Log;

import com.fensaren.push.FCMServiceMrg;
import com.fensaren.push.util.SharePrefUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Firebase 的推送消息接收处理
 */
public class FirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = FirebaseMsgService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {
        // Only stores the new token; the config's token handler is not told about it here.
        SharePrefUtils.setFCMToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage != null) {
            handleMessageNow(remoteMessage);
        }

        // A data-only message, with no notification payload, is still handled; this check only
        // logs a warning.
        if (remoteMessage.getNotification() == null) {
            Log.w(TAG, "Notification is null");
        }

        // With notifications allowed, both handler calls run for the same message, the immediate
        // one first.
        if (FCMServiceMrg.getInstance().getFcmServiceConfig().getAllowNotify()) {
            handleMessageNotification(remoteMessage);
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    private void handleMessageNow(RemoteMessage remoteMessage) {
        // Without a handler set, the message is dropped silently.
        if (FCMServiceMrg.getInstance().getFcmServiceConfig().getMsgReceiverHander() != null) {
            FCMServiceMrg.getInstance().getFcmServiceConfig().getMsgReceiverHander().msgReceiveHandleNow(remoteMessage);
        }
    }

    private void handleMessageNotification(RemoteMessage remoteMessage) {
        if (FCMServiceMrg.getInstance().getFcmServiceConfig().getMsgReceiverHander() != null) {
            FCMServiceMrg.getInstance().getFcmServiceConfig().getMsgReceiverHander().msgReceiveNotification(remoteMessage);
        }
    }
}
