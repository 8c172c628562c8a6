/*
 * Opens the room volume page from the debug menu and works against the live module's
 * volume-gradient service, taken from ModuleServiceUtil. The page's two fields must first show the
 * service's current start volume and duration as text. Saving 80 and 2000 must update the service.
 * Saving 101 with 3000 must leave both values at 80 and 2000.
 */
package com.dorvinia.squeak.common.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.provider.live.ILiveRoomVolumeGradientService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The debug menu's room volume page shows the live module's stored start volume and fade time and
 * saves new ones; a volume outside [0, 100] is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugRoomVolumeChangeActivityTest {

    @Test
    public void savesTheVolumeAndDurationThatTheLiveRoomReads() {
        ActivityController<DebugSettingActivity> menu = Robolectric.buildActivity(DebugSettingActivity.class,
                DebugSettingActivity.intentFor(RuntimeEnvironment.getApplication())).setup();
        menu.get().findViewById(R.id.debug_change_room_volume).performClick();
        Intent started = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(DebugRoomVolumeChangeActivity.class.getName(), started.getComponent().getClassName());

        // The service is taken once and read before and after each save; the assertions compare
        // against it, not against the fields.
        ILiveRoomVolumeGradientService volume = ModuleServiceUtil.LiveService.volumeGradient;
        ActivityController<DebugRoomVolumeChangeActivity> page =
                Robolectric.buildActivity(DebugRoomVolumeChangeActivity.class, started).setup();
        try {
            EditText initVolume = page.get().findViewById(R.id.et_volume_init);
            EditText duration = page.get().findViewById(R.id.et_duration);
            // These comparisons hold only if the page fills each field with the plain decimal form
            // of the int and the long.
            assertEquals(String.valueOf(volume.getInitVolume()), initVolume.getText().toString());
            assertEquals(String.valueOf(volume.getDuration()), duration.getText().toString());

            initVolume.setText("80");
            duration.setText("2000");
            page.get().findViewById(R.id.btn_save).performClick();
            assertEquals(80, volume.getInitVolume());
            assertEquals(2000L, volume.getDuration());

            // 101 is one past the upper bound of 100. The duration 3000 is acceptable on its own,
            // yet it is not saved either, so one bad field rejects the whole save.
            initVolume.setText("101");
            duration.setText("3000");
            page.get().findViewById(R.id.btn_save).performClick();
            assertEquals(80, volume.getInitVolume());
            assertEquals(2000L, volume.getDuration());
        } finally {
            page.pause().stop().destroy();
            menu.pause().stop().destroy();
        }
    }
}
