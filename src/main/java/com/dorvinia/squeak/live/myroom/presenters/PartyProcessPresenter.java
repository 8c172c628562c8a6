/*
 * Presents a party room's lifecycle: it turns model callbacks into view updates and shared state,
 * and drives repeated main-data requests. The constructor registers on EventBus and shows any
 * cached feedback menu. initWithPartyId must run first, because requests are skipped while the
 * party id is 0. A base-info response or update then sets the room mode to 1, and only after that
 * do the polling task's requests reach the model. Each polling response feeds its performance id
 * and timestamp into the next request and may change the polling interval. onDestroy unregisters
 * from EventBus and releases the models and the view.
 */
package com.dorvinia.squeak.live.myroom.presenters;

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
import com.dorvinia.squeak.common.base.event.YouthModeDialogEvent;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.common.cdn.ParseFinishEvent;
import com.dorvinia.squeak.live.common.manager.PartyFeedbackInfoManager;
import com.dorvinia.squeak.live.gift.components.IPartyRoomGiftPollingComponent;
import com.dorvinia.squeak.live.gift.models.model.PartyRoomGiftModel;
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager;
import com.dorvinia.squeak.live.myroom.components.IPartyProcessComponent;
import com.dorvinia.squeak.live.myroom.manager.MyRoomChannelManager;
import com.dorvinia.squeak.live.party.event.MyRoleEvent;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.event.PartyRoomModeEvent;
import com.dorvinia.squeak.live.party.helpers.PartyInfoHelper;
import com.dorvinia.squeak.live.party.helpers.SeatInfoHelper;
import com.dorvinia.squeak.live.party.manager.LiveRepeatedTaskManager;
import com.dorvinia.squeak.live.party.manager.PartySDKReportHelper;
import com.dorvinia.squeak.live.party.models.PartyDataRepository;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.SeatInfo;
import com.dorvinia.squeak.live.party.models.model.PartyProcessModel;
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
 * Acts both as the myroom presenter the view talks to and as the callback that the party
 * PartyProcessModel reports results to.
 */
public class PartyProcessPresenter extends BasePresenter implements IPartyProcessComponent.IPresenter, com.dorvinia.squeak.live.party.components.IPartyProcessComponent.IModel.ICallback {

    /**
     * Seconds between main-data requests until a polling response supplies its own interval.
     */
    private static final int DEFAULT_REQUEST_LIVE_DATA_DURATION = 20; //默认20s拉去直播间数据
    private IPartyProcessComponent.IView mView;
    private com.dorvinia.squeak.live.party.components.IPartyProcessComponent.IModel mModel;
    private IPartyRoomGiftPollingComponent.IModel mGiftPollModel;
    private long mPartyId;
    private String mPerformanceId = "";
    /**
     * Read only when the polling task is first created; a restart resets the task to the default
     * anyway.
     */
    private long mRequestMainDataPollingInterval = DEFAULT_REQUEST_LIVE_DATA_DURATION;
    /**
     * Created once and reused across stop/start, so any interval set on it persists until
     * startRequestPartyMainDataPolling resets it.
     */
    private LiveRepeatedTaskManager.RepeatTask mRequestPartyMainDataPollingTask;
    private String pushStreamUrl = "";  //推流地址
    private PartyBaseInfo mPartyBaseInfo;   //派对基本信息
    /**
     * Replaced only by a non-empty role list from polling, so an empty list in a response keeps
     * the previous roles.
     */
    private List<Integer> mRolesList = new ArrayList<>();   //派对角色列表
    private String mPartyModeContent;   //派对模式的文案
    private int mPartyRoomMode; //记录派对的模式
    /**
     * While true, requestPartyMainDataPolling sends nothing, though the repeating task itself
     * keeps running.
     */
    private boolean mIsYouthMode = false;   //当前是否是青少年模式
    private String mLockPassword = "";  //记录锁房密码
    private boolean mIsPartyInvite = false; //是否是邀请上麦进入的

    /**
     * mView and mModel are assigned before requestFeedbackInfo runs, because that method reads
     * both of them.
     */
    public PartyProcessPresenter(IPartyProcessComponent.IView view) {
        this.mView = view;
        mModel = new PartyProcessModel(this);
        // The guard avoids a second registration; EventBus would reject registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestFeedbackInfo();
    }

