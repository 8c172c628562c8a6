/*
 * Checks that the invite-permission page changes a stored group's setting from 0 to 1. It follows
 * the same path as the name editor: setUp prepares a fresh session, and a handler decodes and
 * keeps the change request. The page is launched from a throwaway activity's captured intent. One
 * option is picked in the RecyclerView and the header button saves. The request is compared only
 * once the page is finishing, and so is the stored group. Checking the introduction shows the
 * other settings travel unchanged with the new value.
 */
package com.dorvinia.squeak.im.group.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtilsKt;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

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

/**
 * Who may invite (route im/GroupSettingWhoCanInviteActivity): a group where anyone may invite is
 * switched to "only the owner and admins", saved on the server (op 24838 on 127.0.0.1) and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingWhoCanInviteActivityTest {

    @Before
    public void setUp() {
        // Local here, since nothing outside setUp needs the application.
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Release precedes the writes so they go into a newly opened session rather than one a
        // previous test left behind.
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        // Lets the im route used by the navigation helper resolve to this module's activity.
        LZRouterNav.getInstance().registerModule("im");
    }

    @After
    public void tearDown() {
        ZySessionDbHelper.release();
    }

    @Test
    public void onlyTheOwnerAndAdminsMayInvite() throws Exception {
        // whoCanInvite starts at 0 so a change to 1 is visible in both the request and the stored
        // group.
        GroupInfoUtils.INSTANCE.saveGroupInfo(6L, ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(6L).setGroupName("Night owls").setIntroduce("late talks").setWhoCanInvite(0).build());
        AtomicReference<ZYGroupBusinessPtlbuf.RequestChangeGroupInfo> sent = new AtomicReference<>();
        LongLinkTestServer.handle("/op/24838", request -> {
            try {
                sent.set(ZYGroupBusinessPtlbuf.RequestChangeGroupInfo.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                // Parsing failures surface as an unchecked exception instead of an empty capture.
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYGroupBusinessPtlbuf.ResponseChangeGroupInfo.newBuilder().setRcode(0).build().toByteArray()));
        });
        // Started only after the handler is in place.
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // The current setting, 0, is passed alongside group 6 as the page's starting selection.
        NavActivityUtilsKt.INSTANCE.startGroupSettingWhoCanInvite(fromController.get(), 6L, 0);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(GroupSettingWhoCanInviteActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<GroupSettingWhoCanInviteActivity> controller =
                Robolectric.buildActivity(GroupSettingWhoCanInviteActivity.class, started).setup();
        try {
            GroupSettingWhoCanInviteActivity activity = controller.get();
            RecyclerView options = activity.findViewById(R.id.rvSelect);
            // The option rows are bound only after time passes, so the view holder for position 0
            // stays null until then.
            LongLinkTestServer.waitForAsTimePasses(() -> options.findViewHolderForAdapterPosition(0) != null);
            // the first option is "the owner and admins"
            options.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Advances the main looper by 20 ms so work the click posted runs before the save
            // button is pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.findViewById(R.id.headerView).findViewById(com.dorvinia.squeak.common.R.id.btnEnd).performClick();

            LongLinkTestServer.waitFor(() -> activity.isFinishing());
            // Checked first so a missing request fails here with a clear message rather than as a
            // NullPointerException on the next line.
            assertNotNull(sent.get());
            assertEquals(6L, sent.get().getGroupId());
            // 1 is the value expected after picking the first option, moving the group from 0 to
            // 1.
            assertEquals(1, sent.get().getWhoCanInvite());
            assertEquals("late talks", sent.get().getIntroduce());
            assertTrue(activity.isFinishing());
            // The stored group is read through its field, confirming the saved value was kept
            // locally too.
            assertEquals(1, GroupInfoUtils.INSTANCE.getGroupInfo(6L).whoCanInvite);
        } finally {
            // Runs even when an assertion fails, so the page is always destroyed.
            controller.pause().stop().destroy();
        }
    }
}
