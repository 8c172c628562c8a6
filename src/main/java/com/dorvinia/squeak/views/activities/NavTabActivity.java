package com.dorvinia.squeak.views.activities;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.appsflyer.AppsFlyerLib;
import com.luojilab.router.facade.annotation.RouteNode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.rds.RDSAgent;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.db.util.RxDB;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.squeak.AppShell;
import com.dorvinia.squeak.GrowingClosedLoop;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.app.ExitAppUtils;
import com.dorvinia.squeak.base.base.dataStore.DataStoreManager;
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils;
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager;
import com.dorvinia.squeak.base.base.space.lifecycle.LifecycleState;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.cobubs.CommonCobubUtils;
import com.dorvinia.squeak.common.base.event.ActivityResumeEvent;
import com.dorvinia.squeak.common.base.event.AddFriendEent;
import com.dorvinia.squeak.common.base.event.CheckInStatusEvent;
import com.dorvinia.squeak.common.base.event.ClickPushAddFriendEvent;
import com.dorvinia.squeak.common.base.event.FindTopNavChangeEvent;
import com.dorvinia.squeak.common.base.event.KickOutUserFromPartyMsgEvent;
import com.dorvinia.squeak.common.base.event.MainTabOffsetEvent;
import com.dorvinia.squeak.common.base.event.MainTabStyleEvent;
import com.dorvinia.squeak.common.base.event.MainTabTouchEnableEvent;
import com.dorvinia.squeak.common.base.event.MatchTabToMatchingEvent;
import com.dorvinia.squeak.common.base.event.NavTabChangeEvent;
import com.dorvinia.squeak.common.base.event.NotificationJumpEvent;
import com.dorvinia.squeak.common.base.event.OpenFriendProfileCardEvent;
import com.dorvinia.squeak.common.base.event.RefreshContactHomeFriendRequestListEvent;
import com.dorvinia.squeak.common.base.event.RongNewMessageUnReadEvent;
import com.dorvinia.squeak.common.base.event.SwitchTabEvent;
import com.dorvinia.squeak.common.base.event.TriggerScoreDialogEvent;
import com.dorvinia.squeak.common.base.friendfetch.MyFriendListManager;
import com.dorvinia.squeak.common.base.listener.ITabShowListener;
import com.dorvinia.squeak.common.base.manager.NavTabPage.INavTab;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabType;
import com.dorvinia.squeak.common.base.manager.UnreadCountManager;
import com.dorvinia.squeak.common.base.manager.audio.guide.AudioGuideManager;
import com.dorvinia.squeak.common.base.manager.config.GameConfigManager;
import com.dorvinia.squeak.common.base.manager.emoji.WeShineEmojiManager;
import com.dorvinia.squeak.common.base.manager.friendlist.AddFriendManager;
import com.dorvinia.squeak.common.base.manager.location.MyLocationManager;
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager;
import com.dorvinia.squeak.common.base.manager.publicentrance.PublicEntranceManager;
import com.dorvinia.squeak.common.base.manager.report.ReportUserDeviceManager;
import com.dorvinia.squeak.common.base.manager.router.RouterManager;
import com.dorvinia.squeak.common.base.manager.user.FriendRelationStateManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.share.InvitationHandler;
import com.dorvinia.squeak.common.base.utils.ClipboardHelper;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.utils.RequestSyncServerInfoUtils;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.UpdateVersionManager;
import com.dorvinia.squeak.common.base.utils.UpdateVersionUtil;
import com.dorvinia.squeak.common.base.utils.UserLoginUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.dao.user.UserDao;
import com.dorvinia.squeak.common.base.utils.database.db.DisturbMessage;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.view.dialog.PermissionReasonDialog;
import com.dorvinia.squeak.common.base.viewmodel.MatchChangedViewModel;
import com.dorvinia.squeak.common.base.views.TabView;
import com.dorvinia.squeak.common.base.views.tutorial.TutorialDelegate;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.squeak.download.svga.SvgaDownloadTask;
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.squeak.im.base.utils.MessageDisturbUtils;
import com.dorvinia.squeak.im.im.bean.GroupSpaceInvite;
import com.dorvinia.squeak.im.im.conversation.chatListHead.viewmodel.ChatListMainViewModel;
import com.dorvinia.squeak.im.im.event.GroupSettingNotificationRefreshEvent;
import com.dorvinia.squeak.im.im.event.RongConversationChangeEvent;
import com.dorvinia.squeak.live.common.manager.PartyCommonConfigManager;
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceError;
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceErrorEntity;
import com.dorvinia.squeak.live.groupspace.event.KickOutUserFromGroupSpaceMsgEvent;
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager;
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceEnterPartyViewModel;
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceMicViewModel;
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager;
import com.dorvinia.squeak.push.AddFriendNotifyBlock;
import com.dorvinia.squeak.push.FriendOnlineNotifyBlock;
import com.dorvinia.squeak.push.GroupSpaceInviteFriendNotifyBlock;
import com.dorvinia.squeak.push.HandlePushEvent;
import com.dorvinia.squeak.push.JoinRoomNotifyBlock;
import com.dorvinia.squeak.push.PushDialogData;
import com.dorvinia.squeak.push.PushDialogManager;
import com.dorvinia.squeak.rtc.RTCLiveConnectManager;
import com.dorvinia.squeak.tab.FriendsTab;
import com.dorvinia.squeak.usermodule.base.models.sp.SharedPreferencesUserUtils;
import com.dorvinia.squeak.usermodule.contact.help.ContactUploadManager;
import com.dorvinia.squeak.usermodule.contact.viewmodel.ContactHomeViewModel;
import com.dorvinia.squeak.usermodule.friendpage.models.viewmodel.FriendsViewModel;
import com.dorvinia.squeak.usermodule.usercenter.manager.SignInManager;
import com.dorvinia.squeak.viewmodel.UserRelationViewModel;
import com.dorvinia.squeak.views.dialogs.LocationPermissionDialog;
import com.dorvinia.squeak.views.fragments.ContentFragment;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@RouteNode(path = "/NavTabActivity")
public class NavTabActivity extends BaseActivity implements TabView.OnTabCheckListener, ITabShowListener {

    private static final String KEY_IS_NEW_USER = "KEY_IS_NEW_USER";

    private static final String FIRST_JUMP = "FIRST_JUMP";
    /**
     * 当前展示在哪个tab
     */
    public int mTab = 0;
    ChatListMainViewModel chatListMainViewModel;
    private GroupSpaceMicViewModel groupSpaceMicViewModel;
    private GroupSpaceEnterPartyViewModel groupSpaceEnterPartyViewModel;
    private RelativeLayout mRlRoot;
    private TabView mTabView;
    private ViewPager2 viewPager;
    private ContentFragment mContentFragment;
    private String mKeyActionStr = null;
    private TutorialDelegate mTutorialDelegate;
    private LocationPermissionDialog mLocationPermissionDialog;
    private PermissionReasonDialog mLocationReasonDialog;//权限申请前对话框
    private LocationPermissionDialog mFirstLocationPermissionDialog;//权限申请前对话框
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private boolean isExJump = false;

    private boolean isFirstStart = true;

    private Handler mainHandler = new Handler(Looper.myLooper());

    private Runnable delayInviteHandleRunnable = null;
    private View ptvCheckInTips;//签到提示

    private int mImUnReadMsgCount = 0;

    private boolean mPreCheckResult = false;

    private AddFriendNotifyBlock mAddFriendNotifyBlock = null;

    private FriendOnlineNotifyBlock mFriendOnlineNotifyBlock;  //联系人上线通知
    private GroupSpaceInviteFriendNotifyBlock mGroupSpaceInviteFriendNotifyBlock = null;
    private JoinRoomNotifyBlock mJoinRoomNotifyBlock;

    private int mLastLikeMeUnReadCount = 0;
    private boolean mIsInitUnReadData = false; //未读数是否已初始化
    private MainTabOffsetEvent event;
    private long groupInviteId = 0;
    private GroupSpaceInvite spaceInvite;
    private UpdateVersionUtil mUpdateVersionUtil;

