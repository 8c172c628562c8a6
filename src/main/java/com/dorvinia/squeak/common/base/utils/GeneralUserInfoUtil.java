/*
 * Fetches missing user profiles from the server in small batches in the background.
 * getUserInfoById returns the stored user, and when there is none it queues the id and starts a
 * one-second timer. On each tick, if no query is running, getUserInfosFromServer moves up to ten
 * queued ids into the current batch and queryUserInfosScene sends it. Results are saved through
 * UserManager and announced with a GeneralQueryUserInfosEvent, while failures resend the same
 * batch. The query status gates the timer, so a new batch starts only once the status is back to
 * no-query.
 */
package com.dorvinia.squeak.common.base.utils;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.utils.database.db.User;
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
 * des: 获取通用的用户信息
 */

public class GeneralUserInfoUtil {

    /**
     * The retry counter is reset to 0 for each batch, so after the first and second failures the
     * batch is resent and the third failure gives up, for three attempts at most.
     */
    private static final int RETRY_QUERY_USER_INFO_COUNT = 3;
    /**
     * Largest batch; with 23 queued ids, successive ticks send 10, 10, then 3.
     */
    private static final int QUERY_ONCE_MAX_COUNT = 10;
    private static final int STATUS_NO_QUERY = 0;
    private static final int STATUS_QUERYING = 1;
    private static final int STATUS_FAIL_RETRYING = 2;

    /**
     * Ids that are queued or in flight, so that addNoInfoUserId never queues an id twice; an id
     * leaves this map only when the server returns its user.
     */
    private HashMap<Long, Long> mUserIdMap;
    /**
     * Queue of ids waiting to be sent; each batch is taken from its front.
     */
    private List<Long> mUserIds;
    /**
     * The batch being sent, which queryUserInfosScene resends unchanged on every retry.
     */
    private List<Long> mQueryingUserIds;
    private int mRetryCounter;
    private int mQueryStatus;//0:未查询，1：查询中，2:失败重试
    private Disposable mDisposable;

    public GeneralUserInfoUtil() {
        mUserIdMap = new HashMap<>();
        mUserIds = new ArrayList<>();
        mQueryingUserIds = null;
        mRetryCounter = 0;
        mQueryStatus = STATUS_NO_QUERY;
    }

    /**
     * Holder class: INSTANCE is built the first time getInstance runs, relying on the JVM's class
     * initialisation for a single instance.
     */
    private static class ConversationUserInfoUtilInstance {
        public final static GeneralUserInfoUtil INSTANCE = new GeneralUserInfoUtil();
    }

    public static GeneralUserInfoUtil getInstance() {
        return ConversationUserInfoUtilInstance.INSTANCE;
    }


    private List<Long> getQueryUserIds() {
        // Copies the first ids into a new list, because a subList view would be invalidated by the
        // removeAll that follows; an empty queue gives null.
        int size = Math.min(mUserIds.size(), QUERY_ONCE_MAX_COUNT);
        if (size > 0) {
            return new ArrayList<>(mUserIds.subList(0, size));
        }
        return null;
    }

    private boolean setQueryingUserIds(List<Long> queryingUserIds) {
        // Returns false when nothing was removed, which makes getUserInfosFromServer skip this
        // tick.
        return mUserIds.removeAll(queryingUserIds);
    }

    /**
     * Synchronized so that two callers cannot both pass the containsKey check for the same id
     * before either puts it.
     */
    private synchronized void addNoInfoUserId(long userId) {
        if (!mUserIdMap.containsKey(userId)) {
            mUserIds.add(userId);
            mUserIdMap.put(userId, userId);
        }
    }

    /**
     * 查询失败重试
     */
    private void onTryFail() {
        // Once the limit is reached, the status returns to no-query so a later tick can take the
        // next batch; otherwise the same batch is resent at once.
        mRetryCounter++;
        if (mRetryCounter >= RETRY_QUERY_USER_INFO_COUNT) {
            mQueryStatus = STATUS_NO_QUERY;

        } else {
            mQueryStatus = STATUS_FAIL_RETRYING;
            queryUserInfosScene();
        }
    }

