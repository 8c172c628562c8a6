/*
 * Presenter for a party room's seat area: it polls the server for seat information through a
 * repeating task and turns each successful response into a host seat plus an ordered seat list.
 * The results go to the view, to a shared PartySeatViewModel, to the party data cache and out over
 * EventBus. The same two seat objects are then changed in place by speaking-wave updates, gift
 * effects and network or user-info events, and each change is pushed back to the view. The
 * constructor registers the EventBus subscriber and the network listener, and onDestroy removes
 * both. setPartyId must run before polling starts, because every request and cache lookup uses
 * that id. The performance id and timestamp from each response are sent back in the next request.
 */
package com.dorvinia.squeak.live.myroom.presenters;

import android.content.Context;
import android.os.RemoteException;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.common.manager.PartyUserInfoManager;
import com.dorvinia.squeak.live.gift.manager.PartyGiftEffectManager;
import com.dorvinia.squeak.live.gift.models.bean.EventClearPerformanceId;
import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect;
import com.dorvinia.squeak.live.gift.models.bean.SeatLiveGiftEffectsEvent;
import com.dorvinia.squeak.live.myroom.components.IPartySeatsComponent;
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent;
import com.dorvinia.squeak.live.party.event.PartyListUserInfosEvent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.manager.LiveRepeatedTaskManager;
import com.dorvinia.squeak.live.party.models.PartyDataRepository;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;
import com.dorvinia.squeak.live.party.models.bean.PartySpeakerInfo;
import com.dorvinia.squeak.live.party.models.bean.SeatInfo;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.model.PartySeatsModel;
import com.dorvinia.squeak.live.viewmodel.PartySeatViewModel;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//数据处理逻辑分发
public class PartySeatsPresenter implements IPartySeatsComponent.IPresenter,
        com.dorvinia.squeak.live.party.components.IPartySeatsComponent.IModel.ICallback {
    private IPartySeatsComponent.IView iView;
    private com.dorvinia.squeak.live.party.components.IPartySeatsComponent.IModel iModel;
    /**
     * Used for every poll request and cache lookup, and used to keep only gift effects that belong
     * to this party; it stays 0 until setPartyId is called.
     */
    private long mPartyId;
    /**
     * Replaced as a whole list on each successful poll that carries seats; speaking and gift
     * updates change its elements in place.
     */
    private List<PartySeat> mPartySeats = new ArrayList<>();
    private PartySeat mHostSeats;

    /**
     * Maps a seat's uniqueId to the user id last seen on it. Entries are only added or overwritten
     * during polling and the map is shared with PartySeatViewModel.
     */
    private Map<Integer, Long> uidToUserId = new HashMap<>();

    private LiveRepeatedTaskManager.RepeatTask mRequestSeatInfoPollingTask;
    private static final int DEFAULT_REQUEST_LIVE_DATA_DURATION = 20;
    /**
     * Both values come from the last poll response and are sent back unchanged on the next
     * request.
     */
    private String mPerformanceId;
    private long mTimestamp;
    /**
     * Default interval passed when the polling task is first created; the server's requestInterval
     * can change it later.
     */
    private long mRequestSeatInfoPollingInterval = DEFAULT_REQUEST_LIVE_DATA_DURATION;

    /**
     * Holds the event from the latest successful poll, even when that event was not posted because
     * no seat carried user info.
     */
    private PartySeatInfoEvent mPartySeatInfoEvent;

    @Override
    public PartySeatInfoEvent getPartySeatInfoEvent() {
        return mPartySeatInfoEvent;
    }

    /**
     * Seat index 0 updates the host seat when one exists; any other index sets the first list seat
     * whose seat number matches. For example, {seatIndex 2, speaking} sets state 1 on the seat
     * with getSeat() == 2. If there is no host seat, index 0 is matched against the list instead.
     */
    @Override
    public void renderSpeakWave(List<PartySpeakerInfo> speakerInfoList) {
        if (speakerInfoList == null) {
            return;
        }
        for (int index = 0; index < speakerInfoList.size(); index++) {
            PartySpeakerInfo speakInfo = speakerInfoList.get(index);
            if (mHostSeats != null && speakInfo.getSeatIndex() == 0) {
                if (speakInfo.isSpeaking()) {
                    mHostSeats.setSpeakState(1);
                } else {
                    mHostSeats.setSpeakState(0);
                }
            } else {
                if (mPartySeats != null) {
                    for (int i = 0; i < mPartySeats.size(); i++) {
                        PartySeat seat = mPartySeats.get(i);
                        if (seat.getSeat() == speakInfo.getSeatIndex()) {
                            if (speakInfo.isSpeaking()) {
                                seat.setSpeakState(1);
                                break;
                            } else {
                                seat.setSpeakState(0);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Both host and seats are re-rendered after the whole batch, even when no seat matched a
        // speaker.
        if (iView != null) {
            iView.onHostSeat(mHostSeats, true);
            iView.onSeats(mPartySeats, true);
        }
    }

    /**
     * Resets every seat, host included, to speak state 0 and re-renders the seats with the same
     * flag as renderSpeakWave.
     */
    @Override
    public void cleanSpeakWave() {
        if (mHostSeats != null) {
            mHostSeats.setSpeakState(0);
        }

        if (mPartySeats != null) {
            for (int i = 0; i < mPartySeats.size(); i++) {
                PartySeat seat = mPartySeats.get(i);
                seat.setSpeakState(0);
            }
        }

        if (iView != null) {
            iView.onHostSeat(mHostSeats, true);
            iView.onSeats(mPartySeats, true);
        }
    }

    /**
     * True when the session user sits in a regular seat or in the host seat; the list is checked
     * first.
     */
    @Override
    public boolean isOnMic() {
        PartySeat partySeat = getMyPartySeat(mPartySeats);
        if (partySeat == null) {
            partySeat = currentLoginUserIsHost(mHostSeats);
        }
        return partySeat != null;
    }

    @Override
    public boolean isHostess() {
        return currentLoginUserIsHost(mHostSeats) != null;
    }

    @Override
    public void setYouthMode(boolean isOpen) {
        if (iModel != null) {
            iModel.setYouthMode(isOpen);
        }
    }

    /**
     * Registration happens here, so each presenter must be paired with onDestroy to unregister
     * from EventBus and the network service.
     */
    public PartySeatsPresenter(IPartySeatsComponent.IView iView) {
        this.iView = iView;
        iModel = new PartySeatsModel(this);
        EventBus.getDefault().register(this);
        addNetWorkChangeEvent();
    }

    @Override
    public void init(Context context) {

    }


    /**
     * Only rcode 0 updates state. A prompt is shown whatever the rcode is.
     */
    @Override
    public void onResponseSeatInfoPolling(ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling responseSeatInfoPolling) {
        if (responseSeatInfoPolling != null) {
            if (responseSeatInfoPolling.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(responseSeatInfoPolling.getPrompt());
            }
            if (responseSeatInfoPolling.getRcode() == 0) {
                // The cache is updated before the missing-user-info check, so the repository holds
                // the new seat info even when the view is not refreshed.
                SeatInfo seatInfo = SeatInfo.covertFromProtocol(mPartyId, responseSeatInfoPolling);
                PartyDataRepository.getInstance().getCache(mPartyId).setSeatInfo(seatInfo);
                mPartySeatInfoEvent = new PartySeatInfoEvent(seatInfo);
                if (responseSeatInfoPolling.hasPerformanceId()) {
                    mPerformanceId = responseSeatInfoPolling.getPerformanceId();
                }
                if (responseSeatInfoPolling.hasRequestInterval() && responseSeatInfoPolling != null) { //轮询间隔
                    // The server's interval replaces the current one until
                    // startRequestSeatInfoPolling resets it to the default.
                    mRequestSeatInfoPollingTask.setInterval(responseSeatInfoPolling.getRequestInterval());
                }
                if (responseSeatInfoPolling.hasTimestamp()) {
                    mTimestamp = responseSeatInfoPolling.getTimestamp();
                }

                // Returns true only when neither the host seat nor any seat carries user info.
                // Such a response stops here: nothing is posted, and the stored seats and view
                // stay as they were.
                boolean missingUserInfo = checkSeatUser(responseSeatInfoPolling);

                if (missingUserInfo) {
                    return;
                }

                EventBus.getDefault().post(mPartySeatInfoEvent);

                // Seats are rebuilt only when the response has at least one regular seat and a
                // view is attached; a response with only a host seat leaves the stored seats
                // unchanged.
                if (responseSeatInfoPolling.getSeatsCount() > 0 && iView != null) {
                    mHostSeats = PartySeat.covertFromProtocol(responseSeatInfoPolling.getHostSeat());

                    // The ViewModel is scoped to the current top activity, which must be a
                    // FragmentActivity for this cast to succeed.
                    PartySeatViewModel partySeatViewModel = ViewModelProviders.of((FragmentActivity) ActivityTaskManager.getInstance().getTopActivity()).get(PartySeatViewModel.class);
                    partySeatViewModel.setHostSeats(mHostSeats);

                    // The avatar box is recorded from the protocol user before the seat user is
                    // swapped for the managed copy on the next line.
                    if (mHostSeats != null && mHostSeats.getSeatUser() != null && mHostSeats.getSeatUser().getUserId() > 0) {
                        AvatarBoxManager.INSTANCE.put(mHostSeats.getSeatUser().getUserId(), mHostSeats.getSeatUser().getWearItems());
                    }
                    mHostSeats.setSeatUser(PartyUserInfoManager.getInstance().getLiveUserAndWarpWeats(mHostSeats.getUserId(), mHostSeats.getSeatUser()));
                    List<PartySeat> partySeats = new ArrayList<>();
                    List<User> seatUsers = new ArrayList<>();
                    // The list keeps the protocol order, and seatUsers lines up index by index
                    // with partySeats.
                    for (ZYPartyModelPtlbuf.PartySeat seat : responseSeatInfoPolling.getSeatsList()) {
                        PartySeat partySeat = PartySeat.covertFromProtocol(seat);
                        if (partySeat != null && partySeat.getSeatUser() != null && partySeat.getSeatUser().getUserId() > 0) {
                            AvatarBoxManager.INSTANCE.put(partySeat.getSeatUser().getUserId(), partySeat.getSeatUser().getWearItems());
                        }
                        partySeats.add(partySeat);
                        seatUsers.add(partySeat.getSeatUser());
                        if (seat.getUserId() > 0) {
                            // 记录麦位 uniqueId 到 userId 的映射
                            uidToUserId.put(seat.getUniqueId(), seat.getUserId());
                        }
                    }
                    mPartySeats = partySeats;
                    partySeatViewModel.setPartySeats(partySeats);
                    partySeatViewModel.setUidToUserId(uidToUserId);
                    // Lets the seat and host user-info subscriber below re-render once the user
                    // data is refreshed.
                    EventBus.getDefault().post(new PartyListUserInfosEvent(seatUsers)); //刷新麦位用户头像框等数据

                }
            } else {
                Logz.d("responseSeatInfoPolling.getRcode()==" + responseSeatInfoPolling.getRcode());
            }
            if (responseSeatInfoPolling.getRcode() == 0) {
                //检验当前用户是否在麦上
                long myUserId = ZySessionDbHelper.getSession().getSessionUid();
                boolean hasOnMic = false;
                ZYPartyModelPtlbuf.PartySeat myPartySeat = null;
                // The host seat is checked first, and the seat list is scanned only when the host
                // is not the session user. The scan stops at the first seat holding that user.
                if (responseSeatInfoPolling.hasHostSeat() && responseSeatInfoPolling.getHostSeat().getUserId() == myUserId) {
                    hasOnMic = true;
                    myPartySeat = responseSeatInfoPolling.getHostSeat();
                }
                if (!hasOnMic && responseSeatInfoPolling.getSeatsCount() > 0) {
                    for (ZYPartyModelPtlbuf.PartySeat seat : responseSeatInfoPolling.getSeatsList()) {
                        if (seat != null && seat.getUserId() == myUserId) {
                            hasOnMic = true;
                            myPartySeat = seat;
                            break;
                        }
                    }
                }

            }
        }
    }

    // 主持位和所有麦位都不带用户信息时返回 true
    private boolean checkSeatUser(ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling responseSeatInfoPolling) {
        // Any seat with user info ends the check early. For example, a host without user info and
        // seats [none, present] returns false at the second seat.
        if (responseSeatInfoPolling.hasHostSeat() && responseSeatInfoPolling.getHostSeat().hasUserInfo()) {
            return false;
        }

        if (responseSeatInfoPolling.getSeatsCount() > 0) {
            for (ZYPartyModelPtlbuf.PartySeat seat : responseSeatInfoPolling.getSeatsList()) {
                if (seat != null && seat.hasUserInfo()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the first seat whose user id equals the session uid, or null when the list is null,
     * no seat matches or the session uid is 0.
     */
    private PartySeat getMyPartySeat(List<PartySeat> seats) {
        if (seats == null) {
            return null;
        }
        long myUserId = 0;
        if (ZySessionDbHelper.getSession().hasSession()) {
            myUserId = ZySessionDbHelper.getSession().getSessionUid();
            if (myUserId == 0) {
                return null;
            }
        }
        for (int i = 0; i < seats.size(); i++) {
            PartySeat seat = seats.get(i);
            if (myUserId == seat.getUserId()) {
                return seat;
            }
        }
        return null;
    }


    /**
     * Returns the host seat itself when its user id equals the session uid, and null otherwise or
     * when the uid is 0.
     */
    private PartySeat currentLoginUserIsHost(PartySeat hostSeat) {
        long myUserId = 0;
        if (hostSeat == null) {
            return null;
        }
        if (ZySessionDbHelper.getSession().hasSession()) {
            myUserId = ZySessionDbHelper.getSession().getSessionUid();
            if (myUserId == 0) {
                return null;
            }
        }

        if (myUserId == hostSeat.getUserId()) {
            return hostSeat;
        }
        return null;
    }


    @Override
    public void setPartyId(long partyId) {
        mPartyId = partyId;
    }

    /**
     * Called by the repeating task. It passes the last performance id and timestamp with false as
     * the last argument, while the guest-operation handler passes true.
     */
    @Override
    public void requestSeatInfoPolling() {
        iModel.requestSeatInfoPolling(iView.getNetContext(), mPartyId, mPerformanceId, mTimestamp, false);
    }

    @Override
    public void onResponseSeatInfoPollingFail() {//无动作
    }

    /**
     * The task object is created once and reused. Every SeatInfoPollingTask is removed by type
     * before adding, so only one seat poller runs in the manager, and each start resets the
     * interval to the default.
     */
    @Override
    public void startRequestSeatInfoPolling() {
        if (mRequestSeatInfoPollingTask == null) {
            mRequestSeatInfoPollingTask = new PartySeatsPresenter.SeatInfoPollingTask(this, mRequestSeatInfoPollingInterval);
        }
        LiveRepeatedTaskManager.getInstance().removeTask(new LiveRepeatedTaskManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveRepeatedTaskManager.RepeatTask repeatTask) {
                return repeatTask instanceof PartySeatsPresenter.SeatInfoPollingTask;
            }
        });//移除旧的座位信息轮询任务
        mRequestSeatInfoPollingTask.setInterval(DEFAULT_REQUEST_LIVE_DATA_DURATION);
        LiveRepeatedTaskManager.getInstance().addTask(mRequestSeatInfoPollingTask); // 轮询请求座位信息任务
    }

    @Override
    public void stopRequestSeatInfoPolling() {
        if (mRequestSeatInfoPollingTask != null) {
            LiveRepeatedTaskManager.getInstance().removeTask(mRequestSeatInfoPollingTask);
        }
    }


    @Override
    public void onUpdateTokenSuccess() {
        Logz.d("onUpdateTokenSuccess");
    }

    @Override
    public void onUpdateTokenFail() {
        Logz.d("onUpdateTokenFail");
    }


    @Override
    public IBaseModel getModel() {
        return iModel;
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    /**
     * Undoes the constructor's registrations and then releases the model. The polling task is
     * removed only by stopRequestSeatInfoPolling.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        removeNetWorkChangeEvent();

        iModel.onDestroy();
    }

    private NetWorkChangeListener mNetStateListener;

    /**
     * The same listener instance is reused, so removeNetWorkChangeEvent can unregister exactly
     * what was added.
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

    /**
     * A binder stub called by the host network service. Only state 1 triggers a re-render of the
     * stored seats; every other state is ignored.
     */
    class NetWorkChangeListener extends IOnNetworkChange.Stub {
        @Override
        public void fireState(int state) throws RemoteException {
            Ln.d("fireState state=%s", state);
            switch (state) {
                case 1:
                    if (iView != null && mPartySeats != null) {
                        iView.onSeats(mPartySeats, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends an extra poll at once, outside the repeating schedule, with true as the last argument.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartyGuestOperationSuccess(PartyGuestOperationSuccessEvent event) {
        if (event != null) {
            iModel.requestSeatInfoPolling(iView.getNetContext(), mPartyId, mPerformanceId, mTimestamp, true);
        }
    }

    /**
     * Re-renders the seats. For the host, a user found in the PartyUserInfoManager cache replaces
     * the user from the poll before rendering.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartySeatUserInfos(PartyListUserInfosEvent event) {
        if (event != null) {
            if (iView != null && mPartySeats != null) {
                iView.onSeats(mPartySeats, false);
            }
            if (iView != null && mHostSeats != null) {
                //如果主持人用户信息在缓存中，则以缓存中用户信息为准
                if (PartyUserInfoManager.getInstance().getLiveUserFromCache(mHostSeats.getUserId()) != null) {
                    mHostSeats.setSeatUser(PartyUserInfoManager.getInstance().getLiveUserFromCache(mHostSeats.getUserId()));
                }
                iView.onHostSeat(mHostSeats, false);
            }
        }
    }

    /**
     * The next poll sends an empty string in place of the last performance id from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClearPerformanceId(EventClearPerformanceId eventClearPerformanceId) {
        mPerformanceId = "";
    }


    /**
     * Keeps only effects that carry a party id equal to mPartyId. For example, with mPartyId 7,
     * effects with party ids 7, 8 and none keep only the first. The raw cast assumes data holds
     * protocol gift effects.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeatGiftEffectsEvent(SeatLiveGiftEffectsEvent seatLiveGiftEffectsEvent) {
        List<ZYPartyModelPtlbuf.PartyGiftEffect> partyGiftEffects = (List) seatLiveGiftEffectsEvent.data;
        List<ZYPartyModelPtlbuf.PartyGiftEffect> onSeatPartyGiftEffectList = new ArrayList<>();
        for (ZYPartyModelPtlbuf.PartyGiftEffect partyGiftEffect : partyGiftEffects) {
            if (partyGiftEffect.hasPartyId() && partyGiftEffect.getPartyId() == mPartyId) {
                onSeatPartyGiftEffectList.add(partyGiftEffect);
            }
        }
        onReceiveGiftEffects(onSeatPartyGiftEffectList);
    }

    /**
     * Counts list seats whose state is 1; the host seat is not counted, and a null or empty list
     * gives 0.
     */
    @Override
    public int getEmptySeatCount() {
        int count = 0;
        if (mPartySeats != null && mPartySeats.size() > 0) {
            for (PartySeat partySeat : mPartySeats) {
                if (partySeat.getState() == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Effects are appended to the seats' existing gift lists, so they build up across calls. An
     * effect goes to the host when the host is in state 3 or 4 and its user id matches the
     * receiver; otherwise it goes to the first list seat in state 3 or 4 with that user. An effect
     * with no match is dropped.
     */
    private void onReceiveGiftEffects(List<ZYPartyModelPtlbuf.PartyGiftEffect> partyGiftEffects) {
        // The max timestamp is recorded from the filtered batch before the effects are given out,
        // including effects that match no seat.
        PartyGiftEffectManager.newInstance().operationMaxTimeStamp(mPartyId, partyGiftEffects);
        //-----麦上有人(包括主持人) 并且能和 传递过来的动效中的 receiver id能对上 则添加到对应人的动效
        for (ZYPartyModelPtlbuf.PartyGiftEffect partyGiftEffect : partyGiftEffects) {

            if (mHostSeats != null && ((mHostSeats.getState() == 3 || mHostSeats.getState() == 4)) &&
                    partyGiftEffect.getReceiverId() == mHostSeats.getUserId()) {
                PartyGiftEffect hostPartyGiftEffect = PartyGiftEffect.convertFromProtocol(partyGiftEffect);
                mHostSeats.getGiftEffects().add(hostPartyGiftEffect);
                continue;
            }
            if (mPartySeats != null && mPartySeats.size() > 0) {
                for (int i = 0; i < mPartySeats.size(); i++) {
                    PartySeat partySeat = mPartySeats.get(i);
                    if ((partySeat.getState() == 3 || partySeat.getState() == 4) &&
                            partyGiftEffect.getReceiverId() == partySeat.getUserId()) {
                        PartyGiftEffect seatPartyGiftEffect = PartyGiftEffect.convertFromProtocol(partyGiftEffect);
                        partySeat.getGiftEffects().add(seatPartyGiftEffect);
                        break;
                    }
                }
            }
        }
        if (iView != null) {
            iView.onHostSeat(mHostSeats, false);
            iView.onSeats(mPartySeats, false);
        }
    }

    /**
     * Each run calls back into the presenter's requestSeatInfoPolling, so the request parameters
     * always come from the presenter's current state.
     */
    private static class SeatInfoPollingTask extends LiveRepeatedTaskManager.WeakRepeatTask<IPartySeatsComponent.IPresenter> {

        SeatInfoPollingTask(IPartySeatsComponent.IPresenter objectLifeManager, long duration) {
            super(objectLifeManager, duration, false, true);
        }

        @Override
        public void run(IPartySeatsComponent.IPresenter iPresenter) {
            iPresenter.requestSeatInfoPolling();
        }
    }

}
