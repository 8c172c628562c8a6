/*
 * Runs the first start-up task once on a Robolectric application and checks two effects: the
 * channel id comes out as the exact default string the test names, and the stored application
 * start time is no earlier than a timestamp taken just before the run.
 */
package com.dorvinia.squeak.app.startup.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ChannelUtil;
import com.dorvinia.cylavik.sdk.platformtools.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseInitTaskTest {

    /** The first start-up task: no channel in the manifest gives the app's default one. */
    @Test
    public void setsTheDefaultChannelAndRecordsTheStart() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // Taken before run(), so any start time recorded during the run must be at least this
        // value; equality passes because both come from the millisecond clock.
        long before = System.currentTimeMillis();

        assertTrue(new BaseInitTask().run());

        assertEquals("0Tiya:YOUR_MARKET_KEY", ChannelUtil.getChannelId());
        assertTrue(SharedPreferencesUtils.getApplicationStartTime() >= before);
    }
}
