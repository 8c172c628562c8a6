/*
 * Lazily creates one shared instance that owns a started HandlerThread, and hands out a Handler
 * bound to that thread's looper so callers can post work off the main thread.
 */
package com.dorvinia.squeak.base.managers.notification;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One worker thread on which the app posts and clears its notifications.
 */
public class NotificationManagerProxy {

    private static volatile NotificationManagerProxy instance;

    private final Handler handler;

    private NotificationManagerProxy() {
        HandlerThread thread = new HandlerThread("NotificationManagerProxy");
        // The thread must be started first, because getLooper returns null for a thread that is
        // not alive.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static NotificationManagerProxy getInstance() {
        if (instance == null) {
            synchronized (NotificationManagerProxy.class) {
                if (instance == null) {
                    instance = new NotificationManagerProxy();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
