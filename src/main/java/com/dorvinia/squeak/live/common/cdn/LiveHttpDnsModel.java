/*
 * Fetches the party HTTP DNS configuration from the server, stores it in the LiveHttpDnsManager
 * singleton and then notifies its callback. requestLiveHttpDns sends the request through
 * PartySceneWrapper and runs it on the Android main thread with a 30-second timeout. On a response
 * with rcode 0, it copies the concurrency, the ip regex and the converted host entries into the
 * manager before calling onUpdateData. Failures and other rcodes leave the manager untouched and
 * make no callback.
 */
package com.dorvinia.squeak.live.common.cdn;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.mvp.BaseModel;
import com.dorvinia.squeak.live.common.component.LiveHttpDnsComponent;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveHttpDnsModel extends BaseModel implements LiveHttpDnsComponent.IModel{
    /**
     * Receives onUpdateData after a successful response; when null, the manager is still updated
     * but no one is notified.
     */
    private LiveHttpDnsComponent.IModel.ICallBack mICallBack;
    /**
     * Holds the observer passed to the latest subscribe call; doOnSubscribe calls unSubscribe on
     * whatever this field references when a subscription starts.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyHttpDns>> mResponsePartyHttpDnsObserver;

    public LiveHttpDnsModel(ICallBack callBack) {
        mICallBack = callBack;
    }

    @Override
    public void requestLiveHttpDns() {
        PartySceneWrapper partySceneWrapper = PartySceneWrapper.getInstance();
        partySceneWrapper.sendITRequestPartyHttpDns().asObservable()
                .subscribeOn((AndroidSchedulers.mainThread()))
                .observeOn((AndroidSchedulers.mainThread()))
                .timeout(30, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The subscribe argument is evaluated, and so assigned to the field,
                        // before subscribe runs and triggers this callback.
                        if (mResponsePartyHttpDnsObserver != null) {
                            mResponsePartyHttpDnsObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mResponsePartyHttpDnsObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyHttpDns>>() {

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyHttpDns> sceneResult) {
                        if (sceneResult != null && sceneResult.getResp() != null) {
                            ZYPartyBusinessPtlbuf.ResponsePartyHttpDns response = sceneResult.getResp();
                            // Only a present rcode equal to 0 counts as success; any other case
                            // skips both the manager update and the callback.
                            if (response.hasRcode() && response.getRcode() == 0) {
                                // Concurrency and ip regex are optional fields, so the manager
                                // keeps its previous values when the response omits them.
                                if (response.hasConcurrency()) {
                                    LiveHttpDnsManager.getInstance().setConcurrency(response.getConcurrency());
                                }
                                if (response.hasIpRegex()) {
                                    LiveHttpDnsManager.getInstance().setIpRegex(response.getIpRegex());
                                }
                                // Each PartyHttpDns entry is converted with LiveHttpDns.from and
                                // the list is handed to setOriginalDateCache; with no entries,
                                // that call is skipped.
                                if (response.getPartyHttpDnsCount() > 0) {
                                    List<LiveHttpDns> insertList = new ArrayList<>();
                                    for (ZYPartyModelPtlbuf.PartyHttpDns partyHttpDns : response.getPartyHttpDnsList()) {
                                        insertList.add(LiveHttpDns.from(partyHttpDns));
                                    }
                                    if (insertList.size() > 0) {
                                        LiveHttpDnsManager.getInstance().setOriginalDateCache(insertList);
                                    }
                                }
                                // Fires for every rcode 0 response, even one without entries, and
                                // only after the optional fields have been stored.
                                if (mICallBack != null) {
                                    mICallBack.onUpdateData();
                                }
                            }
                        }
                    }
                });
    }
}