    private void checkAndPostContactList() {
        boolean checkPermissionInActivity = PermissionUtil.checkPermissionInActivity(this, 110, PermissionUtil.PermissionEnum.READ_CONTACTS, false);
        if (checkPermissionInActivity) {
            Logz.tag("NavTabActivity").d("检查上传联系人列表1");
            ContactUploadManager.INSTANCE.startCheckUploadJob(this);
        }
    }

    private void checkClickFriendsTab(int mPosition, int mTab) {
        int friendIndex = NavTabPageManager.INSTANCE.getTabIndex(NavTabType.FRIEND);
        INavTab frienNavTab = NavTabPageManager.INSTANCE.getTabByIndex(friendIndex);
        if (!(frienNavTab instanceof FriendsTab)) {
            return;
        }

        FriendsTab friendsTab = (FriendsTab) frienNavTab;
        boolean isDefaultLottie = friendsTab.getCurrentLottie().equals(friendsTab.getDefaultLottie());

        if (friendIndex == mPosition) {
            FriendsViewModel friendsViewModel = new ViewModelProvider(this).get(FriendsViewModel.class);
            if (mTab != mPosition) {
                if ("other".equals(friendsViewModel.getExposeFromLiveData().getValue())) {
                    friendsViewModel.getExposeFromLiveData().setValue("my_friends");
                }
                friendsViewModel.forceScrollToTopAndRefresh(1);
            } else {
                mTabView.updateLottie(friendIndex, friendsTab.getDefaultLottie(), false);
                friendsTab.setChangeToDefault(true);
                friendsViewModel.scrollToTopAndRefresh();
            }
        } else if (mTab == friendIndex && !isDefaultLottie) {
            updateFriendsTabLottie(false, false);
        }
    }

    private void checkVersion() {
        new UpdateVersionManager().checkVersion(this);
    }

    private void cleanSchemeClipboard() {
        ClipboardHelper.getInstance().getPasteText(NavTabActivity.this, (str) -> {
            if (str != null && !str.isEmpty()) {
                Logz.tag(NavTabActivity.class.getSimpleName()).d("cleanSchemeClipboard pre" + str);
                if (str.contains("action")) {
                    ClipboardHelper.getInstance().clearClip();
                }
                Logz.tag(NavTabActivity.class.getSimpleName()).d("cleanSchemeClipboard after" + str);
            }
        });
    }

    private void clearExitLogin() {
        NavTabPageManager.resetFindDefaultSubTab();
        DataStoreManager.INSTANCE.clearAll();
        MyFriendListManager.INSTANCE.clearData();
        FriendRelationStateManager.deleteCache();
        InvitationHandler.INSTANCE.reset();
    }

    private int getMessageConvTypeType(JSONObject jsonObject) {
        //解释 json 字符串
        try {
            JSONObject jsonObject2 = new JSONObject(mKeyActionStr);
            JSONObject imObject = jsonObject2.getJSONObject("IM5");
            return imObject.getInt("convType");
        } catch (Throwable th) {
            return 1;
        }
    }

    private String getSchemeClipboard() {
        String sclicpText = ClipboardHelper.getInstance().getClipText();
        if (!TextUtils.isNullOrEmpty(sclicpText) && sclicpText.contains("action")) {
            if (sclicpText.contains("user/inviteGateway")) return null;
            return sclicpText;
        } else {
            return null;
        }
    }

    private TabView.Tab getTab(String lottieName, String name) {
        return new TabView.Tab()
                .setLottieName(lottieName)
                .setText(name)
                .setTextSize(10);
    }

