/*
 * Fetches the party background music list with a 30-second timeout, subscribing and observing on
 * the Android main thread. Each outcome goes to the CallBack given for that request, and no toast
 * is shown and no log written. getPartyBgMusicList builds each request's observer and keeps the
 * newest in resultSceneObserver.
 */
package com.dorvinia.squeak.live.myroom.model;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper.SceneException;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class MusicModel implements IMusicModel {
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartyMusics>> resultSceneObserver;

    @Override
    public void requestGetPartyMusics(CallBack callBack) {
        PartySceneWrapper
            .getInstance()
            .sendITRequestParyMusicList()
            .asObservable()
            .timeout(30L, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    if (resultSceneObserver != null) {
                        resultSceneObserver.unSubscribe();
                    }
                }
            }).subscribe(getPartyBgMusicList(callBack));
    }

    /**
     * callBack is captured by the returned observer, so each request reports to the callback
     * passed with it.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartyMusics>> getPartyBgMusicList(CallBack callBack) {
        return resultSceneObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartyMusics>>() {
            @Override
            public void onSuccess(SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartyMusics> result) {
                // A missing result and a non-zero rcode are handled alike: both become a
                // SceneException with ERR_SCENE_UNKNOWN and the cloud error message, so a caller
                // handles every failure as a SceneException.
                if (result.hasResult() && result.getResult().getRcode() == 0) {
                    callBack.onGetMusicListSuccess(result.getResult());
                } else {
                    callBack.onGetMusicListFail(new SceneException(SceneException.ERR_SCENE_UNKNOWN, result.getCloudErrorMsg("requestGetPartyMusicList failed")));
                }
            }

            @Override
            public void onFinish() {
                unSubscribe();
            }

            @Override
            public void onFail(SceneException e) {
                // The exception reaches the callback as received.
                callBack.onGetMusicListFail(e);
            }

            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * onGetMusicListSuccess receives only responses with rcode 0; onGetMusicListFail gets both
     * rcode failures and request failures.
     */
    public interface CallBack {

        public void onGetMusicListSuccess(ZYPartyBusinessPtlbuf.ResponseGetPartyMusics response);
        public void onGetMusicListFail(SceneException e);

    }
}
