/*
 * Uploads a local file through the Qiniu SDK as a resumable chunked upload, then queues the
 * finished upload for a server query of its result. runUpload builds a completion handler and
 * upload options and hands the file to UploadManager.put. On success the handler calls addQuery,
 * which appends to mUploadQueryWaitingQueue, and runQuery sends one
 * ITRequestQueryThirdUploadResultScene at a time. The engine registers itself as end listener for
 * op 323, so end frees the slot and sends the next query. A failed, non-cancelled upload is
 * switched to UPLOAD_PLATFORM_MARK_LIZHI and moved to the front of LzUploadManager's queue, while
 * isCancelUpload is shared by pause, progress reporting and the SDK's cancellation signal.
 */
package com.dorvinia.cylavik.uploadlibrary.model;

import androidx.annotation.NonNull;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.UrlSafeBase64;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.LZNetCore;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneEnd;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.FileTools;
import com.dorvinia.cylavik.sdk.platformtools.Md5Util;
import com.dorvinia.cylavik.uploadlibrary.LzUploadManager;
import com.dorvinia.cylavik.uploadlibrary.R;
import com.dorvinia.cylavik.uploadlibrary.listener.UploadCompleteRdsEvent;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.ThirdUploadQueryModel;
import com.dorvinia.cylavik.uploadlibrary.network.scene.ITRequestQueryThirdUploadResultScene;
import com.dorvinia.cylavik.uploadlibrary.network.upload.SyncQueryEvent;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;
import com.zentezo.component.basetool.env.Component;
import com.zentezo.component.basetool.env.Environments;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class QiniuUploadEngine extends AbsUploadEngine implements QuasaFenSceneEnd {
    //该条音频上传平台标识
    /**
     * 平台标识：保存本地的数据
     */
    public static final long UPLOAD_PLATFORM_MARK_LIZHI = 1L;
    /**
     * 平台标识：上传到七牛
     */
    public static final long UPLOAD_PLATFORM_MARK_QINIU = 2L;
    /**
     * 平台标识：七牛的回调
     */
    public static final long UPLOAD_PLATFORM_MARK_QINIU_CALLBACK = 4L;
    /**
     * 平台标识：保存本地和数据和上传七牛都做
     */
    public static final long UPLOAD_PLATFORM_MARK_LIZHI_AND_QINIU = UPLOAD_PLATFORM_MARK_LIZHI | UPLOAD_PLATFORM_MARK_QINIU | UPLOAD_PLATFORM_MARK_QINIU_CALLBACK;

    /**
     * FIFO of uploads awaiting a result query; isContain keeps at most one entry per uploadId.
     */
    private LinkedList<ThirdUploadQueryModel> mUploadQueryWaitingQueue = new LinkedList<>();
    /**
     * Model whose query was sent last; state 1 means a query is in flight and makes runQuery
     * return early until end resets it to 0.
     */
    private ThirdUploadQueryModel mQueryModel;
    /**
     * Makes runUpload register the op-323 end listener only on its first call.
     */
    private boolean hasAddEndListener;
    /**
     * Read by the SDK through UpCancellationSignal and by the progress handler; runUpload resets
     * it to false and pause sets it to true.
     */
    private boolean isCancelUpload;

    private UploadManager uploadManager;
    private UpCompletionHandler completionHandler;
    /**
     * One map reused for every upload; getUploadOptions clears and refills it before each put.
     */
    private Map<String, String> params;

    public QiniuUploadEngine() {
        params = new HashMap<>();
        // If initialisation throws IOException, uploadManager stays null and getUploadManager
        // retries on first use.
        initQiniuUploadEngine();
    }

    private void cancelCurrUpload(boolean b) {
        isCancelUpload = b;
    }

    /**
     * Returns null for a null upload, an uploadId already queued, or a missing file; if MD5
     * hashing throws, the model is still returned with only baseUpload set.
     */
    private ThirdUploadQueryModel createThirdUploadQueryModel(BaseUpload upload) {
        ThirdUploadQueryModel ThirdUploadQueryModel = null;
        if (upload == null || isContain(upload)) {
            return null;
        }
        File file = new File(upload.uploadPath);
        if (!file.exists()) {
            return null;
        }
        try {
            ThirdUploadQueryModel = new ThirdUploadQueryModel();
            ThirdUploadQueryModel.baseUpload = upload;
            ThirdUploadQueryModel.hash = Md5Util.getFileMD5String(file);
            LogzUtils.e("queryItem Id  " + ThirdUploadQueryModel.baseUpload.uploadId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ThirdUploadQueryModel;
    }

    @NonNull
    private UpCompletionHandler getCompleteHandler(BaseUpload upload) {
        // The handler is stored in the field and returned, so each runUpload replaces the previous
        // one.
        completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                Logz.tag("AsyncUpload").i("QiniuUploadEngine complete ResponseInfo resp=%s", info.toString());
                // 上传流程结束之后，上报给服务端trace
                EventBus.getDefault().post(new UploadCompleteRdsEvent(upload.uploadId,info.toString(),upload.createTime,upload.size));
                if (info.isOK()) {
                    //添加到查询列表
                    try {
                        addQuery(upload);
                        LogzUtils.d("QiniuUploadManager uploadComplete");
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogzUtils.e("QiniuUploadManager Exception: %s", e.getMessage());
                    }
                } else {
                    LogzUtils.e("QiniuUploadManager error: %s", info.error);
                    // A cancelled result comes from pause setting isCancelUpload, so the upload is
                    // only marked paused and not requeued.
                    if (info.isCancelled()) {
                        //pause
                         upload.pauseUpload();
                    } else {
                        LogzUtils.e("QiniuUploadManager switch to LzUpload");
                        // Falls back to the local platform: status and progress are reset to 0,
                        // the record is saved with replaceUpload, and addFirst makes it the next
                        // item LzUploadManager runs.
                        upload.platform = UPLOAD_PLATFORM_MARK_LIZHI;
                        upload.uploadStatus = 0;
                        upload.currentSize = 0;
                        upload.replaceUpload();
                        //放到队列前面，立即运行丽枝
                        LzUploadManager.getInstance().getUploadWaitingQueue().addFirst(upload);
                        LzUploadManager.uploadStatusListener.onRetry(upload, 1, true);
                    }
                }
                // Runs on every outcome so LzUploadManager moves on to its next queued upload.
                LzUploadManager.getInstance().run();
            }
        };
        return completionHandler;
    }

    /**
     * Lazy retry for the case where the constructor's initialisation failed.
     */
    private UploadManager getUploadManager() {
        if (uploadManager == null) {
            initQiniuUploadEngine();
        }
        return uploadManager;
    }

    @NonNull
    private UploadOptions getUploadOptions(BaseUpload upload) {
        try {
            // Clearing drops the previous upload's entries; if hashing fails the options go out
            // without an x:md5 entry.
            params.clear();
            String fileMD5String = Md5Util.getFileMD5String(new File(upload.uploadPath));
            params.put("x:md5", fileMD5String);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new UploadOptions(params, null, true, new UpProgressHandler() {
            // Captured when the options are built, just before put, so speed is an average since
            // the upload began.
            long startTime = System.currentTimeMillis();

            @Override
            public void progress(String key, double percent) {
                if (LzUploadManager.uploadStatusListener != null) {
                    // Once cancelled, no further progress is reported to the listener.
                    if (isCancelUpload)
                        return;
                    LogzUtils.d("percent " + percent);
                    // Example: size 1,000,000 and percent 0.25 give currentSize 250,000; after
                    // 2,000 ms speed is 250000 / 2000 * 1000 = 125,000 size units per second. The
                    // float division gives Infinity or NaN if no millisecond has elapsed yet.
                    upload.currentSize = (int) (upload.size * percent);
                    float speed = 1.0f * upload.currentSize / (System.currentTimeMillis() - startTime) * 1000;
                    LzUploadManager.uploadStatusListener.onProgress(upload, (float) percent, speed);
                }
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // The SDK polls this during the upload; returning true makes it stop and complete
                // with a cancelled ResponseInfo.
                LogzUtils.d("LzUploadManager UpCancellationSignal cancelled:" + isCancelUpload);
                return isCancelUpload;
            }
        });
    }

    /**
     * 初始化七牛引擎
     */
    private void initQiniuUploadEngine() {
        try {
            FileTools.initPath();
            FileRecorder fileRecorder = new FileRecorder(FileTools.getUploadPath());
            final KeyGenerator keyGen = new KeyGenerator() {
                @Override
                public String gen(String key, File file) {
                    // Fallback record name from the current time, used only if SHA-1 or encoding
                    // fails; such a name never matches an earlier record, so that upload cannot
                    // resume.
                    String path = System.currentTimeMillis() + ".progress";
                    try {
                        // The record name depends on key, absolute path and last-modified time, so
                        // the same file and key resume from the saved chunk record, while a
                        // modified file starts over.
                        path = UrlSafeBase64.encodeToString(FileTools.sha1(key + ":" + file.getAbsolutePath() + ":" + file.lastModified())) + ".progress";
                    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                        LogzUtils.e("QiniuUploadManager", e.getMessage());
                    }
                    return path;
                }
            };
            // With 128 KB chunks and a put threshold of 0, every non-empty file goes through
            // chunked upload, which lets the FileRecorder record finished chunks for resuming.
            Configuration config = new Configuration.Builder()
                    .chunkSize(128 * 1024)      // 分片上传时，每片的大小
                    .putThreshhold(0)           // 启用分片上传阀值
                    .recorder(fileRecorder, keyGen)   // recorder分片上传时，已上传片记录器
                    .build();
            // An "upHost" in the qiniu component's env config names the upload host instead of
            // the zone that Qiniu looks up for the token.
            Component env = Environments.readComponentConfigSync(ApplicationContext.getContext(), "qiniu");
            if (env != null && env.getExtra("upHost") != null) {
                config.zone = new FixedZone(new String[]{env.<String>getExtra("upHost")});
            }
            uploadManager = new UploadManager(config);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan comparing only uploadId, not the file hash.
     */
    private boolean isContain(BaseUpload upload) {
        if (mUploadQueryWaitingQueue != null) {
            final Iterator<ThirdUploadQueryModel> iterator = mUploadQueryWaitingQueue.iterator();
            while (iterator.hasNext()) {
                final ThirdUploadQueryModel next = iterator.next();
                if (next.baseUpload.uploadId == upload.uploadId) {
                    LogzUtils.e(upload.uploadId + " Contain");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the head of the queue and refreshes the notification listener whenever the queue is
     * empty afterwards, including when nothing was polled.
     */
    private synchronized ThirdUploadQueryModel pollUpload() {
        ThirdUploadQueryModel ThirdUploadQueryModel = mUploadQueryWaitingQueue.poll();
        if (ThirdUploadQueryModel == null || mUploadQueryWaitingQueue.size() <= 0) {
            //通知栏上传管理器
            if (LzUploadManager.getOnNotificationUploadListener() != null) {
                LzUploadManager.getOnNotificationUploadListener().refresh();
            }
        }
        return ThirdUploadQueryModel;
    }

    private void sendQueryScene(ThirdUploadQueryModel ThirdUploadQueryModel) {
        LogzTagUtils.i((Object) "QiniuQuery sendQueryScene");
        try {
            // Exceptions while building or sending the scene are only printed.
            ITRequestQueryThirdUploadResultScene scene=new ITRequestQueryThirdUploadResultScene(ThirdUploadQueryModel);
            LZNetCore.getNetSceneQueue().send(scene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static trigger: posts a SyncQueryEvent on the default EventBus for whichever subscriber
     * handles it.
     */
    public static void syncQuery() {
        EventBus.getDefault().post(new SyncQueryEvent());
    }

    /**
     * Synchronized on the engine together with runQuery and pollUpload, so queue changes and the
     * in-flight check do not interleave.
     */
    public synchronized void addQuery(BaseUpload upload) {
        Logz.tag("AsyncUpload").i((Object) ("QiniuUploadEngine addQuery = " + upload));
        final ThirdUploadQueryModel ThirdUploadQueryModel = createThirdUploadQueryModel(upload);
        if (ThirdUploadQueryModel != null && !mUploadQueryWaitingQueue.contains(ThirdUploadQueryModel)) {
            File file = new File(upload.uploadPath);
            // Missing file: report failure with the not-exist message, then completion, delete the
            // stored upload and return without queueing.
            if (!file.exists()) {
                LogzUtils.e("LzUploadManager addUpload: file not exist " + upload.uploadPath);
                if (LzUploadManager.uploadStatusListener != null && upload != null) {
                    LzUploadManager.uploadStatusListener.onFailed(upload, false, ApplicationContext.getContext().getString(R.string.error_file_not_exist));
                    LzUploadManager.uploadStatusListener.onComplete(upload);
                }
                if (upload != null) {
                    upload.deleteUpload();//将其删除
                }
                return;
            }
            //更改状态
            upload.checkUpload();
            if (LzUploadManager.uploadStatusListener != null) {
                LzUploadManager.uploadStatusListener.onCheck(upload);
            }
            mUploadQueryWaitingQueue.add(ThirdUploadQueryModel);
            // Sends at once only if no other query is in flight; otherwise the entry waits for
            // end.
            runQuery();
            //通知栏上传管理器
            if (LzUploadManager.getOnNotificationUploadListener() != null) {
                LzUploadManager.getOnNotificationUploadListener().removeFailedUpload(upload);
            }
        }
    }

    @Override
    public void cancel(BaseUpload upload, boolean isCancel) {
        // The isCancel argument is ignored; removal is delegated to the base class's removeUpload.
        removeUpload(upload);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, QuasaFenSceneBase scene) {
        LogzUtils.e("QiniuUploadManager errType=%s,errCode=%s",errType,errCode);
        if(scene==null){
            return;
        }
        // An errCode of -1 only adds a detailed log line.
        if(errCode==-1){
            LogzUtils.e("QiniuUploadManager end errType=%s,errCode=%s,errMsg=%s,scene=%s,ThreadId=%s",errType,errCode,errMsg,scene,Thread.currentThread().getName());
        }
        // Any finished op-323 query, successful or not, frees the query slot and starts the next
        // one; the scene is not matched against mQueryModel.
        if (scene.getOp() == 323) {
            if(mQueryModel!=null) {
                // 空闲状态
                mQueryModel.state = 0;
            }
            runQuery();
        }
    }

    @Override
    public void pause(BaseUpload upload) {
        // Only the upload currently held in the base-class mBaseUpload can be paused, matched by
        // uploadId.
        if (upload == null || mBaseUpload == null || upload.uploadId != mBaseUpload.uploadId) {
            return;
        }
        //停止
        cancelCurrUpload(true);
        upload.pauseUpload();
    }

    /**
     * Single-flight: at most one result query is outstanding, with the rest waiting in
     * mUploadQueryWaitingQueue.
     */
    public synchronized void runQuery() {
        LogzUtils.e("LzUploadManager runQuery threadId=%s",Thread.currentThread().getName());
        try {
            // 状态 1 表示正在查询
            if (mQueryModel != null && mQueryModel.state == 1) {
                LogzUtils.e("LzUploadManager runQuery return! id=%s",mQueryModel.baseUpload.localId);
                return;
            }
            mQueryModel = pollUpload();
            if (mQueryModel == null) {
                LogzUtils.e("LzUploadManager runQuery return mBaseUpload null!");
                return;
            }
            mQueryModel.state = 1;
            sendQueryScene(mQueryModel);
        } catch (Exception e) {
            LogzUtils.e(e);
        }
    }

    public void runUpload(final BaseUpload upload) {
        Logz.tag("AsyncUpload").i((Object) ("QiniuUploadEngine runUpload upload = " + upload));
        // The listener makes end drive the query queue for every op-323 scene.
        if (!hasAddEndListener) {
            hasAddEndListener = true;
            //添加结束监听，以便统一管理查询列表
            LZNetCore.getNetSceneQueue().addNetSceneEndListener(323, this);
        }
        if (upload != null) {
            Logz.tag("AsyncUpload").i("QiniuUploadManager uploadId=%d uploadPath=%s", upload.uploadId, upload.uploadPath);
        }
        final File uploadFile = new File(upload.uploadPath);
        //不存在
        if (!uploadFile.exists()) {
            LogzUtils.e("QiniuUploadManager uploadFile not exist");
            if (LzUploadManager.uploadStatusListener != null && upload != null) {
                LzUploadManager.uploadStatusListener.onFailed(upload, false, ApplicationContext.getContext().getString(R.string.error_file_not_exist));
                LzUploadManager.uploadStatusListener.onComplete(upload);
            }
            if (upload != null) {
                upload.deleteUpload();//将其删除
            }
            return;
        }
        // Cleared so a pause of an earlier upload does not cancel this one.
        isCancelUpload = false;
        Logz.tag("AsyncUpload").i("QiniuUploadManager key=%s token=%s", upload.key, upload.token);
        upload.runUpload();
        UpCompletionHandler completionHandler = getCompleteHandler(upload);
        UploadOptions uploadOptions = getUploadOptions(upload);
        // put returns at once; the outcome arrives in completionHandler, and progress and
        // cancellation go through uploadOptions.
        getUploadManager().put(uploadFile, upload.key, upload.token, completionHandler, uploadOptions);
    }

    @Override
    public void stop(BaseUpload upload) {
        // Clears everything through the base class's removeAll before removing this upload.
        removeAll();
        removeUpload(upload);
    }

    @Override
    public void upload(BaseUpload upload) {
        Logz.tag("AsyncUpload").i((Object) ("QiniuUploadEngine upload upload = " + upload));
        //已上传待校验的直接加入查询，否则开始上传
        if(upload.uploadStatus == 64) {
            addQuery(upload);
        }else {
            runUpload(upload);
        }

    }
}
