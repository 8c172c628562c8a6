/*
 * Implements the live module's router service, which other modules call to ask about the user's
 * live-room state and to trigger live-room actions. Most state queries read the top activity or
 * the activity stack from ActivityTaskManager, then look at fields or fragment state of
 * RoomActivity or MeetRoomActivity. Minimized-window state comes from MeetMiniFloatManager and
 * PartyMiniFloatManager instead. Room actions such as share, game state, mic and seat changes
 * first pass isPartyRoomContext, then post values to activity-scoped view models that the room
 * screens observe. Network work is handed to the PartySceneWrapper objects and returned as
 * SceneHelper or Deferred handles.
 */
package com.dorvinia.squeak.live.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.ScreenUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.GameModePageInfo;
import com.dorvinia.squeak.common.base.bean.PartySeatStatusBean;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.provider.live.ILiveModuleService;
import com.dorvinia.squeak.common.base.router.provider.live.LiveGameInfo;
import com.dorvinia.squeak.common.base.share.entity.SharePartyBean;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.squeak.live.common.activity.RoomActivity;
import com.dorvinia.squeak.live.common.base.RoomModeBean;
import com.dorvinia.squeak.live.common.base.utils.DisplayUtil;
import com.dorvinia.squeak.live.common.base.utils.SharedPreferencesLiveUtils;
import com.dorvinia.squeak.live.common.cdn.LiveHttpDnsManager;
import com.dorvinia.squeak.live.common.manager.PartyFeedbackInfoManager;
import com.dorvinia.squeak.live.common.models.GameLocationViewModel;
import com.dorvinia.squeak.live.common.models.RoomModeViewModel;
import com.dorvinia.squeak.live.findhome.views.fragment.FindHomeFragment;
import com.dorvinia.squeak.live.gift.manager.GiftManager;
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager;
import com.dorvinia.squeak.live.liveplayer.agora.LiveConnectManager;
import com.dorvinia.squeak.live.match.view.activity.MatchActivity;
import com.dorvinia.squeak.live.match.view.fragment.MatchFragment;
import com.dorvinia.squeak.live.meet.activity.MeetRoomActivity;
import com.dorvinia.squeak.live.meet.block.game.MeetGameLeaveShareReportHelper;
import com.dorvinia.squeak.live.meet.fragment.MeetRoomFragment;
import com.dorvinia.squeak.live.meet.mini.MeetMiniFloatManager;
import com.dorvinia.squeak.live.myroom.manager.PartyBgMusicManager;
import com.dorvinia.squeak.live.myroom.viewmodel.MyLiveStatusViewModel;
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager;
import com.dorvinia.squeak.live.party.fragment.MeetFragment;
import com.dorvinia.squeak.live.party.manager.MeetPairingManager;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT;
import com.dorvinia.squeak.live.party.models.bean.YouthModeUrl;
import com.dorvinia.squeak.live.party2.userInfo.view.UserInfoBlockVieModel;
import com.dorvinia.squeak.live.partylist.view.PartyListFragment;
import com.dorvinia.squeak.live.randomconnect.view.activity.RandomConnectActivity;
import com.dorvinia.squeak.live.roomlist.manager.RoomCardPreviewManager;
import com.dorvinia.squeak.live.test.TestLiveActivity;
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel;
import com.dorvinia.squeak.live.vociecall.flow.FloatWindowManager;
import com.dorvinia.squeak.live.vociecall.manager.VoiceCallManager;
import com.dorvinia.squeak.pair.base.views.fragments.PicksFragment;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import java.util.List;
import java.util.Map;

import kotlinx.coroutines.Deferred;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * The class has no fields, so its answers depend only on singletons, static flags and the activity
 * stack at the moment of the call.
 */
public class LiveModuleServiceImp implements ILiveModuleService {

    @Override
    public boolean isMeetMiniActive() {
        // This reports the meet-pairing flag, not a minimized window, and gives the same answer as
        // isParingMeetRoom.
        return MeetPairingManager.getInstance().isPairing();
    }

