/*
 * Drives recording a voice take for a chosen template by forwarding view actions to the shared
 * ZYHighQualityRecorder singleton and acting as its listener. initial() registers a call-state
 * listener so that an incoming ring cancels recording, and release() unregisters it, cancels
 * recording and detaches the listener. startRecord passes this presenter to the recorder, so
 * onRecordStopAndSaveFinish later stores the saved path and length. achieve() then hands those,
 * the file size and the template id to the fragment's callback. Because the recorder is a
 * singleton, its state is shared beyond this presenter.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.presenter;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.models.FileModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.base.utils.ZYHighQualityRecorder;
import com.dorvinia.squeak.recordbusiness.record.pk.component.IPkRecordTempleComponent;
import com.dorvinia.squeak.recordbusiness.record.pk.views.fragments.PkRecordTempleFragment;

import java.io.File;

public class PkRecordTemplePresenter implements IPkRecordTempleComponent.IPresenter, ZYHighQualityRecorder.HighQualityRecorderListener {
    private final IPkRecordTempleComponent.IView iView;
    /**
     * Set only by setTemplateId and passed unchanged to the callback in achieve(); it stays 0 if
     * never set.
     */
    private long mTemplateId;
    private MyPhoneStateListener phoneStateListener;

    // 录制信息
    private String mRecordFilePath;
    /**
     * Path and milliseconds of the last saved take are both written only by
     * onRecordStopAndSaveFinish, so achieve() sees a null path until a save has finished.
     */
    private long mRecordMillisecond;

    public PkRecordTemplePresenter(IPkRecordTempleComponent.IView iView) {
        this.iView = iView;
    }

    @Override
    public void initial() {
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/pk/presenter/PkRecordTemplePresenter");
        LogzTagUtils.i("PkRecordTemplePresenter has been initial");
        initRecordManager();
        initPhoneManager();
    }

    @Override
    public void onRecordCancelFinish() {

    }

    /**
     * Recorder callback once a stop-and-save completes; the stored values are what achieve() later
     * reports.
     */
    @Override
    public void onRecordStopAndSaveFinish(String filePath, long mills) {
        mRecordFilePath = filePath;
        mRecordMillisecond = mills;
    }

    @Override
    public void onErrorOccur() {
        iView.renderRecordChannelHasBeenForbidden();
    }

    /**
     * Posted to the main handler so the toast is shown on the UI thread, whatever thread the
     * recorder calls back on.
     */
    @Override
    public void onRecordChannelHasBeenForbidden() {
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ShowUtils.toast(ResUtil.getString(R.string.record_record_temple_presenter_player_cannot_record_successfully_please_check_recording_permission_and_restart_application));
            }
        });
    }

    @Override
    public void onReplayTimeUpdate(long ms) {
        Log.e("TimeTime", String.valueOf(ms));
    }

    @Override
    public void onReplayStart() {
    }

    @Override
    public void onReplayStop(boolean complete) {

    }

    @Override
    public void release() {
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/pk/presenter/PkRecordTemplePresenter");
        LogzTagUtils.i("PkRecordTemplePresenter has been release");
        // Each link is null-checked. If any is missing, tm stays null and unregistering is
        // skipped, but the listener field is still cleared below.
        TelephonyManager tm = null;
        if (iView != null && iView.getContext() != null && iView.getContext().getSystemService(Context.TELEPHONY_SERVICE) != null) {
            tm = (TelephonyManager) iView.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (tm != null && phoneStateListener != null) {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneStateListener = null;
        // The recorder is a singleton, so this cancels whatever recording it holds, and the next
        // line detaches this presenter from further callbacks.
        ZYHighQualityRecorder.getInstance().cancelRecord(); //FIXME：这里调用是否合理呢？
        ZYHighQualityRecorder.getInstance().setRecorderListener(null);
    }

    //录制相关
    private void initRecordManager() {
    }

    @Override
    public void startRecord() {
        // The name is the upload directory plus the current epoch milliseconds plus the suffix,
        // e.g. <dir><millis>zy_recording.aac, so each start writes a new file. This local hides
        // the field, which is set only from the save callback.
        String mRecordFilePath = FileModel.getInstance().getUploadPath() + System.currentTimeMillis() + "zy_recording.aac";
        ZYHighQualityRecorder.getInstance().setRecordSoundType(0);
        // Passing this makes the presenter the recorder listener, which is how the save, error and
        // replay callbacks above arrive.
        ZYHighQualityRecorder.getInstance().startRecord(this, mRecordFilePath);
    }

    @Override
    public void cancelRecord() {
        ZYHighQualityRecorder.getInstance().cancelRecord();
    }

    @Override
    public void completeRecord() {
        ZYHighQualityRecorder.getInstance().stopAndSaveRecord();
    }


    @Override
    public void completeRecordMax(int duration) {
        ZYHighQualityRecorder.getInstance().stopAndSaveRecord();
    }

    @Override
    public void abnormalCancelRecord() {
        ZYHighQualityRecorder.getInstance().cancelRecord();
    }

    @Override
    public void deleteRecord() {
        ZYHighQualityRecorder.getInstance().deleteSavedRecord();
    }

    @Override
    public void playRecordVoice() {
        ZYHighQualityRecorder.getInstance().startReplay();
    }

    @Override
    public void stopRecordVoice() {
        ZYHighQualityRecorder.getInstance().stopReplay();
    }

    @Override
    public void achieve() {
        if (mRecordFilePath != null) {
            ((PkRecordTempleFragment) iView).mCallBack.onAchieve(mRecordMillisecond, new File(mRecordFilePath).length(), mRecordFilePath, mTemplateId);
        }
    }

    @Override
    public void setTemplateId(long template) {
        mTemplateId = template;
    }

    private void initPhoneManager() {
        // Called from initial(); the listener is kept in a field so release() can unregister it
        // with LISTEN_NONE.
        TelephonyManager tm = (TelephonyManager) iView.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            phoneStateListener = new MyPhoneStateListener();
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // 闲置状态
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 接听状态
                    break;
                case TelephonyManager.CALL_STATE_RINGING: //响铃状态
                    // Only ringing reacts: an incoming call cancels the recording, while the idle
                    // and off-hook states are ignored.
                    abnormalCancelRecord();
                    break;
            }
        }
    }
}
