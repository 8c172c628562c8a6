/*
 * Checks that a group space opened through the router ends up showing group data served by
 * LongLinkTestServer. Two op handlers are registered before the proxy starts. The test then builds
 * the activity from the intent the router recorded. It pumps the main looper until two things
 * hold: the space request has reached the server and the group name is bound. setUp and tearDown
 * add and remove the live module's routes, so they resolve only while each test runs.
 */
package com.dorvinia.squeak.live.groupspace.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.live.R;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf;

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
 * A group space opened through its route (live/GroupSpacePage) on its chat page: the space asks for the
 * group's info (op 24837) and its space info (op 25344) from a server on 127.0.0.1, and its top bar shows
 * the group's name and member count.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSpaceActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The application goes into ApplicationContext before any route or request runs, so code
        // that reads the context globally finds this test's application.
        ApplicationContext.init(app);
        LZRouterNav.getInstance().registerModule("live");
    }

    @After
    public void tearDown() {
        // Unregistering keeps the live routes from leaking into later tests, which register them
        // again themselves.
        LZRouterNav.getInstance().unregisterModule("live");
    }

    @Test
    public void theSpaceShowsItsGroupFromTheServer() throws Exception {
        // The handler runs on the server's thread while the test reads the value on its own
        // thread, so the captured request crosses threads through an AtomicReference.
        AtomicReference<ZYSpaceBusinessPtlbuf.RequestSpaceInfo> spaceRequest = new AtomicReference<>();
        // rcode 0 marks success; group id 5 matches the id passed to the route, and number 12 is
        // what the top bar later shows as "(12)".
        LongLinkTestServer.handle("/op/24837", request -> new MockResponse().setBody(new Buffer().write(
                ZYGroupBusinessPtlbuf.ResponseGroupInfo.newBuilder().setRcode(0).setRole(3).setUserStatus(1)
                        .setGroup(ZYGroupModelPtlbuf.Group.newBuilder().setGroupId(5L).setGroupName("Hikers").setNumber(12))
                        .build().toByteArray())));
        LongLinkTestServer.handle("/op/25344", request -> {
            try {
                // The raw body is parsed back into the request the page sent, so the test can
                // later check which group it asked about.
                spaceRequest.set(ZYSpaceBusinessPtlbuf.RequestSpaceInfo.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // An answer carrying only rcode 0 is enough here; the assertions read nothing from the
            // space info.
            return new MockResponse().setBody(new Buffer().write(
                    ZYSpaceBusinessPtlbuf.ResponseSpaceInfo.newBuilder().setRcode(0).build().toByteArray()));
        });
        // The handlers are in place before the proxy starts and before the page opens, so the
        // requests the page sends while opening are answered.
        LongLinkTestServer.startProxy();

        NavActivityUtils.startGroupSpaceActivity(app, 5L, "chat_list", 1);
        // Under Robolectric the started activity is recorded rather than launched; the intent is
        // taken back here and run by hand.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupSpaceActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<GroupSpaceActivity> controller = Robolectric.buildActivity(GroupSpaceActivity.class, started).setup();

        TextView name = controller.get().findViewById(R.id.tvGroupName);
        long end = System.currentTimeMillis() + 20_000;
        // The loop needs both the captured request and the bound name. After the 20 s deadline it
        // stops, so a missing answer fails the assertions instead of hanging the test.
        while ((spaceRequest.get() == null || !"Hikers".contentEquals(name.getText())) && System.currentTimeMillis() < end) {
            // Idling runs whatever the network answers posted to the main thread; the short sleep
            // gives the server threads time to reply.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the request never arrived, get() returns null and this line fails the test.
        assertEquals(5L, spaceRequest.get().getGroupId());
        assertEquals("Hikers", name.getText().toString());
        // The member count is shown in parentheses: number 12 becomes "(12)".
        assertEquals("(12)", ((TextView) controller.get().findViewById(R.id.tvGroupMember)).getText().toString());
        controller.pause().stop().destroy();
    }
}
