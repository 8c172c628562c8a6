/*
 * Checks that one flush dispatch sends exactly two broadcasts, in order. Each broadcast must
 * resolve to a single receiver, first the push one and then the player one, and carry the sending
 * process's id under the flush extra key.
 */
package com.dorvinia.squeak.common.base.log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogzFlushDispatchTest {

    @Test
    public void flushReachesThePushAndPlayerReceiversWithTheSendersPid() {
        Application app = RuntimeEnvironment.getApplication();
        // The application context is set before the dispatch runs, and the dispatch's broadcasts
        // are recorded on this same application's shadow.
        ApplicationContext.init(app);

        LogzFlushDispatch.flushDispatch();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        String[] receivers = {PushProFlushReceiver.class.getName(), PlayProFlushReceiver.class.getName()};
        for (int i = 0; i < 2; i++) {
            Intent intent = sent.get(i);
            // Each intent is resolved through the package manager, so exactly one registered
            // receiver must match it, and an intent matching both receivers or neither fails.
            List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent, 0);
            assertEquals(1, found.size());
            assertEquals(receivers[i], found.get(0).activityInfo.name);
            // The default of -1 can never equal a real pid, so an intent missing the extra fails
            // here.
            assertEquals(android.os.Process.myPid(), intent.getIntExtra(LogzFlushDispatch.FLUSH_EXTRA_KEY, -1));
        }
    }
}