    private void handleAFScheme() {
        if (!TextUtils.isEmpty(GrowingClosedLoop.getInstance().getAdSource())) {
            Logz.tag("NavTabActivity").e(GrowingClosedLoop.getInstance().getAdSource());
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_ACTIVITY_GROWTH_AF_CLIENT_RESULT",
                    "content", GrowingClosedLoop.getInstance().getAdSource());

            CommonSceneWrapper.getInstance().sendITRequestTiyaGetAppsFlyerADAcionInfo(GrowingClosedLoop.getInstance().getAdSource()).asObservable().
                    timeout(30, TimeUnit.SECONDS).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseGetAppsFlyerADAcionInfo>>() {
                        @Override
                        public void onFailed(BaseSceneWrapper.SceneException e) {
                            super.onFailed(e);
                        }

                        @Override
                        public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseGetAppsFlyerADAcionInfo> result) {
                            if (null != result) {
                                ZYCommonBusinessPtlbuf.ResponseGetAppsFlyerADAcionInfo response = result.getResp();
                                Logz.tag("NavTabActivity").e("handleAFScheme rcode:" + response.getRcode());

                                if (response.getRcode() == 0) {
                                    isExJump = true;
                                    String adACtionString = response.getActionString();
                                    try {
                                        Logz.tag("NavTabActivity").d("af 增长闭环:" + GrowingClosedLoop.getInstance().getAdSource());
                                        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_ACTIVITY_GROWTH_AF_CLIENT_INS_RESULT",
                                                "content", GrowingClosedLoop.getInstance().getAdSource());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SharedPreferencesUtils.putBoolean(FIRST_JUMP, true);
                                    GrowingClosedLoop.getInstance().setAdSource(null);
                                    RouterManager.getInstance().handleActionString(NavTabActivity.this, adACtionString, isExJump, 0);
                                    isExJump = false;
                                }
                            }
                        }
                    });
        }
    }

    private void handleAddFriendPush(ZYUserBusinessPtlbuf.PushOwnNewFansMsg pushFriendRequestMsg) {
        Logz.tag("xiaowen").d("目前弹添加好友的弹窗");
        View decorView = ActivityTaskManager.getInstance().getTopActivity().getWindow().getDecorView();
        mAddFriendNotifyBlock = new AddFriendNotifyBlock(NavTabActivity.this, new WeakReference<>(decorView));
        mAddFriendNotifyBlock.handleAddFriend(pushFriendRequestMsg);
        PushDialogManager.hasAlreadyPushDialog = true;
    }

    private void handleAppLinkJump() {
        String appLinkUrl = SharedPreferencesUtils.getMmkvString("key_login_link_tiya_com", "");
        if (TextUtils.isNullOrEmpty(appLinkUrl)) {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            Uri uri = intent.getData();
            if (uri != null && uri.getHost().equals("link.app.example")) {
                String query = uri.getQuery();
                if (query.contains("action=")) {
                    query = query.replace("action=", "");
                }
                isExJump = true;
                jumpAppLinInner(query);
                Logz.tag("NavTabActivity")
                        .d("EntryPointActivity handleAppJump handlerAppLink = " + query);
            }
        } else {
            //未登录时保存的跳转链接（登录成功后跳转）
            Logz.tag("app_link_jump").d("有跳转信息");
            isExJump = true;
            jumpAppLinInner(appLinkUrl);
        }

    }

    private void handleCheckInTips() {
        if (SharedPreferencesUtils.getBoolean(KEY_IS_NEW_USER, false)) {
            SharedPreferencesUtils.putBoolean("KEY_TAB_CHECK_IN_TIPS", true);
        } else {
            boolean checkInTipsDone = SharedPreferencesUtils.getBoolean("KEY_TAB_CHECK_IN_TIPS", false);
            if (!checkInTipsDone && ptvCheckInTips.getVisibility() != View.VISIBLE) {
                SharedPreferencesUtils.putBoolean("KEY_TAB_CHECK_IN_TIPS", true);
                ptvCheckInTips.setVisibility(View.VISIBLE);
                ptvCheckInTips.setOnClickListener(v -> {
                    ptvCheckInTips.setVisibility(View.GONE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                ApplicationUtils.mMainHandler.postDelayed(() -> ptvCheckInTips.setVisibility(View.GONE), 5 * 1000);
            }
        }
    }

    private void handleCloseMatchTabMatching(int nextPosition) {
        if (nextPosition != -1 && nextPosition != NavTabPageManager.INSTANCE.realTimeMatchPageIndex()) {
            EventBus.getDefault().post(new MatchTabToMatchingEvent(false));
        }
    }

    private void handleFriendListTabChange() {
        new ViewModelProvider(this).get(FriendsViewModel.class).getMIsScrollOverOneScreen().observe(this, isOver -> {
            boolean isFriendSelected = mTab == NavTabPageManager.INSTANCE.getTabIndex(NavTabType.FRIEND);
            updateFriendsTabLottie(isOver, isFriendSelected);
        });
    }

    private void handleFriendRequestUnReadCount() {
        ContactHomeViewModel contactHomeViewModel = new ViewModelProvider(this).get(ContactHomeViewModel.class);
        contactHomeViewModel.getMShowFriendRequestReadPointLiveData().observe(this, this::onContactTabUnReadShow);
        contactHomeViewModel.requestFriendRequestReadPoint();
    }

    private void handleGrowth() {
        if (SharedPreferencesUtils.getBoolean(FIRST_JUMP, false)) {
            return;
        }
        if (SharedPreferencesUtils.getLong("FIRST_LAUNCH_TIME", 0) != 0) {
            long latTime = SharedPreferencesUtils.getLong("FIRST_LAUNCH_TIME", 0);
            long date = (System.currentTimeMillis() - latTime) / (1000 * 24 * 60 * 60);
            if (date < 1 && AppManager.INSTANCE.isZhiya()) {
                handleGrowthScheme();
            }
        } else {
            SharedPreferencesUtils.putLong("FIRST_LAUNCH_TIME", System.currentTimeMillis());
            if (AppManager.INSTANCE.isZhiya()) {
                handleGrowthScheme();
            }
        }
    }

    private void handleGrowthScheme() {
        CommonSceneWrapper.getInstance().sendITRequestGetAppsFlyerADAcionInfo().asObservable().
                timeout(30, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseGetAdAcionInfo>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseGetAdAcionInfo> result) {
                        if (null != result) {
                            ZYCommonBusinessPtlbuf.ResponseGetAdAcionInfo response = result.getResp();
                            if (response.getRcode() == 0) {
                                isExJump = true;
                                String adACtionString = response.getActionString();
                                try {
                                    Logz.tag("NavTabActivity").d("增长闭环:" + GrowingClosedLoop.getInstance().getAdSource());
                                    if (GrowingClosedLoop.getInstance().getAdSource() != null) {
                                        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_ACTIVITY_GROWTH_AF_CLIENT_INS_RESULT",
                                                "content", GrowingClosedLoop.getInstance().getAdSource());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SharedPreferencesUtils.putBoolean(FIRST_JUMP, true);
                                GrowingClosedLoop.getInstance().setAdSource(null);
                                RouterManager.getInstance().handleActionString(NavTabActivity.this, adACtionString, isExJump, 0);
                                isExJump = false;
                            }
                        }
                    }
                });
    }

    private void handleIMNotificationAction() {
        if (mKeyActionStr != null) {
            try {
                //解释 json 字符串
                JSONObject jsonObject2 = new JSONObject(mKeyActionStr);
                JSONObject imObject = jsonObject2.getJSONObject("IM5");
                String fromId = imObject.optString("fromId", "");
                if (TextUtils.isNullOrEmpty(fromId)) {
                    return;
                }
                String appData = jsonObject2.optString("appData", "");
                if (TextUtils.isNullOrEmpty(appData)) {
                    return;
                }
                int convTypeInt = getMessageConvTypeType(jsonObject2);
                if (convTypeInt == 1) {
                    final long userId = Long.parseLong(imObject.optString("fromId", ""));
                    if (userId == 0) {
                        return;
                    }
                    ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NavActivityUtils.startPrivateChatActivity(NavTabActivity.this, userId, "", "");
                        }
                    }, 1000);
                } else {
                    final long groupId = Long.parseLong(imObject.optString("targetId", ""));
                    if (groupId == 0) {
                        return;
                    }
                    ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NavActivityUtils.startGroupChatActivity(NavTabActivity.this, groupId, "push");
                        }
                    }, 1000);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * 处理从通知栏进来的action
     */
    private void handleNotificationAction() {
        if (mKeyActionStr != null) {
            Logz.tag("NavTabActivity").d("NavTabActivity handleNotificationAction mKeyActionStr = " + mKeyActionStr);
            ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed() && (!RouterManager.getInstance().isCalling()
                            || !RouterManager.getInstance().checkScheme("user/privateChatPage", mKeyActionStr))) {
                        RouterManager.getInstance().handlePushString(NavTabActivity.this, mKeyActionStr, isExJump, 0);
                        isExJump = false;
                        return;
                    }
                    Logz.tag(NavTabActivity.class.getSimpleName()).d("点击远端推送通知栏回来跳转，不处理这种类型的跳转 %s", mKeyActionStr);
                }
            }, 2 * 1000);
        }
    }

    private void handleOpenFriendProfileCard(int notifTab, long userId) {
        if (notifTab == NavTabPageManager.INSTANCE.friendPageIndex()) {
            OpenFriendProfileCardEvent.send(userId);
        }
    }

    /**
     * 点击通知或者menu进入速配中界面
     */
    private void handleOpenMatchTabMatching(int notifTab, boolean openMatching, ZYPartyModelPtlbuf.KeyWord keyWord, String menuTitle) {
        if (notifTab == NavTabPageManager.INSTANCE.realTimeMatchPageIndex()) {
            FindTopNavChangeEvent.send(2);
            ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new MatchTabToMatchingEvent(openMatching, keyWord, menuTitle));
                }
            }, 300);
        }
    }

    /**
     * 点击通知打开搜索群聊界面
     */
    private void handleOpenSearchGroup(int notifTab) {
        if (notifTab == NavTabPageManager.INSTANCE.realTimeMatchPageIndex()) {
            LogzTagUtils.d("打开搜索群组页面");
            FindTopNavChangeEvent.send(0);
        }
    }

    private void handlePushAddFriend() {
        UserRelationViewModel userRelationViewModel = ViewModelProviders.of(this).get(UserRelationViewModel.class);
        userRelationViewModel.getPushAddFriendLiveData().observeForever(new Observer<ZYUserBusinessPtlbuf.PushOwnNewFansMsg>() {
            @Override
            public void onChanged(ZYUserBusinessPtlbuf.PushOwnNewFansMsg pushOwnNewFansMsg) {
                LogzTagUtils.d("handlePushAddFriend");
                ContactHomeViewModel contactHomeViewModel = new ViewModelProvider(NavTabActivity.this).get(ContactHomeViewModel.class);
                contactHomeViewModel.requestFriendRequestReadPoint();
                try {
                    PushDialogData pushDialogData = new PushDialogData();
                    pushDialogData.setPushOwnNewFansMsg(pushOwnNewFansMsg);
                    pushDialogData.setType(1);
                    PushDialogManager.offer(pushDialogData);
                    if (!PushDialogManager.hasAlreadyPushDialog) {
                        Logz.tag("xiaowen").d("目前没有弹窗，需要弹添加好友对话框");
                        handlePushDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void handlePushAddFriendInner(ZYUserBusinessPtlbuf.PushOwnNewFansMsg pushFriendRequestMsg) {
        handleAddFriendPush(pushFriendRequestMsg);
    }

    private void handlePushDialog() {
        PushDialogData pushDialogData = PushDialogManager.poll();
        if (pushDialogData == null) {
            return;
        }
        if (pushDialogData.getType() == 1) {
            ZYUserBusinessPtlbuf.PushOwnNewFansMsg pushFriendRequestMsg = pushDialogData.getPushOwnNewFansMsg();
            if (pushDialogData == null) {
                return;
            }
            handlePushAddFriendInner(pushFriendRequestMsg);
        } else {
            GroupSpaceInvite groupSpaceInvite = pushDialogData.getGroupSpaceInvite();
            if (groupSpaceInvite == null) {
                return;
            }
            if (TextUtils.isNullOrEmpty(groupSpaceInvite.getContent())) {
                return;
            }
            handlePushGroupSpaceInviteGroupInner(groupSpaceInvite.getContent());
        }
    }

    private void handlePushGroupSpaceInviteGroup(String jsonContent) {
        Logz.tag("xiaowen").d("目前弹空间邀请的弹窗");
        View decorView = ActivityTaskManager.getInstance().getTopActivity().getWindow().getDecorView();
        mGroupSpaceInviteFriendNotifyBlock = new GroupSpaceInviteFriendNotifyBlock(NavTabActivity.this, new WeakReference<>(decorView));
        mGroupSpaceInviteFriendNotifyBlock.handleJoinGroupSpace(jsonContent);
        PushDialogManager.hasAlreadyPushDialog = true;
    }

    private void handlePushGroupSpaceInviteGroupInner(String jsonContent) {
        handlePushGroupSpaceInviteGroup(jsonContent);
    }

    /**
     * 页面处于 RESUMED 且主线程空闲时初始化RTC
     */
    private void handleRTCPreInit() {
        Looper.myQueue().addIdleHandler(() -> {
            if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                return true;
            }
            Logz.tag(NavTabActivity.class.getSimpleName()).d("initRTC");
            ModuleServiceUtil.RTCService.module.initRTC();
            return false;
        });
    }

    /**
     * tab 切换选中处理
     */
    private void handleTabSelected(View view, int curPosition) {
        Logz.tag("NavTabActivity").d("NavTab mPosition:" + curPosition);
        mTab = curPosition;
        if (curPosition == 0) {
            mTabView.renderRadDot(0, false);
        }
        onTabItemSelected(curPosition);
        if (CommonCobubUtils.BounceDirectResultManager.getInstance().isNeedReport()) {
            CommonCobubUtils.BounceDirectResultManager.getInstance().setCurrentViewPageIndex(curPosition);
        }

        //判断是否切到 "我" 的tab
        if (curPosition == NavTabPageManager.INSTANCE.mePageIndex()) {
            SharedPreferencesUtils.setIsFirstEnterMyCenter(false);
            SharedPreferencesUtils.setIsFirstEnterMyCenterPartySetting(false);
            if (ConfigCenter.Companion.isSupportVoiceIdentify() && NavTabPageManager.INSTANCE.mePageIndex() < mTabView.getTabCount()) {
                if (mTabView.getTab(NavTabPageManager.INSTANCE.mePageIndex()).isShowDot()) {
                    SharedPreferencesUserUtils.setMeFirstUserIdentifyRedDot();
                }
            }
            mTabView.renderRadDot(NavTabPageManager.INSTANCE.mePageIndex(), false);
        }

        // 触发nav切换事件
        EventBus.getDefault().post(new NavTabChangeEvent(curPosition));
    }

    private void handleUserSettingInfo() {
        CommonSceneWrapper
            .getInstance()
            .sendITRequestGetUserSetting(ZySessionDbHelper.getSession().getSessionUid())
            .bindActivityLife(this, ActivityEvent.DESTROY)
            .asObservable()
            .timeout(20, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {

                }
            })
            .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserSetting>>() {
                @Override
                public void onFailed(BaseSceneWrapper.SceneException e) {
                    super.onFailed(e);
                    ThreadExecutor.MAIN.execute(()->{
                        ShowUtils.toastNoNetHint();
                    });
                }

                @Override
                public void onSucceed(final SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserSetting> result) {
                    if (result != null) {
                        if (result.getResp() != null && result.getResp().getRcode() == 0) {
                            ZYComuserModelPtlbuf.userSetting info = result.getResp().getUserSetting();
                            if (info != null) {
                                SharedPreferencesUtils.setSound(info.getSoundNotice());
                                SharedPreferencesUtils.setVibrate(info.getVibrateNotice());
                            }
                        }
                    }
                }
            });
    }

    private void initChatUnReadData() {
        RxDB.getDBData(new RxDB.RxGetDBDataListener<Integer>() {
            @Override
            public Integer getData() {
                return UnreadCountManager.INSTANCE.calculateImUnreadCount();
            }

            @Override
            public void onSucceed(Integer data) {
                try {
                    if (mTabView != null) {
                        mImUnReadMsgCount = data;
                        int unreadCount = mImUnReadMsgCount;
                        Logz.tag("NavTabActivity").d(" 未读数为:" + unreadCount);

                        chatListMainViewModel.getChatHeadRedPoint().getValue();

                        mTabView.renderUnReadCount(0, unreadCount + 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void initView() {
        NavTabPageManager.INSTANCE.initVisible();

        mRlRoot = (RelativeLayout) findViewById(R.id.rlRoot);
        mTabView = (TabView) findViewById(R.id.tab_container);
        ptvCheckInTips = findViewById(R.id.ptvCheckInTips);
        viewPager = (ViewPager2) findViewById(R.id.vp_content);

        viewPager.setOffscreenPageLimit(NavTabPageManager.INSTANCE.getTabCount());
        viewPager.setUserInputEnabled(false);

        viewPager.setAdapter(new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {


            @NonNull
            @Override
            public Fragment createFragment(int position) {
                LogzTagUtils.d("createFragment %s isDisplayMatch %s isUSZone %s isDisplayParty %s",
                        position,
                        NavTabPageManager.INSTANCE.isDisplayPair(),
                        NavTabPageManager.INSTANCE.isUSZone(),
                        NavTabPageManager.INSTANCE.isDisplayParty()
                );
                INavTab navTab = NavTabPageManager.INSTANCE.getTabByIndex(position);
                if (navTab != null) {
                    return navTab.getFragment();
                } else {
                    return ModuleServiceUtil.UserService.module.getUserCenterFragment();
                }
            }

            @Override
            public int getItemCount() {
                return NavTabPageManager.INSTANCE.getTabCount();
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mTabView.onPageSelected(position);
                NavTabPageManager.INSTANCE.setCurrentPosition(position);
                removeMatchNotifyIfExist();
                handleCloseMatchTabMatching(position);

                if(PartyMiniFloatManager.getInstance().isMiniPartyActive()){
                    PartyMiniFloatManager.getInstance().onNavTabChange(new NavTabChangeEvent(position));
                }

                updateStatusBarColor();
            }
        });
        mTutorialDelegate = new TutorialDelegate(this, mRlRoot, viewPager);

        //底部按钮初始化
        int tabCount = NavTabPageManager.INSTANCE.getTabCount();

        for (int i = 0; i < tabCount; i++) {
            INavTab mNavTab = NavTabPageManager.INSTANCE.getTabByIndex(i);
            if (mNavTab != null) {
                mTabView.addTab(mNavTab.getTab(), i);
            }
        }
        LogzTagUtils.d("add Tab finished  getCurrentItem is %s  mTab is %s", viewPager.getCurrentItem(), mTab);

        mTabView.setOnTabCheckListener(this);

        mTabView.setCurrentItem(mTab);
        viewPager.setCurrentItem(mTab, false);

        // tab位置偏移
        ViewModelProviders.of(this).get(MatchChangedViewModel.class).getMTabTranslationOffset().observe(this, offset -> {
            offsetTabTranslationY((float) offset);
        });

    }

    private void jumpAppLinInner(String query) {
        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed() && (!RouterManager.getInstance().isCalling()
                        || !RouterManager.getInstance().checkScheme("user/privateChatPage", mKeyActionStr))) {
                    SharedPreferencesUtils.putMmkvString("key_login_link_tiya_com", "");
                    SharedPreferencesUtils.putMmkvBoolean("key_login_link_tiya_com_done", true);
                    RouterManager.getInstance().handlePushString(NavTabActivity.this, query, isExJump, 0);
                    isExJump = false;
                    return;
                }
                Logz.tag(NavTabActivity.class.getSimpleName()).d("点击远端推送通知栏回来跳转，不处理这种类型的跳转 %s", mKeyActionStr);
            }
        }, 2 * 1000);
    }

    private void leaveRTCIfNeed() {
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            Logz.tag(NavTabActivity.class.getSimpleName()).d("连麦状态下 leaveChannel");
            RTCLiveConnectManager.INSTANCE.leaveChannel();
        }
    }

    private void offsetTabTranslationY(float offset) {
        if (mTabView == null) return;
        int tabHeight = mTabView.getHeight();
        if (tabHeight == 0) {
            mTabView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int tabHeight = mTabView.getHeight();
                    mTabView.setTranslationY(tabHeight * offset);
                    LogzTagUtils.d("TabTranslationOffset offset %s height %s", offset, tabHeight);
                    mTabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            Logz.tag("NavTabActivity").d("NavTabActivity TabTranslationOffset offset %s tabHeight %s", offset, tabHeight);
            mTabView.setTranslationY(tabHeight * offset);
        }
    }

    private void onTabItemSelected(int position) {
        if(position != NavTabPageManager.INSTANCE.realTimeMatchPageIndex()){
            offsetTabTranslationY(0f);
        }

        if (viewPager.getCurrentItem() == position) return;

        if (viewPager.getAdapter() != null && position < viewPager.getAdapter().getItemCount()) {
            mTab = position;
            viewPager.setCurrentItem(mTab, false);
        }
    }

    private void registerDataBus() {
        try {
            LiveDataBus.get().with("login_out", Boolean.class).observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean isLoginOut) {
                    Logz.tag("NavTabActivity").d("observeLogin logout result =%s", isLoginOut);
                    checkLoginStatus();
                }
            });
        } catch (Exception ex) {

        }
    }

    private void requestPrivateChatBannedStatus() {
        ModuleServiceUtil.IMService.module.clearPrivateChatBannedStatus();
        ModuleServiceUtil.IMService.module.requestPrivateChatBannedStatus();
    }

    public static void setLogzUserId() {
        if (ZySessionDbHelper.getSession().getSessionUid() != 0) {
            Logz.tag("logantask").d("首页id存在");
            Logz.setUserId(ZySessionDbHelper.getSession().getSessionUid());
            RDSAgent.setUserId(String.valueOf(ZySessionDbHelper.getSession().getSessionUid()));
        }
    }

    /**
     * 弹窗提示开启权限
     */
    private void showPermissionDialog() {
        if (mLocationPermissionDialog == null) {
            mLocationPermissionDialog = new LocationPermissionDialog(NavTabActivity.this, new LocationPermissionDialog.OnCommonDialogListener() {
                @Override
                public void onAllowClick() {
                    if (mLocationPermissionDialog != null) {
                        mLocationPermissionDialog.dismiss();
                    }
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_LOCATION_TIPS_CLICK",
                            "actionType", "setting");
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.elvofen.tiya"));
                    startActivityForResult(intent, 1011);
                }

                @Override
                public void onRejectClick() {
                    if (mLocationPermissionDialog != null) {
                        mLocationPermissionDialog.dismiss();
                    }
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_LOCATION_TIPS_CLICK",
                            "actionType", "ok");

                    SharedPreferencesUtils.putBoolean("KEY_LOCATION_NO_REMIND", true);
                }
            }, LocationPermissionDialog.DIALOGTYPE.TWO);
        }

        if (!mLocationPermissionDialog.isShowing()) {
            safeShowDialog(mLocationPermissionDialog);
        }
    }

    private void updateFriendsTabLottie(boolean scrollOverOneScreen, boolean isFriendSelected) {
        int friendIndex = NavTabPageManager.INSTANCE.getTabIndex(NavTabType.FRIEND);
        INavTab frienNavTab = NavTabPageManager.INSTANCE.getTabByIndex(friendIndex);
        if (!(frienNavTab instanceof FriendsTab)) {
            return;
        }

        FriendsTab friendsTab = (FriendsTab) frienNavTab;
        String newLottie = scrollOverOneScreen ? friendsTab.getUpLottie() : friendsTab.getDefaultLottie();
        if (!isFriendSelected) {
            newLottie = friendsTab.getDefaultLottie();
        }

        if (friendsTab.getCurrentLottie().equals(newLottie)) {
            return;
        }

        if (!friendsTab.isChangeToDefault() || !isFriendSelected || scrollOverOneScreen) {
            mTabView.updateLottie(friendIndex, newLottie, isFriendSelected && scrollOverOneScreen);
            friendsTab.setCurrentLottie(newLottie);
            mTabView.setUnreadDotVisible(friendIndex, !scrollOverOneScreen);
        } else {
            friendsTab.setCurrentLottie(newLottie);
            friendsTab.setChangeToDefault(false);
        }
    }

    private void updateLocation() {
        if (mHandler != null) {
            mHandler.post(() -> MyLocationManager.getInstance().requestUpdateLocation(MyLocationManager.getMCC(NavTabActivity.this)));
        }
    }

    /**
     * 更新状态栏颜色
     */
    private void updateStatusBarColor() {
        int currentItem = viewPager.getCurrentItem();
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        StatusBarUtil.setNavigationBarColor(this, 0);
    }

    @Override
    public void changedTabPosition(int originalPosition) {
        onTabItemSelected(originalPosition);
    }

    public void checkLoginStatus() {
        boolean hasSession = ZySessionDbHelper.getSession().hasSession();
        Logz.tag("NavTabActivity").d("checkLoginStatus hasSession=%s,this=%s", hasSession, this);
        if (!hasSession) {
            clearExitLogin();
            // 启动未登陆时得入口 用于初始化session
            Intent intent = new Intent(NavTabActivity.this, EntryPointActivity.class);
            intent.putExtra("can_finish", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Integer infoStatus = (Integer) ZySessionDbHelper.getSession().getValue(12);
            if (infoStatus != null && !UserLoginUtil.hasUserSetInfo(infoStatus)) {
                NavActivityUtils.startRegisterActivity(this);
            }
        }
    }

    public int getCurrentTab() {
        if (viewPager == null) {
            return -1;
        }
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            Logz.tag("is_trigger_score_dialog").d(data != null && data.getBooleanExtra("is_trigger_score_dialog", false));
            if(data!=null && data.getBooleanExtra("is_trigger_score_dialog",false)){
                EventBus.getDefault().postSticky(new TriggerScoreDialogEvent(true));
            }
        } else if (requestCode == 1011) {
            boolean hasPerission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED;
            Logz.tag("NavTabActivity").d("permission:onActivityResult 是否授权： " + hasPerission);
            if (hasPerission) {
                Logz.tag("NavTabActivity").d("permission: 授权成功，开始上报权限");
                updateLocation();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFriend(AddFriendEent event) {
        ChatListMainViewModel chatListMainViewModel = ViewModelProviders.of(this).get(ChatListMainViewModel.class);
        if (event.type == AddFriendEent.TYPE.ACCEPT) {
            //请求最新的接口
            chatListMainViewModel.requestGetNewFansCount();
        }
    }

    @Override
    public void onBackPressed() {
        if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            super.onBackPressed();
        } else {
            ExitAppUtils.exitApp(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTabStyle(MainTabStyleEvent event) {
        if (mTabView != null && NavTabPageManager.INSTANCE.isInMatchingTab()) {
            mTabView.setAlpha(event.getAlpha());
            mTabView.setInterceptEnable(event.isEnable());
        }
    }

    /**
     * 联系人有未读时的显示
     */
    public void onContactTabUnReadShow(boolean isUnread) {
        int index = NavTabPageManager.contactPageIndex();
        if (mTabView.getTab(index) == null) {
            return;
        }
        mTabView.renderRadDot(index, isUnread);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyFriendListManager.requestFriendData(true);

        setLogzUserId();

        chatListMainViewModel = new ViewModelProvider(this).get(ChatListMainViewModel.class);
        groupSpaceMicViewModel = new ViewModelProvider(this).get(GroupSpaceMicViewModel.class);
        groupSpaceEnterPartyViewModel = new ViewModelProvider(this).get(GroupSpaceEnterPartyViewModel.class);

        com.dorvinia.squeak.base.base.executor.ThreadExecutor.getInstance().initAsyncThread();

        User myInfo = UserDao.getInstance().getMineUserInfo();
        if (myInfo != null) {
            NavTabPageManager.INSTANCE.setAge(myInfo.age);
            LogzTagUtils.d("取出年龄：%s", myInfo.age);
        }

        // 更新定位用的后台线程
        mHandlerThread = new HandlerThread("update-location-thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        // 只用来上报设备信息
        if (!AppManager.INSTANCE.isLaunched()) {
            Logz.tag("NavTabActivity").d("ReportUserDeviceManager.getInstance().report(3) SMDevId:" + AppManager.INSTANCE.getSMDeviceId());
            // 后台网络请求，上报设备信息
            ReportUserDeviceManager.getInstance().report(3);
            AppManager.INSTANCE.setLaunched(true);
        }

        setContentView(R.layout.activity_app_nav_tab);

        RequestSyncServerInfoUtils.requestAllSyncServerInfo();


        AudioGuideManager.INSTANCE.resetRes();

        if (savedInstanceState == null) {
            mTab = getIntent().getIntExtra("key_tab", NavTabPageManager.INSTANCE.defaultDisplayPageIndex());
        } else {
            mTab = savedInstanceState.getInt("key_tab", NavTabPageManager.INSTANCE.defaultDisplayPageIndex());
        }
        LogzTagUtils.d("mTab %s", mTab);

        mKeyActionStr = getIntent().getStringExtra("KEY_ACTION_STRING");

        if (NavTabPageManager.INSTANCE.isDisplayParty() && RouterManager.getInstance().checkScheme("live/partyPage", mKeyActionStr)) {
            mTab = NavTabPageManager.INSTANCE.partyPageIndex();
        }

        // 绑定用户id
        try {
            CrashReport.setUserId(String.valueOf(UserManager.INSTANCE.getMineUserInfo().band));
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
        registerDataBus();
        checkVersion();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int mPosition = bundle.getInt("key_notifi_tab", -1);
            if (mPosition >= 0) {
                changedTabPosition(mPosition);
            }
        }

        PublicEntranceManager.INSTANCE.triggerChatListSessionMsg();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 打开应用后记录当前的viewpager界面
        CommonCobubUtils.BounceDirectResultManager.getInstance().setNeedReport(true);
        CommonCobubUtils.BounceDirectResultManager.getInstance().setCurrentViewPageIndex(mTab);

        if (getSchemeClipboard() != null) {
            mKeyActionStr = getSchemeClipboard();
            cleanSchemeClipboard();
            isExJump = true;
        }

        // 从通知栏冷启动
        handleNotificationAction();
        handleIMNotificationAction();
        updateStatusBarColor();

        handleGrowth();

        handleUserSettingInfo();

        ModuleServiceUtil.PayService.module.replenish(this);

        // 青少年模式
        if(YouthModeSceneManager.getInstance().isSupportYouthMode()){
            YouthModeSceneManager.getInstance().refreshScene();
        }

        // 获取weshine表情库
        WeShineEmojiManager.getInstance().checkIsEnableWeShine();

        // 派对通用功能配置
        PartyCommonConfigManager.INSTANCE.getPartyCommonConfig();

        SharedPreferencesCommonUtils.setInStepLoginRecord(false);

        // 启动时再拉一次配置
        Logz.tag("updateAppConfig").d("update from NavTabActivity");
        NavTabPageManager.updateAppConfig();

        ZYUmsAgentUtil.onEvent("CLIENTP_NAVTAB_CREARE", "msg", "savedInstanceState是否为空:" + (savedInstanceState != null));
        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_HOMEPAGE_EXPOSURE");

        if (!NavTabPageManager.INSTANCE.isUSZone()) {
            GameConfigManager.INSTANCE.requestWebPackages();
        }

        if (ApplicationUtils.IS_DEBUG) {
            try {
                String debugOutStore = AppsFlyerLib.getInstance().getOutOfStore(getApplicationContext());
                LogzTagUtils.d("outOfStore %s", debugOutStore);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 检查是否上传通讯录
        checkAndPostContactList();

        handlePushAddFriend();

        // 监听friendlist 页面位置，显示不同的lottie
        handleFriendListTabChange();
        handleFriendRequestUnReadCount();

        //预下载SVGA
        SvgaDownloadTask.INSTANCE.start();

        handleRTCPreInit();
        requestPrivateChatBannedStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ModuleServiceUtil.PayService.module.stopReplenish();

        if (CommonCobubUtils.BounceDirectResultManager.getInstance().isNeedReport()) {
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_BOUNCE_DIRECT_RESULT",
                    "mPage", CommonCobubUtils.BounceDirectResultManager.getInstance().getPage());
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        UserRelationViewModel UserRelationViewModel = ViewModelProviders.of(this).get(UserRelationViewModel.class);
        UserRelationViewModel.getPushAddFriendLiveData().removeObservers(this);

        ModuleServiceUtil.UserService.module.onStopActivityDialog(this);
        com.dorvinia.squeak.base.base.executor.ThreadExecutor.getInstance().shutdownNow();

        if (mLocationPermissionDialog != null) {
            mLocationPermissionDialog.dismiss();
            mLocationPermissionDialog = null;
        }

        if (mFirstLocationPermissionDialog != null) {
            mFirstLocationPermissionDialog.dismiss();
            mFirstLocationPermissionDialog = null;
        }

        leaveRTCIfNeed();
    }

    /**
     * 处理推送弹窗队列中的下一个弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandlePush(HandlePushEvent event) {
        if (!PushDialogManager.hasAlreadyPushDialog) {
            Logz.tag("xiaowen").d("目前没有弹窗了，可以弹新的");
            handlePushDialog();
        } else {
            Logz.tag("xiaowen").d("还有弹窗，暂时不能继续弹");
        }
    }

    /**
     * EventBus 中获取通知栏事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventNotificationJump(NotificationJumpEvent event) {
        Logz.tag("NavTabActivity").d("NavTabActivity onEventNotificationJump");
        if (!ZySessionDbHelper.getSession().hasSession()) {
            Logz.tag("NavTabActivity").d("NavTabActivity onEventNotificationJump return for Session");
            return;
        }
        cleanSchemeClipboard();
        if (RouterManager.getInstance().isJumpLimit(event.getJumpStr())) {
            AddFriendManager.INSTANCE.addFriendForExtra(event.getJumpStr());
            return;
        }
        if (null != delayInviteHandleRunnable && InvitationHandler.INSTANCE.checkSavedAction(event.getJumpStr())) {
            delayInviteHandleRunnable.run();
            return;
        }

        if (event == null || TextUtils.isNullOrEmpty(event.getJumpStr())) {
            return;
        }

        if (RouterManager.getInstance().checkScheme("user/friendList", event.getJumpStr())
                ||
                RouterManager.getInstance().checkScheme("user/friendListAndCard", event.getJumpStr())
        ) {
            ViewModelProvider provider = new ViewModelProvider(this);
            FriendsViewModel friendsViewModel = provider.get(FriendsViewModel.class);
            friendsViewModel.getExposeFromLiveData().setValue("push");
        }

        if (event.isPromoteUser()) {
            //注册进来的推广用户，首次打开进入主页的
            if (SignInManager.isNewRegisterFirstEntry && AppManager.INSTANCE.isLaunched()) {
                //处理完成后，需要移除事件
                EventBus.getDefault().removeStickyEvent(event);
                LogzTagUtils.d("注册进来的推广用户，首次打开进入主页的");
                ZYUmsAgentUtil.onEvent("EVENT_MARKET_REWARD_RECEIVE_RESULT");
                RouterManager.getInstance().handlePushString(this, event.getJumpStr(), 500);
                return;
            }
        } else {
            EventBus.getDefault().removeStickyEvent(event);
            RouterManager.getInstance().handlePushString(this, event.getJumpStr(), 500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushFriendBackOnlineMsg(ZYUserBusinessPtlbuf.PushFriendBackOnlineMsg pushFriendBackOnlineMsg) {
        LogzTagUtils.d("Push 4.18.0 onEventPushFriendBackOnlineMsg");
        try {
            if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()
                    || ModuleServiceUtil.LiveService.module.is1V1Calling()) {
                return;
            }

            if(mFriendOnlineNotifyBlock != null){
                mFriendOnlineNotifyBlock.removeFriendOnlineIfExist();
            }

            View decorView = ActivityTaskManager.getInstance().getTopActivity().getWindow().getDecorView();
            mFriendOnlineNotifyBlock = new FriendOnlineNotifyBlock(NavTabActivity.this, decorView);

            mFriendOnlineNotifyBlock.handleFriendOnline(pushFriendBackOnlineMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushGroupSpaceInvite(GroupSpaceInvite spaceInvite) {
        if (spaceInvite == null) return;
        if (TextUtils.isNullOrEmpty(spaceInvite.getContent())) return;
        if (!((AppShell) getApplication()).isRunInBackground()) {
            String jsonStr = spaceInvite.getContent();
            if (TextUtils.isNullOrEmpty(jsonStr)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                groupInviteId = jsonObject.optLong("groupId", 0);
                this.spaceInvite = spaceInvite;
            } catch (Throwable th) {
                th.printStackTrace();
            }
            if (groupInviteId > 0) {
                GroupInfoUtils.INSTANCE.getGroupMsgRemind(groupInviteId, needRemind -> null);
            }
        } else {
            Logz.tag("xiaowen").d("后台不展示群空间邀请横幅通知");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushInvite2PartyMsg(ZYPartyBusinessPtlbuf.PushInvite2PartyMsg pushInvite2PartyMsg) {
        LogzTagUtils.d("Push 4.18.0 onEventPushInvite2PartyMsg");
        try {
            if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()
                    || ModuleServiceUtil.LiveService.module.is1V1Calling()
                    || ModuleServiceUtil.LiveService.moduleKt.isAudioMinimize()
                    || ModuleServiceUtil.LiveService.module.isInPartyRoom()) {
                return;
            }

            if(mJoinRoomNotifyBlock != null){
                mJoinRoomNotifyBlock.removeJoinRoomIfExist();
            }

            View decorView = ActivityTaskManager.getInstance().getTopActivity().getWindow().getDecorView();
            mJoinRoomNotifyBlock = new JoinRoomNotifyBlock(NavTabActivity.this, decorView);

            mJoinRoomNotifyBlock.handleJoinRoom(pushInvite2PartyMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //PushKickOutUserFromPartyMsg
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushKickOutUserFromPartyMsg(KickOutUserFromPartyMsgEvent pushKickOutUserFromPartyMsgEvent) {
        if (GroupSpaceLifecycleManager.INSTANCE.getCurrentLifecycle() == LifecycleState.MINIMIZE) {
            Logz.tag("xiaowen").d("当前是在最小化中");
            if (pushKickOutUserFromPartyMsgEvent == null) {
                return;
            }

            if (pushKickOutUserFromPartyMsgEvent.partyId == 0) {
                return;
            }

            if (TextUtils.isEmpty(pushKickOutUserFromPartyMsgEvent.kickOutUserTips)) {
                return;
            }

            if (groupSpaceMicViewModel == null) {
                return;
            }

            if (groupSpaceEnterPartyViewModel == null) {
                return;
            }
            GroupSpaceInfoManager.INSTANCE.setOccasionType(3);
            //踢出房间
            groupSpaceMicViewModel.exitGroupSpace(pushKickOutUserFromPartyMsgEvent.partyId);

            //处理异常状态
            groupSpaceEnterPartyViewModel.getErrorStatusLiveData().postValue(
                    new GroupSpaceErrorEntity(GroupSpaceError.ERROR_KICKED, pushKickOutUserFromPartyMsgEvent.kickOutUserTips));

            //显示踢出房间Tips
            BaseActivity.isGroupSpaceShowKickOutUserTips = true;
            BaseActivity.kickOutGroupSpaceUserTipsText = pushKickOutUserFromPartyMsgEvent.kickOutUserTips;

            EventBus.getDefault().post(new KickOutUserFromGroupSpaceMsgEvent(pushKickOutUserFromPartyMsgEvent.kickOutUserTips, pushKickOutUserFromPartyMsgEvent.partyId));
            onKickOutCheck();
            GroupSpaceLifecycleManager.INSTANCE.onSpaceExit();
        } else {
            Logz.tag("xiaowen").d("不在最小化不做任何处理");
        }
    }

    /**
     * 设置变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshGroupNotification(GroupSettingNotificationRefreshEvent groupSettingNotificationRefreshEvent) {
        Set<Long> updateList = groupSettingNotificationRefreshEvent.getUpdateList();
        if (updateList.size() == 0) return;
        if (groupInviteId == 0 || spaceInvite == null) return;
        if (updateList.contains(groupInviteId)) {
            DisturbMessage disturbMessage = MessageDisturbUtils.INSTANCE.getDisturbMessageNew(groupInviteId);
            if (disturbMessage == null) {
                return;
            }
            if (disturbMessage.isDisturb) {
                Logz.tag("xiaowen").d("不允许横幅通知");
            } else {
                Logz.tag("xiaowen").d("允许横幅通知");
                groupInviteId = 0L;
                PushDialogData pushDialogData = new PushDialogData();
                pushDialogData.setGroupSpaceInvite(spaceInvite);
                pushDialogData.setType(2);
                PushDialogManager.offer(pushDialogData);
                if (!PushDialogManager.hasAlreadyPushDialog) {
                    Logz.tag("xiaowen").d("目前没有弹窗，需要弹空间邀请弹窗");
                    handlePushDialog();
                }
            }
        } else {
            groupInviteId = 0L;
        }
    }

    /**
     * 本地会话表中有最新的更新，显示联系人消息在tab页面的未读红点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRongConversationChange(RongConversationChangeEvent changeEvent) {
        if (changeEvent == null || changeEvent.conv == null) {
            return;
        }
        Logz.tag("NavTabActivity").d("RongConversationChangeEvent 收到新消息，需要更新未读数");

        //注意这里UI投放的太快
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                Logz.tag("NavTabActivity").d("当前线程为:" + Thread.currentThread().getName());
                initChatUnReadData();
                return false;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRongNewMessageUnRead(RongNewMessageUnReadEvent rongNewMessageUnReadEvent) {
        try {
            Logz.tag("NavTabActivity").d("RongNewMessageUnReadEvent 收到新消息，需要更新未读数");
            // 判断当前用户是否在此会话界面
            boolean isChating = ModuleServiceUtil.IMService.module.isCurrentConversation(rongNewMessageUnReadEvent.getToChatUserId());
            if (isChating) {
                LogzTagUtils.d("xiaowen 当前正在聊天界面");
                int unReadCount = ConversationDao.getInstance().getUnreadCountExceptConversation(rongNewMessageUnReadEvent.getToChatUserId());
                Logz.tag("NavTabActivity").d(" 除了自己之外的未读数为:" + unReadCount);
                mImUnReadMsgCount = unReadCount;
                mTabView.renderUnReadCount(0, unReadCount);
            } else {
                //注意这里UI投放的太快
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        initChatUnReadData();
                        return false;
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowActivityDialog(CheckInStatusEvent event) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logz.tag("NavTabActivity").d("NavTabActivity onNewIntent");

        if (intent == null) {
            return;
        }
        Logz.tag("NavTabActivity").d("NavTabActivity onNewIntent intent", intent.toString());

        ZYPartyModelPtlbuf.KeyWord matchingKeyword = intent.getExtras() != null
                ? (ZYPartyModelPtlbuf.KeyWord) intent.getExtras().getSerializable("KEY_KEYWORD") : null;
        boolean isMatching = false;

        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().getBoolean("KEY_SEARCH_GROUP", false) && NavTabPageManager.INSTANCE.isDisplayRTMatch()) {
                int notifTab = intent.getExtras().getInt("KEY_NOTIF_TAB", -1);
                changedTabPosition(notifTab);
                handleOpenSearchGroup(notifTab);
            } else {
                int notifTab = intent.getExtras().getInt("key_notifi_tab", -1);
                isMatching = intent.getExtras().getBoolean("KEY_TO_MATCHING", false);
                long friendUserId = intent.getLongExtra("key_friend_user_id", 0);

                if (notifTab >= 0) {
                    if (notifTab == NavTabPageManager.INSTANCE.friendPageIndex()) {
                        ViewModelProvider provider = new ViewModelProvider(this);
                        FriendsViewModel friendsViewModel = provider.get(FriendsViewModel.class);
                        friendsViewModel.getExposeFromLiveData().setValue("push");
                    }
                    changedTabPosition(notifTab);
                    if (intent.getExtras().getInt("KEY_MATCHING_TAG_POS", -1) == 0) {
                        FindTopNavChangeEvent.send(1);
                    } else {
                        handleOpenMatchTabMatching(notifTab, isMatching, matchingKeyword, intent.getExtras().getString("title"));
                    }
                }
                if (friendUserId > 0) {
                    handleOpenFriendProfileCard(notifTab, friendUserId);
                }
            }

            int changeTab = intent.getExtras().getInt("key_change_tab", -1);

            if (changeTab >= 0) {
                changedTabPosition(changeTab);
                handleOpenMatchTabMatching(changeTab, isMatching, null, null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLocationManager.getInstance().removeLocationListener();
        if (!NavTabPageManager.INSTANCE.isUSZone() && isFirstStart && !isFinishing()) {
            isFirstStart = false;
            ApplicationUtils.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //在闲时状态发送数据
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            LogzTagUtils.d("queueIdle....................");
                            ModuleServiceUtil.LiveService.module.sendAnimEffectPaksScene();
                            return false;
                        }
                    });
                }
            });
        }

        ModuleServiceUtil.IMService.module.checkAndInitProtectionTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushAddFriendClickEventChange(ClickPushAddFriendEvent clickPushAddFriend) {
        MyFriendListManager.requestFriendData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1002) {
            if (grantResults.length == 0) {
                return;
            }

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!mPreCheckResult) {
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_LOCATION_TIPS_CLICK",
                            "actionType", "always allow");
                }

                Logz.tag("NavTabActivity").d("permission: 权限反馈：同意授权");
                updateLocation();
            } else {
                Logz.tag("NavTabActivity").d("permission: 权限反馈：拒绝授权");
                MyLocationManager.getInstance().cobub("");
                if (!ActivityCompat.shouldShowRequestPermissionRationale(NavTabActivity.this,
                        permissions[0])) {
                    Logz.tag("NavTabActivity").d("permission: 权限反馈：点击了不再提醒");
                    showPermissionDialog();
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_LOCATION_TIPS_CLICK",
                            "actionType", "dont allow");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Logz.tag("NavTabActivity").d("NavTabActivity onResume");
            ActivityResumeEvent activityResumeEvent = new ActivityResumeEvent("nav_tab");
            if (viewPager != null) {
                activityResumeEvent.setExtra(viewPager.getCurrentItem());
            }
            if (mContentFragment != null) {
                activityResumeEvent.setContentTabIndex(mContentFragment.mTab);
            }
            EventBus.getDefault().post(activityResumeEvent);
            if (getIntent() != null) {
                Logz.tag("NavTabActivity").d("NavTabActivity onResume intent" + getIntent());
            }

            if (CommonCobubUtils.BounceDirectResultManager.getInstance().isNeedReport()) {
                ((Application) getApplicationContext()).registerActivityLifecycleCallbacks(CommonCobubUtils.BounceDirectResultManager.getInstance());
            }

            checkLoginStatus();
            ModuleServiceUtil.HostService.module.updateNetworkStateManually();
            ModuleServiceUtil.IMService.module.checkAndInitProtectionTask();

            Logz.tag("NavTabActivity").d("NavTabActivity handleNotificationAction onResume");
            INavTab navTab = NavTabPageManager.INSTANCE.getTabByIndex(mTab);

            //非好友tab时展示活动弹窗
            if (!(navTab instanceof FriendsTab)) {
                ModuleServiceUtil.UserService.module.onResumeActivityDialog(this);
                ModuleServiceUtil.UserService.module.showActivityDialog(this);
            }

            if (!mIsInitUnReadData) {
                //注意这里UI投放的太快
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        initChatUnReadData();
                        mIsInitUnReadData = true;
                        return false;
                    }
                });
            }

            if (!NavTabPageManager.INSTANCE.isUSZone()) {
                handleCheckInTips();
            }

            delayInviteHandleRunnable = () -> {
                InvitationHandler.INSTANCE.onMainActivityOnResume(this);
                delayInviteHandleRunnable = null;
            };
            mainHandler.postDelayed(delayInviteHandleRunnable, 500);

            //处理从浏览器跳转指定界面
            handleAppLinkJump();
        } catch (Throwable e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("key_tab", viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
        LogzTagUtils.d("onSaveInstanceState %s ", outState);
    }

    @Override
    protected void onStop() {
        super.onStop();

        ModuleServiceUtil.UserService.module.onStopActivityDialog(this);
        ((Application) getApplicationContext()).unregisterActivityLifecycleCallbacks(CommonCobubUtils.BounceDirectResultManager.getInstance());
    }

    @Override
    public void onTabSelected(View view, int position) {
        checkClickFriendsTab(position, mTab);
        handleTabSelected(view, position);
        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_TAB_CLICK",
                "bottomTab", NavTabPageManager.INSTANCE.queryTabNameByPosition(position));

        mTab = position;
    }

    public void safeShowDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
            if (isDestroyed()) {
                return;
            }
            dialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTab(SwitchTabEvent switchTabEventEvent) {
        final int originalPosition = switchTabEventEvent.navPosition;
        if (originalPosition >= 0 && viewPager != null) {
            changedTabPosition(originalPosition);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTabViewTranslationY(MainTabOffsetEvent offsetEvent) {
        event = offsetEvent;
        LogzTagUtils.d("offsetTabTranslationY is %s", NavTabPageManager.INSTANCE.isInFindTab());
        if (mTabView == null || !NavTabPageManager.INSTANCE.isInFindTab()) return;
        int tabHeight = mTabView.getHeight();
        if (tabHeight == 0) {
            mTabView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int tabHeight = mTabView.getHeight();
                    mTabView.setTranslationY(tabHeight * offsetEvent.getOffset());
                    LogzTagUtils.d("TabTranslationOffset offset %s height %s", offsetEvent.getOffset(), tabHeight);
                    mTabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            Logz.tag("NavTabActivity").d("NavTabActivity TabTranslationOffset offset %s tabHeight %s", offsetEvent.getOffset(), tabHeight);
            mTabView.setTranslationY(tabHeight * offsetEvent.getOffset());
        }
    }

    public void showNewRecordTutorial(Rect rect, int corner) {
        mTutorialDelegate.showTutorial(rect, corner);
    }

    @Override
    public int spaceTitleType() {
        return 1;
    }

    //好友tab下根据事件切换底部导航是否拦截触摸
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTabStyle(MainTabTouchEnableEvent event) {
        boolean isFriendsTab = mTab == NavTabPageManager.INSTANCE.getTabIndex(NavTabType.FRIEND);

        if (mTabView != null && isFriendsTab) {
            mTabView.setInterceptEnable(!event.isEnable());
        }
    }

    /**
     * 收到新粉丝推送，刷新好友请求列表和红点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRongConversationChange(ZYUserBusinessPtlbuf.PushOwnNewFansMsg pushOwnNewFansMsgEvent) {
        RefreshContactHomeFriendRequestListEvent.send();

        LogzTagUtils.d("粉丝数量 %s", pushOwnNewFansMsgEvent.getCount());
        ViewModelProviders.of(this).get(ChatListMainViewModel.class).getChatHeadRedPoint().postValue(pushOwnNewFansMsgEvent.getCount());
        ViewModelProviders.of(this).get(UserRelationViewModel.class).handlePushAddFriend(pushOwnNewFansMsgEvent);
    }
}
