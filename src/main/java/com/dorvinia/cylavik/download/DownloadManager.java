/*
 * Runs downloads keyed by a string tag, and is used through the single instance from getInstance.
 * init must run first, because it creates the config, the database manager, the status delivery
 * and the segment policy that every download uses. download rejects a tag that is already active
 * or waiting, then either starts a DownloaderImpl (after a storage permission request if the
 * request asks for one) or posts the request into the wait queue. Each downloader is given this
 * manager as its destroy listener. When a downloader is destroyed, the main-thread handler drops
 * it from the active map, starts the next waiting request and tells every registered finish
 * listener. Progress is rebuilt from thread records in the database, not from live downloaders.
 */
package com.dorvinia.cylavik.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.download.architecture.DownloadStatusDelivery;
import com.dorvinia.cylavik.download.architecture.Downloader;
import com.dorvinia.cylavik.download.architecture.SegmentPolicy;
import com.dorvinia.cylavik.download.core.DownloadResponseImpl;
import com.dorvinia.cylavik.download.core.DownloadStatusDeliveryImpl;
import com.dorvinia.cylavik.download.core.DownloaderImpl;
import com.dorvinia.cylavik.download.core.SegmentPolicyImpl;
import com.dorvinia.cylavik.download.db.DataBaseManager;
import com.dorvinia.cylavik.download.db.ThreadInfo;
import com.dorvinia.cylavik.download.utils.DownloadWaitQueue;
import com.dorvinia.cylavik.permission.Action;
import com.dorvinia.cylavik.permission.LzPermission;
import com.dorvinia.cylavik.permission.runtime.Permission;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * 下载管理类
 */
public class DownloadManager implements Downloader.OnDownloaderDestroyedListener {

    public static final String TAG = "DownloadManager";

    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static DownloadManager sDownloadManager;

    /**
     * Bound to the main looper, so queue additions and destroy handling run on the main thread;
     * the status delivery also receives this handler in init.
     */
    private Handler mHandler;
    /**
     * Null until init runs, and download reads its concurrency limit, so calling download before
     * init fails.
     */
    private DownloadConfiguration mConfig;
    private SegmentPolicy segmentPolicy;
    private DownloadStatusDelivery mDelivery;
    private Executor mExecutorService;
    private DataBaseManager mDBManager;
    /**
     * Active downloaders by tag, kept in insertion order; an entry lives from actionStartDownload
     * until pause, cancel or the destroy callback removes it.
     */
    private Map<String, Downloader> mDownloaderMap;
    /**
     * Holds Request entries, which compare equal by tag; one is polled each time an active
     * downloader is destroyed.
     */
    private Queue<Request> requestWaitQueue; // 排队队列
    private List<DownloadTaskFinishListener> finishListeners; //任务完成监听

    private DownloadManager() {
        mHandler = new Handler(Looper.getMainLooper());
        mDownloaderMap = new LinkedHashMap<>();
        requestWaitQueue = new DownloadWaitQueue<>();
        finishListeners = Collections.synchronizedList(new ArrayList<DownloadTaskFinishListener>());
        // Adapts ThreadExecutor.IO to a plain Executor, so each Runnable from a downloader runs on
        // the IO pool.
        mExecutorService = new Executor() {

            @Override
            public void execute(@NonNull Runnable command) {
                ThreadExecutor.IO.execute(command);
            }
        };
    }

    /**
     * 实际下载
     */
    private void actionStartDownload(final DownloadRequest request, String tag, DownloadListener listener) {

        // The response carries the shared delivery, the caller's listener and the tag, so
        // callbacks from this downloader reach the right listener.
        DownloadResponseImpl response = new DownloadResponseImpl(mDelivery, listener, tag);
        //实例化下载器
        Downloader downloader = new DownloaderImpl(
                request,
                response,
                mExecutorService,
                mDBManager,
                tag,
                mConfig,
                segmentPolicy,
                this
        );
        // Registered before start, so a destroy callback for this tag finds it in the map and can
        // release a slot to the wait queue.
        mDownloaderMap.put(tag, downloader);
        downloader.start();
    }

