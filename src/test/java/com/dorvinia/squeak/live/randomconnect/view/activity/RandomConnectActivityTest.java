/*
 * Starts random connect through the router, answers its one request from a local long-link server
 * with party 55 and waits for the page to start that party's room. A loop advances the main
 * looper's clock in 500 ms steps, so the page's two-second wait after the answer passes in a few
 * passes. The loop also sleeps briefly on the wall clock so the server's answer has time to
 * arrive. Afterwards the test checks the request count, the room intent's party id and source, and
 * that the page has finished itself.
 */
package com.dorvinia.squeak.live.randomconnect.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.module.party.RoomActivityIntent;
import com.dorvinia.squeak.live.common.activity.RoomActivity;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import java.time.Duration;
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
 * Random connect opened through its route (live/randomConnect): the page asks the server for a random
 * party (op 22369, answered on 127.0.0.1) and, two seconds after the match, opens that party's room and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class RandomConnectActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // The module is registered before the route is used, which lets startRandomConnectActivity
        // resolve the page.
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
    public void aMatchedPartyOpensItsRoom() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        LongLinkTestServer.handle("/op/22369", request -> {
            asked.incrementAndGet();
            // The answer has rcode 0 and party id 55, the id checked in the room intent, plus seat
            // type 1.
            return new MockResponse().setBody(new Buffer().write(
                    ZYPartyBusinessPtlbuf.ResponseGetRandomConnectionPartyResult.newBuilder().setRcode(0)
                            .setPartyId(55L).setSeatType(1).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        NavActivityUtils.startRandomConnectActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The first started intent must be the random connect page itself, before any room is
        // opened.
        assertEquals(RandomConnectActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<RandomConnectActivity> controller = Robolectric.buildActivity(RandomConnectActivity.class, started).setup();

        Intent room = null;
        long end = System.currentTimeMillis() + 20_000;
        // Gives up after 20 seconds of wall-clock time; a null room then fails with a
        // NullPointerException at the class-name check.
        while (room == null && System.currentTimeMillis() < end) {
            // the page waits two seconds after the answer before it goes on to the room
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            room = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        // Exactly one request shows the page did not ask again while it waited.
        assertEquals(1, asked.get());
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(55L, room.getLongExtra(RoomActivityIntent.KEY_PARTY_ID, 0));
        // "random" is the source the page passes on, unlike "partylist" from the party list.
        assertEquals("random", room.getStringExtra(RoomActivityIntent.KEY_PARTY_SOURCE));
        // The page finishes itself after it starts the room.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
