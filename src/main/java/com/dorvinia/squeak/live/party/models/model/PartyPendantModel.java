/*
 * Fetches the pendant list for one party and hands it to a callback, or reports that the fetch
 * failed. Each fetch builds a fresh observer and stores it in a field. onDestroy drops the
 * callback, so replies that arrive later are not delivered.
 */
package com.dorvinia.squeak.live.party.models.model;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.live.party.components.IPartyPendantComponent;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PartyPendantModel implements IPartyPendantComponent.IModel {

    /**
     * Null after onDestroy; both result paths check it before use.
     */
    private ICallback mDataCallBack;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartyPendants>> mGetPartyPendantsObserver;

    public PartyPendantModel(ICallback dataCallBack) {
        mDataCallBack = dataCallBack;
    }

    @Override
    public void startFetchPendantData(long partyId) {
        // Fetches are not gated by any flag, so each call sends its own request. If nothing
        // arrives within 30 seconds the chain ends with a timeout error. Results are observed on
        // the main thread.
        PartySceneWrapper.getInstance().requestPendantInfo(partyId)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mGetPartyPendantsObserver != null) {
                            mGetPartyPendantsObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createPartyPendantInfoObs());
    }

    @Override
    public void onDestroy() {
        mDataCallBack = null;
    }

    @Override
    public void setLifeCycleDestroy(boolean lifeCycle) {
    }

    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartyPendants>> createPartyPendantInfoObs() {
        mGetPartyPendantsObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartyPendants>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartyPendants> result) {
                handleSucceed(result.getResp());
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseGetPartyPendants resp) {
                LogzTagUtils.d(" createPartyPendantInfoObs onSucceed ");
                // A null response or a cleared callback skips delivery silently, with no failure
                // report.
                if (mDataCallBack != null &&resp!=null){
                    mDataCallBack.onResponsePartyPendantInfo(resp.getPartyPendantsList());
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                // Logs the error type and code, then tells the callback the fetch failed, with no
                // data.
                LogzTagUtils.d(" createPartyPendantInfoObs onFailed errType=%s,errCode=%s", e.errType, e.errCode);
                if (mDataCallBack != null) {
                    mDataCallBack.onResponsePartyFailed();
                }
            }
        };
        return mGetPartyPendantsObserver;
    }
}
