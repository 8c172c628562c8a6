/*
 * Opens the room list through the route helper and checks that the captured intent targets
 * GroupRoomListActivity with group id 7. It then feeds the page a two-item list directly through
 * its view model's LiveData instead of any server call. After the main looper drains, it checks
 * the room-count text and binds each row by hand to read the head row's add-room view and the
 * room's title.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.bean.GroupRoom;
import com.dorvinia.squeak.im.im.view.viewmodel.GroupRoomListViewModel;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A group's room list opened through its route ("im" host) shows the page of rooms its view model
 * delivers: the head row for the user's own room, then the group's rooms with their titles.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRoomListActivityTest {

    private Application app;
    private ActivityController<GroupRoomListActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Releasing first drops any session a previous test left open; the next two writes seed
        // user 2001's session.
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
        // Undoes the module registration from setUp before the session is released.
        LZRouterNav.getInstance().unregisterModule("im");
        ZySessionDbHelper.release();
    }

    @Test
    public void aPageOfRoomsIsListedUnderTheHeadRow() {
        NavActivityUtils.startGroupRoomListActivity(app, 7L);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupRoomListActivity.class.getName(), started.getComponent().getClassName());
        // Built only as far as resume; the rows below are bound through bindRow rather than read
        // from a laid-out list.
        controller = Robolectric.buildActivity(GroupRoomListActivity.class, started).create().start().resume();
        GroupRoomListActivity activity = controller.get();
        assertEquals(7L, activity.getGroupId());

        // Rows in adapter order: the head row typed TYPE_MY_ROOM, then a room whose party info
        // carries id 70 and the title checked below.
        GroupRoom head = new GroupRoom();
        head.setItemType(GroupRoom.TYPE_MY_ROOM);
        GroupRoom jazz = new GroupRoom();
        jazz.setPartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo.newBuilder().setPartyId(70L).setName("Jazz night").build());
        List<GroupRoom> rooms = new ArrayList<>();
        rooms.add(head);
        rooms.add(jazz);
        // Setting the LiveData value directly hands the page its data as the view model would;
        // idling the main looper next lets the activity's observer run before the assertions.
        activity.getMainViewModel().getGroupRoomsResult().setValue(
                new GroupRoomListViewModel.FreshStructure<>(rooms, 1, true, Collections.singletonList(70L), 1));
        shadowOf(Looper.getMainLooper()).idle();

        // The count reads 1 Room while the adapter holds two items, the head row and one room.
        assertEquals("1 Room", activity.<TextView>findViewById(R.id.tvRoomCount).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rvRoomList);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(2, adapter.getData().size());
        assertEquals(View.VISIBLE, bindRow(list, 0).findViewById(R.id.iftvAddRoom).getVisibility());
        assertEquals("Jazz night", bindRow(list, 1).<TextView>findViewById(R.id.tvRoomTitle).getText().toString());
    }

    /**
     * Creates and binds a fresh holder for the position, using that position's view type so
     * position 0 gets the head row layout, and returns its view without any layout pass. Raw types
     * are needed because the adapter's holder type is not known here.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bindRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
