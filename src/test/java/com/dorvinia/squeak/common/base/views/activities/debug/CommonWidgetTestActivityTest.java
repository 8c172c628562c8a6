/*
 * Drives the debug menu under Robolectric. It sets up DebugSettingActivity from its own intent
 * factory, clicks the widget entry, and builds CommonWidgetTestActivity by hand from the intent
 * that click started. The test then shows the default alert dialog, checks its labels and confirms
 * it. Both controllers are torn down in the finally block, so a failed assertion does not leave
 * either activity alive.
 */
package com.dorvinia.squeak.common.base.views.activities.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.view.dialog.CommonAlertDialog;
import com.dorvinia.squeak.common.base.views.activities.DebugSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The debug menu's widget page shows the common alert dialog, which its confirm button closes. */
@RunWith(RobolectricTestRunner.class)
public class CommonWidgetTestActivityTest {

    @Test
    public void showsTheCommonAlertDialogAndConfirmClosesIt() {
        ActivityController<DebugSettingActivity> menu = Robolectric.buildActivity(DebugSettingActivity.class,
                DebugSettingActivity.intentFor(RuntimeEnvironment.getApplication())).setup();
        menu.get().findViewById(R.id.debug_common_widget).performClick();
        // Robolectric records the launch instead of performing it, so the intent is read from the
        // shadow and later passed to buildActivity.
        Intent started = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(CommonWidgetTestActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<CommonWidgetTestActivity> page = Robolectric.buildActivity(CommonWidgetTestActivity.class, started).setup();
        try {
            page.get().findViewById(R.id.btnShowDefaultAlertDialog).performClick();
            // Idling the main looper runs any work the click posted, so the dialog is already
            // shown when the next line looks for it.
            shadowOf(Looper.getMainLooper()).idle();
            // getLatestDialog returns the most recently shown dialog, so no other dialog may
            // appear between the click and this call.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof CommonAlertDialog);
            assertTrue(dialog.isShowing());
            assertEquals("这个是标题", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals("Confirm", ((TextView) dialog.findViewById(R.id.tvPositive)).getText().toString());

            dialog.findViewById(R.id.tvPositive).performClick();
            // The dismissal may be posted, so the looper is idled again before isShowing is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        } finally {
            // The page is destroyed before the menu that launched it, and this runs even when an
            // assertion fails.
            page.pause().stop().destroy();
            menu.pause().stop().destroy();
        }
    }
}
