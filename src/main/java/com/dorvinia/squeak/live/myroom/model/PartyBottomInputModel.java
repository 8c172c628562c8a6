/*
 * Holds the current user's seat state in a party (on seat, waiting, mic open) and drives the
 * bottom input bar through ICallback. The constructor seeds that state from the cached seat info
 * and then registers on the default EventBus. After that, seat, waiting-list, guest-operation,
 * base-info, role and youth-mode events update the flags or ask the view to re-render, on the main
 * thread. Comments are validated here and posted as PartySendCommentEvent. Leave-seat and mute
 * requests go out as guest operations, and a success posts PartyGuestOperationSuccessEvent, which
 * this same model receives to update its flags.
 */
package com.dorvinia.squeak.live.myroom.model;

import android.content.Context;
import android.text.TextUtils;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper.SceneException;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.EmptyTextUtils;
import com.dorvinia.squeak.common.base.utils.ToastUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.YouthMode;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.components.IPartyBottomInputComponent;
import com.dorvinia.squeak.live.party.event.MyRoleEvent;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.event.PartySendCommentEvent;
import com.dorvinia.squeak.live.party.event.PartyWaitingCountEvent;
import com.dorvinia.squeak.live.party.event.PartyWaitingUsersEvent;
import com.dorvinia.squeak.live.party.helpers.SeatInfoHelper;
import com.dorvinia.squeak.live.party.helpers.WaitingSeatHelper;
import com.dorvinia.squeak.live.party.models.PartyDataRepository;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.SeatInfo;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyBottomInputModel implements IPartyBottomInputComponent.IModel {
    /**
     * Comment size limit in bytes, not characters; isValidComment rejects a trimmed comment whose
     * byte count reaches this value.
     */
    public static int PARTY_MSG_LIMIT_BYTES = 1500;

    /**
     * Sent with every guest operation and analytics event, and used by the constructor to read the
     * party's cache.
     */
    private Long mPartyId = 0L;

    private IPartyBottomInputComponent.IModel.ICallback mICallback;

    /**
     * The three flags change only in the event handlers below and are always reported together
     * through onGetSeatState.
     */
    private boolean mIsOnSeat = false;

    private boolean mIsWaiting = false;

    private boolean mIsOpenMic = false;

    /**
     * Newest guest-operation observer; set only by createGuestOperation.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>> guestObserver;

    public PartyBottomInputModel(Long partyId, IPartyBottomInputComponent.IModel.ICallback iCallback) {
        mPartyId = partyId;
        mICallback = iCallback;
        //同步一次数据从缓存
        SeatInfo seatInfo = PartyDataRepository.getInstance().getCache(mPartyId).getSeatInfo();
        // Runs the seat handler directly, before EventBus registration and on the caller's thread,
        // so the already-assigned mICallback receives onGetSeatState and onRenderBottomView during
        // construction; a null cached seat info returns early and the flags stay false.
        onEventPartySeatInfo(new PartySeatInfoEvent(seatInfo));
        // The isRegistered check keeps a second registration of the same instance from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPartySeatInfo(PartySeatInfoEvent event) {
        if (event == null || event.data == null) {
            return;
        }
        // Seat membership is recomputed from the session uid on every seat event.
        mIsOnSeat = SeatInfoHelper.isUserOnSeat(ZySessionDbHelper.getSession().getSessionUid(), event.data);
        // Mic state is only recalculated while on seat; off seat, mIsOpenMic keeps its last value.
        if (mIsOnSeat) {
            mIsOpenMic = SeatInfoHelper.isOpenMicOnSeat(ZySessionDbHelper.getSession().getSessionUid(), event.data);
        }
        // Here mIsWaiting follows the seat info's waiting count, so a count of 2 gives true and 0
        // gives false; onEventWaitingUsers instead sets it from WaitingSeatHelper.isUserOnWaiting
        // for the session uid.
        mIsWaiting = event.data.getWaitingUserCount() > 0;
        // The same count is rebroadcast as PartyWaitingCountEvent on every seat event, whether or
        // not it changed.
        EventBus.getDefault().post(new PartyWaitingCountEvent(event.data.getWaitingUserCount()));
        if (mICallback != null) {
            mICallback.onGetSeatState(mIsOnSeat, mIsWaiting, mIsOpenMic);
        }
        if (mICallback != null) {
            mICallback.onRenderBottomView();
        }
    }


    /** A seat operation of this user went through: 5 opens the mic, 4 closes it, 3 leaves the seat, 1/2 start/stop waiting. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPartyGuestOperationSuccess(PartyGuestOperationSuccessEvent event) {
        if (event == null) {
            return;
        }
        // Codes not listed below leave all flags unchanged, but onGetSeatState is still called.
        int operation = event.getOperation();
        if (operation == 5) {
            mIsOpenMic = true;
        } else if (operation == 4) {
            mIsOpenMic = false;
        } else if (operation == 3) {
            // Leaving the seat also clears waiting; mIsOpenMic is left as it was.
            mIsOnSeat = false;
            mIsWaiting = false;
        } else if (operation == 1) {
            mIsWaiting = true;
        } else if (operation == 2) {
            mIsWaiting = false;
        }
        // Only seat state is reported here; unlike the seat-info handler, this one does not call
        // onRenderBottomView.
        if (mICallback != null) {
            mICallback.onGetSeatState(mIsOnSeat, mIsWaiting, mIsOpenMic);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventWaitingUsers(PartyWaitingUsersEvent event) {
        if (event == null || event.data == null) {
            return;
        }
        // Waiting comes from this user's presence in the waiting list; mIsOnSeat and mIsOpenMic
        // are passed through unchanged.
        boolean isWaiting = WaitingSeatHelper.isUserOnWaiting(ZySessionDbHelper.getSession().getSessionUid(), event.data);
        mIsWaiting = isWaiting;
        if (mICallback != null) {
            mICallback.onGetSeatState(mIsOnSeat, mIsWaiting, mIsOpenMic);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPartyBaseInfoChanged(PartyBaseInfoEvent event) {
        if (event == null || event.data == null) {
            return;
        }
        // Any non-null base-info change triggers a re-render; the event's data is not read beyond
        // the null check.
        if (mICallback != null) {
            mICallback.onRenderBottomView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMyRole(MyRoleEvent event) {
        // An empty or missing role list is ignored; otherwise the view re-renders without this
        // model reading the roles.
        if (event == null || event.rolesListList == null || event.rolesListList.size() <= 0) {
            return;
        }
        if (mICallback != null) {
            mICallback.onRenderBottomView();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventYouthMode(YouthMode youthMode) {
        if (youthMode == null) {
            return;
        }
        if (mICallback != null) {
            mICallback.onRefreshYouthModeStatus(youthMode);
        }
    }

    @Override
    public void sendComment(String content) {
        // When offline, the no-network hint is shown and nothing is validated or sent.
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            mICallback.onToastTip(ResUtil.getString(R.string.common_no_net_hint));
            return;
        }

        // On success the posted event carries content as passed in, not the trimmed text that was
        // validated, and onSendHandlePre is called after posting.
        if (isValidComment(content)) {
            PartySendCommentEvent event = new PartySendCommentEvent(0, content);
            EventBus.getDefault().post(event);

            if (mICallback != null) {
                mICallback.onSendHandlePre();
            }
        }
    }

    private boolean isValidComment(String content) {
        // null and empty input are rejected here without a toast; input that becomes empty after
        // EmptyTextUtils.trimContent reaches the blank toast below.
        if (content == null || content.length() <= 0) {
            return false;
        }

        content = EmptyTextUtils.trimContent(content);

        Context context = ApplicationContext.getContext();

        // getBytes uses the platform default charset, UTF-8 on Android: 1499 ASCII characters
        // pass, while 500 three-byte characters make 1500 bytes and are rejected because the check
        // is >=.
        if (content.getBytes().length >= PARTY_MSG_LIMIT_BYTES) {
            if (mICallback != null) {
                mICallback.onToastTip(context.getString(R.string.input_max_count));
            }

            return false;
        } else if ("".equals(content)) {
            if (mICallback != null) {
                mICallback.onToastTip(context.getString(R.string.input_is_blank));
            }

            return false;
        }

        return true;
    }

    @Override
    public void requestLeaveSeat() {
        // 3：下麦
        sendOperationScene(3);
    }

    @Override
    public void requestMuteOrUnMute() {
        // The operation is chosen from the cached flag: open mic sends 4 and closed sends 5, each
        // with its own analytics event; the flag itself changes only when the success event comes
        // back.
        int operation;
        if (mIsOpenMic) {
            // 4：闭麦
            operation = 4;
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OPERATE_MUTE_CLICK", "partyId", mPartyId, "liveType", "ordinary");
        } else {
            // 5：开麦
            operation = 5;
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OPERATE_VOICE_CLICK", "partyId", mPartyId, "liveType", "ordinary");
        }

        sendOperationScene(operation);
    }

    private void sendOperationScene(int operation) {
        // No timeout is applied to guest operations, unlike the other party requests in this
        // package, and the third argument is always 0.
        PartySceneWrapper
            .getInstance()
            .sendITRequestGuestOperation(mPartyId, operation, 0)
            .asObservable()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    if (guestObserver != null) {
                        guestObserver.unSubscribe();
                    }
                }
            })
            .subscribe(createGuestOperation(mPartyId, operation));
    }

    /**
     * operation is captured so the success event reports which code went through.
     */
    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>> createGuestOperation(long id, int operation) {
        return guestObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>>() {
            @Override
            public void onSuccess(SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation> sceneResult) {
                boolean isSuccess = false;
                if (sceneResult.hasResult()) {
                    ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation result = sceneResult.getResult();
                    if (result.getRcode() == 0) {
                        // This event comes back to onEventPartyGuestOperationSuccess in this same
                        // model, which is where the flags change.
                        EventBus.getDefault().post(new PartyGuestOperationSuccessEvent(operation));
                        isSuccess = true;
                    } else if (!TextUtils.isEmpty(result.getMsg())) {
                        ToastUtils.showToast(result.getMsg());
                    }
                } else {
                    ToastUtils.showToast(sceneResult.getCloudErrorMsg("requestPartyGuestOperation request rcode not ok"));
                }
                // On this path onFinish, and with it unSubscribe, runs only after a zero rcode;
                // onFail finishes on its own.
                if (isSuccess) {
                    onFinish();
                }
            }

            @Override
            public void onFail(SceneException e) {
                super.onFail(e);
                ToastUtils.showFailToastForScene(e);
                onFinish();
            }

            @Override
            public void onFinish() {
                unSubscribe();
            }

            @Override
            public void onCancel() {

            }
        };
    }

    @Override
    public void setLifeCycleDestroy(boolean lifeCycleDestroy) {
    }

}
