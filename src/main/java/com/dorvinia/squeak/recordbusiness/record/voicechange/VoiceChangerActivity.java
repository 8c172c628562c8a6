/*
 * Runs a press-and-hold voice recorder that applies a selectable sound effect, then switches to a
 * listen panel that replays the result with a progress bar and lets the user send it to a
 * private-chat target or open a share flow. The activity builds the effect list and view
 * listeners, and the presenter it creates with itself as view starts and stops recording and
 * replay. The presenter reports back through the render methods, which swap the record and listen
 * panels by animating their alpha. Those alpha values, mIsRecording and mTimeCountAnimator are the
 * state the touch and click handlers share to decide what input is allowed.
 */
package com.dorvinia.squeak.recordbusiness.record.voicechange;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.VoiceChangerSourceInfo;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.views.CountDownView;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.base.utils.ZYHighQualityRecorder;
import com.dorvinia.squeak.recordbusiness.record.sound.magic.SoundMagicModel;
import com.dorvinia.squeak.recordbusiness.record.voicechange.contract.IVoiceChangerComponent;
import com.dorvinia.squeak.recordbusiness.record.voicechange.presenter.VoiceChangerPresenterImpl;
import com.dorvinia.squeak.recordbusiness.record.voicechange.view.VoiceChangerItemModel;

import java.util.ArrayList;
import java.util.List;

@RouteNode(path = "/voiceChanger")
public class VoiceChangerActivity extends BaseActivity implements IVoiceChangerComponent.IView {


    private IconFontTextView iftvClose;
    private CountDownView vCountDown;
    private IconFontTextView iftvRecord;
    private TextView tvRemainTime;
    private TextView tvReplayTime;
    private TextView tvSumReplayTime;
    private TextView tvRerecord;
    private TextView tvHint;
    private SeekBar pbListenVoice;
    private TextView tvSendVoice;
    private ConstraintLayout clRecordPanel;
    private ConstraintLayout clListenPanel;
    private View clSendVoice;

    /**
     * Last whole second shown in tvRemainTime, from 0 to 60; the update listener uses it to
     * reformat the text only when the second changes.
     */
    private int mCurrentTime = 0;
    /**
     * True from a successful press on vCountDown until renderListenMode or renderRecordMode clears
     * it; while set, the close button, effect selection and a second press are ignored.
     */
    private boolean mIsRecording = false;
    private ValueAnimator mTimeCountAnimator;
    /**
     * The effect list shared by the adapter, renderNewSoundMagic and the rerecord handler; it
     * stays empty until onCreate fills it with six models.
     */
    private List<SoundMagicModel> mSoundMagicModels = new ArrayList<SoundMagicModel>();
    private RecyclerView rvSounds;
    private BaseQuickAdapter<SoundMagicModel, BaseLzViewHolder<SoundMagicModel>> mListAdapter;
    private LzItemDelegate<SoundMagicModel> mItemDelegate;
    private TextView tvVoiceChangerSubTitle;
    private long mTargetId;//来源私信的targetid
    private ImageView ivCardimage;
    private String mCardImage;
    private String mNickName;
    private IVoiceChangerComponent.IPresenter mPresenter;

    private VoiceChangerSourceInfo mVoiceChangerSourceInfo;//跳转来源
    /**
     * Largest replay time seen by renderReplayTime since the last release of the record button,
     * which resets it to 0.
     */
    private long mMaxTime = 0L;


