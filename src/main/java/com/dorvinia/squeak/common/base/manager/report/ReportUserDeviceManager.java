/*
 * Sends a report of the user's device and IP to the server, tagged with a caller-supplied trigger
 * code, and only logs the outcome. Each report call builds a new observer held in a single field.
 * The caller gets no result back, and that observer is the only state kept.
 */
package com.dorvinia.squeak.common.base.manager.report;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ReportUserDeviceManager {
    /**
     * Observer of the latest report request; each call to report replaces it.
     */
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseReportUserDeviceAndIp>> mReportUserObserver;

    public static ReportUserDeviceManager getInstance() {
        return ReportUserDeviceManager.SingletonHolder.instance;
    }

    /**
     * The trigger value goes straight into the request. The method returns at once and the reply
     * is handled asynchronously.
     */
    public void report(int trigger) {
        // Both subscription and callbacks run on the Android main thread, and the reply must
        // arrive within 30 seconds.
        CommonSceneWrapper.getInstance()
                .sendITRequestReportUserDeviceAndIp(trigger)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mReportUserObserver != null) {
                            mReportUserObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mReportUserObserver = new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseReportUserDeviceAndIp>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        // Failures get no local handling beyond the base observer's.
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseReportUserDeviceAndIp> sceneResult) {
                        if (sceneResult != null && sceneResult.getResp() != null) {
                            ZYCommonBusinessPtlbuf.ResponseReportUserDeviceAndIp responseReportUserDeviceAndIp = sceneResult.getResp();
                            // Success is logged only when the response carries an rcode equal to
                            // 0; every other response is ignored without a log.
                            if (responseReportUserDeviceAndIp.hasRcode() && responseReportUserDeviceAndIp.getRcode() == 0) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/report/ReportUserDeviceManager$1");
                                LogzTagUtils.d("上报成功");
                            }
                        }
                    }
                });
    }

    private ReportUserDeviceManager() {
    }

    /**
     * Holder idiom: the single instance is created the first time getInstance is called.
     */
    private static class SingletonHolder {
        public static ReportUserDeviceManager instance = new ReportUserDeviceManager();
    }
}
