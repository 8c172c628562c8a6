/*
 * Drives the seat area of a party room by polling seat info through a PartySeatsModel on a
 * repeating task. Each successful poll is turned into a host seat plus a list of other seats,
 * cached in PartyDataRepository, shared with PartySeatViewModel and pushed to the view on the main
 * handler. EventBus events and model callbacks then change those same seat objects in place:
 * speaking state, gift effects, user info, token refresh and redraws after a reconnect. The
 * constructor registers the EventBus subscription and the network listener, and onDestroy undoes
 * both. setPartyId must be called before polling starts, because requests, cache keys and gift
 * filtering all use mPartyId.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;
import android.os.RemoteException;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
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

/**
 * Serves as the seat component's presenter and also as the callback the PartySeatsModel it creates
 * reports to, so model results arrive in the onResponse and onUpdate methods below.
 */
public class PartySeatsPresenter implements IPartySeatsComponent.IPresenter, IPartySeatsComponent.IModel.ICallback {

    /**
     * Interval given to the polling task on start; a response's request interval field can replace
     * it until startRequestSeatInfoPolling sets it back to this value.
     */
    private static final int DEFAULT_REQUEST_LIVE_DATA_DURATION = 20;

    private IPartySeatsComponent.IView iView;
    private IPartySeatsComponent.IModel iModel;

    private long mPartyId;
    /**
     * Read only once, when the polling task is first built; later interval changes go straight to
     * the task.
     */
    private long mRequestSeatInfoPollingInterval = DEFAULT_REQUEST_LIVE_DATA_DURATION;
    /**
     * Built lazily by startRequestSeatInfoPolling and kept after stop, so a restart reuses the
     * same task object.
     */
    private LiveRepeatedTaskManager.RepeatTask mRequestSeatInfoPollingTask;
    /**
     * Taken from the last successful poll and sent back with every later poll request.
     */
    private String mPerformanceId;
    /**
     * Kept apart from mPartySeats; speaker info with seat index 0 maps to this seat when it
     * exists.
     */
    private PartySeat mHostSeat;

    /**
     * The non-host seats; a poll that carries seats replaces the whole list rather than merging
     * into it.
     */
    private List<PartySeat> mPartySeats = new ArrayList<>();
    private PartySeatInfoEvent mPartySeatInfoEvent;
    /**
     * Maps a seat's unique id to its user id; occupied seats from each poll put or overwrite
     * entries here, and the map is shared with the view model.
     */
    private Map<Integer, Long> uidToUserId = new HashMap<>();
    /**
     * Server timestamp from the last successful poll, sent back on the next request.
     */
    private long mTimestamp;

    private NetWorkChangeListener mNetStateListener;

    /**
     * Cleared by the first main polling response, so its log line appears only once.
     */
    private boolean isFirstMainPollResponse = true;

    /**
     * Counts token refresh requests in one chain of failures; requestUpdateToken stops the chain
     * after three.
     */
    private int requestTime;
    private int mRoomType;

    /**
     * Time at which a token-expiry event last started a refresh, used to allow at most one refresh
     * every three minutes.
     */
    private long currentReceiveExpireTokenEventTime;

    /**
     * Makes the mic report in onDestroy run at most once.
     */
    private boolean isDestroyReport = true;

    //上麦时间戳
    private long onSeatTimestamp;
    //上麦时间计数
    private long openMicTimeCount;
    //最后一次开启麦时间戳
    private long lastOpenMicTimeStamp;

    /**
     * Subscribes to EventBus and adds the network listener right away, so every instance needs
     * onDestroy to undo both.
     */
    public PartySeatsPresenter(IPartySeatsComponent.IView iView, int roomType) {
        this.iView = iView;
        iModel = new PartySeatsModel(this);
        mRoomType = roomType;
        EventBus.getDefault().register(this);
        addNetWorkChangeEvent();
    }

    @Override
    public void init(Context context) {

    }

    public PartySeatInfoEvent getPartySeatInfoEvent() {
        return mPartySeatInfoEvent;
    }

