/*
 * Drives the record button panel of a voice recording screen as a state machine over RecordStatus.
 * A tap in INITIAL starts a three-second countdown (PRE), and the handler's last tick starts
 * recording. A second tap either cancels the recording (below the minimum length) or completes it,
 * and a completed clip can then be played, stopped, re-recorded or submitted. Most state changes
 * go through show* methods that first check mCurrentStatus, ignore calls made in the wrong state,
 * then update views and notify the OnRecordListener. Two RecordCountDownView widgets feed progress
 * back through callbacks: the record ring reports elapsed and final seconds, and the play ring
 * reports playback time and its end. When the server switch is on, it also shows the voice changer
 * chooser, and it keeps a per-scene toggle and one-time guide tips for the voice bottle countdown
 * entry.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.views.widgets.recordview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.TYToastUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.SyncServerInfo;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.view.RecordCountDownView;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.base.sp.SharedPreferencesRecordUtils;
import com.dorvinia.squeak.recordbusiness.base.utils.ZYHighQualityRecorder;
import com.dorvinia.squeak.recordbusiness.record.sound.countdown.VoiceBottleRecordCountDownUtils;
import com.dorvinia.squeak.recordbusiness.record.sound.magic.SoundMagicBottomSheetDialogFragment;
import com.dorvinia.squeak.recordbusiness.record.sound.magic.SoundMagicModel;
import com.dorvinia.squeak.recordbusiness.record.voicescene.views.widgets.RecordIconFontText;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The onShowRecordStatus methods are the entry points other code uses to move the state machine;
 * this class also calls them itself from clicks, count view callbacks and the countdown handler.
 */
public class RecordControlLayout extends RelativeLayout implements onShowRecordStatus, View.OnClickListener {

    private Context mContext;
    private RelativeLayout mRecordLayout;
    private RecordIconFontText mIftRecord;
    private View mViewRecordStop;
    private RelativeLayout mLlAchieve;
    private RecordIconFontText mIftAchieve;
    private TextView mTvAchieveText;
    /**
     * Ring shown while idle and recording; when the user stops, its getTime() is compared with
     * mMinSecond, and its callbacks set mRecordTime.
     */
    private RecordCountDownView mCountRecordView;
    /**
     * Ring shown in COMPLETE and PLAY in place of the record ring; it animates playback for
     * mRecordTime seconds.
     */
    private RecordCountDownView mCountPlayView;
    private LinearLayout mLlNewRecord;
    private RecordIconFontText mIftNewRecord;
    private TextView mTvNewRecordText;
    private TextView mTvRecordTip;
    private TextView mTvTestListening;
    /**
     * Built lazily by initRecordAnimator, together with mAnimSetLessen.
     */
    private AnimatorSet mAnimSetEnlarge;
    private AnimatorSet mAnimSetLessen;
    private TextView mTvRecordMinTip;//录音时长过短提示
    private TextView mTvTime;//录音时长
    //录音是否达到最长时长
    private boolean mIsRecordMax = false;
    //语音瓶改版  声音魔法入口
    private RoundedImageView mIvSoundMagicChooseCover;
    private IconFontTextView mIftSoundMagicChoose;
    private RoundedImageView mIvSoundRecordMagicCover;
    private View mSoundMagicChoose;
    /**
     * Last voice changer choice from the bottom sheet; null until the user picks one, and callers
     * then fall back to SoundMagicModel.DEFAULT.
     */
    private SoundMagicModel mSoundMagicModel;
    /**
     * Created on the first tap of the chooser entry and reused for later taps.
     */
    private SoundMagicBottomSheetDialogFragment mSoundMagicBottomSheetDialogFragment;

    private FrameLayout mFLVoiceBottleCountDown;
    private IconFontTextView mIftVoiceBottleCountDown;

    private RecordControlLayout.OnRecordListener mOnRecordListener;
    /**
     * Read only by the enlarge animation's end listener, which starts the countdown when this is
     * true.
     */
    private boolean mIsEnlargeSuccess;
    /**
     * While true, a tap in INITIAL does not start the countdown; playRecordAnimator(false) and the
     * shrink animation's end clear it.
     */
    private boolean mIsScale;

    private LottieAnimationView mLottieRecord;
    private LottieAnimationView mLottieRecordFlow;
    private View vRecordBg; //录音按钮
    /**
     * setRecordIcon and playVoiceButtonShow both render from this field, so it must be updated
     * before either is called.
     */
    private RecordStatus mCurrentStatus = RecordStatus.INITIAL;

    /**
     * Defaults of 5 and 60 seconds hold until setRecordTime replaces them.
     */
    private int mMinSecond = 5;
    private int mMaxSecond = 60;
    /**
     * Length of the finished clip in seconds, set by the record ring's callbacks or by setComplete
     * and reset to 0 by showInitial; it is the duration shown in the time label and handed to
     * playback.
     */
    private int mRecordTime;
    /**
     * Per-scene on/off state of the voice bottle countdown, keyed by the listener's scene id; a
     * missing key counts as off.
     */
    private Map<Long, Boolean> mVoiceBottleEntrance = new HashMap<>();

    private LooperHandler mHandler = new LooperHandler(this);

    /**
     * Runs the pre-record countdown, using each message's what as the number still to show, so
     * only one tick is queued at a time. It holds the layout through a WeakReference, so ticks
     * that arrive after the view has been collected do nothing.
     */
    private static class LooperHandler extends Handler {

        /**
         * Set to the what of the tick just queued by handleMessage, which lets onPause remove that
         * pending tick by value.
         */
        int remainingSeconds = 3;
        WeakReference<RecordControlLayout> ownerLayout;

