/*
 * Keeps the party's admin list fresh by polling the server. startRequestManagerPolling registers
 * this model with EventBus, clears the performance id, sends one request at once and schedules a
 * repeating task that calls requestPartyAdminList again on each tick. A successful response with a
 * zero rcode stores the returned performance id, converts the payload to users and posts a
 * PartyAdminListEvent. onEventAdminList then receives that event on the main thread and hands the
 * list to the callback. The isRequesting flag stops overlapping requests. onDestroy removes the
 * polling task and unregisters from EventBus.
 */
package com.dorvinia.squeak.live.party.models.model;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.mvp.BaseModel;
import com.dorvinia.squeak.live.party.components.IPartyOperateManagerComponent;
import com.dorvinia.squeak.live.party.event.PartyAdminListEvent;
import com.dorvinia.squeak.live.party.event.PartyOperateAdminEvent;
import com.dorvinia.squeak.live.party.manager.LiveRepeatedTaskManager;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.PartyOperateGeneralUserBean;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyOperateManagerModel extends BaseModel implements IPartyOperateManagerComponent.IModel {
    /**
     * Starting tick interval for the repeating task; its unit is whatever LiveRepeatedTaskManager
     * uses.
     */
    private static final int DEFAULT_REQUEST_LIVE_DATA_DURATION = 2;
    private LiveRepeatedTaskManager.RepeatTask mRequestPollingTask;
    private long mPartyId;
    /**
     * Sent with every request and replaced by the value in each successful response; reset to
     * empty whenever polling starts.
     */
    private String mPerformanceId = "";
    /**
     * Read only when the polling task is first built; setInterval then applies the default anyway.
     */
    private long mRequestPollingInterval = DEFAULT_REQUEST_LIVE_DATA_DURATION;

    private ICallback mICallback;
    /**
     * True from sending a request until the observer's success, failure or complete callback
     * clears it.
     */
    private boolean isRequesting = false;

    public PartyOperateManagerModel(ICallback callback, long partyId) {
        mICallback = callback;
        mPartyId = partyId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRequestManagersPolling();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only a removal (isSetAdmin false) triggers a refresh; adding an admin does not.
     */
    public void onEventOperateAdmin(PartyOperateAdminEvent event) {
        if (null != event && !event.isSetAdmin) {
            requestPartyAdminList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAdminList(PartyAdminListEvent event) {
        if (null != event && null != event.data && null != mICallback) {
            // Unchecked cast that relies on handleSucceed posting a List of User as the event
            // data.
            List<User> users = (List<User>) event.data;
            mICallback.onResponseAdminList(users);
        }
    }

    /**
     * The observer for the latest request, replaced each time createPartyAdminList runs.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyAdminList>> adminListObserver;
    @Override
    public void requestPartyAdminList() {
        // A tick that arrives while a request is still pending is dropped, not queued.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        PartySceneWrapper.getInstance()
                .sendITRequestPartyAdminList(mPartyId, mPerformanceId)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if(adminListObserver != null){
                            adminListObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createPartyAdminList(mPartyId));
    }


    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyAdminList>> createPartyAdminList(long partyId) {
        adminListObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyAdminList>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyAdminList> result) {
                if (null != result && null != result.getResp()) {
                    handleSucceed(result.getResp());
                }
                // Cleared even when the response was empty or rejected, so the next tick can send
                // again.
                isRequesting = false;
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                isRequesting = false;
            }

            @Override
            public void onComplete(QuasaFenSceneBase scene) {
                super.onComplete(scene);
                isRequesting = false;
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponsePartyAdminList response) {
                // A missing or nonzero rcode leaves the previous list in place and posts nothing.
                if(!response.hasRcode() || response.getRcode() != 0){
                    return;
                }
                try {
                    if( null != response.getPerformanceId()){
                        mPerformanceId = response.getPerformanceId();
                    }
                    PartyOperateGeneralUserBean bean = PartyOperateGeneralUserBean.covertFromProtocol(response);
                    List<User> users = bean.getUsers();
                    // Delivered through EventBus to onEventAdminList and to any other subscriber
                    // of this event type.
                    EventBus.getDefault().post(new PartyAdminListEvent(users));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return adminListObserver;
    }

    @Override
    public void startRequestManagerPolling() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Makes the first request after a start go out without the previous performance id.
        mPerformanceId = "";
        requestPartyAdminList();
        // On a restart the existing task is added back, with the extra flag set to true, and no
        // new task is built.
        if (null != mRequestPollingTask) {
            LiveRepeatedTaskManager.getInstance().addTask(mRequestPollingTask, true);
            return;
        }
        mRequestPollingTask = new pollingTask(this, mRequestPollingInterval);
        // Clears every pollingTask from the shared manager, including one left by another model
        // instance, so only the new task ticks.
        LiveRepeatedTaskManager.getInstance().removeTask(new LiveRepeatedTaskManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveRepeatedTaskManager.RepeatTask task) {
                return task instanceof pollingTask;
            }
        });
        mRequestPollingTask.setInterval(DEFAULT_REQUEST_LIVE_DATA_DURATION);
        LiveRepeatedTaskManager.getInstance().addTask(mRequestPollingTask);
    }

    @Override
    public void stopRequestManagersPolling() {
        // Only unschedules the task; the object is kept so a later start can add it back.
        if (null != mRequestPollingTask) {
            LiveRepeatedTaskManager.getInstance().removeTask(mRequestPollingTask);
        }
    }

    /**
     * Repeating task bound to the model through WeakRepeatTask; each run just calls
     * requestPartyAdminList, which is a no-op while a request is pending.
     */
    private static class pollingTask extends LiveRepeatedTaskManager.WeakRepeatTask<IPartyOperateManagerComponent.IModel> {
        pollingTask(IPartyOperateManagerComponent.IModel model, long deleyTime) {
            super(model, deleyTime, false, true);
        }

        @Override
        public void run(IPartyOperateManagerComponent.IModel model) {
            model.requestPartyAdminList();
        }
    }
}
