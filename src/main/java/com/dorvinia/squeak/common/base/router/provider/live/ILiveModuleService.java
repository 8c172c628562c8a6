/*
 * Declares a broad router contract, extending IBaseService, that gives other modules Fragments,
 * Intents, room-state queries and network requests without a direct dependency on the implementing
 * module. Requests come back in two forms: SceneHelper wrappers typed by a ZYPartyBusinessPtlbuf
 * response, and a kotlinx Deferred for the group-list query. Many methods take a BaseActivity as
 * context, and state is read through boolean and long getters.
 */
package com.dorvinia.squeak.common.base.router.provider.live;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.GameModePageInfo;
import com.dorvinia.squeak.common.base.bean.PartySeatStatusBean;
import com.dorvinia.squeak.common.base.share.entity.SharePartyBean;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import java.util.List;
import java.util.Map;

import kotlinx.coroutines.Deferred;

import org.jetbrains.annotations.Nullable;

public interface ILiveModuleService extends IBaseService {
    /**
     * Gives back a SceneHelper typed by ResponseSharePartyToZYUser rather than the decoded
     * response, so the result arrives through that wrapper.
     */
    SceneHelper<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser> requestSharePartyToZYUser(long userId, long partyId, int type);

    void closeMiniParty();

    Fragment getPartyListFragment();

    SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetMyPartys> sendMyPartyScene();

    void shareParty(BaseActivity activity, SharePartyBean sharePartyBean);

    void voiceCallInvite(long userId);

    SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetTeenSetting> sendGetTeenSettingScene();

    boolean isMiniOnSeat();

    long getMiniPartyId();

    void getMyLiveStatus(BaseActivity activity);

    void onMic(BaseActivity activity);

    void closeMiniPartyFlowView();

    Fragment getMatchFragment();

    void cancelPairMeetRoom();

    Fragment getMeetFragment();

    boolean isInPartyRoom();

    long getCurrentPartyId();

    String getFeedbackParam();

    void backToPartyRoom();

    void showUserInfo(@Nullable BaseActivity activity, long otherUserId);

    /**
     * Takes the whole list of boxed Long ids plus an int type in one request, answered by a single
     * ResponseQueryUserInPartyByUsers.
     */
    SceneHelper<ZYPartyBusinessPtlbuf.ResponseQueryUserInPartyByUsers> sendITRequestGetCurrentPartyByUsersScene(List<Long> userIds, int type);

    String getPartyInfo(BaseActivity activity);

    String getPartyUserInfo(@Nullable BaseActivity activity, long userId);

    long getSpacePartyId();

    long getPreviewingRoomCardPartyId();

    boolean isScreenShareMode();

    boolean isGameMode();

    boolean isAudienceMode();

    void clickMoveHideFloatWindow();

    void onPartySeatStatusChange(BaseActivity activity, Map<Long, PartySeatStatusBean> map);

    long getCurrentGameId();

    String getPartyTag();

    void loadBgMusic();

    void backToMeetRoom();

    boolean isLiveInActivityStack();

    boolean isParingMeetRoom();

    boolean isInRoomCardListView();

    boolean is1V1Matching();

    void leaveChannel();

    boolean isMatchInActivityStack();

    void resumePartyTask(Context context);

    boolean isMiniPartyActive();

    boolean isPartyTaskActive();

    void quitGame(BaseActivity activity);

    void continuePendingInviteIfNeed();

    Fragment getPicksFragment();

    /**
     * Returns a BaseActivity rather than a boolean, so callers get the activity object itself to
     * act on.
     */
    BaseActivity isRoomInActivityStack();

    boolean isInMyRoom();

    boolean isMeetRoom();

    void setMiniRefreshRoomList(boolean isFirstIn);

    long getPartyId();

    boolean isPartyRoomContext(@Nullable BaseActivity activity);

    boolean isMeetMiniActive();

    boolean is1V1Calling();

    long getMeetRoomMiniPartyId();

    void initCallManager();

    void closeParty();

    Fragment getFindHomeFragment();

    void sendAnimEffectPaksScene();

    GameModePageInfo getGameModePageInfo(@Nullable BaseActivity activity);

    void clearCountDownInfo();

    Intent getTestActivityIntent(Context context);

    /**
     * LiveGameInfo is used without an import, so it is declared in this same package.
     */
    LiveGameInfo getLiveGameInfo();

    void closeWechatWebpage(BaseActivity activity);

    void requestLiveHttpDns();

    void setDebugVoiceSDK(int debugVoiceSdkType);

    void handleYouteMode(Context context ,int fromId);

    /**
     * Unlike the SceneHelper methods, this returns a kotlinx Deferred of a protobuf Builder, so a
     * coroutine caller awaits it.
     */
    Deferred<ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList.Builder> sendRequestQueryUserJoinGroupList(long userId, String model);

    int GetVoiceStatus();

    /**
     * gameInfo may be null, while gameState and isLocked always arrive as plain values alongside
     * the activity.
     */
    void onGameStateChanged(BaseActivity baseActivity, @Nullable String gameInfo, int gameState, boolean isLocked);

    void handUpCall(boolean isMeetRoom);
}
