/*
 * Drives the voice changer screen by passing view actions to the shared ZYHighQualityRecorder
 * singleton and receiving that recorder's callbacks as its listener. startRecord registers this
 * presenter as listener and starts recording. stopRecord asks the recorder to save, and its save
 * callback either rejects a short take or stores the path and duration, switches to listen mode
 * and starts replay. The isRecordFinish flag gates replay and effect switching; re-recording and
 * the error callbacks clear it. Sending and sharing hand the stored file and its whole-second
 * duration to the IM module service.
 */
package com.dorvinia.squeak.recordbusiness.record.voicechange.presenter;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.models.FileModel;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.bean.VoiceChangerSourceInfo;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.base.utils.ZYHighQualityRecorder;
import com.dorvinia.squeak.recordbusiness.record.sound.magic.SoundMagicModel;
import com.dorvinia.squeak.recordbusiness.record.voicechange.contract.IVoiceChangerComponent;
import com.dorvinia.squeak.recordbusiness.record.voicechange.model.VoiceChangerModelImpl;

import java.io.File;

public class VoiceChangerPresenterImpl implements IVoiceChangerComponent.IPresenter, IVoiceChangerComponent.IModel.ICallback, ZYHighQualityRecorder.HighQualityRecorderListener {
    private IVoiceChangerComponent.IView mView = null;
    private IVoiceChangerComponent.IModel mModel = null;
    /**
     * Set only when an effect is chosen while no finished recording exists; stays null until then,
     * so analytics events are skipped.
     */
    private SoundMagicModel mCurrentSoundMagicModel;
    private String mRecordPath;
    /**
     * Duration reported by the recorder's save callback; 1000 ms or less never reaches this field.
     */
    private long mRecordTime;
    /**
     * True between a successful save and the next error, cancel or re-record; while true, replay
     * may loop and effect changes need confirmation.
     */
    private boolean isRecordFinish = false;


    public VoiceChangerPresenterImpl(IVoiceChangerComponent.IView view) {
        mView = view;
        mModel = new VoiceChangerModelImpl(this);
    }

    @Override
    public SoundMagicModel getCurrentSoundMagicModel() {
        return mCurrentSoundMagicModel;
    }

