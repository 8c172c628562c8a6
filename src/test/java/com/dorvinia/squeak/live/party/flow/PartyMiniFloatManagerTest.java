package com.dorvinia.squeak.live.party.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.common.activity.RoomActivity;
import com.dorvinia.squeak.live.party.fragment.PartyRoomFragment;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;
import com.example.floatwindow.floatwindow.FloatWindow;

import java.time.Duration;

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
import org.robolectric.shadows.ShadowSettings;

/**
 * The mini floating room: the party room's close menu minimizes the room into the float window
 * (the room page closes, the window shows over the page beneath), and a tap on the window opens the
 * room again with the same room fragment. The room is entered (op 22287) from a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
// the room starts the RTC engine: its native parts are the tests' stand-ins
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class PartyMiniFloatManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        ZySessionDbHelper.getSession().setSessionUid(2001L);
        LZRouterNav.getInstance().registerModule("live");
        NavTabPageManager.parseLoginAppConfig("{\"showRTMatchTab\":false,\"showPartyTab\":true}");
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        PartyMiniFloatManager.getInstance().close();
        LZRouterNav.getInstance().unregisterModule("live");
        ZySessionDbHelper.getSession().reset();
    }

    @Test
    public void theMinimizedRoomFloatsAndItsTapOpensTheRoomAgain() throws Exception {
        LongLinkTestServer.handle("/op/22287", request -> reply(ZYPartyBusinessPtlbuf.ResponseEnterParty.newBuilder().setRcode(0)
                .setPartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo.newBuilder().setPartyId(16L).setName("Late talk")
                        .setStreamUrl("rtmp://127.0.0.1/party/16")
                        .setPartyOwner(ZYComuserModelPtlbuf.user.newBuilder().setUserId(3006L).setNickname("bob")))
                .build().toByteArray()));
        LongLinkTestServer.handle("/op/22275", request -> reply(ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling.newBuilder()
                .setRcode(0).setRequestInterval(30).build().toByteArray()));
        LongLinkTestServer.handle("/op/22415", request -> reply(ZYPartyBusinessPtlbuf.ResponsePartyCheckUpdatesPolling.newBuilder()
                .setRcode(0).setRequestInterval(30).build().toByteArray()));
        LongLinkTestServer.startProxy();

        // the page the room is opened from
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        NavActivityUtils.startPartyRoomActivity(home.get(), 16L);
        home.pause();
        ActivityController<RoomActivity> controller =
                Robolectric.buildActivity(RoomActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        RoomActivity room = controller.get();
        LongLinkTestServer.waitForAsTimePasses(() -> room.roomFragment != null && room.roomFragment.getView() != null);
        PartyRoomFragment fragment = (PartyRoomFragment) room.roomFragment;

        // back opens the close menu; minimize (its second item) puts the room into the float window
        room.onBackPressed();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView menu = (ListView) (popup.getContentView() instanceof ListView ? popup.getContentView()
                : ((ViewGroup) popup.getContentView()).getChildAt(0));
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, menu.getItemIdAtPosition(1));
        LongLinkTestServer.waitForAsTimePasses(room::isFinishing);
        controller.pause().stop().destroy();
        home.stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(room.isFinishing());
        assertTrue(PartyMiniFloatManager.getInstance().isMiniPartyActive());
        assertSame(fragment, PartyMiniFloatManager.getInstance().getFragment());
        assertNotNull(FloatWindow.get());
        assertTrue(FloatWindow.get().isShowing());

        // a tap on the float window opens the room again, which takes its fragment back
        FloatWindow.get().getView().performClick();
        Intent again = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(16L, again.getLongExtra("KEY_PARTY_ID", 0));
        ActivityController<RoomActivity> back = Robolectric.buildActivity(RoomActivity.class, again).setup();
        LongLinkTestServer.waitForAsTimePasses(() -> back.get().roomFragment != null);
        assertSame(fragment, back.get().roomFragment);
        settle();
        back.pause().stop().destroy();
    }

    private static MockResponse reply(byte[] body) {
        return new MockResponse().setBody(new Buffer().write(body));
    }

    /**
     * Lets the room's requests in flight come back before it closes: the seat polling's in-flight
     * flag is cleared only when its answer is handled, so a room closed mid-request would leave the
     * next room of the process without seats.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
