// Stand-in for the Logan fork (com.dianping.logan), which no registry serves: the log file writer.
// Records queue up and one worker thread writes them, in order, through LoganProtocol; uploads
// (s) and arranging work (a) run on the same thread after the records queued before them.
// Written from the app's callers; the fork's encryption is not reproduced.
package com.dianping.logan;

import android.content.Context;
import android.util.Pair;

import com.dianping.logan.action.SendLogAction;
import com.dianping.logan.config.LoganConfig;
import com.dianping.logan.protocol.LoganProtocol;
import com.dianping.logan.protocol.LogzLmmapProto;
import com.dianping.logan.protocol.OnLoganProtocolStatus;
import com.dianping.logan.route.IFileArrangeCallback;
import com.dianping.logan.route.IFileModifyCallback;
import com.dianping.logan.send.SendLogRunnable;
import com.dianping.logan.util.LoganUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Logan {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static volatile boolean sDebug;
    private static volatile LoganConfig sConfig;
    private static volatile IFileModifyCallback sFileModifyCallback;
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "logan-thread");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile Future<?> sLastTask;

    public static void init(Context context, LoganConfig config) {
        sConfig = config;
        LoganProtocol.newInstance().logan_init(config);
        post(Logan::deleteExpiredFiles);
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setOnLoganProtocolStatus(OnLoganProtocolStatus listener) {
        LoganProtocol.newInstance().setOnLoganProtocolStatus(listener);
    }

    public static void setFileModifyCallback(IFileModifyCallback callback) {
        sFileModifyCallback = callback;
    }

    /**
     * Queues one record for the day's log file.
     */
    public static void w(LogzLmmapProto proto) {
        if (sConfig == null || proto == null) {
            return;
        }
        final String line = toLine(proto);
        post(() -> LoganProtocol.newInstance().logan_write(line));
    }

    /**
     * Writes what is queued to disk.
     */
    public static void f() {
        post(() -> LoganProtocol.newInstance().logan_flush());
    }

    /**
     * Runs the callback once the records queued before it are written.
     */
    public static void a(IFileArrangeCallback callback) {
        post(() -> {
            LoganProtocol.newInstance().logan_flush();
            callback.onArrangeFile();
        });
    }

    /**
     * Hands each file (name, path) to the runnable, one after another, on Logan's thread.
     *
     * @param type 1 for app log files (content or file uris), 2 for zips of third-party SDK logs
     */
    public static void s(int type, String tag, List<Pair<String, String>> files, SendLogRunnable runnable, String syncId) {
        if (files == null || runnable == null) {
            return;
        }
        post(() -> {
            LoganProtocol.newInstance().logan_flush();
            for (Pair<String, String> file : files) {
                SendLogAction action = new SendLogAction();
                action.type = type;
                action.tag = tag;
                action.name = file.first;
                action.uploadPath = file.second;
                action.syncId = syncId;
                runnable.setSendLogAction(action);
                runnable.run();
            }
        });
    }

    /**
     * Blocks until everything queued so far is done.
     */
    public static void waitUntilEmpty() throws InterruptedException {
        Future<?> last = post(() -> LoganProtocol.newInstance().logan_flush());
        try {
            last.get();
        } catch (java.util.concurrent.ExecutionException e) {
            // the flush failed; nothing is left to wait for
        }
    }

    public static void onSyncFileDeleteCall(String name, String path) {
        IFileModifyCallback callback = sFileModifyCallback;
        if (callback != null) {
            callback.onSyncFileDelete(name, path);
        }
    }

    public static int onQueryFileRetryTime(String name, String path) {
        IFileModifyCallback callback = sFileModifyCallback;
        return callback == null ? 0 : callback.onQueryFileRetryTime(name, path);
    }

    /**
     * The directory of the day files, or null before init.
     */
    public static File getLogDir() {
        return LoganProtocol.newInstance().getLogDir();
    }

    private static synchronized Future<?> post(Runnable task) {
        sLastTask = sWorker.submit(task);
        return sLastTask;
    }

    private static String toLine(LogzLmmapProto proto) {
        try {
            return new JSONObject()
                    .put("c", proto.content)
                    .put("f", proto.flag)
                    .put("l", proto.time)
                    .put("n", proto.threadName)
                    .put("i", proto.threadId)
                    .put("m", proto.main)
                    .toString();
        } catch (JSONException e) {
            return proto.content;
        }
    }

    /**
     * Deletes the day files older than the configured number of days and tells the app's record.
     */
    private static void deleteExpiredFiles() {
        LoganConfig config = sConfig;
        File dir = getLogDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (config == null || files == null || config.day <= 0) {
            return;
        }
        long oldest = LoganUtil.getCurrentTime() - config.day * DAY_MILLIS;
        for (File file : files) {
            long day = LoganUtil.getDateLong(file.getName());
            if (day > 0 && day < oldest && file.delete()) {
                onSyncFileDeleteCall(file.getName(), file.getAbsolutePath());
            }
        }
    }
}
