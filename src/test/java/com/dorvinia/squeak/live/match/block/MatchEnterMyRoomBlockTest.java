/*
 * Robolectric test that hosts the find tab's fragment in a bare BaseActivity, taps its room button
 * and checks that the room query ends in a request to start MeetRoomActivity for the party the
 * stubbed server named. Both long-link handlers are registered before the proxy starts, and the
 * live module and router component are registered before the fragment is built. The room page is
 * never launched: the test only reads the start request from the application's shadow.
 */
package com.dorvinia.squeak.live.match.block;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.module.party.MeetRoomActivityIntent;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.activity.MeetRoomActivity;
import com.dorvinia.squeak.tab.FindTab;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;
import com.luojilab.component.componentlib.router.Router;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The find tab's "my room" button: it asks for my room's status (op 22412, answered on 127.0.0.1)
 * and, with people on its seats, reopens that room (route live/meetRoomPage).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class MatchEnterMyRoomBlockTest {

    @Test
    public void myRoomButtonReopensMyRoom() throws Exception {
        // Registered first so that the tab's matching poll gets a well-formed reply: result code
        // 0, a 5 s interval and no match data.
        LongLinkTestServer.handle("/op/22375", request -> answer(
                ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling.newBuilder().setRcode(0).setInterval(5).build().toByteArray()));
        // my room 91 has two people seated
        LongLinkTestServer.handle("/op/22412", request -> answer(ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom.newBuilder()
                .setRcode(0).setPartyCountItem(ZYPartyModelPtlbuf.PartyCountItem.newBuilder().setPartyId(91L).setInSeatNum(2))
                .build().toByteArray()));
        // Called once both handlers are in place, so the tab's first requests can already be
        // answered.
        LongLinkTestServer.startProxy();
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Makes the route resolvable while the test runs; the finally block unregisters it so
        // later tests start without it.
        LZRouterNav.getInstance().registerModule("live");
        Router.registerComponent("com.dorvinia.squeak.live.applike.LiveAppLike");
        // setup() creates and resumes the host activity before the fragment is added to it.
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup();
        try {
            Fragment find = new FindTab().getFragment();
            // commitNow attaches the fragment at once, so getView() is non-null when the button is
            // looked up below.
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
            ShadowLooper.idleMainLooper();
            // Drops any start requests made while the tab was loading, so the intent read after
            // the tap can only come from the tap.
            shadowOf(app).clearNextStartedActivities();
            // the button drops a tap within 1 s (wall clock) of an earlier one
            Thread.sleep(1100);
            find.getView().findViewById(R.id.ift_room).performClick();
            // A one-element array lets the lambda keep the intent it pops, because a lambda cannot
            // assign a local variable.
            Intent[] started = new Intent[1];
            LongLinkTestServer.waitForAsTimePasses(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);

            assertEquals(MeetRoomActivity.class.getName(), started[0].getComponent().getClassName());
            // A default of 0 makes a missing extra fail the check instead of matching the party id
            // of 91.
            assertEquals(91L, started[0].getLongExtra(MeetRoomActivityIntent.KEY_PARTY_ID, 0));
        } finally {
            // The host is torn down even when an assertion fails.
            host.pause().stop().destroy();
            LZRouterNav.getInstance().unregisterModule("live");
        }
    }

    // Wraps raw protobuf bytes as the body of a stub reply.
    private static MockResponse answer(byte[] body) {
        return new MockResponse().setBody(new Buffer().write(body));
    }
}