    @Override
    public void init(Context activity) {

    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    @Override
    public void onDestroy() {
        //保证录音机被销毁
        ZYHighQualityRecorder.getInstance().setRecorderListener(null);
        ZYHighQualityRecorder.getInstance().stopReplay();
        ZYHighQualityRecorder.getInstance().cancelRecord();
    }

    /****************************************
     *
     *       Recorder Callback
     *
     ****************************************/

    @Override
    public void onErrorOccur() {
        // Posting keeps the view update on the main thread, whichever thread the recorder reports
        // from.
        ApplicationUtils.mMainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        isRecordFinish = false;
                        mView.renderRecordMode();
                        ZYHighQualityRecorder.getInstance().stopReplay();
                        ZYHighQualityRecorder.getInstance().cancelRecord();
                    }
                });
    }

    @Override
    public void onReplayStart() {
    }

    @Override
    public void onRecordCancelFinish() {
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                isRecordFinish = false;
                mView.renderRecordMode();
            }
        });
    }

    @Override
    public void onRecordChannelHasBeenForbidden() {
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                isRecordFinish = false;
                mView.renderRecordMode();
                ShowUtils.toast(ResUtil.getString(R.string.record_record_temple_presenter_player_cannot_record_successfully_please_check_recording_permission_and_restart_application));
                ZYHighQualityRecorder.getInstance().stopReplay();
                ZYHighQualityRecorder.getInstance().cancelRecord();
            }
        });
    }

    /**
     * 录音停止，保存完成
     */
    @Override
    public void onRecordStopAndSaveFinish(String recordPath, long recordTime) {
        // A take of 1000 ms or less is discarded and the view returns to record mode; for example,
        // 1000 ms is rejected and 1001 ms is kept.
        if (recordTime <= 1 * 1000) {
            ApplicationUtils.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    isRecordFinish = false;
                    mView.renderRecordMode();
                    ZYHighQualityRecorder.getInstance().stopReplay();
                    ZYHighQualityRecorder.getInstance().cancelRecord();
                    ShowUtils.toast(ResUtil.getString(R.string.voice_changer_no_less_than_one_sec));
                }
            });
        } else {
            // Unlike the rejection path, this branch is not posted to the main handler and runs on
            // the thread that called back.
            mRecordTime = recordTime;
            isRecordFinish = true;
            mRecordPath = recordPath;
            mView.renderListenMode();
            // Replay starts immediately because isRecordFinish was set just above.
            startReplay();
        }
    }

    /***
     * 监听模式暂停
     * @param isShouldReplay 是否应该继续重新播放
     */
    @Override
    public void onReplayStop(boolean isShouldReplay) {
        // Replaying again goes through startReplay, so the loop stops once isRecordFinish is
        // cleared.
        if (isShouldReplay) {
            startReplay();
        }
    }

    @Override
    public void onReplayTimeUpdate(long curTime) {
        // Total time comes from the recorder itself rather than from mRecordTime.
        long totalTime = ZYHighQualityRecorder.getInstance().getRecTime();
        mView.renderReplayTime(curTime, totalTime);
    }


    /**
     * 选择变声效果
     */
    @Override
    public void selectSoundMagic(SoundMagicModel soundMagicModel) {
        //录音结束，选择其他语音，展示对话框
        if (isRecordFinish) {
            // The current effect is left unchanged here; the view decides through the dialog
            // whether to restart.
            mView.renderRestartDialog(soundMagicModel);
        } else {
            mCurrentSoundMagicModel = soundMagicModel;
            mView.renderNewSoundMagic(soundMagicModel);
            ZYHighQualityRecorder.getInstance().setRecordSoundType(soundMagicModel.getRecordSoundType());
            // The strength is a fixed value applied with every effect switch, not taken from the
            // chosen model.
            ZYHighQualityRecorder.getInstance().setRecordSoundStrength(0.05f);
        }
    }

    /**
     * 发送魔法消息
     */
    @Override
    public void sendMagicToTarget(Context context, String appUrl, long receiveUserId, String portraitUrl, String text, VoiceChangerSourceInfo sourceInfo) {
        // Without a saved path or a non-empty text the call does nothing, with no feedback to the
        // view.
        if (!TextUtils.isEmpty(mRecordPath) && !TextUtils.isEmpty(text)) {
            if (mCurrentSoundMagicModel != null) {
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_CHANGER_SEND_CLICK", "targetId", receiveUserId, "type", mCurrentSoundMagicModel.getReportType());
            }
            // Duration is sent in whole seconds by truncation; for example, 2999 ms becomes 2.
            ModuleServiceUtil.IMService.module.shareMagicToTarget(context, appUrl, portraitUrl, receiveUserId,
                    new File(mRecordPath), (int) (mRecordTime / 1000), text, sourceInfo);
        }
    }

    /**
     * 展示魔法消息分享
     */
    @Override
    public void showMagicShare(Context context, long targetId, String imageUrl, String text) {
        if (!TextUtils.isEmpty(mRecordPath) && !TextUtils.isEmpty(text)) {
            if (mCurrentSoundMagicModel != null) {
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_CHANGER_SEND_CLICK", "targetId", targetId, "type", mCurrentSoundMagicModel.getReportType());
            }
            ModuleServiceUtil.IMService.module.showMagicShare(context,
                    new File(mRecordPath), (int) (mRecordTime / 1000), imageUrl, text);
        }
    }

    @Override
    public void startRecord() {
        if (mCurrentSoundMagicModel != null) {
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_CHANGER_RECORD_CLICK", "type", mCurrentSoundMagicModel.getReportType());
        }
        // The current time in milliseconds is put before the fixed suffix, so recordings started
        // in different milliseconds get different file names.
        String recordPath = FileModel.getInstance().getUploadPath() + System.currentTimeMillis() + "zy_recording.aac";
        ZYHighQualityRecorder.getInstance().startRecord(this, recordPath);
    }

    @Override
    public void startReplay() {
        // Before a successful save there is nothing to play, so the request is ignored.
        if (isRecordFinish) {
            ZYHighQualityRecorder.getInstance().startReplay();
        }
    }

    @Override
    public void stopPlay() {
        ZYHighQualityRecorder.getInstance().stopReplay();
    }

    @Override
    public void stopRecord() {
        ZYHighQualityRecorder.getInstance().stopAndSaveRecord();
    }

    @Override
    public void stopReplayAndRerecord() {
        // The flag is cleared before stopping replay so that a replay-stop callback asking to
        // replay again finds startReplay disabled.
        isRecordFinish = false;
        ZYHighQualityRecorder.getInstance().cancelRecord();
        ZYHighQualityRecorder.getInstance().deleteSavedRecord();
        ZYHighQualityRecorder.getInstance().stopReplay();
    }
}
