/*
 * Drives the group info page end to end under Robolectric. The test saves the group locally and as
 * a stored answer, and registers a handler for the group request on the test long-link server. It
 * then launches the page through the router and checks the page twice: once right after resume and
 * once after the page becomes visible. setUp and tearDown share the app and controller fields.
 * tearDown destroys the page only if a test built it, and it unregisters the "im" module so later
 * tests register routing again.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

import java.util.concurrent.atomic.AtomicBoolean;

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
 * A group card opens the group's info page through its route ("im" host); the page shows the
 * group kept for the signed-in account: its name, number and introduction. Once on screen it asks
 * the server for the group (op 24837 on 127.0.0.1) and shows the introduction in its folding text.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {

    private Application app;
    /**
     * Set only once a test builds the page; while it is null, tearDown skips the lifecycle
     * shutdown.
     */
    private ActivityController<GroupInfoActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Releasing first means the config and device values written next go into session storage
        // that holds nothing from an earlier test.
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        // The page's route uses the "im" host, so the module is registered before any test
        // navigates.
        LZRouterNav.getInstance().registerModule("im");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Takes the page through the rest of its lifecycle so it does not outlive the test.
            controller.pause().stop().destroy();
        }
        LZRouterNav.getInstance().unregisterModule("im");
        ZySessionDbHelper.release();
    }

    @Test
    public void theGroupCardOpensThePageWithTheGroupsInfo() throws Exception {
        ZYGroupModelPtlbuf.Group group = ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(5L).setGroupName("Friday voices").setGroupBand("8805")
                .setIntroduce("we sing on fridays").setStatus(1).build();
        ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder info = ZYGroupBusinessPtlbuf.ResponseGroupInfo.newBuilder()
                .setRcode(0).setUserStatus(2).setGroup(group);
        // The group is stored before the page starts, and the assertions after resume do not wait.
        // So the name, number and introduction must come from what was stored here, not from the
        // server.
        GroupInfoUtils.INSTANCE.saveGroupInfo(5L, group);
        GroupAnswerStore.store(info);
        AtomicBoolean asked = new AtomicBoolean();
        // Records that the page actually asked the server; the waitFor below requires it, so a
        // page that rendered only from local data would not pass.
        LongLinkTestServer.handle("/op/24837", request -> {
            asked.set(true);
            return new MockResponse().setBody(new Buffer().write(info.build().toByteArray()));
        });
        LongLinkTestServer.startProxy();
        // Robolectric only records the navigation; the recorded Intent is then used to build the
        // real activity, so the group id 5 and the source "groupCard" reach it as extras.
        NavActivityUtils.startGroupInfoActivity(app, 5L, "groupCard");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), started.getComponent().getClassName());

        controller = Robolectric.buildActivity(GroupInfoActivity.class, started).create().start().resume();
        GroupInfoActivity activity = controller.get();
        assertEquals("Friday voices", activity.<TextView>findViewById(R.id.group_name).getText().toString());
        // The number is shown with an "ID:" prefix, so band "8805" becomes "ID:8805".
        assertEquals("ID:8805", activity.<TextView>findViewById(R.id.group_id).getText().toString());
        assertEquals("we sing on fridays", activity.<TextView>findViewById(R.id.tvHiddenDesc).getText().toString());

        // on screen: the page's layout passes copy the introduction into the text shown
        controller.visible();
        TextView name = activity.findViewById(R.id.group_name);
        TextView shown = activity.findViewById(R.id.more_desc);
        // Polls until the request has arrived and both views show the expected text; the name is
        // checked again so a server answer that overwrote it would fail here.
        LongLinkTestServer.waitFor(() -> asked.get() && "Friday voices".contentEquals(name.getText())
                && "we sing on fridays".contentEquals(shown.getText()));
        assertEquals("Friday voices", name.getText().toString());
        assertEquals("we sing on fridays", shown.getText().toString());
    }
}