    /**
     * Sets each listed seat's speak state to 1 while speaking and 0 otherwise. Seat index 0 goes
     * to the host seat if there is one; other indexes are matched against the seat numbers in
     * mPartySeats, stopping at the first match. For infos {0 speaking, 3 silent}, the host gets 1
     * and the seat numbered 3 gets 0. Both seat groups are then redrawn with the flag set to true.
     */
    @Override
    public void renderSpeakWave(List<PartySpeakerInfo> infos) {
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.size(); i++) {
            PartySpeakerInfo info = infos.get(i);
            if (mHostSeat != null && info.getSeatIndex() == 0) {
                if (info.isSpeaking()) {
                    mHostSeat.setSpeakState(1);
                } else {
                    mHostSeat.setSpeakState(0);
                }
            } else if (mPartySeats != null) {
                for (int m = 0; m < mPartySeats.size(); m++) {
                    PartySeat partySeat = mPartySeats.get(m);
                    if (partySeat.getSeat() == info.getSeatIndex()) {
                        if (info.isSpeaking()) {
                            partySeat.setSpeakState(1);
                        } else {
                            partySeat.setSpeakState(0);
                        }
                        break;
                    }
                }
            }

        }
        if (iView != null) {
            iView.onHostSeat(mHostSeat, true);
            iView.onSeats(mPartySeats, true);
        }
    }


    /**
     * Sets every seat's speak state to 0, the host's included, and redraws with the same true flag
     * that renderSpeakWave uses.
     */
    @Override
    public void cleanSpeakWave() {
        if (mHostSeat != null) {
            mHostSeat.setSpeakState(0);
        }
        if (mPartySeats != null) {
            for (int i = 0; i < mPartySeats.size(); i++) {
                PartySeat partySeat = mPartySeats.get(i);
                partySeat.setSpeakState(0);
            }
        }
        if (iView != null) {
            iView.onHostSeat(mHostSeat, true);
            iView.onSeats(mPartySeats, true);
        }
    }

    /**
     * True when the session user holds any regular seat or the host seat.
     */
    @Override
    public boolean isOnMic() {
        PartySeat mySeat = getMyPartySeat(mPartySeats);
        if (mySeat == null) {
            mySeat = currentLoginUserIsHost(mHostSeat);
        }
        return mySeat != null;
    }

    @Override
    public boolean isHostess() {
        PartySeat hostLoginUserSeat = currentLoginUserIsHost(mHostSeat);
        return hostLoginUserSeat != null;
    }

    @Override
    public void setYouthMode(boolean isYouthMode) {
        if (iModel != null) {
            iModel.setYouthMode(isYouthMode);
        }
    }

    /**
     * Counts seats whose state is 1; a null or empty list gives 0.
     */
    @Override
    public int getEmptySeatCount() {
        int emptySeatCount = 0;
        if (mPartySeats != null && mPartySeats.size() > 0) {
            for (PartySeat seat : mPartySeats) {
                // 1: empty seat
                if (seat.getState() == 1) {
                    emptySeatCount++;
                }
            }
        }
        return emptySeatCount;
    }

    @Override
    public void onResponseSeatInfoPolling(ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling responseSeatInfoPolling) {
        if (responseSeatInfoPolling != null) {
            // The prompt is parsed before the rcode check, so it is shown even for a failed
            // response.
            if (responseSeatInfoPolling.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(responseSeatInfoPolling.getPrompt());
            }
            // Only rcode 0 updates any state; any other code leaves the seats, the cache and the
            // view as they were.
            if (responseSeatInfoPolling.getRcode() == 0) {
                SeatInfo seatInfo = SeatInfo.covertFromProtocol(mPartyId, responseSeatInfoPolling);
                PartyDataRepository.getInstance().getCache(mPartyId).setSeatInfo(seatInfo);
                mPartySeatInfoEvent = new PartySeatInfoEvent(seatInfo);

                // Performance id and timestamp are kept only when present, so a response without
                // them leaves the earlier values for the next request.
                if (responseSeatInfoPolling.hasPerformanceId()) {
                    mPerformanceId = responseSeatInfoPolling.getPerformanceId();
                }
                if (responseSeatInfoPolling.hasRequestInterval() && responseSeatInfoPolling != null) {
                    // The server's interval replaces the task's current interval;
                    // startRequestSeatInfoPolling later puts the default back.
                    mRequestSeatInfoPollingTask.setInterval(responseSeatInfoPolling.getRequestInterval());
                }
                if (responseSeatInfoPolling.hasTimestamp()) {
                    mTimestamp = responseSeatInfoPolling.getTimestamp();
                }
                // Gathers the host seat and all regular seats so requestUsersInfo can find the
                // ones that still lack user info.
                final List<PartySeat> seatCache = new ArrayList<>();
                // The view model is scoped to whatever activity is on top; the cast requires that
                // activity to be a FragmentActivity.
                PartySeatViewModel viewModel = ViewModelProviders.of((FragmentActivity) ActivityTaskManager.getInstance().getTopActivity()).get(PartySeatViewModel.class);
                //麦位
                if (responseSeatInfoPolling.hasHostSeat()) {
                    // The host seat is only rebuilt while a view is attached.
                    if (iView != null) {
                        mHostSeat = PartySeat.covertFromProtocol(responseSeatInfoPolling.getHostSeat());
                        viewModel.setHostSeats(mHostSeat);
                        if (mHostSeat != null && mHostSeat.getSeatUser() != null && mHostSeat.getSeatUser().getUserId() > 0) {
                            AvatarBoxManager.INSTANCE.put(mHostSeat.getSeatUser().getUserId(), mHostSeat.getSeatUser().getWearItems());
                        }
                        mHostSeat.setSeatUser(PartyUserInfoManager.getInstance().getLiveUserAndWarpWeats(mHostSeat.getUserId(), mHostSeat.getSeatUser()));
                        seatCache.add(mHostSeat);
                        // The runnable reads mHostSeat when it runs on the main thread, not when
                        // it is posted, so it draws whatever host seat is current at that moment.
                        ApplicationUtils.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (iView != null) {
                                    iView.onHostSeat(mHostSeat, false);
                                }
                            }
                        });
                        if (mHostSeat != null && mHostSeat.getUserId() > 0) {
                            uidToUserId.put(mHostSeat.getUniqueId(), mHostSeat.getUserId());
                        }
                    }
                }

                // Posted after the host seat is handled but before the regular seats are rebuilt.
                EventBus.getDefault().post(mPartySeatInfoEvent);

                // A response with no seats leaves the earlier mPartySeats and the view model's
                // seats unchanged.
                if (responseSeatInfoPolling.getSeatsCount() > 0) {
                    //麦位
                    if (iView != null) {
                        List<PartySeat> seats = new ArrayList<>();
                        for (ZYPartyModelPtlbuf.PartySeat partySeat : responseSeatInfoPolling.getSeatsList()) {
                            PartySeat seat = PartySeat.covertFromProtocol(partySeat);
                            if (seat != null && seat.getSeatUser() != null && seat.getSeatUser().getUserId() > 0) {
                                AvatarBoxManager.INSTANCE.put(seat.getSeatUser().getUserId(), seat.getSeatUser().getWearItems());
                            }
                            seats.add(seat);
                        }
                        // Replaces the list, so speak states or gift effects set on the earlier
                        // PartySeat objects are no longer reachable through mPartySeats.
                        mPartySeats = seats;
                        for (int i = 0; i < mPartySeats.size(); i++) {
                            PartySeat partySeat = mPartySeats.get(i);
                            partySeat.setSeatUser(PartyUserInfoManager.getInstance().getLiveUserAndWarpWeats(partySeat.getUserId(), partySeat.getSeatUser()));
                            if (partySeat.getUserId() > 0) {
                                uidToUserId.put(partySeat.getUniqueId(), partySeat.getUserId());
                            }
                        }
                        seatCache.addAll(mPartySeats);
                        // seatCache holds the host seat only when the response had one, so on
                        // other polls only regular seats are checked for missing users.
                        requestUsersInfo(seatCache);
                        ApplicationUtils.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (iView != null) {
                                    iView.onSeats(mPartySeats, false);
                                }
                            }
                        });
                    }
                    // Runs even when no view is attached; in that case it passes the earlier
                    // mPartySeats list.
                    viewModel.setPartySeats(mPartySeats);
                    viewModel.setUidToUserId(uidToUserId);
                }
            }
        }
    }

    private void joinedLiveChannel(PartySeat seat) {
    }

    @Override
    public void onResponseSeatInfoPollingFail() {
    }

    /**
     * Only changes the first-response flag and logs; later calls do nothing.
     */
    @Override
    public void onMainPollingResponse() {
        if (isFirstMainPollResponse) {
            Ln.d("PartySeatsPresenter onMainPollingResponse joinAgora");
            isFirstMainPollResponse = false;
        }
    }

    /**
     * 上报上麦情况
     */
    private void reportMic() {
        if (mRoomType == 1) {
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MIC_OFF_RESULT",
                    "partyId", mPartyId,
                    "microDuration", openMicTimeCount == 0 ? (System.currentTimeMillis() - onSeatTimestamp) : openMicTimeCount,
                    "duration", (System.currentTimeMillis() - onSeatTimestamp), true);
        }
    }

    /**
     * A repeating task that calls requestSeatInfoPolling on its target presenter each time it
     * runs; startRequestSeatInfoPolling recognises it by its class.
     */
    private static class SeatInfoPollingTask extends LiveRepeatedTaskManager.WeakRepeatTask<IPartySeatsComponent.IPresenter> {

        SeatInfoPollingTask(IPartySeatsComponent.IPresenter target, long interval) {
            super(target, interval, false, true);
        }

        @Override
        public void run(IPartySeatsComponent.IPresenter target) {
            Ln.d("running task:" + this.getClass().getCanonicalName());
            target.requestSeatInfoPolling();
        }
    }

    /**
     * Finds the seat whose user id equals the session uid. A session uid of 0 returns null;
     * without a session the uid stays 0 and is still compared against each seat.
     */
    private PartySeat getMyPartySeat(List<PartySeat> partySeats) {
        if (partySeats == null) {
            return null;
        }
        long userId = 0;
        if (ZySessionDbHelper.getSession().hasSession()) {
            userId = ZySessionDbHelper.getSession().getSessionUid();
            if (userId == 0) {
                return null;
            }
        }
        for (int i = 0; i < partySeats.size(); i++) {
            PartySeat partySeat = partySeats.get(i);
            if (userId == partySeat.getUserId()) {
                return partySeat;
            }
        }
        return null;
    }

    /**
     * Returns the host seat when its user id equals the session uid, with the same rules for a 0
     * uid and a missing session as getMyPartySeat.
     */
    private PartySeat currentLoginUserIsHost(PartySeat hostSeat) {
        if (hostSeat == null) {
            return null;
        }
        long uid = 0;
        if (ZySessionDbHelper.getSession().hasSession()) {
            uid = ZySessionDbHelper.getSession().getSessionUid();
            if (uid == 0) {
                return null;
            }
        }
        if (uid == hostSeat.getUserId()) {
            return hostSeat;
        }
        return null;
    }

    /**
     * Does nothing unless at least one seat has a positive user id but no user. When one does,
     * every regular seat and the host seat get their user again from PartySeatUserInfoUtil,
     * keeping the earlier user's wear items where both users exist. Both groups are redrawn
     * directly, then a query is started at once.
     */
    private void requestUsersInfo(List<PartySeat> list) {
        //查询麦上听众信息
        List<Long> idsAudience = new ArrayList<>();
        for (PartySeat partySeat : list) {
            if (partySeat.getSeatUser() == null && partySeat.getUserId() > 0) {
                idsAudience.add(partySeat.getUserId());
            }
        }
        if (!idsAudience.isEmpty()) {
            if (iView != null && mPartySeats != null) {
                for (int i = 0; i < mPartySeats.size(); i++) {
                    PartySeat partySeat = mPartySeats.get(i);
                    User oldUser = partySeat.getSeatUser();
                    partySeat.setSeatUser(PartySeatUserInfoUtil.getInstance().getUserInfoById(partySeat.getUserId()));
                    if (oldUser != null && partySeat.getSeatUser() != null) {
                        partySeat.getSeatUser().setWearItems(oldUser.getWearItems());
                    }
                }
                iView.onSeats(mPartySeats, false);
            }
            if (iView != null && mHostSeat != null) {
                User oldUser = mHostSeat.getSeatUser();
                mHostSeat.setSeatUser(PartySeatUserInfoUtil.getInstance().getUserInfoById(mHostSeat.getUserId()));
                if (oldUser != null && mHostSeat.getSeatUser() != null) {
                    mHostSeat.getSeatUser().setWearItems(oldUser.getWearItems());
                }
                iView.onHostSeat(mHostSeat, false);
            }
            PartySeatUserInfoUtil.getInstance().queryImmediately();
        }
    }

    @Override
    public void setPartyId(long partyId) {
        mPartyId = partyId;
    }

    /**
     * Sends the last performance id and timestamp; it needs iView to be set, because it reads the
     * network context from it.
     */
    @Override
    public void requestSeatInfoPolling() {
        iModel.requestSeatInfoPolling(iView.getNetContext(), mPartyId, mPerformanceId, mTimestamp, false);
    }

    /**
     * Removes every SeatInfoPollingTask in the manager, whichever presenter it belongs to, before
     * adding this one, so only one seat poll is scheduled. The interval goes back to the default
     * on each start.
     */
    @Override
    public void startRequestSeatInfoPolling() {
        if (mRequestSeatInfoPollingTask == null) {
            mRequestSeatInfoPollingTask = new SeatInfoPollingTask(this, mRequestSeatInfoPollingInterval);
        }
        LiveRepeatedTaskManager.getInstance().removeTask(new LiveRepeatedTaskManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveRepeatedTaskManager.RepeatTask task) {
                return task instanceof SeatInfoPollingTask;
            }
        });
        mRequestSeatInfoPollingTask.setInterval(DEFAULT_REQUEST_LIVE_DATA_DURATION);
        LiveRepeatedTaskManager.getInstance().addTask(mRequestSeatInfoPollingTask);
    }

    /**
     * Removes the task but keeps the object, so a later start adds the same task again.
     */
    @Override
    public void stopRequestSeatInfoPolling() {
        if (mRequestSeatInfoPollingTask != null) {
            LiveRepeatedTaskManager.getInstance().removeTask(mRequestSeatInfoPollingTask);
        }
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public IBaseModel getModel() {
        return iModel;
    }

    /**
     * Before leaving, a user still on the mic adds the time since lastOpenMicTimeStamp to
     * openMicTimeCount and reports once. With a count of 5000 and the mic last opened 2000 ms ago,
     * the reported count is 7000.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (isOnMic() && isDestroyReport) {
            isDestroyReport = false;
            openMicTimeCount = openMicTimeCount + System.currentTimeMillis() - lastOpenMicTimeStamp;
            reportMic();
        }
        removeNetWorkChangeEvent();
        iModel.onDestroy();

    }

    /**
     * Reuses the existing listener object if there is one, so add and remove always refer to the
     * same instance.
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
     * Any guest operation success starts an extra poll at once, passing true where the scheduled
     * poll passes false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPartyGuestOperationSuccess(PartyGuestOperationSuccessEvent event) {
        if (event != null) {
            iModel.requestSeatInfoPolling(iView.getNetContext(), mPartyId, mPerformanceId, mTimestamp, true);
        }
    }

    /**
     * Replaces every seat's user with the cached one from PartyUserInfoManager; unlike
     * requestUsersInfo, it does not carry over the earlier wear items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPartySeatUserInfos(PartyListUserInfosEvent event) {
        if (event != null) {
            if (iView != null && mPartySeats != null) {
                for (int i = 0; i < mPartySeats.size(); i++) {
                    PartySeat partySeat = mPartySeats.get(i);
                    partySeat.setSeatUser(PartyUserInfoManager.getInstance().getLiveUserFromCache(partySeat.getUserId()));
                }
                iView.onSeats(mPartySeats, false);
            }
            if (iView != null && mHostSeat != null) {
                mHostSeat.setSeatUser(PartyUserInfoManager.getInstance().getLiveUserFromCache(mHostSeat.getUserId()));
                iView.onHostSeat(mHostSeat, false);
            }
        }
    }

    /**
     * Keeps only effects that carry a party id equal to mPartyId. Given effects for this party and
     * for another party, only the first is passed on; effects without a party id are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onSeatGiftEffectsEvent(SeatLiveGiftEffectsEvent event) {
        // event.data is cast unchecked; anything other than a list of protocol gift effects fails
        // here.
        List<ZYPartyModelPtlbuf.PartyGiftEffect> originList = (List<ZYPartyModelPtlbuf.PartyGiftEffect>) event.data;
        List<ZYPartyModelPtlbuf.PartyGiftEffect> effectList = new ArrayList<>();
        for (ZYPartyModelPtlbuf.PartyGiftEffect partyGiftEffect : originList) {
            if (partyGiftEffect.hasPartyId() && partyGiftEffect.getPartyId() == mPartyId) {
                effectList.add(partyGiftEffect);
            }
        }
        onReceiveGiftEffects(effectList);
    }

    /**
     * token即将过期，需要重新刷新token
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenWillExpireEvent(TokenWillExpireEvent tokenWillExpireEvent) {
        Ln.d("PartySeatsPresenter onTokenWillExpireEvent token即将过期");
        // Three minutes in milliseconds. The field starts at 0, so the first event always passes,
        // and events within three minutes of an accepted one are ignored.
        if (System.currentTimeMillis() - currentReceiveExpireTokenEventTime >= 3 * 60 * 1000) {
            Ln.d("PartySeatsPresenter onTokenWillExpireEvent 刷新token");
            currentReceiveExpireTokenEventTime = System.currentTimeMillis();
            requestUpdateToken();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndCallingEvent(EndCallingEvent endCallingEvent) {
        Ln.d("PartySeatsPresenter onEndCallingEvent");
        boolean isMicOn = endCallingEvent.data;
        if (isMicOn) {
            Ln.d("PartySeatsPresenter onEndCallingEvent joinAgora");
        }
    }

    /**
     * Allows three requests in a row. An event raises the count to 1; two failures raise it to 3;
     * the next failure finds 3, sets it back to 0 and sends nothing more.
     */
    private void requestUpdateToken() {
        if (iModel != null) {
            if (requestTime >= 3) {
                requestTime = 0;
                return;
            }
            requestTime++;
            iModel.requestUpdateToken(mPartyId);
        }
    }

    @Override
    public void onUpdateTokenSuccess() {
        Ln.d("PartySeatsPresenter onUpdateTokenSuccess");
        // Setting the count back to 0 gives the next expiry event a full three attempts.
        requestTime = 0;
    }

    @Override
    public void onUpdateTokenFail() {
        Ln.d("PartySeatsPresenter onUpdateTokenFail");
        requestUpdateToken();
    }

    /**
     * State 1 redraws the current seats, for example after a reconnect; state 0 and any other
     * value do nothing.
     */
    class NetWorkChangeListener extends IOnNetworkChange.Stub {
        @Override
        public void fireState(int state) throws RemoteException {
            Ln.d("fireState state=%s", state);
            switch (state) {
                // no connection
                case 0:
                    break;
                // connected
                case 1:
                    if (iView != null) {
                        if (mPartySeats != null) {
                            iView.onSeats(mPartySeats, false);
                        }
                        if (mHostSeat != null) {
                            iView.onHostSeat(mHostSeat, false);
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Each effect goes to the host seat if it is seated (state 3 or 4) and the receiver matches.
     * Otherwise it goes to the first seated regular seat with that user, and effects with no
     * matching seat are dropped. Both groups are redrawn afterward, even when nothing matched.
     */
    private void onReceiveGiftEffects(List<ZYPartyModelPtlbuf.PartyGiftEffect> effects) {
        // Receives the already-filtered list before the effects are handed out to the seats.
        PartyGiftEffectManager.newInstance().operationMaxTimeStamp(mPartyId, effects);
        for (ZYPartyModelPtlbuf.PartyGiftEffect partyGiftEffect : effects) {
            // seat states 3 and 4 mean a user is seated
            if (mHostSeat != null
                    && (mHostSeat.getState() == 3 || mHostSeat.getState() == 4)
                    && partyGiftEffect.getReceiverId() == mHostSeat.getUserId()) {
                mHostSeat.getGiftEffects().add(PartyGiftEffect.convertFromProtocol(partyGiftEffect));
            } else if (mPartySeats != null && mPartySeats.size() > 0) {
                for (int i = 0; i < mPartySeats.size(); i++) {
                    PartySeat partySeat = mPartySeats.get(i);
                    if ((partySeat.getState() == 3 || partySeat.getState() == 4)
                            && partyGiftEffect.getReceiverId() == partySeat.getUserId()) {
                        partySeat.getGiftEffects().add(PartyGiftEffect.convertFromProtocol(partyGiftEffect));
                        break;
                    }
                }
            }
        }
        if (iView != null) {
            iView.onHostSeat(mHostSeat, false);
            iView.onSeats(mPartySeats, false);
        }
    }

    /**
     * Returns the list the presenter itself uses, so changes made by the caller affect the
     * presenter's seats.
     */
    @Override
    public List<PartySeat> getPartySeats() {
        return mPartySeats;
    }
}
