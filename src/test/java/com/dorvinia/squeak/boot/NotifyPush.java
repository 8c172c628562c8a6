package com.dorvinia.squeak.boot;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: sends a long-connection push the way CylaVikCore's push handler does (a broadcast
 * to NotifyReceiver with option type 2, the op and the bytes) and runs the NotifyService start
 * that NotifyReceiver asks for.
 */
public final class NotifyPush {

    private NotifyPush() {
    }

    public static void send(int op, byte[] body) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent().setClassName(app, "com.dorvinia.squeak.boot.NotifyReceiver");
        push.putExtra("notify_option_type", 2);
        push.putExtra("notify_respType", op);
        push.putExtra("notify_respBuf", body);
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        // other services (the long connection's, a stray push's) may have been started before
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !(NotifyReceiver.NotifyService.class.getName().equals(service.getComponent().getClassName())
                && service.getIntExtra(NotifyReceiver.NOTIFY_RESPTYPE, 0) == op)) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull("NotifyService started for op " + op, service);
        Robolectric.buildService(NotifyReceiver.NotifyService.class, service).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
