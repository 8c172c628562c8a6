/*
 * Checks how the group notifications page reacts to pages of notifications posted by its view
 * model. The test opens the page through the router and takes the view model instance the activity
 * uses. It posts FreshStructure values straight into that instance's live data, so no server is
 * involved. After each post the main looper is idled so the observer runs before the default view
 * and the list adapter are inspected.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.viewmodel.GroupInviteManageViewModel;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The group notifications page opened through its route ("im" host): an empty first page shows the
 * default page with its retry button; a page with a join request lists it and hides the default page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteManageActivityTest {

    private Application app;
    private ActivityController<GroupInviteManageActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Released before the values are written, so they go into session storage with nothing
        // left over from an earlier test.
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
        LZRouterNav.getInstance().unregisterModule("im");
        ZySessionDbHelper.release();
    }

    @Test
    public void anEmptyPageShowsTheRetryPageAndARequestIsListed() {
        // Robolectric only records this start; the recorded Intent is used below to build the real
        // activity.
        NavActivityUtils.startGroupInviteManageActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupInviteManageActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(GroupInviteManageActivity.class, started).create().start().resume();
        GroupInviteManageActivity activity = controller.get();
        // A ViewModelProvider scoped to the activity returns the instance the activity already
        // holds, so values set here reach the activity's own observer.
        GroupInviteManageViewModel viewModel = new ViewModelProvider(activity).get(GroupInviteManageViewModel.class);

        // An empty list for page 1: the activity must then show its default view together with its
        // retry button, btnBottom.
        viewModel.getMRequestFriendListLiveData().setValue(
                new GroupInviteManageActivity.FreshStructure<>(Collections.emptyList(), 1, true));
        // LiveData observers are notified on the main looper; idling it delivers the value before
        // the visibility checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.getDefaultView().getVisibility());
        assertEquals(View.VISIBLE, activity.getDefaultView().findViewById(R.id.btnBottom).getVisibility());

        // A single notification (record 11, group 4 "Book club") for the second post.
        ZYGroupModelPtlbuf.groupNotification request = ZYGroupModelPtlbuf.groupNotification.newBuilder()
                .setRecordId(11L).setType(1)
                .setGroup(ZYGroupModelPtlbuf.Group.newBuilder().setGroupId(4L).setGroupName("Book club"))
                .build();
        // Posting page 1 again, now with one item, replaces the empty state: the default view must
        // turn GONE and the list adapter must hold exactly 1 entry.
        viewModel.getMRequestFriendListLiveData().setValue(
                new GroupInviteManageActivity.FreshStructure<>(Collections.singletonList(request), 1, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.getDefaultView().getVisibility());
        // The adapter of rvPartyList is cast to BaseQuickAdapter to read its data list directly
        // rather than counting laid-out rows.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) activity.<RecyclerView>findViewById(R.id.rvPartyList).getAdapter()).getData().size());
    }
}
