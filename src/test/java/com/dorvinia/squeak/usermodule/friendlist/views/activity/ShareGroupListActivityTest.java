/*
 * Shares group 7007 into another group. The share sheet loads six joined groups from op 24852 and
 * shows a "more" row that starts the group list page. There the first group is picked and Share
 * sends op 24853, which the local server records. Waits are written as conditions handed to
 * LongLinkTestServer.waitForAsTimePasses. The test ends by checking that the page finished itself
 * after sharing.
 */
package com.dorvinia.squeak.usermodule.friendlist.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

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
 * Sharing a group into another group: the group share sheet (the share service's liveGroupShare)
 * lists my groups (op 24852); with more than five its "more" entry opens the group list page (route
 * user/ShareGroupList), where a picked group gets the share (op 24853 on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareGroupListActivityTest {

    @After
    public void tearDown() {
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void aGroupPickedOnThePageGetsTheGroup() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList.Builder groups =
                ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList.newBuilder().setRcode(0).setIsLastPage(true);
        // Six groups, ids 8001 to 8006, all of which the page later lists.
        for (long id = 8001L; id <= 8006L; id++) {
            groups.addGroups(ZYGroupModelPtlbuf.Group.newBuilder().setGroupId(id).setGroupName("Group" + id));
        }
        LongLinkTestServer.handle("/op/24852", request -> new MockResponse().setBody(new Buffer().write(
                groups.build().toByteArray())));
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
        ActivityController<ShareGroupListActivity> controller = null;
        try {
            ModuleServiceUtil.ShareService.module.liveGroupShare(sheetHost.get(), 7007L);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView row = dialog.findViewById(com.dorvinia.squeak.common.R.id.rvFriendMKList);
            BaseQuickAdapter<?, ?> rowAdapter = (BaseQuickAdapter<?, ?>) row.getAdapter();
            // A lambda may only capture effectively final locals, so the index found inside the
            // condition is kept in an AtomicInteger; -1 means not found yet.
            AtomicInteger more = new AtomicInteger(-1);
            // The condition scans every row for group id -100, the sheet's "more" entry, and holds
            // true once one is seen. Every row is cast to a Group, so a row of another type would
            // throw.
            LongLinkTestServer.waitForAsTimePasses(() -> {
                List<?> rows = rowAdapter.getData();
                for (int i = 0; i < rows.size(); i++) {
                    if (((ZYGroupModelPtlbuf.Group) rows.get(i)).getGroupId() == -100L) {
                        more.set(i);
                    }
                }
                return more.get() >= 0;
            });
            // Fails if the wait ended without finding the entry.
            assertTrue(more.get() >= 0);
            // Specs of 0 measure at an unspecified size; the 4000 by 400 layout lets the row bind
            // view holders up to the "more" entry.
            row.measure(0, 0);
            row.layout(0, 0, 4000, 400);
            // the sheet drops a tap within 1000 ms of the last one (an earlier test's)
            Thread.sleep(1000);
            row.findViewHolderForAdapterPosition(more.get()).itemView
                    .findViewById(com.dorvinia.squeak.common.R.id.item).performClick();
            // The sheet starts the page from the host activity, so its intent is taken from the
            // host's shadow.
            Intent started = shadowOf(sheetHost.get()).getNextStartedActivity();
            assertEquals(ShareGroupListActivity.class.getName(), started.getComponent().getClassName());

            controller = Robolectric.buildActivity(ShareGroupListActivity.class, started).setup();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = controller.get().findViewById(R.id.rvFriendList);
            // The page lists six rows, matching the six groups the server returned.
            assertEquals(6, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            // Position 0 is group 8001, the group that should receive the share.
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // a second tap within 600 ms of the sheet's is taken as a double tap
            Thread.sleep(700);
            controller.get().findViewById(R.id.tvShare).performClick();

            // The share request arrives on the server's thread; the condition turns true once the
            // handler has stored it.
            LongLinkTestServer.waitForAsTimePasses(() -> shared.get() != null);
            assertTrue(shared.get() != null);
            assertEquals(8001L, shared.get().getToGroupId());
            assertEquals(7007L, shared.get().getGroupId());
            // The page finishes itself once the share goes through.
            assertTrue(controller.get().isFinishing());
        } finally {
            // The page is only destroyed if it was built; the host goes last.
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            sheetHost.pause().stop().destroy();
        }
    }
}