    public static DownloadManager getInstance() {
        if (sDownloadManager == null) {
            synchronized (DownloadManager.class) {
                if (sDownloadManager == null) {
                    sDownloadManager = new DownloadManager();
                }
            }
        }
        return sDownloadManager;
    }

    /**
     * 开始下载
     */
    private void startDownload(final DownloadRequest request, String tag, DownloadListener listener) {
        // Builder requests default to true here, so a storage permission prompt comes before every
        // download unless the caller turns it off.
        if (request.isWithPermission()) {//带权限申请
            startDownloadWithPermission(request, tag, listener);
        } else {//不带权限申请
            actionStartDownload(request, tag, listener);
        }
    }

    /**
     * 带权限申请的开始下载
     */
    private void startDownloadWithPermission(final DownloadRequest request, final String tag, final DownloadListener listener) {
        // On grant the download starts as usual; on denial the listener gets onFailed with a
        // DownloadException and no downloader is created or put in the map.
        LzPermission.with(ApplicationContext.getContext())
                .runtime().permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {//执行下载逻辑
                        actionStartDownload(request, tag, listener);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {//权限拒绝
                        if (listener != null) {
                            DownloadException e = new DownloadException("No Permission !");
                            listener.onFailed(tag, e);
                        }
                    }
                })
                .start();
    }

    /**
     * 初始化manager
     */
    public void init(Context context) {

        // Uses a configuration built with all Builder defaults.
        this.init(
                context,
                new DownloadConfiguration.Builder()
                        .build()
        );
    }

    /**
     * 初始化manager
     */
    public void init(Context context, @NonNull DownloadConfiguration config) {
        mConfig = config;
        this.mDBManager = DataBaseManager.getInstance(context);
        mDelivery = new DownloadStatusDeliveryImpl(mHandler, config);
        // The segment policy and the delivery both read the same config object that mConfig holds.
        segmentPolicy = new SegmentPolicyImpl(mConfig);
        LogzUtils.setTag("com/dorvinia/cylavik/download/DownloadManager");
        LogzUtils.d("lzdownload manger init config:" + mConfig.toString());
    }

    /**
     * 开始下载
     */
    public boolean download(DownloadRequest request, DownloadListener listener) {
        // The URI doubles as the tag, so a second request for the same URI is refused while the
        // first is active or waiting.
        return this.download(
                request,
                request.getUri(),
                listener
        );
    }

    /**
     * 开始下载
     */
    public boolean download(final DownloadRequest request, final String tag, final DownloadListener listener) {

        // A null request or an empty tag is refused with false and a warning, and nothing is
        // queued.
        if (request == null || TextUtils.isEmpty(tag)) {
            LogzUtils.setTag("com/dorvinia/cylavik/download/DownloadManager");
            LogzUtils.w("lzdownload manger request or tag is null!");
            return false;
        }

        //已在下载队列中
        if (mDownloaderMap.containsKey(tag)) {
            LogzUtils.setTag("com/dorvinia/cylavik/download/DownloadManager");
            LogzUtils.w("lzdownload manger has been started! tag=" + tag);
            return false;
        }

        //在等待队列中
        if (requestWaitQueue.contains(tag)) {
            LogzUtils.setTag("com/dorvinia/cylavik/download/DownloadManager");
            LogzUtils.w("lzdownload manger has been add! tag=" + tag);
            return false;
        }

        if (mDownloaderMap.size() > mConfig.getMaxConcurrentNum()) {
            // The request is added to the queue later on the main thread, so true is returned
            // before the request is actually in the queue.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestWaitQueue.add(new Request(tag, request, listener));
                    LogzUtils.setTag("com/dorvinia/cylavik/download/DownloadManager$3");
                    LogzUtils.d("lzdownload manger add queue! tag=" + tag);
                }
            });
        } else {
            startDownload(request, tag, listener);
            LogzUtils.setTag("com/dorvinia/cylavik/download/DownloadManager");
            LogzUtils.d("lzdownload manger start! tag=" + tag);
        }
        // True means started or scheduled for the queue, not that the download has finished.
        return true;
    }

    /**
     * 开始下载
     */
    public boolean download(String url, DownloadListener listener) {
        // The URL serves as both URI and tag, and the builder derives the file name from the URL
        // because no name is set.
        DownloadRequest request = new DownloadRequest.Builder()
                .setUri(url)
                .build();
        return this.download(
                request,
                url,
                listener
        );
    }

    @Override
    public void onDestroyed(final String tag, Downloader downloader) {

        // Runs on the main thread, so map removal, polling the queue and listener calls stay on
        // that thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // If pause or cancel already removed the tag, no waiting request is started here,
                // but the finish listeners below still receive the tag.
                if (mDownloaderMap.containsKey(tag)) {
                    mDownloaderMap.remove(tag);
                    Request request = requestWaitQueue.poll();
                    if (request != null) {
                        // The polled request goes through download again, so it is checked again
                        // and may go back into the queue if the limit is still exceeded.
                        download(request.request, request.tag, request.listener);
                    }
                }
                for (DownloadTaskFinishListener listener : finishListeners) {
                    listener.onDownloadTaskFinish(tag);
                }
            }
        });
    }

    /**
     * 暂停下载任务
     */
    public void pause(String tag) {
        // The entry is removed whether or not the downloader was running, and no waiting request
        // is started from here.
        if (mDownloaderMap.containsKey(tag)) {
            Downloader downloader = mDownloaderMap.get(tag);
            if (downloader != null && downloader.isRunning()) {
                downloader.pause();
            }
            mDownloaderMap.remove(tag);
        }
    }

    /**
     * 取消下载任务
     */
    public void cancel(String tag) {
        // Unlike pause, cancel is called on the downloader even when it is not running.
        if (mDownloaderMap.containsKey(tag)) {
            Downloader downloader = mDownloaderMap.get(tag);
            if (downloader != null) {
                downloader.cancel();
            }
            mDownloaderMap.remove(tag);
        }
    }

    public void delete(String tag) {
        // Only the stored records for this tag are deleted; an active downloader with the same tag
        // stays in the map.
        mDBManager.delete(tag);
    }

    /**
     * 获取下载任务是否正在运行
     */
    public boolean isRunning(String tag) {
        if (mDownloaderMap.containsKey(tag)) {
            Downloader downloader = mDownloaderMap.get(tag);
            if (downloader != null) {
                return downloader.isRunning();
            }
        }
        // Unknown or removed tags report false.
        return false;
    }

    /**
     * 获取下载任务信息
     */
    public DownloadInfo getDownloadInfo(String tag) {
        DownloadInfo downloadInfo = null;
        // Returns null when the database has no thread records for the tag.
        List<ThreadInfo> list = mDBManager.getThreadInfos(tag);
        if (!list.isEmpty()) {
            long fileFinished = 0;
            long fileLength = 0;
            int progress = 0;
            for (ThreadInfo temp : list) {
                fileFinished += temp.getFinished();
                final long longth = temp.getEnd() - temp.getStart();
                fileLength += longth;
            }
            // Length is the sum of end minus start over all segments; for example, segments 0-600
            // and 600-1200 with 200 and 100 finished give 300*100/1200 = 25, and the integer
            // division drops any fraction.
            progress = (int) (fileFinished * 100 / fileLength);
            downloadInfo = new DownloadInfo();
            downloadInfo.setFinished(fileFinished);
            downloadInfo.setLength(fileLength);
            downloadInfo.setProgress(progress);
        }
        return downloadInfo;
    }

    /**
     * 下载任务完成监听
     */
    public void registerDownloadFinishListener(DownloadTaskFinishListener listener) {
        finishListeners.add(listener);
    }

    /**
     * 取消下载完成监听
     */
    public void unregisterDownloadTaskFinishListener(DownloadTaskFinishListener listener) {
        finishListeners.remove(listener);
    }

    /**
     * Bundles what download needs in order to retry a waiting request later.
     */
    private static class Request {
        final String tag;
        final DownloadRequest request;
        final DownloadListener listener;

        Request(String tag, DownloadRequest request, DownloadListener listener) {
            this.tag = tag;
            this.request = request;
            this.listener = listener;
        }

        @Override
        public boolean equals(Object obj) {
            // Compares the tag with the argument itself, so a Request matches a String with the
            // same text rather than another Request.
            return tag.equals(obj);
        }

        @Override
        public int hashCode() {
            return tag.hashCode();
        }

        @Override
        public String toString() {
            return tag;
        }
    }

}
