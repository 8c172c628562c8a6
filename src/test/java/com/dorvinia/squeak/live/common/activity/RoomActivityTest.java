package com.dorvinia.squeak.live.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.fragment.PartyRoomFragment;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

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

/**
 * The party room: its route (live/partyPage) opens the room page, which enters the party (op 22287,
 * answered by a server on 127.0.0.1) and shows another user's room as a guest's party room, with
 * the users on its seats from the seat polling (op 22275).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        ZySessionDbHelper.getSession().setSessionUid(2001L);
        LZRouterNav.getInstance().registerModule("live");
        // the login's app config of a user whose zone shows the party tab
        NavTabPageManager.parseLoginAppConfig("{\"showRTMatchTab\":false,\"showPartyTab\":true}");
    }

    @After
    public void tearDown() {
        LZRouterNav.getInstance().unregisterModule("live");
        ZySessionDbHelper.getSession().reset();
    }

    @Test
    public void theRouteOpensThePartyRoomOfTheEnteredParty() throws Exception {
        LongLinkTestServer.handle("/op/22287", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseEnterParty.newBuilder().setRcode(0)
                        .setPartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo.newBuilder().setPartyId(12L).setName("Board games")
                                .setStreamUrl("rtmp://127.0.0.1/party/12")
                                .setPartyOwner(ZYComuserModelPtlbuf.user.newBuilder().setUserId(3006L).setNickname("bob")))
                        .build().toByteArray())));
        // the seat polling: the owner on the host seat, carol on seat 1, seat 2 free
        LongLinkTestServer.handle("/op/22275", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling.newBuilder().setRcode(0).setRequestInterval(30)
                        .setHostSeat(seat(0, 3006L, "bob"))
                        .addSeats(seat(1, 3007L, "carol"))
                        .addSeats(ZYPartyModelPtlbuf.PartySeat.newBuilder().setSeat(2).setState(1))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        NavActivityUtils.startPartyRoomActivity(app, 12L);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(12L, started.getLongExtra("KEY_PARTY_ID", 0));

        ActivityController<RoomActivity> controller = Robolectric.buildActivity(RoomActivity.class, started).setup();
        RoomActivity room = controller.get();
        long end = System.currentTimeMillis() + 20_000;
        while (room.roomFragment == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(room.roomFragment instanceof PartyRoomFragment);
        assertEquals(12L, room.mPartyId);
        assertEquals("Board games", room.getBaseInfo().getName());

        // the seats show who sits on them
        View seats = room.findViewById(R.id.seatViewContainer);
        TextView host = seats.findViewById(R.id.host).findViewById(R.id.tvSeatNo);
        TextView seat1 = seats.findViewById(R.id.seat1).findViewById(R.id.tvSeatNo);
        end = System.currentTimeMillis() + 20_000;
        while (!"carol".contentEquals(seat1.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, seats.getVisibility());
        assertEquals("bob", host.getText().toString());
        assertEquals("carol", seat1.getText().toString());
        controller.pause().stop().destroy();
    }

    private static ZYPartyModelPtlbuf.PartySeat seat(int position, long userId, String nickname) {
        return ZYPartyModelPtlbuf.PartySeat.newBuilder().setSeat(position).setState(3).setUserId(userId)
                .setUserInfo(ZYComuserModelPtlbuf.user.newBuilder().setUserId(userId).setNickname(nickname)).build();
    }
}
