/*
 * Checks that long-link pushes reach an open party room page and change what it shows. openRoom
 * registers the enter and seat-poll answers, drops any room pages left in the task manager and
 * follows the route. It then waits until the host seat shows "bob", so each test starts from a
 * room whose fragment and seats have loaded. The first test sends three pushes in order and pumps
 * the looper until the banner, the dialog and the message row appear. The second fakes the running
 * task list so the room reads as on top, then waits for a behaviour push to finish it. tearDown
 * empties that task list and undoes the router and session state.
 */
package com.dorvinia.squeak.live.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.boot.NotifyPush;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.fragment.PartyRoomFragment;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;
import com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsRecyclerView;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.time.Duration;
import java.util.Collections;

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
import org.robolectric.shadows.ShadowToast;

/**
 * Pushes to an open party room (route live/partyPage), sent through the app's own path
 * (NotifyReceiver -> NotifyService): a user entering (op 22327) plays the entry banner, the owner's
 * seat invitation (op 22329) opens the invitation dialog, a room system message (op 22372) shows in
 * the message list; a user behaviour push
 * (op 22373) closes the room with its toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class RoomPushTest {

    // Set in setUp and used for the route call, the system services and the string and resource
    // lookups.
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // The viewer is 2001, and the answers in openRoom make 3006 the owner, so the pushes land
        // in a guest's room.
        ZySessionDbHelper.getSession().setSessionUid(2001L);
        LZRouterNav.getInstance().registerModule("live");
        NavTabPageManager.parseLoginAppConfig("{\"showRTMatchTab\":false,\"showPartyTab\":true}");
    }

    @After
    public void tearDown() {
        // The second test installs a fake task list; clearing it here keeps RoomActivity from
        // still reading as the top activity in later tests.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        LZRouterNav.getInstance().unregisterModule("live");
        ZySessionDbHelper.getSession().reset();
    }

    @Test
    public void roomPushesShowInTheOpenRoom() throws Exception {
        // openRoom returns only after the host seat shows "bob", so the pushes below reach a fully
        // loaded room.
        ActivityController<RoomActivity> controller = openRoom(12L);
        RoomActivity room = controller.get();

        // dave enters: the entry banner names him
        NotifyPush.send(22327, ZYPartyBusinessPtlbuf.PushEnterPartyMsg.newBuilder()
                .addEnterPartyPushMsg(ZYPartyModelPtlbuf.EnterPartyPushMsg.newBuilder().setUserName("dave").setUserId(3010L))
                .build().toByteArray());
        // The entry banner's name view sits inside fl_entry_item; the wait below ends once its
        // text contains the pushed user name.
        TextView entry = room.findViewById(R.id.fl_entry_item).findViewById(R.id.tv_name);
        LongLinkTestServer.waitFor(() -> entry.getText().toString().contains("dave"));
        // The exact text is compared through the app's formatted string, so the check follows the
        // resource's wording instead of a copy of it.
        assertEquals(app.getString(R.string.party_entered_the_room, "dave"), entry.getText().toString());

        // the owner invites me to a seat
        NotifyPush.send(22329, ZYPartyBusinessPtlbuf.PushInvitationOfAttend.newBuilder().setRcode(0)
                .setAttendInvitation(ZYPartyModelPtlbuf.AttendInvitation.newBuilder().setPartyId(12L).setInvitationId(5L))
                .build().toByteArray());
        // The dialog is shown asynchronously, so the test waits for a latest dialog that is also
        // showing.
        LongLinkTestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog invitation = ShadowDialog.getLatestDialog();
        assertNotNull(invitation);
        assertTrue(invitation.isShowing());
        // Dismissing the invitation keeps it from being picked up as the latest dialog by later
        // checks.
        invitation.dismiss();

        // a room system message, held 15 s by the app, then shown in the message list
        NotifyPush.send(22372, ZYPartyBusinessPtlbuf.PushPartySystemMsg.newBuilder()
                .setPartySystemMsg(ZYPartyBusinessPtlbuf.PartySystemMsg.newBuilder().setBizType(1).setPartyId(12L)
                        .setAction("{\"type\":1}").setContent("Be kind in the room"))
                .build().toByteArray());
        // idleFor moves the main looper's clock forward 15 s and runs what falls due, so the held
        // message is released without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // the room's list takes it in as a system message row (type 17; this guest list has no
        // own row for it and draws its unknown-message row)
        PartyCommentsRecyclerView messages = room.findViewById(R.id.liveChatListView);
        // The wait is still needed after the idle because the row can reach the list through
        // further posted work.
        LongLinkTestServer.waitFor(() -> systemMessage(messages, "Be kind in the room") != null);
        PartyCommentBean row = systemMessage(messages, "Be kind in the room");
        assertNotNull(row);
        // clickActionString carries the push's action JSON unchanged, which is what makes the row
        // tappable.
        assertEquals("{\"type\":1}", row.clickActionString);
        controller.pause().stop().destroy();
    }

    @Test
    public void aUserBehaviourPushClosesTheRoomWithItsToast() throws Exception {
        // A different party id (13) from the first test means the behaviour push, which names
        // party 13, can only match this room.
        ActivityController<RoomActivity> controller = openRoom(13L);
        // the device reports the room as the top of the app's task
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only topActivity is filled in, which is the field that marks the room as the front of
        // the app's task.
        task.topActivity = new ComponentName(app, RoomActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        NotifyPush.send(22373, ZYPartyBusinessPtlbuf.PushPartyUserBehavior.newBuilder().setRcode(0)
                .setUserBehavior(ZYPartyBusinessPtlbuf.UserBehavior.newBuilder().setBizType(1).setPartyId(13L)
                        .setExtraData("{\"toast\":\"The room was closed\"}"))
                .build().toByteArray());
        // isFinishing turns true as soon as the room calls finish, before the lifecycle calls
        // below run.
        LongLinkTestServer.waitFor(() -> controller.get().isFinishing());
        assertTrue(controller.get().isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        // The toast uses a custom view whose tvMsg id is resolved by name at runtime; if the
        // lookup returned 0, findViewById would give null and the text check would fail.
        TextView toast = ShadowToast.getLatestToast().getView()
                .findViewById(app.getResources().getIdentifier("tvMsg", "id", app.getPackageName()));
        assertEquals("The room was closed", toast.getText().toString());
        // The controller still drives pause, stop and destroy so the finished room releases its
        // lifecycle like the open one in the first test.
        controller.pause().stop().destroy();
    }

    /** Opens another user's party room through its route, as RoomActivityTest does. */
    private ActivityController<RoomActivity> openRoom(long partyId) throws Exception {
        // The answer is built from the partyId argument, so the room's id, the stream address and
        // the later mPartyId check all follow the caller's value.
        LongLinkTestServer.handle("/op/22287", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseEnterParty.newBuilder().setRcode(0)
                        .setPartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo.newBuilder().setPartyId(partyId).setName("Board games")
                                .setStreamUrl("rtmp://127.0.0.1/party/" + partyId)
                                .setPartyOwner(ZYComuserModelPtlbuf.user.newBuilder().setUserId(3006L).setNickname("bob")))
                        .build().toByteArray())));
        // the seat polling, answered: a room closed with its poll in flight keeps later rooms from polling
        LongLinkTestServer.handle("/op/22275", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling.newBuilder().setRcode(0).setRequestInterval(30)
                        .setHostSeat(ZYPartyModelPtlbuf.PartySeat.newBuilder().setSeat(0).setState(3).setUserId(3006L)
                                .setUserInfo(ZYComuserModelPtlbuf.user.newBuilder().setUserId(3006L).setNickname("bob")))
                        .build().toByteArray())));
        // The handlers are registered before the proxy starts so the room's first requests are
        // answered.
        LongLinkTestServer.startProxy();
        // a room page an earlier test left open must not take the pushes meant for this one
        for (Activity stale : ActivityTaskManager.getInstance().getActivity(RoomActivity.class)) {
            // Each stale room page is taken out of the task manager's list before the new room is
            // started.
            ActivityTaskManager.getInstance().removeActivity(stale);
        }
        // The route only records a started intent; getNextStartedActivity takes it, and
        // buildActivity then runs the page with that intent's extras.
        NavActivityUtils.startPartyRoomActivity(app, partyId);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<RoomActivity> controller = Robolectric.buildActivity(RoomActivity.class, started).setup();
        RoomActivity room = controller.get();
        LongLinkTestServer.waitFor(() -> room.roomFragment != null);
        assertTrue(room.roomFragment instanceof PartyRoomFragment);
        assertEquals(partyId, room.mPartyId);
        TextView host = room.findViewById(R.id.seatViewContainer).findViewById(R.id.host).findViewById(R.id.tvSeatNo);
        // Waiting for the host seat text means the first seat poll has been answered before any
        // push is sent.
        LongLinkTestServer.waitFor(() -> "bob".contentEquals(host.getText()));
        assertEquals("bob", host.getText().toString());
        return controller;
    }

    // Scans the list's data in order and returns the first row of type 17 with the given content.
    // Returning null when nothing matches lets the callers' waits keep polling instead of
    // throwing.
    private static PartyCommentBean systemMessage(PartyCommentsRecyclerView messages, String content) {
        for (PartyCommentBean bean : messages.getData()) {
            if (bean.type == 17 && content.equals(bean.content)) {
                return bean;
            }
        }
        return null;
    }
}
