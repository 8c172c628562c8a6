/*
 * Batches user ids, asks the server for their user records, and posts a RiskUserEvent listing
 * every returned user whose status is non-zero. Callers add ids through forceUpdateRiskByIds,
 * which queues them and starts a batch run unless one is already pending. Each run waits 200 ms,
 * moves up to 40 ids from the waiting map into the requesting map, and sends one request. After a
 * successful response the run repeats while ids remain queued. mQueryDisposable serves as the busy
 * flag shared by both paths.
 */
package com.dorvinia.squeak.common.base.manager.user;

import android.annotation.SuppressLint;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.event.RiskUserEvent;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 风险用户管理器
 */
public class RiskUserManager {

    /**
     * Upper bound on ids sent in one request; larger queues are drained over several consecutive
     * runs.
     */
    private static final int MAX_QUERY_COUNT_ONCE = 40;
    private static volatile RiskUserManager sSoleInstance = new RiskUserManager();

    /**
     * Returns the shared instance, which is created when the class is loaded.
     */
    public static RiskUserManager getInstance() {
        if (sSoleInstance == null) {
            synchronized (RiskUserManager.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new RiskUserManager();
                }
            }
        }
        return sSoleInstance;
    }

    /**
     * Non-null while a batch run is scheduled or its request is outstanding; forceUpdateRiskByIds
     * reads it to decide whether to start a new run.
     */
    private Disposable mQueryDisposable = null;
    /**
     * Ids waiting for the next batch, used as a set (values are always 0), so an id added twice is
     * queued once.
     */
    private ConcurrentHashMap<Long, Long> mWaitingRequestQueue = new ConcurrentHashMap<>(100);
    /**
     * Ids in the batch currently being requested; forceUpdateRiskByIds skips these so they are not
     * queued again while in flight.
     */
    private ConcurrentHashMap<Long, Long> mRequestingIdsMap = new ConcurrentHashMap<>(100);
    /**
     * Ids whose batch came back with rcode 0; entries are only ever added here.
     */
    private ConcurrentHashMap<Long, Long> mRequestBeenSuccessMap = new ConcurrentHashMap<>(200);

    /**
     * Takes one batch from the waiting queue after a short delay, requests it, and on success
     * either reschedules itself or clears the busy flag.
     */
    @SuppressLint("CheckResult")
    private void delayConsumeQueue() {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/RiskUserManager");
        LogzTagUtils.d("RiskUserManager delayConsumeQueue");
        // The 200 ms delay on the io scheduler lets ids from several quick forceUpdateRiskByIds
        // calls collect into one request.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .delay(200, TimeUnit.MILLISECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/RiskUserManager$2");
                        LogzTagUtils.d("RiskUserManager delayConsumeQueue 标记正在请求中");
                        // Stored at subscription time, before the delay ends, so calls made during
                        // the wait see the manager as busy and only enqueue.
                        mQueryDisposable = disposable;
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/RiskUserManager$1");
                        LogzTagUtils.d("RiskUserManager delayConsumeQueue 消费数据");
                        // Drops any leftover ids from the previous batch before the new batch is
                        // built.
                        mRequestingIdsMap.clear();
                        ArrayList<Long> waitingConsumeIdLis = new ArrayList<>(mWaitingRequestQueue.keySet());
                        // With 95 ids waiting, the first run takes 40, the next takes 40, and the
                        // last takes 15. Which ids go first follows the map's key order, not
                        // insertion order.
                        int min = Math.min(MAX_QUERY_COUNT_ONCE, waitingConsumeIdLis.size());
                        for (int i = 0; i < min; i++) {
                            Long id = waitingConsumeIdLis.get(i);
                            mRequestingIdsMap.put(id, 0L);
                            mWaitingRequestQueue.remove(id);
                        }
                        ArrayList<Long> requestingIdsList = new ArrayList<>(mRequestingIdsMap.keySet());
                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/RiskUserManager$1");
                        LogzTagUtils.d("RiskUserManager delayConsumeQueue request size" + requestingIdsList.size());


                        // The requesting map is copied into a list so the request is unaffected if
                        // the map is cleared while the call is in progress.
                        CommonSceneWrapper.getInstance().sendITRequestUserInfos(requestingIdsList)
                                .asObservable()
                                .observeOn(Schedulers.io())
                                .timeout(30, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnTerminate(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        mRequestingIdsMap.clear();
                                    }
                                })
                                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfos>>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/RiskUserManager$1$1");
                                        LogzTagUtils.d("RiskUserManager delayConsumeQueue 请求发生异常");
                                        // After an error the busy flag is cleared. Ids still
                                        // waiting stay queued until the next forceUpdateRiskByIds
                                        // call starts a new run.
                                        mQueryDisposable = null;
                                    }

                                    @Override
                                    public void onFailed(BaseSceneWrapper.SceneException e) {
                                        super.onFailed(e);
                                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/RiskUserManager$1$1");
                                        LogzTagUtils.d("RiskUserManager delayConsumeQueue 请求获取失败");
                                        // Same handling as onError: the busy flag is cleared and
                                        // the remaining queued ids wait for the next
                                        // forceUpdateRiskByIds call.
                                        mQueryDisposable = null;
                                    }

                                    @Override
                                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfos> sceneResult) {
                                        if (sceneResult == null
                                                || sceneResult.getResp() == null) {
                                            return;
                                        }
                                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/RiskUserManager$1$1");
                                        LogzTagUtils.d("RiskUserManager delayConsumeQueue 获取成功");
                                        ZYUserBusinessPtlbuf.ResponseUserInfos responseUserInfos = sceneResult.getResp();
                                        if (responseUserInfos.getRcode() == 0) {

                                            // 表示返回结果都在这里
                                            ArrayList<Long> resultIdsList = new ArrayList<>(mRequestingIdsMap.keySet());
                                            // Every id in the batch is recorded as succeeded,
                                            // including ids the response did not return.
                                            for (Long resultId : resultIdsList) {
                                                mRequestBeenSuccessMap.put(resultId, 0L);
                                            }
                                            List<ZYComuserModelPtlbuf.user> usersList = responseUserInfos.getUsersList();
                                            if (usersList != null && usersList.size() > 0) {

                                                List<User> riskList = null;
                                                for (ZYComuserModelPtlbuf.user user : usersList) {
                                                    // Users without a status field are ignored, since
                                                    // the response gives no basis to judge them.
                                                    if (user == null || !user.hasStatus()) {
                                                        continue;
                                                    }
                                                    //status 0-表示一切正常
                                                    //status 1~n-表示异常的状态值
                                                    if (user.getStatus() != 0) {
                                                        if (riskList == null) {
                                                            riskList = new ArrayList<>();
                                                        }
                                                        riskList.add(new User(user));
                                                    }
                                                }
                                                // One event carries all risky users of the batch.
                                                // When no user has a non-zero status, no event is
                                                // posted.
                                                if (riskList != null && riskList.size() > 0) {
                                                    //发送风险用户消息
                                                    EventBus.getDefault().post(new RiskUserEvent(riskList));
                                                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/RiskUserManager$1$1");
                                                    LogzTagUtils.d("RiskUserManager delayConsumeQueue risk size" + riskList.size());
                                                }
                                            }
                                        }
                                        // Rescheduling here, rather than on failure, means the
                                        // queue keeps draining only as long as requests succeed.
                                        if (mWaitingRequestQueue.isEmpty()) {
                                            mQueryDisposable = null;
                                        } else {
                                            delayConsumeQueue();
                                        }

                                    }
                                });
                    }
                });
    }

    /**
     * Adds ids to the waiting queue and starts a batch run if none is pending. An empty list still
     * starts a run when the manager is idle.
     */
    public void forceUpdateRiskByIds(List<Long> ids) {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/RiskUserManager");
        LogzTagUtils.d("RiskUserManager forceUpdateRiskByIds 开始");

        // Ids already in the batch being requested are skipped. Ids already waiting are simply
        // overwritten.
        for (Long id : ids) {
            //如果没有正在请求的id,加入等待请求队列
            if (!mRequestingIdsMap.containsKey(id)) {
                mWaitingRequestQueue.put(id, 0L);
            }
        }
        // When a run is pending, the ids just added are picked up by that run or by the one it
        // schedules after success.
        if (mQueryDisposable == null) {
            delayConsumeQueue();
        } else {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/RiskUserManager");
            LogzTagUtils.d("RiskUserManager forceUpdateRiskByIds 正在请求中...");
        }

    }


}
