/*
 * Runs the waiting screen for a PK voice upload. sendUploadRecordScene asks the server for an
 * upload record and starts a simulated progress ticker, and a good reply hands the upload id,
 * result URL and upload credentials to the view. dueWithVoiceUpload takes such credentials and
 * queues the local file with the upload manager. Upload state events arrive through EventBus, are
 * matched against the queued item in mPhotoUpload, and are passed to the view on the main handler.
 * The constructor registers with EventBus and release unregisters, so release must be called when
 * the screen is done.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.presenter;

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
import com.dorvinia.squeak.recordbusiness.base.database.db.VoiceIdentify;
import com.dorvinia.squeak.recordbusiness.base.network.RecordSceneWrapper;
import com.dorvinia.squeak.recordbusiness.record.pk.component.IPkVoiceUploadWaitingComponent;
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

public class PkVoiceUploadWaitingPresenter implements IPkVoiceUploadWaitingComponent.IPresenter {

    private final IPkVoiceUploadWaitingComponent.IView iView;
    /**
     * Item last handed to the upload manager; it stays null until a file is queued, and
     * onUploadStateEvent drops events for any other upload.
     */
    private VoiceIdentify mPhotoUpload;
    /**
     * Subscription of the progress ticker, set in its onSubscribe and used to stop it.
     */
    private Disposable mDisposable;
    /**
     * Simulated percentage shown by the view, capped at 100.
     */
    private int progress = 0;
    public static final int UPLOAD_VOICE_INDENTIFY = 0x1;//语音上传

    public PkVoiceUploadWaitingPresenter(IPkVoiceUploadWaitingComponent.IView iView) {
        this.iView = iView;
        // Pairs with the unregister in release; until then the bus keeps a reference to this
        // presenter.
        EventBus.getDefault().register(this);
    }

    /**
     * Also read by the upload-record failure reports, so it is null there if no file has been
     * queued yet.
     */
    private VoiceIdentify voiceIdentify;
    /**
     * Builds the upload item for the file and queues it; a missing file returns with no callback
     * and leaves mPhotoUpload as it was. It is synchronized because it rebuilds the shared
     * voiceIdentify field.
     */
    private synchronized void addVoiceIdentifyUpload(long recordId, String filePath, UploadParam uploadParam) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (voiceIdentify != null) {
            voiceIdentify = null;
        }
        voiceIdentify = new VoiceIdentify();
        // Without a session, jockey keeps its default value.
        if (ZySessionDbHelper.getSession().hasSession()) {
            voiceIdentify.jockey = ZySessionDbHelper.getSession().getSessionUid();
        }
        voiceIdentify.uploadId = recordId;
        voiceIdentify.mediaType = PkVoiceUploadWaitingPresenter.UPLOAD_VOICE_INDENTIFY;
        // Modification time is in milliseconds; dividing by 1000 stores whole seconds.
        voiceIdentify.createTime = (int) (file.lastModified() / 1000);
        voiceIdentify.size = (int) file.length();
        voiceIdentify.uploadPath = filePath;
        voiceIdentify.type = 0;
        voiceIdentify.key = uploadParam.getKey();
        voiceIdentify.token = uploadParam.getToken();
        // The timeout arrives in seconds and becomes an absolute deadline in milliseconds; for
        // example, a timeout of 600 gives now + 600000.
        voiceIdentify.timeout = System.currentTimeMillis() + uploadParam.getTimeout() * 1000L;
        // 1 for the LIZHI channel, 2 for every other channel type.
        voiceIdentify.platform = uploadParam.getChannelType() == UploadChannelType.LIZHI ? 1L : 2L;
        LogzTagUtils.d("Upload>>>>>>>  %s", voiceIdentify);
        UploadRds.getInstance().postUploadApply(PkVoiceUploadWaitingPresenter.class.getSimpleName(), voiceIdentify, 0, 0, "pk申请upload成功");

        // Set before the item is added, so onUploadStateEvent can match the state events for it.
        mPhotoUpload = voiceIdentify;

        UploadInitManager.init();
        LzUploadManager.getInstance().add(voiceIdentify, false, false, false);
    }

    /**
     * A successful scene goes to handleUploadRecordSucceed. A failed scene is reported with its
     * error type, code and message, and the exception goes to the view.
     */
    private SceneObserver<SceneResult<ZYSoundcardBusinessPtlbuf.ResponseUploadRecord>> createUploadRecordObs() {
        return new SceneObserver<SceneResult<ZYSoundcardBusinessPtlbuf.ResponseUploadRecord>>() {
            @Override
            public void onSucceed(SceneResult<ZYSoundcardBusinessPtlbuf.ResponseUploadRecord> result) {
                handleUploadRecordSucceed(result.getResp());
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                super.onFailed(exception);
                UploadRds.getInstance().postUploadApply(PkVoiceUploadWaitingPresenter.class.getSimpleName(), voiceIdentify, exception.errType, exception.errCode, "pk申请upload失败 " + exception.errMsg);
                iView.getUploadRecordIdFail(exception);
            }
        };
    }

    /**
     * A reply without rcode is ignored and the view gets no callback. A nonzero rcode is reported
     * and the view gets a null exception. An rcode of 0 notifies success only when both uploadId
     * and resultUrl are present, and otherwise nothing happens.
     */
    private void handleUploadRecordSucceed(ZYSoundcardBusinessPtlbuf.ResponseUploadRecord responseUploadRecord) {
        if (!responseUploadRecord.hasRcode()) return;

        if (responseUploadRecord.getRcode() != 0) {
            UploadRds.getInstance().postUploadApply(PkVoiceUploadWaitingPresenter.class.getSimpleName(), voiceIdentify, 0, responseUploadRecord.getRcode(), "pk申请upload失败");
            iView.getUploadRecordIdFail(null);

        } else {
            if (responseUploadRecord.hasUploadId() && responseUploadRecord.hasResultUrl()) {
                // Channel, key, token and timeout come from the reply and form the UploadParam
                // that addVoiceIdentifyUpload later reads.
                UploadParam uploadParam = new UploadParam(UploadChannelType.convert(responseUploadRecord.getChannelType()),
                        responseUploadRecord.getKey(), responseUploadRecord.getToken(), responseUploadRecord.getTimeout());
                iView.getUploadRecordIdSuccess(responseUploadRecord.getUploadId(), responseUploadRecord.getResultUrl(), uploadParam);
            }
        }
    }

    @Override
    public void closeDisposable() {
        // The field is nulled after disposing, so a repeated call does nothing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public void countdown() {
        // Each call restarts from 0. The ticker fires at once and then every 120 ms on the main
        // thread, and it keeps sending 100 until disposed. At +5 per tick, the 20th tick, at 2280
        // ms, reaches 100. At +1 per tick it takes 100 ticks, or about 11.9 s.
        progress = 0;
        Observable.interval(0, 120L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // nextInt(5) gives 0 to 4, the % 5 leaves it unchanged, and the +1 makes
                        // the step 1 to 5.
                        int random = (new Random().nextInt(5) % 5) + 1;
                        progress += random;
                        if (progress > 100) {
                            progress = 100;
                        }
                        if (null != iView) {
                            iView.setProgress(progress);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeDisposable();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void initial() {

    }

    @Override
    public void release() {
        // This clears the whole waiting queue of the manager singleton, not just this presenter's
        // item.
        LzUploadManager.getInstance().getUploadWaitingQueue().clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void dueWithVoiceUpload(long recordId, long duration, long size, String filePath, UploadParam uploadParam) {
        addVoiceIdentifyUpload(recordId, filePath, uploadParam);
    }

    /**
     * Delivered on the main thread. Events with no upload, or that arrive before anything is
     * queued, are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadStateEvent(UploadStateEvent uploadStateEvent) {
        if (null == uploadStateEvent.getUpload() || null == mPhotoUpload) {
            return;
        }

        if (!uploadStateEvent.isSameUpload(mPhotoUpload)) {
            return;
        }

        UploadState state = uploadStateEvent.getUploadState();
        if (state == UploadState.ONFAILED) {
            LogzTagUtils.e("mUpload onFailed");
            // Posted rather than called directly, so the view callback runs after the current
            // event dispatch returns.
            ApplicationUtils.mMainHandler.post(() -> {
                if (iView != null) {
                    iView.uploadVoiceFail();
                }
            });
        } else if (state == UploadState.ONSUCCESS) {
            LogzTagUtils.e("mUpload onSuccess");
            ApplicationUtils.mMainHandler.post(() -> {
                if (iView != null) {
                    BaseUpload upload = mPhotoUpload;
                    // The platform is 1 or 2, as chosen in addVoiceIdentifyUpload.
                    iView.uploadVoiceSuccess(upload.platform, upload.uploadId, upload.uploadPath);
                }
            });
        } else if (state == UploadState.ONPAUSE) {
            // A pause is only logged; the view is not told.
            LogzTagUtils.e("mUpload onPause");

        }
    }

    @Override
    public void sendUploadRecordScene(int mediaId, long recordId, int mediaType) {
        // Bound to the view's DESTROY_VIEW event, so the reply is not delivered once the fragment
        // view is gone.
        RecordSceneWrapper.getInstance().sendITUploadRecordScene(mediaId, recordId, mediaType)
                .bindFragmentLife(iView, FragmentEvent.DESTROY_VIEW).asObservable()
                .subscribe(createUploadRecordObs());
        // Stops any running ticker before countdown starts a new one. mDisposable is not nulled
        // here because the new onSubscribe overwrites it.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        countdown();
    }
}
