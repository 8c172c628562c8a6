/*
 * Exercises the group member list page against canned server answers. open() stores the group and
 * registers handlers for the group info and member requests. It then starts the proxy and launches
 * the page through the router from a BaseActivity. shown() reads the member names from the
 * IndexableLayout items. openMenu() brings a member's row into view, taps its status button and
 * returns the popup's content. The first test checks the listing and that a reload on resume
 * leaves two entries in the GroupMemberMgr cache; the second drives the owner's admin and remove
 * actions and checks the requests sent.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.squeak.im.im.utils.groupmember.GroupMemberMgr;
import com.dorvinia.squeak.im.im.view.adapter.GroupMemberEntity;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import me.yokeyword.indexablerv.EntityWrapper;
import me.yokeyword.indexablerv.IndexableLayout;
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
 * The group's member list (route im/GroupNumberListActivity): the members from the server (op 24839
 * on 127.0.0.1) are listed: the owner in the header's staff list, the others as member rows. Each
 * resume loads them again; the member cache (GroupMemberMgr) then still holds each member once.
 * The owner manages a member from its row's menu: set as admin (op 24856), remove (op 24844).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNumberListActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Released before the values are written, so each test starts from session storage without
        // leftovers.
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
    public void theMembersAreListed() throws Exception {
        AtomicInteger memberLoads = new AtomicInteger();
        // Group 8 with the owner 2001, named "Me", and one other member, Ada, whose id is 5005.
        ActivityController<GroupNumberListActivity> controller = open(8L, memberLoads, "Ada");
        try {
            IndexableLayout list = controller.get().findViewById(R.id.indexRvFriends);
            LongLinkTestServer.waitForAsTimePasses(() -> shown(list).contains("Ada"));
            // the members are the rows; the owner heads the staff list in the header row
            assertEquals(Arrays.asList("Ada"), shown(list));
            // In GroupInfoUtils for group 8, the owner 2001 is the first admin entry and Ada
            // (5005) is the first ordinary member.
            assertEquals(2001L, GroupInfoUtils.INSTANCE.getAdminNumberList(8L).get(0).getGroupMember().getUserId());
            assertEquals(5005L, GroupInfoUtils.INSTANCE.getMemberNumberList(8L).get(0).getGroupMember().getUserId());

            // back on the page: the members are loaded and posted again, the list is the same
            Object firstPost = GroupMemberMgr.INSTANCE.getGroupWithMembersLiveData(8L).getValue();
            int loads = memberLoads.get();
            controller.pause().resume();
            // Waits for both a new member request and a new posted value; a new request alone
            // could be seen before the reload has posted.
            LongLinkTestServer.waitForAsTimePasses(() -> memberLoads.get() > loads && GroupMemberMgr.INSTANCE.getGroupWithMembersLiveData(8L).getValue() != firstPost);
            assertEquals(loads + 1, memberLoads.get());
            // After the reload the value must still hold two entries, the owner and Ada, not one
            // set per load.
            assertEquals(2, GroupMemberMgr.INSTANCE.getGroupWithMembersLiveData(8L).getValue().getDatas().size());
            // The cache is a private static field read by reflection; get(null) works only because
            // the field is static.
            Field cacheField = GroupMemberMgr.class.getDeclaredField("memoryCacheLocalGroupMember");
            cacheField.setAccessible(true);
            @SuppressWarnings("unchecked")
            LruCache<Long, List<?>> cache = (LruCache<Long, List<?>>) cacheField.get(null);
            // Two entries for group 8 after the second load means each member is cached once.
            assertEquals(2, cache.get(8L).size());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theOwnerSetsAnAdminAndRemovesAMember() throws Exception {
        // The handlers add from the server side while the test thread reads, so both lists are
        // CopyOnWriteArrayList.
        List<ZYGroupBusinessPtlbuf.RequestSetGroupAdmin> adminRequests = new CopyOnWriteArrayList<>();
        List<ZYGroupBusinessPtlbuf.RequestKickOutGroup> kickRequests = new CopyOnWriteArrayList<>();
        LongLinkTestServer.handle("/op/24856", request -> {
            try {
                adminRequests.add(ZYGroupBusinessPtlbuf.RequestSetGroupAdmin.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYGroupBusinessPtlbuf.ResponseSetGroupAdmin.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.handle("/op/24844", request -> {
            try {
                kickRequests.add(ZYGroupBusinessPtlbuf.RequestKickOutGroup.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYGroupBusinessPtlbuf.ResponseKickOutGroup.newBuilder().setRcode(0).build().toByteArray()));
        });
        // Group 31 with Ada (5005) and Bob (5006) besides the owner.
        ActivityController<GroupNumberListActivity> controller = open(31L, new AtomicInteger(), "Ada", "Bob");
        try {
            IndexableLayout list = controller.get().findViewById(R.id.indexRvFriends);
            LongLinkTestServer.waitForAsTimePasses(() -> shown(list).equals(Arrays.asList("Ada", "Bob")));

            // Ada's menu: set as admin -> she leaves the member rows for the staff list
            openMenu(list, "Ada").findViewById(R.id.llAsStaff).performClick();
            LongLinkTestServer.waitForAsTimePasses(() -> shown(list).equals(Collections.singletonList("Bob")));
            assertEquals(1, adminRequests.size());
            // The admin request names Ada's id 5005 alone, with type 1.
            assertEquals(Collections.singletonList(5005L), adminRequests.get(0).getUserIdsList());
            assertEquals(1, adminRequests.get(0).getType());
            // Ada becomes the second admin entry, after the owner at index 0.
            assertEquals(5005L, GroupInfoUtils.INSTANCE.getAdminNumberList(31L).get(1).getGroupMember().getUserId());

            // Bob's menu: remove, confirmed -> he leaves the list
            openMenu(list, "Bob").findViewById(R.id.llRemoveGroup).performClick();
            // Removing asks for confirmation; its positive button is what sends the kick request.
            ShadowDialog.getLatestDialog().findViewById(com.dorvinia.squeak.common.R.id.tvPositive).performClick();
            LongLinkTestServer.waitForAsTimePasses(() -> shown(list).isEmpty());
            assertEquals(1, kickRequests.size());
            assertEquals(31L, kickRequests.get(0).getGroupId());
            // The kick request carries group 31 and only Bob's id 5006.
            assertEquals(Collections.singletonList(5006L), kickRequests.get(0).getKickOutListList());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the member list of a group owned by 2001 whose other members (ids 5005, 5006, ...) have the given names. */
    private static ActivityController<GroupNumberListActivity> open(long groupId, AtomicInteger memberLoads, String... names) throws Exception {
        ZYGroupModelPtlbuf.Group group = ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(groupId).setGroupName("Night owls").setCreatorId(2001L).setStatus(1).build();
        // The group is saved locally and as the stored answer, and the op 24837 handler returns
        // that same answer, so the page sees one group with creator 2001 and role 1 either way.
        GroupInfoUtils.INSTANCE.saveGroupInfo(groupId, group);
        ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder groupAnswer = ZYGroupBusinessPtlbuf.ResponseGroupInfo.newBuilder()
                .setRcode(0).setRole(1).setGroup(group);
        GroupAnswerStore.store(groupAnswer);
        LongLinkTestServer.handle("/op/24837", request -> new MockResponse().setBody(new Buffer().write(
                groupAnswer.build().toByteArray())));
        // The owner comes first with role 1 and timestamp 1. Each named member i gets role 0,
        // timestamp 2 + i and id 5005 + i, so "Ada", "Bob" become 5005 and 5006.
        ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.Builder members = ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.newBuilder()
                .setRcode(0).setIsLastPage(true)
                .addGroupMembers(ZYGroupModelPtlbuf.groupMember.newBuilder().setRole(1).setTimestamp(1L)
                        .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(2001L).setUserId(2001L).setNickname("Me")));
        for (int i = 0; i < names.length; i++) {
            members.addGroupMembers(ZYGroupModelPtlbuf.groupMember.newBuilder().setRole(0).setTimestamp(2L + i)
                    .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(5005L + i).setUserId(5005L + i).setNickname(names[i])));
        }
        // Serialized once, so every member request, including a reload, is answered with the same
        // bytes.
        byte[] answer = members.build().toByteArray();
        LongLinkTestServer.handle("/op/24839", request -> {
            // Counts member requests so the first test can tell that a reload took place.
            memberLoads.incrementAndGet();
            return new MockResponse().setBody(new Buffer().write(answer));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // the group's page passes the user's status in the group (2: a member) and role (1: owner)
        NavActivityUtils.startGroupNumberListActivity(fromController.get(), groupId, 2, 1);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        // The launching activity is destroyed once its recorded Intent has been taken.
        fromController.pause().stop().destroy();
        assertEquals(GroupNumberListActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the returned page is already on
        // screen.
        return Robolectric.buildActivity(GroupNumberListActivity.class, started).setup();
    }

    /** The member rows' names as listed. */
    private static List<String> shown(IndexableLayout list) {
        List<String> shown = new ArrayList<>();
        for (EntityWrapper<?> row : list.getItems()) {
            // Only GroupMemberEntity items count; for group 8 the first test expects ["Ada"] here
            // even though the owner "Me" is also a member.
            if (row.getData() instanceof GroupMemberEntity) {
                shown.add(((GroupMemberEntity) row.getData()).getGroupMember().getNickname());
            }
        }
        return shown;
    }

    /** Taps the management button of the member row named name; returns the menu it opens. */
    private static View openMenu(IndexableLayout list, String name) throws Exception {
        // each row fills the screen: bring the member's row in
        int position = 0;
        // The last item whose name matches wins; if no name matches, position stays 0.
        for (int i = 0; i < list.getItems().size(); i++) {
            Object data = list.getItems().get(i).getData();
            if (data instanceof GroupMemberEntity && name.equals(((GroupMemberEntity) data).getGroupMember().getNickname())) {
                position = i;
            }
        }
        // A scroll does not lay out the row at once, so the poll waits until a child view carrying
        // that name exists.
        list.getRecyclerView().scrollToPosition(position);
        LongLinkTestServer.waitForAsTimePasses(() -> rowOf(list.getRecyclerView(), name) != null);
        // Tapping the row's number_status view is expected to open a popup window holding the
        // management menu.
        rowOf(list.getRecyclerView(), name).findViewById(R.id.number_status).performClick();
        // Idling the main looper lets the popup show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // The application's most recent popup window is taken as the menu of the tapped row.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static View rowOf(RecyclerView rows, String name) {
        // Only attached child views are searched, which is why openMenu scrolls first; the result
        // is null until the row has been laid out.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView nameView = rows.getChildAt(i).findViewById(R.id.number_name);
            if (nameView != null && name.contentEquals(nameView.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }
}
