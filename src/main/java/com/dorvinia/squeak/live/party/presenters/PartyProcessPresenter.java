/*
 * Runs a party room for its view, from first load to close. Base info arrives by request or push,
 * and private rooms may stop at a password dialog. handlePartyBaseInfo then stores the info, posts
 * it on the EventBus, gives the view the pull stream url and sets the room mode to 1. Mode 1 lets
 * main-data polling send requests. A repeating task calls requestPartyMainDataPolling, whose
 * response updates status, stream url, mode, interval, performance id, roles and background, and
 * can close the room. Because these paths share mPartyId, mPartyRoomMode, mPerformanceId and
 * mRolesList, initWithPartyId must run with a nonzero id before any polling request goes out.
 */
package com.dorvinia.squeak.live.party.presenters;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.BasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.bean.MenuButton;
import com.dorvinia.squeak.common.base.bean.im.commentBubble.CommentBubbleManager;
import com.dorvinia.squeak.common.base.event.RefreshPartyListEvent;
import com.dorvinia.squeak.common.base.event.YouthModeDialogEvent;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.common.cdn.LiveHttpDnsManager;
import com.dorvinia.squeak.live.common.cdn.LiveHttpDnsUtils;
import com.dorvinia.squeak.live.common.manager.PartyFeedbackInfoManager;
import com.dorvinia.squeak.live.gift.components.IPartyRoomGiftPollingComponent;
import com.dorvinia.squeak.live.gift.models.model.PartyRoomGiftModel;
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager;
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent;
import com.dorvinia.squeak.live.party.event.MyRoleEvent;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager;
import com.dorvinia.squeak.live.party.helpers.PartyInfoHelper;
import com.dorvinia.squeak.live.party.helpers.SeatInfoHelper;
import com.dorvinia.squeak.live.party.manager.LiveRepeatedTaskManager;
import com.dorvinia.squeak.live.party.manager.PartyModeManager;
import com.dorvinia.squeak.live.party.manager.PartySDKReportHelper;
import com.dorvinia.squeak.live.party.models.PartyDataRepository;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.SeatInfo;
import com.dorvinia.squeak.live.party.models.model.PartyProcessModel;
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallAcceptInviteEvent;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves both as the view's presenter and as the callback of the PartyProcessModel it creates, so
 * every model response comes back through the on... methods here.
 */
