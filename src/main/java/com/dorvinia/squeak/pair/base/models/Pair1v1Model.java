/*
 * Runs the client side of 1v1 matching: it asks the server to start a match, polls for the result
 * and reacts to a match pushed over EventBus, reporting each outcome to the presenter callback.
 * Construction registers for events and sends the first poll at once. A 'matching' poll answer
 * schedules the next poll after the server-given interval, and a 'matched' answer is fed into the
 * same handler as a pushed match. That handler runs at most once per requestOneToOneChatMatch,
 * cancels polling and leaves it to the callback when to acknowledge the match to the server.
 * onDestroy sets hasDestroyed so that late network results stop reaching the callback.
 */
package com.dorvinia.squeak.pair.base.models;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.DebugUtil;
import com.dorvinia.squeak.common.base.utils.DisposableUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.pair.base.network.PairSceneWrapper;
import com.dorvinia.squeak.pair.base.presenter.component.IPair1v1Component;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Pair1v1Model implements IPair1v1Component.IModel {
    /**
     * delayRequestOneToOneMatchResultPolling removes the previous runnable before replacing it, so
     * at most one delayed poll is pending and removeDelayedWork can cancel it.
     */
    private Runnable                    mRequestOneToOneMatchResultPollingWorker;
    /**
     * Seconds between polls; starts at 3 and is replaced by any positive interval the server
     * returns, never by 0 or a negative value.
     */
    private int                         requestOneToOneMatchResultPollingInterval = 3;
    private boolean                     isRequestingOneToOneChatMatch;
    private IPair1v1Component.IModel.ICallback callback;
    /**
     * Set only by onDestroy; the request result handlers check it before calling back, so answers
     * arriving after teardown are dropped.
     */
    private boolean                     hasDestroyed;
    private Disposable                  oneToOneMatchResultPollingDisposable;
    /**
     * Guards the match handler so that a push and a polled result for the same match, or repeated
     * pushes, are handled once; requestOneToOneChatMatch clears it for the next attempt.
     */
    private boolean                     isMatchSuccess                            = false;
    /**
     * Bound to the main looper, so delayed polls run on the same thread as the
     * observeOn(mainThread) results and MAIN-mode events that also touch these fields.
     */
    Handler mainHandler                                                           = new Handler(Looper.getMainLooper());
    /**
     * True only while a polled 'matched' result passes through the match handler, so the analytics
     * event can tell a polled match (1) from a pushed one (0).
     */
    private boolean                     isLoopRequest                             = false;//是否循环轮询

    /**
     * Registering before the first poll is sent means a match pushed while that poll is in flight
     * is still received.
     */
    public Pair1v1Model(IPair1v1Component.IModel.ICallback callback) {
        EventBus.getDefault().register(this);
        this.callback = callback;
        requestOneToOneMatchResultPolling();
    }

    /**
     * Logs only when the message carries a matched user; its type field reads isLoopRequest, so
     * this must run before that flag is cleared.
     */
    private void cobusMatchSuccess(ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg msg) {
        if (msg != null && msg.getMatchUser() != null) {
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FATE_PUSHORPULL_RESULT", "toUserId", msg.getMatchUser().getUserId(), "type", isLoopRequest ? 1 : 0 , "source", 0);
        }
    }

    private void removeDelayedWork() {
        if (mRequestOneToOneMatchResultPollingWorker != null) {
            mainHandler.removeCallbacks(mRequestOneToOneMatchResultPollingWorker);
        }
    }

    /**
     * Cancels any pending poll first, then posts a new one; with the default interval of 3 the
     * next poll runs 3000 ms later, and a server interval of 5 gives 5000 ms.
     */
    public void delayRequestOneToOneMatchResultPolling() {
        removeDelayedWork();
        mRequestOneToOneMatchResultPollingWorker = new Runnable() {
            @Override
            public void run() {
                requestOneToOneMatchResultPolling();
            }
        };

        mainHandler
                .postDelayed(mRequestOneToOneMatchResultPollingWorker, requestOneToOneMatchResultPollingInterval * 1000);
    }

    @Override
    public void getPortraitListFromUserMatchPool() {
        // This request's subscription is not stored, so only the hasDestroyed checks below keep a
        // late answer away from the callback.
        PairSceneWrapper.getInstance()
                .sendITRequestGetPortraitListFromUserMatchPool()
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseGetPortraitListFromUserMatchPool>>() {

                    @Override
                    public void onSucceed(SceneResult<ZYSoundpairBusinessPtlbuf.ResponseGetPortraitListFromUserMatchPool> result) {
                        if (result.getResp() != null) {
                            ZYSoundpairBusinessPtlbuf.ResponseGetPortraitListFromUserMatchPool resp = result.getResp();
                            if (resp.hasPrompt()) {
                                PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                            }
                            // With a non-zero rcode neither the success nor the fail callback
                            // runs; only the prompt above is handled.
                            if (resp.getRcode() == 0) {
                                if (callback != null && !hasDestroyed) {
                                    callback.onGetPortraitListFromUserMatchPoolSuccess(resp);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        if (callback != null && !hasDestroyed) {
                            callback.onGetPortraitListFromUserMatchPoolFail();
                        }
                        super.onFailed(exception);
                    }

                });
    }

    @Override
    public void onDestroy() {
        // Setting the flag first means results still in flight for the other requests, which are
        // not disposed here, are dropped at their hasDestroyed checks; the poll, any scheduled
        // poll and the event subscription are then removed so nothing restarts polling.
        hasDestroyed = true;
        DisposableUtil.safeDispose(oneToOneMatchResultPollingDisposable);
        removeDelayedWork();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushOneToOneChatMatchSuccessMsg(final ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg msg) {
        // Polling is cancelled before the duplicate check, so even a repeated push stops any poll
        // that is still running or scheduled.
        DisposableUtil.safeDispose(oneToOneMatchResultPollingDisposable);
        removeDelayedWork();

        //保证只处理一次
        if (isMatchSuccess)return;
        isMatchSuccess = true;
        cobusMatchSuccess(msg);
        // Cleared right after the analytics event so that a later pushed match is not reported as
        // a polled one.
        isLoopRequest = false;
        LogzTagUtils.setTag("com/yibasan/squeak/pair/base/models/Pair1v1Model");
        LogzTagUtils.d("1v1 拉流 onEventPushOneToOneChatMatchSuccessMsg");
        if (callback != null) {
            // The acknowledgement is handed to the callback as a Runnable instead of being sent
            // here; it goes to the server only when the callback runs it and the model has not
            // been destroyed by then.
            callback.onRevPairNotify(new Runnable() {
                @Override
                public void run() {
                    if (!hasDestroyed) {
                        requestNotifyServerRecieveMatchResult(msg);
                    }
                }
            });
        }
    }

    @Override
    public void requestDealWithChatMatchResult(int isIgnored, long pairId) {

        // isIgnored and pairId are passed to the server unchanged; as with the portrait request, a
        // non-zero rcode produces no callback.
        PairSceneWrapper.getInstance()
                .sendITRequestDealWithChatMatchResult(isIgnored, pairId)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseDealWithChatMatchResult>>() {

                    @Override
                    public void onSucceed(SceneResult<ZYSoundpairBusinessPtlbuf.ResponseDealWithChatMatchResult> result) {
                        if (result.getResp() != null) {
                            ZYSoundpairBusinessPtlbuf.ResponseDealWithChatMatchResult resp = result.getResp();
                            if (resp.hasPrompt()) {
                                PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                            }
                            if (resp.getRcode() == 0) {
                                if (callback != null && !hasDestroyed) {
                                    callback.requestDealWithChatMatchResultSuccess();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        if (callback != null && !hasDestroyed) {
                            callback.requestDealWithChatMatchResultFail();
                        }
                        super.onFailed(exception);
                    }
                });
    }

    @Override
    public void requestNotifyServerRecieveMatchResult(final ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg msg) {
        // Without a message or matched user nothing is sent and neither callback runs. The server
        // gets only the matched user's id, while the success callback receives the whole original
        // message.
        if (msg != null && msg.getMatchUser() != null) {
            PairSceneWrapper.getInstance()
                    .sendITRequestNotifyServerRecieveMatchResult(msg.getMatchUser().getUserId())
                    .asObservable()
                    .timeout(30, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {

                        }
                    })
                    .subscribe(new SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseNotifyServerRecieveMatchResult>>() {

                        @Override
                        public void onSucceed(SceneResult<ZYSoundpairBusinessPtlbuf.ResponseNotifyServerRecieveMatchResult> result) {
                            if (result.getResp() != null) {
                                ZYSoundpairBusinessPtlbuf.ResponseNotifyServerRecieveMatchResult resp = result.getResp();
                                if (resp.hasPrompt()) {
                                    PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                                }
                                if (resp.getRcode() == 0) {
                                    if (!hasDestroyed) {
                                        if (callback != null) {
                                            callback.onRequestNotifyServerRecieveMatchResultSuccess(msg);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(BaseSceneWrapper.SceneException exception) {
                            if (callback != null && !hasDestroyed) {
                                callback.onRequestNotifyServerRecieveMatchResultFail();
                            }
                            super.onFailed(exception);
                        }
                    });
        }
    }

    @Override
    public void requestOneToOneChatMatch() {
        DebugUtil.toast("请求0x5522中");
        // Clearing isMatchSuccess lets the next pushed or polled match through the once-only guard
        // in the match handler.
        isMatchSuccess = false;
        isRequestingOneToOneChatMatch = true;
        PairSceneWrapper.getInstance()
                .sendITRequestOneToOneChatMatch(1)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseOneToOneChatMatch>>() {

                    @Override
                    public void onSucceed(SceneResult<ZYSoundpairBusinessPtlbuf.ResponseOneToOneChatMatch> result) {
                        DebugUtil.toast("请求0x5522返回成功");
                        isRequestingOneToOneChatMatch = false;
                        if (result.getResp() != null) {
                            ZYSoundpairBusinessPtlbuf.ResponseOneToOneChatMatch resp = result.getResp();
                            if (resp.hasPrompt()) {
                                PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                            }
                            // Rcode 0 passes the response on; any other rcode still calls the
                            // success callback but with null, so the callback must accept a null
                            // response. A null response body reaches neither callback.
                            if (resp.getRcode() == 0) {
                                if (callback != null && !hasDestroyed) {
                                    callback.requestOneToOneChatMatchSuccess(resp);
                                }
                            } else {
                                if (callback != null && !hasDestroyed) {
                                    callback.requestOneToOneChatMatchSuccess(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        isRequestingOneToOneChatMatch = false;
                        DebugUtil.toast("请求0x5522返回失败");
                        if (callback != null && !hasDestroyed) {
                            callback.requestOneToOneChatMatchFail();
                        }
                        super.onFailed(exception);
                    }
                });
    }

    @Override
    public void requestOneToOneMatchResultPolling() {
        // Any earlier poll still in flight is disposed first, so its result cannot act after this
        // one starts.
        DisposableUtil.safeDispose(oneToOneMatchResultPollingDisposable);
        LogzTagUtils.setTag("com/yibasan/squeak/pair/base/models/Pair1v1Model");
        LogzTagUtils.d("1v1 拉流开始");
        PairSceneWrapper.getInstance()
                .sendITRequestOneToOneMatchResultPolling()
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Stored so that onDestroy, the match handler and the next poll can cancel
                        // this request.
                        oneToOneMatchResultPollingDisposable = disposable;
                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseOneToOneMatchResultPolling>>() {

                    @Override
                    public void onSucceed(SceneResult<ZYSoundpairBusinessPtlbuf.ResponseOneToOneMatchResultPolling> result) {
                        if (result.getResp() != null) {
                            ZYSoundpairBusinessPtlbuf.ResponseOneToOneMatchResultPolling resp = result.getResp();
                            if (resp.hasPrompt()) {
                                PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                            }
                            // Only rcode 0 continues; an error rcode, like an answer without a
                            // match result, schedules no further poll.
                            if (resp.getRcode() == 0) {
                                if (resp.getRequestInterval() > 0) {
                                    requestOneToOneMatchResultPollingInterval = resp.getRequestInterval();
                                    LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/models/Pair1v1Model$10");
                                    LogzTagUtils.d("1v1 拉流时间 " + resp.getRequestInterval());
                                }
                                if (resp.hasMatchResult()) {
                                    switch (resp.getMatchStatus()) {
                                        // matching
                                        case 0:
                                            LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/models/Pair1v1Model$10");
                                            LogzTagUtils.d("1v1 拉流匹配中");
                                            delayRequestOneToOneMatchResultPolling();
                                            break;
                                        // matched
                                        case 1:
                                            if (resp.getMatchResult() != null) {
                                                LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/models/Pair1v1Model$10");
                                                LogzTagUtils.d("1v1 拉流匹配成功");
                                                // Set before entering the shared match handler,
                                                // which reads it for the analytics type and then
                                                // clears it.
                                                isLoopRequest = true;
                                                // A polled match takes the same path as a pushed
                                                // one, including the once-only guard and the
                                                // cancellation of further polling.
                                                onEventPushOneToOneChatMatchSuccessMsg(resp.getMatchResult());
                                            }
                                            break;
                                        // timed out
                                        case 2:
                                            // A timed-out match is only logged: no further poll is
                                            // scheduled and the callback is not told.
                                            LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/models/Pair1v1Model$10");
                                            LogzTagUtils.d("1v1 拉流匹配超时");

                                            break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        // A failed poll is not retried; polling resumes only when
                        // requestOneToOneMatchResultPolling is called again, directly or through
                        // delayRequestOneToOneMatchResultPolling.
                        DisposableUtil.safeDispose(oneToOneMatchResultPollingDisposable);
                    }
                });
    }

    @Override
    public void setLifeCycleDestroy(boolean destroy) {
    }

}
