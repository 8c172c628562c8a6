package com.dorvinia.squeak.common.base.router.module.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.manager.router.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The action router: a pushed action with the scheme user/mePage is mapped to the main screen
 * (host/NavTabActivity), opened on the "me" tab that the start's tabs give it.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterMapingTest {

    @Test
    public void theMePageSchemeOpensTheMainScreenOnTheMeTab() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        LZRouterNav.getInstance().registerModule("host");
        assertTrue(NavTabPageManager.INSTANCE.isDisplayMe());

        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        try {
            RouterManager.getInstance().handleActionString(from.get(), "{\"scheme\":\"user/mePage\",\"extraData\":\"{}\"}");
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(from.get()).getNextStartedActivity();
            assertNotNull(started);
            assertEquals("com.dorvinia.squeak.views.activities.NavTabActivity", started.getComponent().getClassName());
            assertEquals(NavTabPageManager.INSTANCE.mePageIndex(), started.getIntExtra("key_notifi_tab", -1));
        } finally {
            from.pause().stop().destroy();
        }
    }
}
