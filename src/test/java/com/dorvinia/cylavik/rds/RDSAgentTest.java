/*
 * Checks that RDSAgent.postEvent writes the event into the .rds files under the path in the
 * delegate's configuration. The test polls the directory for up to about ten seconds, re-reading
 * every file on each pass, because the write happens asynchronously.
 */
package com.dorvinia.cylavik.rds;

import static org.junit.Assert.assertTrue;

import com.dorvinia.cylavik.rds.delegate.RDSAgentDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The event agent as the start (ThirdPartyInitTask through ITRDSUtils) left it: a posted event
 * lands in the data files under the path the start configured.
 */
@RunWith(RobolectricTestRunner.class)
public class RDSAgentTest {

    private static String readEvents(File dir) throws Exception {
        StringBuilder builder = new StringBuilder();
        // listFiles returns null while the directory does not exist yet, which gives an empty
        // string for that pass.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".rds")) {
                    builder.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                }
            }
        }
        return builder.toString();
    }

    @Test
    public void storesPostedEventsInTheDataFiles() throws Exception {
        // The directory comes from the configuration the start set up, not from a path chosen by
        // the test.
        File data = new File(RDSAgentDelegate.Companion.getInstance().getRdsConfig().getPath());

        RDSAgent.postEvent("EVENT_TEST_POSTED", RdsParam.create("key", "value"));

        String events = "";
        // Up to 100 passes of 100 ms each; the loop stops as soon as the event name shows up.
        for (int i = 0; i < 100 && !events.contains("EVENT_TEST_POSTED"); i++) {
            Thread.sleep(100);
            events = readEvents(data);
        }
        assertTrue(events, events.contains("EVENT_TEST_POSTED"));
        assertTrue(events, events.contains("value"));
    }
}
