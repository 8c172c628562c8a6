/*
 * Opens a given user's group list and checks both the request and the result. The local server's
 * handler records which user id op 24852 asked for and answers with one group, "Chess club". The
 * test waits until the page's list shows that group. The user id 3003 is handed to the navigation
 * helper, so a match on the server side shows it travelled through the intent into the request.
 */
package com.dorvinia.squeak.usermodule.friendlist.views.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A user's groups (route user/UserCenterGroupList, from the contacts page): the groups the user
 * joined are asked for that user (op 24852 on 127.0.0.1) and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterGroupListActivityTest {

    @Test
    public void theUsersGroupsAreListed() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // Starts at 0 and stays 0 if the page never sends op 24852, which the check for 3003 then
        // catches.
        AtomicLong askedFor = new AtomicLong();
        LongLinkTestServer.handle("/op/24852", request -> {
            try {
                askedFor.set(ZYGroupBusinessPtlbuf.RequestQueryUserJoinGroupList.parseFrom(request.getBody().readByteArray()).getUserId());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList.newBuilder()
                    .setRcode(0).setIsLastPage(true)
                    .addGroups(ZYGroupModelPtlbuf.Group.newBuilder().setGroupId(8L).setGroupName("Chess club"))
                    .build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // The launcher only records the intent. The intent is read back, checked and used to build
        // the page, with the user id 3003 as its argument.
        NavActivityUtils.startUserCenterGroupListActivity(fromController.get(), 3003L);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(UserCenterGroupListActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<UserCenterGroupListActivity> controller = Robolectric.buildActivity(UserCenterGroupListActivity.class, started).setup();
        try {
            RecyclerView list = controller.get().findViewById(R.id.rvGroupList);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            long end = System.currentTimeMillis() + 20_000;
            // The list starts empty and fills only after the reply is handled on the main looper.
            // Each round runs queued main-looper work and sleeps 20 ms, for up to 20 seconds.
            while (adapter.getData().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(3003L, askedFor.get());
            // Adapter rows are the Group messages from the reply, so the first one is cast to
            // Group and read directly.
            assertEquals("Chess club", ((ZYGroupModelPtlbuf.Group) adapter.getData().get(0)).getGroupName());
        } finally {
            // Destroyed even when an assertion fails, so the page does not outlive the test.
            controller.pause().stop().destroy();
        }
    }
}
