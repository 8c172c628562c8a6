/*
 * Shows the waiting screen while a recorded voice clip is uploaded and analysed, and offers a
 * retry panel when a step fails. onCreateView reads the arguments, creates the presenter, binds
 * the views and starts the loading animation. onViewCreated then either asks the presenter for an
 * upload record id or, with no recording, reports completion to the host at once. The presenter
 * calls back through the IView methods: id success leads to the file upload, and success or
 * failure is passed on to the hosting activity. setProgress drives the hint labels and the
 * percentage text, and failType remembers the last failure so the retry button knows which step to
 * repeat.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.views.fragments;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.fragments.BaseFragment;
import com.dorvinia.squeak.common.base.manager.UploadChannelType;
import com.dorvinia.squeak.common.base.manager.UploadParam;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.pk.component.IPkVoiceUploadWaitingComponent;
import com.dorvinia.squeak.recordbusiness.record.pk.presenter.PkVoiceUploadWaitingPresenter;
import com.dorvinia.squeak.recordbusiness.record.pk.views.activitys.PkSelfVoiceIdentifyActivity;

import java.io.File;

/**
 * Acts as the presenter's view and forwards every outcome to the hosting activity through
 * onRecordUploadCompleteListener, which onAttach requires the activity to implement.
 */
public class PkVoiceUploadWaitingFragment extends BaseFragment implements IPkVoiceUploadWaitingComponent.IView {

    private View mRootView;
    private LottieAnimationView mSimpleLoading;
    private View mLoadingLayout;      //主动识别loading页面
    private LottieAnimationView mLoadingAnalysis;      //唤醒识别loading页面
    private LottieAnimationView mLoadingPk;      //PK识别loading页面
    private TextView tvPercentageLabel;
    private TextView tvHint1;
    private TextView tvHint2;
    private TextView tvHint3;
    private TextView tvHint4;
    private TextView tvHint5;
    private TextView tvHint6;

    private RelativeLayout mUploadErrorView;    // 上传异常View
    private TextView mRetryUploadBtn;           // 重试Btn
    private IconFontTextView mErrorTipPic;      // 异常时提示图片
    private TextView mErrorTipTxt;              // 异常时提示文案

    private String resultUrl;                    // 上传成功返回的url
    private String mRecordPath;                 // 录音文件path
    private String mSource;                     // 唤醒来源
    private long mUploadId = 0;              // 上次录音上传成功的id
    private long mRecordSize;                   // 录音记录大小
    private long mTemplateId;                   // 音频模版id
    private int mAnalysisTargetType;          // 识别唤醒目标类型
    private String mPkId;                       // pkId
    private String mLoadingType;                // loading样式

    /**
     * Holds the six hint labels in display order so setProgress can animate them by index;
     * initViews fills it, so it holds only nulls before the view is built.
     */
    private TextView[] tvHints = new TextView[6];
    /**
     * Set to the hosting activity in onAttach and used without a null check in most callbacks, so
     * they assume the fragment is attached.
     */
    public onRecordUploadCompleteListener mCallback;

    /**
     * Starts as NO_FAIL, and in that state the retry button does nothing; the failure callbacks
     * and renderLoadUrlFail overwrite it.
     */
    private FailType failType = FailType.NO_FAIL;                // 失败原因
    private long mDuration;                                      // 录音时长
    /**
     * Set after a successful upload, or at once by styles "2" and "3" when there is no recording;
     * the 100% branch of setProgress clears it, so completion is reported as true only once.
     */
    private boolean mIsFinishUpload = false;                     // 标记文件上传情况，后段返回分析状态


    /**
     * Callbacks the hosting activity receives for upload start, completion, failure, analysis
     * timeout, reload, reset and the end of the progress animation.
     */
    public interface onRecordUploadCompleteListener {
        void onUploadStart();

        void onRecordUploadComplete(long uploadId, String resultUrl);

        void onRecordUploadFail();

        void onAnalysisTimeOut();

        void onClickReload();

        void reset();

        /**
         * 假loading动画结束
         * @param isFinished 当前动画结束时，数据是否已返回
         */
        void onFakeLoadingComplete(boolean isFinished);
    }

    /**
     * Created in onCreateView after the arguments are read and released in onDestroy.
     */
    private IPkVoiceUploadWaitingComponent.IPresenter presenter;

