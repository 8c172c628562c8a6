/*
 * Follows a pushed chat message from arrival to tap under Robolectric. The IM module is created,
 * and a Firebase RemoteMessage with a body and an action JSON goes to the notification receiver.
 * The posted notification is found under the action's fromId, 3006. Its content intent is then
 * sent and the main looper drained so the click receiver runs. The test checks the activity that
 * receiver starts. tearDown calls onStop on a new ImAppLike after each test, pairing the onCreate
 * made here.
 */
package com.dorvinia.squeak.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.IM5NotificationReceiver;
import com.dorvinia.squeak.im.applike.ImAppLike;
import com.dorvinia.squeak.views.activities.EntryPointActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tap on a pushed message's notification: the notification's broadcast reaches the app's click
 * receiver (registered in the manifest), which opens the app through its launcher on the first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class RongNotificationClickReceiverTest {

    /**
     * JUnit runs this after the test even when an assertion fails, so the stop happens either way.
     */
    @After
    public void tearDown() {
        new ImAppLike().onStop();
    }

    @Test
    public void tappingAPushedMessageOpensTheAppThroughItsLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the module is created and the push is handled, so both run with the
        // application context in place.
        ApplicationContext.init(app);
        new ImAppLike().onCreate();
        new IM5NotificationReceiver().msgReceiveNotification(new RemoteMessage.Builder("tiya@fcm.googleapis.com")
                .addData("body", "on my way")
                .addData("action", "{\"IM5\":{\"fromId\":\"3006\",\"targetId\":\"2001\"}}")
                .build());
        // The id looked up is the action's fromId ("3006"), so a null here means nothing was
        // posted under the sender's id.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3006);
        assertNotNull(shown);

        shown.contentIntent.send();
        // send() only queues the broadcast; idling the main looper delivers it, and without this
        // no activity would have been started yet.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(EntryPointActivity.class.getName(), opened.getComponent().getClassName());
        // Default -1 tells a missing extra apart from tab 0.
        assertEquals(0, opened.getIntExtra("key_notifi_tab", -1));
        // Masking checks the new-task bit alone, so other flags on the intent don't matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
