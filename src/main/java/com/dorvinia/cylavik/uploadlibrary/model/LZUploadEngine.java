/*
 * Runs own-cloud uploads by sending ITRequestAsyncUploadScene requests through LZNetCore's scene
 * queue: one scene starts an upload, and another built from the same upload cancels it. upload
 * checks the local file first; a missing file is reported as failed and complete and the record is
 * deleted, so nothing is sent. pause acts only on the upload held in the static mBaseUpload and
 * tears down the most recently started scene. cancel first removes the upload from the waiting
 * queue, then sends a cancel request for whatever getNeedUpload still finds.
 */
package com.dorvinia.cylavik.uploadlibrary.model;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.LZNetCore;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.uploadlibrary.LzUploadManager;
import com.dorvinia.cylavik.uploadlibrary.R;
import com.dorvinia.cylavik.uploadlibrary.listener.OnUploadStatusListener;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.cylavik.uploadlibrary.network.scene.ITRequestAsyncUploadScene;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 自有云的上传逻辑
 */
public class LZUploadEngine extends AbsUploadEngine {

    /**
     * Cached pool that runs scene sends off the caller's thread; the same pool is passed into
     * every scene.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Holds only the most recently started scene, so pause can cancel just this one.
     */
    private ITRequestAsyncUploadScene mAsyncUploadScene;
    private ITRequestAsyncUploadScene mCancelAsyncUploadScene;

    private void sendCancelAsyncUploadScene(BaseUpload upload, boolean delete) {
        if (upload != null) {
            Logz.tag("AsyncUpload").i("LzUploadManager sendCancelAsyncUploadScene delete=%s,uploadId=%s", delete, upload.uploadId);
        }
        // A cancel request goes out only when platform is 1 and the upload already has a nonzero
        // uploadId; otherwise nothing is sent.
        if (upload.platform == 1 && upload.uploadId != 0) {
            mCancelAsyncUploadScene = new ITRequestAsyncUploadScene(upload, 2, delete, executorService);
            LZNetCore.getNetSceneQueue().send(mCancelAsyncUploadScene);
        }
    }

    @Override
    public void cancel(BaseUpload upload, boolean delete) {
        removeUpload(upload);
        // removeUpload has already dropped the first matching queue entry, so a match here comes
        // from the current upload or from a later queue entry with the same id.
        BaseUpload baseUpload = getNeedUpload(upload);
        if (null != baseUpload) {
            sendCancelAsyncUploadScene(baseUpload, delete);
        }
    }

    @Override
    public void pause(BaseUpload upload) {
        if (mBaseUpload != null && upload != null && mBaseUpload.uploadId == upload.uploadId) {
            mBaseUpload.pauseUpload();
            OnUploadStatusListener uploadStatusListener = LzUploadManager.uploadStatusListener;
            if (uploadStatusListener != null) {
                uploadStatusListener.onPause(mBaseUpload);
            }
            // The scene is cancelled on itself, withdrawn from the net scene queue, and then
            // cancelScene is called; nulling the field makes a second pause skip this block.
            if (mAsyncUploadScene != null) {
                Logz.tag("AsyncUpload").i("LzUploadManager cancelUploadScene");
                mAsyncUploadScene.cancel();
                LZNetCore.getNetSceneQueue().cancel(mAsyncUploadScene);
                mAsyncUploadScene.cancelScene();
                mAsyncUploadScene = null;
            }
        }
    }

    @Override
    public void stop(BaseUpload upload) {
        // removeAll pauses and clears every queued upload; removeUpload then pauses the given
        // upload if it is current, and finds no queue entry left.
        removeAll();
        removeUpload(upload);
    }

    @Override
    public void upload(final BaseUpload upload) {
        if (upload != null) {
            Logz.tag("AsyncUpload").i("LZUploadEngine upload id=%d", upload.uploadId);
        }
        File uploadFile = new File(upload.uploadPath);
        if (!uploadFile.exists()) {
            LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/model/LZUploadEngine");
            LogzUtils.e("LZUploadManager uploadFile not exist");
            OnUploadStatusListener uploadStatusListener = LzUploadManager.uploadStatusListener;
            if (uploadStatusListener != null && upload != null) {
                uploadStatusListener.onFailed(upload, false, ApplicationContext.getContext().getString(R.string.error_file_not_exist));
                LzUploadManager.uploadStatusListener.onComplete(upload);
            }
            if (null != upload) {
                upload.deleteUpload();
            }
            return;
        }
        // The scene is built and sent on a pool thread, so mAsyncUploadScene is set only after
        // upload returns, and a pause that comes earlier finds no scene to cancel.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                mAsyncUploadScene = new ITRequestAsyncUploadScene(upload, 0, false, executorService);
                LZNetCore.getNetSceneQueue().send(mAsyncUploadScene);
            }
        });
    }

}
