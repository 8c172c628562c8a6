/*
 * Asks the server to close a party and reports the result. The request times out after 30 seconds
 * and its results arrive on the Android main thread. The server message is toasted whatever the
 * rcode, and only a zero rcode also posts a PartyFinishActivityEvent on the default EventBus. The
 * observer of the latest request is kept in closePartyObserver so onDestroy can unsubscribe it.
 */
package com.dorvinia.squeak.live.myroom.model;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper.SceneException;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.common.base.utils.ToastUtils;
import com.dorvinia.squeak.live.party.event.PartyFinishActivityEvent;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ClosePartyModel implements ILeavePartyModel {

    /**
     * Set inside the subscribe argument on each call, so it refers to the newest request's
     * observer.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseCloseParty>> closePartyObserver;

    @Override
    public void requestCloseParty(long partyId) {
        PartySceneWrapper.getInstance().sendITRequestCloseParty(partyId)
            .asObservable()
            .timeout(30L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    if (closePartyObserver != null) {
                        closePartyObserver.unSubscribe();
                    }
                }
            }).subscribe(closePartyObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseCloseParty>>() {
            @Override
            public void onSuccess(SceneResult<ZYPartyBusinessPtlbuf.ResponseCloseParty> result) {
                // Without a decoded result there is no rcode or message to show, so the toast text
                // comes from getCloudErrorMsg, given a fixed request-specific string.
                if (result.hasResult()) {
                    if (result.getResult().getRcode() == 0) {
                        ToastUtils.showToast(result.getResult().getMsg());
                        EventBus.getDefault().post(new PartyFinishActivityEvent());
                    } else {
                        ToastUtils.showToast(result.getResult().getMsg());
                    }
                } else {
                    ToastUtils.showToast(result.getCloudErrorMsg("ResponseCloseParty request rcode not ok"));
                }
                // Success and failure both end in onFinish, which unsubscribes; onCancel does
                // nothing.
                onFinish();
            }

            @Override
            public void onFinish() {
                unSubscribe();
            }

            @Override
            public void onFail(SceneException e) {
                super.onFail(e);
                ToastUtils.showFailToastForScene(e);
                onFinish();
            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public void onDestroy() {
        // Null until the first requestCloseParty call; only the newest request's observer can be
        // unsubscribed here.
        if (closePartyObserver != null) {
            closePartyObserver.unSubscribe();
        }
    }

    @Override
    public void setLifeCycleDestroy(boolean lifeCycleDestroy) {

    }

}
