package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.squeak.im.im.view.adapter.GroupMemberEntity;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

/**
 * The group's member list (route im/GroupNumberListActivity): the members from the server (op 24839
 * on 127.0.0.1) are listed: the owner in the header's staff list, the others as member rows.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNumberListActivityTest {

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
    public void theMembersAreListed() throws Exception {
        ZYGroupModelPtlbuf.Group group = ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(8L).setGroupName("Night owls").setCreatorId(2001L).setStatus(1).build();
        GroupInfoUtils.INSTANCE.saveGroupInfo(8L, group);
        LongLinkTestServer.handle("/op/24837", request -> new MockResponse().setBody(new Buffer().write(
                ZYGroupBusinessPtlbuf.ResponseGroupInfo.newBuilder().setRcode(0).setRole(1).setGroup(group)
                        .build().toByteArray())));
        LongLinkTestServer.handle("/op/24839", request -> new MockResponse().setBody(new Buffer().write(
                ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.newBuilder().setRcode(0).setIsLastPage(true)
                        .addGroupMembers(ZYGroupModelPtlbuf.groupMember.newBuilder().setRole(1).setTimestamp(1L)
                                .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(2001L).setUserId(2001L).setNickname("Me")))
                        .addGroupMembers(ZYGroupModelPtlbuf.groupMember.newBuilder().setRole(0).setTimestamp(2L)
                                .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(5005L).setUserId(5005L).setNickname("Ada")))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // the group's page passes the user's status in the group (2: a member) and role (1: owner)
        NavActivityUtils.startGroupNumberListActivity(fromController.get(), 8L, 2, 1);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(GroupNumberListActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<GroupNumberListActivity> controller = Robolectric.buildActivity(GroupNumberListActivity.class, started).setup();
        try {
            IndexableLayout list = controller.get().findViewById(R.id.indexRvFriends);
            List<String> shown = new ArrayList<>();
            long end = System.currentTimeMillis() + 20_000;
            while (!shown.contains("Ada") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
                shown.clear();
                for (EntityWrapper<?> row : list.getItems()) {
                    if (row.getData() instanceof GroupMemberEntity) {
                        shown.add(((GroupMemberEntity) row.getData()).getGroupMember().getNickname());
                    }
                }
            }
            // the members are the rows; the owner heads the staff list in the header row
            assertEquals(Arrays.asList("Ada"), shown);
            assertEquals(2001L, GroupInfoUtils.INSTANCE.getAdminNumberList(8L).get(0).getGroupMember().getUserId());
            assertEquals(5005L, GroupInfoUtils.INSTANCE.getMemberNumberList(8L).get(0).getGroupMember().getUserId());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
