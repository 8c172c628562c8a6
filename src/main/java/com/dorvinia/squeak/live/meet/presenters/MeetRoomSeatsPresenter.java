/*
 * Keeps the seat layout of a party room in step with the server and pushes it to a seat view. A
 * repeating task started by startRequestSeatInfoPolling asks the model for seat info. The model's
 * callback, onResponseSeatInfoPolling, turns the reply into a host seat and a list of guest seats,
 * caches it and posts a PartySeatInfoEvent. The view is then updated on the main thread. The
 * performance id and timestamp from each reply are sent back with the next request. EventBus
 * subscribers and a network listener, both attached in the constructor and detached in onDestroy,
 * refresh user info, attach gift effects, trigger extra polls and retry token renewal. mPartyId is
 * zero until setPartyId is called, and it goes into every request, cache lookup and gift filter.
 */
package com.dorvinia.squeak.live.meet.presenters;

import android.content.Context;
import android.os.RemoteException;

import com.appsflyer.AppsFlyerLib;
import com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.common.manager.PartyUserInfoManager;
import com.dorvinia.squeak.live.gift.manager.PartyGiftEffectManager;
import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect;
import com.dorvinia.squeak.live.gift.models.bean.SeatLiveGiftEffectsEvent;
import com.dorvinia.squeak.live.gift.models.bean.TokenWillExpireEvent;
import com.dorvinia.squeak.live.party.components.IPartySeatsComponent;
import com.dorvinia.squeak.live.party.event.EndCallingEvent;
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent;
import com.dorvinia.squeak.live.party.event.PartyListUserInfosEvent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.helpers.PartySeatUserInfoUtil;
import com.dorvinia.squeak.live.party.manager.LiveRepeatedTaskManager;
import com.dorvinia.squeak.live.party.manager.PartyModeManager;
import com.dorvinia.squeak.live.party.models.PartyDataRepository;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;
import com.dorvinia.squeak.live.party.models.bean.PartySpeakerInfo;
import com.dorvinia.squeak.live.party.models.bean.SeatInfo;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.model.PartySeatsModel;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetRoomSeatsPresenter implements IPartySeatsComponent.IPresenter, IPartySeatsComponent.IModel.ICallback {
    /**
     * Polling interval in seconds. Each startRequestSeatInfoPolling resets the task to this value,
     * and a successful reply carrying an interval overrides it until the next start.
     */
    private static final int       DEFAULT_REQUEST_LIVE_DATA_DURATION = 20;//sec
    private IPartySeatsComponent.IView mPartySeatsView;
    private IPartySeatsComponent.IModel mPartySeatsModel;
    /**
     * Created lazily by startRequestSeatInfoPolling and reused on every later start and stop.
     */
    private LiveRepeatedTaskManager.RepeatTask mRequestSeatInfoPollingTask;//定时启用的 轮询任务
    /**
     * Copied from the last successful reply that carried it and sent back with the next poll; left
     * unchanged when a reply omits the field.
     */
    private String  mPerformanceId;
    private long mTimestamp;
    /**
     * Host seat, kept apart from the guest list; speaker info with seat index 0 is applied here.
     */
    private PartySeat mHostSeat;
    private long mRequestSeatInfoPollingInterval = DEFAULT_REQUEST_LIVE_DATA_DURATION;//定时产的间隔 ,sec
    /**
     * Null until the first reply with rcode 0.
     */
    private PartySeatInfoEvent mPartySeatInfoEvent;
    /**
     * Guest seats only. Each successful reply that carries seats replaces this with a new list
     * rather than updating it in place.
     */
    private List<PartySeat> mPartySeats = new ArrayList<>();
    private int mRoomType;
    /**
     * Seat unique id to user id, filled only for seats whose user id is positive. Entries are
     * never removed, so a vacated seat keeps its last mapping.
     */
    private Map<Integer, Long> uidToUserId = new HashMap<>();

    /**
     * Registers with EventBus and with the host network service right away, so onDestroy is needed
     * to undo both registrations; the model receives this presenter as its callback.
     */
    public MeetRoomSeatsPresenter(IPartySeatsComponent.IView iView, int type) {
        this.mPartySeatsView = iView;
        this.mRoomType = type;
        mPartySeatsModel = new PartySeatsModel(this);
        EventBus.getDefault().register(this);
        addNetWorkChangeEvent();
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void onStartLogic() {
    }

    @Override
    public void onStopLogic() {
    }

    @Override
    public PartySeatInfoEvent getPartySeatInfoEvent() {
        return mPartySeatInfoEvent;
    }

    /**
     * One-off poll using the current party id, performance id and timestamp, with false as the
     * last flag; onEventPartyGuestOperationSuccess passes true instead.
     */
    @Override
    public void requestSeatInfoPolling() {
        mPartySeatsModel.requestSeatInfoPolling(mPartySeatsView.getNetContext(), mPartyId, mPerformanceId, mTimestamp,
                false);
    }

    @Override
    public List<PartySeat> getPartySeats() {
        return mPartySeats;
    }

    /**
     * Seat index 0 goes to the host seat when one is known; any other index, or index 0 with no
     * host, goes to the first guest seat with the same seat number. For example, {seatIndex 3,
     * speaking} sets guest seat 3 to state 1. Indices that match no seat are ignored, and both
     * host and guests are redrawn with the true flag.
     */
    @Override
    public void renderSpeakWave(List<PartySpeakerInfo> agSpeakerInfos) {
        if (agSpeakerInfos == null)
            return;
        for (int i = 0; i < agSpeakerInfos.size(); i++) {
            PartySpeakerInfo agSpeakerInfo = agSpeakerInfos.get(i);
            if (mHostSeat != null && agSpeakerInfo.getSeatIndex() == 0) {
                if (agSpeakerInfo.isSpeaking()) {
                    mHostSeat.setSpeakState(1);
                } else {
                    mHostSeat.setSpeakState(0);
                }
            } else if (mPartySeats != null) {
                for (int j = 0; j < mPartySeats.size(); j++) {
                    PartySeat partySeat = mPartySeats.get(j);
                    if (partySeat.getSeat() == agSpeakerInfo.getSeatIndex()) {
                        if (agSpeakerInfo.isSpeaking()) {
                            partySeat.setSpeakState(1);
                        } else {
                            partySeat.setSpeakState(0);
                        }
                        break;
                    }
                }
            }
        }
        if (mPartySeatsView != null) {
            mPartySeatsView.onHostSeat(mHostSeat, true);
            mPartySeatsView.onSeats(mPartySeats, true);
        }
    }

    /**
     * Sets every speak state back to 0 and redraws with the same true flag that renderSpeakWave
     * uses.
     */
    @Override
    public void cleanSpeakWave() {
        if (mHostSeat != null) {
            mHostSeat.setSpeakState(0);
        }
        if (mPartySeats != null) {
            for (int i = 0; i < mPartySeats.size(); i++) {
                mPartySeats.get(i).setSpeakState(0);
            }
        }
        if (mPartySeatsView != null) {
            mPartySeatsView.onHostSeat(mHostSeat, true);
            mPartySeatsView.onSeats(mPartySeats, true);
        }
    }

    /**
     * True when the session user holds a guest seat or the host seat.
     */
    @Override
    public boolean isOnMic() {
        PartySeat partySeat = getMyPartySeat(mPartySeats);
        if (partySeat == null) {
            partySeat = currentLoginUserIsHost(mHostSeat);
        }
        return partySeat != null;
    }

    @Override
    public boolean isHostess() {
        return currentLoginUserIsHost(mHostSeat) != null;
    }

    @Override
    public void setYouthMode(boolean yourMode) {
        if (mPartySeatsModel != null) {
            mPartySeatsModel.setYouthMode(yourMode);
        }
    }

    /**
     * Counts only guest seats in state 1; the host seat is never counted. Seat states [1, 3, 1]
     * give 2.
     */
    @Override
    public int getEmptySeatCount() {
        int emptyCount = 0;
        if (mPartySeats != null && mPartySeats.size() > 0) {
            for (PartySeat partySeat : mPartySeats) {
                if (partySeat.getState() == 1) {
                    emptyCount++;
                }
            }
        }
        return emptyCount;
    }

    @Override
    public void onResponseSeatInfoPolling(ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling responseSeatInfoPolling) {
        if (responseSeatInfoPolling == null) {
            return;
        }
        // The prompt is parsed whatever the rcode is; only rcode 0 goes on to update seats.
        if (responseSeatInfoPolling.hasPrompt()) {
            PromptUtil.getInstance().parsePrompt(responseSeatInfoPolling.getPrompt()); //解析tips
        }
        if (responseSeatInfoPolling.getRcode() == 0) {//code =0 成功并且逻辑处理
            SeatInfo seatInfo = SeatInfo.covertFromProtocol(mPartyId, responseSeatInfoPolling);
            // The cache is written before the event is posted below, so a subscriber reading the
            // cache sees this reply.
            PartyDataRepository.getInstance().getCache(mPartyId).setSeatInfo(seatInfo);
            mPartySeatInfoEvent = new PartySeatInfoEvent(seatInfo);
            if (responseSeatInfoPolling.hasPerformanceId()) {
                mPerformanceId = responseSeatInfoPolling.getPerformanceId();
            }
            // The server's interval stays on the task until the next startRequestSeatInfoPolling
            // sets it back to the default.
            if (responseSeatInfoPolling.hasRequestInterval() && responseSeatInfoPolling != null) {
                mRequestSeatInfoPollingTask.setInterval(responseSeatInfoPolling.getRequestInterval());
            }
            if (responseSeatInfoPolling.hasTimestamp()) {
                mTimestamp = responseSeatInfoPolling.getTimestamp();
            }
            // Collects the host and guest seats so requestUsersInfo can check all of them at once.
            List<PartySeat> seats = new ArrayList<>();
            if (responseSeatInfoPolling.hasHostSeat()) {
                // Without an attached view, the host seat from this reply is ignored and mHostSeat
                // keeps its old value.
                if (mPartySeatsView != null) {
                    mHostSeat = PartySeat.covertFromProtocol(responseSeatInfoPolling.getHostSeat());
                    // The protocol user's wear items are saved by user id before the seat user is
                    // replaced by the result of getLiveUserAndWarpWeats.
                    if (mHostSeat != null && mHostSeat.getSeatUser() != null
                            && mHostSeat.getSeatUser().getUserId() > 0) {
                        AvatarBoxManager.INSTANCE.put(mHostSeat.getSeatUser().getUserId(),
                                mHostSeat.getSeatUser().getWearItems());
                    }
                    mHostSeat.setSeatUser(PartyUserInfoManager.getInstance()
                            .getLiveUserAndWarpWeats(mHostSeat.getUserId(),
                                    mHostSeat.getSeatUser()));
                    seats.add(mHostSeat);
                    //派主线程执行
                    ApplicationUtils.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mPartySeatsView != null) {
                                mPartySeatsView.onHostSeat(mHostSeat, false);
                            }
                        }
                    });
                    if (mHostSeat != null && mHostSeat.getUserId() > 0) {
                        uidToUserId.put(mHostSeat.getUniqueId(), mHostSeat.getUserId());
                    }
                }
            }
            // Posted whether or not the reply had a host seat, and before guest seats are
            // converted.
            EventBus.getDefault().post(mPartySeatInfoEvent);

            // A reply with zero seats leaves mPartySeats as it was.
            if (responseSeatInfoPolling.getSeatsCount() > 0) {
                if (mPartySeatsView != null) {
                    List<PartySeat> partySeats = new ArrayList<>();
                    for (ZYPartyModelPtlbuf.PartySeat seat : responseSeatInfoPolling.getSeatsList()) {
                        PartySeat partySeat = PartySeat.covertFromProtocol(seat);
                        if (partySeat != null && partySeat.getSeatUser() != null
                                && partySeat.getSeatUser().getUserId() > 0) {
                            AvatarBoxManager.INSTANCE.put(partySeat.getSeatUser().getUserId(),
                                    partySeat.getSeatUser().getWearItems());
                        }
                        partySeats.add(partySeat);
                    }
                    // The old PartySeat objects are dropped here, together with any speak state or
                    // gift effects attached to them.
                    mPartySeats = partySeats;
                    for (int i = 0; i < mPartySeats.size(); i++) {
                        PartySeat partySeat = mPartySeats.get(i);
                        partySeat.setSeatUser(PartyUserInfoManager.getInstance()
                                .getLiveUserAndWarpWeats(partySeat.getUserId(),
                                        partySeat.getSeatUser()));
                        if (partySeat.getUserId() > 0) {
                            uidToUserId.put(partySeat.getUniqueId(), partySeat.getUserId());
                        }
                    }
                    seats.addAll(mPartySeats);
                    // Runs before the posted view update, so seats it fills are already filled
                    // when the runnable runs.
                    requestUsersInfo(seats);
                    ApplicationUtils.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mPartySeatsView != null) {
                                mPartySeatsView.onSeats(mPartySeats, false);
                            }
                        }
                    });
                    joinAgora();
                }
            }
        } else {
            Logz.d("responseSeatInfoPolling.getRcode()==" + responseSeatInfoPolling.getRcode()); //请求处理失败
        }
    }

    @Override
    public void onResponseSeatInfoPollingFail() {
    }

    @Override
    public void onMainPollingResponse() {
    }

    /**
     * Removes every SeatInfoPollingTask in the manager, not only this presenter's, before adding
     * this one, so repeated starts never stack tasks.
     */
    @Override
    public void startRequestSeatInfoPolling() {
        if (mRequestSeatInfoPollingTask == null) {
            mRequestSeatInfoPollingTask = new SeatInfoPollingTask(this, mRequestSeatInfoPollingInterval);
        }
        LiveRepeatedTaskManager.getInstance().removeTask(new LiveRepeatedTaskManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveRepeatedTaskManager.RepeatTask repeatTask) {
                return (repeatTask instanceof SeatInfoPollingTask);
            }
        });
        mRequestSeatInfoPollingTask.setInterval(DEFAULT_REQUEST_LIVE_DATA_DURATION);
        LiveRepeatedTaskManager.getInstance().addTask(mRequestSeatInfoPollingTask);
    }

    /**
     * Removes only this presenter's task and keeps the object, so a later start reuses it.
     */
    @Override
    public void stopRequestSeatInfoPolling() {
        if (mRequestSeatInfoPollingTask != null) {
            LiveRepeatedTaskManager.getInstance().removeTask(mRequestSeatInfoPollingTask);
        }
    }

    @Override
    public IBaseModel getModel() {
        return mPartySeatsModel;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The on-mic time is added at most once, because isDestroyReport is cleared the first time
        // this branch runs.
        if (isOnMic() && isDestroyReport) {
            isDestroyReport = false;
            openMicTimeCount += (System.currentTimeMillis() - lastOpenMicTimeStamp);
        }
        removeNetWorkChangeEvent();
        // The model is destroyed last, after both listeners are gone.
        mPartySeatsModel.onDestroy();
    }

    /**
     * A static class holds no hidden reference to the outer presenter; the presenter passed to
     * super comes back as the argument of run.
     */
    private static class SeatInfoPollingTask extends LiveRepeatedTaskManager.WeakRepeatTask<IPartySeatsComponent
            .IPresenter> {

        SeatInfoPollingTask(IPartySeatsComponent.IPresenter presenter, long interval) {
            super(presenter, interval, false, true);
        }

        @Override
        public void run(IPartySeatsComponent.IPresenter presenter) {
            Ln.d("running task:" + getClass().getCanonicalName());
            presenter.requestSeatInfoPolling();
        }
    }

    /**
     * Reuses one listener object so that removeNetWorkChangeEvent unregisters the same instance
     * that was added.
     */
    private void addNetWorkChangeEvent() {
        if (mNetStateListener == null) {
            mNetStateListener = new NetWorkChangeListener();
        }
        ModuleServiceUtil.HostService.module.addNetworkEventListener(mNetStateListener);
    }

    private void removeNetWorkChangeEvent() {
        if (mNetStateListener != null) {
            ModuleServiceUtil.HostService.module.removeNetworkEventListener(mNetStateListener);
        }
    }


    private void joinAgora() {
        if (hasJoinSeat) {
        }
    }

    /**
     * hasJoinSeat limits this to one run per presenter. In room type 1 it also logs and sends an
     * AppsFlyer event, then asks PartyModeManager for call channel info in every room type.
     */
    private void joinedLiveChannel(PartySeat partySeat) {
        if (hasJoinSeat) {
            return;
        }
        hasJoinSeat = true;
        if (mRoomType == 1) {
            Logz.i("加入声网 上麦成功");
            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_add_payment_info", null);
        }
        PartyModeManager.getInstance().getCallChannelInfo();
    }

    private boolean hasJoinSeat;
    private long lastOpenMicTimeStamp;
    private long openMicTimeCount;
    /**
     * Returns the seat whose user id equals the session uid. A session uid of 0 returns null. With
     * no session at all, the id stays 0, so the first seat whose user id is 0 is returned.
     */
    private PartySeat getMyPartySeat(List<PartySeat> seats) {
        if (seats == null) {
            return null;
        }
        long userId = 0L;
        if (ZySessionDbHelper.getSession().hasSession()) {
            userId = ZySessionDbHelper.getSession().getSessionUid();
            if (userId == 0) {
                return null;
            }
        }
        for (int i = 0; i < seats.size(); i++) {
            PartySeat partySeat = seats.get(i);
            if (userId == partySeat.getUserId()) {
                return partySeat;
            }
        }
        return null;
    }

    /**
     * Same matching rule as getMyPartySeat, applied to a single seat.
     */
    private PartySeat currentLoginUserIsHost(PartySeat partySeat) {
        if (partySeat == null) {
            return null;
        }
        long userId = 0L;
        if (ZySessionDbHelper.getSession().hasSession()) {
            userId = ZySessionDbHelper.getSession().getSessionUid();
            if (userId == 0) {
                return null;
            }
        }
        if (userId == partySeat.getUserId()) {
            return partySeat;
        }
        return null;
    }


    private NetWorkChangeListener mNetStateListener;
    /**
     * Time of the last token-expiry event that was acted on; 0 until then, so the first event
     * always passes the three-minute check.
     */
    private long currentReceiveExpireTokenEventTime;
    /**
     * Set to false once onDestroy has added the on-mic time.
     */
    private boolean isDestroyReport = true;

    /**
     * Binder callback from the host network service. State 1 redraws the cached seats without
     * sending a new poll.
     */
    class NetWorkChangeListener extends IOnNetworkChange.Stub {
        @Override
        public void fireState(int state) throws RemoteException {
            Ln.d("fireState state=%s", state);
            if (state == 1 && mPartySeatsView != null) {
                if (mPartySeats != null) {
                    mPartySeatsView.onSeats(mPartySeats, false);
                }
                if (mHostSeat != null) {
                    mPartySeatsView.onHostSeat(mHostSeat, false);
                }
            }
        }
    }

    /**
     * Any guest operation triggers an immediate poll with true as the last flag.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartyGuestOperationSuccess(PartyGuestOperationSuccessEvent partyGuestOperationSuccessEvent) {
        if (partyGuestOperationSuccessEvent != null) {
            mPartySeatsModel.requestSeatInfoPolling(mPartySeatsView.getNetContext(), mPartyId, mPerformanceId,
                    mTimestamp, true);
        }
    }

    /**
     * Replaces each guest and host seat user with the cached live user for that id, then redraws.
     * The guest list and the host seat are each redrawn only when present.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartySeatUserInfos(PartyListUserInfosEvent event) {
        if (event != null) {
            if (mPartySeatsView != null && mPartySeats != null) {
                for (int i = 0; i < mPartySeats.size(); i++) {
                    PartySeat partySeat = mPartySeats.get(i);
                    partySeat.setSeatUser(PartyUserInfoManager.getInstance().getLiveUserFromCache(partySeat.getUserId
                            ()));
                }
                mPartySeatsView.onSeats(mPartySeats, false);
            }
            if (mPartySeatsView != null && mHostSeat != null) {
                mHostSeat.setSeatUser(PartyUserInfoManager.getInstance().getLiveUserFromCache(mHostSeat.getUserId()));
                mPartySeatsView.onHostSeat(mHostSeat, false);
            }
        }
    }

    /**
     * Collects ids of seats that have a positive user id but no user. If there are none, nothing
     * happens. Otherwise every guest seat and the host seat are refilled from
     * PartySeatUserInfoUtil, the view is redrawn and queryImmediately is called. For example, a
     * host with user id 5 and a user, plus a guest with user id 7 and no user, gives the list [7].
     */
    private void requestUsersInfo(List<PartySeat> partySeats) {
        List<Long> needRequestUserIds = new ArrayList<>();
        for (PartySeat partySeat : partySeats) {
            if (partySeat.getSeatUser() == null && partySeat.getUserId() > 0) {
                needRequestUserIds.add(partySeat.getUserId());
            }
        }

        if (!needRequestUserIds.isEmpty()) {
            if (mPartySeatsView != null && mPartySeats != null) {
                for (int i = 0; i < mPartySeats.size(); i++) {
                    PartySeat seat = mPartySeats.get(i);
                    User oldUserInfo = seat.getSeatUser();
                    seat.setSeatUser(PartySeatUserInfoUtil.getInstance().getUserInfoById(seat.getUserId()));
                    // Wear items from the previous user are carried over to the user fetched by
                    // id.
                    if (oldUserInfo != null && seat.getSeatUser() != null) {
                        seat.getSeatUser().setWearItems(oldUserInfo.getWearItems());
                    }
                }
                mPartySeatsView.onSeats(mPartySeats, false);
            }
            if (mPartySeatsView != null && mHostSeat != null) {
                User oldUserInfo = mHostSeat.getSeatUser();
                mHostSeat.setSeatUser(PartySeatUserInfoUtil.getInstance().getUserInfoById(mHostSeat.getUserId()));
                if (oldUserInfo != null && mHostSeat.getSeatUser() != null) {
                    mHostSeat.getSeatUser().setWearItems(oldUserInfo.getWearItems());
                }
                mPartySeatsView.onHostSeat(mHostSeat, false);
            }
            PartySeatUserInfoUtil.getInstance().queryImmediately();
        }
    }

    private long mPartyId;

    @Override
    public void setPartyId(long partyId) {
        this.mPartyId = partyId;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeatGiftEffectsEvent(SeatLiveGiftEffectsEvent event) {
        // The event data is cast to a list of protocol gift effects, and only effects whose party
        // id matches mPartyId are kept.
        List<ZYPartyModelPtlbuf.PartyGiftEffect> seatGuestOperate = (List<ZYPartyModelPtlbuf.PartyGiftEffect>) event.data;
        List<ZYPartyModelPtlbuf.PartyGiftEffect> seatGuestOperates = new ArrayList<>();
        for (ZYPartyModelPtlbuf.PartyGiftEffect partyGiftEffect : seatGuestOperate) {
            if (partyGiftEffect.hasPartyId() && partyGiftEffect.getPartyId() == mPartyId) {
                seatGuestOperates.add(partyGiftEffect);
            }
        }
        onReceiveGiftEffects(seatGuestOperates);
    }

    /**
     * Consecutive token renewal requests; reset by a success or once the cap is reached.
     */
    private int requestTime;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenWillExpireEvent(TokenWillExpireEvent event) {
        // Acts on at most one expiry event every 180000 ms (3 × 60 × 1000) and ignores the rest.
        if ((System.currentTimeMillis() - currentReceiveExpireTokenEventTime) >= 3 * 60 * 1000) {
            currentReceiveExpireTokenEventTime = System.currentTimeMillis();
            requestUpdateToken();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndCallingEvent(EndCallingEvent event) {
        if (event.data) {
            joinAgora();
        }
    }

    private void requestUpdateToken() {
        if (mPartySeatsModel != null) {
            // Allows three requests in a row. The first event sends request 1 and each failure
            // sends the next, so after a third failure the counter is back at 0 and no fourth
            // request is sent.
            if (requestTime >= 3) {
                requestTime = 0;
                return;
            }
            requestTime++;
            mPartySeatsModel.requestUpdateToken(mPartyId);
        }
    }

    @Override
    public void onUpdateTokenFail() {
        Logz.d("onUpdateTokenFail");
        requestUpdateToken();
    }

    @Override
    public void onUpdateTokenSuccess() {
        Logz.d("onUpdateTokenSuccess");
        requestTime = 0;
    }

    /**
     * operationMaxTimeStamp receives the whole list first. Each effect then goes to the host when
     * the host is in state 3 or 4 and is the receiver; otherwise it goes to the first guest seat
     * in state 3 or 4 whose user is the receiver. Effects matching no seat are dropped, and the
     * view is redrawn once at the end.
     */
    private void onReceiveGiftEffects(List<ZYPartyModelPtlbuf.PartyGiftEffect> giftEffects) {
        PartyGiftEffectManager.newInstance().operationMaxTimeStamp(mPartyId, giftEffects);
        for (ZYPartyModelPtlbuf.PartyGiftEffect partyGiftEffect : giftEffects) {
            if (mHostSeat != null && (mHostSeat.getState() == 3 || mHostSeat.getState() == 4)
                    && partyGiftEffect.getReceiverId() == mHostSeat.getUserId()) {
                mHostSeat.getGiftEffects().add(PartyGiftEffect.convertFromProtocol(partyGiftEffect));
            } else {
                if (mPartySeats != null && mPartySeats.size() > 0) {
                    for (int i = 0; i < mPartySeats.size(); i++) {
                        PartySeat partySeat = mPartySeats.get(i);
                        if (partySeat.getState() == 3 || partySeat.getState() == 4) {
                            if (partyGiftEffect.getReceiverId() == partySeat.getUserId()) {
                                partySeat.getGiftEffects().add(PartyGiftEffect.convertFromProtocol
                                        (partyGiftEffect));
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (mPartySeatsView != null) {
            mPartySeatsView.onHostSeat(mHostSeat, false);
            mPartySeatsView.onSeats(mPartySeats, false);
        }
    }

}
