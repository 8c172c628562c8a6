package com.dorvinia.squeak.setting.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The user page's settings entry routes to host/SettingsActivity; the display row shows the
     * stored red dot, and opening it clears the dot and its stored flag.
     */
    @Test
    public void theSettingsRouteOpensThePageAndTheDisplayRowClearsItsRedDot() {
        Application app = RuntimeEnvironment.getApplication();
        // what HostAppLike registers at start
        LZRouterNav.getInstance().registerModule("host");
        NavActivityUtils.startSettingsActivity(app);
        LZRouterNav.getInstance().unregisterModule("host");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

        SharedPreferencesUtils.setIsShowSettingDisPlayRedPoint(true);
        // not resumed: on resume the page asks the live module (not in the build) for the teen setting
        ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class, intent).create().start();
        try {
            SettingItemView display = page.get().findViewById(R.id.itemDisplay);
            assertTrue(display.isShowItemRedDot());

            display.performClick();

            assertFalse(display.isShowItemRedDot());
            assertFalse(SharedPreferencesUtils.getIsShowSettingDisPlayRedPoint());
        } finally {
            page.stop().destroy();
        }
    }
}
