/*
 * Downloads animation effect packages one after another through the shared DownloadManager, then
 * unzips each into its own folder. downloadList fills a queue and starts its head. Each finished
 * or failed download records a state in AnimEffectPakDao on ThreadExecutor, then posts onStartNext
 * to the main handler, which pulls the next item. Pause and cancel record a state but do not
 * advance the queue. Static helpers delete the zip or the unzip folder, using the same names the
 * download wrote.
 */
package com.dorvinia.squeak.live.gift.manager;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.FileUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.executor.ThreadExecutor;
import com.dorvinia.squeak.base.base.models.FileModel;
import com.dorvinia.squeak.common.base.download.CallBack;
import com.dorvinia.squeak.common.base.download.DownloadConfiguration;
import com.dorvinia.squeak.common.base.download.DownloadException;
import com.dorvinia.squeak.common.base.download.DownloadManager;
import com.dorvinia.squeak.common.base.download.DownloadRequest;
import com.dorvinia.squeak.common.base.download.util.L;
import com.dorvinia.squeak.live.common.database.bean.AnimEffectPak;
import com.dorvinia.squeak.live.common.database.dao.AnimEffectPakDao;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Description 下载资源的使用类
 */
public class LiveAnimEffectPakResDownManager implements CallBack.DownLoadListener {

    private static final String TAG = "LiveAnimEffectPakResDownManager";

    /**
     * Pending packages, consumed from the front by onStartNext; downloadList clears it first, so
     * anything not yet started is dropped.
     */
    private LinkedList<AnimEffectPak> mAnimEffects;

    private static class DownloadManagerClass {
        private static LiveAnimEffectPakResDownManager instance = new LiveAnimEffectPakResDownManager();
    }

    /**
     * Runs once, on the first getInstance call, and initializes the shared DownloadManager with
     * the application context before any request is queued.
     */
    private LiveAnimEffectPakResDownManager() {
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(3);
        configuration.setThreadNum(1);
        DownloadManager.getInstance().init(ApplicationContext.getContext(), configuration);
        mAnimEffects = new LinkedList<>();
    }

    public static LiveAnimEffectPakResDownManager getInstance() {
        return DownloadManagerClass.instance;
    }

    /**
     * A null package or an empty url is skipped without advancing the queue. The effect id string
     * is both the download key and the unzip subfolder name: for effectId 42 the zip is "42.zip"
     * under the zip root, and it unzips into the unzip root plus "42", with the md5 passed along
     * for checking.
     */
    public void download(AnimEffectPak animEffectPak) {
        if (animEffectPak == null || TextUtils.isNullOrEmpty(animEffectPak.url)) {
            return;
        }

        String key = String.valueOf(animEffectPak.effectId);

        DownloadRequest request = new DownloadRequest.Builder().setName(getDownloadFileName(animEffectPak.effectId))
                .setUri(animEffectPak.url)
                .setId(animEffectPak.effectId)
                .setMd5(animEffectPak.md5)
                .setNeedUnzip(true).setUnzipDir(
                        FileModel.getInstance().getZyLiveWebAnimResUNZIPRoot() + key)
                .setFolder(new File(FileModel.getInstance().getZyLiveWebAnimResZIPRoot()))
                .build();
        // Passing this as the listener lets the callback pull the next queued package once the
        // download completes or fails.
        DownloadManager.getInstance().download(request, key, new DownloadCallBack(animEffectPak, this));
    }

    /**
     * A null or empty list returns at once and leaves the current queue untouched; otherwise only
     * the first item starts here, and the rest follow one per completion or failure.
     */
    public void downloadList(List<AnimEffectPak> animEffectPaks) {
        if (animEffectPaks == null || animEffectPaks.isEmpty()) {
            return;
        }

        mAnimEffects.clear();
        mAnimEffects.addAll(animEffectPaks);
        onStartNext();
    }

    @Override
    public void onStartNext() {
        if (mAnimEffects.size() > 0) {
            AnimEffectPak animEffectPak = mAnimEffects.removeFirst();
            download(animEffectPak);
        }
    }

