// Stand-in for the multi-thread downloader library (MultiThreadDownload, the app's variant) that the app
// packs under common.base.download, which no registry serves in this package: the members the app calls.
package com.dorvinia.squeak.common.base.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvinia.cylavik.sdk.platformtools.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a request's uri into its folder under its name, one task per tag, at most the
 * configuration's max thread num at once. A request that needs unzipping is unpacked into its unzip
 * folder before completion is reported; a file whose MD5 differs from the request's is deleted and
 * reported as failed. Callbacks run on the main thread. While a tag runs, a new
 * download with the same tag is ignored.
 */
public class DownloadManager {
    private static final int STATE_RUNNING = 0;
    private static final int STATE_PAUSED = 1;
    private static final int STATE_CANCELED = 2;

    private static volatile DownloadManager sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private DownloadConfiguration config = new DownloadConfiguration();
    private ExecutorService executor;
    private Context context;

    public static DownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    private DownloadManager() {
    }

    public void init(Context context) {
        init(context, new DownloadConfiguration());
    }

    public synchronized void init(Context context, DownloadConfiguration config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (executor == null) {
            this.config = config;
            // Only the max thread num is used here. Each task reads over one connection, whereas
            // the public multi-thread downloader splits a download whose server supports ranges
            // across thread num threads.
            executor = Executors.newFixedThreadPool(Math.max(1, config.getMaxThreadNum()));
        }
    }

    public void download(DownloadRequest request, String tag, CallBack callBack) {
        if (executor == null) {
            throw new IllegalStateException("DownloadManager is not initialised");
        }
        Task task = new Task(request, tag, callBack);
        if (tasks.putIfAbsent(tag, task) != null) {
            return;
        }
        executor.execute(task);
    }

    public boolean isRunning(String tag) {
        Task task = tasks.get(tag);
        return task != null && task.state == STATE_RUNNING;
    }

    public void pause(String tag) {
        Task task = tasks.get(tag);
        if (task != null) {
            task.state = STATE_PAUSED;
        }
    }

    public void cancel(String tag) {
        Task task = tasks.get(tag);
        if (task != null) {
            task.state = STATE_CANCELED;
        }
    }

    /** Forgets the tag: a task of it that still runs is canceled. */
    public void delete(String tag) {
        Task task = tasks.remove(tag);
        if (task != null) {
            task.state = STATE_CANCELED;
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private final class Task implements Runnable {
        final DownloadRequest request;
        final String tag;
        final CallBack callBack;
        volatile int state = STATE_RUNNING;

        Task(DownloadRequest request, String tag, CallBack callBack) {
            this.request = request;
            this.tag = tag;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            File file = new File(request.getFolder(), String.valueOf(request.getName()));
            HttpURLConnection conn = null;
            try {
                post(callBack::onStarted);
                post(callBack::onConnecting);
                conn = (HttpURLConnection) new URL(request.getUri()).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                int code = conn.getResponseCode();
                // No Range header is sent and only 200 is accepted, so a download never continues
                // from a partial file.
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new DownloadException("UnSupported response code:" + code);
                }
                final long total = contentLength(conn);
                final boolean rangeSupport = "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"));
                post(() -> callBack.onConnected(total, rangeSupport));
                File folder = request.getFolder();
                if (folder != null && !folder.exists() && !folder.mkdirs()) {
                    throw new DownloadException("cannot create folder " + folder);
                }
                long finished = 0;
                int lastProgress = -1;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (state != STATE_RUNNING) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        finished += n;
                        final int progress = total > 0 ? (int) (finished * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            final long done = finished;
                            post(() -> callBack.onProgress(done, total, progress));
                        }
                    }
                }
                // A paused task keeps its partial file but still leaves the tag map in finally.
                // Downloading the tag again rewrites the file from byte zero, unlike the public
                // downloader, which resumes from saved progress.
                if (state == STATE_PAUSED) {
                    post(callBack::onDownloadPaused);
                    return;
                }
                if (state == STATE_CANCELED) {
                    file.delete();
                    post(callBack::onDownloadCanceled);
                    return;
                }
                String md5 = request.getMd5();
                if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(md5Of(file))) {
                    file.delete();
                    throw new DownloadException("md5 mismatch: " + file.getName());
                }
                if (request.isNeedUnzip() && request.getUnzipDir() != null) {
                    unzip(file, new File(request.getUnzipDir()));
                }
                post(callBack::onCompleted);
            } catch (DownloadException e) {
                post(() -> callBack.onFailed(e));
            } catch (IOException | RuntimeException e) {
                final DownloadException failure = new DownloadException(String.valueOf(e.getMessage()), e);
                post(() -> callBack.onFailed(failure));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                tasks.remove(tag, this);
            }
        }

        private String md5Of(File file) throws IOException {
            try {
                return Md5Util.getFileMD5String(file);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }

        private long contentLength(HttpURLConnection conn) {
            try {
                return Long.parseLong(conn.getHeaderField("Content-Length"));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        private void unzip(File zip, File dir) throws IOException {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create folder " + dir);
            }
            String root = dir.getCanonicalPath() + File.separator;
            try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = in.getNextEntry()) != null) {
                    File out = new File(dir, entry.getName());
                    if (!out.getCanonicalPath().startsWith(root)) {
                        throw new IOException("zip entry outside the target folder: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    File parent = out.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (OutputStream os = new FileOutputStream(out)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                        }
                    }
                }
            }
        }
    }
}
