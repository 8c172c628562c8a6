/*
 * Declares the contract for a screen that waits while a recorded voice sample is uploaded and
 * analysed. The presenter looks up the pending VoiceIdentify record and sends a request for it. It
 * then hands the upload on with record id, voice id, duration, file path and UploadParam. The view
 * is called back with the result of the record id lookup, upload progress, upload success or
 * failure with a server prompt, and an analysis timeout.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.component;

import com.dorvinia.squeak.recordbusiness.record.pk.component.IBasePresenter;
import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.common.base.manager.UploadParam;
import com.dorvinia.squeak.recordbusiness.base.database.db.VoiceIdentify;

public interface IVoiceUploadWaitingnComponent {


    interface IView extends ILifecycleListener<FragmentEvent> {


        Context getContext();

        /**
         * get待上传的录音ID 失败
         * @param e
         */
        void getUploadRecordIdFail(final BaseSceneWrapper.SceneException e);

        /**
         * get待上传的录音ID 成功
         */
        void getUploadRecordIdSuccess(final long recordId, final String filePath, final UploadParam uploadParam);


        /**
         * 上传声音成功
         * @param recordId
         * @param voiceId
         * @param prompt
         */
        void uploadVoiceSuccess(final long recordId, final long voiceId, final String prompt);

        /**
         * 设置进度
         * @param progress
         */
        void setProgress(final float progress);

        /**
         * 上传声音失败
         * @param recordId
         * @param prompt
         */
        void uploadVoiceFail(final long recordId, final String prompt);

        /**
         * 分析超时
         */
        void analysisTimeOut();

    }


    /**
     * Besides lifecycle handling from IBasePresenter, the presenter exposes the upload steps
     * separately, so the caller chains getUpload, sendUploadRecordScene and dueWithVoiceUpload
     * itself.
     */
    interface IPresenter extends IBasePresenter {

        /**
         * 关闭disposable
         */
        void closeDisposable();

        /**
         * 获取待上传声音
         * @return
         */
        VoiceIdentify getUpload();

        /**
         * 分配发送
         * @param recordId
         */
        void sendUploadRecordScene(final int rcode, final long recordId);

        /**
         * 分配上传工作
         * @param recordId
         * @param voiceId
         * @param duration
         * @param path
         * @param uploadParam
         */
        void dueWithVoiceUpload(final long recordId, final long voiceId,final  long duration, final String path, final UploadParam uploadParam);


    }

}
