/*
 * Shows the waiting screen while a recorded voice clip is uploaded and analysed, and reports each
 * stage to the hosting activity through onRecordUploadCompleteListener. Fragment arguments supply
 * the file path, size, template id, duration and source. Once the view exists, a positive size
 * makes the presenter request an upload id, and success there hands the file to the presenter for
 * upload; a zero size reports completion at once with id 0. Presenter callbacks record which step
 * failed in failType and notify the activity, the public render methods swap the loading views for
 * an error panel, and the retry button uses failType to choose what to redo.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.views.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.fragments.BaseFragment;
import com.dorvinia.squeak.common.base.manager.UploadChannelType;
import com.dorvinia.squeak.common.base.manager.UploadParam;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.views.widgets.textsurface.interfaces.IEndListener;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.identify.component.IVoiceUploadWaitingnComponent;
import com.dorvinia.squeak.recordbusiness.record.identify.presenter.VoiceUploadWaitingPresenter;
import com.dorvinia.squeak.recordbusiness.record.identify.views.activitys.SelfVoiceIdentifyActivity;

import java.io.File;

public class VoiceUploadWaitingFragment extends BaseFragment implements IVoiceUploadWaitingnComponent.IView {
    private View mRootView;
    private RelativeLayout mUploadErrorView;
    private TextView mRetryUploadBtn;
    private IconFontTextView mErrorTipPic;
    private TextView mErrorTipTxt;
    /**
     * Zero means no recording was passed; the loading animation, the error texts and the retry
     * behaviour all branch on whether this is positive.
     */
    private long mRecordSize;
    private long mTemplateId;
    private long mDuration;
    private String mSource;
    /**
     * Assigned in onAttach from the hosting activity, so it is set before any view or presenter
     * callback runs.
     */
    public onRecordUploadCompleteListener mCallback;
    private String mRecordPath;
    private View vLoading;
    private LottieAnimationView mPairLoading;
    private LottieAnimationView mSimpleLoading;
    private TextView tvPercentageLabel;//分析进度
    /**
     * Filled in initViews in step order, so setProgress can refer to hint labels by index 0 to 3.
     */
    private TextView[] tvHints = new TextView[4];
    private TextView tvHint1,tvHint2,tvHint3,tvHint4;//分析步骤提示
    private IEndListener mEndListener;

    /**
     * uploadId comes from the id request step, while mUploadId comes from the finished upload and
     * is the value passed to onRecordUploadComplete.
     */
    private long uploadId, mUploadId = 0;
    /**
     * Kept from the id request and later handed to onRecordUploadComplete as its fileName
     * argument.
     */
    private String resultUrl;
    private IVoiceUploadWaitingnComponent.IPresenter presenter;
    /**
     * Remembers the last step that failed so the retry button knows whether to re-request, reopen,
     * finish or reload.
     */
    enum FailType {NO_FAIL, GET_ID_FAIL, UPLOAD_VOICE_FAIL, ANALYSIS_FAIL, LOAD_WEB_FAIL}

    private FailType failType = FailType.NO_FAIL;
    /**
     * Set only by a successful upload and cleared by the first setProgress call at 100 or more, so
     * the true completion signal fires once per upload.
     */
    private boolean mIsFinishUpload = false;


    /**
     * Only a label whose alpha is still 0 is animated; because the fade ends at alpha 1, repeated
     * calls within one progress band animate each label just once. The index must be 0 to 3 or the
     * array access throws.
     */
    private void labelAnimateWithIndex(int index) {

        if(tvHints[index]!=null && tvHints[index].getAlpha() == 0) {
            // The label starts ten times this many pixels below its place; for example, if
            // dipToPx(1) returns 3 it starts 30 px lower and slides up to 0.
            int pixelsToShift = ViewUtils.dipToPx(1);
            AnimatorSet animation = new AnimatorSet();
            ObjectAnimator animator0 = ObjectAnimator
                    .ofFloat(tvHints[index], "translationY",10 * (float) pixelsToShift, 0) //slides up into place
                    .setDuration(250);
            ObjectAnimator animator1 = ObjectAnimator
                    .ofFloat(tvHints[index], "alpha", 0f, 1f) //fades in
                    .setDuration(250);
            // Both animators run together, so the slide and the fade finish in the same 250 ms.
            animation.play(animator0).with(animator1);
            animation.start();
        }
    }

    /**
     * Maps progress onto four bands, (0,11], (22,33], (55,66] and (77,88], each revealing one hint
     * and reporting not complete; for example, 30 falls in (22,33] and reveals hint index 1.
     * Values in the gaps, such as 15, only update the percentage text.
     */
    @Override
    public void setProgress(float progress) {
        if(progress >0 && progress<= 11){
            labelAnimateWithIndex(0);
            mCallback.onFakeLoadingComplete(false);
        }else if(progress >22 && progress<= 33){
            labelAnimateWithIndex(1);
            mCallback.onFakeLoadingComplete(false);
        }else if (progress > 55 && progress <= 66){
            labelAnimateWithIndex(2);
            mCallback.onFakeLoadingComplete(false);
        }else if (progress > 77 && progress <= 88){
            labelAnimateWithIndex(3);
            mCallback.onFakeLoadingComplete(false);
        }else if(progress >= 100){
            // Completion is reported only if the upload has already succeeded; otherwise the 100
            // mark reports false and the flag stays unset until uploadVoiceSuccess sets it.
            if (mIsFinishUpload) {
                mIsFinishUpload = false;
                presenter.closeDisposable();
                mCallback.onFakeLoadingComplete(true);
            }else{
                mCallback.onFakeLoadingComplete(false);
            }
        }
        // The text is capped at 99 and truncated by the int cast, so 100 shows "99%" and 57.8
        // shows "57%"; the label never reads 100 even when loading completes.
        progress = progress >= 99 ? 99 : progress;
        tvPercentageLabel.setText(ResUtil.getString(R.string.record_voice_upload_waiting_fragment_sound_texture_is_being_analyzed)+" " + (int)progress + "%");
    }

    public interface onRecordUploadCompleteListener {
        void onRecordUploadComplete(long voiceIdentifyId, String fileName);

        void onFakeLoadingComplete(boolean isloadingComplete);

        void onUploadStart();

        void onClickReload();

        void onAnalysisTimeOut();

        void onRecordUploadFail();

        void reset();
    }

    /**
     * The hosting activity must implement onRecordUploadCompleteListener; if it does not, the cast
     * fails here and a ClassCastException is thrown at attach time.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (onRecordUploadCompleteListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnReadyTodoVoiceIdentifyListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        mRootView = layoutInflater.inflate(R.layout.fragment_record_voice_upload_waiting, viewGroup, false);
        // Arguments are read before initViews and initListeners because initListeners calls
        // playAnalysisAnimation, which branches on mRecordSize.
        resolveIntentExtras();
        initViews();
        initListeners();
        // The presenter is created only after the views exist, since its callbacks update them.
        presenter = new VoiceUploadWaitingPresenter(this);
        presenter.initial();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //是否发送语音
        if (mRecordSize > 0) {
            presenter.sendUploadRecordScene((int) mRecordSize, mTemplateId);
            mCallback.onUploadStart();
        } else {
            // With no recording there is nothing to upload, so completion is reported straight
            // away with id 0 and an empty name.
            mCallback.onRecordUploadComplete(0, "");
        }
    }

    //解析传递数据
    private void resolveIntentExtras() {
        // Only non-null strings and non-zero longs are copied; because Bundle.getLong returns 0
        // for a missing key, absent values leave the fields at their defaults.
        if (null != getArguments()) {
            if (null != getArguments().getString("filePath_key")) {
                mRecordPath = getArguments().getString("filePath_key");
            }
            if (0 != getArguments().getLong("fileSize_key")) {
                mRecordSize = getArguments().getLong("fileSize_key");
            }
            if (0 != getArguments().getLong("template_id_key")) {
                mTemplateId = getArguments().getLong("template_id_key");
            }
            if (0 != getArguments().getLong("duration_key")) {
                mDuration = getArguments().getLong("duration_key");
            }
            if (null != getArguments().getString("source")) {
                mSource = getArguments().getString("source");
            }

        }
    }

    @Override
    public void getUploadRecordIdSuccess(long id, String resultUrl, UploadParam bean) {
        this.uploadId = id;
        this.resultUrl = resultUrl;
        presenter.dueWithVoiceUpload(id, mDuration, mRecordSize, mRecordPath, bean);
    }

    @Override
    public void getUploadRecordIdFail(BaseSceneWrapper.SceneException e) {
        LogzTagUtils.e("VoiceIdentify - getUploadRecordIdFail");
        failType = FailType.GET_ID_FAIL;
        mCallback.onRecordUploadFail();
    }

    @Override
    public void uploadVoiceSuccess(long platform, long id, String recordPath) {
        try {
            String netType = ConnectivityUtils.getCurrentNetworkType();
            UploadChannelType channelType;

            // A platform value of 1 selects one channel type, and every other value selects the
            // other.
            if (platform == 1L) {
                channelType = UploadChannelType.LIZHI;
            } else {
                channelType = UploadChannelType.QINIU;
            }

            ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_COMPLETE_RESULT", "scene", "", "source", mSource, "duration", mDuration, "result", "1", "errorType", "",
                    "type","", "templateNumber",mTemplateId,  "isTimedDestruction", "" ,
                    "netType", netType, "channelType",channelType.getChannelType());
            File audioPathFile = new File(recordPath);
            if (audioPathFile.exists()) {
                audioPathFile.delete();    //删除录制音频文件
            }

        } catch (Exception e) {
            LogzTagUtils.e(e.toString());
        }
        // Set before the callback so a later setProgress call at 100 can report loading complete.
        mIsFinishUpload = true;
        mUploadId = id;
        mCallback.onRecordUploadComplete(mUploadId, resultUrl);
    }

    @Override
    public void uploadVoiceFail(long platform, String errorReason) {
        LogzTagUtils.e("VoiceIdentify - uploadVoiceFail");
        String netType = ConnectivityUtils.getCurrentNetworkType();
        if (presenter.getUpload() != null) {
            UploadChannelType channelType;

            if (presenter.getUpload().platform == 1L) {
                channelType = UploadChannelType.LIZHI;
            } else {
                channelType = UploadChannelType.QINIU;
            }
            ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_COMPLETE_RESULT", "scene", "", "source", mSource, "duration", mDuration, "result", "0", "errorType", errorReason,
                    "type","", "templateNumber",mTemplateId,  "isTimedDestruction", "" ,
                    "netType", netType, "channelType",channelType.getChannelType());
        }
        failType = FailType.UPLOAD_VOICE_FAIL;
        mCallback.onRecordUploadFail();
    }

    @Override
    public void analysisTimeOut() {
        LogzTagUtils.e("VoiceIdentify - analysisVoiceFail");
        failType = FailType.ANALYSIS_FAIL;
        mCallback.onAnalysisTimeOut();
    }

    protected void initViews() {
        vLoading = mRootView.findViewById(R.id.vLoading);
        mUploadErrorView = (RelativeLayout) mRootView.findViewById(R.id.upload_error);
        mRetryUploadBtn = (TextView) mRootView.findViewById(R.id.upload_error_btn);
        mErrorTipPic = (IconFontTextView) mRootView.findViewById(R.id.tip_pic);
        mErrorTipTxt = (TextView) mRootView.findViewById(R.id.tip_txt);
        mPairLoading = (LottieAnimationView)mRootView.findViewById(R.id.pair_loading);
        mSimpleLoading = (LottieAnimationView)mRootView.findViewById(R.id.simple_loading);
        tvPercentageLabel = (TextView) mRootView.findViewById(R.id.tvPercentageLabel);

        tvHint1 = (TextView) mRootView.findViewById(R.id.tvHint1);
        tvHint2 = (TextView) mRootView.findViewById(R.id.tvHint2);
        tvHint3 = (TextView) mRootView.findViewById(R.id.tvHint3);
        tvHint4 = (TextView) mRootView.findViewById(R.id.tvHint4);

        // Order here fixes which hint each setProgress band reveals.
        tvHints[0] = tvHint1;
        tvHints[1] = tvHint2;
        tvHints[2] = tvHint3;
        tvHints[3] = tvHint4;
    }

    protected void initListeners() {
        // reset is called before the switch on every retry, whatever failType holds.
        mRetryUploadBtn.setOnClickListener(view -> {
            if (null != mCallback) {
                mCallback.reset();
            }
            try {
                switch (failType) {
                    case NO_FAIL:
                        break;
                    // An id failure and an upload failure are retried the same way: the old
                    // disposable is closed first, then the flow restarts from the id request.
                    case GET_ID_FAIL:
                        playAnalysisAnimation();
                        presenter.closeDisposable();
                        presenter.sendUploadRecordScene((int) mRecordSize, mTemplateId);
                        mCallback.onUploadStart();
                        break;
                    case UPLOAD_VOICE_FAIL:
                        playAnalysisAnimation();
                        presenter.closeDisposable();
                        presenter.sendUploadRecordScene((int) mRecordSize, mTemplateId);
                        mCallback.onUploadStart();
                        break;
                    case ANALYSIS_FAIL:
                        // A missing or non-Integer session value throws on the cast or unboxing,
                        // and the surrounding catch logs it instead of crashing.
                        if (mRecordSize > 0) {
                            // session value 12 holds page flags; bit 4 selects reopening the identify page
                            Object flag = ZySessionDbHelper.getSession().getValue(12);
                            if ((((Integer) flag) & 4) == 0) {
                                // Without the flag the activity just closes; with it, the identify
                                // activity is started again before this one finishes.
                                getActivity().finish();
                            } else {
                                startActivity(SelfVoiceIdentifyActivity.intentFor(getActivity(), true));
                                getActivity().finish();
                            }
                        } else {
                            // With no recording, a retry repeats the immediate completion with id
                            // 0 and shows the simple loader again.
                            if (mCallback != null) {
                                mCallback.onRecordUploadComplete(0, "");
                                playAnalysisAnimation();
                            }
                        }
                        break;
                    case LOAD_WEB_FAIL:
                        if (mCallback != null) {
                            mCallback.onClickReload();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogzTagUtils.e(e.toString());
            }

        });

        // Sets the initial loading state as soon as the views and listeners are ready.
        playAnalysisAnimation();
    }


    /**
     * A recording shows the paired animation and starts it only if it is not already playing, so
     * repeated calls do not restart it; without a recording only the simple loader becomes
     * visible.
     */
    private void playAnalysisAnimation() {
        if(mRecordSize>0) {
            if (mUploadErrorView != null) {
                mUploadErrorView.setVisibility(View.GONE);
            }
            mSimpleLoading.setVisibility(View.GONE);
            vLoading.setVisibility(View.VISIBLE);
            mPairLoading.setVisibility(View.VISIBLE);

            if (!mPairLoading.isAnimating()) {
                mPairLoading.playAnimation();
            }
        }else{
            if (mUploadErrorView != null) {
                mUploadErrorView.setVisibility(View.GONE);
            }
            vLoading.setVisibility(View.GONE);
            mSimpleLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The isAdded check guards the getResources calls, which throw when the fragment is detached.
     * This method leaves failType alone; it relies on analysisTimeOut having already set
     * ANALYSIS_FAIL.
     */
    public void renderAnalysisFailView() {
        if(mRecordSize>0) {
            if (isAdded()) {
                vLoading.setVisibility(View.GONE);
                mPairLoading.setVisibility(View.GONE);
                mSimpleLoading.setVisibility(View.GONE);
                mUploadErrorView.setVisibility(View.VISIBLE);
                mErrorTipPic.setText(getResources().getString(R.string.ic_empty));
                mErrorTipTxt.setText(getResources().getString(R.string.analysis_fail));
                mRetryUploadBtn.setText(getResources().getString(R.string.retry_record));
            }
        }else {
            if (isAdded()) {
                vLoading.setVisibility(View.GONE);
                mPairLoading.setVisibility(View.GONE);
                mSimpleLoading.setVisibility(View.GONE);
                mUploadErrorView.setVisibility(View.VISIBLE);
                mErrorTipPic.setText(getResources().getString(R.string.ic_no_net));
                mErrorTipTxt.setText(getResources().getString(R.string.upload_network_error));
                mRetryUploadBtn.setText(getResources().getString(R.string.retry_upload));
            }
        }
    }


    /**
     * Same panel layout as the analysis failure; with a recording only the message and button text
     * differ, and without one the texts match the analysis failure's network-error texts.
     */
    public void renderUploadFailView() {
        if(mRecordSize>0) {
            if (isAdded()) {
                vLoading.setVisibility(View.GONE);
                mPairLoading.setVisibility(View.GONE);
                mSimpleLoading.setVisibility(View.GONE);
                mUploadErrorView.setVisibility(View.VISIBLE);
                mErrorTipPic.setText(getResources().getString(R.string.ic_no_net));
                mErrorTipTxt.setText(getResources().getString(R.string.upload_fail));
                mRetryUploadBtn.setText(getResources().getString(R.string.retry_upload));
            }
        }else {
            if (isAdded()) {
                vLoading.setVisibility(View.GONE);
                mPairLoading.setVisibility(View.GONE);
                mSimpleLoading.setVisibility(View.GONE);
                mUploadErrorView.setVisibility(View.VISIBLE);
                mErrorTipPic.setText(getResources().getString(R.string.ic_no_net));
                mErrorTipTxt.setText(getResources().getString(R.string.upload_network_error));
                mRetryUploadBtn.setText(getResources().getString(R.string.retry_upload));
            }
        }

    }


    public void renderLoadUrlFail() {
        // Unlike the other render methods, this one sets its own failType, so the next retry click
        // calls onClickReload.
        failType = FailType.LOAD_WEB_FAIL;
        if (isAdded()) {
            vLoading.setVisibility(View.GONE);
            mPairLoading.setVisibility(View.GONE);
            mSimpleLoading.setVisibility(View.GONE);
            mUploadErrorView.setVisibility(View.VISIBLE);
            mErrorTipPic.setText(getResources().getString(R.string.ic_no_net));
            mErrorTipTxt.setText(getResources().getString(R.string.upload_network_error));
            mRetryUploadBtn.setText(getResources().getString(R.string.retry_upload));
        }
    }


    public void setEndListener(IEndListener mEndListener) {
        this.mEndListener = mEndListener;
    }


}
