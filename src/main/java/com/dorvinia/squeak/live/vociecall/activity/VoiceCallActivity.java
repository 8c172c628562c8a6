/*
 * Full-screen voice call page that shows both parties' portraits, the other party's name, the
 * waiting or in-call state and the call timer. onCreate binds the views and fills them from the
 * local user record and from VoiceCallManager. It creates the presenter last, and the presenter
 * then drives the page through the render callbacks (start of call, timer, mic and speaker state,
 * dismissal). Button clicks either go to the presenter (mic, speaker) or act on VoiceCallManager
 * directly (hang-up). Packing up needs the overlay permission; it finishes the page and opens the
 * float window with the portrait kept in mOtherCardImage.
 */
package com.dorvinia.squeak.live.vociecall.activity;

import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.example.floatwindow.floatwindow.FloatActivity;
import com.example.floatwindow.listener.PermissionListener;
import com.example.floatwindow.util.Miui;
import com.example.floatwindow.util.PermissionUtil;
import com.luojilab.router.facade.annotation.RouteNode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.event.VoiceCallEvent;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.ZYVoiceMediaPlayer;
import com.dorvinia.squeak.common.base.utils.database.dao.user.UserDao;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.kt.extention.ExtendsUtilsKt;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.vociecall.contract.IVoiceCallMainComponent;
import com.dorvinia.squeak.live.vociecall.flow.FloatWindowManager;
import com.dorvinia.squeak.live.vociecall.manager.VoiceCallManager;
import com.dorvinia.squeak.live.vociecall.presenter.VoiceCallMainPresenterImpl;

import java.util.Locale;

/**
 * Reached through the router at the annotated path; implements the call view contract for the
 * presenter and handles its own button clicks.
 */
@RouteNode(path = "/VoiceCallPage")
public class VoiceCallActivity extends BaseActivity implements IVoiceCallMainComponent.IView, View.OnClickListener {

