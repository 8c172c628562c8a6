/*
 * Holds the current user's seat, waiting and microphone flags for the party bottom input bar and
 * reports them to the view callback. The flags are seeded from the cached seat info in the
 * constructor and then kept current by EventBus events delivered on the main thread, so the model
 * must be unregistered through onDestroy. Mute, unmute and leave-seat requests go to the server as
 * guest operations. A success response is reposted as a PartyGuestOperationSuccessEvent, which
 * this same model receives to update its flags. Comments are checked for network, size and blank
 * content before being posted as an event.
 */
package com.dorvinia.squeak.live.party.models.model;

import android.content.Context;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.EmptyTextUtils;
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
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:底部输入区域
 */
public class PartyBottomInputModel implements IPartyBottomInputComponent.IModel {

    /**
     * Upper bound on the comment's encoded byte length; isValidComment rejects any trimmed text
     * whose bytes reach or pass it.
     */
    public static int PARTY_MSG_LIMIT_BYTES = 1500;

    private Long mPartyId = 0L;
    /**
     * True when the session user appears in the latest seat info; operation 3 sets it to false,
     * and only seat info events set it true.
     */
    private boolean mIsOnSeat = false;
    /**
     * Set from waiting-user lists and by operations 1 and 2, and forced false whenever the user is
     * on a seat or leaves with operation 3.
     */
    private boolean mIsWaiting = false;
    /**
     * Only guest-operation success events change this flag: operation 5 sets it and 4 clears it;
     * it starts false.
     */
    private boolean mIsOpenMic = false;

    private ICallback mICallback; //回调给view层
    /**
     * Observer of the most recent guest operation request, replaced on every call of
     * createGuestOperation.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>> guestObserver;

    public PartyBottomInputModel(Long partyId, ICallback iCallback) {
        this.mPartyId = partyId;
        mICallback = iCallback;
        // mICallback is assigned first so this initial seat info pass can push state to the view;
        // if the cache holds no seat info, the handler returns early and the flags stay false.
        SeatInfo seatInfo = PartyDataRepository.getInstance().getCache(partyId).getSeatInfo();
        onEventPartySeatInfo(new PartySeatInfoEvent(seatInfo));
        // Registration happens after the initial pass, so the seeded state comes only from the
        // cache, not from a bus event.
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
    public void onEventMyRole(MyRoleEvent event) {
        // A missing or empty roles list is ignored; otherwise the bottom bar is rendered again.
        if (event == null || event.rolesListList == null || !(event.rolesListList.size() > 0)) {
            return;
        }
        if (mICallback != null) {
            mICallback.onRenderBottomView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPartyGuestOperationSuccess(PartyGuestOperationSuccessEvent event) {
        if (event == null) {
            return;
        }
        // Codes act only through their effect here: 5 and 4 set and clear the mic, 3 clears both
        // seat and waiting, and 1 and 2 set and clear waiting. Any other code leaves the flags
        // unchanged but still reports them.
        int operation = event.getOperation();
        if (operation == 5) {
            mIsOpenMic = true;
        } else if (operation == 4) {
            mIsOpenMic = false;
        } else if (operation == 3) {
            mIsOnSeat = false;
            mIsWaiting = false;
        } else if (operation == 1) {
            mIsWaiting = true;
        } else if (operation == 2) {
            mIsWaiting = false;
        }
        if (mICallback != null) {
            mICallback.onGetSeatState(mIsOnSeat, mIsWaiting, mIsOpenMic);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPartySeatInfo(PartySeatInfoEvent event) {
        if (event == null || event.data == null) {
            return;
        }
        // Recomputed on every seat info event from the session user id, overwriting any earlier
        // value, including one cleared by operation 3.
        mIsOnSeat = SeatInfoHelper.isUserOnSeat(ZySessionDbHelper.getSession().getSessionUid(), event.data); //判断是否上麦
        // The mini float manager gets the mic and seat flags before waiting is adjusted, and gets
        // the waiting flag only after the on-seat rule below has been applied.
        PartyMiniFloatManager.getInstance().setOpenMic(mIsOpenMic);
        PartyMiniFloatManager.getInstance().setOnSeat(mIsOnSeat);

        if (mIsOnSeat) {
            mIsWaiting = false;
        }
        // The waiting count from the seat info is reposted as its own event for other listeners.
        EventBus.getDefault().post(new PartyWaitingCountEvent(event.data.getWaitingUserCount()));
        PartyMiniFloatManager.getInstance().setWaiting(mIsWaiting);

        //自己上麦让状态哦都修改为不等待,后续的seatinfo事件
        if (mICallback != null) {
            //获取状态，设置底部view
            mICallback.onGetSeatState(mIsOnSeat, mIsWaiting, mIsOpenMic);
        }
        // Unlike the waiting-user and guest-operation handlers, seat info also triggers a full
        // re-render after the state callback.
        if (mICallback != null) {
            mICallback.onRenderBottomView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventWaitingUsers(PartyWaitingUsersEvent event) {
        if (event == null || event.data == null) {
            return;
        }
        // Only the waiting flag is recomputed; the seat and mic flags are reported unchanged.
        mIsWaiting = WaitingSeatHelper.isUserOnWaiting(ZySessionDbHelper.getSession().getSessionUid(), event.data);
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

    /**
     * 发送小纸条消息
     */
    @Override
    public void sendComment(String content) {
        // Network is checked through the host service before validation, and isValidComment checks
        // connectivity again through ConnectivityUtils.
        if(!ModuleServiceUtil.HostService.module.isNetworkConnected()){
            mICallback.onToastTip(ResUtil.getString(R.string.common_no_net_hint));
            return;
        }
        if (isValidComment(content)) {
            // The event carries the original content, not the trimmed text used for validation;
            // the view is told to handle the send only after the event is posted.
            EventBus.getDefault().post(new PartySendCommentEvent(0, content));
            if (mICallback != null) {
                mICallback.onSendHandlePre();
            }
        }
    }

