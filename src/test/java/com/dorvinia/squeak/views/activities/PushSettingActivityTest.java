/*
 * Opens the push settings through the host route and turns the sound switch off. A handler records
 * the userSetting sent with the update and answers rcode 0. The stored sound flag turning false is
 * the signal the test waits for. It then checks that the update had sound off and vibrate still
 * on, and that the device kept the new value.
 */
package com.dorvinia.squeak.views.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The push settings (route host/PushSettingActivity, from the notification settings): turning the
 * sound off saves it on the server (op 21285 on 127.0.0.1) and, once accepted, on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {

    @Test
    public void turningTheSoundOffIsSavedOnTheServerAndKept() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // Sound and vibrate start on, so the switch begins checked and the update can be seen to
        // keep vibrate true.
        SharedPreferencesUtils.setSound(true);
        SharedPreferencesUtils.setVibrate(true);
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
        // The push settings route lives in the host module, which is registered before
        // NavActivityUtils follows it.
        LZRouterNav.getInstance().registerModule("host");

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startPushSettingActivity(fromController.get());
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(PushSettingActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<PushSettingActivity> controller = Robolectric.buildActivity(PushSettingActivity.class, started).setup();
        try {
            PushSettingActivity activity = controller.get();
            CompoundButton sound = activity.findViewById(R.id.svSound);
            assertTrue(sound.isChecked());
            // The click flips sound from on to off and sends the update.
            sound.performClick();

            // The stored sound flag is expected to change only after the server accepts the
            // update. So waiting for it also waits for the update to have reached the handler.
            LongLinkTestServer.waitFor(() -> !SharedPreferencesUtils.getSound());
            // The update carries sound false and vibrate still true, so only the clicked flag
            // changed.
            assertFalse(saved.get().getSoundNotice());
            assertTrue(saved.get().getVibrateNotice());
            assertFalse(SharedPreferencesUtils.getSound());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
