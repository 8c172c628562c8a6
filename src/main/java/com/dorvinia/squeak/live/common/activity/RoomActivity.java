/*
 * Hosts a party room: it asks the server to enter the room, then shows one of two room fragments
 * based on the result. handleEntryRoom shows a loading view, observes PartyEntryViewModel's enter
 * response and sends the request. A successful response stores the base and call info and posts
 * the room mode. It then calls wrapFragment, which reuses a floating mini-room fragment, builds an
 * owner view or builds a guest view. Back presses, web-view closes and the info getters all use
 * the stored roomFragment and partyBaseInfo, which stay null until a successful response.
 */
package com.dorvinia.squeak.live.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.appsflyer.AppsFlyerLib;
import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.listeners.PartyRoomCloseWebViewListener;
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.event.KillWebSocketEvent;
import com.dorvinia.squeak.common.base.fragments.BaseFragment;
import com.dorvinia.squeak.common.base.manager.friendlist.AddFriendManager;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.IBaseInfoProvider;
import com.dorvinia.squeak.live.common.base.RoomModeBean;
import com.dorvinia.squeak.live.common.models.PartyEntryViewModel;
import com.dorvinia.squeak.live.common.models.RoomModeViewModel;
import com.dorvinia.squeak.live.myroom.fragment.MyRoomFragment;
import com.dorvinia.squeak.live.myroom.manager.PartyBgMusicManager;
import com.dorvinia.squeak.live.party.components.IPartyLoadingComponent;
import com.dorvinia.squeak.live.party.components.PartyLoadingComponent;
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager;
import com.dorvinia.squeak.live.party.fragment.PartyRoomFragment;
import com.dorvinia.squeak.live.party.manager.PartySDKReportHelper;
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import org.greenrobot.eventbus.EventBus;

@RouteNode(path = "/partyPage")
public class RoomActivity extends BaseActivity implements PartyRoomCloseWebViewListener, IBaseInfoProvider {

    public static final String KEY_ADD_FRIEND = "KEY_ADD_FRIEND";

    public static final String KEY_IS_EXTRA_JUMP = "KEY_IS_EXTRA_JUMP";//是否为额外拉起群聊
    public static final String KEY_PARTY_SOURCE = "KEY_PARTY_SOURCE";//群聊来源

    /**
     * Id of the party whose fragment is shown. It stays 0 until wrapFragment sets it, and
     * onNewIntent compares against it.
     */
    public long mPartyId = 0;
    private long addFriendId = 0;
    /**
     * True when the room was opened with an add-friend id greater than 0. It is exposed through
     * isPartyInvite.
     */
    private boolean mIsPartyInvite;

    public ZYPartyModelPtlbuf.PartyBaseInfo partyBaseInfo;
    private ZYPartyModelPtlbuf.PartyCallChannelInfo myCallInfo;

    private PartyEntryViewModel partyEntryViewModel;

    /**
     * Whichever fragment wrapFragment placed. It is null until the first successful enter
     * response, which changes how back presses behave.
     */
    public BaseFragment roomFragment;
    private IPartyLoadingComponent.IView loadingComponent;

    public static boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object[] objArr = {savedInstanceState};
        LogzTagUtils.setTag("com/dorvinia/squeak/live/common/activity/RoomActivity");
        LogzTagUtils.d("PartyRoomActivity onCreate... %s", objArr);
        long partId;
        long userId;
        // On recreation, the ids come from the bundle written by onSaveInstanceState. The
        // add-friend exposure is sent only on a fresh launch, so it is not repeated.
        if (savedInstanceState != null) {
            partId = savedInstanceState.getLong("KEY_PARTY_ID");
            userId = savedInstanceState.getLong("KEY_USER_ID");
            addFriendId = savedInstanceState.getLong(KEY_ADD_FRIEND, 0);

            if (addFriendId > 0) {
                mIsPartyInvite = true;
            }

            // Drops any fragment the system restored. A new one is built only after the enter
            // request succeeds again, so stale room state is never shown.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
            if (fragment != null)
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        } else {
            Intent intent = getIntent();
            partId = intent.getLongExtra("KEY_PARTY_ID", 0);
            userId = intent.getLongExtra("KEY_USER_ID", 0);
            addFriendId = intent.getLongExtra(KEY_ADD_FRIEND, 0);

            if (addFriendId > 0) {
                mIsPartyInvite = true;
                //邀请上麦好友曝光
                AddFriendManager.INSTANCE.sendAddFriendScene(addFriendId, 2);
            }
        }

