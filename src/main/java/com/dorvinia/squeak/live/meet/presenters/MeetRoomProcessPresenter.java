/*
 * Drives a meet-style party room from entry to exit. initWithPartyId either asks the model to
 * rematch the room first (then onResponseRematchSuccess requests base info) or requests base info
 * directly. A successful base-info response leads to a channel-token request, and only a
 * successful token result applies the base info, joins the RTC channel, starts volume control and
 * asks the view to start its polls. A repeating PartyMainDataPollingTask calls
 * requestPartyMainDataPolling, and each poll response updates the view, activity ViewModels and
 * EventBus listeners. State shared across these steps includes mPartyId, mPerformanceId, the role
 * list, the room mode and the saved channel credentials; onDestroy detaches the view and EventBus
 * and sets isDestroy so a late token result is ignored.
 */
package com.dorvinia.squeak.live.meet.presenters;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveSeatState;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.BasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.event.NotifyShowTagListGuideEvent;
import com.dorvinia.squeak.common.base.event.YouthModeDialogEvent;
import com.dorvinia.squeak.common.base.manager.ad.AFAdManager;
import com.dorvinia.squeak.common.base.manager.group.GroupRecommendManager;
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager;
import com.dorvinia.squeak.common.base.manager.score.ScoreDialogManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.common.base.RoomModeBean;
import com.dorvinia.squeak.live.common.manager.PartyCommonConfigManager;
import com.dorvinia.squeak.live.common.models.PartyMainDataPollingViewModel;
import com.dorvinia.squeak.live.common.models.RoomModeViewModel;
import com.dorvinia.squeak.live.common.tag.TagConstants;
import com.dorvinia.squeak.live.meet.components.IMeetRoomProcessComponent;
import com.dorvinia.squeak.live.meet.event.FirstMainPollingEvent;
import com.dorvinia.squeak.live.meet.event.MeetRoomLockStatusAndTopicInBaseInfoEvent;
import com.dorvinia.squeak.live.meet.event.MeetRoomLockStatusFromPollingEvent;
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager;
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent;
import com.dorvinia.squeak.live.party.event.MyRoleEvent;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager;
import com.dorvinia.squeak.live.party.manager.LiveRepeatedTaskManager;
import com.dorvinia.squeak.live.party.manager.PartyModeManager;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.model.PartyProcessModel;
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallAcceptInviteEvent;
import com.dorvinia.squeak.rtc.RTCLiveConnectManager;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts both as the view's presenter and as the callback the PartyProcessModel reports to, so every
 * onResponse* method here runs in answer to a request this class sent through mModel.
 */
public class MeetRoomProcessPresenter extends BasePresenter implements IMeetRoomProcessComponent.IPresenter, IPartyProcessComponent.IModel.ICallback {
    private static final String TAG = "MeetRoomProcessPresenter";
    // 主轮询默认时间间隔
    private static final int DEFAULT_REQUEST_LIVE_DATA_DURATION = 20;
    /**
     * Set to null in onDestroy, which is why every view call in this class is guarded by a null
     * check; callbacks arriving after destroy reach no UI.
     */
    private IMeetRoomProcessComponent.IView mView;
    private IPartyProcessComponent.IModel mModel;
    // 派对id
    private long mPartyId;
    /**
     * Starts empty, is overwritten whenever a poll response carries a performance id, and is sent
     * back with the next poll request.
     */
    private String mPerformanceId = "";
    // 轮询请求间隔
    private long mRequestMainDataPollingInterval = DEFAULT_REQUEST_LIVE_DATA_DURATION;
    // 定时器task
    private LiveRepeatedTaskManager.RepeatTask mRequestPartyMainDataPollingTask;

