/*
 * Tracks whether the current session user is on a seat, waiting in the seat queue or has the mic
 * open in one party room, and keeps the waiting-user list fresh by polling the server.
 * updateWithPartyId seeds the seat state from the repository cache, registers for EventBus events,
 * starts a repeated task that calls requestWaitingUsersPolling(false), and sends one forced poll.
 * A successful poll is parsed, stored in mAllWaitingUsers and the repository cache, and posted as
 * PartyWaitingUsersEvent; onEventWaitingUsers turns that event into callback calls. Join and
 * cancel go through sendOperationScene, whose success event triggers a forced poll. The three
 * state flags are shared by the event handlers and always reported together through
 * onGetSeatState.
 */
package com.dorvinia.squeak.live.party.models.model;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.party.components.IPartyWaitingComponent;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.event.PartyWaitingUsersEvent;
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager;
import com.dorvinia.squeak.live.party.helpers.SeatInfoHelper;
import com.dorvinia.squeak.live.party.helpers.WaitingSeatHelper;
import com.dorvinia.squeak.live.party.manager.LiveRepeatedTaskManager;
import com.dorvinia.squeak.live.party.models.PartyDataRepository;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.PartyFunWaitingUsers;
import com.dorvinia.squeak.live.party.models.bean.SeatInfo;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyWaitingModel implements IPartyWaitingComponent.IModel {

    /**
     * Assigned to the polling task in startRequestWaitingUsersPolling through setInterval, after
     * the task was built with mRequestWaitingUsersPollingInterval.
     */
    private static final int DEFAULT_REQUEST_LIVE_DATA_DURATION = 2;

    /**
     * May be null; each place that reports through it checks for null first.
     */
    IPartyWaitingComponent.IModel.ICallback mDataCallBack = null;
    //房间id
    private long mPartyId = 0L;
    //用户排麦数据结构
    private PartyFunWaitingUsers mAllWaitingUsers;

    /* 向服务器请求的及时排麦用户信息轮寻时间 */

    private long mRequestWaitingUsersPollingInterval = 2;
    /**
     * Sent with every poll and replaced by the performance id of each successful response whose
     * value is not null.
     */
    private String mPerformanceId = "";

    /**
     * Created once on the first start; later starts and stops reuse this same object.
     */
    private LiveRepeatedTaskManager.RepeatTask mRequestWaitingUsersPollingTask;

    /**
     * Holds the observer most recently built by createWaitingUsersPolling.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling>> waitingUsersObserver;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>> guestObserver;

    /**
     * 是否正在排麦中
     */
    private boolean mIsWaiting = false;

    /**
     * 是否在麦上
     */
    private boolean mIsOnSeat = false;


    /**
     * 是否打开麦克风
     */
    private boolean mIsOpenMic = false;

    /**
     * Set before a poll is sent and cleared in onComplete, in onFailed and at the end of
     * handleSucceed, so a new poll is only sent once the previous one has ended.
     */
    private boolean isRequesting = false;

    /**
     * Read by checkAllUserLoaded and emptied in onDestroy.
     */
    private Map<Long, User> mWaitingUserMap = new HashMap<>();

    public PartyWaitingModel(long partyId, IPartyWaitingComponent.IModel.ICallback callback) {
        mPartyId = partyId;
        mDataCallBack = callback;
    }

    /**
     * Returns true when there is no stored list or no id list; otherwise it is true only if every
     * waiting id has a User in mWaitingUserMap. For example, ids [5, 7] with only 5 in the map
     * gives false.
     */
    private boolean checkAllUserLoaded() {
        boolean allUserLoad = true;
        if (mAllWaitingUsers != null && mAllWaitingUsers.getWaitingUserIds() != null) {
            List<Long> waitingUserIds = mAllWaitingUsers.getWaitingUserIds();
            for (Long waitingUserId : waitingUserIds) {
                if (mWaitingUserMap.get(waitingUserId) == null) {
                    allUserLoad = false;
                }
            }
        }
        return allUserLoad;
    }

    @Override
    public boolean isWaitingSeat() {
        return mIsWaiting;
    }

    @Override
    public void onDestroy() {
        // Stopping the polling task here means it no longer calls back into this model after
        // destruction.
        mWaitingUserMap.clear();
        stopRequestWaitingUsersPolling();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartyBaseInfoChanged(PartyBaseInfoEvent event) {
        // Later polls and seat operations use this id, because each request reads mPartyId when it
        // is sent.
        if (event.data != null) {
            mPartyId = ((PartyBaseInfo) event.data).getPartyId();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartyGuestOperationSuccess(PartyGuestOperationSuccessEvent event) {
        if (event != null) {
            int operation = event.getOperation();
            // 1 and 2 are the codes sent by requestJoinPartySeat and requestCancelWaitingSeat, so
            // the queue is refreshed right after a join or cancel succeeds.
            if (operation == 1 || operation == 2) {
                requestWaitingUsersPolling(true);
            }
        }
    }

    /**
     * 监听麦位的状态，只要麦上数据改变，就通知刷新数据
     *
     * @param event 用户麦上信息接口
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartySeatInfo(PartySeatInfoEvent event) {
        if (event != null && event.data != null) {
            SeatInfo seatInfo = (SeatInfo) event.data;
            // Both checks use the uid of the current session against the same SeatInfo.
            mIsOnSeat = SeatInfoHelper.isUserOnSeat(ZySessionDbHelper.getSession().getSessionUid(), seatInfo);

            mIsOpenMic = SeatInfoHelper.isOpenMicOnSeat(ZySessionDbHelper.getSession().getSessionUid(), (SeatInfo) event.data);
            PartyMiniFloatManager.getInstance().setOpenMic(mIsOpenMic);

            PartyMiniFloatManager.getInstance().setOnSeat(mIsOnSeat);
            // A user on a seat is no longer queued, so the waiting flag is cleared here; only
            // onEventWaitingUsers sets it again.
            if (mIsOnSeat) {
                mIsWaiting = false;
            }
            PartyMiniFloatManager.getInstance().setWaiting(mIsWaiting);

            if (mDataCallBack != null) {
                mDataCallBack.onGetSeatState(mIsOnSeat, mIsWaiting,mIsOpenMic);
            }
        }
    }

    /**
     * 监听排麦协议更新统一更新排麦数据
     *
     * @param event 监听排麦基本信息
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWaitingUsers(PartyWaitingUsersEvent event) {
        if (event != null && event.data != null) {
            PartyFunWaitingUsers waitingUsers = (PartyFunWaitingUsers) event.data;
            // The waiting flag is recomputed from the full list, so leaving the queue on the
            // server clears it here.
            mIsWaiting = WaitingSeatHelper.isUserOnWaiting(ZySessionDbHelper.getSession().getSessionUid(), waitingUsers);
            PartyMiniFloatManager.getInstance().setWaiting(mIsWaiting);
        } else {
            // With no data the stored flags stay unchanged and the callback is not called.
            return;
        }


        if (mDataCallBack == null) {
            return;
        }

        mDataCallBack.onGetSeatState(mIsOnSeat, mIsWaiting, mIsOpenMic);

        PartyFunWaitingUsers waitingUsers = (PartyFunWaitingUsers) event.data;
        // A list without ids is reported as null instead of calling getWaitingUsers on it.
        if (waitingUsers.getWaitingUserIds() == null) {
            mDataCallBack.onResponseWaitingUsersPolling(null);
        } else {
            mDataCallBack.onResponseWaitingUsersPolling(waitingUsers.getWaitingUsers());
        }

    }

    @Override
    public void requestCancelWaitingSeat() {
        sendOperationScene(2);
    }

    @Override
    public void requestJoinPartySeat() {
        sendOperationScene(1);
    }


    /**
     * 定时轮询排麦信息
     *
     * @param modeCheck forceRequest
     */
    @Override
    public void requestWaitingUsersPolling(boolean modeCheck) {
        // Users already on a seat do not poll, so the repeated task does nothing for them until
        // they leave the seat.
        if (mIsOnSeat) return;
        if (isRequesting) return;//多线程去重
        isRequesting = true;
        // modeCheck is passed to the server unchanged: true from join, cancel or a room switch,
        // false from the repeated task. Both subscription and result delivery run on the Android
        // main thread.
        PartySceneWrapper.getInstance().sendITRequestWaitingUsersPolling(mPartyId, mPerformanceId, System.currentTimeMillis(), modeCheck)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (waitingUsersObserver != null) {
                            waitingUsersObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createWaitingUsersPolling(mPartyId));


    }

    /**
     * 操作排麦
     *
     * @param operation 当前操作
     */
    public void sendOperationScene(int operation) {
        // The server result is handled by createGuestOperation; this method itself returns nothing
        // and reports no failure.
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
     * 开启轮询
     */
    @Override
    public void startRequestWaitingUsersPolling() {
        // A second start re-adds the existing task with the extra flag set to true and skips the
        // removal and interval steps below.
        if (mRequestWaitingUsersPollingTask != null) {
            LogzTagUtils.i("repeat create RequestWaitingUsersPollingTask");
            LiveRepeatedTaskManager.getInstance().addTask(mRequestWaitingUsersPollingTask, true);
            return;
        }
        mRequestWaitingUsersPollingTask = new WaitingUsersPollingTask(this, mRequestWaitingUsersPollingInterval);
        // Drops any WaitingUsersPollingTask already registered with the manager, not just this
        // model's own, before the new one is added.
        LiveRepeatedTaskManager.getInstance().removeTask(new LiveRepeatedTaskManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveRepeatedTaskManager.RepeatTask task) {
                if (task instanceof WaitingUsersPollingTask) {
                    return true;
                }
                return false;
            }
        });
        // The interval used is the constant 2, even when a server response has already changed
        // mRequestWaitingUsersPollingInterval.
        mRequestWaitingUsersPollingTask.setInterval(DEFAULT_REQUEST_LIVE_DATA_DURATION);
        LiveRepeatedTaskManager.getInstance().addTask(mRequestWaitingUsersPollingTask);
    }

    /**
     * 停止轮询
     */
    @Override
    public void stopRequestWaitingUsersPolling() {
        // The field keeps the task after removal, so a later start takes the early re-add path.
        if (mRequestWaitingUsersPollingTask != null) {
            LiveRepeatedTaskManager.getInstance().removeTask(mRequestWaitingUsersPollingTask);
        }
    }

    /**
     * 指定新的partyid展示房间信息
     *
     * @param partyId
     */
    @Override
    public void updateWithPartyId(long partyId) {
        mPartyId = partyId;
        // Seat state is applied before polling, so if the cache shows the user on a seat, the
        // forced poll below returns at once.
        SeatInfo seatInfo = PartyDataRepository.getInstance().getCache(partyId).getSeatInfo();
        onEventPartySeatInfo(new PartySeatInfoEvent(seatInfo));

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The task polls with modeCheck false; the call after it sends one forced poll straight
        // away instead of waiting for the first task run.
        startRequestWaitingUsersPolling();
        requestWaitingUsersPolling(true);
    }

    @Override
    public void setLifeCycleDestroy(boolean isResume) {

    }


    /**
     * 请求排麦轮寻
     */
    private static class WaitingUsersPollingTask extends LiveRepeatedTaskManager.WeakRepeatTask<IPartyWaitingComponent.IModel> {

        /**
         * The model is handed to the base task, and run receives it back on each repeat.
         */
        WaitingUsersPollingTask(IPartyWaitingComponent.IModel manager, long interval) {
            super(manager, interval, false, true);
        }

        @Override
        public void run(IPartyWaitingComponent.IModel manager) {
            LogzTagUtils.d("running task:" + WaitingUsersPollingTask.class.getCanonicalName());
            // Uses the same duplicate and on-seat checks as any other poll.
            manager.requestWaitingUsersPolling(false);
        }
    }

    /**
     * Each call builds a new observer and stores it in waitingUsersObserver before returning it.
     */
    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling>> createWaitingUsersPolling(long partyId) {
        waitingUsersObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling> result) {
                handleSucceed(result.getResp());
            }

            @Override
            public void onComplete(QuasaFenSceneBase quasaFenSceneBase) {
                super.onComplete(quasaFenSceneBase);
                // Clears the in-flight flag once the scene ends; the same flag is also cleared on
                // failure and after a success.
                isRequesting = false;
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                LogzTagUtils.d(" createWaitingUsersPolling onFailed errType=%s,errCode=%s", exception.errType, exception.errCode);
                // For error code 100, the last stored list is posted again when checkAllUserLoaded
                // returns false, so listeners refresh from mAllWaitingUsers without new server
                // data.
                if (exception.errCode == 100) {
                    if (!checkAllUserLoaded()) {
                        EventBus.getDefault().post(new PartyWaitingUsersEvent(mAllWaitingUsers));
                    }
                }
                isRequesting = false;
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling response) {
                LogzTagUtils.d(" createWaitingUsersPolling onSucceed ");
                // Only a response code of 0 is applied; any other code leaves every stored value
                // unchanged.
                if (response != null && response.getRcode() == 0) {
                    try {
                        if (response.getPerformanceId() != null) {
                            mPerformanceId = response.getPerformanceId();
                        }
                        // A zero interval keeps the previous value.
                        if (response.getRequestInterval() != 0) {
                            mRequestWaitingUsersPollingInterval = response.getRequestInterval();
                        }
                        if (response.getSeatWaitingUsers() != null) {
                            // The waiting users arrive as bytes inside the response and are parsed
                            // as a second protobuf message; a parse error is caught below, so
                            // stored state stays unchanged.
                            ZYPartyModelPtlbuf.PartyFunWaitingUsers partyFunWaitingUsers = ZYPartyModelPtlbuf.PartyFunWaitingUsers.parseFrom(response.getSeatWaitingUsers().getData().toByteArray());
                            if (partyFunWaitingUsers != null) {
                                PartyFunWaitingUsers partyFunWaitingUsersTemp = PartyFunWaitingUsers.covertFromProtocol(partyFunWaitingUsers);

                                mAllWaitingUsers = partyFunWaitingUsersTemp;
                                // Stored in the cache under mPartyId, which may differ from the id
                                // the request was built with if the room changed while it was in
                                // flight.
                                PartyDataRepository.getInstance().getCache(mPartyId).setPartyFunWaitingUsers(partyFunWaitingUsersTemp);
                                EventBus.getDefault().post(new PartyWaitingUsersEvent(partyFunWaitingUsersTemp));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Cleared on every success path, including a non-zero code or a caught exception.
                isRequesting = false;
            }
        };
        return waitingUsersObserver;
    }

    /**
     * operation is captured by the observer so the success event carries the code that was sent.
     */
    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>> createGuestOperation(long partyId, int operation) {
        guestObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation> result) {
                if (result != null && result.getResp() != null) {
                    ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation response = result.getResp();
                    if (response != null && response.getRcode() == 0) {
                        if (operation == 1 || operation == 2) {
                            // Posting this event leads back to onEventPartyGuestOperationSuccess,
                            // which sends a forced poll.
                            EventBus.getDefault().post(new PartyGuestOperationSuccessEvent(operation));
                        }
                    }
                }

            }

            // A failed operation posts no event and triggers no poll.
            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {

            }
        };
        return guestObserver;
    }
}
