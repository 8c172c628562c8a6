package com.dorvinia.cylavik.lzlogan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import com.dianping.logan.util.LoganUtil;
import com.dorvinia.cylavik.lzlogan.config.LogDiskCacheConfig;
import com.dorvinia.cylavik.lzlogan.config.LogzConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogzTest {

    private static String readDayFile(File dir) throws Exception {
        File file = new File(dir, LoganUtil.getDateStr(System.currentTimeMillis()));
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void writesRecordsAtOrAboveTheLevelToTheDayFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File logDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "LogzTest/log");

        // logged before init: kept and written once init is done
        Logz.tag("LogzTest").i("before init %d", 1);
        Logz.init(app, "1", "device", null,
                new LogzConfig.Builder().setMinLogLevel(Log.INFO).build(),
                new LogDiskCacheConfig.Builder().setLogDirOnDownload("LogzTest/log").build());
        Logz.tag("LogzTest").d("below the level");
        Logz.tag("LogzTest").w("after init");

        String content = "";
        for (int i = 0; i < 100 && !(content.contains("after init") && content.contains("before init 1")); i++) {
            Thread.sleep(100);
            Logz.flush();
            content = readDayFile(logDir);
        }
        assertTrue(content, content.contains("before init 1"));
        assertTrue(content, content.contains("after init"));
        assertTrue(content, content.contains("LogzTest"));
        assertFalse(content, content.contains("below the level"));
    }
}