        LooperHandler(RecordControlLayout ownerLayout) {
            this.ownerLayout = new WeakReference<>(ownerLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordControlLayout view = ownerLayout.get();
            int msgWhat = msg.what;
            if (view != null) {
                // Trace from startCountDownPost: what 3 arrives after 1 s and shows 3, then 2 and
                // 1 follow one second apart, and what 0 at about 4 s starts recording.
                if (msgWhat > 0) {
                    if (view.mOnRecordListener != null) {
                        view.mOnRecordListener.onShowCountDown(msgWhat);
                    }
                    remainingSeconds = msg.what - 1;
                    view.mHandler.sendEmptyMessageDelayed(msg.what - 1, 1000);
                } else {
                    remainingSeconds = 0;
                    // Hides the enlarged voice changer cover shown during PRE. showRecording acts
                    // only while the status is still PRE, so a countdown that was aborted in the
                    // meantime does not start a recording.
                    view.hideRecordSoundMagic();
                    view.showRecording();
                }
            }
        }
    }

    public RecordControlLayout(Context context) {
        this(context, null);
    }

    public RecordControlLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initListener, because initListener uses the view fields that
     * initView fills.
     */
    public RecordControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        mIftNewRecord.setOnClickListener(this);
        mIftAchieve.setOnClickListener(this);
        mRecordLayout.setOnClickListener(this);
        mCountRecordView.setOnLoadingFinishListener(new RecordCountDownView.OnRecordFinishListener() {
            @Override
            public void finishMax() {
                mIsRecordMax = true;
                mRecordTime = mMaxSecond;
                showRecordComplete(true);
            }

            @Override
            public void finishTime(int remainingSeconds) {
                // A remaining value of 0 is ignored, leaving mRecordTime as it was.
                if (remainingSeconds == 0) {
                    return;
                }
                mRecordTime = remainingSeconds;
                LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/voicescene/views/widgets/recordview/RecordControlLayout$2");
                LogzTagUtils.d("RecordControlViewModel finishTime " + remainingSeconds);
            }

            @Override
            public void recordTime(int seconds) {
                // Refreshes the time label as the record ring advances.
                showPlayTime(true, true, seconds);
            }
        });

        mCountPlayView.setPlayListener(new RecordCountDownView.OnPlayListener() {

            @Override
            public void startPlayVoice() {

            }

            @Override
            public void playing(int seconds) {
                showPlayTime(true, false, seconds);
            }

            @Override
            public void playVoiceFinish() {
                // Natural end of playback returns to COMPLETE without calling onCancelPlay, unlike
                // a user stop.
                showPlayResume2();
            }
        });

