/*
 * Drives one random room matching round and reports each stage to a weakly held ICallback.
 * startMeetPairing sends the match request. On success it marks the round as pairing, schedules a
 * RandomRoomMatchPollingTask on LiveRepeatedTaskManager and arms a five-minute local timeout on
 * the handler. Poll replies handled by requestRandomChatRoomMatchPolling end the round on a match,
 * a server timeout or an error code, each time clearing the timer and the polling task.
 * cancelMeetPairing, called by the UI or by the local timeout, stops both and tells the server.
 */
package com.dorvinia.squeak.live.party.manager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.DebugUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.live.party.manager.meet.RandomRoomMatchPollingTask;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseCancelMatchRandomChatRoom;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseRandomChatRoomMatchPolling;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class MeetPairingManager {
    private static MeetPairingManager sInstance;

    /**
     * True from sending the match request until it succeeds or fails, so repeated taps are
     * rejected meanwhile.
     */
    private boolean isRequesting;
    /**
     * True only between a successful match request and the end of that round. Poll replies and the
     * local timeout are ignored while it is false.
     */
    private boolean isPairing;
    /**
     * Sent with each poll. It is reset to empty when a round starts and replaced by any
     * performance id a poll reply carries.
     */
    private String mPerformId = "";
    /**
     * Created once and reused across rounds.
     */
    private RandomRoomMatchPollingTask pollingTask;
    /**
     * Starting poll interval in LiveRepeatedTaskManager ticks of one second each. A
     * requestInterval from a poll reply can replace it.
     */
    private static final int DEFAULT_LOOPING_INTERVAL = 3;

    public static final int MEET_IMMEDIATE = 0; //立即见面
    public static final int MEET_REFRESH = 1; //刷新按钮

    /**
     * Message code of the local timeout; removeMessages with this code disarms the timer.
     */
    private static final int CODE_LOCAL_TIMEOUT = 100; //本地超时100

    /**
     * Held weakly so this static singleton does not keep the UI callback alive. Every use checks
     * get() for null, and a null argument keeps the previous reference.
     */
    private WeakReference<ICallback> callbackWeakReference;
    //本地超时，需要取消匹配
    @SuppressLint("HandlerLeak")
    private Handler localTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_LOCAL_TIMEOUT:
                    if (isPairing) {
                        DebugUtil.toast("匹配中接收到本地超时，取消匹配");
                        cancelMeetPairing(null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static synchronized MeetPairingManager getInstance() {
        if (null == sInstance) {
            sInstance = new MeetPairingManager();
        }
        return sInstance;
    }

    public interface ICallback {
        void showProgressDialog();

        void dismissProgressDialog();

        void onStartMeetPairingFail();

        void onStartMeetPairingSuccess(int matchTimeoutSecond);

        /**
         * 匹配成功
         * @param targetPartyId 目标房间id
         */
        void onPairSuccess(long targetPartyId);

        /**
         * 超时（无推荐房间）
         */
        void onPairTimeOut();

        /**
         * 超时（有推荐房间）
         */
        void onPairTimeOut(String recommendAction);

        /**
         * 取消匹配
         */
        void onCancelMeetPairing();
    }

    /**
     * Removes only the instance held in pollingTask; before the first round it is null and nothing
     * happens.
     */
    private void stopLooping() {
        if (pollingTask != null) LiveRepeatedTaskManager.getInstance().removeTask(pollingTask);
    }

    /**
     * 取消见面匹配：移除本地超时、通知回调、取消轮询任务并通知服务端
     *
     * @param callback 回调
     * @return 总是返回true
     */
    public boolean cancelMeetPairing(final ICallback callback) {
        LogzTagUtils.d("cjh,click startMeetPairing cancelMeetPairing");
        localTimeoutHandler.removeMessages(CODE_LOCAL_TIMEOUT);
        if (null != callback) {
            callbackWeakReference = new WeakReference<>(callback);
        }
        isPairing = false;
        if (null != callbackWeakReference && null != callbackWeakReference.get()) {
            callbackWeakReference.get().onCancelMeetPairing();
        }
        stopLooping();
        // Sent even when no round is active. Both outcomes are only logged and change no state.
        PartySceneWrapper.getInstance()
                .sendITRequestCancelMatchRandomChatRoom()
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<ResponseCancelMatchRandomChatRoom>>() {
                    @Override
                    public void onSucceed(SceneResult<ResponseCancelMatchRandomChatRoom> result) {
                        handleSucceed(result.getResp());
                    }

                    @Override
                    public void onFailed(final BaseSceneWrapper.SceneException e) {
                        LogzTagUtils.d(" cancelMeetPairing onFailed errType=%s,errCode=%s", e.errType, e.errCode);
                    }

                    private void handleSucceed(ResponseCancelMatchRandomChatRoom responseCancelMatchRandomChatRoom) {
                        LogzTagUtils.d(" cancelMeetPairing onSucceed ");
                    }
                });
        return true;
    }

    public boolean isPairing() {
        return isPairing;
    }

    /**
     * A reply after the round ended is ignored. rcode 0 with matchStatus 2 is a server timeout,
     * split on whether a non-empty recommendAction came back. rcode 0 with a match result reports
     * the party id, and any other rcode 0 reply only adopts a new requestInterval. rcode 1 ends
     * the round silently; any other or missing rcode cancels through cancelMeetPairing. A null
     * reply changes nothing.
     */
    public void requestRandomChatRoomMatchPolling() {
        PartySceneWrapper.getInstance()
                .sendITRequestRandomChatRoomMatchPolling(mPerformId)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<ResponseRandomChatRoomMatchPolling>>() {
                    @Override
                    public void onSucceed(SceneResult<ResponseRandomChatRoomMatchPolling> result) {
                        handleSucceed(result.getResp());
                    }

                    @Override
                    public void onFailed(final BaseSceneWrapper.SceneException e) {
                        LogzTagUtils.d(" requestRandomChatRoomMatchPolling onFailed errType=%s,errCode=%s", e.errType,
                                e.errCode);
                    }

                    private void handleSucceed(ResponseRandomChatRoomMatchPolling responseRandomChatRoomMatchPolling) {
                        LogzTagUtils.d(" requestRandomChatRoomMatchPolling onSucceed ");
                        // Drops replies that arrive after a cancel, a local timeout or an earlier
                        // final reply.
                        if (!isPairing) return;
                        if (responseRandomChatRoomMatchPolling != null) {
                            //弹出通知
                            PromptUtil.getInstance().parsePrompt(responseRandomChatRoomMatchPolling.getPrompt());
                            // Kept so the next poll request sends it back.
                            if (responseRandomChatRoomMatchPolling.hasPerformanceId()) {
                                mPerformId = responseRandomChatRoomMatchPolling.getPerformanceId();
                            }
                            if (responseRandomChatRoomMatchPolling.hasRcode() &&
                                    responseRandomChatRoomMatchPolling.getRcode() == 0) {  // 请求成功
                                //请求成功、检查超时
                                if (responseRandomChatRoomMatchPolling.hasMatchStatus()
                                && responseRandomChatRoomMatchPolling.getMatchStatus()==2) {
                                    //超时（包括有推荐房间和无推荐房间）
                                    isPairing = false;
                                    if (responseRandomChatRoomMatchPolling.hasRecommendAction() &&
                                    !TextUtils.isEmpty(responseRandomChatRoomMatchPolling.getRecommendAction())) {
                                        //有推荐房间
                                        if (callbackWeakReference != null && callbackWeakReference.get() != null) {
                                            callbackWeakReference.get().onPairTimeOut(responseRandomChatRoomMatchPolling.getRecommendAction());
                                        }
                                    } else {
                                        //无推荐房间
                                        if (callbackWeakReference != null && callbackWeakReference.get() != null) {
                                            callbackWeakReference.get().onPairTimeOut();
                                        }
                                    }
                                    // Each ending branch clears both the local timer and the
                                    // polling task, so neither fires again for a finished round.
                                    localTimeoutHandler.removeMessages(CODE_LOCAL_TIMEOUT);
                                    stopLooping();
                                } else if (responseRandomChatRoomMatchPolling.hasMatchResult() &&
                                        responseRandomChatRoomMatchPolling.getMatchResult() != null) {
                                    //匹配到房间
                                    isPairing=false;
                                    if(callbackWeakReference!=null&&callbackWeakReference.get()!=null){
                                        callbackWeakReference.get().onPairSuccess(responseRandomChatRoomMatchPolling.getMatchResult().getPartyId());
                                    }
                                    localTimeoutHandler.removeMessages(CODE_LOCAL_TIMEOUT);
                                    stopLooping();
                                } else {
                                    //继续轮询随机房间
                                    if (pollingTask != null) {
                                        // The new interval applies from the next due check.
                                        // Example: lastRunAt 6 with the interval changed from 3 to
                                        // 5 makes the next poll due at tick 11.
                                        if (responseRandomChatRoomMatchPolling.hasRequestInterval())
                                            pollingTask.setInterval(responseRandomChatRoomMatchPolling.getRequestInterval());
                                    }
                                }
                            } else if(responseRandomChatRoomMatchPolling.hasRcode()
                                    && responseRandomChatRoomMatchPolling.getRcode()==1){
                                //rcode为1，停止匹配
                                isPairing = false;
                                // Unlike the other error path, this one sends no cancel request
                                // and calls no callback.
                                localTimeoutHandler.removeMessages(CODE_LOCAL_TIMEOUT);
                                stopLooping();
                            } else {
                                //其他错误，停止匹配
                                isPairing = false;
                                // With a null argument the stored callback is reused, so the UI
                                // gets onCancelMeetPairing and the server gets a cancel request.
                                cancelMeetPairing(null);
                                localTimeoutHandler.removeMessages(CODE_LOCAL_TIMEOUT);
                                stopLooping();
                            }
                        }
                    }
                });
    }

    /**
     * Removes every RandomRoomMatchPollingTask from LiveRepeatedTaskManager before adding this
     * one, so only this instance of that type stays scheduled. Removal marks the task destroyed
     * and addTask clears the flag again, which is why the order must stay remove then add.
     */
    public void startLooping() {
        if (pollingTask == null) {
            pollingTask = new RandomRoomMatchPollingTask(this, DEFAULT_LOOPING_INTERVAL);
        }
        LiveRepeatedTaskManager.getInstance().removeTask(new LiveRepeatedTaskManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveRepeatedTaskManager.RepeatTask task) {
                return task instanceof RandomRoomMatchPollingTask;
            }
        });
        LiveRepeatedTaskManager.getInstance().addTask(pollingTask);
    }

    /**
     * The callback is stored before the repeat guard. A rejected second call still redirects the
     * first request's results to the newest caller, and the method returns false without sending
     * anything.
     */
    public boolean startMeetPairing(final ICallback callback, int matchOption) {
        if (null != callback) {
            callbackWeakReference = new WeakReference<>(callback);
        }
        LogzTagUtils.d("cjh,click startMeetPairing isRequesting:" + isRequesting);
        if (isRequesting) { //防重复点击
            return false;
        }
        // Each round starts with an empty performance id and not pairing; isPairing turns true
        // only once the server accepts.
        mPerformId = "";
        isRequesting = true;
        isPairing = false;
        if (null != callbackWeakReference && null != callbackWeakReference.get()) {
            callbackWeakReference.get().showProgressDialog();
        }
        // Every stage is observed on the main thread, and RxJava's timeout turns 30 seconds
        // without a reply into an error.
        PartySceneWrapper.getInstance()
                .sendITRequestMatchRandomChatRoom(matchOption)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<ResponseMatchRandomChatRoom>>() {
                    @Override
                    public void onSucceed(SceneResult<ResponseMatchRandomChatRoom> result) {
                        handleSucceed(result.getResp());
                    }

                    @Override
                    public void onFailed(final BaseSceneWrapper.SceneException e) {
                        // Both flags are cleared so a new start is allowed. The callbacks are
                        // posted to the main handler, reporting the failure before dismissing the
                        // dialog.
                        LogzTagUtils.d(" requestMatchRandomChatRoom onFailed errType=%s,errCode=%s", e.errType, e.errCode);
                        isRequesting = false;
                        isPairing = false;
                        ApplicationUtils.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callbackWeakReference && null != callbackWeakReference.get()) {
                                    callbackWeakReference.get().onStartMeetPairingFail();
                                }
                                if (null != callbackWeakReference && null != callbackWeakReference.get()) {
                                    callbackWeakReference.get().dismissProgressDialog();
                                }
                            }
                        });
                    }

                    // isPairing must be true by the time poll replies arrive, because
                    // requestRandomChatRoomMatchPolling drops them otherwise. The old timer is
                    // removed before the new one is armed, so a timer from an earlier round cannot
                    // end this one early.
                    private void handleSucceed(ResponseMatchRandomChatRoom responseMatchRandomChatRoom) {
                        LogzTagUtils.d(" requestMatchRandomChatRoom onSucceed ");
                        isRequesting = false;

                        isPairing = true;
                        if (null != callbackWeakReference && null != callbackWeakReference.get()) {
                            callbackWeakReference.get().onStartMeetPairingSuccess(responseMatchRandomChatRoom.getMatchTimeoutSecond());
                        }
                        startLooping();
                        localTimeoutHandler.removeMessages(CODE_LOCAL_TIMEOUT);//未开始匹配前、直接开始自动计时，可能会出现请求速度过慢、
                        localTimeoutHandler.sendEmptyMessageDelayed(CODE_LOCAL_TIMEOUT, LOCAL_TIMEOUT_DURATION); //开始匹配后，增加判断本地匹配超时
                        if (null != callbackWeakReference && null != callbackWeakReference.get()) {
                            callbackWeakReference.get().dismissProgressDialog();
                        }
                    }
                });
        return true;
    }

    /**
     * Local timeout in milliseconds: 300 * 1000 is 300 s, or five minutes after a successful
     * start. It is independent of the server's matchTimeoutSecond.
     */
    private int LOCAL_TIMEOUT_DURATION = 300 * 1000;
}
