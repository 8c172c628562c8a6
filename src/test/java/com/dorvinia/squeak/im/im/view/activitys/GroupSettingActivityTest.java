/*
 * Saves group 6 with a name and description in GroupInfoUtils, opens the settings page through the
 * route helper, and builds the captured intent into a resumed GroupSettingActivity. It then checks
 * which of the owner and number layouts shows and that both GroupSettingItem rows carry the stored
 * texts.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.squeak.im.im.view.widgets.GroupSettingItem;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The group chat's settings entry opens the group's settings page through its route ("im" host);
 * for the owner it is the editable page with the stored group's name and description.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingActivityTest {

    private Application app;
    private ActivityController<GroupSettingActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Releasing first drops any session a previous test left open before user 2001's values
        // are seeded.
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        LZRouterNav.getInstance().registerModule("im");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Undoes setUp's module registration before the session is released.
        LZRouterNav.getInstance().unregisterModule("im");
        ZySessionDbHelper.release();
    }

    @Test
    public void theOwnerGetsTheEditablePageWithTheStoredGroup() {
        // Saved before the page is built; the rows are checked right after resume with no looper
        // idling, so the stored values must be shown by then.
        GroupInfoUtils.INSTANCE.saveGroupInfo(6L, ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(6L).setGroupName("Night owls").setIntroduce("late talks").build());
        // Only records the start; the captured intent is built into the activity below.
        NavActivityUtils.startGroupSettingActivity(app, 6L, 1, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupSettingActivity.class.getName(), started.getComponent().getClassName());

        controller = Robolectric.buildActivity(GroupSettingActivity.class, started).create().start().resume();
        GroupSettingActivity activity = controller.get();
        // One layout replaces the other: with these start arguments the owner layout shows and the
        // number layout is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_owner_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.group_number_layout).getVisibility());
        assertEquals("Night owls", activity.<GroupSettingItem>findViewById(R.id.groupNameGroupSettingItem).getDesc());
        assertEquals("late talks", activity.<GroupSettingItem>findViewById(R.id.groupDescGroupSettingItem).getDesc());
    }
}
