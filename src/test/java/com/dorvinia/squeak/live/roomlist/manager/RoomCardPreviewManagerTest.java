/*
 * Hosts the find tab in a bare BaseActivity, picks its second tab and waits until the first room
 * card's join button has a click listener. It then clicks the button and checks both the enter
 * request the server got and the room page that was started. Every op the page may call has its
 * canned answer before startProxy runs. The captured request is kept in an AtomicReference because
 * the handler fills it outside the test's own code. The live module is registered before the
 * fragment is built and removed in tearDown.
 */
package com.dorvinia.squeak.live.roomlist.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.module.party.MeetRoomActivityIntent;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.activity.MeetRoomActivity;
import com.dorvinia.squeak.tab.FindTab;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;
import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Joining a room from the find tab's room page: the previewed card's join asks to enter its party
 * (op 22347, answered on 127.0.0.1) and opens that party's room (route live/meetRoomPage).
 */
@RunWith(RobolectricTestRunner.class)
// the first card's preview joins the room's audio: the RTC engine's native parts are stand-ins
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class RoomCardPreviewManagerTest {

    @After
    public void tearDown() {
        // Runs even when the test fails, undoing the registerModule call made inside the test so
        // later tests don't inherit the live route.
        LZRouterNav.getInstance().unregisterModule("live");
    }

    @Test
    public void aCardsJoinEntersItsRoom() throws Exception {
        // Canned reply for op 22375, an op the find tab may call while the room tab is open.
        LongLinkTestServer.handle("/op/22375", request -> answer(
                ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling.newBuilder().setRcode(0).setInterval(5)
                        .build().toByteArray()));
        // The list holds a single card, party 9, which is the card the test joins and the id the
        // later assertions expect.
        LongLinkTestServer.handle("/op/22420", request -> answer(
                ZYPartyBusinessPtlbuf.ResponseRandomPartyList.newBuilder().setRcode(0).setPerformanceId("p1")
                        .addPartyList(ZYPartyModelPtlbuf.PartyCardInfo.newBuilder().setPartyId(9L).setName("Board games"))
                        .build().toByteArray()));
        // the card may be previewed (op 22421)
        LongLinkTestServer.handle("/op/22421", request -> answer(
                ZYPartyBusinessPtlbuf.ResponsePreviewParty.newBuilder().setRcode(0).setSupportPreview(true).build().toByteArray()));
        // Filled by the op 22347 handler, which runs in the server's code; the AtomicReference
        // hands the value over to the assertions at the end.
        AtomicReference<ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom> enter = new AtomicReference<>();
        LongLinkTestServer.handle("/op/22347", request -> {
            try {
                // Parses the raw request body so the test can check which party id the join asked
                // to enter.
                enter.set(ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                // Turns a parse failure into an unchecked exception raised from inside the
                // handler.
                throw new RuntimeException(e);
            }
            // The reply names party 9 again, which the started room intent is expected to carry as
            // its party id.
            return answer(ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.newBuilder().setRcode(0).setPartyId(9L)
                    .build().toByteArray());
        });
        LongLinkTestServer.startProxy();
        // Registered before the fragment is created so the join click can route to the room page.
        LZRouterNav.getInstance().registerModule("live");
        // setup() takes the host through create, start and resume, so the fragment added below
        // attaches to a running activity.
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup();
        try {
            Fragment find = new FindTab().getFragment();
            // commitNow attaches the fragment synchronously, so its view exists for the lookups
            // below.
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
            // Runs the main-looper tasks posted while the fragment attached, before the tab is
            // selected.
            shadowOf(Looper.getMainLooper()).idle();
            ((TabLayout) find.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
            RecyclerView list = find.getView().findViewById(R.id.rvRoomList);
            // until the first card is previewed (its join then enters the room)
            LongLinkTestServer.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.btnJoin) != null
                    && list.getChildAt(0).findViewById(R.id.btnJoin).hasOnClickListeners());
            // Drops activities started before the click, so the next started intent read below is
            // one started after it.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            list.getChildAt(0).findViewById(R.id.btnJoin).performClick();
            // A one-element array lets the polling lambda hand the started intent back out.
            Intent[] room = new Intent[1];
            LongLinkTestServer.waitFor(() -> (room[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

            assertEquals(9L, enter.get().getPartyId());
            assertEquals(MeetRoomActivity.class.getName(), room[0].getComponent().getClassName());
            assertEquals(9L, room[0].getLongExtra(MeetRoomActivityIntent.KEY_PARTY_ID, 0));
        } finally {
            // Tears the host down even when an assertion failed.
            host.pause().stop().destroy();
        }
    }

    private static MockResponse answer(byte[] body) {
        return new MockResponse().setBody(new Buffer().write(body));
    }
}