    @Override
    public boolean isInMyRoom() {
        // Ownership is checked in order: the minimized party first, then the top activity; any
        // exception thrown on the way, such as from a missing owner or fragment, is swallowed and
        // the method falls through to false.
        try {
            if (isMiniPartyActive()) {
                return MeetMiniFloatManager.isRoomOwner;//小窗状态返回；
            }
            Activity baseActivity = ActivityTaskManager.getInstance().getTopActivity();
            // The old-flow room is only trusted once partyBaseInfo is loaded; ownership means the
            // party owner's user id equals the logged-in session uid.
            if (baseActivity instanceof RoomActivity && ((RoomActivity) baseActivity).partyBaseInfo != null) {//旧流程
                return ((RoomActivity) baseActivity).partyBaseInfo.getPartyOwner().getUserId() == ZySessionDbHelper.getSession().getSessionUid();
            } else if (baseActivity instanceof MeetRoomActivity) {
                // For a meet room the fragment decides ownership through isRoomer.
                return ((MeetRoomActivity) baseActivity).mMeetRoomFragment.isRoomer();
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public boolean isAudienceMode() {
        String tag = "判断是否听众: ";
        // A visible MeetRoomActivity takes priority over the minimized meet room; if the top
        // activity is a meet room whose fragment is not attached, the result is false and the
        // minimized state is not consulted.
        Activity baseActivity = ActivityTaskManager.getInstance().getTopActivity();
        if ((baseActivity instanceof MeetRoomActivity)) {
            MeetRoomActivity meetRoomActivity = (MeetRoomActivity) baseActivity;
            MeetRoomFragment fragment = meetRoomActivity.mMeetRoomFragment;
            // isAdded keeps the check away from a fragment that is no longer attached to the
            // activity.
            if (fragment != null && fragment.isAdded()) {
                LogzTagUtils.d(tag + "mMeetRoomFragment.getAudienceMode()" + fragment.getAudienceMode());
                return fragment.getAudienceMode();
            }
        } else if (MeetMiniFloatManager.getInstance().isMiniPartyActive()) {
            // When minimized, the audience flag is read from the fragment held by
            // MeetMiniFloatManager; with no held fragment the user is treated as not an audience
            // member.
            MeetRoomFragment fragment = MeetMiniFloatManager.getInstance().getFragment();
            if (fragment == null) {
                return false;
            }
            LogzTagUtils.d(tag + "最小化 fragment.getAudienceMode():" + fragment.getAudienceMode());
            return fragment.getAudienceMode();
        } else {
            LogzTagUtils.d(tag + "非最小化，非听众");
        }
        return false;
    }

    @Override
    public boolean isInRoomCardListView() {
        // True while the room-card list screen is resumed, as tracked by RoomCardPreviewManager's
        // companion.
        return RoomCardPreviewManager.Companion.isResumed();
    }

    @Override
    public long getPreviewingRoomCardPartyId() {
        // Party id of the room card currently previewed in that list.
        return RoomCardPreviewManager.Companion.getPreviewingPartyId();
    }

    @Override
    public long getSpacePartyId() {
        return GroupSpaceInfoManager.getPartyId();
    }

    @Override
    public boolean isInPartyRoom() {
        // A room counts as entered if either room activity's static isActive flag is set or one of
        // them is still anywhere in the stack, so a room covered by other screens still counts.
        BaseActivity activity = isRoomInActivityStack();
        return RoomActivity.isActive || MeetRoomActivity.isActive || activity != null;
    }

    @Override
    public boolean isLiveInActivityStack() {
        // Each lookup treats a null or empty list as absent and returns true on the first activity
        // type found.
        List<Activity> partyRoomActivityList = ActivityTaskManager.getInstance().getActivity(RoomActivity.class);
        if (partyRoomActivityList != null && !partyRoomActivityList.isEmpty()) {
            return true;
        }
        List<Activity> roomActivities = ActivityTaskManager.getInstance().getActivity(RoomActivity.class);
        if (roomActivities != null && !roomActivities.isEmpty()) {
            return true;
        }
        List<Activity> meetRoomList = ActivityTaskManager.getInstance().getActivity(MeetRoomActivity.class);
        if (meetRoomList != null && !meetRoomList.isEmpty()) {
            return true;
        }
        List<Activity> randomConnectList = ActivityTaskManager.getInstance().getActivity(RandomConnectActivity.class);
        // Random-connect screens also count as being in live, so the last check decides the
        // result.
        return randomConnectList != null && !randomConnectList.isEmpty();
    }

    @Override
    public boolean isMatchInActivityStack() {
        List<Activity> matchActivityList = ActivityTaskManager.getInstance().getActivity(MatchActivity.class);
        // True only while at least one MatchActivity is in the activity stack.
        return matchActivityList != null && !matchActivityList.isEmpty();
    }

    @Override
    public boolean is1V1Calling() {
        // The 1v1 call and matching states are both kept in MatchFragment's companion, so they can
        // be read without a fragment instance.
        return MatchFragment.Companion.is1V1ing();
    }

    @Override
    public boolean is1V1Matching() {
        return MatchFragment.Companion.isMatching();
    }

    @Override
    public Fragment getFindHomeFragment() {
        // The fragment getters return only the Fragment type, so callers depend on this interface
        // rather than on the live module's fragment classes.
        return FindHomeFragment.newInstance();
    }

    @Override
    public Fragment getPartyListFragment() {
        return PartyListFragment.Companion.newInstance();
    }

    @Override
    public Fragment getMatchFragment() {
        return MatchFragment.Companion.newInstance();
    }

    @Override
    public Fragment getMeetFragment() {
        return MeetFragment.newInstance();
    }

    @Override
    public Intent getTestActivityIntent(Context context) {
        return TestLiveActivity.intentFor(context);
    }

    @Override
    public Fragment getPicksFragment() {
        return PicksFragment.newInstance();
    }

    @Override
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseQueryUserInPartyByUsers> sendITRequestGetCurrentPartyByUsersScene(List<Long> list, int source) {
        // Queries which parties the listed users are in; the caller subscribes through the
        // returned SceneHelper.
        return PartySceneWrapper.getInstance().sendITRequestQueryUserInPartyByUsers(list);
    }

    @Override
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetMyPartys> sendMyPartyScene() {
        // Requests the current user's own parties.
        return PartySceneWrapper.getInstance().sendITRequestMyParty();
    }

    @Override
    public void sendAnimEffectPaksScene() {
        GiftManager.getInstance().sendAnimEffectPaksScene();
    }

    @Override
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser> requestSharePartyToZYUser(long toUserId, long fromUserId, int channelType) {
        // Sends a request to share a party from fromUserId to toUserId over the given channel
        // type.
        return PartySceneWrapper.getInstance().requestSharePartyToZYUser(toUserId, fromUserId, channelType);
    }

    @Override
    public void getMyLiveStatus(BaseActivity activity) {
        // The view model is scoped to the activity, so hasExposed is remembered for as long as
        // that activity's view model lives.
        MyLiveStatusViewModel myLiveStatusViewModel = ViewModelProviders.of(activity).get(MyLiveStatusViewModel.class);
        if (myLiveStatusViewModel.getHasExposed()) {
            LogzTagUtils.d("之前已经显示过开播状态了，现在不再显示");
            return;
        }
        // Dropping earlier observers first keeps repeated calls from stacking several handlers on
        // the same LiveData, each of which would open the room or show the dialog again.
        myLiveStatusViewModel.getMyRoomStatusLiveData().removeObservers(activity);
        myLiveStatusViewModel.getMyRoomStatusLiveData().observe(activity, partys -> {
            if (partys == null) {
                return;
            }

            // The user counts as already broadcasting only if party info exists, its push stream
            // has a non-empty URL and the party id is non-zero.
            if (partys.getPartyInfo() != null && partys.getPartyInfo().getPushStream() != null && !TextUtils.isEmpty(partys.getPartyInfo().getPushStream().getUrl()) && partys.getPartyInfo().getPartyId() != 0L) {
                if (ConfigCenter.Companion.isSupportPCOnlineCheck()) {
                    // With the PC online check enabled, the user chooses: the confirm action opens
                    // the broadcast room with the party id, session uid and stream URL, and the
                    // cancel action only shows a hint toast.
                    activity.showPosiNaviDialog("你正在开播哦，是否进入开播界面？", "",
                            "稍后进入", "进入",
                            () -> NavActivityUtils.startMyRoomActivity(activity, partys.getPartyInfo().getPartyId(), ZySessionDbHelper.getSession().getSessionUid(), partys.getPartyInfo().getPushStream().getUrl()),
                            () -> {

                                ShowUtils.toast("稍候可点击创建派对进入开播界面");
                            }, false);
                } else {
                    // Without that check the broadcast room opens at once, and the early return
                    // skips setHasExposed, so a later call checks the status again.
                    NavActivityUtils.startMyRoomActivity(activity, partys.getPartyInfo().getPartyId(), ZySessionDbHelper.getSession().getSessionUid(), partys.getPartyInfo().getPushStream().getUrl());
                    return;
                }
            }
            // Reached when there is no live party or after the dialog is shown, so the prompt
            // appears at most once per view model.
            myLiveStatusViewModel.setHasExposed(true);
        });
        // The fetch is started only after the observer is attached, so its result reaches the
        // handler above.
        myLiveStatusViewModel.getMyLiveStatus();
    }

    @Override
    public Deferred<ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList.Builder> sendRequestQueryUserJoinGroupList(long userId, String cacheKey) {
        // Returns a coroutine Deferred for the user's joined-group list; cacheKey is passed
        // through to the request.
        return PartySceneWrapperKT.INSTANCE.sendRequestQueryUserJoinGroupList(userId, cacheKey);
    }

    @Override
    public void shareParty(BaseActivity context, SharePartyBean sharePartyBean) {
        // Outside a room or meet room activity the share is dropped silently.
        if (isPartyRoomContext(context)) {
            String source = "";
            RoomModeBean modeBean = new ViewModelProvider(context).get(RoomModeViewModel.class).getPartyModeUpdateLiveData().getValue();
            // When no room mode has been published yet, the report uses ROOM_MODE_NORMAL.
            int mode = modeBean == null ? RoomModeBean.Companion.getROOM_MODE_NORMAL() : modeBean.getSubPartyRoomMode();
            int position = sharePartyBean.getPosition();
            // Positions 1 to 4 map to the labels button, seat, guide and gameSeat; any other value
            // is reported with an empty source. For example, position 2 with no mode yet reports
            // source "seat" and the normal mode.
            switch (position) {
                case 1:
                    source = "button";
                    break;
                case 2:
                    source = "seat";
                    break;
                case 3:
                    source = "guide";
                    break;
                case 4:
                    source = "gameSeat";
                    break;
                default:
                    break;
            }

            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_ROOM_SHARE_CLICK", "source", source, "mode", String.valueOf(mode));
            // The share itself is carried out by whatever room UI observes this LiveData;
            // postValue allows the call from any thread.
            ViewModelProviders.of(context).get(PartyInfoViewModel.class).getGetSharePartyLiveData().postValue(sharePartyBean);
        }
    }

    @Override
    public long getMiniPartyId() {
        // Party id held by the minimized party window.
        return PartyMiniFloatManager.getInstance().getPartyId();
    }

    @Override
    public long getCurrentPartyId() {
        // Fallback order: minimized meet room, minimized party, then the top activity's mPartyId;
        // a value of zero or below means "not found here". For example, ids 0 and 0 from the two
        // mini managers with a top MeetRoomActivity whose mPartyId is 123 give 123. If nothing
        // matches, the non-positive value from getMiniPartyId is returned.
        long partyId = getMeetRoomMiniPartyId();
        if (partyId <= 0L) {
            partyId = getMiniPartyId();
            if (partyId <= 0L) {
                Activity activity = ActivityTaskManager.getInstance().getTopActivity();
                if (activity instanceof MeetRoomActivity) {
                    partyId = ((MeetRoomActivity) activity).mPartyId;
                }
                if (activity instanceof RoomActivity) {
                    partyId = ((RoomActivity) activity).mPartyId;
                }
            }
        }
        return partyId;
    }

    @Override
    public void backToPartyRoom() {
        // These four calls hand minimized-party control to PartyMiniFloatManager: return to the
        // room, close it, close only its floating view, and ask whether the user is on a seat.
        PartyMiniFloatManager.getInstance().backToRoom();
    }

    @Override
    public void closeMiniParty() {
        PartyMiniFloatManager.getInstance().close();
    }

    @Override
    public void closeMiniPartyFlowView() {
        PartyMiniFloatManager.getInstance().closeFlowView();
    }

    @Override
    public boolean isMiniOnSeat() {
        return PartyMiniFloatManager.getInstance().isOnSeat();
    }

    @Override
    public void quitGame(BaseActivity activity) {
        if (isPartyRoomContext(activity)) {
            // Posting true to the game-over LiveData lets the room screen end the game.
            ViewModelProviders.of(activity).get(PartyInfoViewModel.class).getGameOverListLiveData().postValue(true);
        }
    }

    @Override
    public void onGameStateChanged(BaseActivity activity, @Nullable String gameData, int state, boolean hasPlayed) {
        if (isPartyRoomContext(activity)) {
            // One provider serves both lookups, so both read the view models scoped to this
            // activity.
            ViewModelProvider provider = new ViewModelProvider(activity);
            RoomModeBean modeBean = provider.get(RoomModeViewModel.class).getPartyModeUpdateLiveData().getValue();
            // After a positive exit, state 1 reports are dropped so the room does not react to a
            // game it is leaving.
            if (provider.get(RoomModeViewModel.class).isPositiveExit() && state == 1) {
                return;
            }
            // When no room mode has been published, -1 is passed as the game id.
            long gameId = modeBean != null ? modeBean.getGameId() : -1L;
            provider.get(PartyInfoViewModel.class).onGameStateChanged(state, gameId, gameData);
            if (hasPlayed) {
                // Marks that a game was played, for MeetGameLeaveShareReportHelper's leave-share
                // report.
                MeetGameLeaveShareReportHelper.INSTANCE.setPlayGamePlayFlag();
            }
        }
    }

    @Override
    public boolean isMiniPartyActive() {
        LogzTagUtils.d("isPartyTaskActive isMiniPartyActive:" + PartyMiniFloatManager.getInstance().isMiniPartyActive());
        // Delegates to PartyMiniFloatManager; the value is logged before it is returned.
        return PartyMiniFloatManager.getInstance().isMiniPartyActive();
    }

    @Override
    public boolean isPartyTaskActive() {
        LogzTagUtils.d("isPartyTaskActive PartyRoomActivity.isActive:" + RoomActivity.isActive);
        // Only the old-flow RoomActivity's static flag is read here; meet rooms are not included.
        return RoomActivity.isActive;
    }

    @Override
    public BaseActivity isRoomInActivityStack() {
        try {
            // Returns the first RoomActivity in the stack, otherwise the first MeetRoomActivity,
            // otherwise null; a failed cast or lookup is printed and also gives null.
            List<Activity> roomActivities = ActivityTaskManager.getInstance().getActivity(RoomActivity.class);
            if (roomActivities != null && !roomActivities.isEmpty()) {
                return (BaseActivity) roomActivities.get(0);
            }
            List<Activity> meetRooms = ActivityTaskManager.getInstance().getActivity(MeetRoomActivity.class);
            if (meetRooms != null && !meetRooms.isEmpty()) {
                return (BaseActivity) meetRooms.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void leaveChannel() {
        // Leaves the current voice channel through LiveConnectManager.
        LiveConnectManager.INSTANCE.leaveChannel();
    }

    @Override
    public void loadBgMusic() {
        // Loads the party background music list through PartyBgMusicManager.
        PartyBgMusicManager.getInstance().loadBgMusics(null, true);
    }

    @Override
    public boolean isMeetRoom() {
        // Only the top activity counts; a meet room below other screens gives false.
        return ActivityTaskManager.getInstance().getTopActivity() instanceof MeetRoomActivity;
    }

    @Override
    public void onMic(BaseActivity context) {
        LogzTagUtils.d("上下麦");
        if (isPartyRoomContext(context)) {
            // Posts a mic toggle request; the room decides whether this takes the user on or off
            // the mic.
            ViewModelProviders.of(context).get(PartyInfoViewModel.class).getGetPartyOnMicLiveData().postValue(true);
        }
    }


    @Override
    public void onPartySeatStatusChange(BaseActivity context, Map<Long, PartySeatStatusBean> mSeatMap) {
        if (isPartyRoomContext(context)) {
            LogzTagUtils.d("onPartySeatStatusChange %s", mSeatMap);
            // The whole seat-status map, keyed by Long, is posted for the room to redraw seats.
            ViewModelProviders.of(context).get(PartyInfoViewModel.class).getGetPartySeatStatusLiveData().postValue(mSeatMap);
        }
    }

    @Override
    public void handleYouteMode(Context context, int result) {
        // Result 0 shows a network error toast, 1 opens the close-mode web page, 2 opens the
        // open-mode page, and any other value does nothing.
        if (result == 0) {
            ShowUtils.toast("网络错误，请返回重试");
        } else if (result == 1) {
            // Both web-page branches share the double-click guard with id -1 and a 500 ms window,
            // so two quick taps start only one page.
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                return;
            }
            // Checking the network before starting the activity gives the user a no-network hint
            // instead of a web page that cannot load.
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.live.R.string.common_no_net_hint));
                return;
            }
            context.startActivity(WebViewActivity.intentFor(context, YouthModeUrl.getCloseModeUrl(), null, false, true));
            // The click is reported only after the page is started, with actionType close or open.
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_YOUTHMODE_ENTRANCE_CLICK", "actionType", "close");
        } else if (result == 2) {
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                return;
            }
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.live.R.string.common_no_net_hint));
                return;
            }
            context.startActivity(WebViewActivity.intentFor(context, YouthModeUrl.getOpenModeUrl(), null, false, true));
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_YOUTHMODE_ENTRANCE_CLICK", "actionType", "open");
        }
    }

    @Override
    public void requestLiveHttpDns() {
        // Starts the live HTTP DNS request through LiveHttpDnsManager.
        LiveHttpDnsManager.getInstance().requestLiveHttpDns();
    }

    @Override
    public long getPartyId() {
        try {
            // RoomActivity is checked before MeetRoomActivity; the cast to FragmentActivity is
            // needed by ViewModelProviders, and get returns the activity's PartyInfoViewModel,
            // creating one if none exists yet.
            List<Activity> roomActivities = ActivityTaskManager.getInstance().getActivity(RoomActivity.class);
            if (roomActivities != null && !roomActivities.isEmpty()) {
                PartyInfoViewModel vm = ViewModelProviders.of((FragmentActivity) roomActivities.get(0)).get(PartyInfoViewModel.class);
                return vm.getPartyId();
            }
            List<Activity> meetRooms = ActivityTaskManager.getInstance().getActivity(MeetRoomActivity.class);
            if (meetRooms != null && !meetRooms.isEmpty()) {
                PartyInfoViewModel vm = ViewModelProviders.of((FragmentActivity) meetRooms.get(0)).get(PartyInfoViewModel.class);
                return vm.getPartyId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero means no room activity was found or the lookup threw.
        return 0;
    }

    @Override
    public String getPartyInfo(BaseActivity activity) {
        // Builds a JSON string in which ids are written as strings while isInParty is a boolean.
        JSONObject jsonObject = new JSONObject();
        try {
            if (activity instanceof RoomActivity || activity instanceof MeetRoomActivity) {
                PartyInfoViewModel vm = ViewModelProviders.of(activity).get(PartyInfoViewModel.class);
                long ownerId = vm.getOwnerId();
                long partyId = vm.getPartyId();
                jsonObject.put("ownerId", String.valueOf(ownerId));
                jsonObject.put("partyId", String.valueOf(partyId));
                // isInParty needs both ids to be positive; for example, partyId 0 with ownerId 5
                // gives false.
                jsonObject.put("isInParty", partyId > 0 && ownerId > 0);
                jsonObject.put("band", vm.getBand());
            } else {
                LogzTagUtils.d("不在房间");
                // Outside a room the same four keys are still written, with zeroed ids and an
                // empty band, so readers always find them.
                jsonObject.put("ownerId", "0");
                jsonObject.put("partyId", "0");
                jsonObject.put("isInParty", false);
                jsonObject.put("band", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If put throws, the fields written so far are still returned.
        String result = jsonObject.toString();
        LogzTagUtils.d("PartyInfo %s", result);
        return result;
    }

    @Override
    public long getMeetRoomMiniPartyId() {
        // Party id held by the minimized meet room window.
        return MeetMiniFloatManager.getInstance().getPartyId();
    }

    @Override
    public long getCurrentGameId() {
        // The game id, game info, game mode and screen-share mode are read only from a
        // MeetRoomActivity on top; otherwise they default to 0, null, false and false.
        Activity activity = ActivityTaskManager.getInstance().getTopActivity();
        if (activity instanceof MeetRoomActivity) {
            return ((MeetRoomActivity) activity).mMeetRoomFragment.getCurrentGameId();
        }
        return 0L;
    }

    @Override
    public LiveGameInfo getLiveGameInfo() {
        Activity activity = ActivityTaskManager.getInstance().getTopActivity();
        if (activity instanceof MeetRoomActivity) {
            return ((MeetRoomActivity) activity).mMeetRoomFragment.getLiveGameInfo();
        }
        return null;
    }

    @Override
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetTeenSetting> sendGetTeenSettingScene() {
        return PartySceneWrapper.getInstance().sendITRequestGetTeenSetting();
    }

    @Override
    public void setMiniRefreshRoomList(boolean isRefresh) {
        // The flag is inverted: passing true clears dontRefreshOnMiniResume, so the room list
        // refreshes when the mini view resumes.
        RoomCardPreviewManager.Companion.setDontRefreshOnMiniResume(!isRefresh);
    }

    @Override
    public boolean isGameMode() {
        Activity activity = ActivityTaskManager.getInstance().getTopActivity();
        if (activity instanceof MeetRoomActivity) {
            return ((MeetRoomActivity) activity).mMeetRoomFragment.gameMode();
        }
        return false;
    }

    @Override
    public boolean isScreenShareMode() {
        Activity activity = ActivityTaskManager.getInstance().getTopActivity();
        if (activity instanceof MeetRoomActivity) {
            return ((MeetRoomActivity) activity).mMeetRoomFragment.screenShareMode();
        }
        return false;
    }

    @Override
    public boolean isPartyRoomContext(@Nullable BaseActivity activity) {
        // A null activity gives false, because instanceof is false for null, which makes this a
        // guard for the room actions above.
        return activity instanceof RoomActivity || activity instanceof MeetRoomActivity;
    }

    @Override
    public void closeWechatWebpage(BaseActivity activity) {
        PartyInfoViewModel vm = ViewModelProviders.of(activity).get(PartyInfoViewModel.class);
    }

    @Override
    public GameModePageInfo getGameModePageInfo(@Nullable BaseActivity activity) {
        if (activity instanceof MeetRoomActivity) {
            GameModePageInfo info = new GameModePageInfo();
            // Full height in pixels is the screen height plus the status bar height, so the later
            // dp conversion covers the whole display.
            int screenHeight = ScreenUtils.getScreenHeight(activity) + StatusBarUtil.getStatusBarHeight(activity);
            GameLocationViewModel vm = ViewModelProviders.of(activity).get(GameLocationViewModel.class);
            // The location value must hold at least two entries, top then bottom; otherwise an
            // info object with no heights set is returned.
            if (vm.getLocation().getValue() != null && vm.getLocation().getValue().length >= 2) {
                int top = vm.getLocation().getValue()[0];
                int bottom = vm.getLocation().getValue()[1];
                // Top and bottom are subtracted from a dp value, so they are taken as dp. For
                // example, 2400 px at a density of 3 gives 800 dp, and top 120 with bottom 200
                // leaves a middle of 480 dp.
                int midDpHeight = DisplayUtil.px2dip(activity, screenHeight) - top - bottom;
                info.setTopPartHeight(top);
                info.setMiddlePartHeight(midDpHeight);
                info.setBottomPartHeight(bottom);
            }
            return info;
        }
        // Outside a meet room no page layout is given and null is returned.
        return null;
    }

    @Override
    public void resumePartyTask(Context context) {
        LogzTagUtils.d("resumePartyTask");
        if (context != null) {
            // Starts RoomActivity with no extras; the context must be a BaseActivity for the cast
            // that follows, and overridePendingTransition(0, 0) removes the transition animation.
            context.startActivity(new Intent(context, RoomActivity.class));
            ((BaseActivity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void showUserInfo(@Nullable BaseActivity activity, long userId) {
        UserInfoBlockVieModel userInfoBlockVieModel = ViewModelProviders.of(activity).get(UserInfoBlockVieModel.class);
        // The user is shown only when both the response and its user are non-null; posting to the
        // LiveData hands display to the room UI.
        userInfoBlockVieModel.requestUserInfo(userId, (responseUserInfo) -> {
            if (responseUserInfo != null && responseUserInfo.getUser() != null) {
                userInfoBlockVieModel.getShowUserInfoLiveData().postValue(responseUserInfo.getUser());
            }
            return null;
        });
    }

    @Override
    public void setDebugVoiceSDK(int voiceType) {

    }

    @Override
    public String getPartyUserInfo(@Nullable BaseActivity activity, long userId) {
        try {
            // User info is returned only in a room or meet room whose view model party id equals
            // the given userId and is non-zero; in every other case, and on an exception, the
            // result is an empty string.
            if (activity instanceof RoomActivity || activity instanceof MeetRoomActivity) {
                UserInfoBlockVieModel userInfoBlockVieModel = ViewModelProviders.of(activity).get(UserInfoBlockVieModel.class);
                LogzTagUtils.d("userInfoBlockVieModel %s", userInfoBlockVieModel.getPartyId());
                if (userInfoBlockVieModel.getPartyId() == userId && userId != 0) {
                    return userInfoBlockVieModel.convertPartyUserInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void initCallManager() {
        // The voice-call manager is set up before the floating window manager.
        VoiceCallManager.getInstance().init();
        FloatWindowManager.getInstance().init();
    }

    @Override
    public void voiceCallInvite(long pickedUserId) {
        // Sends a voice-call invite to the picked user.
        VoiceCallManager.getInstance().voiceCallInvite(pickedUserId);
    }

    @Override
    public int GetVoiceStatus() {
        // Returns VoiceCallManager's conversation status code unchanged.
        return VoiceCallManager.getInstance().getConversationStatus();
    }

    @Override
    public void handUpCall(boolean noHangOut) {
        // Hangs up the call, passing noHangOut through unchanged.
        VoiceCallManager.getInstance().hangUp(noHangOut);
    }

    @Override
    public void continuePendingInviteIfNeed() {
        // Resumes a pending call invite through VoiceCallManager.
        VoiceCallManager.getInstance().continuePendingInviteIntent();
    }

    @Override
    public void clickMoveHideFloatWindow() {
        // Passes the tap-to-hide request to the floating window manager.
        FloatWindowManager.getInstance().clickMoveHideFloatWindow();
    }

    @Override
    public boolean isParingMeetRoom() {
        return MeetPairingManager.getInstance().isPairing();
    }

    @Override
    public void cancelPairMeetRoom() {
        // Cancels only while pairing is in progress, with null passed as the cancel argument.
        if (isParingMeetRoom()) {
            MeetPairingManager.getInstance().cancelMeetPairing(null);
        }
    }

    @Override
    public String getFeedbackParam() {
        // Returns the party feedback info from PartyFeedbackInfoManager.
        return PartyFeedbackInfoManager.getInfo();
    }

    @Override
    public void backToMeetRoom() {
        // Restores the minimized meet room, passing false to backRoom.
        MeetMiniFloatManager.getInstance().backRoom(false);
    }

    @Override
    public void clearCountDownInfo() {
        LogzTagUtils.d("clearCountDownInfo");
        // Stores null as the party countdown in shared preferences.
        SharedPreferencesLiveUtils.setPartyCountDown(null);
    }

    @Override
    public void closeParty() {
        // Only a meet room on top is closed; any exception thrown while exiting is swallowed, so
        // the caller always returns normally.
        Activity activity = ActivityTaskManager.getInstance().getTopActivity();
        if (activity instanceof MeetRoomActivity) {
            try {
                ((MeetRoomActivity) activity).mMeetRoomFragment.exitRoom();
            } catch (Exception e) {

            }

        }
    }

    @Override
    public String getPartyTag() {
        // Returns the party tag text from the live module's string resources.
        return ResUtil.getString(com.dorvinia.squeak.live.R.string.friend_center_party_tag);
    }

}
