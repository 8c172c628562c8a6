package com.fensaren.push.controler;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives FCM messages: data messages to handle at once, and messages that come with a
 * notification.
 */
public interface IFirebaseMsgHandler {
    void msgReceiveHandleNow(RemoteMessage message);

    void msgReceiveNotification(RemoteMessage message);
}
