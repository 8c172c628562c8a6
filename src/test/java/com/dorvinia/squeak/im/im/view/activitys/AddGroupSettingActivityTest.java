/*
 * Checks that the join-approval page switches group 6 from needCertification 2 to 1 and saves it
 * on the server. The test stores the group locally and registers a handler for op 24838 that
 * decodes and keeps the change request. It then opens the page through its route from a throwaway
 * BaseActivity. It taps the consent row and then the header's end button, and waits until the page
 * finishes. Last, it checks the captured request. Each test seeds the session in setUp and
 * releases it in tearDown.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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
 * The group's join approval (route im/AddGroupSettingActivity): a group anyone may join is switched
 * to "needs the owner's consent" and saved on the server (op 24838 on 127.0.0.1); the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AddGroupSettingActivityTest {

    @Before
    public void setUp() {
        // Hands Robolectric's application to the platform ApplicationContext before any session
        // helper below is used.
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Drops any session an earlier test in this JVM left open before new values are seeded.
        ZySessionDbHelper.release();
        // Seeds the config storage for 2001 and records 2001 in the devices session, so both refer
        // to the same id.
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        // Registers the im module with the router, so NavActivityUtils can resolve the group pages
        // by route.
        LZRouterNav.getInstance().registerModule("im");
    }

    @After
    public void tearDown() {
        // Releasing again keeps this test's seeded session from reaching the next test.
        ZySessionDbHelper.release();
    }

    @Test
    public void joiningIsSwitchedToNeedTheOwnersConsent() throws Exception {
        // The page starts from needCertification 2; after the consent row is tapped, the request
        // must carry 1.
        GroupInfoUtils.INSTANCE.saveGroupInfo(6L, ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(6L).setGroupName("Night owls").setNeedCertification(2).build());
        AtomicReference<ZYGroupBusinessPtlbuf.RequestChangeGroupInfo> saved = new AtomicReference<>();
        // Keeps the decoded request in an AtomicReference for the test thread to read once waitFor
        // returns.
        LongLinkTestServer.handle("/op/24838", request -> {
            try {
                saved.set(ZYGroupBusinessPtlbuf.RequestChangeGroupInfo.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                // A body that does not parse is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYGroupBusinessPtlbuf.ResponseChangeGroupInfo.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        // The route is fired from a throwaway activity so the exact intent it builds, extras
        // included, can be replayed into the real page.
        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startAddGroupSettingActivity(fromController.get(), 6L, 1);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(AddGroupSettingActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AddGroupSettingActivity> controller = Robolectric.buildActivity(AddGroupSettingActivity.class, started).setup();
        try {
            AddGroupSettingActivity activity = controller.get();
            // The choice is only picked here; the header's end button is what sends it.
            activity.findViewById(R.id.rlNeedToAgree).performClick();
            activity.findViewById(R.id.commonHeader).findViewById(com.dorvinia.squeak.common.R.id.btnEnd).performClick();

            // The page closes only after the save, so its finishing is the signal that the request
            // has been captured.
            LongLinkTestServer.waitFor(() -> activity.isFinishing());
            assertEquals(6L, saved.get().getGroupId());
            assertEquals(1, saved.get().getNeedCertification());
            assertTrue(activity.isFinishing());
        } finally {
            // Runs even when an assertion fails, so a broken test still tears the page down.
            controller.pause().stop().destroy();
        }
    }
}
