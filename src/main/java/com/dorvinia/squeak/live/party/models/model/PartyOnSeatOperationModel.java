/*
 * Tracks whether the current user is seated, is waiting and has the mic open in a party, and sends
 * guest operations that change those flags. updateWithPartyId must run first: it sets the party,
 * replays the cached seat info through onEventPartySeatInfo and only then registers on the
 * EventBus. Seat events recompute the seated flag from the session user and mirror the mic and
 * seat state into PartyMiniFloatManager. Guest-operation replies with rcode 0 update the flags by
 * operation code. Both paths end by reporting all three flags through onGetSeatState.
 */
package com.dorvinia.squeak.live.party.models.model;

import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.party.components.IPartyOnSeatOperationComponent;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager;
import com.dorvinia.squeak.live.party.helpers.SeatInfoHelper;
import com.dorvinia.squeak.live.party.models.PartyDataRepository;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.SeatInfo;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyOnSeatOperationModel implements IPartyOnSeatOperationComponent.IModel {

    /**
     * Set by updateWithPartyId and by base-info events; each guest operation is sent with its
     * current value.
     */
    private long mPartyId = 0;
    IPartyOnSeatOperationComponent.IModel.ICallback mDataCallBack = null;

    /**
     * Only guest-operation replies set this to true; seat events can only clear it.
     */
    private boolean mIsWaiting = false;
    private boolean mIsOnSeat = false;
    /**
     * Changed only by replies to operations 3, 4 and 5; seat events never recompute it and only
     * forward it.
     */
    private boolean mIsOpenMic = false;

    /**
     * Observer of the latest guest operation, reassigned by createGuestOperation.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>> guestObserver;

    /**
     * The constructor does not register on the EventBus; updateWithPartyId does that.
     */
    public PartyOnSeatOperationModel(long partyId, ICallback callback) {
        mPartyId = partyId;
        mDataCallBack = callback;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPartyBaseInfoChanged(PartyBaseInfoEvent event) {
        if (event.data != null) {
            PartyBaseInfo baseInfo = (PartyBaseInfo) event.data;
            mPartyId = baseInfo.getPartyId();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPartySeatInfo(PartySeatInfoEvent event) {
        if (event == null || event.data == null) {
            return;
        }
        SeatInfo seatData = (SeatInfo) event.data;
        // Seat membership is decided from the seat info and the logged-in session uid.
        mIsOnSeat = SeatInfoHelper.isUserOnSeat(ZySessionDbHelper.getSession().getSessionUid(), seatData);
        // The mic flag pushed here is the last value set by a guest-operation reply, not a value
        // read from seatData.
        PartyMiniFloatManager.getInstance().setOpenMic(mIsOpenMic);
        PartyMiniFloatManager.getInstance().setOnSeat(mIsOnSeat);
        // Being seated clears waiting; not being seated leaves waiting as it was.
        if (mIsOnSeat) {
            mIsWaiting = false;
        }
        if (mDataCallBack != null) {
            mDataCallBack.onGetSeatState(mIsOnSeat, mIsWaiting, mIsOpenMic);
        }
    }

    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>> createGuestOperation(
            final long partyId, final int operation) {
        return guestObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>>() {
            private void handlerSucceed(ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation response) {
                // A failed rcode leaves every flag unchanged and sends no callback.
                if (response == null || response.getRcode() != 0) {
                    return;
                }

                switch (operation) {
                    case ZYPartyModelPtlbuf.funModeGuestOperation.opEnterFun_VALUE:
                        mIsWaiting = true;
                        break;

                    case ZYPartyModelPtlbuf.funModeGuestOperation.opExitFun_VALUE:
                        mIsWaiting = false;
                        break;

                    // 3 is the code requestForceLeave sends, and its success clears all three
                    // flags.
                    case 3:
                        mIsWaiting = false;
                        mIsOnSeat = false;
                        mIsOpenMic = false;
                        break;

                    // 4 and 5 are the codes requestMuteOrUnMute sends, so the mic flag flips only
                    // after the server accepts.
                    case 4:
                        mIsOpenMic = false;
                        break;

                    case 5:
                        mIsOpenMic = true;
                        break;
                    // An unknown code changes nothing but still triggers onGetSeatState below.
                    default:
                        break;
                }
                if (mDataCallBack != null) {
                    mDataCallBack.onGetSeatState(mIsOnSeat, mIsWaiting, mIsOpenMic);
                }
            }

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation> result) {
                // A null result or response ends here without a callback.
                if (result == null || result.getResp() == null) {
                    return;
                }
                handlerSucceed(result.getResp());
            }
        };
    }

    /**
     * 请求强制离开坑位
     */
    @Override
    public void requestForceLeave() {
        sendOperationScene(3);
    }

    /**
     * 请求闭麦或开麦
     */
    @Override
    public void requestMuteOrUnMute() {
        // The choice uses the local mic flag: an open mic sends 4 and a closed one sends 5. For
        // example, with mIsOpenMic true, operation 4 is sent and the mute click event is logged,
        // and mIsOpenMic stays true until the reply arrives.
        int operation;
        if (mIsOpenMic) {
            //如果是开麦状态，就需要发送闭麦的请求
            operation = 4;

            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OPERATE_MUTE_CLICK",
                    "partyId", mPartyId,
                    "liveType", "ordinary");
        } else {
            operation = 5;

            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OPERATE_VOICE_CLICK",
                    "partyId", mPartyId,
                    "liveType", "ordinary");
        }
        sendOperationScene(operation);
    }

    /**
     * 发起用户操作请求
     */
    public void sendOperationScene(int operation) {
        // Subscribed and observed on the main thread, so the flag updates and the callback in the
        // reply handler run there. The third request argument is always 0.
        PartySceneWrapper.getInstance()
                .sendITRequestGuestOperation(mPartyId, operation, 0)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        if (guestObserver != null) {
                            guestObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createGuestOperation(mPartyId, operation));
    }

    @Override
    public void updateWithPartyId(long partyId) {
        mPartyId = partyId;
        // Reads the cached seat info for partyId and feeds it through the seat-event handler, so
        // the callback gets the current state right away.
        SeatInfo baseInfo = PartyDataRepository.getInstance().getCache(partyId).getSeatInfo();
        onEventPartySeatInfo(new PartySeatInfoEvent(baseInfo));
        // Because registration comes after the replay, events arrive only once the initial state
        // is set.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
