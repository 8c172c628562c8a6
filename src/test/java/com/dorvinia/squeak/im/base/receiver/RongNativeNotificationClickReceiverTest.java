/*
 * Signs in through ImChatTestSetup and installs the IM message service's receive listener on
 * IMAgent. It then feeds a private text from user 3007 through RongIMClient.receiveMessage. The
 * test polls the shadow NotificationManager, advancing the main looper, until a notification
 * appears or 20 seconds pass. It checks that the notification's content intent targets the click
 * receiver with the sender id. It then sends that intent and reads the activity the app started.
 * Tear-down signs out.
 */
package com.dorvinia.squeak.im.base.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.im.im.view.activitys.ImChatTestSetup;
import com.dorvinia.squeak.im.rounter.service.RongYunMessageServiceImp;
import com.zentezo.im5.agent.IMAgent;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * The IM notification: a text that arrives while no screen of the app is shown is posted as a
 * notification; tapping it (RongNativeNotificationClickReceiver) opens the app's entry screen with
 * the main page as the page to show.
 */
@RunWith(RobolectricTestRunner.class)
public class RongNativeNotificationClickReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        // signIn returns the application, which is kept to reach its notification service and its
        // record of started activities.
        app = ImChatTestSetup.signIn();
        // as the start's IM set-up does with the service the IM module registers
        IMAgent.getInstance().setOnReceiveMessageListener(new RongYunMessageServiceImp().getReceiveMessageListenerRecallImpl());
    }

    @After
    public void tearDown() {
        ImChatTestSetup.signOut();
    }

    @Test
    public void aTextInTheBackgroundIsNotifiedAndItsTapOpensTheApp() throws Exception {
        Message message = Message.obtain("3007", Conversation.ConversationType.PRIVATE, TextMessage.obtain("are you up?"));
        message.setSenderUserId("3007");
        RongIMClient.getInstance().receiveMessage(message, 0);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The deadline is wall-clock time because the notification may be posted from another
        // thread. Each pass advances the looper by 50 ms of simulated time and also sleeps 50 ms
        // of real time.
        long end = System.currentTimeMillis() + 20_000;
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            shown = shadowOf(manager).getAllNotifications();
        }
        // This fails if the 20-second deadline ran out with no notification posted.
        assertFalse(shown.isEmpty());
        Notification notification = shown.get(0);
        // getSavedIntent exposes the intent wrapped in the PendingIntent without firing it, so its
        // target and extras can be checked first.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RongNativeNotificationClickReceiver.class.getName(), tap.getComponent().getClassName());
        assertEquals("3007", tap.getStringExtra("message_from_id"));

        // Sending the PendingIntent delivers the broadcast, and idling the looper lets the
        // receiver run and start the entry activity.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ModuleServiceUtil.HostService.module.getEntryPointActivityClass().getName(), opened.getComponent().getClassName());
        // The -1 default tells a missing extra apart from tab 0, which the receiver must set.
        assertEquals(0, opened.getIntExtra("key_notifi_tab", -1));
    }
}
