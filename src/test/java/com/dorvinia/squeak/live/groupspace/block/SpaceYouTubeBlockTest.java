/*
 * Checks that a group space whose space info names the YouTube sub-party type puts a player in its
 * media area and shows the title of the video being played. Five op handlers answer the requests:
 * group info, entering the space party, space info, the update check and the playing video. The
 * test then steps the main looper's clock until the player's title is bound and the video request
 * has been captured. The session uid 3006 differs from the permission owner 2001 in the space
 * info, so the viewer is a member other than the one running playback.
 */
package com.dorvinia.squeak.live.groupspace.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.RoomModeBean;
import com.dorvinia.squeak.live.groupspace.activity.GroupSpaceActivity;
import com.dorvinia.squeak.live.meet.youtube.widget.YouTubePlayerView;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSpaceModelPtlbuf;

import java.time.Duration;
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
import org.robolectric.annotation.Config;

/**
 * Watching YouTube together in a group space: the group space opened through its route on its space
 * page enters the space's party (op 22430), whose space info (op 25344) says it plays YouTube, run by
 * another member; the page puts the shared player in the media area and asks which video plays
 * (op 22426), whose title the player shows. A server on 127.0.0.1 answers; the space's RTC engine is
 * the Dore engine with its native part the stand-in ShadowLizhiRtcEngine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class SpaceYouTubeBlockTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // uid 3006 is deliberately not the owner's uid 2001 given at op 25344, so the page takes
        // the viewer's side of the shared player.
        ZySessionDbHelper.getSession().setSessionUid(3006L);
        LZRouterNav.getInstance().registerModule("live");
    }

    // After the space exits, the route registration and the session uid are undone as well, so
    // later tests set their own uid.
    @After
    public void tearDown() {
        // the space is left, as its exit does, so no later test finds it going on
        GroupSpaceLifecycleManager.INSTANCE.onSpaceExit();
        LZRouterNav.getInstance().unregisterModule("live");
        ZySessionDbHelper.getSession().reset();
    }

    @Test
    public void aSpacePlayingYouTubeShowsThePlayingVideo() throws Exception {
        // Filled on the server's thread and read by the test thread once the wait loop ends.
        AtomicReference<ZYPartyBusinessPtlbuf.RequestGetPlayingVideo> videoRequest = new AtomicReference<>();
        // Group id 5 matches the id given to the route; the group data itself is not asserted
        // here.
        LongLinkTestServer.handle("/op/24837", request -> new MockResponse().setBody(new Buffer().write(
                ZYGroupBusinessPtlbuf.ResponseGroupInfo.newBuilder().setRcode(0).setRole(3).setUserStatus(1)
                        .setGroup(ZYGroupModelPtlbuf.Group.newBuilder().setGroupId(5L).setGroupName("Hikers").setNumber(12))
                        .build().toByteArray())));
        // Party id 77 from this answer is the party the space plays in; the space info below and
        // the video request checked later carry the same 77.
        LongLinkTestServer.handle("/op/22430", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty.newBuilder().setRcode(0).setPartyId(77L)
                        .build().toByteArray())));
        // The sub-party type comes from RoomModeBean's YouTube constant, so the page chooses the
        // shared player for its media area.
        LongLinkTestServer.handle("/op/25344", request -> new MockResponse().setBody(new Buffer().write(
                ZYSpaceBusinessPtlbuf.ResponseSpaceInfo.newBuilder().setRcode(0)
                        .setSpace(ZYSpaceModelPtlbuf.Space.newBuilder().setPartyId(77L)
                                .setSubPartyType(RoomModeBean.Companion.getROOM_MODE_YOUTUBE())
                                .setPermissionOwner(ZYComuserModelPtlbuf.simpleUser.newBuilder().setUserId(2001L).setName("alice")))
                        .build().toByteArray())));
        // the room's update check, which asks again after the interval it is given
        LongLinkTestServer.handle("/op/22415", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponsePartyCheckUpdatesPolling.newBuilder().setRcode(0).setRequestInterval(5)
                        .build().toByteArray())));
        // The request is parsed back so the test can check which party the page asked about.
        LongLinkTestServer.handle("/op/22426", request -> {
            try {
                videoRequest.set(ZYPartyBusinessPtlbuf.RequestGetPlayingVideo.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The title is what the wait loop looks for in the player; the other fields describe a
            // video that is currently playing.
            return new MockResponse().setBody(new Buffer().write(ZYPartyBusinessPtlbuf.ResponseGetPlayingVideo.newBuilder()
                    .setRcode(0)
                    .setVideo(ZYPartyModelPtlbuf.YoutubeVideo.newBuilder().setVideoId("v1").setVideoTitle("Sunset timelapse")
                            .setIsPlaying(true).setDuration(60_000L))
                    .build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        // The route only records the intent; it is taken back and built by hand below.
        NavActivityUtils.startGroupSpaceActivity(app, 5L, "chat_list_portrait", 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupSpaceActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<GroupSpaceActivity> controller = Robolectric.buildActivity(GroupSpaceActivity.class, started).setup();

        // Declared outside the loop so the assertions after it use the last lookup.
        ViewGroup container = null;
        long end = System.currentTimeMillis() + 20_000;
        // Each pass moves the paused main looper's clock 100 ms and runs what is due by then, so
        // delayed posts such as the 200 ms slide-in run after two passes; plain idling would never
        // reach them.
        while (System.currentTimeMillis() < end) {
            // the space page slides in 200 ms after the page opens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The container can be missing until the space page inflates, and empty until the
            // player is added, so both cases give a null title.
            container = controller.get().findViewById(R.id.flYouTubeContainer);
            TextView title = container == null || container.getChildCount() == 0 ? null
                    : container.getChildAt(0).findViewById(R.id.tvTitle);
            // The loop leaves early only when the request was captured and the first child's title
            // shows the served video.
            if (videoRequest.get() != null && title != null && "Sunset timelapse".contentEquals(title.getText())) {
                break;
            }
            // The sleep lets the server threads answer between passes; on timeout the loop simply
            // ends.
            Thread.sleep(20);
        }
        // If the loop timed out without a request, get() is null and the test fails here.
        assertEquals(77L, videoRequest.get().getPartyId());
        // The first child of the media container has to be the shared player view itself.
        assertTrue(container.getChildAt(0) instanceof YouTubePlayerView);
        assertEquals("Sunset timelapse", ((TextView) container.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        controller.pause().stop().destroy();
    }
}
