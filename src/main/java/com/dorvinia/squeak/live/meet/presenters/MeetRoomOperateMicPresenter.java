/*
 * Keeps the current user's seat, waiting-queue and mic flags for one meet party, and hands them to
 * the view whenever they change. The constructor seeds the flags from the repository's cached seat
 * info and then registers on EventBus. After that, seat-info, waiting-list and
 * guest-operation-success events update the flags on the main thread. A mute toggle switches the
 * RTC role and mic locally and then sends the guest operation. The mic flag itself changes only
 * when the matching success event arrives. destroyView drops the view and unregisters from the
 * bus.
 */
package com.dorvinia.squeak.live.meet.presenters;

import android.content.Context;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper.SceneException;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.meet.components.IMeetRoomOperateMicComponent;
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.event.PartyWaitingUsersEvent;
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager;
import com.dorvinia.squeak.live.party.helpers.SeatInfoHelper;
import com.dorvinia.squeak.live.party.helpers.WaitingSeatHelper;
import com.dorvinia.squeak.live.party.models.PartyDataRepository;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.SeatInfo;
import com.dorvinia.squeak.live.party2.micSeat.viewmodel.MicSeatViewModel;
import com.dorvinia.squeak.rtc.RTCLiveConnectManager;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetRoomOperateMicPresenter implements IMeetRoomOperateMicComponent.IPresenter {

    private long mPartyId;
    private IMeetRoomOperateMicComponent.IView mIView;

    /**
     * All three flags start false. Only the event handlers change them, and every change ends in
     * renderSeatButtonStatus.
     */
    private boolean mIsOnSeat = false;
    private boolean mIsWaiting = false;
    private boolean mIsOpenMic = false;
    /**
     * Holds the observer most recently built by createGuestOperation.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>> guestObserver;

    /**
     * RTC role and mic are synced from seat data only once, the first time the user is found on a
     * seat; after that only the mute toggle changes them.
     */
    private boolean isFirstEntryRoom = true;


    public MeetRoomOperateMicPresenter(long partyId, IMeetRoomOperateMicComponent.IView iView) {
        mPartyId = partyId;
        mIView = iView;
        // The cached seat info is passed through the normal seat-info handler; if it is null, the
        // handler ignores it and the flags stay false.
        SeatInfo seatInfo = PartyDataRepository.getInstance().getCache(partyId).getSeatInfo();
        onEventPartySeatInfo(new PartySeatInfoEvent(seatInfo));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void requestJoinPartySeat() {
        // Operation 1; when its success event arrives, the user is marked as waiting.
        sendOperationScene(1);
    }

    @Override
    public void requestMuteOrUnMute() {
        // operation 4 closes the mic, 5 opens it
        final int operation;
        // The toggle is based on the current flag: mic open sends 4 (close), mic closed sends 5
        // (open).
        if (mIsOpenMic) {
            operation = 4;
        } else {
            operation = 5;
        }
        int actionType;
        int userType;
        // Analytics actionType is 0 when closing the mic and 1 when opening it.
        if (operation == 4) {
            actionType = 0;
        } else {
            actionType = 1;

        }
        // With no view attached nothing happens at all: no analytics, no RTC change and no
        // request.
        if (mIView != null) {
            // A first role of 4 is reported as userType 2 and every other role as 1.
            if (mIView.getUserFirstRole() == 4) {
                userType = 2;
            } else {
                userType = 1;
            }
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_ROOM_MUTE_CLICK",
                    "actionType", actionType,
                    "userType", userType,
                    "partyId", mPartyId);
            // role 2 listens only, role 1 publishes
            if (operation == 4) {
                // The RTC role and mic switch locally before the request is sent, while mIsOpenMic
                // keeps its old value until the success event for operation 4 or 5 arrives.
                RTCLiveConnectManager.INSTANCE.configRole(MicSeatViewModel.INSTANCE.getMLiveAppId(), 2);
                RTCLiveConnectManager.INSTANCE.closeMic();
            } else {
                RTCLiveConnectManager.INSTANCE.configRole(MicSeatViewModel.INSTANCE.getMLiveAppId(), 1);
                RTCLiveConnectManager.INSTANCE.openMic();
            }
            sendOperationScene(operation);
        }
    }

    /**
     * Sends the guest operation for this party with a fixed third argument of 0; both subscription
     * and callbacks run on the main thread.
     */
    private void sendOperationScene(final int operation) {
        PartySceneWrapper.getInstance().sendITRequestGuestOperation(mPartyId, operation, 0)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (guestObserver != null) {
                            guestObserver.unSubscribe();
                        }
                    }
                }).subscribe(createGuestOperation(mPartyId, operation));
    }

    /**
     * Builds a new scene observer, stores it in guestObserver and returns it. Its success, failure
     * and completion callbacks are empty, so state changes come only from EventBus events, and
     * errors are passed to the superclass.
     */
    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>> createGuestOperation(long partyId, int operation) {
        guestObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>>() {

            @Override
            public void onSucceed(SceneResult result) {
            }

            @Override
            public void onFailed(SceneException exception) {
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            public void subscribe(SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>> sceneObserver) {

            }
        };
        return guestObserver;
    }

    @Override
    public IBaseModel getModel() {
        return null;
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void init(Context context) {

    }

    /**
     * Clearing the view first means any event still delivered renders nothing; onDestroy then
     * unregisters from the bus.
     */
    @Override
    public void destroyView() {
        if (mIView != null) {
            mIView = null;
        }
        onDestroy();
    }

    @Override
    public void onDestroy() {
        // The isRegistered check keeps a second onDestroy call after destroyView from
        // unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartyGuestOperationSuccess(PartyGuestOperationSuccessEvent event) {
        if (event != null) {
            // 5 opens the mic, 4 closes it, 1 marks waiting, and 2 and 3 clear waiting; any other
            // value changes nothing but still re-renders. mIsOnSeat is never touched here.
            int operation = event.getOperation();
            if (operation == 5) {
                mIsOpenMic = true;
            } else if (operation == 4) {
                mIsOpenMic = false;
            } else if (operation == 3) {
                mIsWaiting = false;
            } else if (operation == 1) {
                mIsWaiting = true;
            } else if (operation == 2) {
                mIsWaiting = false;
            }
            if (mIView != null) {
                mIView.renderSeatButtonStatus(mIsOnSeat, mIsWaiting, mIsOpenMic);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartySeatInfo(PartySeatInfoEvent event) {
        if (event != null && event.data != null) {
            // Both the seat flag and the seat mic state are looked up for the session user in the
            // same seat data.
            mIsOnSeat = SeatInfoHelper.isUserOnSeat(ZySessionDbHelper.getSession().getSessionUid(), event.data);
            boolean isMicOnSeat = SeatInfoHelper.isOpenMicOnSeat(ZySessionDbHelper.getSession().getSessionUid(), event.data);
            // For example, on the first event where the user is seated with the seat mic closed,
            // the role becomes 2, the mic closes, mIsOpenMic is set to false and the first-entry
            // flag is cleared; later seat events skip this block.
            if (mIsOnSeat && isFirstEntryRoom) {
                LogzTagUtils.d("MeetRoomOperateMicPresenter 首次进入坐席 seatOpenMic:" + isMicOnSeat);
                if (!isMicOnSeat) {
                    RTCLiveConnectManager.INSTANCE.configRole(MicSeatViewModel.INSTANCE.getMLiveAppId(), 2);
                    RTCLiveConnectManager.INSTANCE.closeMic();
                } else {
                    RTCLiveConnectManager.INSTANCE.configRole(MicSeatViewModel.INSTANCE.getMLiveAppId(), 1);
                    RTCLiveConnectManager.INSTANCE.openMic();
                }
                mIsOpenMic = isMicOnSeat;
                isFirstEntryRoom = false;
            }
            // The mini float manager receives the current mic and seat flags on every seat-info
            // event, not only on the first one.
            PartyMiniFloatManager.getInstance().setOpenMic(mIsOpenMic);
            PartyMiniFloatManager.getInstance().setOnSeat(mIsOnSeat);
            // Being on a seat always clears waiting, even if a waiting-list event set it earlier.
            if (mIsOnSeat) {
                mIsWaiting = false;
            }
            PartyMiniFloatManager.getInstance().setWaiting(mIsWaiting);
            if (mIView != null) {
                mIView.renderSeatButtonStatus(mIsOnSeat, mIsWaiting, mIsOpenMic);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWaitingUsers(PartyWaitingUsersEvent event) {
        if (event != null && event.data != null) {
            // Waiting is recomputed from the list alone; it is not cleared here when the user is
            // already seated.
            mIsWaiting = WaitingSeatHelper.isUserOnWaiting(ZySessionDbHelper.getSession().getSessionUid(), event.data);
            if (mIView != null) {
                mIView.renderSeatButtonStatus(mIsOnSeat, mIsWaiting, mIsOpenMic);
            }
        }
    }
}
