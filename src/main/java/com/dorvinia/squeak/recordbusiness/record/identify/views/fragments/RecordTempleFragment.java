/*
 * Runs one voice-recording session: it hosts a RecordLayout widget, forwards each of its gesture
 * callbacks to a RecordTemplePresenter, and reports recording-state changes to the host through
 * OnRecordFragmentListener. The host sets the listener, the identify-again flag and the duration
 * limits (via arguments plus resolveNetBundle), while the presenter is created in onCreateView, so
 * callbacks that use it depend on the view having been created. A headset-plug receiver and
 * onPause both call stopPlayRecord to pause playback or recording. onDestroyView releases the
 * presenter and unregisters the receiver.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.views.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.squeak.common.base.fragments.BaseFragment;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.identify.component.IRecordTempletComponent;
import com.dorvinia.squeak.recordbusiness.record.identify.presenter.RecordTemplePresenter;
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.recordview.RecordLayout;

public class RecordTempleFragment extends BaseFragment implements IRecordTempletComponent.IView, RecordLayout.OnRecordListener {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_RECORD = 100;
    /**
     * Static, so a value written by resolveNetBundle stays in effect for later instances, and the
     * host also reads these as fallback limits when loading fails; defaults are 5 and 60.
     */
    public static int minDuration = 5;
    public static int maxDuration = 60;
    private View mRootView;
    private RecordLayout mRecordLayout;
    /**
     * Assigned only in onCreateView; most callbacks below call it without a null check, whereas
     * setTemplateId checks for null.
     */
    private IRecordTempletComponent.IPresenter mPresenter;
    public OnRecordFragmentListener mCallBack;
    /**
     * Kept only for the analytics event in onRecordAchieve; the presenter receives its own copy in
     * setTemplateId.
     */
    private long mTemplateId;
    /**
     * Makes presenter.initial() run once before the first startRecord;
     * renderRecordChannelHasBeenForbidden clears it so the next attempt initialises again.
     */
    private boolean isInitial = false;
    /**
     * Armed at each record start and cleared after the forbidden dialog is scheduled, so one
     * attempt shows at most one dialog even if the presenter reports the problem repeatedly.
     */
    private boolean mIsShowForbiddenDialog;
    private boolean mIdentifyAgain;

    public static RecordTempleFragment getInstance() {
        RecordTempleFragment fragment = new RecordTempleFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_record_templet, container, false);
        mPresenter = new RecordTemplePresenter(this);
        initView();
        initListener();
        return mRootView;
    }

    private void initView() {
        mRecordLayout = mRootView.findViewById(R.id.recordLayout);
        mRecordLayout.setOnRecordListener(this);
        mRecordLayout.setRecordTime(minDuration, maxDuration);
    }

    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    /**
     * Synchronized with releaseFragment; the null check stops a second registration, and the
     * receiver is created even when there is no activity.
     */
    private synchronized void initListener() {
        if (mHeadsetPlugReceiver == null) {
            mHeadsetPlugReceiver = new HeadsetPlugReceiver();
            IntentFilter headsetPlugIntentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mHeadsetPlugReceiver, headsetPlugIntentFilter);
            }
        }
    }

    private class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // For ACTION_HEADSET_PLUG a state of 0 means unplugged, which pauses the layout
            // through stopPlayRecord; other states and the encode extra cause no action.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    stopPlayRecord();
                } else if (intent.getIntExtra("state", 0) == 1) {

                }
            } else if (intent.hasExtra("encode")) {

            }
        }
    }

    @Override
    public boolean checkRecordPermission() {
        // 6.0以下版本，不需要动态检查该权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        boolean result = true;
        // When the permission is missing this starts the system request and returns false at once,
        // so the caller must not start recording; the answer arrives later in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                    PERMISSION_REQUEST_RECORD);
            result = false;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_RECORD) {
            // Only a denial shows the toast; an empty result array (interrupted request) and a
            // grant do nothing, so the user has to press record again after granting.
            if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                toastCenter(getString(R.string.record_record_temple_fragment_failed_to_obtain_recording_permission_please_open_it_manually));
            }
        }
    }

    public void setIdentifyAgain(boolean identifyAgain) {
        this.mIdentifyAgain = identifyAgain;
    }

    public void setOnCompleteVoiceIdentifyListener(OnRecordFragmentListener listener) {
        this.mCallBack = listener;
    }

    @Override
    public long getTemplateId(){
        // Delegates to the host's selected template; 0 when no listener is set.
        return mCallBack == null ? 0 : mCallBack.getTemplateId();
    }

    /**
     * Before onCreateView the presenter does not exist yet, so the id is only stored here.
     */
    public void setTemplateId(long templateId) {
        mTemplateId = templateId;
        if (mPresenter != null) {
            mPresenter.setTemplateId(mTemplateId);
        }
    }

    /**
     * Reads the MIN and MAX keys written by the host's setRecordTime; a missing key yields 0.
     * Example: arguments MIN=3, MAX=30 set both statics to 3 and 30 and push them to the layout if
     * the view exists.
     */
    public void resolveNetBundle() {
        if (getArguments() != null) {
            minDuration = getArguments().getInt("MIN");
            maxDuration = getArguments().getInt("MAX");
        }
        if (mRecordLayout != null) {
            mRecordLayout.setRecordTime(minDuration, maxDuration);
        }
    }

    @Override
    public void onNewRecord() {
        if (mCallBack != null) {
            mCallBack.onNewRecord();
        }
        mPresenter.deleteRecord();
    }

    @Override
    public void onRecordPre() {
        if (!isInitial) {
            mPresenter.initial();
            isInitial = true;
        }
        mIsShowForbiddenDialog = true;
        mPresenter.startRecord();
    }

    @Override
    public void onRecordingCancel(int duration) {
        if (mCallBack != null) {
            mCallBack.onCancelRecord(false, duration);
        }
        mPresenter.cancelRecord();
    }

    @Override
    public void onRecordCompleteMAx(int duration) {
        if (mCallBack != null) {
            mCallBack.onCancelRecord(true, duration);
        }
        // Passes the configured maxDuration rather than the measured duration the widget reported.
        mPresenter.completeRecordMax(maxDuration);
    }

    @Override
    public void onRecordComplete(int duration) {
        if (mCallBack != null) {
            mCallBack.onCancelRecord(true, duration);
        }
        mPresenter.completeRecord();
    }

    @Override
    public void onRecordPreCancel() {
        // The presenter cancels first, then the host is told the pre-record step was abandoned.
        mPresenter.cancelRecord();
        if (mCallBack != null) {
            mCallBack.onRecordPreCancel();
        }
    }

    @Override
    public void onStartRecord() {
        if (mCallBack != null) {
            mCallBack.onStartRecord();
        }
    }

    @Override
    public void onRecordAchieve(int duration) {
        // The source tag distinguishes re-analysis from first-time recording; duration is
        // multiplied by 1000 for both the event and the presenter, e.g. 12 becomes 12000.
        String source = mIdentifyAgain ? "me_voice_analysis" : "soundcard";
        ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_COMPLETE_CLICK", "scene", "", "source", source, "duration", duration * 1000, "type", "", "templateNumber", mTemplateId);
        mPresenter.achieve(duration * 1000);
    }

    @Override
    public void onPlayRecord() {
        mPresenter.playRecordVoice();
    }

    @Override
    public void onCancelPlay() {
        mPresenter.stopRecordVoice();
    }

    /**
     * Only PLAY and RECORDING are switched to their resume states; any other status is left
     * unchanged.
     */
    public void stopPlayRecord() {
        if (mRecordLayout.getRecordStatus() == RecordLayout.RecordStatus.PLAY) {
            mRecordLayout.showPlayResume();
        } else if (mRecordLayout.getRecordStatus() == RecordLayout.RecordStatus.RECORDING) {
            mRecordLayout.showResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseFragment();
    }

    /**
     * Runs from onDestroyView and also from the host's fragmentRelease, so it can run twice;
     * nulling the receiver keeps the second call from unregistering again, while presenter.release
     * is called each time.
     */
    public synchronized void releaseFragment() {
        mPresenter.release();
        if (mHeadsetPlugReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mHeadsetPlugReceiver);
            mHeadsetPlugReceiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayRecord();
    }

    @Override
    public void renderRecordChannelHasBeenForbidden() {
        // The reset of isInitial and the abnormal cancel run on the UI thread; the alert is posted
        // separately on the main handler with a 1 ms delay.
        if (mIsShowForbiddenDialog) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isInitial = false;
                    mPresenter.abnormalCancelRecord();
                }
            });
            ApplicationUtils.mMainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    String title = getResources().getString(R.string.mic_no_use);
                    String detail = getResources().getString(R.string.mic_without_permission);
                    showAlertDialog(title, detail);
                }

            }, 1L);
            mIsShowForbiddenDialog = false;
        }
    }


    /**
     * Implemented by the hosting fragment; onCancelRecord's first argument is true for normal or
     * max-length completion and false for a user cancel.
     */
    public interface OnRecordFragmentListener {
        void onStartRecord();

        long getTemplateId();

        void onNewRecord();

        void onCancelRecord(boolean complete, int time);

        void onRecordPreCancel();

        void onAchieve(long fileId, long duration, String filePath, long upperBound);
    }
}
