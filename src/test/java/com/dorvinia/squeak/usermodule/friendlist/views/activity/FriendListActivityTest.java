/*
 * Shares group 7007 into a friend's conversation in two stages. First, the share sheet, shown as a
 * dialog over a plain host activity, loads five friends from op 21267 and adds a "more" row whose
 * tap starts the friend list page. Second, on that page the first friend is picked and Share sends
 * op 24853, which the local server records. The test walks that path with real clicks, idling the
 * main looper between steps and polling against deadlines wherever a server reply is awaited.
 */
package com.dorvinia.squeak.usermodule.friendlist.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing a group into a friend's conversation: the group share sheet (the share service's
 * liveGroupShare) lists the friends (op 21267); its "more" entry opens the friend list page
 * (route user/FriendList), where a tapped friend is picked and shared with the group (op 24853 on
 * 127.0.0.1). The host, live, user, record and share modules' services are the ones the app's
 * start registered.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {

    @After
    public void tearDown() {
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void aFriendPickedOnThePageGetsTheGroup() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        // Five friends, ids 5001 to 5005, named "Friend" plus the id. The handler captures the
        // builder and builds it again on each request.
        ZYUserBusinessPtlbuf.ResponseMyFriendList.Builder friends =
                ZYUserBusinessPtlbuf.ResponseMyFriendList.newBuilder().setRcode(0).setIsLastPage(true);
        for (long id = 5001L; id <= 5005L; id++) {
            friends.addUsers(ZYComuserModelPtlbuf.user.newBuilder().setId(id).setUserId(id).setNickname("Friend" + id));
        }
        LongLinkTestServer.handle("/op/21267", request -> new MockResponse().setBody(new Buffer().write(
                friends.build().toByteArray())));
        // Holds the whole share request, so both the target user and the group id can be checked.
        AtomicReference<ZYGroupBusinessPtlbuf.RequestShareGroup> shared = new AtomicReference<>();
        LongLinkTestServer.handle("/op/24853", request -> {
            try {
                shared.set(ZYGroupBusinessPtlbuf.RequestShareGroup.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYGroupBusinessPtlbuf.ResponseShareGroup.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> sheetHost = Robolectric.buildActivity(BaseActivity.class).setup();
        // Stays null until the friend list page is built, so the finally block destroys it only if
        // it exists.
        ActivityController<FriendListActivity> controller = null;
        try {
            // 7007 is the group being shared; it has to pass through the sheet and the page's
            // intent to reach the share request.
            ModuleServiceUtil.ShareService.module.liveGroupShare(sheetHost.get(), 7007L);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView row = dialog.findViewById(com.dorvinia.squeak.common.R.id.rvFriendList);
            BaseQuickAdapter<?, ?> rowAdapter = (BaseQuickAdapter<?, ?>) row.getAdapter();
            int more = -1;
            long end = System.currentTimeMillis() + 20_000;
            // Looks for the sheet's "more" entry, the row whose user id is -100, polling for up to
            // 20 seconds. Every row is cast to a user message, so a row of any other type would
            // throw.
            while (more < 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
                List<?> rows = rowAdapter.getData();
                for (int i = 0; i < rows.size(); i++) {
                    if (((ZYComuserModelPtlbuf.user) rows.get(i)).getUserId() == -100L) {
                        more = i;
                    }
                }
            }
            assertTrue(more >= 0);
            // Measure specs of 0 mean an unspecified size. Laying the row out in a 4000 by 400 box
            // gives it room to bind view holders up to the "more" entry, which
            // findViewHolderForAdapterPosition needs.
            row.measure(0, 0);
            row.layout(0, 0, 4000, 400);
            // the sheet drops a tap within 1000 ms of the last one (an earlier test's)
            Thread.sleep(1000);
            row.findViewHolderForAdapterPosition(more).itemView
                    .findViewById(com.dorvinia.squeak.common.R.id.item).performClick();
            // The sheet starts the page from its host activity, so the intent is read from the
            // host's shadow.
            Intent started = shadowOf(sheetHost.get()).getNextStartedActivity();
            assertEquals(FriendListActivity.class.getName(), started.getComponent().getClassName());

            controller = Robolectric.buildActivity(FriendListActivity.class, started).setup();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = controller.get().findViewById(R.id.rvFriendList);
            list.measure(0, 0);
            // A height of 4000 leaves room for every friend row, so position 0 is bound; that row
            // is friend 5001.
            list.layout(0, 0, 1080, 4000);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // a second tap within 600 ms of the sheet's is taken as a double tap
            Thread.sleep(700);
            View share = controller.get().findViewById(R.id.tvShare);
            share.performClick();

            end = System.currentTimeMillis() + 20_000;
            while (shared.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            assertTrue(shared.get() != null);
            // 5001 comes from the tapped row and 7007 from the liveGroupShare call, so both values
            // reached the request.
            assertEquals(5001L, shared.get().getToUserId());
            assertEquals(7007L, shared.get().getGroupId());
        } finally {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            // The host goes last, after the page it launched.
            sheetHost.pause().stop().destroy();
        }
    }
}
