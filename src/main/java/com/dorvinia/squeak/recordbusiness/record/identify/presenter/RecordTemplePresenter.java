/*
 * Records a voice sample against a chosen template through the shared ZYHighQualityRecorder
 * singleton, passing itself as the listener each time recording starts. initial registers a
 * phone-state listener so that a ringing call cancels recording. release removes that listener,
 * cancels any recording and clears the recorder listener. When the recorder reports a saved file,
 * its path is kept so achieve can hand the path, file size, passed value and template id to the
 * fragment's callback. A recorder error is rendered on the view as a forbidden channel, while a
 * forbidden-channel report shows a toast on the main thread.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.presenter;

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
import com.dorvinia.squeak.recordbusiness.record.identify.component.IRecordTempletComponent;
import com.dorvinia.squeak.recordbusiness.record.identify.views.fragments.RecordTempleFragment;

import java.io.File;

public class RecordTemplePresenter implements IRecordTempletComponent.IPresenter, ZYHighQualityRecorder.HighQualityRecorderListener {


    private final IRecordTempletComponent.IView iView;
    private long mTemplateId;
    /**
     * Set only in onRecordStopAndSaveFinish; it stays null until a recording has been saved, and
     * achieve does nothing while it is null.
     */
    private String mRecordFilePath;
    private long mRecordMillisecond;

    private MyPhoneStateListener phoneStateListener;

    public RecordTemplePresenter(IRecordTempletComponent.IView iView) {
        this.iView = iView;
    }

    private void initRecordManager() {
    }

    /**
     * Needs the view's Context. If the telephony service is unavailable, no listener is created,
     * and release then finds nothing to unregister.
     */
    private void initPhoneManager() {
        TelephonyManager systemService = (TelephonyManager) iView.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (null != systemService) {
            phoneStateListener = new MyPhoneStateListener();
            systemService.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void initial() {
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/identify/presenter/RecordTemplePresenter");
        LogzTagUtils.i("RecordTemplePresenter has been initial");
        initRecordManager();
        initPhoneManager();
    }

    @Override
    public void release() {
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/identify/presenter/RecordTemplePresenter");
        LogzTagUtils.i("RecordTemplePresenter has been release");
        TelephonyManager systemService = null;
        // Checks the view, its Context and the service in turn, so release still reaches the
        // recorder cleanup below when the telephony service can't be obtained.
        if (null != iView && null != iView.getContext() && null != iView.getContext().getSystemService(Context.TELEPHONY_SERVICE)) {
            systemService = (TelephonyManager) (iView.getContext().getSystemService(Context.TELEPHONY_SERVICE));
        }
        // unregister the listener that was registered in initPhoneManager
        if (null != systemService && null != phoneStateListener) {
            systemService.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneStateListener = null;
        // Cancels any recording in progress first, then sets the recorder listener to null,
        // undoing the listener that startRecord passed in.
        ZYHighQualityRecorder.getInstance().cancelRecord();
        ZYHighQualityRecorder.getInstance().setRecorderListener(null);
    }

    @Override
    public void setTemplateId(long templateId) {
        this.mTemplateId = templateId;
    }

    @Override
    public void startRecord() {
        // The name is the upload directory, then the current time in milliseconds, then a fixed
        // suffix. For example, a time of 1000 gives the upload path followed by
        // 1000zy_recording.aac, so recordings started in different milliseconds get distinct
        // files.
        String path = FileModel.getInstance().getUploadPath() + System.currentTimeMillis() + "zy_recording.aac";
        ZYHighQualityRecorder.getInstance().setRecordSoundType(0);
        // Passes this presenter as the listener argument, along with the path built above.
        ZYHighQualityRecorder.getInstance().startRecord(this, path);
    }

    @Override
    public void cancelRecord() {
        ZYHighQualityRecorder.getInstance().cancelRecord();
    }


    @Override
    public void deleteRecord() {
        ZYHighQualityRecorder.getInstance().deleteSavedRecord();
    }

    @Override
    public void completeRecord() {
        ZYHighQualityRecorder.getInstance().stopAndSaveRecord();
    }

    @Override
    public void completeRecordMax(int seconds) {
        ZYHighQualityRecorder.getInstance().stopAndSaveRecord();
    }

    @Override
    public void abnormalCancelRecord() {
        ZYHighQualityRecorder.getInstance().cancelRecord();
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
    public void achieve(int seconds) {
        // Does nothing until a file has been saved. The cast requires the view to be a
        // RecordTempleFragment. The size is read from disk at call time, and File.length gives 0
        // if the file no longer exists.
        if (mRecordFilePath != null) {
            ((RecordTempleFragment) iView).mCallBack.onAchieve(seconds, new File(mRecordFilePath).length(), mRecordFilePath, mTemplateId);
        }
    }

    @Override
    public void onRecordChannelHasBeenForbidden() {
        // Posted to the main handler so the toast is shown on the main thread, whichever thread
        // delivers this callback.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ShowUtils.toast(ResUtil.getString(R.string.record_record_temple_presenter_player_cannot_record_successfully_please_check_recording_permission_and_restart_application));
            }
        });
    }

    @Override
    public void onRecordCancelFinish() {

    }

    @Override
    public void onRecordStopAndSaveFinish(String filePath, long millisecond) {
        mRecordFilePath = filePath;
        mRecordMillisecond = millisecond;
    }

    @Override
    public void onReplayStart() {

    }

    @Override
    public void onReplayTimeUpdate(long millisecond) {
        Log.e("TimeTime", String.valueOf(millisecond));

    }

    @Override
    public void onReplayStop(boolean isSuccess) {

    }


    @Override
    public void onErrorOccur() {
        // Unlike onRecordChannelHasBeenForbidden, this calls the view directly on whatever thread
        // the recorder uses.
        iView.renderRecordChannelHasBeenForbidden();
    }


    private class MyPhoneStateListener extends PhoneStateListener {


        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Only the ringing state cancels; idle and off-hook changes leave recording running.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                abnormalCancelRecord();
            }
        }

    }

}
