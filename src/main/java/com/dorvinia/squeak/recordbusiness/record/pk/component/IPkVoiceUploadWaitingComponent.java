/*
 * Contract for the upload waiting screen. The presenter first requests an upload record id for a
 * duration, template and upload type, then uploads the voice file, runs a countdown and disposes
 * its timers through closeDisposable. The view receives progress, timeout, id success or failure,
 * and upload success with the record id, duration and path, or upload failure.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.component;

import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.common.base.manager.UploadParam;

public interface IPkVoiceUploadWaitingComponent {

    interface IView extends ILifecycleListener<FragmentEvent> {
        Context getContext();
        void setProgress(float progress);
        void analysisTimeOut();
        void uploadVoiceSuccess(long mRecordId,long duration,String filePath);
        void uploadVoiceFail();
        void getUploadRecordIdSuccess(long userId,String filePath,UploadParam uploadParam);
        void getUploadRecordIdFail(BaseSceneWrapper.SceneException exception);
    }

    interface IPresenter extends IBasePresenter {
        void countdown();
        void closeDisposable();
        void dueWithVoiceUpload(long mRecordId,long timeStamp,long duration,String filePath,UploadParam mUploadParam);
        void sendUploadRecordScene(int duration,long templateId,int uploadType);
    }
}
