/*
 * Batches lookups of party user profiles missing from PartyUserInfoManager's cache.
 * getUserInfoById returns a cached User, or else queues the id and starts a one-second main-thread
 * timer. Each tick calls getUserInfosFromServer, which moves up to ten queued ids into the
 * in-flight batch and requests them. Results go into the cache and out as a
 * PartyListUserInfosEvent. A failing batch is resent on later ticks until three attempts fail,
 * then dropped. mQueryStatus is the state shared by the timer, queryImmediately and the network
 * callbacks.
 */
package com.dorvinia.squeak.live.party.helpers;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.live.common.manager.PartyUserInfoManager;
import com.dorvinia.squeak.live.party.event.PartyListUserInfosEvent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取用户信息的工具类
 * 思路：每次调用getUserInfoById检测是否有用户信息，
 * 如果没有则添加到用户队列中，启动定时器
 * 每次最多请求用户数量上限
 */
public class PartySeatUserInfoUtil {
    /**
     * For example, 25 queued ids leave in batches of 10, 10 and 5 on successive ticks when each
     * batch succeeds.
     */
    private static final int QUERY_ONCE_MAX_COUNT = 10;
    private static final int RETRY_QUERY_USER_INFO_COUNT = 3;
    private static final int STATUS_NO_QUERY = 0;
    /**
     * While a request is in flight, ticks and queryImmediately do nothing, so only one batch is
     * outstanding at a time.
     */
    private static final int STATUS_QUERYING = 1;
    /**
     * The last attempt failed, and the next tick resends the same mQueryingUserIds.
     */
    private static final int STATUS_FAIL_RETRYING = 2;
    /**
     * Null means no timer is running, and getUserInfoById restarts the timer in that case.
     */
    private Disposable mDisposable;
    /**
     * Ids queued or in flight, used to skip duplicates. An entry leaves only when a successful
     * response contains that user.
     */
    private HashMap<Long, Long> mUserIdMap = new HashMap<>();
    /**
     * FIFO queue of ids waiting for a batch; ids leave it when getUserInfosFromServer takes them.
     */
    private List<Long> mUserIds = new ArrayList<>();
    private List<Long> mQueryingUserIds = null;
    private int mRetryCounter = 0;
    private int mQueryStatus = STATUS_NO_QUERY;

    public static PartySeatUserInfoUtil getInstance() {
        return PartyUserInfoUtilInstance.INSTANCE;
    }


    /**
     * Shares the instance lock with getUserInfosFromServer, so queuing and batch selection do not
     * interleave. Repeated lookups of one uncached user queue it once.
     */
    private synchronized void addNoInfoUserId(long id) {
        if (!mUserIdMap.containsKey(id)) {
            mUserIds.add(id);
            mUserIdMap.put(id, id);
        }
    }

    /**
     * Copies the slice, because the subList view would be affected by the removeAll that follows.
     * An empty queue gives null.
     */
    private List<Long> getQueryUserIds() {
        List<Long> arrayList = null;
        int count = Math.min(mUserIds.size(), QUERY_ONCE_MAX_COUNT);
        if (count > 0) {
            arrayList = new ArrayList<>(mUserIds.subList(0, count));
        }


        return arrayList;
    }

    /**
     * In the idle state, a false result from removeAll means nothing was dequeued, so no request
     * is sent. mRetryCounter is reset only when a new batch starts.
     */
    private synchronized void getUserInfosFromServer() {
        if (STATUS_NO_QUERY == mQueryStatus) {
            List<Long> queryUserIds = getQueryUserIds();
            if (queryUserIds == null) {
                return;
            }
            if (!setQueryingUserIds(queryUserIds)) {
                return;
            }
            mQueryingUserIds = queryUserIds;
            if (queryUserIds.size() == 0) {
                return;
            }
            mQueryStatus = STATUS_QUERYING;
            mRetryCounter = 0;
            queryUserInfosScene();
        } else if (STATUS_FAIL_RETRYING == mQueryStatus) {
            // The retry path resends the held batch and leaves mRetryCounter alone; only
            // onFailQueryInfo increments it.
            if (mQueryingUserIds == null || mQueryingUserIds.size() == 0) {
                mQueryStatus = STATUS_NO_QUERY;
            } else {
                mQueryStatus = STATUS_QUERYING;
                queryUserInfosScene();
            }
        }
    }

