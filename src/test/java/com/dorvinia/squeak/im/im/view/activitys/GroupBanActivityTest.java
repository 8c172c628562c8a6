/*
 * Checks the group-wide mute page for group 6. The page loads the group from op 24837, which
 * answers role 1 and not banned. The owner's switch then sends a mute request to op 24868. Both
 * handlers are registered before the proxy starts. The page is opened through its route from a
 * throwaway BaseActivity. The test waits until the info has been asked for and the switch has a
 * listener, then clicks the switch and checks the captured ban request. Each test seeds the
 * session in setUp and releases it in tearDown.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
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
 * The group-wide mute page (route im/GroupBanActivity): it shows the group's mute state from the
 * server (op 24837 on 127.0.0.1), and the owner's switch mutes the whole group (op 24868).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBanActivityTest {

    @Before
    public void setUp() {
        // Points the platform context at Robolectric's application before any session call.
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Releases any session from an earlier test in this JVM before seeding this one.
        ZySessionDbHelper.release();
        // Seeds the config storage for 2001 and records 2001 in the devices session.
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        // Lets the router resolve the im routes used below.
        LZRouterNav.getInstance().registerModule("im");
    }

    @After
    public void tearDown() {
        // Released so the session does not outlive this test.
        ZySessionDbHelper.release();
    }

    @Test
    public void theOwnerMutesTheWholeGroup() throws Exception {
        // Set by the server thread when the page asks for the group; the test reads it inside
        // waitFor.
        AtomicBoolean infoAsked = new AtomicBoolean();
        LongLinkTestServer.handle("/op/24837", request -> {
            infoAsked.set(true);
            // Role 1 with isBanned false makes the switch start unchecked, so a single click turns
            // it on.
            return new MockResponse().setBody(new Buffer().write(ZYGroupBusinessPtlbuf.ResponseGroupInfo.newBuilder()
                    .setRcode(0).setRole(1)
                    .setGroup(ZYGroupModelPtlbuf.Group.newBuilder().setGroupId(6L).setGroupName("Night owls").setIsBanned(false))
                    .build().toByteArray()));
        });
        AtomicReference<ZYGroupBusinessPtlbuf.RequestGroupBan> ban = new AtomicReference<>();
        // Keeps the decoded ban request; the test waits on this reference becoming non-null.
        LongLinkTestServer.handle("/op/24868", request -> {
            try {
                ban.set(ZYGroupBusinessPtlbuf.RequestGroupBan.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                // A request body that does not parse is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYGroupBusinessPtlbuf.ResponseGroupBan.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // Fired from a throwaway activity to capture the intent the route builds for group 6.
        NavActivityUtils.startGroupBandedActivity(fromController.get(), 6L);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        // The source is torn down before the real page is built from the captured intent.
        fromController.pause().stop().destroy();
        assertEquals(GroupBanActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<GroupBanActivity> controller = Robolectric.buildActivity(GroupBanActivity.class, started).setup();
        try {
            GroupBanActivity activity = controller.get();
            CompoundButton mute = activity.findViewById(R.id.switchMaterialMute);
            // the group's state reaches the page a moment after the server answers: the switch
            // takes it, then its listener
            Field listener = CompoundButton.class.getDeclaredField("mOnCheckedChangeListener");
            // The listener field is private to CompoundButton, so it is read by reflection.
            listener.setAccessible(true);
            // Both conditions are needed: the info must have been asked for, and the listener set,
            // or the click below would toggle the switch without sending a request.
            LongLinkTestServer.waitFor(() -> {
                try {
                    return infoAsked.get() && listener.get(mute) != null;
                } catch (IllegalAccessException e) {
                    // Rethrown unchecked because the lambda cannot throw the checked reflection
                    // exception.
                    throw new IllegalStateException(e);
                }
            });
            mute.performClick();
            LongLinkTestServer.waitFor(() -> ban.get() != null);
            assertNotNull(ban.get());
            assertEquals(6L, ban.get().getGroupId());
            // Type 2 is what the switch sends when turned on from an unbanned state; the switch is
            // then expected checked.
            assertEquals(2, ban.get().getType());
            assertTrue(mute.isChecked());
        } finally {
            // Always destroys the page, even when an assertion above fails.
            controller.pause().stop().destroy();
        }
    }
}
