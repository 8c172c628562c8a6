/*
 * Robolectric test that routes to the shared-room waiting page with party 7 and a shared keyword
 * string, then pumps the main looper until the page finishes itself. The keyword-lookup stub
 * answers with a fixed room keyword. The room-match stub records its request, so the test can
 * check that the request carried the shared party id and the content the lookup returned.
 */
package com.dorvinia.squeak.live.meet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.module.party.MatchRoomShareLoadingActivityIntent;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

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

/**
 * A shared match room: the waiting page opens through its route, looks the shared keyword up
 * (op 22413) and matches into a room with the shared party (op 22347), both answered on
 * 127.0.0.1, then closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchRoomShareLoadingActivityTest {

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
    public void theSharedKeywordIsMatchedIntoTheSharedParty() throws Exception {
        // Type 1 matches the room keywords used by the other match tests; no keyword id is set.
        ZYPartyModelPtlbuf.KeyWord keyWord = ZYPartyModelPtlbuf.KeyWord.newBuilder()
                .setTitle("Music").setContent("Jazz").setType(1).build();
        LongLinkTestServer.handle("/op/22413", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseQueryKeyWord.newBuilder().setRcode(0).setKeyWord(keyWord)
                        .build().toByteArray())));
        // The handler sets this on the server's side and the assertions read it after the page has
        // finished.
        AtomicReference<ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom> matchRequest = new AtomicReference<>();
        LongLinkTestServer.handle("/op/22347", request -> {
            try {
                matchRequest.set(ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                // The parse failure is rethrown unchecked from inside the handler lambda.
                throw new RuntimeException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.newBuilder().setRcode(0).setPartyId(7L)
                            .build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        // The content asserted at the end ("Jazz") comes from the lookup answer above, not from
        // this string.
        new MatchRoomShareLoadingActivityIntent(app, 7L, "MusicJazz").startActivity();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MatchRoomShareLoadingActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MatchRoomShareLoadingActivity> controller =
                Robolectric.buildActivity(MatchRoomShareLoadingActivity.class, started).setup();

        // The loop stops as soon as the page is finishing, or after 20 s; each pass idles the main
        // looper and sleeps 20 ms.
        long end = System.currentTimeMillis() + 20_000;
        while (!controller.get().isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(controller.get().isFinishing());
        // Party 7 comes from the intent and is carried through to the room-match request.
        assertEquals(7L, matchRequest.get().getPartyId());
        assertEquals("Jazz", matchRequest.get().getKeyWord().getContent());
    }
}
