/*
 * Dispatches each upload to one of two engines by its platform field: 2 or 4 goes to
 * QiniuUploadEngine, and any other value goes to LZUploadEngine. enqueue validates an upload, sets
 * its status to 1, saves it and appends it to the waiting queue, then returns true so the caller
 * can start it. An upload whose status is 64 goes to the Qiniu engine's addQuery instead. cancel,
 * pause and stop forward to the chosen engine, while removeUpload uses the base queue logic.
 * Because mBaseUpload is static, this class and the LZ engine share one current upload.
 */
package com.dorvinia.cylavik.uploadlibrary.model;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.uploadlibrary.LzUploadManager;
import com.dorvinia.cylavik.uploadlibrary.listener.OnUploadStatusListener;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;

import java.io.File;

/**
 * description: 分担多端上传的不同逻辑
 */
public class MultipleUploadPlatformEngine extends AbsUploadEngine {

    /**
     * Both engines are created once, in the constructor, and live as long as this dispatcher.
     */
    private QiniuUploadEngine mQiniuUploadEngine;

    private LZUploadEngine mLZUploadEngine;

    public MultipleUploadPlatformEngine() {
        mQiniuUploadEngine = new QiniuUploadEngine();
        mLZUploadEngine = new LZUploadEngine();
    }

    /**
     * Returns false for null input and for an upload already in the queue (contains uses equals);
     * a non-null rejected upload is reported through onFailed and onComplete and then deleted. A
     * path with no existing file is handled the same way. The parameter shadows the static field,
     * so the current upload is not touched here.
     */
    private boolean isArgEffective(BaseUpload mBaseUpload) {
        if (mBaseUpload == null || mUploadWaitingQueue.contains(mBaseUpload)) {
            OnUploadStatusListener uploadStatusListener = LzUploadManager.uploadStatusListener;
            if (uploadStatusListener != null && null != mBaseUpload) {
                uploadStatusListener.onFailed(mBaseUpload, false, "file not exist");
                LzUploadManager.uploadStatusListener.onComplete(mBaseUpload);
            }
            if (null != mBaseUpload) {
                mBaseUpload.deleteUpload();
            }
            return false;
        }
        File uploadFile = new File(mBaseUpload.uploadPath);
        if (!uploadFile.exists()) {
            OnUploadStatusListener uploadStatusListener = LzUploadManager.uploadStatusListener;
            if (uploadStatusListener != null) {
                uploadStatusListener.onFailed(mBaseUpload, false, "file not exist");
                LzUploadManager.uploadStatusListener.onComplete(mBaseUpload);
                // Logged only when a listener is set.
                Logz.tag("AsyncUpload").i("MultipleUploadPlatformEngine addUpload: file not exist " + mBaseUpload.uploadPath);
            }
            mBaseUpload.deleteUpload();
            return false;
        }
        return true;
    }

    private boolean isQiniuUploadPlatform(BaseUpload upload){
        // For example, platform 2 gives true and routes to the Qiniu engine, while platform 1
        // gives false and routes to the LZ engine.
        boolean isQiniuUpload = (upload.platform == 2 || upload.platform == 4);
        Logz.tag("AsyncUpload").i("isQiniuUploadPlatform = "+isQiniuUpload);
        return isQiniuUpload;
    }

    @Override
    public void cancel(BaseUpload upload, boolean delete) {
        if (upload == null) {
            return;
        }
        if (isQiniuUploadPlatform(upload)) {
            mQiniuUploadEngine.cancel(upload, delete);
        } else {
            mLZUploadEngine.cancel(upload, delete);
        }
    }

    /**
     * @return 返回true需要上传立即执行
     */
    public boolean enqueue(BaseUpload baseUpload) {
        boolean isArgEffective = isArgEffective(baseUpload);
        Logz.tag("AsyncUpload").i("MultipleUploadPlatformEngine isArgEffective: %b", isArgEffective);
        if (isArgEffective) {
            // Status 64 skips the local queue, so the method returns false for it.
            if (baseUpload.uploadStatus != 64) {
                baseUpload.uploadStatus = 1;
                baseUpload.replaceUpload();
                mUploadWaitingQueue.add(baseUpload);
                // true tells the caller to start the upload right away.
                return true;
            } else {
                mQiniuUploadEngine.addQuery(baseUpload);
            }
        }
        return false;
    }

    @Override
    public void pause(BaseUpload upload) {
        if (upload == null) {
            return;
        }
        // Paused here before forwarding, so for the current upload the LZ engine's pause calls
        // pauseUpload a second time.
        upload.pauseUpload();
        if (isQiniuUploadPlatform(upload)) {
            mQiniuUploadEngine.pause(upload);
        } else {
            mLZUploadEngine.pause(upload);
        }
    }


    @Override
    public void removeUpload(BaseUpload upload) {
        super.removeUpload(upload);
    }


    @Override
    public void stop(BaseUpload upload) {
        if (upload == null) {
            return;
        }
        if (isQiniuUploadPlatform(upload)) {
            mQiniuUploadEngine.stop(upload);
        } else {
            mLZUploadEngine.stop(upload);
        }
    }

    @Override
    public void upload(BaseUpload upload) {
        Logz.tag("AsyncUpload").i("MultipleUploadPlatformEngine add upload = " + upload);
        if (upload == null) {
            return;
        }
        // runUpload is invoked on the upload held in the static mBaseUpload, which fetchNextUpload
        // sets; routing then uses the argument's platform.
        mBaseUpload.runUpload();
        if (isQiniuUploadPlatform(upload)) {
            mQiniuUploadEngine.upload(upload);
        } else {
            mLZUploadEngine.upload(upload);
        }
    }
}
