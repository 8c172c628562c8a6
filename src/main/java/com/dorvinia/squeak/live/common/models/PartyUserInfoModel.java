/*
 * Sends a user-info request for a list of ids and reports the result to a component callback.
 * requestLiveUserInfo subscribes and observes on the main thread, so both callback methods run
 * there. The observer is built by createSeatInfoPolling, which also records it in
 * userInfosObserver. That field is the only state shared between requests.
 */
package com.dorvinia.squeak.live.common.models;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.BaseModel;
import com.dorvinia.squeak.live.common.component.IPartyUserInfoComponent;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class PartyUserInfoModel extends BaseModel implements IPartyUserInfoComponent.IModel {

    /**
     * Latest observer built; read by the doOnSubscribe hook in requestLiveUserInfo.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfos>> userInfosObserver;

    private Observer<? super SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfos>> createSeatInfoPolling(IPartyUserInfoComponent.IModel.ICallback listener) {
        return userInfosObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfos>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/common/models/PartyUserInfoModel$2");
                // Failure logs the error type and code, then notifies the listener; no response
                // object is passed.
                LogzTagUtils.d(" createPartyBaseInfoObs onFailed errType=%s,errCode=%s", e.errType, e.errCode);
                if (listener != null) {
                    listener.onResponseUserinfosFail();
                }
            }

            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfos> sceneResult) {
                // Only the response body from the scene result reaches the listener.
                handleSucceed(sceneResult.getResp());
            }

            private void handleSucceed(ZYUserBusinessPtlbuf.ResponseUserInfos response) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/common/models/PartyUserInfoModel$2");
                LogzTagUtils.d(" createPartyBaseInfoObs onSucceed ");
                if (listener != null) {
                    listener.onResponseUserinfos(response);
                }
            }
        };
    }

    @Override
    public void requestLiveUserInfo(List<Long> userIds, IPartyUserInfoComponent.IModel.ICallback listener) {
        PartySceneWrapper.getInstance().sendITRequestUserInfos(userIds)
                .asObservable().subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // The observer argument to subscribe is built and stored in userInfosObserver
                // before subscribe runs this hook, so the field already holds that new observer
                // here.
                if (userInfosObserver != null) {
                    userInfosObserver.unSubscribe();
                }
            }
        })
                .subscribe(createSeatInfoPolling(listener));
    }
}