    /**
     * Ids of zero or below are ignored. The path is built with getDownloadFileName, so it matches
     * the file that download saved into the zip root.
     */
    public static void deleteDownLoadFile(long effectId) {
        if (effectId > 0) {
            File downFile = new File(FileModel.getInstance().getZyLiveWebAnimResZIPRoot() +
                    getDownloadFileName(effectId));
            FileUtils.delFile(downFile);
        }
    }

    /**
     * Mirrors the unzip folder that download set up: the unzip root followed by the bare effect
     * id.
     */
    public static void deleteUnZipDir(long effectId) {
        if (effectId > 0) {
            File file = new File(
                    FileModel.getInstance().getZyLiveWebAnimResUNZIPRoot() +
                            String.valueOf(effectId));
            FileUtils.deleteDir(file);
        }
    }

    /**
     * Example: effectId 7 gives "7.zip".
     */
    public static String getDownloadFileName(long effectId) {
        return String.valueOf(effectId) + ".zip";
    }

    // Download states stored in the dao: 1 started, 2 paused/canceled, 3 failed, 4 completed
    private static class DownloadCallBack implements CallBack {
        /**
         * Package whose effectId receives every state update from this callback.
         */
        private AnimEffectPak mAnimEffect;
        /**
         * Receives onStartNext after completion or failure, which moves the queue forward.
         */
        private CallBack.DownLoadListener mDownLoadListener;

        public DownloadCallBack(AnimEffectPak animEffect, CallBack.DownLoadListener downLoadListener) {
            mAnimEffect = animEffect;
            mDownLoadListener = downLoadListener;
        }

        @Override
        public void onStarted() {
            L.i(TAG, "onStart()");
            // The dao write is handed to ThreadExecutor; if the dao instance is null, the state is
            // simply not recorded.
            ThreadExecutor.getInstance().execute(() -> {
                AnimEffectPakDao dao = AnimEffectPakDao.getInstance();
                if (dao != null) {
                    dao.updateAnimEffectState(mAnimEffect.effectId, 1);
                }
            }, 2);
        }

        @Override
        public void onConnecting() {
            L.i(TAG, "onConnecting()");
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {
            L.i(TAG, "onConnected()");
        }

        @Override
        public void onProgress(long current, long total, int progress) {
        }

        @Override
        public void onDownloadPaused() {
            // No onStartNext here, so the remaining queued packages wait until a later completion,
            // failure or downloadList call.
            L.i(TAG, "onDownloadPaused()");
            ThreadExecutor.getInstance().execute(() -> {
                AnimEffectPakDao dao = AnimEffectPakDao.getInstance();
                if (dao != null) {
                    dao.updateAnimEffectState(mAnimEffect.effectId, 2);
                }
            }, 2);
        }

        @Override
        public void onDownloadCanceled() {
            L.i(TAG, "onDownloadCanceled()");
            ThreadExecutor.getInstance().execute(() -> {
                AnimEffectPakDao dao = AnimEffectPakDao.getInstance();
                if (dao != null) {
                    dao.updateAnimEffectState(mAnimEffect.effectId, 2);
                }
            }, 2);

        }

        @Override
        public void onFailed(DownloadException e) {
            // The state write and the main-handler post run inside the same executor task, so the
            // failed state is stored before the next package starts, and one bad package does not
            // stall the rest.
            L.i(TAG, "onFailed()");
            e.printStackTrace();
            ThreadExecutor.getInstance().execute(() -> {
                AnimEffectPakDao dao = AnimEffectPakDao.getInstance();
                if (dao != null) {
                    dao.updateAnimEffectState(mAnimEffect.effectId, 3);
                }
                ApplicationUtils.mMainHandler.post(() -> {
                    if (mDownLoadListener != null) {
                        mDownLoadListener.onStartNext();
                    }
                });
            }, 2);
        }

        @Override
        public void onCompleted() {
            // As with failure, the stored state moves to completed before the queue advances.
            L.i(TAG, "onCompleted()");
            ThreadExecutor.getInstance().execute(() -> {
                AnimEffectPakDao dao = AnimEffectPakDao.getInstance();
                if (dao != null) {
                    dao.updateAnimEffectState(mAnimEffect.effectId, 4);
                }
                ApplicationUtils.mMainHandler.post(() -> {
                    if (mDownLoadListener != null) {
                        mDownLoadListener.onStartNext();
                    }
                });
            }, 2);
        }
    }
}
