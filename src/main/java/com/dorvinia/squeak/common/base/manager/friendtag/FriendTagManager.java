/*
 * Caches the relation labels (tags) that the session user has for other users, using memory, a
 * local database and the server. getTagInfoById reads memory first and then the database;
 * otherwise it queues the id and returns null. A single delayed io cycle sends up to 20 queued ids
 * per request, stores the results in memory and asynchronously in the database, and posts
 * FriendTagUpdateEvent. The cycle reschedules itself while ids remain, and mQueryDisposable marks
 * whether a cycle is active. setTag with a listener adds a label on the server and then re-fetches
 * that user's labels, and every public read passes through filterUsersRelationLabel.
 */
package com.dorvinia.squeak.common.base.manager.friendtag;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.event.FriendTagUpdateEvent;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.utils.database.dao.user.RelationLabelDao;
import com.dorvinia.squeak.common.base.utils.database.db.UsersRelationLabel;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class FriendTagManager  implements Serializable {

    /**
     * Label type codes sent as meetType and compared with firstLabelId, as addSearchTag does with
     * the search code.
     */
    public static final int ADD_PARTY_TAG = 100;//加入派对
    public static final int ADD_SEARCH_TAG = 102; //搜索
    public static final int ADD_PAIR_TAG = 103;//相遇
    public static final int ADD_MEET_HISTORY = 104;//相遇历史


    /**
     * Listener used by setTag; success is reported only after the follow-up fetch returns rcode 0.
     */
    public interface ISetTagListener {
        void onSetTagSuccess();
        void onSetTagFailed();
    }

    /**
     * Batch cap per request. For example, 45 queued ids go out as batches of 20, 20 and 5,
     * provided each request succeeds and reschedules the next.
     */
    private static final int MAX_QUERY_COUNT_ONCE = 20;

    /**
     * Assigned eagerly and never reset to null in this class, so getInstance always returns this
     * instance.
     */
    private static volatile FriendTagManager sSoleInstance = new FriendTagManager();
    public static FriendTagManager getInstance() {
        if (sSoleInstance == null) {
            synchronized (FriendTagManager.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new FriendTagManager();
                }
            }
        }
        return sSoleInstance;
    }

    /**
     * Session uid the caches belong to. A different uid seen in getTagInfoByIdInternal wipes all
     * four maps.
     */
    private long mCurrentUserId = 0;
    /**
     * Maps the other user's id to their label, holding both server results and labels set locally.
     */
    private ConcurrentHashMap<Long, UsersRelationLabel> mLabelCacheMap
            = new ConcurrentHashMap<>(200);
    /**
     * Ids waiting for the next batch. The values are unused, so the map works as a concurrent set
     * and repeated puts are deduplicated.
     */
    private ConcurrentHashMap<Long, Long> mWaitingRequestQueue
            = new ConcurrentHashMap<>(50);
    /**
     * Ids in the request now in flight; ids found here are not queued again.
     */
    private ConcurrentHashMap<Long, Long> mRequestingIdsMap
            = new ConcurrentHashMap<>(50);
    /**
     * Ids the server has answered with rcode 0. A cache and database miss for these returns null
     * instead of querying the server again.
     */
    private ConcurrentHashMap<Long,Long> mRequestBeenSuccessMap
            = new ConcurrentHashMap<>(200);
    /**
     * Non-null while a cycle is scheduled or its request is running, so that only one cycle runs
     * at a time.
     */
    private Disposable mQueryDisposable = null;

    /**
     * 对某个用户做标，这里meetType传需要做标的类型
     */
    public void setTag(long userId, int meetType, String tagName, ISetTagListener iLiSetTagListener) {
        // Adds the label on the server with a 20 s timeout. On rcode 0 it fetches the user's
        // labels again, so that memory and the database hold the server's version.
        ModuleServiceUtil.UserService.scene.sendITAddRelationsLabelScene(userId, meetType)
                .asObservable()
                .timeout(20L, TimeUnit.SECONDS)
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddRelationsLabel>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseAddRelationsLabel> result) {
                        // A missing result, a missing response or a non-zero rcode all report
                        // failure.
                        if (result != null && result.getResp() != null && result.getResp().getRcode() == 0) {
                            requestRelationsLabelsScene(userId, iLiSetTagListener);
                        } else {
                            if (iLiSetTagListener != null) {
                                iLiSetTagListener.onSetTagFailed();
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        if (iLiSetTagListener != null) {
                            iLiSetTagListener.onSetTagFailed();
                        }
                    }
                });
    }

    /**
     * Local-only overload: builds a label stamped with the current time for the session user and
     * stores it in memory and the database without a server call.
     */
    public void setTag(long userId, int meetType, String tagName) {
        long uid = ZySessionDbHelper.getSession().getSessionUid();
        UsersRelationLabel label = new UsersRelationLabel(uid, userId, System.currentTimeMillis(), meetType, tagName);
        saveRelationLabelToMem(userId, label);
        saveRelationLabelToDB(label);
    }

    public void forceUpdateTagInfoByIds(List<Long> ids) {
        /**
         * 是否强制刷新这部分的数据
         */
        Ln.d("getTagInfoById 强制刷新一组标签");

        // Forced ids skip the success-map check, so ids already answered are fetched again unless
        // they are in the current batch.
        for (Long id : ids) {
            if (!mRequestingIdsMap.containsKey(id)) {
                mWaitingRequestQueue.put(id, 0L);
            }
        }
        // If a cycle is active, the ids stay queued and are picked up when that cycle reschedules
        // after success.
        if (mQueryDisposable == null) {
            delayConsumeQueue();
        } else {
            Ln.d("getTagInfoById 正在请求中...");
        }
    }

    public UsersRelationLabel getTagInfoById(long userId, boolean forceUpdate) {
        return filterUsersRelationLabel(getTagInfoByIdInternal(userId, forceUpdate));
    }

    /**
     * Reads memory only, with no session check, database read or network request.
     */
    public UsersRelationLabel getTagInfoFromMemById(long userId) {
        return filterUsersRelationLabel(mLabelCacheMap.get(userId));
    }

    public UsersRelationLabel getTagInfoById(long userId) {
        return filterUsersRelationLabel(getTagInfoByIdInternal(userId, false));
    }

    /**
     * Returns the cached or stored label, or null when the id was queued for a server fetch or is
     * invalid.
     */
    public UsersRelationLabel getTagInfoByIdInternal(long userId, boolean forceUpdate) {

        long currentUserId = ZySessionDbHelper.getSession().getSessionUid();

        // On a session change, all maps are cleared and the disposable reference is dropped
        // without being disposed, so a new cycle can start at once.
        if (currentUserId != mCurrentUserId) {
            mLabelCacheMap.clear();
            mRequestingIdsMap.clear();
            mWaitingRequestQueue.clear();
            mRequestBeenSuccessMap.clear();
            mCurrentUserId = currentUserId;
            mQueryDisposable = null;
        }

        // Ids of zero or below return null before anything is queued.
        if (userId <= 0) {
            Ln.d("getTagInfoById 用户id异常");
            return null;
        }

        if (!forceUpdate) {
            UsersRelationLabel label = mLabelCacheMap.get(userId);
            if (label != null) {
                Ln.d("getTagInfoById 从缓存中获取");
                return label;
            } else {
                // The database is read only when a session uid exists, and this read is
                // synchronous on the caller's thread.
                if (currentUserId > 0) {
                    // 再从数据库中读取一下
                    label = getRelationByUid(currentUserId, userId);
                    if (label != null) {
                        Ln.d("getTagInfoById 从数据库中获取，存入缓存");
                        mLabelCacheMap.put(userId, label);
                        return label;
                    }
                }
                // The server already answered for this id and returned no stored label, so no new
                // request is made.
                if (mRequestBeenSuccessMap.containsKey(userId)) {
                    return null;
                }
            }
        } else {
            Ln.d("getTagInfoById 强制刷新");
        }
        // 没有加入队列
        if (!mRequestingIdsMap.containsKey(userId)) {
            mWaitingRequestQueue.put(userId, 0L);
        }

        if (mQueryDisposable == null) {
            delayConsumeQueue();
        } else {
            Ln.d("getTagInfoById 正在请求中...");
        }
        // A queued lookup always returns null; callers learn of the result through
        // FriendTagUpdateEvent and read again.
        return null;
    }

    /**
     * 这里做了一个延迟消费，目的是在请求回调之后，可以把回调时间内产生的新的待查数据放到最后一个中处理
     */
    private void delayConsumeQueue() {
        Ln.d("getTagInfoById delayConsumeQueue");
        // The 200 ms delay lets ids from many calls gather into one batch before the queue is
        // drained.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .delay(200, TimeUnit.MILLISECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        Ln.d("getTagInfoById 标记正在请求中");
                        // Storing the disposable marks a cycle as active, so getTagInfoById and
                        // forceUpdateTagInfoByIds do not start another one.
                        mQueryDisposable = disposable;
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        Ln.d("getTagInfoById 消费数据");
                        mRequestingIdsMap.clear();
                        // Takes a snapshot of the keys; iteration order in ConcurrentHashMap is
                        // not insertion order, so which 20 ids go first is unspecified.
                        List<Long> ids = new ArrayList<>(mWaitingRequestQueue.keySet());
                        int len = Math.min(MAX_QUERY_COUNT_ONCE, ids.size());
                        for (int i = 0; i < len; i++) {
                            Long id = ids.get(i);
                            mRequestingIdsMap.put(id, 0L);
                            // Each chosen id moves from the waiting queue to the requesting map,
                            // so ids added meanwhile stay for the next batch.
                            mWaitingRequestQueue.remove(id);
                        }

                        ModuleServiceUtil.UserService.scene.sendITRequestRelationsLabelsScene(new ArrayList<Long>(mRequestingIdsMap.keySet()))
                                .asObservable()
                                .observeOn(Schedulers.io())
                                .timeout(20L, TimeUnit.SECONDS)
                                .doOnTerminate(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        mRequestingIdsMap.clear();
                                    }
                                })
                                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseRelationsLabels>>() {
                                    @Override
                                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseRelationsLabels> result) {
                                        if (result != null && result.getResp() != null) {
                                            Ln.d("getTagInfoById 获取成功");
                                            ZYUserBusinessPtlbuf.ResponseRelationsLabels resp = result.getResp();
                                            // Only rcode 0 marks the batch as answered. Every id
                                            // in it is marked, even one with no label returned, so
                                            // the check before re-querying stops repeat requests.
                                            if (resp.getRcode() == 0) {
                                                // 更新并发通知
                                                List<Long> idList = new ArrayList<>(mRequestingIdsMap.keySet());
                                                for (Long id : idList) {
                                                    // 已经请求成功
                                                    mRequestBeenSuccessMap.put(id,0L);
                                                }
                                                if (resp.getUsersRelationLabelsCount() > 0) {
                                                    List<UsersRelationLabel> list = new ArrayList<>();
                                                    for (int i = 0; i < resp.getUsersRelationLabelsCount(); i++) {
                                                        ZYComuserModelPtlbuf.UsersRelationLabel usersRelationLabels = resp.getUsersRelationLabels(i);
                                                        UsersRelationLabel l = new UsersRelationLabel(usersRelationLabels);
                                                        // Cached under the label's BUserId, the id the
                                                        // lookups use.
                                                        saveRelationLabelToMem(usersRelationLabels.getBUserId(), l);
                                                        list.add(l);
                                                    }
                                                    saveRelationLabelToDB(list);
                                                }
                                                // Posted even when no labels came back, so listeners
                                                // re-read and see null or filtered labels.
                                                EventBus.getDefault().post(new FriendTagUpdateEvent());
                                            }
                                            // Runs for any non-null response, including a non-zero
                                            // rcode. It either ends the cycle or schedules the
                                            // next batch after another 200 ms.
                                            if (mWaitingRequestQueue.isEmpty()) {
                                                mQueryDisposable = null;
                                            } else {
                                                delayConsumeQueue();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                                        super.onFailed(exception);
                                        Ln.d("getTagInfoById 获取好友标签失败");
                                        mQueryDisposable = null;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        Ln.d("getTagInfoById 发生异常");
                                        mQueryDisposable = null;
                                    }
                                });
                    }
                });
    }

    /**
     * Fetches one user's labels outside the batching queue and updates memory, the database and
     * listeners. An rcode of 0 counts as success even when no label is returned.
     */
    public synchronized void requestRelationsLabelsScene(long userId, ISetTagListener iLiSetTagListener) {
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(userId);

        ModuleServiceUtil.UserService.scene.sendITRequestRelationsLabelsScene(ids)
                .asObservable()
                .observeOn(Schedulers.io())
                .timeout(20L, TimeUnit.SECONDS)
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseRelationsLabels>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseRelationsLabels> result) {
                        if (result != null && result.getResp() != null) {
                            Ln.d("getTagInfoById 获取成功");
                            ZYUserBusinessPtlbuf.ResponseRelationsLabels resp = result.getResp();
                            if (resp.getRcode() == 0) {
                                if (resp.getUsersRelationLabelsCount() > 0) {
                                    List<UsersRelationLabel> list = new ArrayList<>();
                                    for (int i = 0; i < resp.getUsersRelationLabelsCount(); i++) {
                                        ZYComuserModelPtlbuf.UsersRelationLabel usersRelationLabels = resp.getUsersRelationLabels(i);
                                        UsersRelationLabel l = new UsersRelationLabel(usersRelationLabels);
                                        saveRelationLabelToMem(usersRelationLabels.getBUserId(), l);
                                        list.add(l);
                                    }
                                    saveRelationLabelToDB(list);
                                }
                                EventBus.getDefault().post(new FriendTagUpdateEvent());
                                if (iLiSetTagListener != null) {
                                    iLiSetTagListener.onSetTagSuccess();
                                }
                            } else {
                                if (iLiSetTagListener != null) {
                                    iLiSetTagListener.onSetTagFailed();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        if (iLiSetTagListener != null) {
                            iLiSetTagListener.onSetTagFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public synchronized void saveRelationLabel(long userId, UsersRelationLabel usersRelationLabel) {
        saveRelationLabelToMem(userId, usersRelationLabel);
        saveRelationLabelToDB(usersRelationLabel);
    }

    public synchronized void saveRelationLabelToMem(long userId, UsersRelationLabel usersRelationLabel) {
        mLabelCacheMap.put(userId, usersRelationLabel);
    }

    /**
     * The database writes run later on ThreadExecutor.ASYNC, so the database can lag behind
     * memory; a null or empty list writes nothing.
     */
    public synchronized void saveRelationLabelToDB(List<UsersRelationLabel> list) {
        if (CollectionUtils.isNullOrEmpty(list)) {
            return;
        }
        ThreadExecutor.ASYNC.execute(() -> {
            for (UsersRelationLabel usersRelationLabel : list) {
                RelationLabelDao.getInstance().saveRelationLabel(usersRelationLabel);
            }
        });
    }

    /**
     * A null label is ignored and the write runs asynchronously.
     */
    public synchronized void saveRelationLabelToDB(UsersRelationLabel usersRelationLabel) {
        if (usersRelationLabel == null) {
            return;
        }
        ThreadExecutor.ASYNC.execute(() -> RelationLabelDao.getInstance().saveRelationLabel(usersRelationLabel));
    }

    public synchronized UsersRelationLabel getRelationByUid(long uid, long otherUid) {
        UsersRelationLabel usersRelationLabel = RelationLabelDao.getInstance().getRelationByUid(uid, otherUid);
        return usersRelationLabel;
    }

    /**
     * Clears only the memory cache, so the next lookup reloads from the database; the queue and
     * success maps are kept.
     */
    public synchronized void removeRelationLabel() {
        mLabelCacheMap.clear();
    }


    /**
     * Replaces the display name of labels with ids 0 to 4 with the tab_match string, editing the
     * cached object in place. For example, firstLabelId 3 shows the tab_match text, while 102
     * keeps its own name.
     */
    private synchronized UsersRelationLabel filterUsersRelationLabel(UsersRelationLabel label){
        if(label == null){
            return null;
        }
        if (label.firstLabelId == 0 || label.firstLabelId == 1 || label.firstLabelId == 2 || label.firstLabelId == 3 || label.firstLabelId == 4) {
            label.firstLabelName = ResUtil.getString(R.string.tab_match);
        }
        return label;
    }

    /**
     * Accepts only the search code and a non-zero userId. When the label is not yet cached, the
     * lookup may queue a fetch and return null, so the tag is sent anyway.
     */
    public synchronized void addSearchTag(long userId, int tag) {
        if (userId == 0) {
            // 闯入的异常id
            return;
        }
        if (tag != ADD_SEARCH_TAG) {
            return;
        }
        UsersRelationLabel info = FriendTagManager.getInstance().getTagInfoById(userId);
        if (info != null && info.firstLabelId == ADD_SEARCH_TAG) {
            // 已经是搜索标签了
            return;
        }
        FriendTagManager.getInstance().setTag(userId, ADD_SEARCH_TAG, ApplicationContext.getContext().getString(R.string.tag_search), new FriendTagManager.ISetTagListener() {
            @Override
            public void onSetTagSuccess() {
                Ln.d("加标签成功");
                // Forces a queued re-fetch after success, which re-sends the id to the server even
                // though it is in the success map.
                FriendTagManager.getInstance().getTagInfoById(userId, true);
            }

            @Override
            public void onSetTagFailed() {
                Ln.d("失败");
            }
        });
    }
}
