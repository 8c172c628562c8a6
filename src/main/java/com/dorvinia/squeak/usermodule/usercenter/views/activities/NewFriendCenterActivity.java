/*
 * Shows another user's profile page, or the caller's own, chosen by intent extras. It hosts a
 * NewUserCenterFragment and gives it a bottom bar holding message and add-friend buttons.
 * FriendRelationViewImpl handles the friend, follow and blacklist state and calls back into this
 * activity through the IView methods. NewFriendCenterStatusBlock switches between the loading,
 * no-network and normal states. onCreate must read the extras before the view model gets the user
 * id, and must build the relation helper last, because that helper reads most fields. EventBus
 * events in both directions keep the relation state in step with other screens.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.luojilab.router.facade.annotation.RouteNode;
import com.previewlibrary.view.ImageUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.bus.AddUserBlackListEvent;
import com.dorvinia.squeak.common.base.event.AddBlockEvent;
import com.dorvinia.squeak.common.base.event.AddFriendEent;
import com.dorvinia.squeak.common.base.event.RefreshBlackRelationEvent;
import com.dorvinia.squeak.common.base.event.RefreshFriendListEvent;
import com.dorvinia.squeak.common.base.event.RemoveBlockEvent;
import com.dorvinia.squeak.common.base.event.RoomUserInfoChatReportEvent;
import com.dorvinia.squeak.common.base.manager.user.BlackListManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.module.user.FriendCenterActivityIntent;
import com.dorvinia.squeak.common.base.utils.TagsUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.block.IProvider;
import com.dorvinia.squeak.usermodule.usercenter.block.NewFriendCenterStatusBlock;
import com.dorvinia.squeak.usermodule.usercenter.component.friendCenter.IFriendCenterComponent;
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UserInfoViewModel;
import com.dorvinia.squeak.usermodule.usercenter.views.fragments.NewUserCenterFragment;
import com.dorvinia.squeak.usermodule.usercenter.views.viewimpl.friendcenter.FriendRelationHelper;
import com.dorvinia.squeak.usermodule.usercenter.views.viewimpl.friendcenter.FriendRelationViewImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under the router path "/infoPage". As IFriendCenterComponent.IView, it takes
 * show/hide and status callbacks from FriendRelationViewImpl.
 */
@RouteNode(path = "/infoPage")
public class NewFriendCenterActivity extends BaseActivity implements IFriendCenterComponent.IView, View.OnClickListener {

    //来源
    private int mFromWhere;
    //用户ID
    private long mTargetId;
    // 加好友来源
    private int mAddTag;
    //初始时是否黑名单用户
    private boolean mInitIsBlack;

    //好友关系处理相关
    private CommonButton btnMessage;
    /**
     * Gets no click listener here; it is handed to FriendRelationViewImpl together with the
     * onAddButtonVisibilityChanged callback.
     */
    private CommonButton btnAddFriend;
    //关系的View实现类
    private FriendRelationViewImpl mFriendRelationView;

    //异常状态帮助类
    private NewFriendCenterStatusBlock mStatusBlock;

    private IconFontTextView mIftExit;

