/*
 * Feeds PromptUtil a prompt whose action carries a join-group route, checks that the started
 * intent targets JoinGroupTransitionActivity with group id 9, and builds that intent into a
 * resumed activity. It then posts a group-info result with no group into the activity's
 * GroupTopViewModel. Finally it checks that the content layout is hidden while the error root and
 * the default view show.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.applike.CommonAppLike;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.block.groupchatlist.GroupTopViewModel;
import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A join-group invitation (action scheme user/joinGroupRequest) opens the joining page for that
 * group; when the group's info cannot be fetched the page swaps its content for the error view.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupTransitionActivityTest {

    private Application app;
    private ActivityController<JoinGroupTransitionActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Releasing first drops any session a previous test left open before user 2001's values
        // are seeded.
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        // Runs the common module's start-up before any prompt is parsed.
        new CommonAppLike().onCreate();
        LZRouterNav.getInstance().registerModule("im");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LZRouterNav.getInstance().unregisterModule("im");
        ZySessionDbHelper.release();
    }

    @Test
    public void anInvitationOpensTheJoinPageWhichShowsTheErrorViewWhenTheGroupCannotBeRead() throws Exception {
        // The route is nested as strings twice: extraData is a JSON string inside the route, and
        // the route itself is a JSON string under the prompt action's action key.
        JSONObject route = new JSONObject()
                .put("scheme", "user/joinGroupRequest")
                .put("extraData", new JSONObject().put("groupId", "9").put("inviteUserId", "3").toString());
        PromptUtil.getInstance().parsePrompt(ZYBasicModelPtlbuf.prompt.newBuilder().setType(3)
                .setAction(new JSONObject().put("action", route.toString()).toString()).build(), app);
        // Drains the main looper so any start queued by the prompt handling has happened before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(JoinGroupTransitionActivity.class.getName(), started.getComponent().getClassName());
        // The group id, sent as the string 9, arrives as a long extra.
        assertEquals(9L, started.getLongExtra("KEY_GROUP_ID", 0));

        controller = Robolectric.buildActivity(JoinGroupTransitionActivity.class, started).create().start().resume();
        JoinGroupTransitionActivity activity = controller.get();
        // A ViewModelProvider on the activity returns the instance cached for it, so when the page
        // holds that same instance this value reaches its observers; a null group is the case of a
        // group that cannot be read.
        new ViewModelProvider(activity).get(GroupTopViewModel.class).getGroupInfoData()
                .setValue(new GroupTopViewModel.GroupInfoData(null, -1, false, -1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.clContentLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_errorRoot).getVisibility());
        assertEquals(View.VISIBLE, activity.getDefaultView().getVisibility());
    }
}
