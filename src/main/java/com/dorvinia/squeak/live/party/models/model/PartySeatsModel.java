/*
 * Sends seat-info polling requests through the PartySceneWrapper singleton and reports each
 * outcome to the callback given at construction. Each request builds a new SceneObserver and keeps
 * it in a field, so onDestroy can unsubscribe the latest seat-polling and token observers. A
 * youth-mode flag, set from outside, stops requests from being sent at all.
 */
package com.dorvinia.squeak.live.party.models.model;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.live.party.components.IPartySeatsComponent;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PartySeatsModel implements IPartySeatsComponent.IModel {
    /**
     * Receives success and failure results. Every observer checks it for null, so results are
     * dropped if no callback was given.
     */
    private IPartySeatsComponent.IModel.ICallback mDataCallBack;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling>> seatInfoPollingObserver;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken>> updatePartyAgoraTokenObserver;
    /**
     * While true, requestSeatInfoPolling returns without sending anything or calling back.
     */
    private boolean mIsYouthMode;

    public PartySeatsModel(IPartySeatsComponent.IModel.ICallback callback) {
        mDataCallBack = callback;
    }

    @Override
    public void setYouthMode(boolean youthMode) {
        mIsYouthMode = youthMode;
    }

    @Override
    public void requestSeatInfoPolling(ILifecycleListener lifecycleListener, long partyId, String speakerType, long speakerId, boolean isPolling) {
        if(mIsYouthMode){
            return;
        }

        // A null or empty speaker type forces a polling request whatever the caller passed. For
        // example, speakerType "" with isPolling false is sent with isPolling true.
        if (TextUtils.isNullOrEmpty(speakerType)){
            isPolling = true;
        }

        // The request runs on the io scheduler and results arrive on the Android main thread, so
        // callback methods run there. A response slower than 30 seconds ends the stream with a
        // timeout error instead.
        PartySceneWrapper.getInstance()
                .sendITRequestSeatInfoPolling(partyId,speakerType,speakerId,isPolling)
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (null != seatInfoPollingObserver) {
                            seatInfoPollingObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createSeatInfoPolling(partyId));
    }


    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling>> createSeatInfoPolling(long partyId) {
        // The observer is stored before it is returned so onDestroy can unsubscribe it; each call
        // replaces the previous reference.
        seatInfoPollingObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling> result) {
                // The response goes to the callback without a null check, so the callback receives
                // whatever getResp returns.
                handleSucceed(result.getResp());
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling responseSeatInfoPolling) {
                Ln.d(" createSeatInfoPolling onSucceed ");
                if (mDataCallBack != null) {
                    mDataCallBack.onResponseSeatInfoPolling(responseSeatInfoPolling);
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                Ln.d(" createSeatInfoPolling onFailed errType=%s,errCode=%s", exception.errType, exception.errCode);
                if (mDataCallBack != null) {
                    // No error details reach the callback; the error type and code are only
                    // logged.
                    mDataCallBack.onResponseSeatInfoPollingFail();
                }
            }
        };
        return seatInfoPollingObserver;
    }

    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken>> createUpdatePartyAgoraToken(long partyId) {
        updatePartyAgoraTokenObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken> result) {
                handleSucceed(result.getResp());
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken responseUpdatePartyAgoraToken) {
                Ln.d(" createSeatInfoPolling onSucceed ");
                if (mDataCallBack != null) {
                    // Success is reported only for a non-null response; a null body triggers
                    // neither success nor failure.
                    if (null != responseUpdatePartyAgoraToken) {
                        mDataCallBack.onUpdateTokenSuccess();
                    }
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                Ln.d(" createSeatInfoPolling onFailed errType=%s,errCode=%s", exception.errType, exception.errCode);
                if (mDataCallBack != null) {
                    mDataCallBack.onUpdateTokenFail();
                }
            }
        };
        return updatePartyAgoraTokenObserver;
    }

    @Override
    public void requestUpdateToken(long partyId) {

    }

    @Override
    public void onDestroy() {
        // Both fields stay null until their factory methods have run, hence the checks.
        if (null != seatInfoPollingObserver) {
            seatInfoPollingObserver.unSubscribe();
        }
        if (null != updatePartyAgoraTokenObserver) {
            updatePartyAgoraTokenObserver.unSubscribe();
        }
    }

    @Override
    public void setLifeCycleDestroy(boolean lifeCycleDestroy) {

    }
}