    /**
     * Reused from the fragment manager when the activity is recreated, so a second instance is not
     * added.
     */
    private NewUserCenterFragment mNewUserCenterFragment;
    //用户信息vm
    private UserInfoViewModel mUserInfoViewModel;
    /**
     * Starts as "" and stays non-null, because initDta turns a missing extra into "".
     */
    private String reportJson = "";
    /**
     * Unlike reportJson, this can become null if the intent lacks the extra.
     */
    private String recommendReason = "";
    /**
     * Stays 0 when the intent carries no group id.
     */
    private long groupId = 0;
    /**
     * Stays 0 when the intent carries no party id.
     */
    long partyId = 0L;
    /**
     * Defaults to 1, both here and when the extra is missing.
     */
    @FriendCenterActivityIntent.PartyModeEnum
    int partyMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_center);
        // Inflated with a null parent so it is not attached here; the fragment places it through
        // setRelationsView.
        View bottomView = LayoutInflater.from(this).inflate(R.layout.user_friend_relations_button, null, false);
        initRelationView(bottomView);
        // The guard stops a second registration, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The status block's retry action goes to the activity's retry(), which reloads both
        // relations and profile data.
        mStatusBlock = new NewFriendCenterStatusBlock(this, findViewById(R.id.clContent), new IProvider() {
            @Override
            public void retry() {
                NewFriendCenterActivity.this.retry();
            }
        });
        // Must run before setMUserId, since mTargetId comes from the intent.
        initDta();
        mUserInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        mUserInfoViewModel.setMUserId(mTargetId);
        // After a configuration change the fragment manager has already restored the fragment, so
        // a new one is built only when none exists.
        mNewUserCenterFragment = (NewUserCenterFragment) getSupportFragmentManager().findFragmentById(R.id.friend_center_content);
        if (mNewUserCenterFragment == null) {
            // fromWhere 1 and 24 to 27 open the fragment with the "chatroom_avatar" source. For
            // example, 25 takes this branch, while 3 uses the plain factory.
            if (mFromWhere == 24 || mFromWhere == 25 ||
                    mFromWhere == 26 || mFromWhere == 27 ||
                    mFromWhere == 1) {
                //聊天和个人聊天室个人信息卡片
                mNewUserCenterFragment = NewUserCenterFragment.newInstance(mTargetId, "chatroom_avatar");
            } else {
                mNewUserCenterFragment = NewUserCenterFragment.newInstance(mTargetId);
            }
        }
        mNewUserCenterFragment.setRelationsView(bottomView);
        // A null user means loading failed, so the no-network state shows. Otherwise tags are made
        // non-null before counting them for the exposure report.
        mUserInfoViewModel.getMUserInfoLiveData().observe(this, user -> {
            if (user == null) {
                showNoNet();
                return;
            }
            if (TextUtils.isNullOrEmpty(user.tags)) {
                user.tags = "";
            }
            reportExposure(user);
            showNormal();
        });
        // replace() rather than add() leaves just one fragment in the container, even when a
        // restored one is reused.
        getSupportFragmentManager().beginTransaction().replace(R.id.friend_center_content, mNewUserCenterFragment).commit();
        initView();
        // Loading stays on screen until the first user value or a retry changes it.
        mStatusBlock.showLoading();
        initListener();
        // Comes last because the constructor reads mInitIsBlack, mAddTag, reportJson, groupId, the
        // party fields and btnAddFriend, all set above.
        initViewImpl();
    }

    private void initListener() {
        mIftExit.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
    }

    private void initRelationView(View mRelationView) {
        btnMessage = mRelationView.findViewById(R.id.btnMessage);
        btnAddFriend = mRelationView.findViewById(R.id.btnAddFriend);
    }

    private void initView() {
        mIftExit = findViewById(R.id.iftExit);
        View setting = findViewById(R.id.iftSetting);
        View more = findViewById(R.id.iftvMore);
        // The exit, setting and more icons are all pushed down by the status bar height, so they
        // sit below it.
        int top = ImageUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams exitLp = (ViewGroup.MarginLayoutParams) mIftExit.getLayoutParams();
        exitLp.topMargin = top;
        mIftExit.setLayoutParams(exitLp);
        ViewGroup.MarginLayoutParams settingLp = (ViewGroup.MarginLayoutParams) setting.getLayoutParams();
        settingLp.topMargin = top;
        setting.setLayoutParams(settingLp);
        ViewGroup.MarginLayoutParams moreLp = (ViewGroup.MarginLayoutParams) more.getLayoutParams();
        moreLp.topMargin = top;
        more.setLayoutParams(moreLp);
    }

    private void initViewImpl() {
        mFriendRelationView
                = new FriendRelationViewImpl(
                this, mTargetId, this.mInitIsBlack, this.mAddTag, this, this.mFromWhere, this.reportJson, this.mUserInfoViewModel.getMIsMe(), this.groupId, partyId, partyMode, recommendReason, btnAddFriend,
                this::onAddButtonVisibilityChanged
        );
    }

    //加好友按钮隐藏时聊天按钮撑满并显示文字，否则自适应宽度并隐藏文字
    private void onAddButtonVisibilityChanged(int visible) {
        ViewGroup.LayoutParams layoutParams = btnMessage.getLayoutParams();
        // Only ConstraintLayout params are adjusted; any other parent leaves the button unchanged.
        if (!(layoutParams instanceof ConstraintLayout.LayoutParams)) {
            return;
        }
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
        if (visible == View.GONE) {
            // In ConstraintLayout, a width of 0 means match constraints, so the message button
            // stretches across the space the add button left.
            constraintLayoutParams.width = 0;
            btnMessage.setColorType(2);
            btnMessage.setTextVisible();
        } else {
            constraintLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            btnMessage.setColorType(0);
            btnMessage.setTextGone();
        }
        btnMessage.setLayoutParams(layoutParams);
    }

    private void initDta() {
        // With no extras, fromWhere is 1 and userId is 0. A zero id blocks the private-chat jump
        // in onClick.
        mFromWhere = getIntent().getIntExtra("fromWhere", 1);
        mTargetId = getIntent().getLongExtra("userId", 0);
        mAddTag = getIntent().getIntExtra("addTag", 0);
        reportJson = getIntent().getStringExtra("reportJson");
        recommendReason = getIntent().getStringExtra("KEY_RECOMMEND_REASON");
        groupId = getIntent().getLongExtra("key_group_id", 0);
        // A snapshot taken once at creation; later changes arrive through refreshBlackStatus.
        mInitIsBlack = BlackListManager.getInstance().isBlackListUser(mTargetId);
        partyId = getIntent().getLongExtra("key_party_id", 0);
        partyMode = getIntent().getIntExtra("key_party_mode", 1);
        if (reportJson == null) {
            reportJson = "";
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A second tap within 500 ms is ignored. The click is still passed to trackViewOnClick, as
        // on every exit path of this instrumented method.
        if (ButtonUtils.isFastDoubleClick(-1, 500L)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int i = view.getId();
        if (i == R.id.iftExit) {
            onBackPressed();

        } else if (i == R.id.btnMessage) {
            // For chat-card sources, actionType is 1 for fromWhere 27, 2 for 25, 3 for 26 and 0
            // otherwise. The "im" branch (fromWhere 1) always sends 1. For example, fromWhere 25
            // sends type "groupIm" with actionType 2.
            if (FriendRelationHelper.INSTANCE.getSource(this.getFromWhere()).equals("chatroom_avatar")) {
                String type = this.getFromWhere() == 1 ? "im" : "groupIm";
                int actionType = 0;

                if (this.getFromWhere() == 27) {
                    actionType = 1;
                } else if (this.getFromWhere() == 25) {
                    actionType = 2;
                } else if (this.getFromWhere() == 26) {
                    actionType = 3;
                }
                if (type.equals("im")) {
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_FRIENDHOME_CHAT_CLICK", "targetId", this.mTargetId, "source", FriendRelationHelper.INSTANCE.getSource(this.getFromWhere()), "reportJson", reportJson, "type", type, "actionType", 1);
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_FRIENDHOME_CHAT_CLICK", "targetId", this.mTargetId, "source", FriendRelationHelper.INSTANCE.getSource(this.getFromWhere()), "reportJson", reportJson, "type", type, "actionType", actionType);
                }
            } else {
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_FRIENDHOME_CHAT_CLICK", "targetId", this.mTargetId, "source", FriendRelationHelper.INSTANCE.getSource(this.getFromWhere()), "reportJson", reportJson);
            }
            EventBus.getDefault().post(new RoomUserInfoChatReportEvent(this.mTargetId, "home"));
            // With fromWhere 1, the message button closes this page instead of opening a new chat.
            if (this.mFromWhere == 1) {
                onBackPressed();
            } else {
                User user = mUserInfoViewModel.getMUserInfoLiveData().getValue();
                if (user == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                String userName = user.getNickname();
                String avatar = user.getCardImage();
                // Needs a non-empty nickname and a non-zero id; otherwise the tap only logs and
                // reports. The blacklist state is posted before leaving.
                if (!TextUtils.isNullOrEmpty(userName) && mTargetId != 0) {
                    activityReleaseWhenBack();
                    NavActivityUtils.startPrivateChatActivity(this, mTargetId, userName, avatar, mAddTag, "friendhome");
                }
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showChat(boolean isShow) {
        // On the user's own page the message button is never changed.
        if (mUserInfoViewModel.getMIsMe()) {
            return;
        }
        // When the helper's mIsAllowChattedByFans is false, the button is hidden whatever isShow
        // says.
        if (!mFriendRelationView.mIsAllowChattedByFans) {
            //关注，好友必须有一方才允许聊天
            btnMessage.setVisibility(View.GONE);
        } else {
            btnMessage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showNoNet() {
        mStatusBlock.showNoNet();
    }

    @Override
    public void showNormal() {
        mStatusBlock.showNormal();
    }

    @Override
    public void showToast(String tip) {
        toast(tip);
    }

    private void retry() {
        // Refetches relations and forces the fragment to reload the profile, so the status block
        // can leave the no-network state.
        mStatusBlock.retry();
        mFriendRelationView.requestRelations(false);
        if (mNewUserCenterFragment != null) {
            mNewUserCenterFragment.triggerFetchData(true);
        }
    }

    @Override
    public int getFromWhere() {
        return mFromWhere;
    }

    @Override
    public User getUser_2() {
        return mUserInfoViewModel.getMUserInfoLiveData().getValue();
    }

    //监听好友关系变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendAcceptOrIgnore(AddFriendEent addFriendEent) {
        String log = "onFriendAcceptOrIgnore " + addFriendEent;
        // The tag is set before each log call, so the line carries this class's tag.
        LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/views/activities/NewFriendCenterActivity");
        LogzTagUtils.d(log);
        // Events about other users are ignored.
        if (addFriendEent.targetId == mTargetId) {
            if (mFriendRelationView != null) {
                mFriendRelationView.requestRelations(false);
            }
        }
    }

    // 收到黑名单关系刷新事件后更新状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshBlackRelationEvent(RefreshBlackRelationEvent refreshBlackRelationEvent) {
        if (mFriendRelationView != null && refreshBlackRelationEvent.getUserId() == mTargetId) {
            mFriendRelationView.refreshBlackStatus();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns result code 100, with the helper's score-dialog decision stored in the reused
        // intent.
        getIntent().putExtra("is_trigger_score_dialog", mFriendRelationView.triggerScoreDialog());
        setResult(100, getIntent());
        activityReleaseWhenBack();
        super.onBackPressed();
    }

    /**
     * 当Activity执行了onDestroy()方法的说明是真正的离开了页面，可以移除一些资源了
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is set to null after its destroy hook, so the null checks in the subscribers
        // and onResume skip late calls.
        EventBus.getDefault().unregister(this);
        if (mFriendRelationView != null) {
            mFriendRelationView.onLifeCycleDestroy();
            mFriendRelationView = null;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        //暂停播放声音
        ZYVoicePlayer.getInstance().stopPlay();
        // mFriendRelationView is used here without a null check. It is set in onCreate and cleared
        // only in onDestroy, which comes after onPause.
        mFriendRelationView.pauseRotationAnim();
        // 在关闭的时候发送 EventBus 广播
        if (isFinishing()) {
            if (!mFriendRelationView.isFriend() && mFriendRelationView.isInitRelations() && (!mUserInfoViewModel.getMIsMe())) {
                EventBus.getDefault().post(new RefreshFriendListEvent(mTargetId));
            }
            if (mFriendRelationView.isFriend()) {
                EventBus.getDefault().post(new RemoveBlockEvent(mTargetId));
            }
            if (mFriendRelationView.isBlack()) {
                EventBus.getDefault().post(new AddBlockEvent(mTargetId));
            }
        }
    }

    @Override
    protected void onResume() {
        // If super.onResume throws, the activity finishes and skips the status-bar and relation
        // updates.
        try {
            super.onResume();
        } catch (Exception e) {
            finish();
            return;
        }
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        if (mFriendRelationView != null) {
            mFriendRelationView.onResume();
        }
    }

    /**
     * 离开页面时发送当前的拉黑状态（自己的主页除外）
     */
    private void activityReleaseWhenBack() {
        // The user's own page posts no blacklist state.
        if (mUserInfoViewModel.getMIsMe()) {
            return;
        }
        AddUserBlackListEvent addUserBlackListEvent = new AddUserBlackListEvent(mTargetId, mFriendRelationView.isBlack());
        EventBus.getDefault().post(addUserBlackListEvent);
    }

    /**
     * Used only for the exposure event from sources other than chat cards; it sends the tag count
     * with no type or actionType.
     */
    private void cobub(String key, long targetId, int fromWhere, int tagNum) {
        String source = FriendRelationHelper.INSTANCE.getSource(fromWhere);
        ZYUmsAgentUtil.onEvent(key, "targetId", targetId, "source", source, "tagNum", tagNum);
    }

    /**
     * Reset in onStop, so the next user value the observer gets after the page comes back reports
     * exposure again.
     */
    boolean isExposurePending = true;

    void reportExposure(User user) {
        // Clearing the flag first makes later values in the same visible period report nothing.
        if (isExposurePending) {
            isExposurePending = false;
            if (FriendRelationHelper.INSTANCE.getSource(this.getFromWhere()).equals("chatroom_avatar")) {
                String type = this.getFromWhere() == 1 ? "im" : "groupIm";
                int actionType = 0;

                if (this.getFromWhere() == 27) {
                    actionType = 1;
                } else if (this.getFromWhere() == 25) {
                    actionType = 2;
                } else if (this.getFromWhere() == 26) {
                    actionType = 3;
                }

                if (type.equals("im")) {
                    // The "im" branch sends actionType 1, as in the message-click event.
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_FRIENDHOME_EXPOSURE", "targetId", this.mTargetId, "source", FriendRelationHelper.INSTANCE.getSource(this.getFromWhere()), "tagNum", TagsUtils.INSTANCE.getTagsDataSize(user.tags), "type", type, "actionType", 1);
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_FRIENDHOME_EXPOSURE", "targetId", this.mTargetId, "source", FriendRelationHelper.INSTANCE.getSource(this.getFromWhere()), "tagNum", TagsUtils.INSTANCE.getTagsDataSize(user.tags), "type", type, "actionType", actionType);
                }
            } else {
                cobub("EVENT_PUBLIC_FRIENDHOME_EXPOSURE", mTargetId, mFromWhere, TagsUtils.INSTANCE.getTagsDataSize(user.tags));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Re-arms the exposure report for the next time the page becomes visible.
        isExposurePending = true;
    }

}
