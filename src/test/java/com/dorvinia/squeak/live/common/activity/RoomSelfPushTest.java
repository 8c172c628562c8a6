package com.dorvinia.squeak.live.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.boot.NotifyPush;
import com.dorvinia.squeak.common.base.bean.im.commentBubble.CommentBubbleManager;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.fragment.PartyRoomFragment;
import com.dorvinia.squeak.live.party.helpers.DirectJoinSeatHelper;
import com.dorvinia.squeak.live.party2.levelUpgrade.view.LevelUpgradeBlock;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Pushes about the room or about me while I am a guest in a party room (route live/partyPage), sent
 * through the app's own path (NotifyReceiver -> NotifyService): the room's setting (op 22284) turns
 * on taking a seat at once, so the seat button asks the server for the seat (op 22281); my worn
 * items (op 22331) give my comments their bubble; my wealth level going up (op 22356) plays the
 * upgrade panel; the room going into game mode (op 22363) opens the game panel, where a guest waits
 * for the owner to pick the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class RoomSelfPushTest {

    private Application app;

    private ActivityController<RoomActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        ZySessionDbHelper.getSession().setSessionUid(2001L);
        LZRouterNav.getInstance().registerModule("live");
        NavTabPageManager.parseLoginAppConfig("{\"showRTMatchTab\":false,\"showPartyTab\":true}");
        // my bubble as a new start has it (an earlier test may have set it)
        CommentBubbleManager.INSTANCE.remove(2001L);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        // the process-wide seat switch, as the rooms of later tests find it
        DirectJoinSeatHelper.getInstance().setJoinDirectSwitch(false);
        CommentBubbleManager.INSTANCE.remove(2001L);
        LZRouterNav.getInstance().unregisterModule("live");
        ZySessionDbHelper.getSession().reset();
    }

    @Test
    public void theAutoSeatSettingTakesASeatAtOnce() throws Exception {
        AtomicReference<ZYPartyBusinessPtlbuf.RequestPartyFunModeGuestOperation> asked = new AtomicReference<>();
        LongLinkTestServer.handle("/op/22281", request -> {
            try {
                asked.set(ZYPartyBusinessPtlbuf.RequestPartyFunModeGuestOperation.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return answer(ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation.newBuilder().setRcode(0).build().toByteArray());
        });
        // the room's settings, fetched as it opens (op 22282), keep the seat switch off
        AtomicLong settingsAnswered = new AtomicLong();
        LongLinkTestServer.handle("/op/22282", request -> {
            settingsAnswered.set(System.currentTimeMillis());
            return answer(ZYPartyBusinessPtlbuf.ResponseGetPartySetting.newBuilder().setRcode(0)
                    .setRoomSetting(ZYPartyModelPtlbuf.PartyRoomSetting.newBuilder().setEnableAutoAcceptUpperSeat(false))
                    .build().toByteArray());
        });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        openRoom(21L, 0, "");
        // the settings' answer has landed (it comes over the loopback in far less than a second)
        LongLinkTestServer.waitFor(() -> settingsAnswered.get() > 0 && System.currentTimeMillis() > settingsAnswered.get() + 1000);

        NotifyPush.send(22284, ZYPartyBusinessPtlbuf.PushPartySetting.newBuilder()
                .setRoomSetting(ZYPartyModelPtlbuf.PartyRoomSetting.newBuilder().setEnableAutoAcceptUpperSeat(true))
                .build().toByteArray());
        controller.get().findViewById(R.id.clSeat).performClick();
        // the room waits on the server's answer behind its progress dialog
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        LongLinkTestServer.waitFor(() -> asked.get() != null && !progress.isShowing());
        assertEquals(21L, asked.get().getPartyId());
        assertEquals(1, asked.get().getOperation());
    }

    @Test
    public void myWornBubbleIsKeptForMyComments() throws Exception {
        openRoom(22L, 0, "");

        NotifyPush.send(22331, ZYPartyBusinessPtlbuf.PushUserWearItemList.newBuilder().setRcode(0)
                .addWearItemList(ZYCommonModelPtlbuf.UserWearItem.newBuilder().setItemId(4L).setWearType(5)
                        .setEffectImg("http://127.0.0.1/bubble.png"))
                .build().toByteArray());

        assertNotNull(CommentBubbleManager.INSTANCE.getWearBubbleItem(2001L));
        assertEquals("http://127.0.0.1/bubble.png", CommentBubbleManager.INSTANCE.getWearBubbleItem(2001L).getEffectImg());
    }

    @Test
    public void myWealthLevelUpgradeIsPlayed() throws Exception {
        openRoom(23L, 0, "");
        // no gift sent just before (a gift puts the panel off 3 s; the flag is process-wide and
        // only cleared when a put-off panel plays, so an earlier test's gift may have left it set)
        LevelUpgradeBlock.Companion.setDelayTrigger(false);

        NotifyPush.send(22356, ZYPartyBusinessPtlbuf.PushWealthLevelUpgradeMsg.newBuilder()
                .setWealthLevelUpgradeInfo(ZYPartyModelPtlbuf.WealthLevelUpgradeInfo.newBuilder().setOldWealthLevel(4)
                        .setWealthLevel(5).setToastMsg("You reached wealth level 5")
                        .setBadgeUrl("http://127.0.0.1:" + LongLinkTestServer.port() + "/badge/5.svga"))
                .build().toByteArray());

        ViewGroup panel = controller.get().findViewById(R.id.flLevelUpgrade);
        assertNotNull(panel.findViewById(R.id.clLevelUpgradeContent));
        assertEquals("You reached wealth level 5", ((TextView) panel.findViewById(R.id.tvToastMsg)).getText().toString());
    }

    @Test
    public void theGameModeOpensTheGamePanel() throws Exception {
        openRoom(24L, 1000L, "{\"gameId\":\"0\"}");
        assertNotNull(controller.get().findViewById(R.id.viewStubGamMode));
        // the device reports the room as the top of the app's task
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, RoomActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // the owner switched the room into game mode and is picking the game (game id 0)
        NotifyPush.send(22363, ZYPartyBusinessPtlbuf.PushPartyModeChangeMsg.newBuilder().setRcode(0).setPartyId(24L)
                .setGameModeTimestamp(2000L).setSubPartyRoomMode(1).setPartyModeContent("{\"gameId\":\"0\"}")
                .build().toByteArray());

        LongLinkTestServer.waitFor(() -> controller.get().findViewById(R.id.groupSelectGame) != null
                && controller.get().findViewById(R.id.groupSelectGame).getVisibility() == View.VISIBLE);
        assertNull(controller.get().findViewById(R.id.viewStubGamMode));
        assertEquals(View.VISIBLE, ((View) controller.get().findViewById(R.id.liveGameModeLayout).getParent()).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.groupSelectGame).getVisibility());
    }

    /** Opens another user's party room through its route, as RoomPushTest does, in the given mode. */
    private void openRoom(long partyId, long modeTimestamp, String modeContent) throws Exception {
        LongLinkTestServer.handle("/op/22287", request -> answer(
                ZYPartyBusinessPtlbuf.ResponseEnterParty.newBuilder().setRcode(0)
                        .setPartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo.newBuilder().setPartyId(partyId).setName("Board games")
                                .setStreamUrl("rtmp://127.0.0.1/party/" + partyId)
                                .setPartyOwner(ZYComuserModelPtlbuf.user.newBuilder().setUserId(3006L).setNickname("bob")))
                        .setSubPartyRoomMode(0).setPartyModeContent(modeContent).setGameModeTimestamp(modeTimestamp)
                        .build().toByteArray()));
        // the seat polling, answered: a room closed with its poll in flight keeps later rooms from polling
        LongLinkTestServer.handle("/op/22275", request -> answer(
                ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling.newBuilder().setRcode(0).setRequestInterval(30)
                        .setHostSeat(ZYPartyModelPtlbuf.PartySeat.newBuilder().setSeat(0).setState(3).setUserId(3006L)
                                .setUserInfo(ZYComuserModelPtlbuf.user.newBuilder().setUserId(3006L).setNickname("bob")))
                        .build().toByteArray()));
        LongLinkTestServer.startProxy();
        // a room page an earlier test left open must not take the pushes meant for this one
        for (Activity stale : ActivityTaskManager.getInstance().getActivity(RoomActivity.class)) {
            ActivityTaskManager.getInstance().removeActivity(stale);
        }
        NavActivityUtils.startPartyRoomActivity(app, partyId);
        controller = Robolectric.buildActivity(RoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        RoomActivity room = controller.get();
        LongLinkTestServer.waitFor(() -> room.roomFragment instanceof PartyRoomFragment);
        TextView host = room.findViewById(R.id.seatViewContainer).findViewById(R.id.host).findViewById(R.id.tvSeatNo);
        LongLinkTestServer.waitFor(() -> "bob".contentEquals(host.getText()));
    }

    private static MockResponse answer(byte[] body) {
        return new MockResponse().setBody(new Buffer().write(body));
    }
}
