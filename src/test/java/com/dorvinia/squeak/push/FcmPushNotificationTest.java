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
import com.zentezo.component.push.google.service.FirebaseMsgService;
import com.dorvinia.squeak.app.startup.task.InitPushTask;
import com.dorvinia.squeak.views.activities.EntryPointActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * FCM data pushes on a device with Google Play services, through the start's push task (InitPushTask): a Rong
 * payload ("message") goes to Rong's push, whose arrival broadcast reaches the manifest's RongNotificationReceiver;
 * a push SDK payload ("action") is shown by the task itself. Each notification's tap reaches
 * RongNotificationClickReceiver, which opens the app through its launcher with the push's action.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (not PushSdkManagerTest's): GoogleApiAvailability's one instance keeps the shadow it was made with
@Config(shadows = ShadowPlayServicesLater.class, instrumentedPackages = "com.google.android.gms.common.GoogleApiAvailability")
public class FcmPushNotificationTest {

    private Application app;
    private InitPushTask task;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPlayServicesLater.available = true;
        // the start's push task as it runs on a device with Play services: the FCM channel is registered
        // (its token request fails here, after FCM's message listener is in place)
        task = new InitPushTask();
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ShadowPlayServicesLater.available = false;
        // the start's own task stays the one that shows local pushes
        EventBus.getDefault().unregister(task);
    }

    @Test
    public void aRongMessageIsNotifiedUnderItsSenderAndItsTapOpensThePrivateChat() throws Exception {
        JSONObject rong = new JSONObject()
                .put("pushId", "p-1")
                .put("conversationType", "1")
                .put("objectName", "RC:TxtMsg")
                .put("senderId", "3011")
                .put("senderName", "Ann")
                .put("targetId", "3011")
                .put("pushContent", "are you up?")
                .put("pushData", "{\"content\":\"are you up?\"}");
        receive(new RemoteMessage.Builder("tiya@fcm.googleapis.com").setMessageId("m-1")
                .addData("message", rong.toString()).build());

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3011);
        assertNotNull(shown);
        assertEquals("Ann: are you up?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        JSONObject action = new JSONObject(tap(shown).getStringExtra("KEY_ACTION_STRING"));
        assertEquals("user/privateChatPage", action.getString("scheme"));
        assertEquals("3011", new JSONObject(action.getString("extraData")).getString("userId"));
    }

    @Test
    public void aPushSdkMessageIsNotifiedAndItsTapOpensTheAppWithItsAction() throws Exception {
        String action = "{\"scheme\":\"user/friendsPage\"}";
        receive(new RemoteMessage.Builder("tiya@fcm.googleapis.com").setMessageId("m-2")
                .addData("action", action).addData("body", "see who is online").build());

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());

        assertEquals(action, tap(shown.get(0)).getStringExtra("KEY_ACTION_STRING"));
    }

    /** FCM hands the message to the manifest's messaging service. */
    private void receive(RemoteMessage message) {
        Robolectric.buildService(FirebaseMsgService.class).create().get().onMessageReceived(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the notification; returns the screen it opens, the launcher on the first tab. */
    private Intent tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(EntryPointActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("key_notifi_tab", -1));
        return opened;
    }
}