        mFLVoiceBottleCountDown.setOnClickListener(v -> {
            // Reads the scene id from mOnRecordListener, so the listener must be set before this
            // entry can be tapped; if the server has no config for the scene, the tap only records
            // the click.
            SyncServerInfo.VoiceBottleExpire voiceBottleExpire = getVoiceBottleExpireBySceneId(mOnRecordListener.getSceneId());
            if (null != voiceBottleExpire) {
                // expireMinute / 60 is integer division, so 120 minutes shows 2 and 90 minutes
                // shows 1.
                String startCountDownTip = ResUtil.getString(R.string.string_expire_open_tips, voiceBottleExpire.expireMinute / 60);
                String stopCountDownTip = ResUtil.getString(R.string.String_expire_close_tips);
                boolean voiceBottleState = getVoiceBottleState(mOnRecordListener.getSceneId());
                // Flips the per-scene toggle; the event and toast use the state before the flip,
                // so a tap while off reports open.
                mVoiceBottleEntrance.put(mOnRecordListener.getSceneId(), !voiceBottleState);
                ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_TIMING_CLICK", "actionType", voiceBottleState ? "close" : "open");
                TYToastUtil.showToast(voiceBottleState ? stopCountDownTip : startCountDownTip);
                showVoiceBottleCountDownEntrance();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly under this
        // RelativeLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_record_control, this);
        mRecordLayout = view.findViewById(R.id.rlRecord);
        mIftRecord = view.findViewById(R.id.iftRecord);
        mTvTime = view.findViewById(R.id.tvTime);
        mLlNewRecord = view.findViewById(R.id.llNewRecord);
        mIftNewRecord = view.findViewById(R.id.iftNewRecord);
        mTvNewRecordText = view.findViewById(R.id.tvNewRecordText);
        mViewRecordStop = view.findViewById(R.id.viewRecordStop);
        mLlAchieve = view.findViewById(R.id.llAchieve);
        mIftAchieve = view.findViewById(R.id.iftAchieve);
        mTvAchieveText = view.findViewById(R.id.tvAchieveText);
        mTvTestListening = view.findViewById(R.id.tvTestListening);
        mTvRecordMinTip = view.findViewById(R.id.tvRecordMinTip);
        mTvRecordTip = view.findViewById(R.id.tvRecordTip);
        mLottieRecord = view.findViewById(R.id.lottieRecord);
        mLottieRecordFlow = view.findViewById(R.id.lottieRecordFlow);
        vRecordBg = view.findViewById(R.id.vRecordBg);
        mIvSoundMagicChooseCover = view.findViewById(R.id.iv_sound_magic_cover);
        mIftSoundMagicChoose = view.findViewById(R.id.ift_sound_magic);//声音魔法入口
        mIvSoundRecordMagicCover = view.findViewById(R.id.iv_sound_record_magic_cover);// 录制的时候 的声音魔法的背景
        mSoundMagicChoose = view.findViewById(R.id.fl_sound_magic);

        // The chooser entry gets its visibility and click handler only when the server's voice
        // changer switch is on; otherwise it keeps its layout default.
        if (SyncServerInfoManager.getInstance().getSyncServerInfo().isOpenVoiceChanger()) {
            mSoundMagicChoose.setVisibility(VISIBLE);
            mSoundMagicChoose.setOnClickListener(v -> {
                if (mOnRecordListener != null) {
                    mOnRecordListener.onClickSoundMagicChoose();
                    ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_CHANGER_CLICK",
                            "scene",
                            mOnRecordListener.getSceneId(),
                            "source",
                            mOnRecordListener.getSource(),
                            "templateNumber",
                            mOnRecordListener.getTemplateId()
                    );
                }

                // The dialog is created on first use, removed from the fragment manager and then
                // shown again; both steps cast the context to BaseActivity, so this layout must
                // sit in one.
                initSoundMagicDialogFragment();
                ((BaseActivity) getContext()).getSupportFragmentManager().beginTransaction().remove(mSoundMagicBottomSheetDialogFragment).commit();
                mSoundMagicBottomSheetDialogFragment.show(((BaseActivity) getContext()).getSupportFragmentManager(), "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        mIftVoiceBottleCountDown = view.findViewById(R.id.ift_voice_bottle_countdown);
        mFLVoiceBottleCountDown = view.findViewById(R.id.fl_voice_bottle_countdown);

        mCountRecordView = view.findViewById(R.id.countDownRecordView);
        mCountPlayView = view.findViewById(R.id.countDownPlayView);
        // Both rings start with the default maximum; setRecordTime updates them later.
        mCountRecordView.setLoadingTime(mMaxSecond);
        mCountPlayView.setLoadingTime(mMaxSecond);
        showInitial();
    }

    /**
     * Wires the selection callback once. On each pick it stores the model, updates the chooser's
     * cover and sets the recorder's sound type with a fixed strength of 0.05.
     */
    private void initSoundMagicDialogFragment() {
        if (null == mSoundMagicBottomSheetDialogFragment) {
            mSoundMagicBottomSheetDialogFragment = SoundMagicBottomSheetDialogFragment.newInstance();
            mSoundMagicBottomSheetDialogFragment.setOnSoundMagicSelectCallback((position, model) -> {
                if (null != mOnRecordListener) {
                    ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_SELECT_CHANGER_CLICK",
                            "scene",
                            mOnRecordListener.getSceneId(),
                            "source",
                            mOnRecordListener.getSource(),
                            "templateNumber",
                            mOnRecordListener.getTemplateId(),
                            "type",
                            model.getReportType()
                    );
                }
                mSoundMagicModel = model;
                // animShowSoundMagicChoose reads mSoundMagicModel, so the model has to be stored
                // first.
                animShowSoundMagicChoose(mSoundMagicModel.getLocalResourceDrawable());
                ZYHighQualityRecorder.getInstance().setRecordSoundType(model.getRecordSoundType());
                ZYHighQualityRecorder.getInstance().setRecordSoundStrength(0.05f);
            });
        }
    }

    //设置录音时间
    public void setRecordTime(int minSecond, int maxSecond) {
        // The minimum only affects the stop decision in showResume; the maximum is what both rings
        // count to, and finishMax copies it into mRecordTime.
        mMinSecond = minSecond;
        mMaxSecond = maxSecond;
        if (null != mCountRecordView) {
            mCountRecordView.setLoadingTime(maxSecond);
        }

        if (null != mCountPlayView) {
            mCountPlayView.setLoadingTime(mMaxSecond);
        }
        if (null != mTvRecordTip) {
            mTvRecordMinTip.setText(ResUtil.getString(R.string.record_record_layout_the_recording_time_is_too_short_not_less_than));
        }
    }

    /**
     * Stops an active recording or playback by simulating a tap that goes through
     * startOrStopRecord. A recording shorter than mMinSecond is cancelled, a longer one completes,
     * and playback stops with onCancelPlay.
     */
    public void onPause() {
        if (mCurrentStatus == RecordStatus.RECORDING || mCurrentStatus == RecordStatus.PLAY) {
            mRecordLayout.performClick();
        }
        //倒计时取消
        if (mCurrentStatus == RecordStatus.PRE) {
            // Removes the queued countdown tick by its what value, then resets the UI and reports
            // a cancel with length 0.
            mHandler.removeMessages(mHandler.remainingSeconds);
            showInitial();
            if (mOnRecordListener != null) {
                mOnRecordListener.onRecordingCancel(0);
            }
        }
    }

    /**
     * 录音被其他声音中断时，重置为初始状态
     */
    public synchronized void abnormalResumeRecordInit() {
        // Only RECORDING is reset. The status is set to INITIAL before playRecordAnimator(false),
        // so that call restores the record ring instead of finishing a completion; no listener
        // callback is made.
        if (mCurrentStatus == RecordStatus.RECORDING) {
            mCurrentStatus = RecordStatus.INITIAL;
            mCountRecordView.closeAnimator();
            playRecordAnimator(false);
            showPlayTime(false, false, 0);
            closeMinTip();
            mTvRecordTip.setVisibility(VISIBLE);
        }
    }

    /**
     * 关闭录音时长过短提示
     */
    public void closeMinTip() {
        // Cancels the pending auto-hide, so an older 3-second timer cannot hide a tip shown later
        // too early.
        ApplicationUtils.mMainHandler.removeCallbacks(mCloseGuideRunnable);
        mTvRecordMinTip.setVisibility(GONE);
    }

    public RecordStatus getRecordStatus() {
        return mCurrentStatus;
    }

    /**
     * Auto-hide for the too-short tip, posted on the app's main handler by showMinTip.
     */
    private Runnable mCloseGuideRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTvRecordMinTip.getVisibility() == VISIBLE) {
                mTvRecordMinTip.setVisibility(GONE);
            }
        }
    };

    /**
     * Reached from startOrStopRecord after its checks. It swaps the chooser for the enlarged cover
     * of a non-default voice changer and starts the 3-second countdown through
     * playRecordAnimator(true); the handler then calls showRecording.
     */
    @Override
    public synchronized void showPre() {
        //在初始阶段，才能切换到准备阶段
        if (mCurrentStatus == RecordStatus.INITIAL) {
            mCurrentStatus = RecordStatus.PRE;
            closeMinTip();
            mTvRecordTip.setVisibility(GONE);
            //魔法取消
            if (SyncServerInfoManager.getInstance().getSyncServerInfo().isOpenVoiceChanger()) {
                animHideSoundMagic();
                // The recording cover appears only for a chosen, non-default effect; with no
                // effect or the default one, nothing replaces the hidden chooser.
                if (mSoundMagicModel != null && !mSoundMagicModel.isDefaultResource()) {
                    animShowRecordSoundMagic(mSoundMagicModel.getLocalResourceDrawable());
                }
            }
            playRecordAnimator(true);
            if (mOnRecordListener != null) {
                mOnRecordListener.onRecordPre();
            }
        }
    }

    /**
     * Only PRE can start recording, and the handler's final tick is the caller. The button that
     * startOrStopRecord disabled is enabled again here so a tap can stop recording, the label
     * starts at 00:00 and the record ring starts counting.
     */
    @Override
    public void showRecording() {
        if (mCurrentStatus == RecordStatus.PRE) {
            mCurrentStatus = RecordStatus.RECORDING;
            mRecordLayout.setEnabled(true);
            vRecordBg.setEnabled(true);
            mCountRecordView.setVisibility(VISIBLE);
            // Restores full opacity, which the enlarge animation lowers to 0.5.
            mRecordLayout.setAlpha(1f);
            setRecordIcon();
            showPlayTime(true, true, 0);
            mTvRecordTip.setVisibility(GONE);
            mCountRecordView.start();

            if (mOnRecordListener != null) {
                mOnRecordListener.onStartRecord();
            }
        }
    }

    /**
     * Handles a stop tap. In PRE it returns the UI to INITIAL with the too-short tip and calls
     * onRecordPreCancel; in RECORDING it decides between cancel and complete.
     */
    @Override
    public void showResume() {
        if (mCurrentStatus == RecordStatus.PRE) {//准备阶段、取消
            showMinTip();
            mTvRecordTip.setVisibility(VISIBLE);
            mTvTime.setVisibility(GONE);
            mCurrentStatus = RecordStatus.INITIAL;
            playRecordAnimator(false);
            if (mOnRecordListener != null) {
                mOnRecordListener.onRecordPreCancel();
            }
        } else if (mCurrentStatus == RecordStatus.RECORDING) {//录音中
            // With mMinSecond at 5, a ring time of 3 cancels and shows the tip, while 5 or more
            // completes normally.
            if (mCountRecordView.getTime() < mMinSecond) {
                showRecordCancel();
            } else {
                showRecordComplete(false);
            }
        }
    }

    /**
     * RECORDING moves to the transient COMPLETE_PRE. playRecordAnimator(false) sees that status
     * and, in the same call, finishes the switch to COMPLETE: the play ring is shown and the
     * re-record and done buttons slide in. The listener then gets mRecordTime, the value last
     * stored by finishTime or finishMax, through onRecordComplete, or through onRecordCompleteMax
     * after a toast when isRecordMax is true.
     */
    @Override
    public void showRecordComplete(boolean isRecordMax) {//录音完成
        if (mCurrentStatus == RecordStatus.RECORDING) {
            mCurrentStatus = RecordStatus.COMPLETE_PRE;
            playRecordAnimator(false);
            closeMinTip();
            mTvRecordTip.setVisibility(GONE);
            mTvTestListening.setVisibility(VISIBLE);
            mCountRecordView.closeAnimator();
            showPlayTime(true, false, mRecordTime);
            if (!isRecordMax) {
                if (mOnRecordListener != null) {
                    mOnRecordListener.onRecordComplete(mRecordTime);
                }
            } else {
                ShowUtils.toastCenter(ResUtil.getString(R.string.record_record_layout_maximum_recording_length_reached));
                if (mOnRecordListener != null) {
                    mOnRecordListener.onRecordCompleteMax(mRecordTime);
                }
            }
        }
    }

    /**
     * Re-record path from the result screen's button; it works only in COMPLETE, so it is ignored
     * during playback, when that button is also disabled.
     */
    @Override
    public void showRecordCompleteToInitial() {
        if (mCurrentStatus == RecordStatus.COMPLETE) {
            mCurrentStatus = RecordStatus.INITIAL;
            if (mOnRecordListener != null) {
                mOnRecordListener.onNewRecord();
            }
            showInitial();
        }
    }

    /**
     * Resets from any state without a check. The status is set first because setRecordIcon and
     * playVoiceButtonShow render from it; here they show the idle glyph and hide both result
     * buttons. With the voice changer switch on, the chooser comes back and the recording cover is
     * hidden.
     */
    @Override
    public void showInitial() {
        mCurrentStatus = RecordStatus.INITIAL;
        mRecordLayout.setVisibility(VISIBLE);
        mRecordLayout.setEnabled(true);
        vRecordBg.setEnabled(true);
        mCountRecordView.setVisibility(VISIBLE);
        mTvRecordTip.setVisibility(VISIBLE);
        mCountPlayView.setVisibility(GONE);
        showPlayTime(false, false, 0);
        setRecordIcon();
        closeMinTip();
        mTvTestListening.setVisibility(GONE);
        playVoiceButtonShow();
        mRecordTime = 0;
        mIsRecordMax = false;
        if (SyncServerInfoManager.getInstance().getSyncServerInfo().isOpenVoiceChanger()) {
            hideRecordSoundMagic();
            mSoundMagicChoose.setVisibility(VISIBLE);
        }
    }

    /**
     * PLAY is set before the helpers run, so the result buttons show disabled and the Lottie views
     * play; the play ring starts with mRecordTime as its length.
     */
    @Override
    public void showPlay() {
        //确定录音完成，才能播放录音
        if (mCurrentStatus == RecordStatus.COMPLETE) {
            mCurrentStatus = RecordStatus.PLAY;
            playVoiceButtonShow();
            setRecordIcon();
            mTvTestListening.setVisibility(GONE);
            mCountPlayView.startPlayRecord(mRecordTime);
            if (mOnRecordListener != null) {
                mOnRecordListener.onPlayRecord();
            }
        }
    }

    /**
     * User stop of playback: back to COMPLETE with the full clip length in the label, and
     * onCancelPlay is sent.
     */
    @Override
    public void showPlayResume() {
        if (mCurrentStatus == RecordStatus.PLAY) {
            mCurrentStatus = RecordStatus.COMPLETE;
            playVoiceButtonShow();
            setRecordIcon();
            mTvTestListening.setVisibility(VISIBLE);
            mCountPlayView.closeAnimator();
            showPlayTime(true, false, mRecordTime);
            if (mOnRecordListener != null) {
                mOnRecordListener.onCancelPlay();
            }
        }
    }

    /**
     * Same transition as showPlayResume but with no listener callback; the play ring's finish
     * callback uses it.
     */
    public void showPlayResume2() {
        if (mCurrentStatus == RecordStatus.PLAY) {
            mCurrentStatus = RecordStatus.COMPLETE;
            playVoiceButtonShow();
            setRecordIcon();
            mTvTestListening.setVisibility(VISIBLE);
            mCountPlayView.closeAnimator();
            showPlayTime(true, false, mRecordTime);
        }
    }

    //timetip 录音时间提示
    private void showPlayTime(boolean isShow, boolean isRecord, int second) {
        if (isShow) {
            int hx, nx, dx;
            long total = (long) second;
            hx = (int) (total / 3600);
            nx = (int) (total / 60);
            dx = (int) (nx - hx * 60);
            nx = (int) (total - hx * 60 * 60 - dx * 60);
            String text = String.format("%02d", hx * 60 + dx) + ":" + String.format("%02d", nx);
            mTvTime.setText(text);
            mTvTime.setVisibility(VISIBLE);
        } else {
            mTvTime.setVisibility(GONE);
        }
    }

    /**
     * First resets to the plain icon with both Lottie views paused and hidden, then applies the
     * status. RECORDING and PLAY swap the icon for the running Lottie views, INITIAL and COMPLETE
     * each set a glyph on the icon, and PRE and COMPLETE_PRE keep the reset look.
     */
    private void setRecordIcon() {
        mIftRecord.setVisibility(VISIBLE);//在倒计时要把它设置为隐藏
        mViewRecordStop.setVisibility(GONE);
        mLottieRecordFlow.pauseAnimation();
        mLottieRecord.pauseAnimation();
        mLottieRecordFlow.setVisibility(GONE);
        mLottieRecord.setVisibility(GONE);
        switch (mCurrentStatus) {
            case RECORDING:
                mIftRecord.setTextColor(Color.parseColor("#41bfba"));
                mIftRecord.setText("\ue067");
                mIftRecord.setVisibility(GONE);
                mLottieRecordFlow.setVisibility(VISIBLE);
                mLottieRecord.setVisibility(VISIBLE);
                mLottieRecordFlow.playAnimation();
                mLottieRecord.playAnimation();
                break;
            case PLAY:
                mIftRecord.setVisibility(GONE);
                mViewRecordStop.setVisibility(GONE);
                mIftRecord.setVisibility(GONE);
                mLottieRecordFlow.setVisibility(VISIBLE);
                mLottieRecord.setVisibility(VISIBLE);
                mLottieRecordFlow.playAnimation();
                mLottieRecord.playAnimation();
                break;
            case INITIAL:
                mIftRecord.setTextColor(Color.parseColor("#41bfba"));
                mIftRecord.setText("\ue05c");
                break;
            case COMPLETE:
                mIftRecord.setTextColor(Color.parseColor("#41bfba"));
                mIftRecord.setText("\ue04e");
                break;
        }
    }

    /**
     * Single dispatcher for taps on the record button, keyed on mCurrentStatus; taps in PRE or
     * COMPLETE_PRE match no branch and do nothing.
     */
    private void startOrStopRecord() {
        if (mCurrentStatus == RecordStatus.INITIAL) {//初始阶段、开始录音
            // The checks run in order and the first failure ends the tap, with a toast for every
            // check except the permission one. checkRecordPermission is called on the listener
            // directly, so the listener must be set.
            if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                ShowUtils.toast(ResUtil.getString(R.string.record_record_layout_lianmai_is_in_progress_so_we_cant_repeat_our_lessons_for_time_being));
                return;
            }
            if (!mOnRecordListener.checkRecordPermission()) {
                return;
            }
            if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()
                    || ModuleServiceUtil.LiveService.module.isInPartyRoom()
                    || ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
                return;
            }
            if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天));
                return;
            }
            if (!mIsScale) {
                // The button stays disabled through the countdown, so taps are ignored until
                // showRecording enables it again.
                mRecordLayout.setEnabled(false);
                vRecordBg.setEnabled(false);
                showPre();
            }
        } else if (mCurrentStatus == RecordStatus.RECORDING) {//录音中
            showResume();
        } else if (mCurrentStatus == RecordStatus.COMPLETE) {//录音完成
            if (mOnRecordListener != null) {
                ZYUmsAgentUtil.onEvent(
                        "EVENT_RECORD_SOUNDBOTTLE_PLAY_CLICK",
                        "source",
                        mOnRecordListener.getSource(),
                        "type",
                        (getSoundMagicModel() != null ? getSoundMagicModel() : SoundMagicModel.DEFAULT).getReportType(),
                        "templateNumber",
                        mOnRecordListener.getTemplateId(),
                        "scene",
                        mOnRecordListener.getSceneId());
            }
            showPlay();
        } else if (mCurrentStatus == RecordStatus.PLAY) {//播放中
            showPlayResume();
        }
    }

    /**
     * 显示录音完成后的那几个按钮
     */
    private void playVoiceButtonShow() {
        mLlNewRecord.setVisibility(GONE);
        mLlAchieve.setVisibility(GONE);
        switch (mCurrentStatus) {
            case COMPLETE:
                mLlNewRecord.setVisibility(VISIBLE);
                mLlAchieve.setVisibility(VISIBLE);
                mIftNewRecord.setEnabled(true);
                mTvNewRecordText.setEnabled(true);
                mIftAchieve.setEnabled(true);
                mTvAchieveText.setEnabled(true);
                break;
            case PLAY:
                mLlNewRecord.setVisibility(VISIBLE);
                mLlAchieve.setVisibility(VISIBLE);
                mIftNewRecord.setEnabled(false);
                mTvNewRecordText.setEnabled(false);
                mIftAchieve.setEnabled(false);
                mTvAchieveText.setEnabled(false);
                break;
        }
    }

    /**
     * 显示倒计时入口或变声入口的引导提示
     */
    public void startGuide() {
        // Runs only while attached, since the tips anchor to views on screen. The countdown tip
        // goes first when it has never been shown and the entry is enabled for this scene. Its
        // dismiss callback then offers the voice changer tip, so the two are shown one after the
        // other rather than together.
        if (isAttachedToWindow()) {
            boolean voiceBottleCountDown = SharedPreferencesRecordUtils.hasVoiceBottleCountDown();
            boolean hasVoiceChanger = SharedPreferencesRecordUtils.hasVoiceChanger();
            boolean checkIsShowVoiceBottleCountDownEntrance = checkIsShowVoiceBottleCountDownEntrance();
            boolean isOpenVoiceChanger = SyncServerInfoManager.getInstance().getSyncServerInfo().isOpenVoiceChanger;
            if (!voiceBottleCountDown && checkIsShowVoiceBottleCountDownEntrance) {
                showVoiceBottleCountDownEntranceTips();
            } else if (!hasVoiceChanger && isOpenVoiceChanger) {
                showVoiceChangerEntranceTips();
            }

        }
    }

    public void showVoiceBottleCountDownEntrance() {
    }

    /**
     * 如果开关没有打开暂时不显示入口
     */
    public boolean checkIsShowVoiceBottleCountDownEntrance() {
        // The first config entry whose sceneType equals the listener's scene id decides through
        // its isOpen flag; a null or empty list, no listener, or no match gives false.
        if (SyncServerInfoManager.getInstance().getSyncServerInfo().voiceBottleExpire != null && !SyncServerInfoManager.getInstance().getSyncServerInfo().voiceBottleExpire.isEmpty()) {
            List<SyncServerInfo.VoiceBottleExpire> voiceBottleExpire = SyncServerInfoManager.getInstance().getSyncServerInfo().voiceBottleExpire;
            if (null != mOnRecordListener) {
                long sceneId = mOnRecordListener.getSceneId();
                for (SyncServerInfo.VoiceBottleExpire expire : voiceBottleExpire) {
                    if (sceneId == expire.sceneType) {
                        boolean isOpen = expire.isOpen;
                        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/voicescene/views/widgets/recordview/RecordControlLayout");
                        LogzTagUtils.d("显示或隐藏倒计时：" + isOpen);
                        return isOpen;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 显示语音瓶倒计时入口提示文字
     */
    public void showVoiceBottleCountDownEntranceTips() {
        // Waits for the next global layout so the anchor has a position, and removes the listener
        // after the first pass so the tip appears once per call. The shown flag is saved at once,
        // and the context must be an Activity.
        mFLVoiceBottleCountDown.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                String string = ResUtil.getString(R.string.string_toast_voice_bottle_tips);
                VoiceBottleRecordCountDownUtils.showTipsContent((Activity) getContext(), mFLVoiceBottleCountDown, string, () -> {
                    if (!SharedPreferencesRecordUtils.hasVoiceChanger() && SyncServerInfoManager.getInstance().getSyncServerInfo().isOpenVoiceChanger) {
                        showVoiceChangerEntranceTips();
                    }

                });
                SharedPreferencesRecordUtils.setVoiceBottleCountDown(true);
                mFLVoiceBottleCountDown.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    /**
     * 显示语音变声入口提示文字
     */
    public void showVoiceChangerEntranceTips() {
        // Anchors the tip to the chooser entry with an empty dismiss callback and marks it as
        // shown in preferences straight away.
        String string = ResUtil.getString(R.string.string_toast_voice_changer_tips);
        VoiceBottleRecordCountDownUtils.showTipsContent((Activity) getContext(), mSoundMagicChoose, string, () -> {

        });
        SharedPreferencesRecordUtils.setVoiceChanger(true);
    }

    /**
     * 获取当前场景的语音瓶计时配置
     */
    public SyncServerInfo.VoiceBottleExpire getVoiceBottleExpireBySceneId(long sceneId) {
        // Linear scan that returns the first entry for the scene, or null when the list is null,
        // empty or has no match; the toggle handler shows a toast only for a non-null result.
        if (SyncServerInfoManager.getInstance().getSyncServerInfo().voiceBottleExpire != null && !SyncServerInfoManager.getInstance().getSyncServerInfo().voiceBottleExpire.isEmpty()) {
            for (SyncServerInfo.VoiceBottleExpire expire : SyncServerInfoManager.getInstance().getSyncServerInfo().voiceBottleExpire) {
                LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/voicescene/views/widgets/recordview/RecordControlLayout");
                LogzTagUtils.d("====" + expire.sceneType + "," + expire.isOpen + "," + expire.expireMinute);
                if (sceneId == expire.sceneType) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/voicescene/views/widgets/recordview/RecordControlLayout");
                    LogzTagUtils.d("getVoiceBottleExpireBySceneId：" + expire.isOpen);
                    return expire;
                }
            }
        }
        return null;
    }

    /**
     * 录制当前的场景的倒计时状态
     */
    public boolean getVoiceBottleState(long sceneId) {

        // A scene seen for the first time is stored as false, so later lookups find an explicit
        // off.
        Boolean aBoolean = mVoiceBottleEntrance.get(sceneId);
        if (aBoolean == null) {
            mVoiceBottleEntrance.put(sceneId, false);
            return false;
        }
        return aBoolean;
    }


    public void showMinTip() {
        mTvRecordMinTip.setText(ResUtil.getString(R.string.record_record_layout_the_recording_time_is_too_short_not_less_than));
        mTvRecordMinTip.setVisibility(VISIBLE);
        // Removing the runnable before posting restarts the timer, so the tip hides 3 seconds
        // after the latest call.
        ApplicationUtils.mMainHandler.removeCallbacks(mCloseGuideRunnable);
        ApplicationUtils.mMainHandler.postDelayed(mCloseGuideRunnable, 3000);
    }

    /**
     * Too-short stop: RECORDING goes back to INITIAL, the ring stops and the tip appears. With the
     * voice changer switch on, the chooser grows back in showing the chosen effect's cover or the
     * default icon.
     */
    @Override
    public void showRecordCancel() {
        if (mCurrentStatus == RecordStatus.RECORDING) {
            mCurrentStatus = RecordStatus.INITIAL;
            mCountRecordView.closeAnimator();
            showPlayTime(false, false, 0);
            playRecordAnimator(false);
            showMinTip();
            setRecordIcon();
            if (SyncServerInfoManager.getInstance().getSyncServerInfo().isOpenVoiceChanger()) {
                animShowSoundMagicChoose((mSoundMagicModel == null ? SoundMagicModel.DEFAULT : mSoundMagicModel).getLocalResourceDrawable());
            }
            mTvRecordTip.setVisibility(VISIBLE);
            mTvTime.setVisibility(GONE);
            if (mOnRecordListener != null) {
                // The listener gets the last stored length before it is cleared; with no listener,
                // mRecordTime is left unchanged.
                mOnRecordListener.onRecordingCancel(mRecordTime);
                mRecordTime = 0;
            }
        }
    }

    /**
     * The three ids are tested one after another rather than with else-if, and only one can match
     * a given view. A done tap with no listener logs an error event instead.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlRecord) {
            startOrStopRecord();
        }
        if (id == R.id.iftNewRecord) {
            showRecordCompleteToInitial();
        }
        if (id == R.id.iftAchieve) {
            if (mOnRecordListener != null) {
                mOnRecordListener.onRecordAchieve();
            } else {
                ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_FILE_RESULT", "errorType", 1);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * With true it starts the countdown. With false it stops the record ring and clears mIsScale.
     * If a completion is pending (COMPLETE_PRE), it finishes it here by swapping to the play ring,
     * setting COMPLETE and animating in the result buttons; otherwise it just restores the record
     * ring.
     */
    private void playRecordAnimator(boolean isOpen) {
        if (isOpen) {
            showCountDown();
        } else {
            mCountRecordView.closeAnimator();
            mIsScale = false;
            if (mCurrentStatus == RecordStatus.COMPLETE_PRE) {//录音完成
                mCountRecordView.setVisibility(GONE);
                mCountPlayView.setVisibility(VISIBLE);
                mCurrentStatus = RecordStatus.COMPLETE;
                setRecordIcon();
                playVoiceButtonShow();
                playRecordCompleteAnim();
                showPlayTime(true, false, mRecordTime);
            } else {
                mCountRecordView.setVisibility(VISIBLE);
                mCountPlayView.setVisibility(GONE);
            }
        }
    }

    /**
     * Builds each AnimatorSet once. The enlarge set scales the button to 1.5 and fades it to 0.5
     * over 500 ms, and on end starts the countdown if mIsEnlargeSuccess is set.
     */
    private void initRecordAnimator() {
        if (mAnimSetEnlarge == null) {
            mAnimSetEnlarge = new AnimatorSet();
            ObjectAnimator targetXEnlarge = ObjectAnimator.ofFloat(mRecordLayout, "scaleX", 1f, 1.5f);
            ObjectAnimator targetYEnlarge = ObjectAnimator.ofFloat(mRecordLayout, "scaleY", 1f, 1.5f);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mRecordLayout, "alpha", 1f, 0.5f);
            mAnimSetEnlarge.playTogether(targetXEnlarge, targetYEnlarge, alphaAnim);
            mAnimSetEnlarge.setDuration(500);
            mAnimSetEnlarge.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mIsEnlargeSuccess) {
                        showCountDown();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // The shrink set has a 500 ms duration, and its end handler repeats the false branch of
        // playRecordAnimator, including finishing a pending COMPLETE_PRE.
        if (mAnimSetLessen == null) {
            mAnimSetLessen = new AnimatorSet();
            mAnimSetLessen.setDuration(500);
            mAnimSetLessen.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mCountRecordView.closeAnimator();
                    mIsScale = false;
                    if (mCurrentStatus == RecordStatus.COMPLETE_PRE) {//录音完成
                        mCountRecordView.setVisibility(GONE);
                        mCountPlayView.setVisibility(VISIBLE);
                        mCurrentStatus = RecordStatus.COMPLETE;
                        setRecordIcon();
                        playVoiceButtonShow();
                        playRecordCompleteAnim();
                        showPlayTime(true, false, mRecordTime);
                    } else {
                        mCountRecordView.setVisibility(VISIBLE);
                        mCountPlayView.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Public entry for the countdown; the first tick arrives after one second.
     */
    public void showCountDown() {
        startCountDownPost();
    }

    private void startCountDownPost() {
        // Queues what 3, the number of ticks the handler counts down before recording starts.
        mHandler.sendEmptyMessageDelayed(3, 1000);
    }

    /**
     * 录音完成后重录、完成按钮的入场动画
     */
    private void playRecordCompleteAnim() {
        // A new set is built on each call. The re-record button slides in from a 40 px offset on
        // one side and the done button from the other side, both fading from 0 to 1 over 200 ms,
        // with offsets mirrored for right-to-left layouts.
        AnimatorSet animSetComplete = new AnimatorSet();
        ObjectAnimator normalAnim = ObjectAnimator.ofFloat(mLlNewRecord, "translationX", (RTLUtil.isRTL() ? -40.0f : 40.0f), 0.0f);
        ObjectAnimator doneAnim = ObjectAnimator.ofFloat(mLlAchieve, "translationX", (RTLUtil.isRTL() ? 40.0f : -40.0f), 0.0f);
        ObjectAnimator alphaNormalAnim = ObjectAnimator.ofFloat(mLlNewRecord, "alpha", 0f, 1f);
        ObjectAnimator alphaDoneAnim = ObjectAnimator.ofFloat(mLlAchieve, "alpha", 0f, 1f);
        animSetComplete.playTogether(normalAnim, doneAnim, alphaNormalAnim, alphaDoneAnim);
        animSetComplete.setDuration(200);
        animSetComplete.start();
    }

    private void hideRecordSoundMagic() {
        mIvSoundRecordMagicCover.setVisibility(GONE);
    }

    /**
     * The drawable argument is used only when mSoundMagicModel is a non-default effect; otherwise
     * the icon font glyph is shown. The entry then pops from scale 0 to 1 over 250 ms.
     */
    private void animShowSoundMagicChoose(int localResourceDrawable) {
        if (mSoundMagicModel == null || mSoundMagicModel.isDefaultResource()) {
            mIftSoundMagicChoose.setVisibility(VISIBLE);
            mIvSoundMagicChooseCover.setVisibility(GONE);
        } else {
            mIftSoundMagicChoose.setVisibility(GONE);
            mIvSoundMagicChooseCover.setVisibility(VISIBLE);
            mIvSoundMagicChooseCover.setImageResource(localResourceDrawable);
        }
        mSoundMagicChoose.setVisibility(VISIBLE);
        mSoundMagicChoose.animate().cancel();
        mSoundMagicChoose.setScaleX(0f);
        mSoundMagicChoose.setScaleY(0f);
        // setListener(null) clears the hide listener that animHideSoundMagic leaves on the view's
        // animator; otherwise its end handler would set the entry to GONE after this grow
        // finishes.
        mSoundMagicChoose.animate().setListener(null).scaleX(1f).scaleY(1f).setDuration(250).start();
    }

    /**
     * Shows the chosen effect's cover during PRE and grows it from 1 to 1.5 over 500 ms;
     * cancelling first drops any animation still running on it.
     */
    private void animShowRecordSoundMagic(int localResourceDrawable) {
        mIvSoundRecordMagicCover.setVisibility(VISIBLE);
        mIvSoundRecordMagicCover.animate().cancel();
        mIvSoundRecordMagicCover.setImageResource(localResourceDrawable);
        mIvSoundRecordMagicCover.setScaleX(1f);
        mIvSoundRecordMagicCover.setScaleY(1f);
        mIvSoundRecordMagicCover.animate().scaleX(1.5f).scaleY(1.5f).setListener(null).setDuration(500).start();
    }

    /**
     * Shrinks the chooser to 0 over 250 ms. The start handler resets it to full size and visible
     * so the shrink begins from 1. The end handler hides it and restores scale 1, so a later plain
     * VISIBLE, as in showInitial, shows it at full size.
     */
    private void animHideSoundMagic() {
        mSoundMagicChoose.animate().cancel();
        mSoundMagicChoose.animate().scaleX(0f).scaleY(0f).setDuration(250).setListener(new AbsAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mSoundMagicChoose.setVisibility(GONE);
                mSoundMagicChoose.setScaleY(1f);
                mSoundMagicChoose.setScaleX(1f);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mSoundMagicChoose.setScaleY(1f);
                mSoundMagicChoose.setScaleX(1f);
                mSoundMagicChoose.setVisibility(VISIBLE);
            }
        }).start();
    }

    /**
     * Should be set before any tap, because the record button's permission check, the countdown
     * entry and isIsOpenVoiceBottleCountDown call the listener directly.
     */
    public void setOnRecordListener(RecordControlLayout.OnRecordListener listener) {
        mOnRecordListener = listener;
    }

    /**
     * Reads the current scene's toggle without storing a default, and returns false for a scene
     * not yet seen.
     */
    public boolean isIsOpenVoiceBottleCountDown() {

        return mVoiceBottleEntrance.get(mOnRecordListener.getSceneId()) == null ? false : mVoiceBottleEntrance.get(mOnRecordListener.getSceneId());
    }

    public SoundMagicModel getSoundMagicModel() {
        return mSoundMagicModel;
    }

    /**
     * Jumps straight to COMPLETE from any state with the given length; no listener callback is
     * made, and the chooser and both tips are hidden.
     */
    public void setComplete(int recordTime) {
        mRecordTime = recordTime;
        mCountRecordView.setVisibility(GONE);
        mCountPlayView.setVisibility(VISIBLE);
        mCurrentStatus = RecordStatus.COMPLETE;
        mSoundMagicChoose.setVisibility(View.GONE);
        mTvTestListening.setVisibility(VISIBLE);
        mTvRecordMinTip.setVisibility(GONE);
        mTvRecordTip.setVisibility(GONE);
        setRecordIcon();
        playVoiceButtonShow();
        playRecordCompleteAnim();
        showPlayTime(true, false, mRecordTime);
    }

    /**
     * The usual order is INITIAL, PRE, RECORDING, COMPLETE_PRE, COMPLETE, then PLAY and COMPLETE
     * in turn. COMPLETE_PRE lasts only until playRecordAnimator(false) or the shrink animation's
     * end promotes it.
     */
    public enum RecordStatus {
        INITIAL,
        PRE,
        RECORDING,
        COMPLETE_PRE,
        COMPLETE,
        PLAY,
    }

    /**
     * Host callbacks; most of them fire after mCurrentStatus has already changed.
     */
    public interface OnRecordListener {

        /**
         * Returning false ends a start tap with no toast from this class.
         */
        boolean checkRecordPermission();

        void onRecordPre();

        void onStartRecord();

        void onPlayRecord();

        void onNewRecord();

        void onCancelPlay();

        /**
         * Receives mRecordTime for a stop at or above the minimum length.
         */
        void onRecordComplete(int recordTime);

        void onRecordCompleteMax(int recordTime);

        void onRecordPreCancel();

        void onRecordAchieve();

        /**
         * Receives the last stored length on a too-short stop, or 0 when onPause aborts the
         * countdown.
         */
        void onRecordingCancel(int recordTime);

        /**
         * Called with 3, 2 and 1, one second apart, during PRE.
         */
        void onShowCountDown(int time);

        /**
         * Key for mVoiceBottleEntrance and for the server countdown config, and a field in click
         * events.
         */
        long getSceneId();

        String getSource();

        long getTemplateId();

        void onClickSoundMagicChoose();

    }


}