    private void queryUserInfosScene() {
        if(mQueryingUserIds!=null&&mQueryingUserIds.size()!=0){
            // Sends the current batch with a 20-second timeout, and the callbacks below are
            // delivered on an io scheduler thread.
            CommonSceneWrapper.getInstance().sendITRequestUserInfos(mQueryingUserIds).asObservable().timeout(20L, TimeUnit.SECONDS).observeOn(Schedulers.io())
                    .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfos>>() {
                        @Override
                        public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfos> sceneResult) {
                            if (sceneResult != null && sceneResult.getResp() != null) {
                                ZYUserBusinessPtlbuf.ResponseUserInfos responseUserInfos = sceneResult.getResp();
                                // Only rcode 0 is handled as success; any other code counts as a
                                // failed attempt under the same retry rule as onTryFail.
                                if (responseUserInfos.getRcode() == 0) {
                                    if (responseUserInfos.getUsersCount() > 0) {
                                        List<User> users = new ArrayList<>();
                                        for (int i = 0; i < responseUserInfos.getUsersCount(); i++) {
                                            ZYComuserModelPtlbuf.user user = responseUserInfos.getUsers(i);
                                            User userInfo = new User(user);
                                            // Removing the id from the map lets it be queued again
                                            // if it is ever missing locally later.
                                            mUserIdMap.remove(user.getUserId());
                                            users.add(userInfo);
                                        }
                                        // Users are saved before the event is posted, so
                                        // subscribers that read UserManager see the new data.
                                        UserManager.INSTANCE.saveUser(users);
                                        //成功获取到用户信息
                                        EventBus.getDefault().post(new GeneralQueryUserInfosEvent(users));
                                    }
                                    // Success, even with an empty user list, frees the status for
                                    // the next tick's batch.
                                    mQueryStatus = STATUS_NO_QUERY;
                                } else {
                                    mRetryCounter++;
                                    if (mRetryCounter >= RETRY_QUERY_USER_INFO_COUNT) {
                                        mQueryStatus = STATUS_NO_QUERY;
                                    } else {
                                        mQueryStatus = STATUS_FAIL_RETRYING;
                                        queryUserInfosScene();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(BaseSceneWrapper.SceneException e) {
                            super.onFailed(e);
                            onTryFail();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            onTryFail();
                        }

                        @Override
                        public void onComplete(QuasaFenSceneBase scene) {
                            super.onComplete(scene);

                        }
                    });
        }

    }

    /**
     * 开始从服务器获取用户信息
     */
    private void getUserInfosFromServer() {
        // Runs on every timer tick and does nothing while a batch is being sent or retried.
        if (mQueryStatus == STATUS_NO_QUERY) {
            List<Long> usersId = getQueryUserIds();
            if (usersId == null) {
                return;
            }
            if (!setQueryingUserIds(usersId)) {
                return;
            }
            mQueryingUserIds = usersId;
            if (usersId.size() == 0) {
                return;
            }
            // Each new batch starts with a fresh retry counter.
            mQueryStatus = STATUS_QUERYING;
            mRetryCounter = 0;
            queryUserInfosScene();
        }
    }

    private void startTimerTask() {
        // Ticks every second starting one second after subscribing, delivered on the Android main
        // thread, and keeps ticking until cancel disposes it, even when the queue is empty.
        Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the disposable lets getUserInfoById see that the timer runs and
                        // lets cancel stop it.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long time) {
                        getUserInfosFromServer();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the timer; because cancel clears mDisposable, a later
                        // lookup can start a new one.
                        cancel();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void cancel() {
        // Clearing the field lets the next lookup of a missing user restart the timer.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/GeneralUserInfoUtil");
            LogzTagUtils.e("====定时器取消======");
        }
    }

    /**
     * 根据用户id获取用户信息
     */
    public User getUserInfoById(long userId) {
        // Id 0 counts as no user and is never queued.
        if (0 == userId) {
            return null;
        }
        // The stored user is returned at once; a missing user gives null now, and the fetched user
        // arrives later through GeneralQueryUserInfosEvent.
        User userInfo = UserManager.INSTANCE.getUserByUid(userId);
        if (userInfo == null) {
            addNoInfoUserId(userId);
            if (mDisposable == null) {
                startTimerTask();
            }
        }

        return userInfo;
    }
}