    /**
     * 把举报的url拿出来
     */
    private String handleFeedStr(String jsonStr) {
        // Returns the url of the first menu button whose click key is "feedback". It returns null
        // when no button matches, when the list is empty, or when parsing throws.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String menusStr = "";
            // The "button" value is itself a JSON array string, so Gson parses it a second time
            // into MenuButton objects.
            if (jsonObject.has("button")) {
                menusStr = jsonObject.optString("button");
            }
            Gson gson = new Gson();
            List<MenuButton> menus = gson.fromJson(menusStr, new TypeToken<ArrayList<MenuButton>>() {
            }.getType());
            if (menus != null && !menus.isEmpty()) {
                for (MenuButton menu : menus) {
                    if (!TextUtils.isNullOrEmpty(menu.clickDataKey) && menu.clickDataKey.equals("feedback")) {
                        return menu.url;
                    }
                }
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/presenters/PartyProcessPresenter");
            LogzTagUtils.e(e);
        }
        // Null is passed straight to the view through onFeedbackRender.
        return null;
    }

    /**
     * 判断派对的模式是否改变
     */
    private void isPartyRoomModeChange(int newMode) {
        // Notifies only on a real change; for example, the first base info moves the mode from 0
        // to 1 and notifies, and a later 1 does nothing.
        if (mPartyRoomMode != newMode) {
            mPartyRoomMode = newMode;
            if (null != mView) {
                mView.onCurrentPartyRoomMode(mPartyRoomMode);
            }
            postPartyRoomModeEvent(mPartyRoomMode);
        }
    }

    /**
     * 发送基础派对信息通知
     */
    private void postPartyBaseInfoEvent(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo response) {
        // Converts the protocol again instead of reusing mPartyBaseInfo, so room type 1 is set
        // only on the object carried by the event.
        PartyBaseInfo partyBaseInfo = PartyBaseInfo.transformProtocol(response.getPartyBaseInfo());
        partyBaseInfo.setRoomType(1);
        EventBus.getDefault().post(new PartyBaseInfoEvent(partyBaseInfo));
    }

    /**
     * 发送派对模式的通知
     */
    private void postPartyRoomModeEvent(int partyMode) {
        EventBus.getDefault().post(new PartyRoomModeEvent(partyMode));
    }

    @Override
    public void requestPartyMainDataPolling() {
        // Before initWithPartyId there is no party to poll.
        if (mPartyId == 0L) {
            return;
        }

        // The mode stays 0 until a successful base-info response or an onUpdatePartyBaseInfo sets
        // it to 1, so earlier ticks do nothing.
        if (mPartyRoomMode == 0) {
            return;
        }

        if (mIsYouthMode) {
            return;
        }

        // Sends the performance id and op timestamp saved from the last polling response, so each
        // request builds on the previous reply.
        mModel.requestPartyMainDataPolling(mPartyId, mPerformanceId, DataPollingManager.INSTANCE.getUpdateOpTimeStamp(22274));
    }

    @Override
    public void initWithPartyId(long partyId) {
        // A zero id is rejected and mPartyId keeps its old value, which also leaves polling
        // disabled if nothing was set before.
        if (partyId == 0L) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/presenters/PartyProcessPresenter");
            LogzTagUtils.d("partyId is not allow equal 0");
            return;
        }
        mPartyId = partyId;

        // Loading is hidden again in onResponsePartyBaseInfo.
        if (mView != null) {
            mView.showLoading();
        }

