/*
 * Opens the notification settings through the host route and checks two things against handlers
 * for the read and save ops. First, the page shows the server's values. Second, one switch click
 * sends an update carrying the whole setting. A session uid is stored first and cleared in
 * tearDown. Both steps wait on conditions through LongLinkTestServer.waitFor instead of fixed
 * sleeps.
 */
package com.dorvinia.squeak.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The notification settings (route host/NotificationActivity) show the user's settings from the
 * server (op 21284 on 127.0.0.1); turning friends' party notices off saves the settings (op 21285).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @After
    public void tearDown() {
        // Clears the uid 3003 stored by the test and releases the session helper.
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void theServersSettingsShowAndAChangeIsSaved() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        // The server's setting has picks chat, party notices, sound and vibrate on, and fans chat
        // off. Only fans chat differs from the others, so the page's display of it can be told
        // apart.
        LongLinkTestServer.handle("/op/21284", request -> new MockResponse().setBody(new Buffer().write(
                ZYUserBusinessPtlbuf.ResponseGetUserSetting.newBuilder().setRcode(0)
                        .setUserSetting(ZYComuserModelPtlbuf.userSetting.newBuilder().setAllowChattedByPicks(true)
                                .setAllowChattedByFans(false).setReceiveFriendPartyNotice(true)
                                .setSoundNotice(true).setVibrateNotice(true))
                        .build().toByteArray())));
        // The update handler stores the userSetting it receives here, for the asserts after the
        // click.
        AtomicReference<ZYComuserModelPtlbuf.userSetting> saved = new AtomicReference<>();
        LongLinkTestServer.handle("/op/21285", request -> {
            try {
                saved.set(ZYUserBusinessPtlbuf.RequestUpdateUserSetting.parseFrom(request.getBody().readByteArray()).getUserSetting());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYUserBusinessPtlbuf.ResponseUpdateUserSetting.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();
        LZRouterNav.getInstance().registerModule("host");

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startNotificationActivity(fromController.get());
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(NotificationActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class, started).setup();
        try {
            NotificationActivity activity = controller.get();
            // svShock is the switch the test reads as fans chat. It must come to show the server's
            // false.
            CompoundButton fansChat = activity.findViewById(R.id.svShock);
            // The settings reach the page after setup, so the test waits for the switch to turn
            // off before asserting.
            LongLinkTestServer.waitFor(() -> !fansChat.isChecked());
            assertFalse(fansChat.isChecked());

            // One click on the party notice switch flips it from the server's true to false and
            // triggers the save.
            activity.findViewById(R.id.svReceivePartyNotice).performClick();
            LongLinkTestServer.waitFor(() -> saved.get() != null);
            assertNotNull(saved.get());
            // The saved setting holds the changed flag together with the unchanged server values:
            // party notices false, fans chat still false, picks chat still true. So the update
            // carries the whole setting, not only the changed field.
            assertFalse(saved.get().getReceiveFriendPartyNotice());
            assertFalse(saved.get().getAllowChattedByFans());
            assertEquals(true, saved.get().getAllowChattedByPicks());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
