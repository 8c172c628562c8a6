/*
 * Downloads a shareable voice file into the app's magic folder through the shared DownloadManager
 * and hands the caller a MagicVoiceShareBean when the download completes. A single static instance
 * keeps sMap, which links each uri to the task name of its current download, so a new request for
 * the same uri first cancels an earlier task that is still running. The anonymous CallBack removes
 * that link on completion, failure or cancel, and forwards the result to the caller's
 * MagicCallBack; a cancel is reported through onFailed. isDownloading is set when a download
 * starts or pauses.
 */
package com.dorvinia.squeak.im.im.view.model;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.models.FileModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceShareBean;
import com.dorvinia.squeak.common.base.download.CallBack;
import com.dorvinia.squeak.common.base.download.DownloadException;
import com.dorvinia.squeak.common.base.download.DownloadManager;
import com.dorvinia.squeak.common.base.download.DownloadRequest;

import java.io.File;
import java.util.HashMap;

public class MagicVoiceShareManager {

    private static final String LOG_TAG = MagicVoiceShareManager.class.getSimpleName();
    private static final MagicVoiceShareManager ourInstance = new MagicVoiceShareManager();
    private boolean isDownloading;
    /**
     * Maps a download uri to the task name registered for it, so a later request for the same uri
     * can find and cancel the earlier task.
     */
    private static HashMap<String, String> sMap = new HashMap<>();

    public static MagicVoiceShareManager getInstance() {
        return ourInstance;
    }

    /**
     * Callback methods are all null-checked, so callback may be null and the file is still
     * downloaded. duration and soundType are not used for the download; they are only copied into
     * the bean passed to onCompleted.
     */
    public void downloadMagic(final String name, final String uri, final int duration, final String soundType, final MagicCallBack callback) {

        String key = uri;
        // A running task for this uri is cancelled and unlinked before the new one is set up. A
        // finished or failed task has already removed its own entry in the CallBack below.
        if (null != sMap.get(key)) {
            String name2 = sMap.get(key);
            if (DownloadManager.getInstance().isRunning(name2)) {
                DownloadManager.getInstance().cancel(name2);
                sMap.remove(key);
            }
        }

        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/model/MagicVoiceShareManager");
        LogzTagUtils.d(LOG_TAG + " downloadMagic id:" + uri);
        DownloadManager.getInstance().init(ApplicationContext.getContext());
        // The task name joins name and uri, for example name "n1" with uri "u1" gives "n1u1". The
        // same file from a different uri is therefore a separate task.
        String taskName = name + uri;

        // The running check is repeated because the check above only looks at tasks recorded in
        // sMap.
        if (DownloadManager.getInstance().isRunning(taskName)) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/model/MagicVoiceShareManager");
            LogzTagUtils.d("DownloadManager isRunning");
            return;
        }

        // Any stored or leftover state for this task name is deleted and cancelled before the
        // request starts.
        DownloadManager.getInstance().delete(taskName);
        DownloadManager.getInstance().cancel(taskName);
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(name)
                .setUri(uri)
                .setNeedUnzip(false)
                .setFolder(new File(FileModel.getInstance().getMagicPath()))
                .build();

        // The link is recorded before download is called, so callbacks fired by the download find
        // the entry to remove.
        sMap.put(key, taskName);

        DownloadManager.getInstance().download(request, taskName, new CallBack() {
            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnected(long l, boolean b) {

            }

            @Override
            public void onProgress(long l, long l1, int i) {

            }

            @Override
            public void onCompleted() {

                sMap.remove(uri);

                // The saved file path is formed by appending name directly to the magic path
                // string, so it matches the folder and name given in the request.
                File filePath = new File(FileModel.getInstance().getMagicPath() + name);
                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/model/MagicVoiceShareManager$1");
                LogzTagUtils.d("MagicVoiceShareManager onCompleted filePath " + filePath.getAbsolutePath());
                if (null != callback) {
                    MagicVoiceShareBean shareBean = new MagicVoiceShareBean();
                    shareBean.setSoundType(soundType);
                    shareBean.setDuration(duration);
                    shareBean.setShareFile(filePath);
                    callback.onCompleted(shareBean);
                }
            }

            @Override
            public void onFailed(DownloadException e) {

                sMap.remove(uri);
                if (null != callback) {
                    callback.onFailed(e);
                }
            }

            @Override
            public void onStarted() {
                isDownloading = true;
                if (null != callback) {
                    callback.onStarted();
                }
            }

            @Override
            public void onDownloadPaused() {
                isDownloading = true;
            }

            @Override
            public void onDownloadCanceled() {

                // A cancel, including one made by a later downloadMagic call for the same uri,
                // reaches the caller as onFailed with a plain RuntimeException.
                sMap.remove(uri);
                if (null != callback) {
                    callback.onFailed(new RuntimeException());
                }
            }
        });
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public interface MagicCallBack {
        void onStarted();

        void onCompleted(MagicVoiceShareBean bean);

        void onFailed(Exception e);

    }
}
