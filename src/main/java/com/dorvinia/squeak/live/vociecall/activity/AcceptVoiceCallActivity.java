/*
 * Incoming voice-call screen that shows the caller from VoiceCallManager, plays a ring, and lets
 * the user accept or reject the conversation whose id comes in the intent. onCreate reads the id,
 * binds the views, builds AcceptVoicePresenterImpl with this view and id, fills in the caller and
 * starts the ring. Accepting needs record permission. If a meet-room pairing, party room or group
 * space is active, a confirm dialog first shuts it down, and each accept path posts
 * VoiceCallAcceptInviteEvent before acceptInvite. The page closes via renderDismissAcceptView and
 * finishView, and onPause releases the presenter and stops the ring once finishing.
 */
package com.dorvinia.squeak.live.vociecall.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.luojilab.router.facade.annotation.RouteNode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.ZYVoiceMediaPlayer;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.activity.RoomActivity;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.vociecall.contract.IAcceptVoiceComponent;
import com.dorvinia.squeak.live.vociecall.event.AcceptVoiceCallActivityQuitEvent;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallAcceptInviteEvent;
import com.dorvinia.squeak.live.vociecall.manager.VoiceCallManager;
import com.dorvinia.squeak.live.vociecall.presenter.AcceptVoicePresenterImpl;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 接听电话的页面
 */
@RouteNode(path = "/AcceptVoiceCallPage")
public class AcceptVoiceCallActivity extends BaseActivity implements IAcceptVoiceComponent.IView, View.OnClickListener {

    /**
     * Conversation id read from the KEY_CONV_ID extra, or 0 when the extra is absent; it feeds the
     * presenter, acceptInvite, rejectInvite and the voice-call page opened on accept.
     */
    private long mConversationId;

    private TextView tvSubTitle;
    private ImageView ivPortrait1;
    private IconFontTextView icConnecting;
    private TextView tvAccept;
    private TextView tvReject;
    private ConstraintLayout mRootLayout;

    /**
     * Created in onCreate and returned by getPresenter; it is released in onLifeCycleDestroy,
     * which runs from onPause once the activity is finishing.
     */
    private AcceptVoicePresenterImpl mAcceptVoicePresenter;
    private TextView tvUserName;

    /**
     * Request code passed to the permission check on accept and matched again in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CALL_VOICE = 101;

    /**
     * Binds the views by id and routes both the accept and reject clicks to this activity's
     * onClick; it must run after setContentView, or findViewById finds nothing.
     */
    private void initView() {
        tvUserName = findViewById(R.id.tvUserName);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        ivPortrait1 = findViewById(R.id.ivPortrait1);
        icConnecting = findViewById(R.id.icConnecting);
        tvAccept = findViewById(R.id.tvAccept);
        tvReject = findViewById(R.id.tvReject);
        mRootLayout = findViewById(R.id.rootLayout);

        tvAccept.setOnClickListener(this);
        tvReject.setOnClickListener(this);
    }