        setContentView(R.layout.activity_room);
        // Runs after setContentView because the loading component looks up R.id.flContent in the
        // inflated layout.
        handleEntryRoom(userId, partId);
        StatusBarUtil.setNavigationBarColor(this, Color.BLACK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PartyBgMusicManager.getInstance().resetAllMusicState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long newPartId = intent.getLongExtra("KEY_PARTY_ID", 0);
        // Reacts only to a different, nonzero party id; relaunching the current room is ignored.
        // The old fragment is removed first, and the room is re-entered with user id 0.
        if (mPartyId != newPartId && newPartId != 0) {
            //先清除现场
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
            if (fragment != null)
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            //重新发起请求
            handleEntryRoom(0, newPartId);
            //重置状态
            PartySDKReportHelper.getInstance().setEnable(true);
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/activity/RoomActivity");
            LogzTagUtils.d("PartyRoomActivity onNewIntent...");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogzTagUtils.setTag("com/dorvinia/squeak/live/common/activity/RoomActivity");
        LogzTagUtils.d("保持常亮");
        try {
            // Keeps the screen on while the room is in the foreground; onPause clears the same
            // flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ex) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/activity/RoomActivity");
            LogzTagUtils.d(ex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogzTagUtils.setTag("com/dorvinia/squeak/live/common/activity/RoomActivity");
        LogzTagUtils.d("关闭常亮");
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ex) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/activity/RoomActivity");
            LogzTagUtils.d(ex);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Saves the extras of the launching intent, not the fields of the activity, under the keys
        // onCreate reads back.
        Intent intent = getIntent();
        long partId = intent.getLongExtra("KEY_PARTY_ID", 0);
        long userId = intent.getLongExtra("KEY_USER_ID", 0);
        long newAddFriendId = intent.getLongExtra(KEY_ADD_FRIEND, 0);

        bundle.putLong("KEY_PARTY_ID", partId);
        bundle.putLong("KEY_USER_ID", userId);
        bundle.putLong(KEY_ADD_FRIEND, newAddFriendId);
        super.onSaveInstanceState(bundle);
    }

    private void handleEntryRoom(long userId, long partId) {
        // Reuses the same entry ViewModel across repeated entries, so onNewIntent requests go
        // through the instance already being observed.
        if (partyEntryViewModel == null)
            partyEntryViewModel = ViewModelProviders.of(this).get(PartyEntryViewModel.class);

        PartyInfoViewModel partyInfoViewModel = new ViewModelProvider(this).get(PartyInfoViewModel.class);
        // Marks this screen as a normal room for observers of PartyInfoViewModel.
        partyInfoViewModel.getRoomTypeLiveData().postValue("room");

        loadingComponent = new PartyLoadingComponent(findViewById(R.id.flContent));
        // Refresh from the error view resends the same request with the ids captured for this
        // entry.
        loadingComponent.setLoadingComponentListener(new PartyLoadingComponent.OnLoadingComponentListener() {
            @Override
            public void onClickRefresh() {
                loadingComponent.showLoadingView();
                partyEntryViewModel.requestRequestEnterParty(userId, partId);
            }
        });
        partyEntryViewModel.getPartyBaseInfoData().observe(this, new Observer<ZYPartyBusinessPtlbuf.ResponseEnterParty>() {
            @Override
            public void onChanged(ZYPartyBusinessPtlbuf.ResponseEnterParty response) {
                // A null response means the request failed, so the retry view is shown and the
                // activity stays open.
                if (response != null) {
                    if (response.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(response.getPrompt());
                    }
                    // Rcode 0 is success. The mode is posted before wrapFragment so the new
                    // fragment's ViewModel observers get it. The loading view is hidden only after
                    // the fragment is placed.
                    if (response.getRcode() == 0) {
                        partyBaseInfo = response.getPartyBaseInfo();
                        myCallInfo = response.getMyCallInfo();
                        RoomModeViewModel roomModeViewModel =  ViewModelProviders.of(RoomActivity.this).get(RoomModeViewModel.class);
                        RoomModeBean gameModeBean = new RoomModeBean(response.getSubPartyRoomMode(), response.getPartyModeContent(),false);
                        gameModeBean.setTimestamp(response.getGameModeTimestamp());
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/common/activity/RoomActivity$2");
                        LogzTagUtils.d("普通房间切换模式,派对基本信息发送模式 " + gameModeBean);
                        roomModeViewModel.getPartyModeUpdateLiveData().postValue(gameModeBean);
                        wrapFragment(getIntent());
                        loadingComponent.hideLoadingView();
                    } else if (response.getRcode() == 5) {
                        boolean isExtraJump = getIntent().getBooleanExtra(KEY_IS_EXTRA_JUMP, false);
                        String actionString = getIntent().getStringExtra("KEY_PARTY_ACTION_STRING");
                        String source = getIntent().getStringExtra(RoomActivity.KEY_PARTY_SOURCE);
                        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_EXPOSURE", "partyId", mPartyId, "isExJump", isExtraJump ? 1 : 2,
                                "content", TextUtils.isEmpty(actionString) ? "" : actionString, "status", "unlock",
                                "liveType", "ordinary",
                                "source", source,
                                "isFull", 1);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    loadingComponent.showNetError();
                }
            }
        });
        loadingComponent.showLoadingView();
        partyEntryViewModel.requestRequestEnterParty(userId, partId);

        // The stored count plus one is passed on, so this entry is counted before trackEvent saves
        // it back.
        int times = SharedPreferencesCommonUtils.getEnterMatchRoomTimes();

        trackEvent(times + 1);

        PartySDKReportHelper.getInstance().setEnable(true);
    }

    private void trackEvent(int times) {
        // Fires only on entries 20, 40, 60 and 80. For example, a stored count of 39 gives times
        // 40, which sends "af_achievement_unlocked_40" to both analytics services. Entry 100 sends
        // nothing.
        if (times <= 80 && times % 20 == 0) {
            String eventName = "af_achievement_unlocked_" + times;
            ZYUmsAgentUtil.onEvent(eventName, true);
            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), eventName, null);
        }

        // The new count is stored on every entry, whether or not an event fired.
        SharedPreferencesCommonUtils.setEnterMatchRoomTimes(times);
    }
    private void wrapFragment(Intent intent) {
        if (intent != null && partyBaseInfo != null) {
            long partId = partyBaseInfo.getPartyId();
            //如果有悬浮房间，处理是否需要还原
            if (PartyMiniFloatManager.getInstance().isMiniPartyActive() && PartyMiniFloatManager.getInstance().getFragment() != null) {
                PartyRoomFragment partyRoomFragment = PartyMiniFloatManager.getInstance().getFragment();
                if (partyRoomFragment != null) {
                    if (loadingComponent == null) {
                        // The loading component is created here if it does not exist, so
                        // hideLoadingView cannot fail.
                        loadingComponent = new PartyLoadingComponent(findViewById(R.id.flContent));
                    }
                    roomFragment = partyRoomFragment;
                    loadingComponent.hideLoadingView();
                    ((PartyRoomFragment)roomFragment).setEnable(true);
                    PartyMiniFloatManager.getInstance().closeFlowView();
                    mPartyId = partId;
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, partyRoomFragment).commitAllowingStateLoss();
                }
                return;
            }
            // The owner of the room gets MyRoomFragment with the push address from the intent.
            // Everyone else gets PartyRoomFragment with the entry options from the intent.
            if (partyBaseInfo.getPartyOwner() != null && ZySessionDbHelper.getSession().getSessionUid() == partyBaseInfo.getPartyOwner().getUserId()) {
                String pushUrl = intent.getStringExtra("KEY_PUSH_URL");
                long userId = intent.getLongExtra("KEY_USER_ID", 0);
                roomFragment = MyRoomFragment.Companion.newInstance(partId, userId, pushUrl);
            } else {
                boolean isExtraJump = intent.getBooleanExtra(KEY_IS_EXTRA_JUMP, false);
                String source = intent.getStringExtra(RoomActivity.KEY_PARTY_SOURCE);
                String actionString = intent.getStringExtra("KEY_PARTY_ACTION_STRING");
                boolean isAutoRequestSeat = intent.getBooleanExtra("KEY_IS_AUTO_REQUEST_SEAT", false);
                boolean waitSeat = intent.getBooleanExtra("KEY_WAIT_SEAT", false);
                roomFragment = PartyRoomFragment.Companion.newInstance(partId, isExtraJump,source,actionString,waitSeat,isAutoRequestSeat);
            }
            mPartyId = partId;
            // Commit allowing state loss, because the response can arrive after the activity's
            // state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, roomFragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void finish() {
        // Before closing, the game state is set to 1000 and a KillWebSocketEvent is posted. These
        // run for every finish, including the failure paths in handleEntryRoom.
        PartyInfoViewModel partyInfoViewModel = new ViewModelProvider(this).get(PartyInfoViewModel.class);
        partyInfoViewModel.onGameStateChanged(1000);
        EventBus.getDefault().post(new KillWebSocketEvent());
        super.finish();
    }

