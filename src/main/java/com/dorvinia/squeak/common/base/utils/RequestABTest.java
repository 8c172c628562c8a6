/*
 * Fetches two A/B test values from the user module service and stores each one through
 * SharedPreferencesUtils. requestABTest sends a request with argument 3 on every call and stores
 * its version with setMatchTab. It sends the request with argument 5 only while the preferences
 * contain no "KEY_AUTO_PLAY" key, and stores that version with setAutoPlay. Both requests time out
 * after 30 seconds, subscribe on the io scheduler and deliver on the main thread. Each observer
 * writes only a response whose rcode is 0; failures are only logged.
 */
package com.dorvinia.squeak.common.base.utils;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RequestABTest {
    /**
     * abTest请求后回来的AB值，写到本地
     *
     * @return SceneObserver
     */
    private static SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion>>
    createMatchTabABTestInfoObs() {
        // A failure, whether a timeout or a network error, is logged and leaves the stored
        // match-tab value unchanged.
        return new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                super.onFailed(exception);
                LogzTagUtils.d("createABTestInfoObs MatchTab onFailed:" + exception);
            }

            @Override
            public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion> result) {
                // A null result, a null response, or a non-zero rcode is ignored silently, so only
                // rcode 0 writes a value.
                if (result != null && result.getResp() != null && result.getResp().getRcode() == 0) {
                    int versionN = result.getResp().getVersion();
                    LogzTagUtils.d("createABTestInfoObs MatchTab onSucceed %d", versionN);
                    SharedPreferencesUtils.setMatchTab(versionN);
                }
            }
        };
    }

    /**
     * 获取自动播放的AB值
     *
     * @return SceneObserver
     */
    private static SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion>>
    createAutoPlayABTestInfoObs() {
        return new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                super.onFailed(exception);
                LogzTagUtils.d("createABTestInfoObs AutoPlay onFailed:" + exception);
            }

            @Override
            public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion> result) {
                // The same guard applies here, so only an rcode of 0 stores the auto-play version.
                if (result != null && result.getResp() != null && result.getResp().getRcode() == 0) {
                    int versionN = result.getResp().getVersion();
                    LogzTagUtils.d("createABTestInfoObs AutoPlay onSucceed %d", versionN);
                    SharedPreferencesUtils.setAutoPlay(versionN);
                }
            }
        };
    }

    public static void requestABTest() {
        // This request is sent on every call, regardless of what is already stored, and is not
        // guarded the way the second request is.
        ModuleServiceUtil.UserService.module.requestABTest(3).asObservable().timeout(30,
                TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).doOnTerminate(new Action() {
            @Override
            public void run() throws Exception {
            }
        }).subscribe(createMatchTabABTestInfoObs());

        // The check reads the "KEY_AUTO_PLAY" key directly. Once the preferences contain that key,
        // later calls skip the second request.
        if (SharedPreferencesUtils.getSharedPreferences().contains("KEY_AUTO_PLAY")) {
            return;
        }
        LogzTagUtils.d("KEY_AUTO_PLAY 没有值，请求abTest数据");

        // The two requests are independent subscriptions that run concurrently. Neither waits for
        // the other, and one failing does not cancel the other.
        ModuleServiceUtil.UserService.module.requestABTest(5).asObservable().timeout(30,
                TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).doOnTerminate(new Action() {
            @Override
            public void run() throws Exception {
            }
        }).subscribe(createAutoPlayABTestInfoObs());
    }
}