        // A new gift model is created for each call; the gift polling and youth-mode methods do
        // nothing until this has run.
        mGiftPollModel = new PartyRoomGiftModel(mPartyId);
    }

    @Override
    public void startRequestPartyMainDataPolling() {
        // The task is built only once, and that same instance is reused on every restart.
        if (null == mRequestPartyMainDataPollingTask) {
            mRequestPartyMainDataPollingTask = new PartyMainDataPollingTask(this, mRequestMainDataPollingInterval);
        }

        // Removes every PartyMainDataPollingTask, including this presenter's own instance, so
        // exactly one is queued after the add below.
        LiveRepeatedTaskManager.getInstance().removeTask(new LiveRepeatedTaskManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveRepeatedTaskManager.RepeatTask task) {
                return task instanceof PartyMainDataPollingTask;
            }
        });

        // Restarting always returns to the 20-second default, discarding any interval a polling
        // response set earlier.
        mRequestPartyMainDataPollingTask.setInterval(DEFAULT_REQUEST_LIVE_DATA_DURATION);
        LiveRepeatedTaskManager.getInstance().addTask(mRequestPartyMainDataPollingTask);
    }

    @Override
    public void stopRequestPartyMainDataPolling() {
        // Only dequeues the task; the instance is kept so a later start reuses it.
        if (null != mRequestPartyMainDataPollingTask) {
            LiveRepeatedTaskManager.getInstance().removeTask(mRequestPartyMainDataPollingTask);
        }
    }

    @Override
    public void startRequestGiftDataPolling() {
        // Null until initWithPartyId runs.
        if (mGiftPollModel != null) {
            mGiftPollModel.startGiftPolling();
        }
    }

    @Override
    public void stopRequestGiftDataPolling() {
        if (mGiftPollModel != null) {
            mGiftPollModel.stopGiftPolling();
        }
    }

    @Override
    public boolean loginUserIsRoomOwner() {
        // False until base info with an owner has arrived, or when no user session exists;
        // otherwise it compares the session uid with the owner's user id.
        return mPartyBaseInfo != null && mPartyBaseInfo.getPartyOwner() != null
                && ZySessionDbHelper.getSession().hasSession() && ZySessionDbHelper.getSession().getSessionUid() == mPartyBaseInfo.getPartyOwner().getUserId();
    }

    @Override
    public boolean loginUserIsManager() {
        // Manager status is role value 2 in the latest non-empty role list received from polling.
        return mRolesList != null && mRolesList.size() > 0 && mRolesList.contains(2);
    }

    @Override
    public long getPartyOwnerId() {
        if (null != mPartyBaseInfo && null != mPartyBaseInfo.getPartyOwner()) {
            return mPartyBaseInfo.getPartyOwner().getUserId();
        }

        // Zero means base info or its owner is not known yet; that value still reaches
        // PartyFeedbackInfoManager as the string "0".
        return 0L;
    }

    @Override
    public boolean isLockRoom() {
        // Any non-empty password counts as locked, so setting "" unlocks the room.
        return !TextUtils.isNullOrEmpty(mLockPassword);
    }

    @Override
    public void getMyWearItems() {
        List<Integer>  wearTypeLists = new ArrayList<>();//请求中 通过回调数据查找自己的需要的数据
        wearTypeLists.add(6);//头像框
        wearTypeLists.add(5);//评论气泡

        // Asks for both wear types in one request on the IO scheduler, with a 20-second timeout.
        // The callback sorts the returned items by their wear type.
        PartySceneWrapper.getInstance().requestListWearItem(ZySessionDbHelper.getSession().getSessionUid(), wearTypeLists)
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .subscribe(new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseListWearItem>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseListWearItem> longSceneResult) {
                        // Items are applied only when a response exists and its rcode is 0; type 6
                        // updates the room avatar box, and type 5 stores a comment bubble under
                        // the session uid.
                        if (longSceneResult.getResp() != null) {
                            if (longSceneResult.getResp().getRcode() == 0) {
                                for (ZYCommonModelPtlbuf.UserWearItem userWearItem : longSceneResult.getResp().getWearItemListList()) {
                                    if (userWearItem.getWearType() == 6) {
                                        AvatarBoxManager.INSTANCE.updateAvatarBoxForRoom(userWearItem.getEffectImg());
                                    }

                                    if (userWearItem.getWearType() == 5) {
                                        CommentBubbleManager.INSTANCE.put(ZySessionDbHelper.getSession().getSessionUid(),userWearItem);
                                    }
                                }
                            }
                        }
                    }
                });

    }

    @Override
    public void requestFeedbackInfo() {
        // Renders the locally cached menu at once so the feedback entry can show before the model
        // request below runs.
        String feedbackInfo = SharedPreferencesUtils.getMenusStr();
        if (!TextUtils.isNullOrEmpty(feedbackInfo) && mView != null) {
            mView.onFeedbackRender(handleFeedStr(feedbackInfo));
        }

        if (mModel != null) {
            mModel.requestFeedbackInfo();
        }
    }

    @Override
    public void onResponseFeedbackInfo(String json) {

    }

    @Override
    public void onReportPartyResult(boolean result) {

    }

    @Override
    public void showCloseRoomDialog() {
        // Reads seat data from the repository cache for this party; the exit dialog uses it to
        // know whether the user is on a seat and whether they are the owner.
        SeatInfo seatInfo = PartyDataRepository.getInstance().getCache(mPartyId).getSeatInfo();
        boolean isOnTheSeat = SeatInfoHelper.isOpenMicOnSeat(ZySessionDbHelper.getSession().getSessionUid(), seatInfo);
        boolean isCurrentUserHost = PartyInfoHelper.isPartyRoomOwner(ZySessionDbHelper.getSession().getSessionUid(), mPartyBaseInfo);
        if (mView != null) {
            mView.showExitDialog(isOnTheSeat, isCurrentUserHost);
        }
    }

    @Override
    public void setYouthMode(boolean isYouthMode) {
        this.mIsYouthMode = isYouthMode;
        // Forwarded so gift polling follows the same youth-mode state; this is skipped when no
        // gift model exists yet.
        if (mGiftPollModel != null) {
            mGiftPollModel.setYouthMode(isYouthMode);
        }
    }

    @Override
    public String getLockPassword() {
        return mLockPassword;
    }

    @Override
    public void setLockPassword(String lockPassword) {
        mLockPassword = lockPassword;
        // The view gets the lock state derived from the new password; for example, "" gives false
        // and "1234" gives true.
        if (mView != null) {
            mView.showLockTip(isLockRoom(), lockPassword);
        }
    }

    @Override
    public void setPartyInviteFlag(boolean isPartyInvite) {
        mIsPartyInvite = isPartyInvite;
    }

    @Override
    public IPartyProcessComponent.IView getBindLifeView() {
        return mView;
    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops further event callbacks from reaching a presenter whose model
        // and view are being released.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // mModel is set to null after destroy, while the gift model is only destroyed and keeps
        // its reference.
        if (null != mModel) {
            mModel.onDestroy();
            mModel = null;
        }

        if (null != mGiftPollModel) {
            mGiftPollModel.onDestroy();
        }

        if (mView != null) {
            mView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventVoiceCallAcceptInvite(VoiceCallAcceptInviteEvent e) {
        // Accepting a voice call asks the view to close the party room.
        if (null != mView) {
            mView.shouldClosePartyRoom(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventParseFinish(ParseFinishEvent e) {
        // Runs on the main thread after a ParseFinishEvent, letting the view handle HTTP DNS for
        // the push stream.
        if (null != mView) {
            mView.pushSteamHttpDnsHandle();
        }
    }

    @Override
    public void onResponsePartyBaseInfo(long partyId, ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo response) {
        // Loading is hidden first, even for a null response, so the spinner from initWithPartyId
        // never stays on screen.
        if (mView != null) {
            mView.hideLoading();
        }

        // A null response ends here with no error shown.
        if (response == null) {
            return;
        }

        int rcode = response.getRcode();
        // The prompt is handled whatever the rcode is, so the server can show a message on failure
        // too.
        if (response.hasPrompt()) {
            PromptUtil.getInstance().parsePrompt(response.getPrompt());
        }

        // Any non-zero rcode goes to the else branch and shows the network error.
        if (rcode == 0) {
            if (response.hasShouldClose()) {
                if (null != mView) {
                    mView.shouldClosePartyRoom(response.getShouldClose());
                }
            }

            if (response.hasPartyStatus()) {
                if (null != mView) {
                    mView.onPartyStatus(response.getPartyStatus());
                }
            }

            if (response.hasPartyModeContent()) {
                mPartyModeContent = response.getPartyModeContent();
                MyRoomChannelManager.getInstance().setRoomChannelContent(mPartyModeContent);
            }

            if (response.hasPartyBaseInfo()) {
                // A present but null password is stored as "", which counts as unlocked.
                if (response.getPartyBaseInfo().hasPassword()) {
                    String lockPassword = response.getPartyBaseInfo().getPassword();
                    setLockPassword(lockPassword == null ? "" : lockPassword);
                }

                // Assigned before the event and the owner lookup below, because getPartyOwnerId
                // reads mPartyBaseInfo.
                mPartyBaseInfo = PartyBaseInfo.transformProtocol(response.getPartyBaseInfo());
                postPartyBaseInfoEvent(response);
                // A missing status counts as 0. For status 2 or 3, neither the push URL nor the
                // host id is published.
                int partyStatus = response.hasPartyStatus() ? response.getPartyStatus() : 0;
                if (partyStatus != 2
                        && partyStatus != 3) {
                    // pushStreamUrl is updated only when a view exists and base info carries a
                    // push stream.
                    if (null != mView && null != mPartyBaseInfo.getPushStream()) {
                        pushStreamUrl = mPartyBaseInfo.getPushStream().getUrl();
                        mView.onPushStreamUrl(mPartyId, pushStreamUrl);
                    }
                    PartyFeedbackInfoManager.getInstance().setRoomHostId("" + getPartyOwnerId());
                }
            }

            // Any successful base-info response puts the room in mode 1, which enables
            // requestPartyMainDataPolling.
            isPartyRoomModeChange(1);

            // Related polling starts only when shouldClose is present and false and the response
            // reports room mode 1.
            if (null != mView && response.hasShouldClose() && !response.getShouldClose()) {
                if (response.hasPartyRoomMode() && response.getPartyRoomMode() == 1) {
                    mView.startRelatedPolling(response);
                }
            }
        } else {
            if (null != mView) {
                mView.showNetError();
            }
        }
    }

    @Override
    public void onResponsePartyMainDataPolling(long partyId, ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling response) {
        // Unlike the base-info path, this response never touches loading, and a non-zero rcode is
        // dropped after its prompt is handled.
        if (null == response) {
            return;
        }
        int rcode = response.getRcode();
        if (response.hasPrompt()) {
            PromptUtil.getInstance().parsePrompt(response.getPrompt());
        }

        if (rcode == 0) {
            if (response.hasShouldClose()) {
                if (null != mView) {
                    mView.shouldClosePartyRoom(response.getShouldClose());
                }
            }

            if (null != mView) {
                mView.onPartyMainDataPolling(response);
            }

            // Stays 0 when the response has no status, so the stream URLs below are then handled
            // as for any status other than 2 or 3.
            int partyStatus = 0;

            if (response.hasPartyStatus()) {
                partyStatus = response.getPartyStatus();
                if (null != mView) {
                    mView.onPartyStatus(response.getPartyStatus());
                }
            }

            if (response.hasPartyModeContent()) {
                mPartyModeContent = response.getPartyModeContent();
                MyRoomChannelManager.getInstance().setRoomChannelContent(mPartyModeContent);
            }

            // Both the has-check and a non-2/3 status are required; for example, status 3 with a
            // push stream present leaves pushStreamUrl unchanged.
            if (response.hasPushStream() && partyStatus != 2
                    && partyStatus != 3) {
                if (null != mView && null != response.getPushStream()) {
                    pushStreamUrl = response.getPushStream().getUrl();
                    mView.onPushStreamUrl(partyId, pushStreamUrl);
                }
            }

            // The pull URL goes straight to the view and is not stored in the presenter.
            if (response.hasPullStreamUrl() && partyStatus != 2
                    && partyStatus != 3) {
                if (null != mView) {
                    String pullStreamUrl = response.getPullStreamUrl();
                    mView.onPullStreamUrl(partyId, pullStreamUrl);
                }
            }

            // A mode other than 0 here keeps polling enabled, and 0 makes later ticks return
            // early.
            if (response.hasPartyRoomMode()) {
                isPartyRoomModeChange(response.getPartyRoomMode());
            }

            // The server can change how often the task runs; the new value holds until the next
            // startRequestPartyMainDataPolling.
            if (response.hasRequestInterval() && null != mRequestPartyMainDataPollingTask) {
                long interval = response.getRequestInterval();
                mRequestPartyMainDataPollingTask.setInterval(interval);
            }

            // Saved for the next requestPartyMainDataPolling call.
            if (response.hasPerformanceId()) {
                mPerformanceId = response.getPerformanceId();
            }

            // Stored under the same key that requestPartyMainDataPolling reads, so the next
            // request carries this timestamp.
            if (response.hasTimestamp()) {
                DataPollingManager.INSTANCE.onUpdateOpTimestamp(22274, response.getTimestamp());
            }

            // The roles are stored for loginUserIsManager and also broadcast, but only when the
            // list is non-empty.
            if (response.getRolesListList() != null && response.getRolesListList().size() > 0) {
                mRolesList = response.getRolesListList();
                EventBus.getDefault().post(new MyRoleEvent(response.getRolesListList()));
            }

            // The youth-mode dialog is posted only when youth mode is supported and needTips is
            // present and non-zero.
            if (response.hasPartyTeenTips() && null != response.getPartyTeenTips()) {
                if (YouthModeSceneManager.getInstance().isSupportYouthMode()) {
                    ZYPartyModelPtlbuf.PartyTeenTips partyTeenTips = response.getPartyTeenTips();
                    if (partyTeenTips.hasNeedTips() && partyTeenTips.getNeedTips() != 0) {
                        EventBus.getDefault().post(new YouthModeDialogEvent(partyTeenTips.getNeedTips(), partyTeenTips.getContent()));
                    }
                }
            }

            // Each successful polling response sends a live-detail report for this party with
            // report type 0.
            PartySDKReportHelper.getInstance().setPartyId(partyId);
            PartySDKReportHelper.getInstance().setReportType(0);
            PartySDKReportHelper.getInstance().sendRequestReportLiveDetail();

            if (null != mView && response.hasBackgroundImg()) {
                mView.showBackground(response.getBackgroundImg());
            }
        }
    }

    @Override
    public void onResponsePartyBaseInfoFail() {
        // A failed base-info request shows the same error as a non-zero rcode, but loading is not
        // hidden here.
        if (null != mView) {
            mView.showNetError();
        }
    }

    @Override
    public void onResponsePartyMainDataPollingFail() {

    }

    @Override
    public void onResponseLeaveAction(int action) {

    }

    @Override
    public void requestLeaveParty(long partyId) {
        if (mModel != null) {
            mModel.requestLeaveParty(partyId);
        }
    }

    @Override
    public void onUpdatePartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo partyBaseInfo) {
        // Uses the same password handling as onResponsePartyBaseInfo: a null password becomes "".
        if (partyBaseInfo.hasPassword()) {
            String lockPassword = partyBaseInfo.getPassword();
            setLockPassword(lockPassword == null ? "" : lockPassword);
        }

        mPartyBaseInfo = PartyBaseInfo.transformProtocol(partyBaseInfo);
        // Wraps the pushed base info in a response so the shared event and startRelatedPolling can
        // use it; the wrapper carries no other fields.
        ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo response = ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo.newBuilder().setPartyBaseInfo(partyBaseInfo).build();
        postPartyBaseInfoEvent(response);
        // The built response has no party status, so this is always 0 and the push-stream branch
        // below is always entered.
        int partyStatus = response.hasPartyStatus() ? response.getPartyStatus() : 0;
        if (partyStatus != 2
                && partyStatus != 3) {
            if (null != mView && null != mPartyBaseInfo.getPushStream()) {
                pushStreamUrl = mPartyBaseInfo.getPushStream().getUrl();
                mView.onPushStreamUrl(mPartyId, pushStreamUrl);
            }
            PartyFeedbackInfoManager.getInstance().setRoomHostId("" + getPartyOwnerId());
        }

        // Like the response path, this enables polling by putting the room in mode 1.
        isPartyRoomModeChange(1);
        // Unlike onResponsePartyBaseInfo, related polling starts here whenever a view exists,
        // without checking shouldClose or the room mode.
        if (null != mView) {
            mView.startRelatedPolling(response);
        }
    }

    @Override
    public void onResponseRematchFailed() {

    }

    @Override
    public void onResponseRematchSuccess(long toPartyId, ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom response) {

    }

    /**
     * Repeating task that calls back into the presenter passed to its constructor on each run; it
     * is static, so it holds no implicit reference to the outer class.
     */
    private static class PartyMainDataPollingTask extends LiveRepeatedTaskManager.WeakRepeatTask<IPartyProcessComponent.IPresenter> {

        PartyMainDataPollingTask(IPartyProcessComponent.IPresenter presenter, long interval) {
            // The two boolean flags are passed unchanged to the WeakRepeatTask constructor.
            super(presenter, interval, false, true);
        }

        @Override
        public void run(IPartyProcessComponent.IPresenter presenter) {
            // Each tick runs through the presenter's own guards, so ticks before initialization or
            // during youth mode send nothing.
            presenter.requestPartyMainDataPolling();
        }
    }
}