    private TextView mTvCloseCall;
    private IconFontTextView mIftMicrophone;
    private IconFontTextView iftSpeaker;
    private LinearLayout mLyMicControl;
    private TextView mTvUserName;
    private TextView mTvSubTitle;
    private TextView mTvCallTime;
    private ImageView mIvPortrait1;
    private IconFontTextView mIcConnecting;
    private ImageView mIvPortrait2;
    private IconFontTextView mTvPackUp;
    private ConstraintLayout mRootLayout;
    private VoiceCallMainPresenterImpl mVoiceCallMainPresenter;
    private TextView mTvWaiting;
    private LottieAnimationView mLoadingView;
    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mFinishAnimator;
    private boolean mIsAnimShow;//init动画正在展示时不响应点击事件
    private long mConversationId;
    /**
     * Other party's portrait URL, set by setOtherInfo or renderCallOriginatorInfo and passed to
     * the float window when the page is packed up.
     */
    private String mOtherCardImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every SDK level except O (API 26), where the requested orientation
        // is left alone.
        if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_voice_call);
        // Defaults to 0 when the intent carries no conversation id.
        mConversationId = getIntent().getLongExtra("KEY_CONV_ID", 0);
        initView();
        setMyInfo();
        setOtherInfo();
        setStatus();
        // Created only after the views are bound and filled, because its render callbacks
        // dereference the view fields.
        mVoiceCallMainPresenter = new VoiceCallMainPresenterImpl(this);
    }

    private void initView() {
        mTvCloseCall = findViewById(R.id.tvCloseCall);
        mIftMicrophone = findViewById(R.id.iftMicrophone);
        iftSpeaker = findViewById(R.id.iftSpeaker);
        mLyMicControl = findViewById(R.id.lyMicControl);
        mTvUserName = findViewById(R.id.tvUserName);
        mTvSubTitle = findViewById(R.id.tvSubTitle);
        mTvCallTime = findViewById(R.id.tvCallTime);
        mIvPortrait1 = findViewById(R.id.ivPortrait1);
        mIcConnecting = findViewById(R.id.icConnecting);
        mIvPortrait2 = findViewById(R.id.ivPortrait2);
        mTvPackUp = findViewById(R.id.tvPackUp);
        mRootLayout = findViewById(R.id.rootLayout);
        mTvWaiting = findViewById(R.id.tvWaiting);
        mLoadingView = findViewById(R.id.loadingView);
        mTvCloseCall.setOnClickListener(VoiceCallActivity.this);
        iftSpeaker.setOnClickListener(VoiceCallActivity.this);
        mTvPackUp.setOnClickListener(VoiceCallActivity.this);
        mIftMicrophone.setOnClickListener(VoiceCallActivity.this);

        ExtendsUtilsKt.loadBackgroundCheckLowMemory(mRootLayout,VoiceCallActivity.this,R.drawable.bg_voice_call);
    }

    /**
     * 检测权限
     */
    private boolean hasPermission() {
        // On M and above PermissionUtil decides; below M only MIUI ROMs are checked, and any other
        // pre-M device is treated as already permitted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return PermissionUtil.hasPermission(ApplicationContext.getContext());
        } else if (Miui.rom()) {
            if (Build.VERSION.SDK_INT >= 23) {
                return PermissionUtil.hasPermission(ApplicationContext.getContext());
            } else {
                return PermissionUtil.hasPermission(ApplicationContext.getContext());
            }
        }
        return true;
    }

    private void req() {
        // On success the page closes into the float window; on failure a toast is shown and the
        // page stays open.
        FloatActivity.request(ApplicationContext.getContext(), new PermissionListener() {
            @Override
            public void onSuccess() {
                finishView(true);
            }

            @Override
            public void onFail() {
                ShowUtils.toast(getString(R.string.live_voice_call_activity_failed_to_obtain_permission));
            }
        });
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        // Only reached when hasPermission returned false, so pre-M devices that are not MIUI never
        // get here; pre-M MIUI uses Miui.req with the same success and failure outcomes as req.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            req();
        } else if (Miui.rom()) {
            if (Build.VERSION.SDK_INT >= 23) {
                req();
            } else {
                Miui.req(ApplicationContext.getContext(),
                        new PermissionListener() {
                            @Override
                            public void onSuccess() {
                                finishView(true);
                            }

                            @Override
                            public void onFail() {
                                ShowUtils.toast(ApplicationContext.getContext()
                                        .getString(R.string.live_voice_call_activity_failed_to_obtain_permission));
                            }
                        });
            }
        }
    }

    private void setMyInfo() {
        // Own portrait comes from the local user record as a 600x600 circular thumbnail; a missing
        // user or empty card image falls back to the default cover.
        User user = UserDao.getInstance().getMineUserInfo();
        if (null != user && !TextUtils.isNullOrEmpty(user.cardImage)) {
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(user.cardImage,
                    600, 600), mIvPortrait1, ImageOptionsModel.mCircleImageOptions);
        } else {
            mIvPortrait1.setImageResource(R.mipmap.app_default_user_cover);
        }
    }

    private void setOtherInfo() {
        String userName;
        String userPortrait;
        // When the logged-in user placed the call the other party is the callee, otherwise the
        // caller; an empty name leaves the layout's text in place.
        if (VoiceCallManager.getInstance().isLoginUserCall()) {
            userName = VoiceCallManager.getInstance().getToUserName();
            userPortrait = VoiceCallManager.getInstance().getToUserPortrait();
        } else {
            userName = VoiceCallManager.getInstance().getFromUserName();
            userPortrait = VoiceCallManager.getInstance().getFromUserPortrait();
        }
        if (!TextUtils.isNullOrEmpty(userName)) {
            mTvUserName.setText(userName);
        }
        if (!TextUtils.isNullOrEmpty(userPortrait)) {
            // Only a non-empty portrait replaces mOtherCardImage, so the float window keeps the
            // previous value otherwise.
            mOtherCardImage = userPortrait;
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(userPortrait,
                    600, 600), mIvPortrait2, ImageOptionsModel.mCircleImageOptions);
        } else {
            mIvPortrait2.setImageResource(R.mipmap.app_default_user_cover);
        }
    }

    private void setStatus() {
        // 1: call initiated, waiting for the other side
        if (VoiceCallManager.getInstance().getConversationStatus() == 1) {
            mTvWaiting.setVisibility(View.VISIBLE);
            mTvCallTime.setVisibility(View.GONE);
            mTvSubTitle.setText(getString(R.string.live_voice_call_activity_waiting_to_open_lianmai));
            mLoadingView.setVisibility(View.VISIBLE);
            // The ring is started when nothing is playing, and restarted only when the playing URL
            // is not "CALL_RING", so an ongoing ring is not interrupted when the page is opened
            // again.
            if (!ZYVoiceMediaPlayer.getInstance().isPlaying()) {
                ZYVoiceMediaPlayer.getInstance().playUrl(R.raw.voice_call_ring, true);
            } else {
                //防止 播的不是呼叫音
                String playingUrl = ZYVoiceMediaPlayer.getInstance().getPlayingUrl();
                if (TextUtils.isNullOrEmpty(playingUrl) || !"CALL_RING".equals(playingUrl)) {
                    ZYVoiceMediaPlayer.getInstance().playUrl(R.raw.voice_call_ring, true);
                }
            }
        } else {
            mTvWaiting.setVisibility(View.GONE);
            mTvCallTime.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mTvSubTitle.setText(getString(R.string.live_voice_call_activity_you_in_middle_of_lianmai));
        }
    }

    /**
     * @param isOpenFloatWindow 销毁 VoiceCallActivity 是否打开悬浮窗
     */
    public void finishView(boolean isOpenFloatWindow) {
        // The show animator is ended before finish so the activity is not torn down mid-animation.
        if (mIsAnimShow && null != mShowAnimator && mShowAnimator.isRunning()) {
            //init动画正在展示时，end动画，防止动画被销毁
            mShowAnimator.end();
        }
        this.finish();
        // Must follow finish() to replace the default exit transition with the downward slide.
        this.overridePendingTransition(0,  com.dorvinia.squeak.common.R.anim.anim_down_from_top);
        if (isOpenFloatWindow) {
            // Pack-up posts event 1 before opening the float window; dismissal without a float
            // window posts event 2 instead.
            VoiceCallEvent.post(1);
            FloatWindowManager.getInstance().open(mOtherCardImage);
        }
    }

    @Override
    public IBasePresenter getPresenter() {
        return mVoiceCallMainPresenter;
    }

    /**
     * No-op: the presenter is always the one created in onCreate.
     */
    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    /**
     * 返回键 不做任何事情
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown; the null check covers an
        // onCreate that did not reach the presenter's construction.
        onLifeCycleDestroy();
    }

    @Override
    public void onLifeCycleDestroy() {
        if (mVoiceCallMainPresenter != null) {
            mVoiceCallMainPresenter.onDestroy();
        }
    }

    @Override
    public void renderCallOriginatorInfo(com.dorvinia.squeak.live.party.models.bean.User user) {
        if (user != null) {
            // Presenter-supplied details override what setOtherInfo showed, including the portrait
            // later used for the float window.
            mOtherCardImage = user.getCardImage();
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(user.getCardImage(),
                    600, 600), mIvPortrait2, ImageOptionsModel.mCircleImageOptions);
            mTvUserName.setText(user.getNickname());
        }
    }

    @Override
    public void renderStartCall() {
        // Mirrors the non-waiting branch of setStatus, switching from waiting to the in-call
        // layout without touching the ring.
        mTvWaiting.setVisibility(View.GONE);
        mTvCallTime.setVisibility(View.VISIBLE);
        mTvSubTitle.setText(getString(R.string.live_voice_call_activity_you_in_middle_of_lianmai));
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void renderCallingTime(long time) {
        // time is in seconds; for 3725: hours 3725/3600=1, minutes 3725/60=62, 62%60=2, seconds
        // 3725%60=5, giving "01:02:05". Hours are taken modulo 60, so 61 hours shows as "01".
        String timeStr = String.format(Locale.CHINA, "%02d:%02d:%02d", time / 60 / 60 % 60, time / 60 % 60,
                time % 60);
        mTvCallTime.setText(timeStr);
    }

    @Override
    public void renderSpeakerState(boolean isOpen) {
        // The icon text is the same in both states; only the color tells open from closed.
        if (isOpen) {
            iftSpeaker.setText(R.string.ic_open_speaker);
            iftSpeaker.setTextColor(ContextCompat.getColor(this, R.color.speaker_open));
        } else {
            iftSpeaker.setText(R.string.ic_open_speaker);
            iftSpeaker.setTextColor(ContextCompat.getColor(this, R.color.speaker_close));
        }
    }

    @Override
    public void renderMicState(boolean isOpen) {
        // As with the speaker, only the color changes between states.
        if (isOpen) {
            mIftMicrophone.setText(R.string.ic_open_mic);
            mIftMicrophone.setTextColor(ContextCompat.getColor(this, R.color.mic_open));
        } else {
            mIftMicrophone.setText(R.string.ic_open_mic);
            mIftMicrophone.setTextColor(ContextCompat.getColor(this, R.color.mic_close));
        }
    }

    @Override
    public void collapseCallMainView() {

    }

    @Override
    public void renderDismissCallMainView() {
        // Closes without a float window and then posts event 2.
        finishView(false);
        VoiceCallEvent.post(2);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // During the show animation a click is still reported to analytics but otherwise ignored.
        if (mIsAnimShow) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int i = v.getId();
        if (i == R.id.tvCloseCall) {
            // 1: call initiated, 50: call connected
            if (VoiceCallManager.getInstance().getConversationStatus() == 1) {
                VoiceCallManager.getInstance().cancelCallInvite();
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_FULLPAGE_HANGUP_CLICK", "status", 0, "targetId",
                        VoiceCallManager.getInstance().getToUserId());
            } else if (VoiceCallManager.getInstance().getConversationStatus() == 50) {
                VoiceCallManager.getInstance().hangUp(true);
                toast(getString(R.string.live_voice_call_activity_end_of_lianmai));
                renderDismissCallMainView();
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_FULLPAGE_HANGUP_CLICK", "status", 1, "targetId",
                        VoiceCallManager.getInstance().getToUserId());
            } else {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/activity/VoiceCallActivity");
                LogzTagUtils.d("VoiceCallActivity 关闭异常");
                renderDismissCallMainView();
            }
        } else if (i == R.id.iftMicrophone) {
            mVoiceCallMainPresenter.openOrCloseMic();
        } else if (i == R.id.iftSpeaker) {
            mVoiceCallMainPresenter.openOrCloseSpeaker();
        } else if (i == R.id.tvPackUp) {
            // With overlay permission the page packs up straight away; without it a dialog is
            // shown whose confirm action starts the permission request, and the page stays until
            // that request succeeds.
            if (hasPermission()) {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_FULLPAGE_PACKUP_CLICK");
                finishView(true);
            } else {
                showPosiNaviDialog(
                        "",
                        getString(R.string.live_voice_call_activity_please_open_suspension_window_permission_for_squeaking_to_use_lianmai_function_normally),
                        getString(R.string.live_voice_call_activity_refuse),
                        getString(R.string.live_voice_call_activity_sure), new Runnable() {

                            @Override
                            public void run() {
                                requestPermission();
                            }
                        });
            }
        }
        // Every click that passes the animation check is reported here once, after its action.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
