/*
 * Fetches incremental changes to animation-effect packages from the server, at most once per
 * 300000 ms window tracked in mLastTime. sendAnimEffectPaksScene sends the stored performance id
 * and subscribes a freshly built observer on the main thread. A successful response with rcode 0
 * stores the new performance id, wraps added entries as AnimEffectPak beans, and passes them with
 * the deleted ids to the callback. It then applies both lists through AnimEffectPakDao on a
 * background executor and downloads resources for packages still unfinished. A failed request
 * skips the database update but still downloads unfinished packages.
 */
package com.dorvinia.squeak.live.gift.models.model;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.executor.ThreadExecutor;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.live.common.base.utils.SharedPreferencesLiveUtils;
import com.dorvinia.squeak.live.common.database.bean.AnimEffectPak;
import com.dorvinia.squeak.live.common.database.dao.AnimEffectPakDao;
import com.dorvinia.squeak.live.gift.components.IAnimEffectPaksComponent;
import com.dorvinia.squeak.live.gift.manager.LiveAnimEffectPakResDownManager;
import com.dorvinia.squeak.live.gift.models.GiftSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AnimEffectPaksModel implements IAnimEffectPaksComponent.IModel {
    /**
     * Milliseconds, compared with a difference of System.currentTimeMillis values: 300000 ms is
     * five minutes between requests.
     */
    private static final int TIME_MAX = 300000;
    /**
     * Assigned in createAnimEffectPaks and read by the doOnSubscribe hook in
     * sendAnimEffectPaksScene, which calls unSubscribe on it.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseAnimEffectPaks>> animEffectPaksObserver;
    private ICallback mDataCallback;
    /**
     * Starts at 0, so the first call always passes the throttle because the current epoch time is
     * far above 300000.
     */
    private long mLastTime;

    public AnimEffectPaksModel(ICallback callback) {
        this.mDataCallback = callback;
    }

    /**
     * Builds a new observer on every call and stores it in animEffectPaksObserver, replacing the
     * earlier reference.
     */
    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseAnimEffectPaks>> createAnimEffectPaks() {
        animEffectPaksObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseAnimEffectPaks>>() {

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseAnimEffectPaks> result) {
                ZYPartyBusinessPtlbuf.ResponseAnimEffectPaks responseAnimEffectPaks = result.getResp();
                handleSucceed(responseAnimEffectPaks);
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseAnimEffectPaks paks) {
                LogzTagUtils.d(" createAnimEffectPaks onSucceed ");
                // A null response or a non-zero rcode is dropped completely: no callback, no
                // database write and no download.
                if (paks != null && paks.getRcode() == 0) {
                    if (paks.hasPerformanceId()) {
                        // The stored id is what the next sendAnimEffectPaksScene call sends to the
                        // server.
                        SharedPreferencesLiveUtils.setAnimEffectPerformanceId(paks.getPerformanceId());
                    }
                    List<AnimEffectPak> addAnimEffectPakList = new ArrayList<AnimEffectPak>();
                    // Each protobuf entry is converted into a database bean so the callback and
                    // the DAO receive the same objects.
                    if (paks.getIncsCount() > 0) {
                        for (int i = 0; i < paks.getIncsList().size(); i++) {
                            ZYPartyModelPtlbuf.AnimEffectPak incAnimEffectPak = paks.getIncsList().get(i);
                            AnimEffectPak livePlayAnimEffectPak = new AnimEffectPak(incAnimEffectPak);
                            addAnimEffectPakList.add(livePlayAnimEffectPak);
                        }
                    }
                    // The callback and the save step always get non-null lists, which are empty
                    // when the response has no entries.
                    List<Long> deleteAnimEffectPakList = new ArrayList<Long>();
                    if (paks.getDecsCount() > 0) {
                        deleteAnimEffectPakList = paks.getDecsList();
                    }
                    // The callback runs before the database write, which is queued asynchronously
                    // below.
                    if (mDataCallback != null) {
                        mDataCallback.onResponseAnimEffectPaks(addAnimEffectPakList, deleteAnimEffectPakList);
                    }
                    saveAnimEffectPaks(addAnimEffectPakList, deleteAnimEffectPakList);
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                LogzTagUtils.d(" createAnimEffectPaks onFailed errType=%s,errCode=%s", e.errType, e.errCode);
                //请求失败时也下载一次本地未完成的效果资源
                List<AnimEffectPak> animEffectPakDtos = AnimEffectPakDao.getInstance().getAllAnimEffectPakListWithUNFinish();
                LiveAnimEffectPakResDownManager.getInstance().downloadList(animEffectPakDtos);
            }
        };
        return animEffectPaksObserver;
    }

    private void saveAnimEffectPaks(List<AnimEffectPak> addList, List<Long> deleteList) {
        // The unfinished list is read only after addAndDeleteAnimEffect returns, so newly added
        // packages are included in the download.
        ThreadExecutor.getInstance().execute(() -> {
            long startTime = System.currentTimeMillis();
            AnimEffectPakDao.getInstance().addAndDeleteAnimEffect(addList, deleteList);
            String log = "queueIdle addAndDeleteAnimEffect " + (System.currentTimeMillis() - startTime);
            LogzTagUtils.i(log);
            List<AnimEffectPak> animEffectPakDtos = AnimEffectPakDao.getInstance().getAllAnimEffectPakListWithUNFinish();
            LiveAnimEffectPakResDownManager.getInstance().downloadList(animEffectPakDtos);
        }, 2);
    }


    @Override
    public void sendAnimEffectPaksScene() {
        long currentTime = System.currentTimeMillis();
        // Example: with mLastTime 1000000, a call at 1200000 gives 200000 and is skipped, while a
        // call at 1300000 sends. mLastTime updates before the request, so a failed request also
        // waits the full window.
        if (currentTime - mLastTime >= TIME_MAX) {
            mLastTime = currentTime;
            String performanceId = SharedPreferencesLiveUtils.getAnimEffectPerformanceId();
            GiftSceneWrapper.getInstance().sendITRequestAnimEffectPak(performanceId).asObservable()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (animEffectPaksObserver != null) {
                                animEffectPaksObserver.unSubscribe();
                            }

                        }
                    })
                    .subscribe(createAnimEffectPaks());
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setLifeCycleDestroy(boolean isLifeCycleDestroy) {

    }
}