public class PartyProcessPresenter extends BasePresenter implements IPartyProcessComponent.IPresenter,
        IPartyProcessComponent.IModel.ICallback {
    /**
     * Starting interval for the main polling task; startRequestPartyMainDataPolling resets the
     * task to it each time, and a response's requestInterval can change it later.
     */
    private static final int DEFAULT_REQUEST_LIVE_DATA_DURATION = 20;

    private IPartyProcessComponent.IView mView;

    /**
     * Latest mode content from base info or polling, mirrored into PartyModeManager whenever it
     * changes.
     */
    private String mPartyModeContent;
    /**
     * Last base info response, kept so continueLoadPartyRoom can resume after the password gate; a
     * failed response (non-zero rcode) does not replace it.
     */
    private ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo mResponsePartyBaseInfo;
    private IPartyProcessComponent.IModel mModel;
    private IPartyRoomGiftPollingComponent.IModel mGiftPollModel;
    /**
     * Stays 0 until handlePartyBaseInfo sets 1; while it is 0, requestPartyMainDataPolling sends
     * nothing. Polling responses may switch it to another value.
     */
    private int mPartyRoomMode;
    private PartyBaseInfo mPartyBaseInfo;
    /**
     * 0 means no room yet, and initWithPartyId refuses 0, so a nonzero value always came from that
     * method.
     */
    private long mPartyId;
    /**
     * Echoed in every polling request; starts empty and takes the value from each response that
     * carries one.
     */
    private String mPerformanceId = "";
    /**
     * Read only when the polling task is first created.
     */
    private long mRequestMainDataPollingInterval = DEFAULT_REQUEST_LIVE_DATA_DURATION;
    /**
     * Created lazily and never cleared, so once created, onEventUpdateMainPollingEvent polls once
     * instead of starting a new task.
     */
    private LiveRepeatedTaskManager.RepeatTask mRequestPartyMainDataPollingTask;
    private String pullStreamUrl = "";
    /**
     * Role codes of the logged-in user from the last polling response that had a non-empty list;
     * an empty list leaves the previous roles in place.
     */
    private List<Integer> mRolesList = new ArrayList<>();

    /**
     * While true, main polling sends no requests; the value is also forwarded to the gift polling
     * model.
     */
    private boolean mIsYouthMode = false;
    private boolean mIsPrivateMode = false;
    /**
     * Starts true and turns false after the first successful poll that gets past the close check.
     * The close-toast exposure event is therefore logged only when a close arrives before that
     * point.
     */
    private boolean isPartyClose = true;
    /**
     * When true, pushed base info skips the private-room password gate in onUpdatePartyBaseInfo.
     */
    private boolean mIsPartyInvite = false;
    /**
     * Analytics label for the close event; null or empty is reported as "other".
     */
    private String source;

    /**
     * The view and model are assigned before requestFeedbackInfo runs, so the cached menu can
     * render and a fresh request can be sent. Registration is guarded because EventBus rejects
     * registering the same subscriber twice.
     */
    public PartyProcessPresenter(IPartyProcessComponent.IView view, String source) {
        mView = view;
        this.source = source;
        mModel = new PartyProcessModel(this);
        requestFeedbackInfo();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setPartyInviteFlag(boolean isPartyInvite) {
        mIsPartyInvite = isPartyInvite;
    }

    @Override
    public void showCloseRoomDialog() {
        // Seat info comes from the repository cache entry for mPartyId, so initWithPartyId must
        // have run. The owner check below is false until base info has been handled, because
        // mPartyBaseInfo is still null.
        SeatInfo seatInfo = PartyDataRepository.getInstance().getCache(mPartyId).getSeatInfo();
        boolean isPartyOwnerOnSeat = SeatInfoHelper.isOpenMicOnSeat(ZySessionDbHelper.getSession().getSessionUid(), seatInfo);
        boolean isPartyOwner = PartyInfoHelper.isPartyRoomOwner(ZySessionDbHelper.getSession().getSessionUid(), mPartyBaseInfo);
        if (null != mView) {
            mView.showExitDialog(isPartyOwnerOnSeat, isPartyOwner);
        }
    }


    @Override
    public void onResponsePartyBaseInfoFail() {
        if (null != mView) {
            mView.showNetError();
        }
    }


    /**
     * Handles the party base info response; private rooms may ask for a password first.
     *
     * @param partyId
     * @param responsePartyBaseInfo
     */
    @Override
    public void onResponsePartyBaseInfo(long partyId, ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo responsePartyBaseInfo) {
        // Loading is hidden first, so it clears on every outcome, including a null response.
        if (null != mView) {
            mView.hideLoading();
        }
        if (null == responsePartyBaseInfo) {
            return;
        }
        int rcode = responsePartyBaseInfo.getRcode();
        // Any prompt is shown whatever the rcode is.
        if (responsePartyBaseInfo.hasPrompt()) {
            PromptUtil.getInstance().parsePrompt(responsePartyBaseInfo.getPrompt());
        }

        // Only rcode 0 continues; any other code shows the network error view.
        if (rcode == 0) {
            // Stored before the private gate, so the same response can be replayed by
            // continueLoadPartyRoom.
            this.mResponsePartyBaseInfo = responsePartyBaseInfo;
            // mIsPrivateMode changes only when the field is present.
            if (responsePartyBaseInfo.hasPrivateMode()) {
                mIsPrivateMode = responsePartyBaseInfo.getPrivateMode();
                if (responsePartyBaseInfo.getPrivateMode() && null != mView) {
                    // A private room with status 2 or 3 only reports the status and stops loading.
                    // Otherwise, when showPasswordDialog returns false, loading also stops here.
                    // With no view, the gate is skipped and loading goes straight on.
                    if (responsePartyBaseInfo.getPartyStatus() == 2 ||
                            responsePartyBaseInfo.getPartyStatus() == 3) {
                        mView.onPartyStatus(responsePartyBaseInfo.getPartyStatus());
                        return;
                    } else if (!mView.showPasswordDialog(partyId, responsePartyBaseInfo)) {
                        return;
                    }
                }
            }
            handlePartyBaseInfo(partyId, responsePartyBaseInfo);
        } else {
            if (null != mView) {
                mView.showNetError();
            }
        }
    }

    /**
     * Applies an updated party base info pushed while in the room.
     */
    @Override
    public void onUpdatePartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo partyBaseInfo) {
        // The wrapper sets only the base info field, so getPartyStatus below returns the protobuf
        // default 0. The 2/3 branch therefore never matches for pushes, and a private room goes
        // straight to the password dialog. In handlePartyBaseInfo, the shouldClose and status
        // steps are skipped.
        ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo responsePartyBaseInfo = ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo.newBuilder().setPartyBaseInfo(partyBaseInfo).build();
        this.mResponsePartyBaseInfo = responsePartyBaseInfo;
        // A push that is not private leaves mIsPrivateMode as it was; it is set to true here but
        // never back to false.
        if (responsePartyBaseInfo.getPartyBaseInfo() != null && responsePartyBaseInfo.getPartyBaseInfo().hasPrivateMode() &&
                responsePartyBaseInfo.getPartyBaseInfo().getPrivateMode() && !mIsPartyInvite) {
            mIsPrivateMode = true;
            if (null != mView) {
                if (responsePartyBaseInfo.getPartyStatus() == 2 ||
                        responsePartyBaseInfo.getPartyStatus() == 3) {
                    mView.onPartyStatus(responsePartyBaseInfo.getPartyStatus());
                    return;
                } else if (!mView.showPasswordDialog(partyBaseInfo.getPartyId(), responsePartyBaseInfo)) {
                    return;
                }
            }
        }
        // Uses the id from the pushed info rather than mPartyId.
        handlePartyBaseInfo(partyBaseInfo.getPartyId(), responsePartyBaseInfo);
    }

    /**
     * Continues loading the room with the last received base info.
     */
    @Override
    public void continueLoadPartyRoom() {
        // Replays the stored response under mPartyId. If no successful response has been stored,
        // the value is null and handlePartyBaseInfo does nothing.
        handlePartyBaseInfo(mPartyId, mResponsePartyBaseInfo);
    }

    @Override
    public void onResponseFeedbackInfo(String feedbackInfo) {
        if (null != mView) {
            // The view may receive null when the menu has no feedback button.
            mView.onFeedbackRender(handleFeedStr(feedbackInfo));
        }
    }

    /**
     * Extracts the url of the "feedback" button from the menu json.
     *
     * @param feedInfoStr json with a "button" array of menu buttons
     * @return the feedback url, or null if none is found
     */
    private String handleFeedStr(String feedInfoStr) {
        try {
            JSONObject jsonObject = new JSONObject(feedInfoStr);

            String buttonStr = "";
            // Without a "button" key the string stays empty, and Gson returns null for empty
            // input, so the loop is skipped and null is returned.
            if (jsonObject.has("button")) buttonStr = jsonObject.optString("button");
            Gson gson = new Gson();
            // The TypeToken carries the generic list type, which a plain class literal cannot
            // express.
            List<MenuButton> buttonList = gson.fromJson(buttonStr, new TypeToken<ArrayList<MenuButton>>() {
            }.getType());
            if (null != buttonList && buttonList.size() > 0) {
                for (MenuButton button : buttonList) {
                    // The first button whose clickDataKey equals "feedback" wins. For a list of a
                    // "share" button followed by a "feedback" button with url U, the loop skips
                    // the first and returns U.
                    if (!TextUtils.isNullOrEmpty(button.clickDataKey) && button.clickDataKey.equals("feedback")) {
                        return button.url;
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a null string ends up here; the error is logged and null is
            // returned.
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/presenters/PartyProcessPresenter");
            LogzTagUtils.e(e);
        }

        return null;
    }

    /**
     * @param success true means the report succeeded
     */
    @Override
    public void onReportPartyResult(boolean success) {
        if (null != mView) {
            mView.onReportPartyResult(success);
        }
    }

    /**
     * Handles the main data polling response.
     */
    @Override
    public void onResponsePartyMainDataPolling(long partyId, ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling responsePartyMainDataPolling) {
        // A null response is ignored without touching the view.
        if (null == responsePartyMainDataPolling) {
            return;
        }
        int rcode = responsePartyMainDataPolling.getRcode();
        // Prompts are suppressed while the mini float window is active.
        if (responsePartyMainDataPolling.hasPrompt() && !PartyMiniFloatManager.getInstance().isMiniPartyActive()) {
            PromptUtil.getInstance().parsePrompt(responsePartyMainDataPolling.getPrompt());
        }

        // A non-zero rcode is dropped with no callback to the view.
        if (rcode == 0) {
            if (null != mView) {
                // The view gets the whole response before any of the per-field handling below.
                mView.onPartyMainDataPolling(responsePartyMainDataPolling);
            }
            // A close request posts a list refresh. With a view, the room is closed and processing
            // stops. Without one, the mini float window is closed and the remaining fields are
            // still applied.
            if (responsePartyMainDataPolling.hasShouldClose() && responsePartyMainDataPolling.getShouldClose()) {
                EventBus.getDefault().post(new RefreshPartyListEvent());
                if (null != mView) {
                    if (isPartyClose) {
                        ZYUmsAgentUtil.onEvent(
                                "EVENT_PARTY_PARTYROOM_CLOSE_TOAST_EXPOSURE",
                                "source", TextUtils.isNullOrEmpty(source) ? "other" : source
                        );
                    }
                    mView.shouldClosePartyRoom(true);
                    return;
                } else {
                    PartyMiniFloatManager.getInstance().close();
                }
            }
            // Reached only when the room was not closed through the view, so this is what ends the
            // first-poll window for the close event.
            isPartyClose = false;
            // Defaults to 0 when no status is sent, which lets the stream url below be applied.
            int partyStatus = 0;
            if (responsePartyMainDataPolling.hasPartyStatus()) {
                partyStatus = responsePartyMainDataPolling.getPartyStatus();
                if (null != mView) {
                    mView.onPartyStatus(responsePartyMainDataPolling.getPartyStatus());
                }
            }
            // pull stream url, skipped for status 2 and 3
            if (responsePartyMainDataPolling.hasPullStreamUrl() && partyStatus != 2 &&
                    partyStatus != 3 && null != mView) {
                pullStreamUrl = responsePartyMainDataPolling.getPullStreamUrl();
                mView.onPullStreamUrl(partyId, pullStreamUrl);
            }
            // party mode
            if (responsePartyMainDataPolling.hasPartyModeContent()) {
                mPartyModeContent = responsePartyMainDataPolling.getPartyModeContent();
                PartyModeManager.getInstance().setPartyModeContent(mPartyModeContent);
            }
            if (responsePartyMainDataPolling.hasPartyRoomMode()) {
                // The view hears about the mode only when it differs from the current one.
                isPartyRoomModeChange(responsePartyMainDataPolling.getPartyRoomMode());
            }
            // polling interval from the server
            if (responsePartyMainDataPolling.hasRequestInterval() && null != mRequestPartyMainDataPollingTask) {
                mRequestPartyMainDataPollingTask.setInterval(responsePartyMainDataPolling.getRequestInterval());
            }
            if (responsePartyMainDataPolling.hasPerformanceId()) {
                mPerformanceId = responsePartyMainDataPolling.getPerformanceId();
            }
            if (responsePartyMainDataPolling.hasTimestamp()) {
                // Stored under the same key that requestPartyMainDataPolling reads, so the next
                // request carries this timestamp.
                DataPollingManager.INSTANCE.onUpdateOpTimestamp(
                        22274,
                        responsePartyMainDataPolling.getTimestamp());
            }
            // roles of the logged-in user
            if (null != responsePartyMainDataPolling.getRolesListList() && responsePartyMainDataPolling.getRolesListList().size() > 0) {
                mRolesList = responsePartyMainDataPolling.getRolesListList();
                EventBus.getDefault().post(new MyRoleEvent(responsePartyMainDataPolling.getRolesListList()));
            }
            // youth mode tips
            if (responsePartyMainDataPolling.hasPartyTeenTips() && null != responsePartyMainDataPolling.getPartyTeenTips() && YouthModeSceneManager.getInstance().isSupportYouthMode()) {
                ZYPartyModelPtlbuf.PartyTeenTips partyTeenTips = responsePartyMainDataPolling.getPartyTeenTips();
                if (partyTeenTips.hasNeedTips() && partyTeenTips.getNeedTips() != 0) {
                    EventBus.getDefault().post(new YouthModeDialogEvent(partyTeenTips.getNeedTips(), partyTeenTips.getContent()));
                }
            }
            // push stream
            if (responsePartyMainDataPolling.hasPushStream()) {
                recordPushStream(responsePartyMainDataPolling.getPushStream());
            }
            // room background
            if (responsePartyMainDataPolling.hasBackgroundImg() && null != mView) {
                mView.showBackground(responsePartyMainDataPolling.getBackgroundImg());
            }
        }
    }

    @Override
    public void onResponsePartyMainDataPollingFail() {

    }

    @Override
    public void requestPartyMainDataPolling() {
        // The log line records the three values that the guards below check.
        String logMsg = "chen mPartyId " + mPartyId + "," + mPartyRoomMode + "," + mIsYouthMode;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/presenters/PartyProcessPresenter");
        LogzTagUtils.d(logMsg);
        // No request is sent until a party id exists, base info has set the room mode, and youth
        // mode is off. These checks run on every polling tick.
        if (mPartyId == 0) {
            return;
        }
        if (mPartyRoomMode == 0) {
            return;
        }
        if (mIsYouthMode) {
            return;
        }
        // Sends the timestamp and performance id from the last response, so each request builds on
        // the previous one.
        long timeStamp = DataPollingManager.INSTANCE.getUpdateOpTimeStamp(22274);
        mModel.requestPartyMainDataPolling(mPartyId, mPerformanceId, timeStamp);
    }

    @Override
    public void startRequestPartyMainDataPolling() {
        if (null == mRequestPartyMainDataPollingTask) {
            // The first call fixes the task's initial interval; later calls reuse the same object.
            mRequestPartyMainDataPollingTask = new PartyMainDataPollingTask(this, mRequestMainDataPollingInterval);
        }
        // Removes every PartyMainDataPollingTask in the manager, including this one if it is
        // already queued, so the add below never creates a duplicate.
        LiveRepeatedTaskManager.getInstance().removeTask(new LiveRepeatedTaskManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveRepeatedTaskManager.RepeatTask task) {
                return task instanceof PartyMainDataPollingTask;
            }
        });
        // Resetting here undoes any interval a previous response set.
        mRequestPartyMainDataPollingTask.setInterval(DEFAULT_REQUEST_LIVE_DATA_DURATION);
        LiveRepeatedTaskManager.getInstance().addTask(mRequestPartyMainDataPollingTask);
    }

    @Override
    public void stopRequestPartyMainDataPolling() {
        // The task object is kept, so a later update event polls once rather than restarting the
        // schedule.
        if (null != mRequestPartyMainDataPollingTask) {
            LiveRepeatedTaskManager.getInstance().removeTask(mRequestPartyMainDataPollingTask);
        }
    }

    @Override
    public void startRequestGiftDataPolling() {
        // The gift model exists only after initWithPartyId; before that, gift polling calls do
        // nothing.
        if (null != mGiftPollModel) {
            mGiftPollModel.startGiftPolling();
        }
    }

    @Override
    public void stopRequestGiftDataPolling() {
        if (null != mGiftPollModel) {
            mGiftPollModel.stopGiftPolling();
        }
    }

    @Override
    public void onResponseRematchSuccess(long partyId, ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom responseMatchRandomChatRoom) {

    }

    @Override
    public void onResponseRematchFailed() {

    }

    @Override
    public void onResponseLeaveAction(int nextAction) {

    }

    /**
     * Renders the cached feedback menu, then requests a fresh one.
     */
    @Override
    public void requestFeedbackInfo() {

        // cached menu from shared preferences
        String feedbackInfo = SharedPreferencesUtils.getMenusStr();
        if (!TextUtils.isNullOrEmpty(feedbackInfo) && null != mView) {
            mView.onFeedbackRender(handleFeedStr(feedbackInfo));
        }

        if (null != mModel) {
            mModel.requestFeedbackInfo();
        }
    }

    @Override
    public void requestReportParty(long partyId, String reportContent, String contactWay) {
        if (null != mModel) {
            mModel.requestReportParty(partyId, reportContent, contactWay);
        }
    }

    @Override
    public void handleInviteMic(long partyId, long invitationId, boolean isAccept) {
        // Sends the accept or decline reply for partyId and gives up after 30 seconds; a
        // successful response is not used.
        PartySceneWrapper.getInstance().sendITRequestInvitationToReply(partyId, isAccept)
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .subscribe(new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseInvitationToReply>>() {
                    @Override
                    public void onSuccess(SceneResult<ZYPartyBusinessPtlbuf.ResponseInvitationToReply> result) {
                    }
                });
    }

    @Override
    public void requestLeaveParty(long partyId) {
        if (null != mModel) {
            mModel.requestLeaveParty(partyId);
        }
    }

    @Override
    public void initWithPartyId(long partyId) {
        // A zero id is logged and rejected, leaving the earlier id and gift model in place.
        if (partyId == 0) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/presenters/PartyProcessPresenter");
            LogzTagUtils.d("partyId is not allow equal 0");
            return;
        }
        mPartyId = partyId;
        PartySDKReportHelper.getInstance().setPartyId(partyId);
        if (null != mView) {
            // This loading indicator is hidden in onResponsePartyBaseInfo.
            mView.showLoading();
        }
        // The gift model is bound to this party id.
        mGiftPollModel = new PartyRoomGiftModel(mPartyId);
    }

    @Override
    public boolean isPrivateMode() {
        return mIsPrivateMode;
    }

    @Override
    public void setYouthMode(boolean isYouthMode) {
        this.mIsYouthMode = isYouthMode;
        // Reaches the gift model only if initWithPartyId has already created it.
        if (null != mGiftPollModel) {
            mGiftPollModel.setYouthMode(isYouthMode);
        }
    }

    @Override
    public IPartyProcessComponent.IView getBindLifeView() {
        return mView;
    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    private void recordPushStream(ZYPartyModelPtlbuf.PushStream pushStream) {
        if (pushStream != null) {
            String resultUrl = LiveHttpDnsUtils.resetHost(LiveHttpDnsManager.getInstance().getLiveHttpDnsMap(), pushStream.getUrl(), "push");
            if (TextUtils.isEmpty(resultUrl)) {
                String originUrl = pushStream.getUrl();
            } else {
                if (resultUrl.contains("127.0.0.1")) {
                    String originUrl = pushStream.getUrl();
                }
            }
        }
    }

    /**
     * Does nothing for null. Otherwise it forwards close and status, stores and publishes the base
     * info, sets the stream url, and then asks the view to start its related polling.
     */
    private void handlePartyBaseInfo(long partyId, ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo responsePartyBaseInfo) {

        if (null != responsePartyBaseInfo) {
            if (responsePartyBaseInfo.hasShouldClose()) {
                if (null != mView) {
                    // The value is forwarded even when it is false.
                    mView.shouldClosePartyRoom(responsePartyBaseInfo.getShouldClose());
                }
            }
            if (responsePartyBaseInfo.hasPartyStatus()) {
                if (null != mView) {
                    int partyStatus = responsePartyBaseInfo.getPartyStatus();
                    mView.onPartyStatus(partyStatus);
                }
            }
            if (responsePartyBaseInfo.hasPartyBaseInfo()) {
                // The stored copy feeds the owner checks and getPartyOwnerId.
                mPartyBaseInfo = PartyBaseInfo.transformProtocol(responsePartyBaseInfo);
                postPartyBaseInfoEvent(responsePartyBaseInfo);

                int partyStatus = 0;
                if (responsePartyBaseInfo.hasPartyStatus()) {
                    partyStatus = responsePartyBaseInfo.getPartyStatus();
                }
                // Rooms with status 2 or 3 get no stream url; a missing status counts as 0.
                if (partyStatus != 2 &&
                        partyStatus != 3) {
                    pullStreamUrl = mPartyBaseInfo.getStreamUrl();
                    if (null != mView) {
                        // Uses mPartyId, not the partyId argument.
                        mView.onPullStreamUrl(mPartyId, pullStreamUrl);
                        PartyFeedbackInfoManager.getInstance().setPullStreamAddress(pullStreamUrl);
                        // The value is "0" when no owner is known.
                        PartyFeedbackInfoManager.getInstance().setRoomHostId(getPartyOwnerId() + "");
                    }
                }
            }
            // party mode
            if (responsePartyBaseInfo.hasPartyModeContent()) {
                mPartyModeContent = responsePartyBaseInfo.getPartyModeContent();
                PartyModeManager.getInstance().setPartyModeContent(mPartyModeContent);
            }
            // Forces mode 1 on every load. If polling had switched the mode, this switches it back
            // and notifies the view.
            isPartyRoomModeChange(1);
            if (null != mView) {
                // Runs for every non-null response, including ones that carried shouldClose.
                mView.startRelatedPolling(responsePartyBaseInfo);
            }
        }
    }

    /**
     * Assigns and notifies only on change. With the current mode at 1, a new value of 1 does
     * nothing, while 2 stores 2 and tells the view.
     */
    private void isPartyRoomModeChange(int newPartyRoomMode) {
        if (mPartyRoomMode != newPartyRoomMode) {
            mPartyRoomMode = newPartyRoomMode;
            if (null != mView) {
                mView.onCurrentPartyRoomMode(mPartyRoomMode);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoiceCallAcceptInvite(VoiceCallAcceptInviteEvent event) {
        if (null != mView) {
            // Accepting a voice call invitation closes this room.
            mView.shouldClosePartyRoom(true);
        }
    }

    /**
     * Polls the main data now, or starts the polling task, when an update for this party arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateMainPollingEvent(DataPollingManager.UpdateGiftPollingEvent updateGiftPollingEvent) {
        // Events for other parties are ignored.
        if (updateGiftPollingEvent.getPartyId() != mPartyId) {
            return;
        }
        // Handled only when the view is a Fragment, since the activity-scoped PartyInfoViewModel
        // is reached through it. A party id of 0 there means the room is not set up yet.
        if (null != mView && mView instanceof Fragment) {
            final PartyInfoViewModel picvm = ViewModelProviders.of(((Fragment) mView).getActivity()).get(PartyInfoViewModel.class);
            if (picvm.getPartyId() == 0) {
                return;
            }
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/presenters/PartyProcessPresenter");
            LogzTagUtils.d("PartyProcessPresenter\u89c2\u4f17 onEventUpdateMainPollingEvent   ");
            // An existing task, even a stopped one, means one immediate poll; with no task yet,
            // polling is started.
            if (null != mRequestPartyMainDataPollingTask) {
                requestPartyMainDataPolling();
            } else {
                startRequestPartyMainDataPolling();
            }

        }
    }

    private void postPartyBaseInfoEvent(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo responsePartyBaseInfo) {
        // Builds its own PartyBaseInfo from the response, rather than using mPartyBaseInfo, and
        // sets its room type to 1 before posting.
        PartyBaseInfo partyBaseInfo = PartyBaseInfo.transformProtocol(responsePartyBaseInfo);
        partyBaseInfo.setRoomType(1);
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/presenters/PartyProcessPresenter");
        LogzTagUtils.d("user_top postPartyBaseInfoEventf\u53d1\u9001\u4e8b\u4ef6\u4e86");
        EventBus.getDefault().post(new PartyBaseInfoEvent(partyBaseInfo));
    }

    @Override
    public long getPartyOwnerId() {
        // Returns 0 when base info or its owner is missing.
        if (null != mPartyBaseInfo && null != mPartyBaseInfo.getPartyOwner()) {
            return mPartyBaseInfo.getPartyOwner().getUserId();
        }
        return 0L;
    }

    @Override
    public boolean loginUserIsRoomOwner() {
        if (null != mPartyBaseInfo && null != mPartyBaseInfo.getPartyOwner()) {
            // Also requires an active session; without base info it is false.
            return ZySessionDbHelper.getSession().hasSession() && ZySessionDbHelper.getSession().getSessionUid() == mPartyBaseInfo.getPartyOwner().getUserId();
        }
        return false;
    }

    @Override
    public boolean loginUserIsManager() {
        // Role code 2 in the polled roles marks a manager; with no roles yet, the result is false.
        if (null != mRolesList && mRolesList.size() > 0) {
            return mRolesList.contains(2);
        }
        return false;
    }

    /**
     * Loads the user's avatar box (type 6) and comment bubble (type 5).
     */
    @Override
    public void getMyWearItems() {
        // Asks only for wear types 6 and 5, which the loop below sorts into the avatar box and
        // comment bubble managers.
        List<Integer> types = new ArrayList<>();
        types.add(6);
        types.add(5);
        PartySceneWrapper.getInstance().requestListWearItem(ZySessionDbHelper.getSession().getSessionUid(), types)
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .subscribe(new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseListWearItem>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseListWearItem> sceneResult) {
                        // A missing response or non-zero rcode leaves both managers unchanged.
                        if (null != sceneResult.getResp() && sceneResult.getResp().getRcode() == 0) {
                            for (ZYCommonModelPtlbuf.UserWearItem userWearItem : sceneResult.getResp().getWearItemListList()) {
                                if (userWearItem.getWearType() == 6) {
                                    AvatarBoxManager.INSTANCE.updateAvatarBoxForRoom(userWearItem.getEffectImg());
                                }
                                if (userWearItem.getWearType() == 5) {
                                    CommentBubbleManager.INSTANCE.put(ZySessionDbHelper.getSession().getSessionUid(), userWearItem);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops further events from reaching a presenter that is being torn
        // down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mModel) {
            mModel.onDestroy();
        }
        if (null != mGiftPollModel) {
            mGiftPollModel.onDestroy();
        }
    }

    /**
     * Static, so it holds no implicit reference to the presenter; the presenter is passed through
     * the WeakRepeatTask base and comes back as run's argument.
     */
    private static class PartyMainDataPollingTask extends LiveRepeatedTaskManager.WeakRepeatTask<IPartyProcessComponent.IPresenter> {

        PartyMainDataPollingTask(IPartyProcessComponent.IPresenter model, long interval) {
            super(model, interval, false, true);
        }

        @Override
        public void run(IPartyProcessComponent.IPresenter model) {
            String logMsg = "running task:" + PartyMainDataPollingTask.class.getCanonicalName();
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/presenters/PartyProcessPresenter$PartyMainDataPollingTask");
            LogzTagUtils.d(logMsg);
            // Goes through requestPartyMainDataPolling, so the party id, room mode and youth mode
            // guards apply on each tick.
            model.requestPartyMainDataPolling();
        }
    }
}
