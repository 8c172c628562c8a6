/*
 * Shows the recording widget for a PK voice recording and turns its widget callbacks into
 * presenter calls, analytics events and notices to an OnRecordFragmentListener. The host creates
 * it with getInstance, which stores the source. It sets the minimum and maximum duration through
 * the argument bundle and resolveNetBundle, and sets a template id through setTemplateId before
 * recording. A local receiver for headset-plug intents and onPause both call stopPlayRecord to
 * reset the widget. releaseFragment frees the presenter and unregisters the receiver, from
 * onDestroyView or from the host.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.views.fragments;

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
import com.dorvinia.squeak.recordbusiness.record.pk.component.IPkRecordTempleComponent;
import com.dorvinia.squeak.recordbusiness.record.pk.presenter.PkRecordTemplePresenter;
import com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.recordview.RecordLayout;

/**
 *  pk录音模板Fragment
 *  1.显示录音页面
 *  2.录音
 *  3.监听
 */
public class PkRecordTempleFragment extends BaseFragment implements IPkRecordTempleComponent.IView, RecordLayout.OnRecordListener {
    public static final int PERMISSION_REQUEST_RECORD = 100;//录音权限请求码

    //录音相关
    private IPkRecordTempleComponent.IPresenter       mPresenter;
    /**
     * Makes presenter.initial run once, on the first onRecordPre;
     * renderRecordChannelHasBeenForbidden clears it so the next onRecordPre initialises again.
     */
    private boolean                                   isInitial           = false;

    //最小/最大 录制时间
    public static int     minDuration = 5;//最短录制时长
    public static int     maxDuration = 60;//最长录制时长

    //View相关
    private View            mRootView;
    private RecordLayout    mRecordLayout;
    /**
     * Set true on each onRecordPre and false once the forbidden dialog is scheduled, so each
     * recording attempt shows that dialog at most once.
     */
    private boolean         mIsShowForbiddenDialog;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;//耳机插入监听器
    /**
     * May stay null if the host never sets it, so every call through it is null-checked.
     */
    public OnRecordFragmentListener mCallBack;//录音过程中回调

    private String source;//来源

