package com.dorvinia.squeak.live.meet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.boot.NotifyPush;
import com.dorvinia.squeak.common.base.router.module.party.MeetRoomActivityIntent;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.rtc.RTCLiveConnectManager;
import com.dorvinia.squeak.rtc.WorkerThread;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Pushes to an open meet room (route live/meetRoomPage, base info op 22273, channel op 22291), sent through the app's own path
 * (NotifyReceiver -> NotifyService): a room info change (op 22332) makes the room ask for its
 * base info again and show the new name; a topic change (op 22405) shows the new topic; a data
 * change notify (op 22416) makes DataPollingManager refresh the room's main polling (op 22274);
 * a kick (op 22406) closes the room with the push's tip.
 */
@RunWith(RobolectricTestRunner.class)
// the room joins its RTC channel: the engine's native parts are the tests' stand-ins
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class MeetRoomPushTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        LZRouterNav.getInstance().registerModule("live");
    }

    @After
    public void tearDown() {
        LZRouterNav.getInstance().unregisterModule("live");
    }

    @Test
    public void infoTopicAndDataPushesChangeTheOpenRoom() throws Exception {
        AtomicInteger baseInfoAsked = new AtomicInteger();
        LongLinkTestServer.handle("/op/22273", request -> answer(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo.newBuilder()
                .setRcode(0)
                .setPartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo.newBuilder().setPartyId(31L)
                        .setName(baseInfoAsked.incrementAndGet() == 1 ? "Jazz" : "Blues"))
                .build().toByteArray()));
        AtomicInteger mainPolled = new AtomicInteger();
        LongLinkTestServer.handle("/op/22274", request -> {
            mainPolled.incrementAndGet();
            return answer(ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling.newBuilder().setRcode(0)
                    .setRequestInterval(600).build().toByteArray());
        });
        ActivityController<MeetRoomActivity> controller = openRoom(31L);
        MeetRoomActivity room = controller.get();
        TextView name = room.findViewById(R.id.tvRoomName);
        LongLinkTestServer.waitForAsTimePasses(() -> name.getText().toString().startsWith("Jazz"));
        assertTrue(name.getText().toString().startsWith("Jazz"));

        // the room's info changed on the server: the room asks again and shows the new name
        NotifyPush.send(22332, ZYPartyBusinessPtlbuf.PushPartyInfoChangeMsg.newBuilder().setRcode(0).setPartyId(31L).build().toByteArray());
        LongLinkTestServer.waitForAsTimePasses(() -> name.getText().toString().startsWith("Blues"));
        assertTrue(name.getText().toString().startsWith("Blues"));
        assertEquals(2, baseInfoAsked.get());

        // the topic changed
        TextView topic = room.findViewById(R.id.tvRoomLockTag);
        NotifyPush.send(22405, ZYPartyBusinessPtlbuf.PushMoidfyTopicMsg.newBuilder().setRcode(0).setPartyId(31L)
                .setLatestTopic("Cats").build().toByteArray());
        LongLinkTestServer.waitForAsTimePasses(() -> "Cats".contentEquals(topic.getText()));
        assertEquals("Cats", topic.getText().toString());

        // the room's main data changed: the room polls it again at once (its own next poll is 600 s away)
        LongLinkTestServer.waitForAsTimePasses(() -> mainPolled.get() > 0);
        int polled = mainPolled.get();
        NotifyPush.send(22416, ZYPartyBusinessPtlbuf.PushPartyDataChangeNotify.newBuilder().setRcode(0).setPartyId(31L)
                .setTargetOp(22274).setTimestamp(System.currentTimeMillis()).build().toByteArray());
        LongLinkTestServer.waitForAsTimePasses(() -> mainPolled.get() > polled);
        assertEquals(polled + 1, mainPolled.get());
        close(controller);
    }

    @Test
    public void aKickedUserLeavesTheRoomWithTheTip() throws Exception {
        LongLinkTestServer.handle("/op/22273", request -> answer(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo.newBuilder()
                .setRcode(0)
                .setPartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo.newBuilder().setPartyId(32L).setName("Jazz"))
                .build().toByteArray()));
        ActivityController<MeetRoomActivity> controller = openRoom(32L);

        NotifyPush.send(22406, ZYPartyBusinessPtlbuf.PushKickOutUserFromPartyMsg.newBuilder().setRcode(0).setPartyId(32L)
                .setTips("You were removed from the room").build().toByteArray());
        LongLinkTestServer.waitForAsTimePasses(() -> controller.get().isFinishing());
        assertTrue(controller.get().isFinishing());
        LongLinkTestServer.waitForAsTimePasses(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getLatestToast());
        TextView tip = ShadowToast.getLatestToast().getView()
                .findViewById(app.getResources().getIdentifier("tvMsg", "id", app.getPackageName()));
        assertEquals("You were removed from the room", tip.getText().toString());
        close(controller);
    }

    /**
     * Closes the room and, as MatchFragmentTest does, leaves its channel a second time and lets the
     * RTC worker and engine threads run that leave now (the stand-ins never answer the join, so the
     * room's own leave waits), not in a later test.
     */
    private static void close(ActivityController<MeetRoomActivity> controller) {
        controller.pause().stop().destroy();
        RTCLiveConnectManager.INSTANCE.leaveChannel();
        idle(looper -> looper.getThread() instanceof WorkerThread);
        idle(looper -> "interface thread".equals(looper.getThread().getName()));
    }

    private static void idle(Predicate<Looper> which) {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (which.test(looper)) {
                shadowOf(looper).idle();
            }
        }
    }

    /** Opens the meet room through its route and waits until it has shown the room. */
    private ActivityController<MeetRoomActivity> openRoom(long partyId) throws Exception {
        // the room's channel: the room applies its base info once it has it
        LongLinkTestServer.handle("/op/22291", request -> answer(ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken.newBuilder()
                .setRcode(0).setMyCallInfo(ZYPartyModelPtlbuf.PartyCallChannelInfo.newBuilder().setUniqueId(2001)
                        .setChannelId("meet-" + partyId).setCallToken("token"))
                .build().toByteArray()));
        LongLinkTestServer.startProxy();
        // a room page an earlier test left open must not take the pushes meant for this one
        for (Activity stale : ActivityTaskManager.getInstance().getActivity(MeetRoomActivity.class)) {
            ActivityTaskManager.getInstance().removeActivity(stale);
        }
        new MeetRoomActivityIntent(app, partyId, MeetRoomActivityIntent.SOURCE_FRIEND_ROOM_LIST).startActivity();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MeetRoomActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MeetRoomActivity> controller = Robolectric.buildActivity(MeetRoomActivity.class, started).setup();
        View loading = controller.get().findViewById(R.id.view_live_slide_prepare_loading_root_view);
        LongLinkTestServer.waitForAsTimePasses(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(partyId, controller.get().mPartyId);
        return controller;
    }

    private static MockResponse answer(byte[] body) {
        return new MockResponse().setBody(new Buffer().write(body));
    }
}
