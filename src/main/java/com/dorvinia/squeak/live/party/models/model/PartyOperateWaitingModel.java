/*
 * Polls the party's seat waiting-user list and feeds it to the UI. startRequestWaitingUsersPolling
 * registers with EventBus, resets the performance id, sends a forced full request and schedules a
 * repeating task whose ticks send unforced requests. A successful response updates the performance
 * id and the poll interval, then parses the nested waiting-user payload. The result is stored in
 * mAllWaitingUsers and in the PartyDataRepository cache for the current party, then posted as a
 * PartyWaitingUsersEvent. onEventWaitingUsers receives that event and passes the users to the
 * callback. Guest-operation and manage-guest events trigger extra forced requests, a base-info
 * event switches the party id, and isRequesting keeps requests from overlapping.
 */
package com.dorvinia.squeak.live.party.models.model;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.BaseModel;
import com.dorvinia.squeak.live.party.components.IPartyOperateWaitingComponent;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent;
import com.dorvinia.squeak.live.party.event.PartyManageGuestEvent;
import com.dorvinia.squeak.live.party.event.PartyWaitingUsersEvent;
import com.dorvinia.squeak.live.party.manager.LiveRepeatedTaskManager;
import com.dorvinia.squeak.live.party.models.PartyDataRepository;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.PartyFunWaitingUsers;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyOperateWaitingModel extends BaseModel implements IPartyOperateWaitingComponent.IModel {
    private static final int DEFAULT_REQUEST_LIVE_DATA_DURATION = 2;
    private LiveRepeatedTaskManager.RepeatTask mRequestWaitingUsersPollingTask;
    /**
     * Replaced by any nonzero requestInterval in a successful response; read only when the polling
     * task is first built.
     */
    private long mRequestWaitingUsersPollingInterval = DEFAULT_REQUEST_LIVE_DATA_DURATION;
    private String mPerformanceId = "";
    private long mPartyId;
    /**
     * The last full waiting-user set converted from a response; onFailed reposts it in one error
     * case.
     */
    private PartyFunWaitingUsers mAllWaitingUsers;
    /**
     * Looked up by user id in checkAllUserLoaded and cleared in onDestroy.
     */
    private Map<Long, User> mWaitingUserMap = new HashMap<>();
    private ICallback mICallback;

    public PartyOperateWaitingModel(ICallback callback, long partyId) {
        mICallback = callback;
        mPartyId = partyId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWaitingUserMap.clear();
        stopRequestWaitingUsersPolling();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartyGuestOperationSuccess(PartyGuestOperationSuccessEvent event) {
        if (null == event) {
            return;
        }
        int operationType = event.getOperation();
        // Only operation values 1 and 2 force a full refresh; any other value is ignored.
        if (operationType == 1 || operationType == 2) {
            requestWaitingUsersPolling(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartyBaseInfoChanged(PartyBaseInfoEvent event) {
        if (null != event.data) {
            PartyBaseInfo partyBaseInfo = (PartyBaseInfo) event.data;
            // Later requests and the repository cache key use the new id; the performance id is
            // left unchanged.
            mPartyId = partyBaseInfo.getPartyId();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventManageGuest(PartyManageGuestEvent event) {
        if (null != event) {
            // Only operateType 1 forces a full refresh.
            if (event.operateType == 1) {
                requestWaitingUsersPolling(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWaitingUsers(PartyWaitingUsersEvent event) {
        if (null != event) {
            if (null != event.data && null != mICallback) {
                PartyFunWaitingUsers funWaitingUsers = (PartyFunWaitingUsers) event.data;
                // The callback receives the converted waiting users, whether the event came from a
                // fresh response or from the onFailed repost.
                mICallback.onResponseWaitingUsersPolling(funWaitingUsers.getWaitingUsers());
            }
        }
    }

    private boolean isRequesting = false;


    @Override
    public void requestWaitingUsersPolling(boolean forceRequestAllUsers) {
        // Polling ticks and event-driven refreshes share this guard, so a forced request is
        // dropped if one is already pending.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // The current time in milliseconds and the force flag go with the party and performance
        // ids; ticks pass false and explicit refreshes pass true.
        PartySceneWrapper.getInstance()
                .sendITRequestWaitingUsersPolling(mPartyId, mPerformanceId, System.currentTimeMillis(), forceRequestAllUsers)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if(waitingUsersObserver != null){
                            waitingUsersObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createWaitingUsersPolling(mPartyId));
    }

    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling>> waitingUsersObserver;

    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling>> createWaitingUsersPolling(long partyId) {
        waitingUsersObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling> result) {
                if (null != result && null != result.getResp()) {
                    handleSucceed(result.getResp());
                }
                isRequesting = false;
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyOperateWaitingModel$3");
                LogzTagUtils.d(" createWaitingUsersPolling onFailed errType=%s,errCode=%s", e.errType, e.errCode);
                // On error code 100, if any id in the stored set has no entry in mWaitingUserMap,
                // the last stored set is posted again. For example, stored ids 7 and 9 with only 7
                // in the map make checkAllUserLoaded return false, so the old set is reposted. If
                // nothing has been stored yet, the event carries null data and onEventWaitingUsers
                // ignores it.
                if (e.errCode == 100 && !checkAllUserLoaded()) {
                    EventBus.getDefault().post(new PartyWaitingUsersEvent(mAllWaitingUsers));
                }
                isRequesting = false;
            }

            @Override
            public void onComplete(QuasaFenSceneBase scene) {
                super.onComplete(scene);
                isRequesting = false;
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling response) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyOperateWaitingModel$3");
                LogzTagUtils.d(" createWaitingUsersPolling onSucceed ");
                // A null response or nonzero rcode changes no state and posts nothing.
                if(response == null || response.getRcode() != 0){
                    return;
                }
                try {
                    if (null != response.getPerformanceId()) {
                        mPerformanceId = response.getPerformanceId();
                    }
                    // Zero means the server sent no interval, so the current value is kept.
                    if (response.getRequestInterval() != 0) {
                        mRequestWaitingUsersPollingInterval = response.getRequestInterval();
                    }
                    if (null != response.getSeatWaitingUsers()) {
                        // The waiting users arrive as serialized bytes inside the response and are
                        // parsed into a second message; a parse failure is caught below and skips
                        // this update.
                        ZYPartyModelPtlbuf.PartyFunWaitingUsers protocolUsers = ZYPartyModelPtlbuf.PartyFunWaitingUsers.parseFrom(response.getSeatWaitingUsers().getData().toByteArray());
                        if (null != protocolUsers) {
                            PartyFunWaitingUsers usersGSE = PartyFunWaitingUsers.covertFromProtocol(protocolUsers);
                            // Kept so onFailed can repost the last good set.
                            mAllWaitingUsers = usersGSE;
                            // 任何申请上麦请求的返回都设置一次
                            PartyDataRepository.getInstance().getCache(mPartyId).setPartyFunWaitingUsers(usersGSE);
                            // Reaches onEventWaitingUsers on the main thread and, from there, the
                            // callback.
                            EventBus.getDefault().post(new PartyWaitingUsersEvent(usersGSE));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return waitingUsersObserver;
    }

    /**
     * Returns true when no set is stored or it has no id list. Otherwise it returns false if any
     * listed id is missing from mWaitingUserMap. It checks every id and does not stop at the first
     * miss.
     */
    private boolean checkAllUserLoaded() {
        boolean isAllLoad = true;
        if (mAllWaitingUsers != null && mAllWaitingUsers.getWaitingUserIds() != null) {
            for (Long id : mAllWaitingUsers.getWaitingUserIds()) {
                if (mWaitingUserMap.get(id) == null) {
                    isAllLoad = false;
                }
            }
        }

        return isAllLoad;
    }

    @Override
    public void startRequestWaitingUsersPolling() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Makes the first request after a start go out without the previous performance id.
        mPerformanceId = "";
        // Forced, so the first response after a start carries the full list.
        requestWaitingUsersPolling(true);
        // On a restart the existing task is added back, with the extra flag set to true, and no
        // new task is built.
        if (null != mRequestWaitingUsersPollingTask) {
            LiveRepeatedTaskManager.getInstance().addTask(mRequestWaitingUsersPollingTask, true);
            return;
        }
        mRequestWaitingUsersPollingTask = new WaitingUsersPollingTask(this, mRequestWaitingUsersPollingInterval);
        // Clears every WaitingUsersPollingTask from the shared manager, including one left by
        // another model instance, so only the new task ticks.
        LiveRepeatedTaskManager.getInstance().removeTask(new LiveRepeatedTaskManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveRepeatedTaskManager.RepeatTask task) {
                return task instanceof WaitingUsersPollingTask;
            }
        });
        mRequestWaitingUsersPollingTask.setInterval(DEFAULT_REQUEST_LIVE_DATA_DURATION);
        LiveRepeatedTaskManager.getInstance().addTask(mRequestWaitingUsersPollingTask);
    }

    @Override
    public void stopRequestWaitingUsersPolling() {
        // Only unschedules the task; the object is kept so a later start can add it back.
        if (null != mRequestWaitingUsersPollingTask) {
            LiveRepeatedTaskManager.getInstance().removeTask(mRequestWaitingUsersPollingTask);
        }
    }

    /**
     * Repeating task bound to the model through WeakRepeatTask; each run sends an unforced
     * request, which is dropped while another request is pending.
     */
    private static class WaitingUsersPollingTask extends LiveRepeatedTaskManager.WeakRepeatTask<IPartyOperateWaitingComponent.IModel> {
        WaitingUsersPollingTask(IPartyOperateWaitingComponent.IModel model, long deleyTime) {
            super(model, deleyTime, false, true);
        }

        @Override
        public void run(IPartyOperateWaitingComponent.IModel model) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyOperateWaitingModel$WaitingUsersPollingTask");
            LogzTagUtils.d("running task:" + WaitingUsersPollingTask.class.getCanonicalName());
            model.requestWaitingUsersPolling(false);
        }
    }
}