    /**
     * The presenter is created here, so setTemplateId and the callbacks only reach it once the
     * view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_pk_record_templet, container, false);
        mPresenter = new PkRecordTemplePresenter(this);
        if (getArguments() != null) {
            source=getArguments().getString("key_source");
        }
        initView();
        initListener();
        return mRootView;
    }

    /**
     * The null check stops a second registration if this runs again before releaseFragment clears
     * the receiver.
     */
    private synchronized void initListener() {
        if (mHeadsetPlugReceiver == null) {
            mHeadsetPlugReceiver = new HeadsetPlugReceiver();
            IntentFilter intentFilter = new IntentFilter(
                    "android.intent.action.HEADSET_PLUG");
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mHeadsetPlugReceiver, intentFilter);
            }
        }
    }

    private void initView() {
        mRecordLayout = mRootView.findViewById(R.id.recordLayout);
        mRecordLayout.setOnRecordListener(this);
        // Uses the static durations, which are 5 and 60 until resolveNetBundle writes new values.
        mRecordLayout.setRecordTime(minDuration, maxDuration);
    }

    /**
     * Returns false while the permission request is pending; the grant does nothing in
     * onRequestPermissionsResult, so recording must be started again after it.
     */
    @Override
    public boolean checkRecordPermission() {
        int sdkVersion = Build.VERSION.SDK_INT;
        boolean bool = false;
        // Before Android 6.0, permissions are granted at install, so no runtime check is made.
        if (sdkVersion < Build.VERSION_CODES.M) {
            bool = true;
        } else if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                    PERMISSION_REQUEST_RECORD);
        } else {
            bool = true;
        }
        return bool;
    }

    @Override
    public void onCancelPlay() {
        mPresenter.stopRecordVoice();
        ZYUmsAgentUtil.onEvent("EVENT_MARKET_VOICEPK_RECORD_CLICK","actionType","stop","source",source);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseFragment();
    }

    @Override
    public void onNewRecord() {
        if (mCallBack != null) {
            mCallBack.onNewRecord();
        }
        mPresenter.deleteRecord();
        ZYUmsAgentUtil.onEvent("EVENT_MARKET_VOICEPK_RECORD_CLICK","actionType","rerecord","source",source);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayRecord();
    }

    @Override
    public void onPlayRecord() {
        mPresenter.playRecordVoice();
        ZYUmsAgentUtil.onEvent("EVENT_MARKET_VOICEPK_RECORD_CLICK","actionType","play","source",source);

    }

    @Override
    public void onRecordAchieve() {
        mPresenter.achieve();
        ZYUmsAgentUtil.onEvent("EVENT_MARKET_VOICEPK_RECORD_CLICK","actionType","done","source",source);
    }

    /**
     * Normal and maximum-length completion both report onCancelRecord(true) to the host before the
     * presenter finishes, so the host shows its completed state.
     */
    @Override
    public void onRecordComplete() {
        if (mCallBack != null) {
            mCallBack.onCancelRecord(true);
        }
        mPresenter.completeRecord();
    }

    @Override
    public void onRecordCompleteMAx() {
        if (mCallBack != null) {
            mCallBack.onCancelRecord(true);
        }
        // Passes the static maxDuration, so the presenter gets the limit that the widget was set
        // to.
        mPresenter.completeRecordMax(maxDuration);
    }

    @Override
    public void onRecordPre() {
        if (!isInitial) {
            mPresenter.initial();
            isInitial = true;
        }
        // Arms the forbidden dialog before starting, in case the presenter reports a blocked
        // microphone for this attempt.
        mIsShowForbiddenDialog = true;
        mPresenter.startRecord();
    }

    @Override
    public void onRecordPreCancel() {
        mPresenter.cancelRecord();
    }

    /**
     * A cancel during recording reports false, which the host treats as going back to the start
     * state.
     */
    @Override
    public void onRecordingCancel(int recordTime) {
        if (mCallBack != null) {
            mCallBack.onCancelRecord(false);
        }
        mPresenter.cancelRecord();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_RECORD:
                // An empty result, such as a cancelled request, shows no toast; only an explicit
                // denial of the first permission does.
                if (grantResults.length != 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toastCenter(getString(R.string.record_record_temple_fragment_failed_to_obtain_recording_permission_please_open_it_manually));
                }
                break;
        }
    }

    @Override
    public void onStartRecord() {
        if (mCallBack != null) {
            mCallBack.onStartRecord();
        }
        ZYUmsAgentUtil.onEvent("EVENT_MARKET_VOICEPK_RECORD_CLICK","actionType","record","source",source);
    }

    /**
     * Can run twice, from the host's fragmentRelease and then onDestroyView; presenter.release is
     * called each time, but the null check and the nulled field unregister the receiver only once.
     */
    public synchronized void releaseFragment() {
        mPresenter.release();
        if (mHeadsetPlugReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mHeadsetPlugReceiver);
            mHeadsetPlugReceiver = null;
        }
    }

    @Override
    public void renderRecordChannelHasBeenForbidden() {
        // The cancel runs on the UI thread and resets isInitial; the dialog is posted to the main
        // handler with a 1 ms delay.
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
                    String sampleTitle = getResources().getString(R.string.mic_no_use);
                    String sampleText = getResources()
                            .getString(R.string.mic_without_permission);
                    showAlertDialog(sampleTitle, sampleText);
                }
            }, 1);
            mIsShowForbiddenDialog = false;
        }
    }

    /**
     * Bundle.getInt gives 0 for a missing key, so both duration keys must be in the arguments
     * first, as setRecordTime does. The fields are static, so the values also apply to every other
     * instance and to later instances.
     */
    public void resolveNetBundle() {
        if (getArguments() != null) {
            minDuration = getArguments().getInt(PkSelfVoiceIdentifyFragment.MIN_DURATION_KEY);
            maxDuration = getArguments().getInt(PkSelfVoiceIdentifyFragment.MAX_DURATION_KEY);
        }
        // Arguments may come before onCreateView; the stored values are then applied later by
        // initView.
        if (mRecordLayout != null) {
            mRecordLayout.setRecordTime(minDuration, maxDuration);
        }
    }

    public void setOnCompleteVoiceIdentifyListener(OnRecordFragmentListener callback) {
        this.mCallBack = callback;
    }

    /**
     * Ignored while the presenter is null, that is, before onCreateView.
     */
    public void setTemplateId(long templateId) {
        if (mPresenter != null) {
            mPresenter.setTemplateId(templateId);
        }
    }
    /**
     * The source is read back in onCreateView and sent with every analytics event.
     */
    public static PkRecordTempleFragment getInstance(String source){
        PkRecordTempleFragment fragment=new PkRecordTempleFragment();
        Bundle bundle=new Bundle();
        bundle.putString("key_source",source);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * 停止播放录制音频
     */
    public void stopPlayRecord() {
        // A playing clip is shown as resumable playback and a running recording as resumable
        // recording; any other status is left unchanged.
        if (mRecordLayout.getRecordStatus() == RecordLayout.RecordStatus.PLAY) {
            mRecordLayout.showPlayResume();
        } else if (mRecordLayout.getRecordStatus() == RecordLayout.RecordStatus.RECORDING) {
            mRecordLayout.showResume();
        }
    }

    /**
     * Implemented by the host to follow the recording steps; onCancelRecord's flag tells
     * completion (true) from cancellation (false).
     */
    public interface OnRecordFragmentListener {
        void onNewRecord();

        void onStartRecord();

        void onPrepareRecord();

        void onAchieve(long duration, long size, String path,long pkId);

        void onCancelRecord(boolean isComplete);
    }

    private class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", 0);
                // A state of 0, or a missing value, counts as the headset being removed and stops
                // playback or recording.
                if (state == 0) {
                    stopPlayRecord();
                }
            } else if (intent.hasExtra("encode")) {

            }
        }

    }
}
