/*
 * Writes a verbose and a warning record through Logz, then reads back today's day files until the
 * warning appears. Only the record at or above the level may be there, together with its tag.
 */
package com.dorvinia.cylavik.lzlogan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.util.Pair;

import com.dorvinia.cylavik.lzlogan.upload.task.LogFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Logz as the start (LoganTask) left it: records at or above the level reach today's day file
 * in the log folder, where the log upload looks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class LogzTest {

    private static String readToday(Application app) throws Exception {
        StringBuilder content = new StringBuilder();
        // dayFilesOf gives the day's files as pairs whose second member is a file URI; each file's
        // content is appended as UTF-8 text.
        for (Pair<String, String> day : LogFiles.INSTANCE.dayFilesOf(app, System.currentTimeMillis())) {
            content.append(new String(Files.readAllBytes(new File(Uri.parse(day.second).getPath()).toPath()),
                    StandardCharsets.UTF_8));
        }
        return content.toString();
    }

    @Test
    public void writesRecordsAtOrAboveTheLevelToTheDayFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        Logz.tag("LogzTest").v("below the level");
        Logz.tag("LogzTest").w("at the level %d", 1);

        String content = "";
        // Records are written asynchronously, so the test flushes and rereads every 100 ms, up to
        // about 10 s, until the warning shows up.
        for (int i = 0; i < 100 && !content.contains("at the level 1"); i++) {
            Thread.sleep(100);
            Logz.flush();
            content = readToday(app);
        }
        assertTrue(content, content.contains("at the level 1"));
        assertTrue(content, content.contains("LogzTest"));
        // Checked only after the warning has arrived, so an absent verbose record means it was
        // filtered out rather than still pending.
        assertFalse(content, content.contains("below the level"));
    }
}
