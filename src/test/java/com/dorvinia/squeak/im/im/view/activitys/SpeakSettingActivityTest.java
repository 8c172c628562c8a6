/*
 * Checks that the group's speak-limit page lists the limits served for op 24867, and that picking
 * one and pressing the header's end button sends op 24838 with that limit. The group's local info
 * is saved first with a 0/0 limit. Both handlers are registered and the proxy is started before
 * the page opens, and the page is built from the intent its route records. The handler captures
 * the change request on the server side, and the test reads it back once the page is finishing.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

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
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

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
 * Who may speak how often (route im/SpeakSettingActivity): the page lists the server's limits
 * (op 24867 on 127.0.0.1); the owner picks another and it is saved with the group's info (op 24838).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakSettingActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Release runs both here and in tear-down, around the session values written below for
        // user 2001.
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
    public void theOwnerPicksAnotherLimit() throws Exception {
        // Group 6 starts with interval 0 and frequency 0, the same as the served "No limit" entry
        // at row 0, so picking row 1 is a real change.
        GroupInfoUtils.INSTANCE.saveGroupInfo(6L, ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(6L).setGroupName("Night owls")
                .setFreqLimit(ZYGroupModelPtlbuf.GroupMsgFreqLimit.newBuilder().setInterval(0).setFrequency(0)).build());
        LongLinkTestServer.handle("/op/24867", request -> new MockResponse().setBody(new Buffer().write(
                ZYGroupBusinessPtlbuf.ResponseGetMsgFreqLimit.newBuilder().setRcode(0)
                        .addFreqLimits(ZYGroupModelPtlbuf.GroupMsgFreqLimit.newBuilder().setInterval(0).setFrequency(0).setTitle("No limit"))
                        .addFreqLimits(ZYGroupModelPtlbuf.GroupMsgFreqLimit.newBuilder().setInterval(60).setFrequency(1).setTitle("Once a minute"))
                        .build().toByteArray())));
        // The AtomicReference lets the handler, which may run off the test thread, hand the parsed
        // request back to the test. It also gives the lambda a final holder to write into.
        AtomicReference<ZYGroupBusinessPtlbuf.RequestChangeGroupInfo> saved = new AtomicReference<>();
        LongLinkTestServer.handle("/op/24838", request -> {
            try {
                saved.set(ZYGroupBusinessPtlbuf.RequestChangeGroupInfo.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                // A parse failure is rethrown unchecked because the handler lambda cannot throw a
                // checked exception. saved then stays null, so the assert below fails.
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYGroupBusinessPtlbuf.ResponseChangeGroupInfo.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startSpeakSettingActivity(fromController.get(), 6L, 1);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(SpeakSettingActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SpeakSettingActivity> controller = Robolectric.buildActivity(SpeakSettingActivity.class, started).setup();
        try {
            SpeakSettingActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.rvList);
            long end = System.currentTimeMillis() + 20_000;
            // Polls until both served limits are in the adapter and row 1 has a view holder. Each
            // round scrolls to row 1 and idles 20 ms of looper time plus 20 ms of real time. After
            // 20 s the loop gives up, and a missing holder then fails at the click with a null
            // pointer.
            while ((list.getAdapter().getItemCount() < 2 || list.findViewHolderForAdapterPosition(1) == null)
                    && System.currentTimeMillis() < end) {
                list.scrollToPosition(1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            // Row 1 is "Once a minute", interval 60 and frequency 1, which the saved request must
            // carry.
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clContent).performClick();
            // Idling lets the pick settle before the header's end button sends the change.
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.commonHeader).findViewById(com.dorvinia.squeak.common.R.id.btnEnd).performClick();

            // Waiting for isFinishing gives the change request time to reach the handler before
            // saved is read.
            LongLinkTestServer.waitFor(() -> activity.isFinishing());
            assertNotNull(saved.get());
            assertEquals(6L, saved.get().getGroupId());
            assertEquals(60, saved.get().getFreqLimit().getInterval());
            assertEquals(1, saved.get().getFreqLimit().getFrequency());
            assertTrue(activity.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