    private void onFailQueryInfo() {
        // Example: the first failure makes the counter 1 and the state FAIL_RETRYING, and the
        // second makes it 2. The third reaches 3, returns to idle, and the next idle tick replaces
        // the batch with fresh ids.
        if (++mRetryCounter >= RETRY_QUERY_USER_INFO_COUNT) {
            mQueryStatus = STATUS_NO_QUERY;
        } else {
            mQueryStatus = STATUS_FAIL_RETRYING;
        }
    }

    private void queryUserInfosScene() {
        if (mQueryingUserIds == null || mQueryingUserIds.size() == 0) {
            mQueryStatus = STATUS_NO_QUERY;
            return;
        }
        // Results are observed on the io scheduler, so these callbacks change the state off the
        // main thread, where the ticks run.
        CommonSceneWrapper.getInstance().sendITRequestUserInfos(mQueryingUserIds)
                .asObservable().observeOn(Schedulers.io())
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfos>>() {
                    @Override
                    public void onComplete(QuasaFenSceneBase tNetSceneBase) {
                        super.onComplete(tNetSceneBase);
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        onFailQueryInfo();
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfos> data) {
                        if (data != null && data.getResp() != null) {
                            ZYUserBusinessPtlbuf.ResponseUserInfos resp = data.getResp();
                            if (resp.getRcode() == 0) {
                                if (resp.getUsersCount() > 0) {
                                    List<User> users = new ArrayList<>();
                                    for (int i = 0; i < resp.getUsersCount(); ++i) {
                                        ZYComuserModelPtlbuf.user dataUser = resp.getUsers(i);
                                        User user = User.transformProtocol(dataUser);
                                        PartyUserInfoManager.getInstance().addOrUpdateLiveUser(user);
                                        // Removing the id lets a later cache miss queue that user
                                        // again. Ids the response omits stay in the map.
                                        mUserIdMap.remove(dataUser.getUserId());
                                        users.add(user);
                                    }
                                    //添加信息成功之后发送event,通知队列更新用户信息
                                    EventBus.getDefault().post(new PartyListUserInfosEvent(users));
                                }

                                // Returns to idle even when a successful response carries no
                                // users.
                                mQueryStatus = STATUS_NO_QUERY;
                            } else {
                                onFailQueryInfo();
                            }
                        } else {
                            onFailQueryInfo();
                        }
                    }

                });
    }

    /**
     * Returns true if at least one id was removed from the queue; removeAll drops every
     * occurrence.
     */
    private boolean setQueryingUserIds(List<Long> arrayList) {
        return mUserIds.removeAll(arrayList);
    }

    private void startTimerTask() {
        // The first tick comes after one second and then one every second until disposed.
        // onSubscribe stores the Disposable so cancel and getUserInfoById can see it, and an error
        // cancels the timer.
        Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        getUserInfosFromServer();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancel();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 取消用户信息拉取的定时器
     */
    public void cancel() {
        // The reference is cleared after disposing so the next cache miss starts a new timer.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/helpers/PartySeatUserInfoUtil");
            LogzTagUtils.e("====定时器取消======");
        }
    }


    /**
     * Id 0 means no user and returns null without queuing. On a cache miss this returns null, and
     * the profile arrives later through PartyListUserInfosEvent.
     */
    public User getUserInfoById(long id) {
        if (0 == id) {
            return null;
        }
        User speakerUser = PartyUserInfoManager.getInstance().getLiveUserFromCache(id);
        if (speakerUser == null) {
            addNoInfoUserId(id);
            //查看定时器是否被取消,如果被取消则在这个地方重新启动
            if (mDisposable == null) {
                startTimerTask();
            }
        }
        return speakerUser;
    }

    /**
     * Runs one batching step without waiting for a tick; it has no effect while a request is in
     * flight.
     */
    public void queryImmediately() {
        getUserInfosFromServer();
    }

    /**
     * Holder class: the JVM creates INSTANCE once, thread-safely, on the first getInstance call.
     */
    private static class PartyUserInfoUtilInstance {
        public static final PartySeatUserInfoUtil INSTANCE = new PartySeatUserInfoUtil();
    }


}
