/*
 * Reaches the ANR test page through the debug menu's button and presses the page's own button,
 * timing the call with nanoTime; the call must take at least 7000 ms. Before clicking, the test
 * installs its own message-logging printer on the main looper. Afterwards it checks that the page
 * kept that same printer as its origin. The finally block clears the printer so it does not carry
 * over to later tests.
 */
package com.dorvinia.squeak.common.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Printer;

import com.dorvinia.squeak.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The debug menu's ANR entry: its button holds the main thread past the 5 s ANR limit, having noted the looper's printer. */
@RunWith(RobolectricTestRunner.class)
public class AnrTestActivityTest {

    @Test
    public void theButtonBlocksTheMainThreadForSevenSeconds() {
        ActivityController<DebugSettingActivity> menu = Robolectric.buildActivity(DebugSettingActivity.class,
                DebugSettingActivity.intentFor(RuntimeEnvironment.getApplication())).setup();
        menu.get().findViewById(R.id.debug_anr_test).performClick();
        Intent started = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(AnrTestActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AnrTestActivity> page = Robolectric.buildActivity(AnrTestActivity.class, started).setup();
        // The printer does nothing; what matters is its identity, so that assertSame can tell it
        // apart from any other printer.
        Printer printer = line -> { };
        Looper.getMainLooper().setMessageLogging(printer);
        try {
            long start = System.nanoTime();
            page.get().findViewById(R.id.button).performClick();
            // Dividing the elapsed nanoseconds by 1,000,000 gives milliseconds. Requiring at least
            // 7000 means this test itself takes at least seven seconds of wall time.
            assertTrue((System.nanoTime() - start) / 1_000_000L >= 7000L);
            assertSame(printer, page.get().getOriginPrinter());
        } finally {
            Looper.getMainLooper().setMessageLogging(null);
            page.pause().stop().destroy();
            menu.pause().stop().destroy();
        }
    }
}
