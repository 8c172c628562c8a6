/*
 * Unblocks a user through the blocked-list page. The local server lists two blocked users for op
 * 22017 and records the user id sent with op 22019. The test opens the page through the navigation
 * helper and waits for both rows. It then taps Unblock on the first row, confirms the dialog and
 * waits for the list to shrink to the remaining user.
 */
package com.dorvinia.squeak.usermodule.friendlist.views.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicLong;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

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
 * The blocked list (route user/BlockedList, opened from the settings) lists the blocked users
 * (op 22017); unblocking one, confirmed in the dialog, asks the server on 127.0.0.1 (op 22019)
 * and takes the row off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockedListActivityTest {

    @After
    public void tearDown() {
    }

    @Test
    public void anUnblockedUserLeavesTheList() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        LongLinkTestServer.handle("/op/22017", request -> new MockResponse().setBody(new Buffer().write(
                ZYIMBusinessPtlbuf.ResponseGetBlacklist.newBuilder().setRcode(0).setIsLastPage(true)
                        .addUsers(ZYIMModelPtlbuf.blacklistUser.newBuilder().setUserId(7L).setName("seven"))
                        .addUsers(ZYIMModelPtlbuf.blacklistUser.newBuilder().setUserId(8L).setName("eight"))
                        .build().toByteArray())));
        // Starts at 0, so if no unblock request arrives the check for 7 fails.
        AtomicLong unblocked = new AtomicLong();
        LongLinkTestServer.handle("/op/22019", request -> {
            try {
                unblocked.set(ZYIMBusinessPtlbuf.RequestRemoveBlacklist.parseFrom(request.getBody().readByteArray()).getUserId());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYIMBusinessPtlbuf.ResponseRemoveBlacklist.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startBlockedListActivity(fromController.get());
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(BlockedListActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<BlockedListActivity> controller = Robolectric.buildActivity(BlockedListActivity.class, started).setup();
        try {
            RecyclerView list = controller.get().findViewById(R.id.rvList);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            long end = System.currentTimeMillis() + 20_000;
            // The reply arrives on another thread, so the loop idles the main looper and sleeps
            // until the adapter holds two rows or 20 seconds pass.
            while (adapter.getData().size() < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(2, adapter.getData().size());
            // Robolectric does not lay out views by itself. Measuring the list at 1080 wide and up
            // to 1920 high, then laying it out, binds view holders; without them
            // findViewHolderForAdapterPosition would return null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            // Row 0 is user 7. Its Unblock button opens a confirm dialog, which is shown once the
            // main looper idles.
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvUnblock).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog confirm = ShadowDialog.getLatestDialog();
            // The OK button's id comes from the base module's resources, not this module's.
            confirm.findViewById(com.dorvinia.squeak.base.R.id.dialog_ok).performClick();

            end = System.currentTimeMillis() + 20_000;
            // Waits for exactly one row, the list's state after the server accepts the unblock.
            while (adapter.getData().size() != 1 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(7L, unblocked.get());
            assertEquals(1, adapter.getData().size());
            // The adapter holds the blacklistUser messages themselves, so the remaining row is
            // cast straight to that type and must be user 8.
            assertEquals(8L, ((ZYIMModelPtlbuf.blacklistUser) adapter.getData().get(0)).getUserId());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
