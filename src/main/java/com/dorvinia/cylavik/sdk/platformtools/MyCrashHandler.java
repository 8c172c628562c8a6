/*
 * Handles an uncaught exception by logging it with the thread's name and id, then writing the
 * current time in milliseconds to a stamp file on external storage. One shared instance comes from
 * getInstance. The stamp path is built once from the external storage root, ROOT_APP_PATH and
 * "/Caches/logan/crash.txt".
 */
package com.dorvinia.cylavik.sdk.platformtools;

import android.os.Environment;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 发生未捕获异常时记录日志，并存下异常发生的时间戳
 *
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    private static MyCrashHandler mInstance = null;
    /**
     * Resolved once when the class loads; the stamp path is public so other code can read the
     * recorded time.
     */
    private static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath();
    public static final String CRASH_STAMP_FILE_PATH = BASE_PATH + CylaVikExternalPath.ROOT_APP_PATH + "/Caches/logan/crash.txt";

    public static MyCrashHandler getInstance() {

        // The outer check skips locking once the instance exists, and the inner check stops two
        // racing threads from each creating one.
        if (mInstance == null) {
            synchronized (MyCrashHandler.class) {
                if (mInstance == null) {
                    mInstance = new MyCrashHandler();
                }
            }
        }

        return mInstance;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/MyCrashHandler");
        LogzUtils.e(ex, "thread.name %s, thread.id %s, uncaughtException.", thread.getName(), thread.getId());

        exportExceptionTimeStampToSDCard();
    }

    /**
     * 导出异常时间
     *
     */
    private void exportExceptionTimeStampToSDCard() {
        // 确保sdcard已挂载
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // No write is attempted unless external storage reports MEDIA_MOUNTED.
            return;
        }

        PrintWriter pw = null;

        try {
            File file = new File(CRASH_STAMP_FILE_PATH);

            if (!file.exists()) {
                // createNewFile throws IOException if the parent directories are absent; that is
                // caught below and nothing is written.
                file.createNewFile();
            }

            // FileWriter without append truncates the file, so it holds only the most recent crash
            // time.
            pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            pw.println(String.valueOf(System.currentTimeMillis()));

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (pw != null) {
                pw.close();
            }
        }
    }

}
