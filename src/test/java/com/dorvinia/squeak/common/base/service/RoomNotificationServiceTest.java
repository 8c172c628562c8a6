/*
 * Follows the room notification through its lifecycle. Asking the manager to show the notification
 * starts a service. Creating that service posts a notification under id 10001 and puts the service
 * in the foreground. Cleaning up stops the service. Robolectric only records startService, so the
 * test builds the service itself from the recorded intent to reach the posting step.
 */
package com.dorvinia.squeak.common.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.manager.im.RoomNotificationClickReceiver;
import com.dorvinia.squeak.common.base.manager.im.RoomNotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoomNotificationServiceTest {

    @Test
    public void joiningARoomPostsTheOngoingNotificationAndLeavingStopsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);

        RoomNotificationManager.INSTANCE.showNotification();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RoomNotificationService.class.getName(), started.getComponent().getClassName());

        // Only onCreate runs here, so the notification and the foreground id checked below must
        // already be set when creation returns.
        RoomNotificationService service = Robolectric.buildService(RoomNotificationService.class, started).create().get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(10001);
        assertNotNull(notification);
        assertEquals(10001, shadowOf(service).getLastForegroundNotificationId());
        // The tap target is read from the content PendingIntent's saved intent: tapping goes to
        // the click receiver, not straight to a page.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RoomNotificationClickReceiver.class.getName(), tap.getComponent().getClassName());

        // The stop is checked through the application's record of stopped services, not through
        // the service instance built above.
        RoomNotificationManager.INSTANCE.cleanNotification();
        assertEquals(RoomNotificationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
