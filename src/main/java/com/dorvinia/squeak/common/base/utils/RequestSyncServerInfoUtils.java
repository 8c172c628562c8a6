/*
 * Fetches server configuration through the scene network layer and hands the parsed results to
 * app-wide managers. Each request uses the same chain: CommonSceneWrapper builds the request, a
 * 30-second timeout is applied, results are delivered on the Android main thread, and a
 * SceneObserver handles them. The full request parses the response's extend JSON into
 * SyncServerInfo, stores it in SyncServerInfoManager, configures the match tab, web view and
 * first-recharge managers, posts an event, sets the official user ids and finally reports to an
 * optional Callback. The dynamic request parses into DynamicSyncServerInfo and only stores it and
 * posts its event, and the TCP acknowledgement request only logs its outcome.
 */
package com.dorvinia.squeak.common.base.utils;

import com.google.gson.Gson;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.DynamicSyncServerInfo;
import com.dorvinia.squeak.common.base.bean.SyncServerInfo;
import com.dorvinia.squeak.common.base.event.UpdateDynamicSyncServerInfoEvent;
import com.dorvinia.squeak.common.base.event.UpdateSyncServerInfoEvent;
import com.dorvinia.squeak.common.base.manager.NavTabPage.MatchTabControlManager;
import com.dorvinia.squeak.common.base.manager.wallet.FirstRechargeManager;
import com.dorvinia.squeak.common.base.manager.webview.WebViewManager;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RequestSyncServerInfoUtils {

    /**
     * Starts both configuration requests one after the other without chaining them, so neither
     * waits for the other and no caller is told when either finishes.
     */
    public static void requestAllSyncServerInfo () {
        requestSyncServerInfo();
        requestDynamicSyncServerInfo();
    }
    public static void requestDynamicSyncServerInfo () {
        // Unlike the full request (0 and the current time in seconds), this one passes 1 and 0;
        // results arrive on the main thread, so manager updates and the EventBus post run there.
        CommonSceneWrapper.getInstance().sendRequestSyncServerInfo(1, 0)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseSyncServerInfo>>() {
                    @Override
                    public void onComplete(QuasaFenSceneBase sceneBase) {
                        super.onComplete(sceneBase);
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException error) {
                        super.onFailed(error);
                        LogzTagUtils.d("requestDynamicSyncServerInfo", "result onFailed" + error.errMsg);
                    }

                    @Override
                    public void onSucceed(final SceneResult<ZYCommonBusinessPtlbuf.ResponseSyncServerInfo> result) {
                        try {
                            LogzTagUtils.d("requestDynamicSyncServerInfo result:" + result.getResp().getExtend());
                            // With no extend field nothing is stored and no event is posted, and
                            // since there is no callback the caller is not told.
                            if (result.getResp().hasExtend()) {
                                // Malformed JSON makes Gson throw, which lands in the catch below;
                                // the previously stored dynamic info stays in place and no event
                                // is posted.
                                DynamicSyncServerInfo dynamicSyncServerInfo = new Gson().
                                        fromJson(result.getResp().getExtend(), DynamicSyncServerInfo.class);
                                SyncServerInfoManager.getInstance().setDynamicSyncServerInfo(dynamicSyncServerInfo);
                                // Posted only after the manager holds the new value, so
                                // subscribers that read SyncServerInfoManager see the update.
                                EventBus.getDefault().post(new UpdateDynamicSyncServerInfoEvent());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void requestSyncServerInfo () {
        // Passing null skips every listener call, since each one is guarded by a null check.
        requestSyncServerInfo(null);
    }

    public static void requestTCPConnectionACK() {
        // The result is only logged; success and failure change no state.
        CommonSceneWrapper.getInstance().requestTCPConnectionACK()
            .asObservable()
            .timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(new Action() {
                @Override
                public void run() throws Exception {

                }
            })
            .subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseTCPConnectionACK>>() {
                @Override
                public void onComplete(QuasaFenSceneBase sceneBase) {
                    super.onComplete(sceneBase);
                }

                @Override
                public void onFailed(BaseSceneWrapper.SceneException error) {
                    super.onFailed(error);
                    LogzTagUtils.d("CylaVikCore 重连验证接口访问失败");
                }

                @Override
                public void onSucceed(final SceneResult<ZYCommonBusinessPtlbuf.ResponseTCPConnectionACK> result) {
                    LogzTagUtils.d("CylaVikCore 重连成功验证成功");
                }
            });
    }

    /**
     * The listener may be null; when given, onStart runs synchronously on the calling thread
     * before the request is built.
     */
    public static void requestSyncServerInfo (final Callback listener) {
        if (listener != null) {
            listener.onStart();
        }
        // The second argument is the current time in whole seconds, e.g. 12,345,678 ms becomes
        // 12,345.
        CommonSceneWrapper.getInstance().sendRequestSyncServerInfo(0, (int) (System.currentTimeMillis() / 1000))
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseSyncServerInfo>>() {
                    @Override
                    public void onComplete(QuasaFenSceneBase sceneBase) {
                        super.onComplete(sceneBase);
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException error) {
                        super.onFailed(error);
                        LogzTagUtils.d("requestSyncServerInfo", "result onFailed" + error.errMsg);
                        // Network failures and timeouts reported through onFailed reach the
                        // listener here; nothing stored earlier is changed.
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onSucceed(final SceneResult<ZYCommonBusinessPtlbuf.ResponseSyncServerInfo> result) {
                        try {
                            LogzTagUtils.d("requestSyncServerInfo result:" + result.getResp().getExtend());
                            if (result.getResp().hasExtend()) {
                                SyncServerInfo syncServerInfo = new Gson().
                                        fromJson(result.getResp().getExtend(), SyncServerInfo.class);
                                // The manager is updated before the per-feature steps below, so if
                                // a later step throws, the new info is already stored even though
                                // the listener gets onFailed.
                                SyncServerInfoManager.getInstance().setSyncServerInfo(syncServerInfo);
                                //波统配置开关
                                syncServerInfo.matchModuleConfig.isNeedCache = true;
                                MatchTabControlManager.INSTANCE.setConfig(syncServerInfo.matchModuleConfig);
                                //H5JsBridge
                                WebViewManager.INSTANCE.setJsWhiteList(syncServerInfo.jsWhiteList);
                                //首单折扣
                                FirstRechargeManager.Companion.getInstance().setChargeDiscount(SyncServerInfoManager.getInstance().getSyncServerInfo().chargeDiscount);
                                // Posted after the match tab, web view and recharge managers have
                                // been updated, so subscribers see consistent state.
                                EventBus.getDefault().post(new UpdateSyncServerInfoEvent());

                                // The raw officialUserId value from the response is wrapped in a
                                // new OfficialUserIdConfig before OfficialHelperUtil receives it.
                                SyncServerInfo.OfficialUserIdConfig config = new SyncServerInfo.OfficialUserIdConfig();
                                config.setIds(syncServerInfo.officialUserId);
                                OfficialHelperUtil.setOfficialUserId(config);
                                if (listener != null) {
                                    // Called only after every update above succeeded; if the
                                    // listener itself throws, the catch below also calls onFailed,
                                    // so both callbacks can fire.
                                    listener.onSuccess(syncServerInfo);
                                }
                            } else {
                                // A response without extend counts as a failure and leaves the
                                // stored info unchanged.
                                if (listener != null) {
                                    listener.onFailed();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onFailed();
                            }
                        }
                    }
                });
    }

    /**
     * onStart fires before the request; onSuccess or onFailed follow on the main thread once the
     * response, an error or the timeout arrives.
     */
    public interface Callback {

        void onStart();

        void onSuccess(SyncServerInfo syncServerInfo);

        void onFailed();

    }

}
