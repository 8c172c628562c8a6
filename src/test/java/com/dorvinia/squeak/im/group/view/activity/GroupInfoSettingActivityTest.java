/*
 * Builds a group answer in which group 9 was created by 3003 and the signed-in account 2001 has
 * role 0. The answer is stored in GroupAnswerStore and served for the info op, while a second
 * handler decodes the quit request and answers rcode 0. After startProxy, a throwaway BaseActivity
 * launches the settings page for group 9. The test waits for the fetched name, taps leave,
 * confirms in the dialog and waits for the page to finish. The captured quit request must name
 * group 9.
 */
package com.dorvinia.squeak.im.group.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtilsKt;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.squeak.im.im.view.activitys.GroupAnswerStore;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The group settings page (route im/GroupInfoSettingActivity): it shows the group from the server
 * (op 24837 on 127.0.0.1), and a member who confirms leaving quits the group (op 24842); the page
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoSettingActivityTest {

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
    public void aMemberLeavesTheGroup() throws Exception {
        // The creator is 3003, not the session account 2001.
        ZYGroupModelPtlbuf.Group group = ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(9L).setGroupName("Early birds").setCreatorId(3003L).setStatus(1).build();
        ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder answer = ZYGroupBusinessPtlbuf.ResponseGroupInfo.newBuilder()
                .setRcode(0).setRole(0).setUserStatus(2).setGroup(group);
        GroupAnswerStore.store(answer);
        LongLinkTestServer.handle("/op/24837", request -> new MockResponse().setBody(new Buffer().write(
                answer.build().toByteArray())));
        // quit stays null unless the leave op reaches the server, which the check after the wait
        // relies on.
        AtomicReference<ZYGroupBusinessPtlbuf.RequestQuitGroup> quit = new AtomicReference<>();
        LongLinkTestServer.handle("/op/24842", request -> {
            try {
                quit.set(ZYGroupBusinessPtlbuf.RequestQuitGroup.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYGroupBusinessPtlbuf.ResponseQuitGroup.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // Group 9 is opened with a final argument of 0; Robolectric only records the start, so the
        // page is built from the captured intent.
        NavActivityUtilsKt.INSTANCE.startGroupInfoSettingActivity(fromController.get(), 9L, 0);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(GroupInfoSettingActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<GroupInfoSettingActivity> controller = Robolectric.buildActivity(GroupInfoSettingActivity.class, started).setup();
        try {
            GroupInfoSettingActivity activity = controller.get();
            TextView name = activity.findViewById(R.id.tvGroupName);
            // The name is asserted only after it has changed to the fetched value.
            LongLinkTestServer.waitForAsTimePasses(() -> "Early birds".contentEquals(name.getText()));
            assertEquals("Early birds", name.getText().toString());

            activity.findViewById(R.id.btnLeave).performClick();
            // The dialog is read straight after the click with no looper idle, so the leave prompt
            // must be shown by the click itself.
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(com.dorvinia.squeak.common.R.id.tvPositive).performClick();
            // The page finishing is the signal the test waits on before checking the captured
            // request.
            LongLinkTestServer.waitFor(() -> activity.isFinishing());
            assertNotNull(quit.get());
            assertEquals(9L, quit.get().getGroupId());
            assertTrue(activity.isFinishing());
        } finally {
            // The page is torn down even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }
}
