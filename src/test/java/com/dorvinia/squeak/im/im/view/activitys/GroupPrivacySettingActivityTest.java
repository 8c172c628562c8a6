package com.dorvinia.squeak.im.im.view.activitys;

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
import com.dorvinia.squeak.im.group.view.activity.GroupInfoSettingActivity;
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
 * The group's privacy (route im/GroupPrivacySettingActivity, opened from the group settings page's
 * group-type row): the owner makes a public group private; the settings page stores it and saves it
 * with the group's info on the server (op 24838 on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPrivacySettingActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        LZRouterNav.getInstance().registerModule("im");
    }

    @After
    public void tearDown() {
        ZySessionDbHelper.release();
    }

    @Test
    public void theOwnerMakesTheGroupPrivate() throws Exception {
        ZYGroupModelPtlbuf.Group group = ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(6L).setGroupName("Night owls").setCreatorId(2001L).setPrivacyStatus(1).setStatus(1).build();
        GroupInfoUtils.INSTANCE.saveGroupInfo(6L, group);
        LongLinkTestServer.handle("/op/24837", request -> new MockResponse().setBody(new Buffer().write(
                ZYGroupBusinessPtlbuf.ResponseGroupInfo.newBuilder().setRcode(0).setRole(1).setGroup(group)
                        .build().toByteArray())));
        // the privacy change is posted on the process's EventBus with no group: the settings pages of
        // other groups that earlier tests opened (their item blocks stay subscribed) save theirs too
        AtomicReference<ZYGroupBusinessPtlbuf.RequestChangeGroupInfo> saved = new AtomicReference<>();
        LongLinkTestServer.handle("/op/24838", request -> {
            try {
                ZYGroupBusinessPtlbuf.RequestChangeGroupInfo change =
                        ZYGroupBusinessPtlbuf.RequestChangeGroupInfo.parseFrom(request.getBody().readByteArray());
                if (change.getGroupId() == 6L) {
                    saved.set(change);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYGroupBusinessPtlbuf.ResponseChangeGroupInfo.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtilsKt.INSTANCE.startGroupInfoSettingActivity(fromController.get(), 6L, 1);
        Intent settingsIntent = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        ActivityController<GroupInfoSettingActivity> settingsController =
                Robolectric.buildActivity(GroupInfoSettingActivity.class, settingsIntent).setup();
        ActivityController<GroupPrivacySettingActivity> controller = null;
        try {
            GroupInfoSettingActivity settings = settingsController.get();
            settings.findViewById(R.id.groupTypeSettingView).performClick();
            Intent started = shadowOf(settings).getNextStartedActivity();
            assertEquals(GroupPrivacySettingActivity.class.getName(), started.getComponent().getClassName());

            controller = Robolectric.buildActivity(GroupPrivacySettingActivity.class, started).setup();
            GroupPrivacySettingActivity activity = controller.get();
            RecyclerView options = activity.findViewById(R.id.rvSelect);
            long end = System.currentTimeMillis() + 20_000;
            while (options.findViewHolderForAdapterPosition(1) == null && System.currentTimeMillis() < end) {
                options.scrollToPosition(1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            // the second option is "private"
            options.findViewHolderForAdapterPosition(1).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.findViewById(R.id.headerView).findViewById(com.dorvinia.squeak.common.R.id.btnEnd).performClick();
            assertTrue(activity.isFinishing());

            LongLinkTestServer.waitFor(() -> saved.get() != null);
            assertNotNull(saved.get());
            assertEquals(6L, saved.get().getGroupId());
            assertEquals(2, saved.get().getPrivacyStatus());
            assertEquals(2, GroupInfoUtils.INSTANCE.getGroupInfo(6L).privacyStatus);
        } finally {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            settingsController.pause().stop().destroy();
        }
    }
}