    /**
     * Lays the effects out in one horizontal row; the same delegate creates each item model and
     * handles child clicks, so both are set on the adapter.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvSounds.setLayoutManager(layoutManager);

        mItemDelegate = new LzItemDelegate<SoundMagicModel>() {
            @Override
            public BaseItemModel<SoundMagicModel> onCreateItemModel(ViewGroup parent, int viewType) {
                return new VoiceChangerItemModel(parent, viewType);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Selection is locked while recording; otherwise the tapped model is reported with
                // its source and handed to the presenter, which decides whether to switch now or
                // ask via renderRestartDialog.
                if (!mIsRecording) {
                    SoundMagicModel soundMagicModel = mSoundMagicModels.get(position);
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_CHANGER_SELECT_CLICK", "type",
                            soundMagicModel.getReportType(), "source", mVoiceChangerSourceInfo.equalSource("key_source_private_chat") ? "chatroom" : "sound_lab");
                    mPresenter.selectSoundMagic(soundMagicModel);
                }
            }
        };

        // At this point mSoundMagicModels is still empty; onCreate passes it to setNewData again
        // after filling it.
        mListAdapter = new LzQuickAdapter<>(mItemDelegate);
        mListAdapter.setOnItemChildClickListener(mItemDelegate);
        mListAdapter.setNewData(mSoundMagicModels);
        rvSounds.setAdapter(mListAdapter);
    }

    /**
     * Binds views, sets the send label and card image from the launch source, builds the list and
     * installs every listener; the listeners read mPresenter only when fired, so it may be created
     * after this returns.
     */
    private void initView() {
        iftvClose = findViewById(R.id.iftvClose);
        vCountDown = findViewById(R.id.vCountDown);
        iftvRecord = findViewById(R.id.iftvRecord);
        tvRemainTime = findViewById(R.id.tvRemainTime);
        tvReplayTime = findViewById(R.id.tvReplayTime);
        tvSumReplayTime = findViewById(R.id.tvSumReplayTime);
        tvRerecord = findViewById(R.id.tvRerecord);
        tvHint = findViewById(R.id.tvHint);
        clRecordPanel = findViewById(R.id.clRecordPanel);
        clListenPanel = findViewById(R.id.clListenPanel);
        pbListenVoice = findViewById(R.id.pbListenVoice);
        // The seek bar only shows replay progress and is never dragged by the user.
        pbListenVoice.setEnabled(false);
        tvSendVoice = findViewById(R.id.tvSendVoice);
        tvVoiceChangerSubTitle = findViewById(R.id.tvVoiceChangerSubTitle);
        clSendVoice = findViewById(R.id.cl_SendVoice);
        ivCardimage = findViewById(R.id.iv_cardimage);
        rvSounds = findViewById(R.id.rvSounds);

        // Only a private-chat launch shows the partner's card image and a send label naming the
        // nickname; any other or missing source gets the generic label.
        if (mVoiceChangerSourceInfo != null && mVoiceChangerSourceInfo.equalSource("key_source_private_chat")) {
            LZImageLoader.getInstance().displayImage(mCardImage, ivCardimage, ImageOptionsModel.myUserConverOptions);
            ivCardimage.setVisibility(View.VISIBLE);
            tvSendVoice.setText(ResUtil.getString(R.string.string_magic_sendto, mNickName));
        } else {
            ivCardimage.setVisibility(View.GONE);
            tvSendVoice.setText(ResUtil.getString(R.string.string_magic_send));
        }

        initRecyclerView();

        tvRerecord.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_CHANGER_RERECORD_CLICK");
                // Swaps to the record panel before the presenter drops the take, then selects the
                // first effect in the list, which is the bel canto model after onCreate.
                renderRecordMode();
                mPresenter.stopReplayAndRerecord();
                // 点击重录时，重置美声
                if (mSoundMagicModels != null && mSoundMagicModels.size() > 0) {
                    SoundMagicModel firstSoundMagicModel = mSoundMagicModels.get(0);
                    mPresenter.selectSoundMagic(firstSoundMagicModel);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        vCountDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A transparent record panel means the listen panel is showing, so presses on the
                // button are ignored.
                if (clRecordPanel.getAlpha() == 0) {
                    return false;
                }
                // Recording is allowed only when neither a mini party nor a live room is active;
                // inside that, a group voice space or an audio conflict each block it with its own
                // message.
                if (!ModuleServiceUtil.LiveService.module.isMiniPartyActive() && !ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
                    if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                        ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天));
                        return false;
                    } else if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                        ShowUtils.toast(ResUtil.getString(R.string.im_chat_control_panel_view_lianmai_is_in_progress_and_voice_cannot_be_sent_for_time_being));
                        return false;
                    }


                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_MOVE: {
                            break;
                        }
                        // Returning true from ACTION_DOWN keeps this view as the touch target, so
                        // the later ACTION_UP or ACTION_CANCEL reach the handler and stop the
                        // take; every refused press returns false instead.
                        case MotionEvent.ACTION_DOWN: {
                            if (mIsRecording) {
                                return false;
                            }

                            // Request code 100 is passed with the record permission; if the
                            // permission is not already held, the press is refused and a message
                            // asks the user to grant it manually.
                            if (!PermissionUtil.checkPermissionInActivity(VoiceChangerActivity.this, 100, PermissionUtil.PermissionEnum.RECORD)) {
                                toast(ResUtil.getString(R.string.record_self_voice_scene_record_activity_failed_to_obtain_recording_permission_please_open_it_manually));
                                return false;
                            }

                            mPresenter.startRecord();
                            vCountDown.animate().scaleX(1).scaleY(1).setDuration(200);
                            iftvRecord.animate().alpha(0).setDuration(200);
                            vCountDown.startPlayRecord(60 * 1000);
                            // Any earlier counter is cancelled before a new one replaces it, so
                            // only one counter drives tvRemainTime at a time.
                            if (mTimeCountAnimator != null) {
                                mTimeCountAnimator.cancel();
                            }
                            mCurrentTime = 0;
                            // Counts 0 to 60 linearly over 60000 ms, so the animated value is
                            // roughly whole seconds elapsed.
                            mTimeCountAnimator = ValueAnimator.ofInt(0, 60);
                            mTimeCountAnimator.setInterpolator(new LinearInterpolator());
                            mTimeCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int time = (int) animation.getAnimatedValue();
                                    if (time != mCurrentTime) {
                                        mCurrentTime = time;
                                        // Example: a value of 45 gives minute 0 and second 45,
                                        // shown as 00:45; the final value 60 gives 01:00 and the
                                        // 60-second limit message.
                                        double minute = (mCurrentTime / 60) % 60;
                                        double second = (mCurrentTime % 60);
                                        String timeString = String.format("%02d:%02d", (int) minute, (int) second);
                                        tvRemainTime.setText(timeString);
                                        if (time >= 60) {
                                            ShowUtils.toast(ResUtil.getString(R.string.voice_changer_no_more_than_60));
                                        }
                                    }
                                }
                            });
                            // Reaching the end of the 60 seconds stops the take even if the finger
                            // is still down; cancel() on a ValueAnimator also fires
                            // onAnimationEnd, so cancelling this counter calls stopRecord too.
                            mTimeCountAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mPresenter.stopRecord();
                                }
                            });
                            mTimeCountAnimator.setDuration(60 * 1000);
                            mTimeCountAnimator.start();
                            tvHint.setVisibility(View.GONE);
                            mIsRecording = true;
                            tvVoiceChangerSubTitle.setVisibility(View.VISIBLE);
                            tvVoiceChangerSubTitle.setText(ResUtil.getString(R.string.voice_changer_release_to_complete));
                            tvRemainTime.setText(String.format("%02d:%02d", 0, 0));
                            return true;
                        }
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: {
                            // Clearing mMaxTime makes the next replay recompute its total from the
                            // new recording length.
                            mMaxTime = 0L;
                            mPresenter.stopRecord();
                        }
                    }
                    return false;
                } else {
                    ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
                    return false;
                }
            }
        });

        iftvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closing is blocked while a take is in progress.
                if (!mIsRecording) {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        clSendVoice.setOnClickListener(v -> {
            if (mPresenter.getCurrentSoundMagicModel() != null) {
                // A transparent listen panel means there is no finished take yet, so the tap is
                // only tracked.
                if (clListenPanel.getAlpha() == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A private-chat launch with a non-zero target sends the take with the current
                // effect's report type and closes both this screen and the chat page; a lab launch
                // opens sharing; any other source does nothing.
                if (mVoiceChangerSourceInfo.equalSource("key_source_private_chat") && mTargetId != 0) {
                    ModuleServiceUtil.IMService.module.finishPrivateChatPag();
                    mPresenter.sendMagicToTarget(this, mNickName, mTargetId, mCardImage, mPresenter.getCurrentSoundMagicModel().getReportType(), mVoiceChangerSourceInfo);
                    finish();
                } else if (mVoiceChangerSourceInfo.equalSource("key_source_lab")) {
                    mPresenter.showMagicShare(this, mTargetId, mVoiceChangerSourceInfo.getSource(), mPresenter.getCurrentSoundMagicModel().getReportType());
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_voice_changer);

        mVoiceChangerSourceInfo = (VoiceChangerSourceInfo) getIntent().getSerializableExtra("source");
        mTargetId = getIntent().getLongExtra("userId", 0);
        mNickName = getIntent().getStringExtra("nickname");
        mCardImage = getIntent().getStringExtra("cardimage");

        initView();
        StatusBarUtil.compatStatusBar(this, iftvClose);
        StatusBarUtil.compatStatusBar(this, tvRerecord);

        mPresenter = new VoiceChangerPresenterImpl(this);

        // Prepares the shared recorder's mixing console before any effect is selected or recorded.
        ZYHighQualityRecorder.getInstance().initSoundConsoleMix();

         mSoundMagicModels.clear();

        // Each model takes a label, an icon, a sound type number and a report name;
        // renderNewSoundMagic matches models by the sound type number, and the six numbers here
        // are all different.
        SoundMagicModel voice_changer_1 = new SoundMagicModel(ResUtil.getString(R.string.record_new_voice_changer_1), R.drawable.ic_voice_changer_img1, 5, "bel_canto");
        // The first model starts checked and is selected below, so the list and the presenter
        // agree on the initial effect.
        voice_changer_1.setChecked(true);
        SoundMagicModel voice_changer_2 = new SoundMagicModel(ResUtil.getString(R.string.record_new_voice_changer_2), R.drawable.ic_voice_changer_img2, 1, "minions");
        SoundMagicModel voice_changer_3 = new SoundMagicModel(ResUtil.getString(R.string.record_new_voice_changer_3), R.drawable.ic_voice_changer_img3, 3, "water");
        SoundMagicModel voice_changer_4 = new SoundMagicModel(ResUtil.getString(R.string.record_new_voice_changer_4), R.drawable.ic_voice_changer_img4, 6, "open");
        SoundMagicModel voice_changer_5 = new SoundMagicModel(ResUtil.getString(R.string.record_new_voice_changer_5), R.drawable.ic_voice_changer_img5, 7, "bright");
        SoundMagicModel voice_changer_6 = new SoundMagicModel(ResUtil.getString(R.string.record_new_voice_changer_6), R.drawable.ic_voice_changer_img6, 9, "mellow");

        mSoundMagicModels.add(voice_changer_1);
        mSoundMagicModels.add(voice_changer_2);
        mSoundMagicModels.add(voice_changer_3);
        mSoundMagicModels.add(voice_changer_4);
        mSoundMagicModels.add(voice_changer_5);
        mSoundMagicModels.add(voice_changer_6);

        mListAdapter.setNewData(mSoundMagicModels);
        mPresenter.selectSoundMagic(voice_changer_1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released before the countdown view's animator and the local counter are
        // stopped and dropped.
        mPresenter.onDestroy();
        vCountDown.closeAnimator();
        if (mTimeCountAnimator != null) {
            mTimeCountAnimator.cancel();
            mTimeCountAnimator = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.stopPlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.startReplay();
        }
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {
    }

    @Override
    public void renderListenMode() {
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {

                // Stops the counter and countdown, shrinks the button back to 0.75, shows
                // rerecord, and fades the record panel out before the listen panel fades in 200 ms
                // later.
                if (mTimeCountAnimator != null) {
                    mTimeCountAnimator.cancel();
                }
                vCountDown.closeAnimator();
                vCountDown.animate().scaleX(0.75f).scaleY(0.75f).setDuration(200);
                iftvRecord.animate().alpha(1).setDuration(200);
                tvRerecord.animate().alpha(1).setDuration(200);
                clRecordPanel.animate().alpha(0).setDuration(200).setStartDelay(200);
                clListenPanel.animate().alpha(1).setDuration(200).setStartDelay(400);
                tvHint.setVisibility(View.GONE);
                tvVoiceChangerSubTitle.setVisibility(View.GONE);
                mIsRecording = false;
            }
        });
    }

    @Override
    public void onLifeCycleDestroy() {

    }

    @Override
    public void renderNewSoundMagic(SoundMagicModel soundMagicModel) {
        // Checks exactly the models whose sound type equals the given one and unchecks the rest,
        // then redraws the whole list.
        for (int index = 0; index < mSoundMagicModels.size(); index++) {
            SoundMagicModel magicModel = mSoundMagicModels.get(index);
            if (magicModel.getRecordSoundType() == soundMagicModel.getRecordSoundType()) {
                magicModel.setChecked(true);
            } else {
                magicModel.setChecked(false);
            }
        }
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void renderRecordMode() {

        if (mTimeCountAnimator != null) {
            mTimeCountAnimator.cancel();
        }
        vCountDown.closeAnimator();
        vCountDown.animate().scaleX(0.75f).scaleY(0.75f).setDuration(200);
        iftvRecord.animate().alpha(1).setDuration(200);
        tvRerecord.animate().alpha(0).setDuration(200);
        clListenPanel.animate().alpha(0).setDuration(200).setStartDelay(200);
        clRecordPanel.animate().alpha(1).setDuration(200).setStartDelay(400);
        tvRemainTime.setText("");
        tvHint.setVisibility(View.VISIBLE);
        tvVoiceChangerSubTitle.setVisibility(View.GONE);
        tvVoiceChangerSubTitle.setText(ResUtil.getString(R.string.voice_changer_hint));
        mIsRecording = false;
    }


    @Override
    public void renderReplayTime(final long time, long recTime) {
        // Example: with mMaxTime 0, time 2000 and recTime 5100, mMaxTime becomes 2000 and the
        // total is 5000, so progress is 40 and the bar is set to 41; a later call with time 2000
        // keeps the total at 2000.
        long totalTime = mMaxTime;
        if (time > mMaxTime) {
            mMaxTime = time;
            totalTime = recTime - 100;
        }
        final long finalTotalTime = totalTime;
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A total of zero or less skips the update, which also avoids dividing by zero.
                if (finalTotalTime > 0) {
                    int progress = (int)(time *100L /finalTotalTime);
                    LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/voicechange/VoiceChangerActivity$6");
                    LogzTagUtils.d("VoiceChangerActivity renderReplayTime time = %s ,recTime = %s , progress = %s" ,time, finalTotalTime, progress);
                    // The animated setProgress overload exists only from API 24; older versions
                    // set the value directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        pbListenVoice.setProgress(progress + 1, true);
                    } else {
                        pbListenVoice.setProgress(progress + 1);
                    }

                    String replayTime = String.format("%02d:%02d", (int) (time / 1000 / 60 % 60), (int) (time / 1000 % 60));
                    // A zero seconds field of the total is shown as 1, so an 800 ms total reads
                    // 00:01 instead of 00:00.
                    String totalReplayTime = String.format("%02d:%02d", (int) (finalTotalTime / 1000 / 60 % 60), (int) (finalTotalTime / 1000 % 60) == 0 ? 1 : (int) (finalTotalTime / 1000 % 60));
                    tvReplayTime.setText(replayTime);
                    tvSumReplayTime.setText(totalReplayTime);
                }
            }
        });
    }

    @Override
    public void renderRestartDialog(final SoundMagicModel model) {
        showPosiNaviDialog(ResUtil.getString(R.string.voice_changer_sure_switch), "", ResUtil.getString(R.string.dialog_cancel), ResUtil.getString(R.string.dialog_sure), new Runnable() {
            @Override
            public void run() {
                renderRecordMode();
                mPresenter.stopReplayAndRerecord();
                mPresenter.selectSoundMagic(model);
            }
        }, new Runnable() {
            @Override
            public void run() {

            }
        }, true);
    }
}
