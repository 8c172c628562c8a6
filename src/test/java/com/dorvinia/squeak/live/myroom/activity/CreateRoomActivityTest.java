/*
 * Drives the create-room page end to end under Robolectric. setUp registers the live route module,
 * turns the party tab on through the login app config and grants the microphone permission. The
 * test registers long-link handlers, opens the page through the route helper, types a name and
 * taps create, then reads the next started activity. The create handler keeps the parsed request,
 * so the assertions check both what was sent and the extras of the room intent. tearDown restores
 * the config and unregisters the module, so later tests start from the default.
 */
package com.dorvinia.squeak.live.myroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.module.party.RoomActivityIntent;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.activity.RoomActivity;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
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
 * Creating a room through its route (live/CreateRoomPage): the page shows the room tags (op 22313) with the
 * first chosen; create sends the name and tag (op 22320), the room's A/B check (op 20519) passes, and the new
 * room opens as the owner's room while the page closes. A server on 127.0.0.1 answers all three.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Registered before any route call in this class and unregistered in tearDown, so the
        // module does not stay registered for other test classes.
        LZRouterNav.getInstance().registerModule("live");
        // the sign-in's app config: a user outside the US zone, who is shown the party tab (party rooms open)
        NavTabPageManager.parseLoginAppConfig("{\"showRTMatchTab\":false,\"showPartyTab\":true}");
        // Granted before the page is built, so any microphone check on the way to the room finds
        // the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // The config passed here has no showPartyTab key, so a later test does not inherit the
        // party tab turned on in setUp.
        NavTabPageManager.parseLoginAppConfig("{\"showRTMatchTab\":true}");
        LZRouterNav.getInstance().unregisterModule("live");
    }

    @Test
    public void createSendsNameAndTagAndOpensTheNewRoom() throws Exception {
        // Filled by the handler lambda on the server side and read by the test thread. It stays
        // null if create is never sent, so the getPartyName assertion would then fail with a
        // NullPointerException.
        AtomicReference<ZYPartyBusinessPtlbuf.RequestCreateParty> createRequest = new AtomicReference<>();
        // The two tags have ids 3 and 4. The page chooses the first one, so the create request is
        // expected to carry tag "3".
        LongLinkTestServer.handle("/op/22313", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseGetPartyTags.newBuilder().setRcode(0)
                        .addTagItems(ZYPartyModelPtlbuf.PartyTagItem.newBuilder().setTId(3).setName("Music"))
                        .addTagItems(ZYPartyModelPtlbuf.PartyTagItem.newBuilder().setTId(4).setName("Games"))
                        .build().toByteArray())));
        LongLinkTestServer.handle("/op/22320", request -> {
            try {
                // A body that fails to parse is raised as a RuntimeException from the handler
                // instead of leaving createRequest null without a trace.
                createRequest.set(ZYPartyBusinessPtlbuf.RequestCreateParty.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Party id 31 and the push-stream URL in this answer are the values later expected as
            // extras on the room intent.
            return new MockResponse().setBody(new Buffer().write(ZYPartyBusinessPtlbuf.ResponseCreateParty.newBuilder()
                    .setRcode(0)
                    .setPartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo.newBuilder().setPartyId(31L).setName("Jazz night")
                            .setPushStream(ZYPartyModelPtlbuf.PushStream.newBuilder().setUrl("rtmp://127.0.0.1/live/31")))
                    .build().toByteArray()));
        });
        // An answer with rcode 0 and no other fields is enough for the room's A/B check to pass.
        LongLinkTestServer.handle("/op/20519", request -> new MockResponse().setBody(new Buffer().write(
                ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion.newBuilder().setRcode(0).build().toByteArray())));
        // Called only after all three handlers are registered, the same order the other tests use.
        LongLinkTestServer.startProxy();

        // no meet-room pairing left from an earlier test: any pairing is cancelled
        ModuleServiceUtil.LiveService.module.cancelPairMeetRoom();

        NavActivityUtils.startCreateRoomActivity(app);
        // Robolectric records the started intent instead of launching it. Each
        // getNextStartedActivity call takes the next recorded intent, so this one is the create
        // page.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateRoomActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CreateRoomActivity> controller = Robolectric.buildActivity(CreateRoomActivity.class, started).setup();
        CreateRoomActivity activity = controller.get();

        // Waits until the tag layout holds two children, one for each tag in the op 22313 answer.
        LongLinkTestServer.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.tagFlowLayout)).getChildCount() == 2);
        ((EditText) activity.findViewById(R.id.etName)).setText("Jazz night");
        assertTrue(activity.findViewById(R.id.tvCreateRoom).isEnabled());
        // create drops a tap within 500 ms of the last one (an earlier test's)
        Thread.sleep(500);
        activity.findViewById(R.id.tvCreateRoom).performClick();

        // A one-element array, because the lambda can only capture an effectively final local. The
        // assignment inside waitFor keeps the intent it found.
        Intent[] room = new Intent[1];
        // The create page's own intent was already taken by the earlier call, so the next recorded
        // intent is the room the page opened.
        LongLinkTestServer.waitFor(() -> (room[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("Jazz night", createRequest.get().getPartyName());
        // The tag id travels as a string, so tag 3 arrives as "3".
        assertEquals("3", createRequest.get().getTagId());
        assertEquals(RoomActivity.class.getName(), room[0].getComponent().getClassName());
        // A missing extra returns the default 0, which fails against 31.
        assertEquals(31L, room[0].getLongExtra(RoomActivityIntent.KEY_PARTY_ID, 0));
        assertEquals("rtmp://127.0.0.1/live/31", room[0].getStringExtra(RoomActivityIntent.KEY_PUSH_URL));
        assertTrue(activity.isFinishing());
        // Takes the page through the rest of its lifecycle, so it does not stay alive into later
        // tests.
        controller.pause().stop().destroy();
    }
}