    // 拉流地址
    private String pullStreamUrl = "";
    // 服务器返回的partyBase
    private PartyBaseInfo mPartyBaseInfo;
    /**
     * JSON text taken from base info or from polling; each new value is also pushed into
     * PartyModeManager, and polling reads the gameBindTopic flag from it.
     */
    private String mPartyModeContent;
    /**
     * Last room mode reported to the view. It starts at 0, so a first response with mode 0
     * produces no onCurrentPartyRoomMode call.
     */
    private int mPartyRoomMode;
    // 房间人员角色列表
    private List<Integer> mRolesList = new ArrayList<>();
    /**
     * Set in onDestroy and checked by the token success handler so that a token result arriving
     * after teardown does not join a channel.
     */
    private boolean isDestroy = false;
    /**
     * Becomes false on every poll response whose rcode is 0.
     */
    private boolean isPartyClose = true;
    /**
     * Makes sure FirstMainPollingEvent is posted at most once for the life of this presenter.
     */
    private boolean hasNotifyFirstMainPolling = false;
    //==============声音强度上报工具===========//
    private VolumeReportHelperWrapper volumeReport = new VolumeReportHelperWrapper();
    //=============房间音量控制===============//
    RoomVolumeControl roomVolumeControl = new RoomVolumeControl();
    //===============声网相关==================//
    //声网参数
    public String mChannelId = "";
    /**
     * Channel id, token and uid saved after a successful join so that
     * refreshChannelAfterGrantPermission can join the same channel again; they keep their empty or
     * 0 values until the first join.
     */
    public String mCallToken = "";
    public int mUid = 0;
    /**
     * Set by onTriggerAddFriendEvent; while it is true and the score dialog can be shown,
     * onResponseLeaveAction returns without any other leave handling.
     */
    private boolean isTriggerScoreDialog = false;
    /**
     * Tag stored by requestLeaveParty and later handed to the group recommendation dialog when the
     * leave response has action 1.
     */
    String pendingLeaveTag = "";