    @Override
    public void requestMuteOrUnMute() {
        int operation;
        // The request asks for the opposite of the current mic flag: when the mic is open it sends
        // 4, when it is closed it sends 5. The flag itself changes only once the success event
        // comes back.
        if (mIsOpenMic) { //闭麦
            operation = 4;
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OPERATE_MUTE_CLICK", "partyId", mPartyId, "liveType", "ordinary");
        } else { //开麦
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OPERATE_VOICE_CLICK", "partyId", mPartyId, "liveType", "ordinary");
            operation = 5;
        }
        sendOperationScene(operation);
    }

    @Override
    public void requestLeaveSeat() {
        // Leaving uses operation 3; the seat and waiting flags clear only when the success event
        // comes back.
        int operation = 3;
        sendOperationScene(operation);
    }

    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {

    }

    public void sendOperationScene(int operation) {
        // The third argument is always 0 here; the request is subscribed and delivered on the main
        // thread.
        PartySceneWrapper.getInstance().sendITRequestGuestOperation(mPartyId, operation, 0).asObservable()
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
     * The result parameter carries the operation code. On a response with rcode 0, that code is
     * posted as a success event, which this model's own subscriber turns into flag changes. Other
     * rcodes, a null response and failures post nothing, so the flags stay as they were.
     */
    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>> createGuestOperation(long partyId, int result) {
        return guestObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation> sceneResult) {
                ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation responsePartyFunModeGuestOperation = sceneResult.getResp();
                if (responsePartyFunModeGuestOperation != null) {
                    if (responsePartyFunModeGuestOperation.getRcode() == 0) {
                        EventBus.getDefault().post(new PartyGuestOperationSuccessEvent(partyId, result));
                    }
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                super.onFailed(exception);
            }
        };
    }

    /**
     * Checks run in order: empty raw input, encoded size of the trimmed text, connectivity, then
     * blank after trimming. Every failure except the first shows its own toast.
     */
    private boolean isValidComment(String content) {
        if (content == null || content.length() <= 0) {
            return false;
        }
        String input = EmptyTextUtils.trimContent(content);
        Context ctx = ApplicationContext.getContext();
        // getBytes uses the platform default charset, so the limit counts bytes, not characters.
        // For example, under UTF-8 a trimmed text of 500 three-byte characters gives exactly 1500
        // bytes and is rejected because the test is >=.
        if (input.getBytes().length >= PARTY_MSG_LIMIT_BYTES) {
            if(mICallback != null) mICallback.onToastTip(ctx.getString(R.string.input_max_count));
            return false;
        }
        if (!ConnectivityUtils.isConnect(ctx)) {
            if(mICallback != null) mICallback.onToastTip(ctx.getString(R.string.check_network));
            return false;
        }
        if ("".equals(input)) {
            if (mICallback != null) mICallback.onToastTip(ctx.getString(R.string.input_is_blank));
            return false;
        }
        return true;
    }
}
