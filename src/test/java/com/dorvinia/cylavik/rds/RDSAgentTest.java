package com.dorvinia.cylavik.rds;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.cylavik.rds.config.RDSConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RDSAgentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String readEvents(File dir) throws Exception {
        StringBuilder builder = new StringBuilder();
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
        Application app = RuntimeEnvironment.getApplication();
        File data = folder.newFolder("rds");
        RDSConfig config = new RDSConfig.Builder()
                .setHost("http://127.0.0.1:9")
                .setDataSavePath(data.getAbsolutePath())
                .build();

        // posted before init: kept and written once the files are ready
        RDSAgent.postEvent("EVENT_TEST_BEFORE_INIT", "{\"k\":\"early\"}");
        RDSAgent.init(app, "1", "channel", "device", config);
        RDSAgent.postEvent("EVENT_TEST_AFTER_INIT", RdsParam.create("key", "value"));

        String events = "";
        for (int i = 0; i < 100 && !(events.contains("EVENT_TEST_AFTER_INIT") && events.contains("EVENT_TEST_BEFORE_INIT")); i++) {
            Thread.sleep(100);
            events = readEvents(data);
        }
        assertTrue(events, events.contains("EVENT_TEST_BEFORE_INIT"));
        assertTrue(events, events.contains("EVENT_TEST_AFTER_INIT"));
        assertTrue(events, events.contains("value"));
    }
}