    @Override
    public void finishActivity() {
        finish();
        // Slide animation used when a web view closes the room.
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // With a room fragment shown, back is handed to that fragment's close flow and does not
        // finish the activity. The default back action runs only while no room has loaded.
        if (roomFragment != null) {
            if (roomFragment instanceof PartyRoomFragment) {
                ((PartyRoomFragment) roomFragment).onCloseParty();
            } else if (roomFragment instanceof MyRoomFragment){
                ((MyRoomFragment) roomFragment).onCloseParty();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public ZYPartyModelPtlbuf.PartyBaseInfo getBaseInfo() {
        return partyBaseInfo;
    }

    @Override
    public ZYPartyModelPtlbuf.PartyCallChannelInfo getMyCallInfo() {
        return myCallInfo;
    }

    @Override
    public boolean isPartyInvite() {
        return mIsPartyInvite;
    }

    @Override
    public void closeWebView() {
        if (roomFragment != null) {
            if (roomFragment instanceof PartyRoomFragment) {
                ((PartyRoomFragment) roomFragment).closeWebView();
            } else if (roomFragment instanceof MyRoomFragment) {
                ((MyRoomFragment) roomFragment).closeWebView();
            }
        }
    }

    @Override
    public void closeTurnTableGameWebView() {
        if (roomFragment != null) {
            if (roomFragment instanceof PartyRoomFragment) {
                ((PartyRoomFragment) roomFragment).closeTurnTableGameWebView();
            } else if (roomFragment instanceof MyRoomFragment) {
                ((MyRoomFragment) roomFragment).closeTurnTableGameWebView();
            }
        }
    }
}
