package com.example.floatwindow.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.live.vociecall.flow.FloatWindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * The voice call's float window without the overlay permission: FloatWindowManager asks for it
 * through FloatActivity, which opens the system's overlay-permission page; once the user allows it
 * there, the result comes back to FloatActivity, and the float window (id 2) is built and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatActivityTest {

    @After
    public void tearDown() {
        FloatWindowManager.getInstance().close();
        ShadowSettings.setCanDrawOverlays(false);
    }

    @Test
    public void theGrantOnThePermissionPageOpensTheCallsFloatWindow() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        ShadowSettings.setCanDrawOverlays(false);

        FloatWindowManager.getInstance().open("");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<FloatActivity> controller = Robolectric.buildActivity(FloatActivity.class, started).setup();
        FloatActivity page = controller.get();
        Intent settings = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        // the user allows drawing over other apps and comes back
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(page).receiveResult(settings, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();

        assertTrue(page.isFinishing());
        assertEquals(2, FloatWindow.get().getId());
        assertTrue(FloatWindow.get().isShowing());
        controller.pause().stop().destroy();
    }
}
