/*
 * Broadcasts a push to NotifyReceiver with option type 2, op 21303 and an encoded relation-change
 * notice, then starts the NotifyService the receiver queued and checks that an EventBus subscriber
 * gets the relation. Robolectric only records service starts, so the test finds that start, builds
 * the service from its intent and runs its start command by hand. The main looper is idled after
 * each step so that posted work runs.
 */
package com.dorvinia.squeak.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A long-connection push, broadcast to NotifyReceiver as CylaVikCore's push handler does, is
 * decoded by NotifyService by its op code (21303, a friend relation change) and posted to the
 * screens on the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {

    /** Listens as the live screens do for relation changes. */
    public static class RelationListener {
        /**
         * Holds the last relation received; the subscriber sets it and the test reads it.
         */
        final AtomicReference<ZYComuserModelPtlbuf.usersRelation> received = new AtomicReference<>();

        @Subscribe
        public void onRelation(ZYComuserModelPtlbuf.usersRelation relation) {
            received.set(relation);
        }
    }

    @Test
    public void aRelationPushReachesTheScreens() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        RelationListener listener = new RelationListener();
        // Registered before the broadcast so the post is caught, and unregistered in finally to
        // keep the default bus clean for other tests.
        EventBus.getDefault().register(listener);
        try {
            Intent push = new Intent().setClassName(app, "com.dorvinia.squeak.boot.NotifyReceiver");
            push.putExtra("notify_option_type", 2);
            push.putExtra("notify_respType", 21303);
            // The payload is the whole notice; the listener is expected to get only the
            // usersRelation inside it.
            push.putExtra("notify_respBuf", ZYUserBusinessPtlbuf.PushRelationshipChangeNotice.newBuilder().setRcode(0)
                    .setUsersRelation(ZYComuserModelPtlbuf.usersRelation.newBuilder()
                            .setAUserId(3003L).setBUserId(5005L).setRelationFlag(2))
                    .build().toByteArray());
            app.sendBroadcast(push);
            // Robolectric delivers the broadcast on the main looper, so it is idled for the
            // receiver to get the intent.
            shadowOf(Looper.getMainLooper()).idle();

            // the app's start has started its own services (the long connection's) before
            Intent service = shadowOf(app).getNextStartedService();
            // Skips services of other classes until the NotifyService start appears; a null ends
            // the loop and fails the assertion below.
            while (service != null && !NotifyReceiver.NotifyService.class.getName().equals(service.getComponent().getClassName())) {
                service = shadowOf(app).getNextStartedService();
            }
            assertNotNull(service);
            // Flags 0 and start id 1, as for a first plain start.
            Robolectric.buildService(NotifyReceiver.NotifyService.class, service).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();

            assertNotNull(listener.received.get());
            assertEquals(5005L, listener.received.get().getBUserId());
            // The relation flag set to 2 in the notice is expected back unchanged.
            assertEquals(2L, listener.received.get().getRelationFlag());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
