/*
 * Opens the party list through the router, lets the list page fetch its rooms from a local
 * long-link server and checks that tapping the only row starts the room activity for that party.
 * The server handler counts its requests so the test can prove the list asked exactly once. A
 * polling loop drives the main looper and forces RecyclerView layout until the row appears, then a
 * pause clears the tap guard before the click. setUp and tearDown set and then replace the same
 * process-wide login config and router module, so later tests start from the same state.
 */
package com.dorvinia.squeak.live.party.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.module.party.RoomActivityIntent;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.activity.RoomActivity;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.concurrent.atomic.AtomicInteger;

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
 * The party list opened through its route (live/partyList): its list page asks for the rooms (op 22299) from a
 * server on 127.0.0.1 and shows them; a tap on a room opens that party's room from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyListActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // The application context must be initialised before the router module is registered,
        // because the later calls in setUp read it.
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        LZRouterNav.getInstance().registerModule("live");
        // the sign-in's app config: a user outside the US zone, who is shown the party tab (party rooms open)
        NavTabPageManager.parseLoginAppConfig("{\"showRTMatchTab\":false,\"showPartyTab\":true}");
    }

    @After
    public void tearDown() {
        // Replaces the config set in setUp so the party-tab setting does not carry over into other
        // tests in the same process.
        NavTabPageManager.parseLoginAppConfig("{\"showRTMatchTab\":true}");
        LZRouterNav.getInstance().unregisterModule("live");
    }

    @Test
    public void theListShowsTheRoomsAndATapOpensOne() throws Exception {
        // The handler runs on the server's thread, so an atomic counter lets the test thread read
        // the count at the end.
        AtomicInteger asked = new AtomicInteger();
        LongLinkTestServer.handle("/op/22299", request -> {
            asked.incrementAndGet();
            // The answer has rcode 0, is marked as the last page and holds one room with party id
            // 64 named "Late night talk", the values the row text and the room intent are checked
            // against.
            return new MockResponse().setBody(new Buffer().write(ZYPartyBusinessPtlbuf.ResponseRoomList.newBuilder()
                    .setRcode(0).setPerformanceId("p1").setIsLastPage(true)
                    .addRoomList(ZYPartyModelPtlbuf.RoomInfo.newBuilder().setPartyId(64L).setName("Late night talk"))
                    .build().toByteArray()));
        });
        // The handler is registered first so the first request the page sends already gets this
        // answer.
        LongLinkTestServer.startProxy();

        // no meet-room pairing left from an earlier test: any pairing is cancelled
        ModuleServiceUtil.LiveService.module.cancelPairMeetRoom();

        // Robolectric records started activities instead of launching them, so the intent is taken
        // back and the activity is built from it by hand.
        NavActivityUtils.startPartyListActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PartyListActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, which lets the page send its room-list request.
        ActivityController<PartyListActivity> controller = Robolectric.buildActivity(PartyListActivity.class, started).setup();
        RecyclerView list = controller.get().findViewById(R.id.rvPartyList);

        View row = null;
        long end = System.currentTimeMillis() + 20_000;
        // Waits for up to 20 seconds of wall-clock time, because the answer arrives on another
        // thread and is only handled once the main looper runs.
        while (row == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // RecyclerView creates its child rows only during a layout pass, so the list is
            // measured and laid out at a fixed 1080 by 1920 size on each pass.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // Finds the row by its name text rather than by its position, so the loop also stops
            // on the first pass where the row exists.
            for (int i = 0; i < list.getChildCount() && row == null; i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tvRoomName);
                if (name != null && "Late night talk".contentEquals(name.getText())) {
                    row = list.getChildAt(i);
                }
            }
            Thread.sleep(20);
        }
        // Exactly one request: the single answer is marked as the last page.
        assertEquals(1, asked.get());
        assertNotNull(row);

        // the list drops a tap within 600 ms of the last one (an earlier test's)
        Thread.sleep(600);
        // The click goes to the row's content view, which is the view whose click opens the room.
        row.findViewById(R.id.clContent).performClick();
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        // 0 is the fallback when the extra is missing, so a missing id fails against 64.
        assertEquals(64L, room.getLongExtra(RoomActivityIntent.KEY_PARTY_ID, 0));
        assertEquals("partylist", room.getStringExtra(RoomActivityIntent.KEY_PARTY_SOURCE));
        // The activity is taken down at the end so it does not stay alive into the next test.
        controller.pause().stop().destroy();
    }
}
