/*
 * Drives the voice-identify upload: it asks the server for upload credentials, shows simulated
 * progress meanwhile, then queues the recording with the upload manager and reports the outcome to
 * the view. sendUploadRecordScene starts both the request and a 100 ms progress ticker; a
 * successful reply gives the view an upload id and UploadParam, which the view hands back through
 * dueWithVoiceUpload. That builds a VoiceIdentify record, keeps it in mPhotoUpload and queues it.
 * EventBus state events matching mPhotoUpload are turned into view callbacks, so release must be
 * called to undo the registration made in the constructor.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.presenter;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.uploadlibrary.LzUploadManager;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.squeak.base.base.events.UploadRds;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.manager.UploadChannelType;
import com.dorvinia.squeak.common.base.manager.UploadInitManager;
import com.dorvinia.squeak.common.base.manager.UploadParam;
import com.dorvinia.squeak.common.base.manager.UploadState;
import com.dorvinia.squeak.common.base.manager.UploadStateEvent;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.recordbusiness.base.database.dao.identify.VoiceIdentifyDao;
import com.dorvinia.squeak.recordbusiness.base.database.db.VoiceIdentify;
import com.dorvinia.squeak.recordbusiness.base.network.RecordSceneWrapper;
import com.dorvinia.squeak.recordbusiness.record.identify.component.IVoiceUploadWaitingnComponent;
import com.dorvinia.squeak.recordbusiness.record.pk.presenter.PkVoiceUploadWaitingPresenter;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceUploadWaitingPresenter implements IVoiceUploadWaitingnComponent.IPresenter {

    private final IVoiceUploadWaitingnComponent.IView iView;
    private VoiceIdentify mPhotoUpload;
    private VoiceIdentify voiceIdentify;
    /**
     * Handle of the progress ticker; onSubscribe replaces it on each new ticker.
     */
    private Disposable mDisposable;
    private int progress = 0;


    public static final int UPLOAD_VOICE_INDENTIFY = 1;//声音鉴定

    public VoiceUploadWaitingPresenter(IVoiceUploadWaitingnComponent.IView iView) {
        this.iView = iView;
        EventBus.getDefault().register(this);
    }

    @Override
    public void initial() {

    }

    @Override
    public void closeDisposable() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            // Nulling it makes later calls no-ops until a new ticker subscribes.
            mDisposable = null;
        }
    }

    @Override
    public void sendUploadRecordScene(int fromId, long toId) {
        //发送上传录音请求，获取上传 id
        RecordSceneWrapper.getInstance().sendITUploadRecordScene(fromId, toId)
                .bindFragmentLife(iView, FragmentEvent.DESTROY_VIEW)
                .asObservable()  //转化为需要绑定的可订阅类型
                .subscribe(createUploadRecordObs());

        // Stops any earlier ticker so that repeated calls never run two tickers that would add
        // progress twice per period.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        progress = 0;
        // The ticker is not tied to the view's lifecycle and keeps firing until closeDisposable
        // runs, either from the view or from onError.
        Observable.
                interval(0, 100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onError(Throwable e) {
                        closeDisposable();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        //显示的上传进度啊
                        int integer = new Random().nextInt(5) % 5 + 1;//产生1到5随机数，进度条随机显示，随意的
                        progress = progress + integer;
                        // Capped so that later ticks keep showing 100.
                        if (progress > 100) {
                            progress = 100;
                        }
                        if (iView != null) {
                            iView.setProgress(progress);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private SceneObserver<SceneResult<ZYSoundcardBusinessPtlbuf.ResponseUploadRecord>> createUploadRecordObs() {
        return new SceneObserver<SceneResult<ZYSoundcardBusinessPtlbuf.ResponseUploadRecord>>() {

            @Override
            public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                super.onFailed(sceneException);
                // Reports the failed request together with the scene error's type, code and
                // message.
                UploadRds.getInstance().postUploadApply(PkVoiceUploadWaitingPresenter.class.getSimpleName(),
                        null, sceneException.errType, sceneException.errCode, "声鉴申请upload失败 "
                                + sceneException.errMsg);
                iView.getUploadRecordIdFail(sceneException);
            }

            @Override
            public void onSucceed(SceneResult<ZYSoundcardBusinessPtlbuf.ResponseUploadRecord> sceneResult) {
                handleUploadRecordSucceed(sceneResult.getResp());
            }
        };
    }

    /**
     * A reply without an rcode, or with rcode 0 but no upload id or result URL, triggers neither
     * the success nor the failure callback, so the view gets no answer.
     */
    private void handleUploadRecordSucceed(ZYSoundcardBusinessPtlbuf.ResponseUploadRecord response) {
        if (response.hasRcode()) {
            if (response.getRcode() != 0) {
                UploadRds.getInstance().postUploadApply(PkVoiceUploadWaitingPresenter.class.getSimpleName(),
                        null, 0, response.getRcode(), "声鉴申请upload失败");
                iView.getUploadRecordIdFail(null);
            } else {
                if (response.hasUploadId() && response.hasResultUrl()) {
                    // The channel type, key, token and timeout from the reply are bundled here,
                    // and the view returns them unchanged to dueWithVoiceUpload.
                    UploadParam uploadParam = new UploadParam(UploadChannelType.convert(response.getChannelType()), response.getKey(),
                            response.getToken(), response.getTimeout());
                    iView.getUploadRecordIdSuccess(response.getUploadId(), response.getResultUrl(), uploadParam);
                }
            }
        }
    }

    @Override
    public void dueWithVoiceUpload(long submitTime, long endTime, long duration, String uploadPath, UploadParam uploadParam) {
        // endTime and duration are not used.
        addVoiceIdentifyUpload(submitTime, uploadPath, uploadParam);
    }

    /**
     * Synchronized so that concurrent calls cannot interleave their writes to voiceIdentify and
     * mPhotoUpload; a missing file ends the call silently, leaving no record queued and
     * mPhotoUpload unchanged.
     */
    private synchronized void addVoiceIdentifyUpload(long submitTime, String uploadPath, UploadParam uploadParam) {
        File uploadFile = new File(uploadPath);
        if (!uploadFile.exists()) return;
        if (voiceIdentify != null) {
            voiceIdentify = null;
        }
        voiceIdentify = new VoiceIdentify();
        if (ZySessionDbHelper.getSession().hasSession()) {
            voiceIdentify.jockey = ZySessionDbHelper.getSession().getSessionUid();
        }
        // The record's uploadId is the caller's submitTime, not the server upload id.
        voiceIdentify.uploadId = submitTime;
        voiceIdentify.mediaType = 1;//上传类型
        // lastModified is in milliseconds; dividing by 1000 gives seconds, which fit in an int.
        voiceIdentify.createTime = (int) (uploadFile.lastModified() / 1000);//文件修改时间（秒）
        voiceIdentify.size = (int) uploadFile.length();//传输内容大小
        voiceIdentify.timeout = 1 * 60 * 1000;//超时时间，
        voiceIdentify.uploadPath = uploadPath; //需要上传的录音路径
        // localId is whatever the DAO insert returns; at this point timeout still holds the
        // one-minute value and key and token are unset.
        voiceIdentify.localId = VoiceIdentifyDao.getInstance().insertNewUploadVoice(voiceIdentify);
        voiceIdentify.type = 0;
        voiceIdentify.key = uploadParam.getKey();//上传必备参数之一的key
        voiceIdentify.token = uploadParam.getToken();//上传必备参数之一的token
        // Turns the server timeout, taken as seconds, into an absolute deadline: a timeout of 30
        // at now = T gives T + 30000 ms.
        voiceIdentify.timeout = uploadParam.getTimeout() * 1000L + System.currentTimeMillis();//timeout 现行系统时间加上超时时间
        // Any channel other than LIZHI maps to 2.
        voiceIdentify.platform = uploadParam.getChannelType() == UploadChannelType.LIZHI ? 1 : 2;
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/identify/presenter/VoiceUploadWaitingPresenter");
        LogzTagUtils.d("Upload>>>>>>>  %s", voiceIdentify);
        // From here on, state events are matched against this record.
        mPhotoUpload = voiceIdentify;
        UploadRds.getInstance().postUploadApply(PkVoiceUploadWaitingPresenter.class.getSimpleName(), voiceIdentify, 0, 0, "声鉴申请upload成功");
        UploadInitManager.init();
        // The same record object that mPhotoUpload points to is queued, so events for it pass
        // isSameUpload.
        LzUploadManager.getInstance().add(voiceIdentify, false, false, false);
    }

    @Override
    public VoiceIdentify getUpload() {
        return mPhotoUpload;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadStateEvent(UploadStateEvent event) {
        final BaseUpload upload = event.getUpload();
        if (upload == null || mPhotoUpload == null)
            return;

        if (!event.isSameUpload(mPhotoUpload)) {
            return;
        }
        UploadState uploadState = event.getUploadState();
        if (uploadState == UploadState.ONFAILED) {
            LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/identify/presenter/VoiceUploadWaitingPresenter");
            LogzTagUtils.e("mUpload onFailed");
            // In the ONFAILED state the event content is expected to be an OnFailed, which
            // supplies the message passed to the view.
            final UploadStateEvent.OnFailed failed = (UploadStateEvent.OnFailed) event.getUploadStateContent();
            updateVoiceUploadState(upload, 16);
            // Posting queues the view callback to run after this event dispatch returns, not
            // inline.
            ApplicationUtils.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != iView)
                        iView.uploadVoiceFail(upload.platform, failed.getMsg());
                }
            });
        } else if (uploadState == UploadState.ONSUCCESS) {
            LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/identify/presenter/VoiceUploadWaitingPresenter");
            LogzTagUtils.e("mUpload onSuccess");
            updateVoiceUploadState(upload, 8);
            ApplicationUtils.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != iView)
                        iView.uploadVoiceSuccess(upload.platform, upload.uploadId, upload.uploadPath);
                }
            });
        } else if (uploadState == UploadState.ONPAUSE) {
            LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/identify/presenter/VoiceUploadWaitingPresenter");
            LogzTagUtils.e("mUpload onPause");
        }
    }

    @Override
    public void release() {
        // Clears the upload manager's whole waiting queue, not only this presenter's record.
        LzUploadManager.getInstance().getUploadWaitingQueue().clear();
        EventBus.getDefault().unregister(this);
    }

    private void updateVoiceUploadState(BaseUpload upload, int status) {
    }
}