    /**
     * Registration is guarded because greenrobot EventBus throws if the same subscriber is
     * registered twice.
     */
    public MeetRoomProcessPresenter(IMeetRoomProcessComponent.IView view) {
        mView = view;
        // The model gets this presenter as its callback, so its responses come back to the
        // onResponse* methods below.
        mModel = new PartyProcessModel(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Applies a base-info response in a fixed order: close flag, base info and its event, party
     * status with a role refresh, mode content, room mode, and finally a lock/topic event. It is
     * called only from the token success path, so none of this state is set until the channel
     * token has been granted.
     */
    private void handlePartyBaseInfo(long partyId, ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo responsePartyBaseInfo) {
        if (responsePartyBaseInfo != null) {
            if (responsePartyBaseInfo.hasShouldClose()) {
                if (mView != null) {
                    mView.shouldClosePartyRoom(responsePartyBaseInfo.getShouldClose());
                }
            }
            // 派对基本信息
            if (responsePartyBaseInfo.hasPartyBaseInfo()) {
                // Getters such as getPartyOwnerId, getTopic and loginUserIsRoomOwner read this
                // field; before it is set they return 0, an empty string and false.
                mPartyBaseInfo = PartyBaseInfo.transformProtocol(responsePartyBaseInfo);
                // The event gets its own converted PartyBaseInfo so that room type 2 can be set on
                // it without touching mPartyBaseInfo.
                postPartyBaseInfoEvent(responsePartyBaseInfo);
                if (mView != null) {
                    mView.onPartyBaseInfo(mPartyBaseInfo);
                }
            }

            if (responsePartyBaseInfo.hasPartyStatus()) {
                if (mView != null) {
                    mView.onPartyStatus(responsePartyBaseInfo.getPartyStatus());
                    // Role-based UI is refreshed right after the status change, so it reflects the
                    // new status.
                    mView.refreshViewByRoleStatus(); // 刷新角色UI展示
                }
            }

            if (responsePartyBaseInfo.hasPartyModeContent()) {
                mPartyModeContent = responsePartyBaseInfo.getPartyModeContent();
                PartyModeManager.getInstance().setPartyModeContent(mPartyModeContent);
            }
            if (responsePartyBaseInfo.hasPartyRoomMode()) {
                // Goes through isPartyRoomModeChange so the view hears about the mode only when it
                // differs from the stored one.
                isPartyRoomModeChange(responsePartyBaseInfo.getPartyRoomMode());
            }
            // Exactly one lock/topic event is posted per call. The lock flag is true only when
            // private mode is present and true, and the topic is empty when the field is absent;
            // for example, a private room without a topic posts (true, "").
            ZYPartyModelPtlbuf.PartyBaseInfo partyBaseInfo = responsePartyBaseInfo.getPartyBaseInfo();
            String topic = "";
            if (partyBaseInfo != null) {
                if (responsePartyBaseInfo.getPartyBaseInfo().hasTopic()) {
                    topic = responsePartyBaseInfo.getPartyBaseInfo().getTopic();
                }
                if (responsePartyBaseInfo.getPartyBaseInfo().hasPrivateMode() && responsePartyBaseInfo.getPartyBaseInfo().getPrivateMode()) {
                    EventBus.getDefault().post(new MeetRoomLockStatusAndTopicInBaseInfoEvent(true, topic));
                } else {
                    EventBus.getDefault().post(new MeetRoomLockStatusAndTopicInBaseInfoEvent(false, topic));
                }
            } else {
                EventBus.getDefault().post(new MeetRoomLockStatusAndTopicInBaseInfoEvent(false, ""));
            }
            if (mView != null && responsePartyBaseInfo.hasShouldClose() && !responsePartyBaseInfo.getShouldClose()
                    && responsePartyBaseInfo.hasPartyRoomMode()) {
                responsePartyBaseInfo.getPartyRoomMode();
            }
        }
    }

    /**
     * Example: with a stored mode of 0, a response of 3 stores 3 and notifies the view; a second
     * response of 3 changes nothing and makes no call.
     */
    private void isPartyRoomModeChange(int partyRoomMode) {
        if (mPartyRoomMode != partyRoomMode) {
            mPartyRoomMode = partyRoomMode;
            if (mView != null) {
                mView.onCurrentPartyRoomMode(partyRoomMode);
            }
        }
    }


    /**
     * Marks the posted copy with room type 2 and sends it as a PartyBaseInfoEvent to all
     * subscribers.
     */
    private void postPartyBaseInfoEvent(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo responsePartyBaseInfo) {
        PartyBaseInfo partyBaseInfo = PartyBaseInfo.transformProtocol(responsePartyBaseInfo);
        partyBaseInfo.setRoomType(2);
        LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/presenters/MeetRoomProcessPresenter");
        LogzTagUtils.d("user_top postPartyBaseInfoEventeed发送事件了");
        EventBus.getDefault().post(new PartyBaseInfoEvent(partyBaseInfo));
    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    @Override
    public long getPartyOwnerId() {
        // Returns 0 until base info with an owner has been applied.
        return (mPartyBaseInfo != null && mPartyBaseInfo.getPartyOwner() != null) ? mPartyBaseInfo.getPartyOwner().getUserId() : 0;
    }

    @Override
    public String getTopic() {
        // Returns an empty string, never null, when no base info or topic is known.
        return (mPartyBaseInfo != null && !TextUtils.isNullOrEmpty(mPartyBaseInfo.getTopic())) ? mPartyBaseInfo.getTopic() : "";
    }

    @Override
    public void initWithPartyId(long partyId, boolean shouldKeepPlaying) {
        // A zero id is only logged. mPartyId stays unchanged, which also keeps
        // requestPartyMainDataPolling a no-op if it was still 0.
        if (partyId == 0) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/presenters/MeetRoomProcessPresenter");
            LogzTagUtils.d("partyId is not allow equal 0");
            return;
        }
        mPartyId = partyId;
        if (mView != null) {
            mView.showLoading();
        }
        // With shouldKeepPlaying, the common config is fetched and a rematch is requested first;
        // onResponseRematchSuccess then requests base info. Both paths end in
        // onResponsePartyBaseInfo, which hides the loading shown here.
        if (shouldKeepPlaying) {
            Logz.tag(TagConstants.getROOM_TICK()).i("内存回收场景需要重新调用匹配协议0x574B");
            PartyCommonConfigManager.INSTANCE.getPartyCommonConfig();
            mModel.requestRematchRoom(mPartyId);
        } else{
            mModel.requestPartyBaseInfo(mPartyId);
        }
    }

    @Override
    public boolean loginUserIsManager() {
        // Roles come only from poll responses, so this is false before the first poll that carries
        // roles. It is true when role code 2 is in the list.
        if (mRolesList != null && mRolesList.size() > 0) {
            return mRolesList.contains(2);
        }
        return false;
    }

    @Override
    public boolean loginUserIsRoomOwner() {
        // True only when base info with an owner is known, a session exists and the session uid
        // equals the owner's user id.
        return (mPartyBaseInfo != null && mPartyBaseInfo.getPartyOwner() != null
                && ZySessionDbHelper.getSession().hasSession()
                && ZySessionDbHelper.getSession().getSessionUid() == mPartyBaseInfo.getPartyOwner().getUserId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mView != null) {
            mView = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        try {
            isDestroy = true;
            if (agoraTokenObserver != null) {
                agoraTokenObserver.unSubscribe();
            }
            if (volumeReport != null) volumeReport.onDestroy();
        } catch (Exception e) {

        }
        roomVolumeControl.stopControl();
    }

    /**
     * Handles poll-refresh requests only for this party, and only while the view is a Fragment. If
     * the activity's PartyInfoViewModel holds a non-zero party id, it polls at once when a live
     * task exists and otherwise starts the repeating task. Without an activity or with a zero id,
     * it polls only if a live task already exists and never starts one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateMainPollingEvent(DataPollingManager.UpdateMainPollingEvent event) {
        // 这里接的是是否更新轮询基本信息事件
        if (event.getPartyId() == mPartyId && mView != null && mView instanceof Fragment) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/presenters/MeetRoomProcessPresenter");
            LogzTagUtils.d("MeetRoomProcessPresenter onEventUpdateMainPollingEvent   ");
            if (((Fragment) mView).getActivity() != null
                    && ViewModelProviders.of(((Fragment) mView).getActivity()).get(PartyInfoViewModel.class).getPartyId() != 0) {
                if (mRequestPartyMainDataPollingTask != null && !mRequestPartyMainDataPollingTask.isDestroy()) {
                    requestPartyMainDataPolling();
                } else {
                    startRequestPartyMainDataPolling();
                }
            } else {
                if (mRequestPartyMainDataPollingTask != null && !mRequestPartyMainDataPollingTask.isDestroy()) {
                    // 开始请求party的级别的轮训信息
                    requestPartyMainDataPolling();
                }
            }
        }
    }

    /**
     * Accepting a voice call invite always asks the view to close the party room.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoiceCallAcceptInvite(VoiceCallAcceptInviteEvent voiceCallAcceptInviteEvent) {
        if (mView != null) {
            mView.shouldClosePartyRoom(true);
        }
    }

    @Override
    public void onResponseLeaveAction(int action) {
        // When an add-friend event has armed the score dialog and the dialog can be shown, all
        // other leave handling is skipped.
        Logz.tag("ScoreDialogManager").d("isTriggerScoreDialog: " + isTriggerScoreDialog);
        if (isTriggerScoreDialog && ScoreDialogManager.INSTANCE.canShowScoreDialog()) {
            return;
        }

        // Action 1 hands the tag saved by requestLeaveParty to the group recommendation dialog.
        if (action == 1) {//群推荐逻辑
            GroupRecommendManager.INSTANCE.handleDialog(pendingLeaveTag);
        } else {
            // If either ad flag is set, the method returns with both flags left as they are. Only
            // when both are clear does it reset them and post the tag-list guide event.
            if (AFAdManager.INSTANCE.isExitMinMeetRoom() || AFAdManager.INSTANCE.isNextMeetRoom()) {
                return;
            }
            AFAdManager.INSTANCE.setExitMinMeetRoom(false);
            AFAdManager.INSTANCE.setNextMeetRoom(false);
            EventBus.getDefault().post(new NotifyShowTagListGuideEvent());
        }
    }

    /**
     * 去声网申请Token
     */
    SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken>> agoraTokenObserver;

    /**
     * Hides loading, shows any prompt and reports the status at once. The rest of the base info is
     * applied only after the channel token request succeeds, so an rcode of 0 followed by a token
     * failure still ends in showNetError with mPartyBaseInfo unset.
     */
    @Override
    public void onResponsePartyBaseInfo(
            final long partyId, final ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo responsePartyBaseInfo) {
        if (mView != null) {
            mView.hideLoading();
        }
        if (responsePartyBaseInfo != null) {
            int rCode = responsePartyBaseInfo.getRcode();

            if (responsePartyBaseInfo.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(responsePartyBaseInfo.getPrompt());
            }

            if (responsePartyBaseInfo.hasPartyStatus()) {
                if (mView != null) {
                    mView.onPartyStatus(responsePartyBaseInfo.getPartyStatus());
                }
            }

            if (rCode == 0) {
                // Both subscription and delivery happen on the Android main thread, so the
                // handlers below may touch the view and the fields of this class directly.
                PartySceneWrapper.getInstance().sendITRequestUpdatePartyAgoraToken(partyId)
                        .asObservable()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                            }
                        })
                        .subscribe(agoraTokenObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken>>() {

                            @Override
                            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken> model) {
                                handleSucceed(model.getResp());
                            }

                            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken partyAgoraToken) {
                                // Stops a result that arrives after onDestroy from joining a
                                // channel or starting polls.
                                if (isDestroy) {
                                    return;
                                }
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/presenters/MeetRoomProcessPresenter$2");
                                LogzTagUtils.d(" sendITRequestUpdatePartyAgoraToken onSucceed ");
                                if (partyAgoraToken.getRcode() == 0) {
                                    // Base info is applied before the channel is joined, so owner
                                    // and role state are in place when startRelatedPolling runs
                                    // below.
                                    handlePartyBaseInfo(partyId, responsePartyBaseInfo);
                                    // Any current channel is left first, so joining the new one
                                    // does not overlap with an earlier session.
                                    RTCLiveConnectManager.INSTANCE.leaveChannel();
                                    String channelName = partyAgoraToken.getMyCallInfo().getChannelId();
                                    int uid = partyAgoraToken.getMyCallInfo().getUniqueId();
                                    String callToken = partyAgoraToken.getMyCallInfo().getCallToken();
                                    // Role and profile are both configured with 1 for this app id
                                    // before joinChannel.
                                    RTCLiveConnectManager.INSTANCE.configRole(getLiveAppid(), 1);
                                    RTCLiveConnectManager.INSTANCE.configProfile(getLiveAppid(), 1);
                                    RTCLiveConnectManager.INSTANCE.joinChannel(getLiveAppid(), channelName, uid, callToken, getTimbreType(responsePartyBaseInfo));
                                    // Saved for refreshChannelAfterGrantPermission, which rejoins
                                    // only when the channel id is non-empty and the uid is
                                    // non-zero.
                                    mChannelId = channelName;
                                    mUid = uid;
                                    mCallToken = callToken;
                                    // Volume reporting is keyed by the party id as a string.
                                    if (volumeReport != null) volumeReport.init(partyId + "");

                                    // Each volume value chosen by RoomVolumeControl is logged and
                                    // applied as the playback signal volume; the callback returns
                                    // null as its result.
                                    roomVolumeControl.startControl(mPlayVolume -> {
                                        String msg = "调节音量 " + mPlayVolume;
                                        LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/presenters/MeetRoomProcessPresenter$2$1");
                                        LogzTagUtils.v(msg);
                                        RTCLiveConnectManager.INSTANCE.adjustPlaybackSignalVolume(mPlayVolume);
                                        return null;
                                    });
                                    if (mView != null) {
                                        // The view starts its related polls with the same
                                        // base-info response that was just applied.
                                        mView.startRelatedPolling(responsePartyBaseInfo);
                                    }
                                } else {
                                    if (mView != null) {
                                        mView.showNetError();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(BaseSceneWrapper.SceneException ex) {
                                // A failed token request logs the error type and code and shows
                                // the network error view.
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/presenters/MeetRoomProcessPresenter$2");
                                LogzTagUtils.d(" createSeatInfoPolling onFailed " + "errType=%s,errCode=%s", new Object[]{ex.errType, ex.errCode});
                                if (mView != null) {
                                    mView.showNetError();
                                }
                            }
                        });
            } else {
                // A non-zero base-info rcode sends no token request and only shows the network
                // error.
                if (mView != null) {
                    mView.showNetError();
                }
            }
        }
    }

    @Override
    public void onResponsePartyBaseInfoFail() {
        if (mView != null) {
            mView.showNetError();
        }
    }

    @Override
    public void onResponseFeedbackInfo(String feedbackInfo) {

    }

    /**
     * Handles each main-poll result. Prompts are suppressed while the mini party float is active,
     * and nothing more happens unless rcode is 0. Close requests, status, stream URL, mode
     * content, room mode, interval, performance id, timestamp, roles, youth tips, lock state and
     * random party info are applied in that order, followed by room-mode sync and the one-time
     * first-poll event.
     */
    @Override
    public void onResponsePartyMainDataPolling(long partyId, ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling responsePartyMainDataPolling) {
        // 房间主轮训
        if (responsePartyMainDataPolling != null) {
            int rcode = responsePartyMainDataPolling.getRcode();
            if (responsePartyMainDataPolling.hasPrompt() && !PartyMiniFloatManager.getInstance().isMiniPartyActive()) {
                PromptUtil.getInstance().parsePrompt(responsePartyMainDataPolling.getPrompt());
            }
            Logz.tag("onResponsePartyMainDataPolling").d(" rcode %s", rcode);
            if (rcode == 0) {
                PartyMainDataPollingViewModel partyMainDataPollingViewModel = null;
                RoomModeViewModel roomModeViewModel = null;
                PartyInfoViewModel partyInfoViewModel = null;
                // The three ViewModels are taken from the host activity only when the view,
                // fragment and activity all exist; otherwise they stay null and the LiveData and
                // mode-sync steps are skipped.
                if (mView != null && mView.getFragment() != null && mView.getFragment().getActivity() != null) {
                    roomModeViewModel = ViewModelProviders.of(mView.getFragment().getActivity()).get(RoomModeViewModel.class);
                    partyMainDataPollingViewModel = ViewModelProviders.of(mView.getFragment().getActivity()).get(PartyMainDataPollingViewModel.class);
                    partyInfoViewModel = new ViewModelProvider(mView.getFragment().getActivity()).get(PartyInfoViewModel.class);
                }
                // The early return happens only when a view exists. With no view, processing
                // continues past a close request.
                if (responsePartyMainDataPolling.hasShouldClose() && responsePartyMainDataPolling.getShouldClose()) {
                    if (mView != null) {
                        mView.shouldClosePartyRoom(true);
                        return;
                    }
                }

                if (partyMainDataPollingViewModel != null) {
                    partyMainDataPollingViewModel.getPartyMainDataPollingLiveData().postValue(responsePartyMainDataPolling);
                }
                // Only a successful poll reaches this point.
                isPartyClose = false;
                // Defaults to 0 when the status is absent, so in that case a stream URL is still
                // applied.
                int status = 0;
                // 派对状态
                if (responsePartyMainDataPolling.hasPartyStatus()) {
                    status = responsePartyMainDataPolling.getPartyStatus();
                    if (mView != null) {
                        mView.onPartyStatus(responsePartyMainDataPolling.getPartyStatus());
                    }
                }
                // 拉流地址
                if (responsePartyMainDataPolling.hasPullStreamUrl()
                        && status != 2 && status != 3 && mView != null) {
                    pullStreamUrl = responsePartyMainDataPolling.getPullStreamUrl();
                    mView.onPullStreamUrl(partyId, pullStreamUrl);
                }
                // 操作主轮询更新
                if (responsePartyMainDataPolling.hasPartyModeContent()) {
                    mPartyModeContent = responsePartyMainDataPolling.getPartyModeContent();
                    PartyModeManager.getInstance().setPartyModeContent(mPartyModeContent);
                    // Only the gameBindTopic flag is read, defaulting to false; malformed JSON is
                    // printed and otherwise ignored.
                    if (!TextUtils.isEmpty(mPartyModeContent)) {
                        try {
                            JSONObject jsonObject = new JSONObject(mPartyModeContent);
                            if (roomModeViewModel != null) {
                                roomModeViewModel.setGameBindTopic(jsonObject.optBoolean("gameBindTopic", false));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                if (responsePartyMainDataPolling.hasPartyRoomMode()) {
                    isPartyRoomModeChange(responsePartyMainDataPolling.getPartyRoomMode());
                }

                // 间隔
                if (responsePartyMainDataPolling.hasRequestInterval() && mRequestPartyMainDataPollingTask != null) {
                    Logz.tag("主轮训时间间隔").d("setInterval " + responsePartyMainDataPolling.getRequestInterval());
                    mRequestPartyMainDataPollingTask.setInterval(responsePartyMainDataPolling.getRequestInterval());
                }
                // performanceId
                if (responsePartyMainDataPolling.hasPerformanceId()) {
                    mPerformanceId = responsePartyMainDataPolling.getPerformanceId();
                }

                // The timestamp is stored under key 22274 and read back under the same key by
                // requestPartyMainDataPolling for the next request.
                if (responsePartyMainDataPolling.hasTimestamp()) {
                    DataPollingManager.INSTANCE.onUpdateOpTimestamp(22274, responsePartyMainDataPolling.getTimestamp());
                }
                // 房间用户身份
                if (responsePartyMainDataPolling.getRolesListList() != null && responsePartyMainDataPolling.getRolesListList().size() > 0) {
                    mRolesList = responsePartyMainDataPolling.getRolesListList();
                    // 刷新房间管理相关的view
                    EventBus.getDefault().post(new MyRoleEvent(responsePartyMainDataPolling.getRolesListList()));
                }
                // ZYPartyModelPtlbuf.PartyTeenTips
                if (responsePartyMainDataPolling.hasPartyTeenTips() && responsePartyMainDataPolling.getPartyTeenTips() != null && YouthModeSceneManager.getInstance().isSupportYouthMode()) {
                    ZYPartyModelPtlbuf.PartyTeenTips partyTeenTips = responsePartyMainDataPolling.getPartyTeenTips();
                    if (partyTeenTips.hasNeedTips() && partyTeenTips.getNeedTips() != 0) {
                        EventBus.getDefault().post(new YouthModeDialogEvent(partyTeenTips.getNeedTips(), partyTeenTips.getContent()));
                    }
                }
                // 私密房处理
                if (responsePartyMainDataPolling.hasPrivateMode()) {
                    if (responsePartyMainDataPolling.getPrivateMode()) {
                        EventBus.getDefault().post(new MeetRoomLockStatusFromPollingEvent(true));
                    } else {
                        EventBus.getDefault().post(new MeetRoomLockStatusFromPollingEvent(false));
                    }
                }
                // 随机派对信息
                if (responsePartyMainDataPolling.hasRandomPartyInfo()) {
                    ZYPartyModelPtlbuf.RandomPartyInfo randomPartyInfo = responsePartyMainDataPolling.getRandomPartyInfo();
                    if (mView != null) {
                        mView.updateRandomPartyInfo(randomPartyInfo);
                    }
                }
                boolean isGameMode = false;
                //主轮询发现了模式变更，需要在这里同步房间模式
                if (mView != null && mView.getFragment() != null && mView.getFragment().getActivity() != null && roomModeViewModel != null) {
                    RoomModeBean tempPartyModelUpdateBean = roomModeViewModel.getPartyModeUpdateLiveData().getValue();
                    if (tempPartyModelUpdateBean == null || tempPartyModelUpdateBean.getTimestamp() < responsePartyMainDataPolling.getGameModeTimestamp()) {
                        RoomModeBean partyModelUpdateBean = new RoomModeBean(responsePartyMainDataPolling.getSubPartyRoomMode(), responsePartyMainDataPolling.getPartyModeContent(), false);
                        partyModelUpdateBean.setTimestamp(responsePartyMainDataPolling.getGameModeTimestamp());
                        roomModeViewModel.parseEnableYoutubeMode(responsePartyMainDataPolling.getPartyModeContent());
                        String msg = "切换模式,主轮询发送模式 " + partyModelUpdateBean;
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/presenters/MeetRoomProcessPresenter");
                        LogzTagUtils.d(msg);
                        // Game state 101 is reported only when the new bean differs, the previous
                        // bean was in game mode and the exit was not positive. partyInfoViewModel
                        // is non-null here because it is obtained together with roomModeViewModel.
                        if (!partyModelUpdateBean.equals(tempPartyModelUpdateBean)) {
                            //更改房间模式需要检测是否需要发通知
                            if (tempPartyModelUpdateBean != null
                                    && tempPartyModelUpdateBean.isGameMode()
                                    && !roomModeViewModel.isPositiveExit()) {
                                partyInfoViewModel.onGameStateChanged(101);
                            }
                        }
                        roomModeViewModel.getPartyModeUpdateLiveData().postValue(partyModelUpdateBean);
                        isGameMode = partyModelUpdateBean.isGameMode();
                    }
                    // Sent once, with the game mode from this poll's update, or false when no mode
                    // update happened on this poll.
                    if (!hasNotifyFirstMainPolling) {
                        //未收到过首次主轮询通知，进房后可能第一收到其他子轮询，因此需要兼容，补传一次
                        EventBus.getDefault().post(new FirstMainPollingEvent(isGameMode));
                        hasNotifyFirstMainPolling = true;
                    }
                }
            }
        }
    }

    /**
     * 匹配房间失败，返回
     */
    @Override
    public void onResponseRematchFailed() {
        // Both the mini party and the party are closed, but only while a view is still attached.
        if (mView != null) {
            Logz.tag(TagConstants.getROOM_TICK()).i("0x574B响应失败onResponseRematchFailed，关闭房间");
            ModuleServiceUtil.LiveService.module.closeMiniParty();
            ModuleServiceUtil.LiveService.module.closeParty();
        }
    }

    /**
     * 匹配房间成功，获取派对的基本信息
     */
    @Override
    public void onResponseRematchSuccess(long partyId, ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom responseRcode) {
        // Base info is requested only when rcode is 0 and the response's party id matches the
        // requested one; any other result closes both the mini party and the party, again only
        // while a view exists.
        if (responseRcode.hasPrompt()) {
            PromptUtil.getInstance().parsePrompt(responseRcode.getPrompt());
        }
        if (responseRcode.getRcode() == 0 && partyId == responseRcode.getPartyId()) {
            Logz.tag(TagConstants.getROOM_TICK()).i("0x574B响应Success，开始请求派对基本信息协议0x5700");
            mModel.requestPartyBaseInfo(partyId);
        } else {
            if (mView != null) {
                Logz.tag(TagConstants.getROOM_TICK()).i("0x574B响应失败，关闭房间 rCode is %s", responseRcode.getRcode());
                ModuleServiceUtil.LiveService.module.closeMiniParty();
                ModuleServiceUtil.LiveService.module.closeParty();
            }
        }
    }

    @Override
    public void onReportPartyResult(boolean reportResultSuccess) {//上报房间

    }

    @Override
    public void onTriggerAddFriendEvent() {
        // Arms the early return in onResponseLeaveAction.
        isTriggerScoreDialog = true;
    }

    /**
     * Rejoins the saved channel with the saved token and uid, passing a fixed 1001 as the last
     * argument; before any join has succeeded, it does nothing.
     */
    public void refreshChannelAfterGrantPermission() {
        if (!mChannelId.equals("") && mUid != 0) {
            RTCLiveConnectManager.INSTANCE.joinChannel(getLiveAppid(), mChannelId, mUid, mCallToken, 1001);
        }
    }

    @Override
    public void requestLeaveParty(long partyId, String pendingLeaveTag) {
        if (mModel != null) {
            this.pendingLeaveTag = pendingLeaveTag;
            mModel.requestLeaveParty(partyId);
        }
    }

    @Override
    public void requestPartyMainDataPolling() {
        if (mPartyId == 0) {
            return;
        }
        // 获取房间基本信息进行轮训
        mModel.requestPartyMainDataPolling(mPartyId, mPerformanceId, DataPollingManager.INSTANCE.getUpdateOpTimeStamp(22274));
    }

    @Override
    public String getLiveAppid() {
        return "YOUR_LIVE_APP_ID";
    }

    @Override
    public void selfVolumeReport(LiveInteractiveSeatState meetInteractiveSeatState) {
        // Each seat volume sample is stamped with the current wall-clock time in milliseconds
        // before it is reported.
        if (volumeReport != null)
            volumeReport.report(new VolumeReportHelper.ReportVolume(meetInteractiveSeatState.volume, System.currentTimeMillis()));
    }

    /**
     * 主轮询
     */
    @Override
    public void startRequestPartyMainDataPolling() {
        if (mRequestPartyMainDataPollingTask == null) {
            mRequestPartyMainDataPollingTask = new PartyMainDataPollingTask(this, mRequestMainDataPollingInterval);
        }
        LiveRepeatedTaskManager.getInstance().removeTask(task -> task instanceof PartyMainDataPollingTask);
        mRequestPartyMainDataPollingTask.setInterval(DEFAULT_REQUEST_LIVE_DATA_DURATION);
        LiveRepeatedTaskManager.getInstance().addTask(mRequestPartyMainDataPollingTask);
    }

    @Override
    public void stopRequestPartyMainDataPolling() {
        Logz.tag(TagConstants.getROOM_TICK()).i("停止主轮训。");
        if (mRequestPartyMainDataPollingTask != null) {
            LiveRepeatedTaskManager.getInstance().removeTask(mRequestPartyMainDataPollingTask);
            mRequestPartyMainDataPollingTask = null;
        }
    }

    @Override
    public void onResponsePartyMainDataPollingFail() {

    }

    @Override
    public IMeetRoomProcessComponent.IView getBindLifeView() {
        return mView;
    }

    /**
     * A repeating task that is given the presenter as target on each run and simply triggers one
     * main-poll request; the interval can be changed later through setInterval.
     */
    private static class PartyMainDataPollingTask extends LiveRepeatedTaskManager.WeakRepeatTask<IMeetRoomProcessComponent.IPresenter> {
        PartyMainDataPollingTask(IMeetRoomProcessComponent.IPresenter target, long interval) {
            super(target, interval, false, true);
        }

        @Override
        public void run(IMeetRoomProcessComponent.IPresenter target) {
            String msg = "running task:" + PartyMainDataPollingTask.class.getCanonicalName();
            LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/presenters/MeetRoomProcessPresenter$PartyMainDataPollingTask");
            LogzTagUtils.d(msg);
            // Goes through the presenter method, so the zero-party-id guard and the current
            // performance id and timestamp apply to every scheduled run.
            target.requestPartyMainDataPolling();
        }
    }

    /**
     * 获取加入频道时使用的音色类型
     */
    private int getTimbreType(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo responsePartyBaseInfo) {
        return 0;
    }
}
