/*
 * Polls the server for gift effects in one party room. The polling task registered with
 * LiveRepeatedTaskManager, or an EventBus UpdateGiftPollingEvent for the same party, calls
 * requestPartyGiftPolling. That method returns early while a request is open or in youth mode.
 * Each request sends the party id, the last performance id and the larger of two stored
 * timestamps. A successful response is ungzipped, parsed into PartyGiftEffects and handed to the
 * dispatcher and effect manager, and its timestamp, performance id and interval are kept for the
 * next round. The constructor registers on EventBus; onDestroy unregisters and unsubscribes the
 * observer.
 */
package com.dorvinia.squeak.live.gift.models.model;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.live.common.base.utils.PartyGeneralData;
import com.dorvinia.squeak.live.gift.components.IPartyRoomGiftPollingComponent;
import com.dorvinia.squeak.live.gift.manager.PartyGiftEffectDispatcher;
import com.dorvinia.squeak.live.gift.manager.PartyGiftEffectManager;
import com.dorvinia.squeak.live.gift.models.GiftSceneWrapper;
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager;
import com.dorvinia.squeak.live.party.manager.LiveRepeatedTaskManager;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyRoomGiftModel implements IPartyRoomGiftPollingComponent.IModel {
    /**
     * Interval given to the task when polling starts or restarts; a positive server value replaces
     * it after each successful response.
     */
    private static final int DEFAULT_REQUEST_LIVE_DATA_DURATION = 20;
    private LiveRepeatedTaskManager.RepeatTask mPartyGiftPollingTaskTask;
    private long mPartyId;
    private String mPerformanceId;
    private long mRequestSeatInfoPollingInterval = DEFAULT_REQUEST_LIVE_DATA_DURATION;
    private boolean isPreResquestFinish = true;
    private PartyGiftEffectDispatcher mPartyGiftEffectDispatcher;
    private boolean mIsYouthMode = false;
    /**
     * Set true when a request is sent and cleared in onSucceed, onFailed and doOnTerminate, so a
     * timer tick during an open request sends nothing.
     */
    private boolean mIsRequesting = false;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiftPolling>> partyGiftPollingObserver;

    /**
     * The dispatcher is bound to this party. The isRegistered check prevents a second EventBus
     * registration, which EventBus rejects with an exception.
     */
    public PartyRoomGiftModel(long partyId) {

        this.mPartyId = partyId;
        mPartyGiftEffectDispatcher = new PartyGiftEffectDispatcher();
        mPartyGiftEffectDispatcher.setPartyId(mPartyId);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiftPolling>> createPartyGiftPolling() {
        partyGiftPollingObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiftPolling>>() {

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiftPolling> result) {
                mIsRequesting = false;
                ZYPartyBusinessPtlbuf.ResponsePartyGiftPolling responseRecommendOpenParties = result.getResp();

                handleSucceed(responseRecommendOpenParties);
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponsePartyGiftPolling polling) {
                LogzTagUtils.d(" createPartyGiftPolling onSucceed ");
                try {
                    // A non-zero rcode changes no state; only the finish flag below is reset.
                    if (polling.getRcode() == 0) {

                        if (polling.hasPartyGiftEffects()) {
                            // The effect payload is gzip-wrapped: it is unpacked first, and its
                            // bytes are then parsed as PartyGiftEffects. If unpacking yields
                            // nothing, effects are skipped, but the performance id and interval
                            // below are still stored.
                            PartyGeneralData partyGeneralData = PartyGeneralData.getUnGzipData(polling.getPartyGiftEffects());
                            if (partyGeneralData != null && partyGeneralData.data != null) {
                                ZYPartyModelPtlbuf.PartyGiftEffects partyGiftEffects = ZYPartyModelPtlbuf.PartyGiftEffects.parseFrom(partyGeneralData.data.toByteArray());
                                LogzTagUtils.d("PartyGiftModel handleSucceed");
                                mPartyGiftEffectDispatcher.dispatcherLiveGift(partyGiftEffects.getEffectsList());
                                PartyGiftEffectManager.newInstance().operationMaxTimeStamp(mPartyId, partyGiftEffects.getEffectsList());
                                // Stores the response timestamp under the same key that
                                // requestPartyGiftPolling reads, so the next request asks from
                                // this point.
                                DataPollingManager.INSTANCE.onUpdateOpTimestamp(22277, polling.getTimestamp());
                            }
                        }

                        mPerformanceId = polling.getPerformanceId();
                        mRequestSeatInfoPollingInterval = polling.getRequestInterval();
                        // A value of 0 or less still replaces the field but is not applied to the
                        // running task, so the task keeps its previous interval.
                        if (mRequestSeatInfoPollingInterval > 0 && mPartyGiftPollingTaskTask != null) {
                            mPartyGiftPollingTaskTask.setInterval(mRequestSeatInfoPollingInterval);
                        }
                    }
                    isPreResquestFinish = true;
                } catch (Exception e) {
                    LogzTagUtils.d(e);
                    isPreResquestFinish = true;
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                LogzTagUtils.d(" createPartyGiftPolling onFailed errType=%s,errCode=%s", e.errType, e.errCode);
                mIsRequesting = false;
                isPreResquestFinish = true;
            }
        };
        return partyGiftPollingObserver;
    }

    @Override
    public void setLifeCycleDestroy(boolean isLifeCycleDestroy) {
    }

    @Override
    public void onDestroy() {
        if (partyGiftPollingObserver != null) {
            partyGiftPollingObserver.unSubscribe();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread; events for a different party id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateGiftPollingEvent(DataPollingManager.UpdateGiftPollingEvent event) {
        if (event.getPartyId() == mPartyId) {
            requestPartyGiftPolling();
        }
    }

    @Override
    public void requestPartyGiftPolling() {
        if (!isPreResquestFinish) {
            return;
        }
        if (mIsRequesting) {
            return;
        }
        if (mIsYouthMode) {
            return;
        }
        mIsRequesting = true;
        // Example: a stored op timestamp of 1000 and a manager maximum of 1200 send 1200, so the
        // request starts after the newest effect already known from either source.
        long timestamp = DataPollingManager.INSTANCE.getUpdateOpTimeStamp(22277);
        long maxTimeStamp = PartyGiftEffectManager.newInstance().getMaxTimeStamp(mPartyId);
        timestamp = Math.max(timestamp, maxTimeStamp);
        GiftSceneWrapper.getInstance().sendITRequestPartyGiftPolling(mPartyId, mPerformanceId, timestamp).asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (partyGiftPollingObserver != null) {
                            partyGiftPollingObserver.unSubscribe();
                        }
                    }
                })
                .doOnTerminate(() -> mIsRequesting = false)
                .subscribe(createPartyGiftPolling());
    }

    @Override
    public void setYouthMode(boolean isYouthMode) {
        mIsYouthMode = isYouthMode;
    }

    @Override
    public void startGiftPolling() {
        if (mPartyGiftPollingTaskTask == null) {
            // Created once and reused across stop and start; it starts with the current interval
            // field.
            mPartyGiftPollingTaskTask = new PartyGiftPollingTask(this, mRequestSeatInfoPollingInterval);
        }
        // Removes every PartyGiftPollingTask from the manager, including tasks added by other
        // model instances, so only this model's task stays registered.
        LiveRepeatedTaskManager.getInstance().removeTask(new LiveRepeatedTaskManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveRepeatedTaskManager.RepeatTask task) {
                return task instanceof PartyGiftPollingTask;
            }
        });
        // Each start resets to the default; a positive server interval is applied again after the
        // next successful response.
        mPartyGiftPollingTaskTask.setInterval(DEFAULT_REQUEST_LIVE_DATA_DURATION);
        LiveRepeatedTaskManager.getInstance().addTask(mPartyGiftPollingTaskTask);
    }

    @Override
    public void stopGiftPolling() {
        if (mPartyGiftPollingTaskTask != null) {
            // The task object is kept, so a later startGiftPolling adds the same instance back.
            LiveRepeatedTaskManager.getInstance().removeTask(mPartyGiftPollingTaskTask);
        }
    }

    /**
     * Repeating task whose run receives the model passed to its constructor and triggers one poll
     * each time the manager fires it.
     */
    private static class PartyGiftPollingTask extends LiveRepeatedTaskManager.WeakRepeatTask<IPartyRoomGiftPollingComponent.IModel> {

        PartyGiftPollingTask(IPartyRoomGiftPollingComponent.IModel target, long interval) {
            super(target, interval, false, true);
        }

        @Override
        public void run(IPartyRoomGiftPollingComponent.IModel model) {
            String log = "running task:" + PartyGiftPollingTask.class.getCanonicalName();
            LogzTagUtils.d(log);
            model.requestPartyGiftPolling();
        }
    }
}
