/*
 * Feeds a data-only FCM message to the IM notification receiver after starting the IM module. It
 * checks that exactly one notification is posted, under the sender's id from the action payload.
 */
package com.dorvinia.squeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.im.applike.ImAppLike;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A data push through the IM wrapper's FCM handler: its "action" payload is decoded and shown as
 * the sender's notification.
 */
@RunWith(RobolectricTestRunner.class)
public class IM5NotificationReceiverTest {

    @After
    public void tearDown() {
        // Stopping the IM module after the test keeps its started state out of later tests in this
        // JVM.
        new ImAppLike().onStop();
    }

    @Test
    public void aPushWithAnActionIsShownUnderItsSender() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        new ImAppLike().onCreate();
        RemoteMessage push = new RemoteMessage.Builder("tiya@fcm.googleapis.com")
                .addData("body", "on my way")
                .addData("action", "{\"IM5\":{\"fromId\":\"3006\",\"targetId\":\"2001\"}}")
                .build();

        // The action JSON names fromId 3006 and targetId 2001. The assertion below finds the
        // notification under 3006, so the sender's id, not the target's, becomes the notification
        // id.
        new IM5NotificationReceiver().msgReceiveNotification(push);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        assertNotNull(shadowOf(manager).getNotification(3006));
    }
}