    /**
     * Fills in the caller from VoiceCallManager. An empty name leaves the layout's text in place,
     * and an empty portrait falls back to the default cover instead of a 600 by 600 circular
     * thumbnail.
     */
    private void setUserInfo() {
        String userName = VoiceCallManager.getInstance().getFromUserName();
        String portrait = VoiceCallManager.getInstance().getFromUserPortrait();

        if (!TextUtils.isNullOrEmpty(userName)) {
            tvUserName.setText(userName);
        }

        if (!TextUtils.isNullOrEmpty(portrait)) {
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(portrait, 600, 600), ivPortrait1, ImageOptionsModel.mCircleImageOptions);
        } else {
            ivPortrait1.setImageResource(R.mipmap.app_default_user_cover);
        }
    }

    /**
     * Posts the quit event first so listeners learn the outcome. It opens the voice-call page only
     * for an accepted call whose status is neither 103 nor 106, then finishes with a slide-down
     * exit animation. For example, isAccept true with status 103 just closes this page.
     */
    public void finishView(boolean isAccept) {
        new AcceptVoiceCallActivityQuitEvent(isAccept).post();
        if (isAccept
                && VoiceCallManager.getInstance().getConversationStatus() != 103
                && VoiceCallManager.getInstance().getConversationStatus() != 106) {
            NavActivityUtils.startVoiceCallActivity(AcceptVoiceCallActivity.this, mConversationId);
        }

        finish();
        overridePendingTransition(0, com.dorvinia.squeak.common.R.anim.anim_down_from_top);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every SDK level except Android O, where the requested orientation
        // is left unset.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_accept_voice_call);
        mConversationId = getIntent().getLongExtra("KEY_CONV_ID", 0);
        initView();
        // The presenter is built after initView, so the views it may render into already exist,
        // and before setUserInfo and the ring.
        mAcceptVoicePresenter = new AcceptVoicePresenterImpl(this, mConversationId);
        setUserInfo();
        ZYVoiceMediaPlayer.getInstance().playUrl(R.raw.voice_call_ring, true);
    }

    /**
     * Accept runs only after the record-audio check passes, and a competing meet-room pairing,
     * party room or group space is first confirmed in a dialog. Reject just calls rejectInvite.
     * Neither branch closes the page here, and the click is tracked at the end for every id.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvAccept) {//接听
            if (PermissionUtil.checkPermissionInActivity(AcceptVoiceCallActivity.this, PERMISSION_REQUEST_CALL_VOICE, PermissionUtil.PermissionEnum.RECORD)) {
                // Meet-room pairing is checked first. Confirming posts the accept event, accepts
                // the invite and then cancels the pairing, while the negative action does nothing.
                if (ModuleServiceUtil.LiveService.module.isParingMeetRoom()) {
                    showPosiNaviDialog(
                            "",
                            getString(R.string.meet_room_answer_the_voice_call_will_stop_linking),
                            ResUtil.getString(com.dorvinia.squeak.common.R.string.dialog_new_version_cancel),//否
                            ResUtil.getString(com.dorvinia.squeak.common.R.string.common_quit),
                            new Runnable() {//是
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new VoiceCallAcceptInviteEvent());
                                    VoiceCallManager.getInstance().acceptInvite(mConversationId);
                                    ModuleServiceUtil.LiveService.module.cancelPairMeetRoom();
                                }
                            },
                            new Runnable() {//否
                                @Override
                                public void run() {
                                }
                            },false
                    );
                } else {
                    // Open RoomActivity instances are fetched before the dialog and captured. The
                    // confirm action then finishes the one that was present when the user tapped.
                    final List<Activity> roomActivities = ActivityTaskManager.getInstance().getActivity(RoomActivity.class);
                    // && binds tighter than ||, so this reads as mini party active OR a non-null,
                    // non-empty room list; the null check stops size() from throwing.
                    if (ModuleServiceUtil.LiveService.module.isMiniPartyActive() || roomActivities != null && roomActivities.size() != 0) {
                        showPosiNaviDialog(
                                "",
                                ResUtil.getString(R.string.live_party_quit_the_room_to_start_voice),
                                ResUtil.getString(R.string.dialog_new_version_cancel), //cancel
                                ResUtil.getString(R.string.common_quit),
                                new Runnable() {//ok
                                    @Override
                                    public void run() {
                                        //退出小窗模式
                                        ModuleServiceUtil.LiveService.module.closeMiniParty();
                                        // The mini party alone may have triggered the dialog, so
                                        // the list is checked again before its first element is
                                        // finished.
                                        if (roomActivities != null && roomActivities.size() != 0) {
                                            LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/activity/AcceptVoiceCallActivity$3");
                                            LogzTagUtils.d("party closed");
                                            roomActivities.get(0).finish();
                                        }
                                        //发送voice accept event
                                        EventBus.getDefault().post(new VoiceCallAcceptInviteEvent());
                                        VoiceCallManager.getInstance().acceptInvite(mConversationId);
                                    }
                                },
                                new Runnable() {//cancel
                                    @Override
                                    public void run() {
                                        return;
                                    }
                                },false
                        );
                    } else {
                        // With no room to leave, a group space still needs confirmation. Exit type
                        // 4 is set before the space is minimised, closed and its channel left, and
                        // only then is the invite accepted.
                        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                            showPosiNaviDialog(
                                    ResUtil.getString(R.string.此操作会中断当前语音聊天_是否确认),
                                    "",
                                    ResUtil.getString(R.string.取消),
                                    ResUtil.getString(R.string.确定),
                                    new Runnable() {
                                        @Override public void run() {
                                            ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4);
                                            ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel();
                                            EventBus.getDefault().post(new VoiceCallAcceptInviteEvent());
                                            VoiceCallManager.getInstance().acceptInvite(mConversationId);//接听事件
                                        }
                                    });
                        } else {
                            // Nothing needs tearing down, so the accept event and acceptInvite go
                            // out at once, in the same order every branch uses.
                            EventBus.getDefault().post(new VoiceCallAcceptInviteEvent());
                            VoiceCallManager.getInstance().acceptInvite(mConversationId);//接听事件
                        }
                    }
                    // Logged on each permitted accept tap outside the meet-room branch, even when
                    // the dialog that follows is cancelled.
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_TOAST_ACCEPTOR_ACCEPT_CLICK", "targetId", VoiceCallManager.getInstance().getToUserId());
                }
            }
        } else if (id == R.id.tvReject) {//拒绝
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_TOAST_ACCEPTOR_REJECT_CLICK", "targetId", VoiceCallManager.getInstance().getToUserId());
            VoiceCallManager.getInstance().rejectInvite(mConversationId);
        }
        // Runs for every click, including accept taps stopped by the permission check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Ignores the given presenter; the one built in onCreate stays in use.
     */
    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public IBasePresenter getPresenter() {
        return mAcceptVoicePresenter;
    }

    @Override
    public void onLifeCycleDestroy() {
        // The null check covers a call made before onCreate has created the presenter.
        if (mAcceptVoicePresenter != null) {
            mAcceptVoicePresenter.onDestroy();
        }
    }

    //停止响铃
    @Override
    protected void onPause() {
        super.onPause();
        // Only a finishing pause releases the presenter and stops the ring; a pause that is not
        // finishing leaves both untouched.
        if (isFinishing()) {
            onLifeCycleDestroy();
            VoiceCallManager.getInstance().stopRing();
        }
    }

    /**
     * Back is swallowed, so the back key never closes the incoming-call page.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A toast appears only when the result is non-empty and the first grant was denied, and an
        // empty result shows nothing. A grant does not continue the accept, so the user has to tap
        // accept again.
        if (requestCode == PERMISSION_REQUEST_CALL_VOICE) {
            if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 没有权限
                ShowUtils.toast(getString(R.string.live_accept_voice_call_activity_no_microphone_permission_please_open_it_in_system_settings));
            }
        }
    }

    /**
     * Caller data from the presenter overrides what setUserInfo showed. A null user changes
     * nothing, and unlike setUserInfo, the card image is used here without an empty check.
     */
    @Override
    public void renderCallOriginatorInfo(User callOriginator) {
        if (callOriginator != null) {
            tvUserName.setText(callOriginator.getNickname());
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(callOriginator.getCardImage(), 600, 600), ivPortrait1, ImageOptionsModel.mCircleImageOptions);
        }
    }

    /**
     * Closes the page by handing the accept flag straight to finishView; in this file it is the
     * only caller of finishView.
     */
    @Override
    public void renderDismissAcceptView(boolean isAccept) {
        finishView(isAccept);
    }
}
