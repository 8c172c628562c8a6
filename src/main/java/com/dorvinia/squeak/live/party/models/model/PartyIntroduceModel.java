/*
 * Sends a party report and turns the reply into a single boolean for the callback. onDestroy
 * unsubscribes the stored report observer and drops the callback. Every callback call is
 * null-checked, so replies that arrive afterwards are ignored. A failed scene or a non-zero rcode
 * reports false, and rcode 0 reports true.
 */
package com.dorvinia.squeak.live.party.models.model;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.live.party.components.IPartyIntroduceComponent;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PartyIntroduceModel implements IPartyIntroduceComponent.IModel {

    private IPartyIntroduceComponent.IModel.ICallback mICallback;
    /**
     * Observer of the latest report request; it is reassigned each time requestReportParty runs.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseReportParty>> reportPartyObserver;

    public PartyIntroduceModel(IPartyIntroduceComponent.IModel.ICallback callback) {
        mICallback = callback;
    }

    @Override
    public void onDestroy() {
        if (reportPartyObserver != null) {
            reportPartyObserver.unSubscribe();
        }
        // Clearing the callback is what silences late replies, since each handler checks it for
        // null.
        mICallback = null;
    }

    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {

    }

    @Override
    public void requestReportParty(long partyId, String reportReasonIds, String reportContent) {
        CommonSceneWrapper.getInstance().sendITRequestReportParty(partyId, reportReasonIds, reportContent)
                .asObservable()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (reportPartyObserver != null) {
                            reportPartyObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(reportPartyObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseReportParty>>() {
                    @Override
                    public void onComplete(QuasaFenSceneBase scene) {
                        super.onComplete(scene);
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException error) {
                        // The base handler runs first, then false is reported.
                        super.onFailed(error);
                        if (null != mICallback) {
                            mICallback.onReportPartyResult(false);
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseReportParty> result) {
                        // A null result or response returns without a callback, so in that case
                        // the caller hears neither true nor false.
                        if (null == result || null == result.getResp()) {
                            return;
                        }
                        if (result.getResp().getRcode() != 0) {
                            if (null != mICallback) {
                                mICallback.onReportPartyResult(false);
                            }
                            return;
                        }
                        if (null != mICallback) {
                            mICallback.onReportPartyResult(true);
                        }
                    }
                });
    }
}