    /**
     * 逐个显示提示文字
     */
    private void labelAnimateWithIndex(int index) {
        // The alpha check makes each label animate once: setProgress calls this for every progress
        // value within a band, and only the first call finds alpha 0. resetView sets alpha back to
        // 0 so the labels can play again. The label starts 10 dp below its place, with offset
        // being 1 dp in pixels, and slides up while fading in over 250 ms.
        if (tvHints[index] != null && tvHints[index].getAlpha() == 0) {
            int offset = ViewUtils.dipToPx((float) 1.0);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animation1 =
                    ObjectAnimator.ofFloat(tvHints[index], "translationY", 10 * offset, 0).setDuration(250);

            ObjectAnimator animation2 =
                    ObjectAnimator.ofFloat(tvHints[index], "alpha", 0f, 1f).setDuration(250);

            animatorSet.play(animation1).with(animation2);
            animatorSet.start();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (onRecordUploadCompleteListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement OnReadyTodoVoiceIdentifyListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_pk_record_voice_upload_waiting, container, false);
        resolveIntentExtras();
        presenter = new PkVoiceUploadWaitingPresenter(this);
        presenter.initial();
        initViews();
        initListeners();
        return mRootView;
    }

    /**
     * 播放动画
     */
    private void playAnalysisAnimation() {
        resetView();
        if (!TextUtils.isNullOrEmpty(mLoadingType)) {
            switch (mLoadingType) {
                case "0":
                case "1"://自动识别通用样式0 1
                    // With no recording, onViewCreated uploads nothing, so the start callback is
                    // fired here instead; styles "0" and "1" start no countdown.
                    if (mRecordSize <= 0) {
                        mCallback.onUploadStart();
                    }
                    mSimpleLoading.setVisibility(View.VISIBLE);
                    break;
                case "2"://主动识别
                    mLoadingLayout.setVisibility(View.VISIBLE);
                    mLoadingAnalysis.setVisibility(View.VISIBLE);
                    if (!mLoadingAnalysis.isAnimating()) {
                        mLoadingAnalysis.playAnimation();
                    }
                    // Without a recording there is nothing to wait for, so the countdown starts
                    // and the upload is already marked finished; the 100% branch of setProgress
                    // then reports true.
                    if (mRecordSize <= 0) {
                        mCallback.onUploadStart();
                        presenter.countdown();
                        mIsFinishUpload = true;//标记上传“结束”状态
                    }
                    report();
                    break;
                case "3"://主动识别（PK样式）
                    mLoadingLayout.setVisibility(View.VISIBLE);
                    mLoadingPk.setVisibility(View.VISIBLE);
                    if (!mLoadingPk.isAnimating()) {
                        mLoadingPk.playAnimation();
                    }
                    if (mRecordSize <= 0) {
                        mCallback.onUploadStart();
                        presenter.countdown();
                        mIsFinishUpload = true;//标记上传“结束”状态
                    }
                    report();
                    break;
            }
        } else {
            mSimpleLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上报识别页曝光，有pkId时为被邀请方
     */
    private void report() {
        if (!TextUtils.isNullOrEmpty(mPkId)) {
            ZYUmsAgentUtil.onEvent("EVENT_MARKET_VOICEPK_ANALYSIS_EXPOSURE", "userType", "toUser", "pkId", mPkId);
        } else {
            ZYUmsAgentUtil.onEvent("EVENT_MARKET_VOICEPK_ANALYSIS_EXPOSURE", "userType", "fromUser");
        }
    }

    /**
     * Hides every loading and error view and pauses both Lottie animations if they are playing. It
     * sets the hint labels to alpha 0 so labelAnimateWithIndex will play them again.
     */
    private void resetView() {
        mSimpleLoading.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingAnalysis.setVisibility(View.GONE);
        mLoadingPk.setVisibility(View.GONE);
        mUploadErrorView.setVisibility(View.GONE);
        if (mLoadingAnalysis.isAnimating()) {
            mLoadingAnalysis.pauseAnimation();
        }
        if (mLoadingPk.isAnimating()) {
            mLoadingPk.pauseAnimation();
        }
        tvHint1.setAlpha(0);
        tvHint2.setAlpha(0);
        tvHint3.setAlpha(0);
        tvHint4.setAlpha(0);
        tvHint5.setAlpha(0);
        tvHint6.setAlpha(0);
    }

    /**
     * 解析外部传递进来的参数
     */
    private void resolveIntentExtras() {
        // Each value is copied only when it is non-null or non-zero, so a missing key leaves the
        // field at null or 0.
        if (getArguments() != null) {
            if (getArguments().getString("filePath_key") != null) {  // 录音文件地址
                mRecordPath = getArguments().getString("filePath_key");
            }
            if (getArguments().getLong("fileSize_key") != 0) {    // 录音文件大小
                mRecordSize = getArguments().getLong("fileSize_key");
            }
            if (getArguments().getLong("template_id_key") != 0) {    // 模板Id
                mTemplateId = getArguments().getLong("template_id_key");
            }
            if (getArguments().getLong("duration_key") != 0) {    // 录音时长
                mDuration = getArguments().getLong("duration_key");
            }
            if (getArguments().getInt("analysis_type") != 0) {    // 识别目标
                mAnalysisTargetType = getArguments().getInt("analysis_type");
            }
            if (getArguments().getString("pk_id") != null) {    // pkId
                mPkId = getArguments().getString("pk_id");
            }
            if (getArguments().getString("key_source") != null) {    // 唤醒来源
                mSource = getArguments().getString("key_source");
            }
            if (getArguments().getString("loadingType_key") != null) {    // loading样式
                mLoadingType = getArguments().getString("loadingType_key");
            }
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/pk/views/fragments/PkVoiceUploadWaitingFragment");
        LogzTagUtils.d("PkVoiceUploadWaitingFragment resolveIntentExtras mRecordPath = %s ," +
                        "\n mTemplateId = %s , mAnalysisTargetType = %s , mPkId = %s , mLoadingType = %s",
                mRecordPath, mTemplateId, mAnalysisTargetType, mPkId, mLoadingType);

        // With no loading type given, the style follows pkId. For example, no pkId gives "2" and
        // pkId "abc" gives "3", so mLoadingType is never empty after this method.
        if (TextUtils.isNullOrEmpty(mLoadingType)) {
            String handleLoadingType;
            if (TextUtils.isNullOrEmpty(mPkId)) {//唤醒
                handleLoadingType = "2";
            } else {//pk
                handleLoadingType = "3";
            }
            mLoadingType = handleLoadingType;
            LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/pk/views/fragments/PkVoiceUploadWaitingFragment");
            LogzTagUtils.d("PkVoiceUploadWaitingFragment resolveIntentExtras handleLoadingType = %s", handleLoadingType
            );
        }
    }

    @Override
    public void analysisTimeOut() {
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/pk/views/fragments/PkVoiceUploadWaitingFragment");
        LogzTagUtils.e("VoiceIdentify - analysisVoiceFail");
        failType = FailType.ANALYSIS_FAIL;
        mCallback.onAnalysisTimeOut();
    }

    @Override
    public void getUploadRecordIdFail(BaseSceneWrapper.SceneException e) {
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/pk/views/fragments/PkVoiceUploadWaitingFragment");
        LogzTagUtils.e("VoiceIdentify - getUploadRecordIdFail");
        failType = FailType.GET_ID_FAIL;
        mCallback.onRecordUploadFail();
    }

    @Override
    public void getUploadRecordIdSuccess(long recordId, String voiceUrl, UploadParam uploadParam) {
        resultUrl = voiceUrl;
        presenter.dueWithVoiceUpload( recordId, mDuration,mRecordSize, mRecordPath, uploadParam);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mRecordSize > 0) {
            //上传
            presenter.sendUploadRecordScene( (int) mRecordSize, mTemplateId,mAnalysisTargetType);
            mCallback.onUploadStart();
        } else {
            mCallback.onRecordUploadComplete(-1, "");
        }
    }

    /**
     * 显示识别失败文案
     */
    public void renderAnalysisFailView() {
        resetView();
        if (mRecordSize > 0) {
            if (isAdded()) {
                mUploadErrorView.setVisibility(View.VISIBLE);
                mErrorTipPic.setText(getResources().getString(R.string.ic_empty));
                mErrorTipTxt.setText(getResources().getString(R.string.analysis_fail));
                mRetryUploadBtn.setText(getResources().getString(R.string.retry_record));
            }
        } else {
            if (isAdded()) {
                mUploadErrorView.setVisibility(View.VISIBLE);
                mErrorTipPic.setText(getResources().getString(R.string.ic_no_net));
                mErrorTipTxt.setText(getResources().getString(R.string.upload_network_error));
                mRetryUploadBtn.setText(getResources().getString(R.string.retry_upload));
            }
        }
    }

    /**
     * Sets LOAD_WEB_FAIL so the retry button asks the host to reload rather than upload again.
     */
    public void renderLoadUrlFail() {
        resetView();
        failType = FailType.LOAD_WEB_FAIL;
        if (isAdded()) {
            mUploadErrorView.setVisibility(View.VISIBLE);
            mErrorTipPic.setText(getResources().getString(R.string.ic_no_net));
            mErrorTipTxt.setText(getResources().getString(R.string.upload_network_error));
            mRetryUploadBtn.setText(getResources().getString(R.string.retry_upload));
        }
    }

    /**
     * 显示上传失败文案
     */
    public void renderUploadFailView() {
        resetView();
        if (mRecordSize > 0) {
            if (isAdded()) {
                mUploadErrorView.setVisibility(View.VISIBLE);
                mErrorTipPic.setText(getResources().getString(R.string.ic_no_net));
                mErrorTipTxt.setText(getResources().getString(R.string.upload_fail));
                mRetryUploadBtn.setText(getResources().getString(R.string.retry_upload));
            }
        } else {
            if (isAdded()) {
                mUploadErrorView.setVisibility(View.VISIBLE);
                mErrorTipPic.setText(getResources().getString(R.string.ic_no_net));
                mErrorTipTxt.setText(getResources().getString(R.string.upload_network_error));
                mRetryUploadBtn.setText(getResources().getString(R.string.retry_upload));
            }
        }
    }

    @Override
    public void setProgress(float progress) {
        if (progress > 0 && progress <= 11) {
            labelAnimateWithIndex(0);
            mCallback.onFakeLoadingComplete(false);
        } else if (progress > 22 && progress <= 33) {
            labelAnimateWithIndex(1);
            mCallback.onFakeLoadingComplete(false);
        } else if (progress > 33 && progress <= 45) {
            labelAnimateWithIndex(2);
            mCallback.onFakeLoadingComplete(false);
        } else if (progress > 55 && progress <= 66) {
            labelAnimateWithIndex(3);
            mCallback.onFakeLoadingComplete(false);
        } else if (progress > 77 && progress <= 88) {
            labelAnimateWithIndex(4);
            mCallback.onFakeLoadingComplete(false);
        } else if (progress > 88 && progress <= 99) {
            labelAnimateWithIndex(5);
            mCallback.onFakeLoadingComplete(false);
        } else if (progress >= 100) {
            if (mIsFinishUpload) {
                mIsFinishUpload = false;
                presenter.closeDisposable();
                mCallback.onFakeLoadingComplete(true);
            }else{
                mCallback.onFakeLoadingComplete(false);
            }
        }
        // The shown percent is capped at 99 and truncated, so 100 shows "99%" and 42.7 shows
        // "42%".
        tvPercentageLabel.setText(ResUtil.getString(R.string.pk_identify_title) + " " + (progress >= 99 ? 99 : (int) progress) + "%");
    }

    @Override
    public void uploadVoiceFail() {
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/pk/views/fragments/PkVoiceUploadWaitingFragment");
        LogzTagUtils.e("VoiceIdentify - uploadVoiceFail");
        failType = FailType.UPLOAD_VOICE_FAIL;
        mCallback.onRecordUploadFail();
    }

    @Override
    public void uploadVoiceSuccess(long processId, long voiceId, String reqBody) {
        try {
            //上传方式 1：荔枝，其余：七牛
            int channelType = processId == 1 ? UploadChannelType.LIZHI.getChannelType() : UploadChannelType.QINIU.getChannelType();
            ZYUmsAgentUtil.onEvent("EVENT_MARKET_VOICEPK_RECORD_COMPLETE_RESULT", "duration", mDuration, "channelType", channelType);
            File reportFile = new File(reqBody);
            if (reportFile.exists()) {
                reportFile.delete();
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/pk/views/fragments/PkVoiceUploadWaitingFragment");
            LogzTagUtils.e(e.toString());
        }
        mIsFinishUpload = true;//标记上传“结束”状态
        mUploadId = voiceId;
        mCallback.onRecordUploadComplete(voiceId, resultUrl);
    }

    /**
     * 各种枚举
     */
    enum FailType {
        NO_FAIL,            //未发生错误
        GET_ID_FAIL,        //生成录音ID错误
        UPLOAD_VOICE_FAIL,  //上传错误
        ANALYSIS_FAIL,        //识别失败
        LOAD_WEB_FAIL       //加载web异常
    }

    /**
     * tvHints points to the same six views as tvHint1 to tvHint6, so index-based animation and
     * resetView affect the same labels.
     */
    protected void initViews() {
        mSimpleLoading = mRootView.findViewById(R.id.simple_loading);
        mLoadingLayout = mRootView.findViewById(R.id.loadingLayout);
        mLoadingAnalysis = mRootView.findViewById(R.id.loadingAnalysis);
        mLoadingPk = mRootView.findViewById(R.id.loadingPk);
        tvPercentageLabel = mRootView.findViewById(R.id.tvPercentageLabel);
        tvHint1 = mRootView.findViewById(R.id.tvHint1);
        tvHint2 = mRootView.findViewById(R.id.tvHint2);
        tvHint3 = mRootView.findViewById(R.id.tvHint3);
        tvHint4 = mRootView.findViewById(R.id.tvHint4);
        tvHint5 = mRootView.findViewById(R.id.tvHint5);
        tvHint6 = mRootView.findViewById(R.id.tvHint6);
        tvHints[0] = tvHint1;
        tvHints[1] = tvHint2;
        tvHints[2] = tvHint3;
        tvHints[3] = tvHint4;
        tvHints[4] = tvHint5;
        tvHints[5] = tvHint6;
        mUploadErrorView = mRootView.findViewById(R.id.upload_error);
        mRetryUploadBtn = mRootView.findViewById(R.id.upload_error_btn);
        mErrorTipPic = mRootView.findViewById(R.id.tip_pic);
        mErrorTipTxt = mRootView.findViewById(R.id.tip_txt);
    }

    /**
     * Registers the retry handler, then starts the first loading animation as the last step of
     * onCreateView.
     */
    protected void initListeners() {
        mRetryUploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // reset runs before the double-click check, so even an ignored fast click resets
                // the host.
                if (mCallback != null) {
                    mCallback.reset();
                }
                // A second click within 500 ms is ignored, but it is still tracked before
                // returning.
                if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Offline, only a toast is shown and failType is kept, so a later click retries
                // the same step.
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                } else {
                    try {

                        switch (failType) {
                            case NO_FAIL:
                                break;
                            // Both the id failure and the upload failure restart from the id
                            // request. The animation is shown again and the presenter's pending
                            // work is closed before the new request, and the host is told the
                            // upload started.
                            case GET_ID_FAIL:
                                playAnalysisAnimation();
                                presenter.closeDisposable();
                                presenter.sendUploadRecordScene((int) mRecordSize, mTemplateId,  mAnalysisTargetType);
                                mCallback.onUploadStart();
                                break;
                            case UPLOAD_VOICE_FAIL:
                                playAnalysisAnimation();
                                presenter.closeDisposable();
                                presenter.sendUploadRecordScene( (int) mRecordSize, mTemplateId, mAnalysisTargetType);
                                mCallback.onUploadStart();
                                break;
                            case ANALYSIS_FAIL:
                                // 有录音时重新进入录音识别页，否则重新走识别流程
                                if (mRecordSize > 0) {
                                    // Reopens the self-identify screen with the same target type,
                                    // pkId and source, and finishes the current activity.
                                    startActivity(PkSelfVoiceIdentifyActivity.intentFor(getActivity(), mAnalysisTargetType, mPkId, mSource));
                                    getActivity().finish();
                                } else {
                                    if (mCallback != null) {
                                        playAnalysisAnimation();
                                        // Without a recording, the analysis is restarted by
                                        // reporting completion with id 0 and an empty URL.
                                        mCallback.onRecordUploadComplete(0, "");
                                    }
                                }
                                break;
                            case LOAD_WEB_FAIL:
                                if (mCallback != null) {
                                    mCallback.onClickReload();
                                }
                                break;
                        }
                    } catch (Exception e) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/pk/views/fragments/PkVoiceUploadWaitingFragment$1");
                        LogzTagUtils.e(e.toString());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        playAnalysisAnimation();
    }
}
