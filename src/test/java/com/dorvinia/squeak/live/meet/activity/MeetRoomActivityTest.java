/*
 * Robolectric test that opens a meet room for party 9 through its route intent, using the
 * friend-room-list source, and waits for the page's loading view to go away. The base-info stub
 * records its request, so the test can check which party the page asked about. setUp and tearDown
 * register and unregister the live module around the test.
 */
package com.dorvinia.squeak.live.meet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.module.party.MeetRoomActivityIntent;
import com.dorvinia.squeak.live.R;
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
 * A meet room opened through its route (live/meetRoomPage): the room page asks for the party's
 * base info (op 22273) from a server on 127.0.0.1 and drops its loading view when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetRoomActivityTest {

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
    public void theRoomAsksForItsBaseInfoAndShowsTheRoom() throws Exception {
        // Filled by the handler when the request arrives, and read after the wait below.
        AtomicReference<ZYPartyBusinessPtlbuf.RequestPartyBaseInfo> baseInfoRequest = new AtomicReference<>();
        LongLinkTestServer.handle("/op/22273", request -> {
            try {
                baseInfoRequest.set(ZYPartyBusinessPtlbuf.RequestPartyBaseInfo.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The reply names the same party, 9, that the intent asks for.
            return new MockResponse().setBody(new Buffer().write(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo.newBuilder()
                    .setRcode(0)
                    .setPartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo.newBuilder().setPartyId(9L).setName("Jazz night"))
                    .build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        // Party 9 and the source constant travel as intent extras to the activity built below.
        new MeetRoomActivityIntent(app, 9L, MeetRoomActivityIntent.SOURCE_FRIEND_ROOM_LIST).startActivity();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MeetRoomActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MeetRoomActivity> controller = Robolectric.buildActivity(MeetRoomActivity.class, started).setup();
        // The room fragment already exists once setup() has run, before any server reply arrives.
        assertNotNull(controller.get().mMeetRoomFragment);

        View loading = controller.get().findViewById(R.id.view_live_slide_prepare_loading_root_view);
        long end = System.currentTimeMillis() + 20_000;
        // Waits until the loading view leaves the visible state or 20 s pass, idling the main
        // looper and sleeping 20 ms on each pass.
        while (loading.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(9L, baseInfoRequest.get().getPartyId());
        // GONE specifically; INVISIBLE would also end the loop but fail this check.
        assertEquals(View.GONE, loading.getVisibility());
    }
}
