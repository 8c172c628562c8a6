/*
 * Builds one ResponseGroupInfo in which account 2001 created group 12 and has role 1. It hands
 * that answer both to GroupAnswerStore and to a LongLinkTestServer handler, then starts the proxy.
 * The settings page is launched from a throwaway BaseActivity. Once its title-bar edit icon is
 * visible, the test taps it and builds the edit page from the captured intent. It checks the name
 * and introduction, then taps the introduction to capture the editor's intent. In the finally
 * block the edit page, if built, is torn down before the settings page.
 */
package com.dorvinia.squeak.im.group.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtilsKt;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.activitys.GroupAnswerStore;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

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
 * The group's edit page, opened by the owner from the group settings page's title bar (route
 * im/GroupInfoSettingActivity; the group and the owner's role from op 24837 on 127.0.0.1): it shows
 * the group's name and introduction, and a tap on the introduction opens its editor.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoEditActivityTest {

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
    public void theOwnerOpensTheEditPageFromTheSettings() throws Exception {
        // The creator id 2001 matches the account set up for the session, making the signed-in
        // user the group's creator.
        ZYGroupModelPtlbuf.Group group = ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(12L).setGroupName("Tea club").setIntroduce("green and black")
                .setCreatorId(2001L).setStatus(1).build();
        ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder answer = ZYGroupBusinessPtlbuf.ResponseGroupInfo.newBuilder()
                .setRcode(0).setRole(1).setUserStatus(2).setGroup(group);
        // The same builder is stored and served, so both sources carry identical group data.
        GroupAnswerStore.store(answer);
        // The handler builds a fresh message from the builder on every request.
        LongLinkTestServer.handle("/op/24837", request -> new MockResponse().setBody(new Buffer().write(
                answer.build().toByteArray())));
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtilsKt.INSTANCE.startGroupInfoSettingActivity(fromController.get(), 12L, 1);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();

        ActivityController<GroupInfoSettingActivity> settings = Robolectric.buildActivity(GroupInfoSettingActivity.class, started).setup();
        ActivityController<GroupInfoEditActivity> controller = null;
        try {
            View edit = settings.get().findViewById(com.dorvinia.squeak.common.R.id.common_title_sec_right_icon);
            // The icon is tapped only after it turns visible, so the settings page has had time to
            // apply the group answer.
            LongLinkTestServer.waitFor(() -> edit.getVisibility() == View.VISIBLE);
            edit.performClick();
            Intent editIntent = shadowOf(settings.get()).getNextStartedActivity();
            assertEquals(GroupInfoEditActivity.class.getName(), editIntent.getComponent().getClassName());

            controller = Robolectric.buildActivity(GroupInfoEditActivity.class, editIntent).setup();
            GroupInfoEditActivity activity = controller.get();
            assertEquals("Tea club", activity.<TextView>findViewById(R.id.tvGroupName).getText().toString());
            assertEquals("green and black", activity.<TextView>findViewById(R.id.tvGroupDesc).getText().toString());

            activity.findViewById(R.id.tvGroupDesc).performClick();
            // The looper is idled in case the click posts its navigation before the started intent
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent descIntent = shadowOf(activity).getNextStartedActivity();
            assertEquals(GroupDescEditActivity.class.getName(), descIntent.getComponent().getClassName());
            // The editor must get group id 12 under KEY_GROUP_ID; the 0 default makes a missing
            // extra fail the check.
            assertEquals(12L, descIntent.getLongExtra("KEY_GROUP_ID", 0L));
        } finally {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            // Runs even when an assertion fails, so neither page outlives the test.
            settings.pause().stop().destroy();
        }
    }
}
