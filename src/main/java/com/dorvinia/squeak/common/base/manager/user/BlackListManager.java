/*
 * Caches which users are blacklisted as a LongSparseArray keyed by user id, with add, remove,
 * clear and lookup helpers. requestBlackRelations asks the server for the relation with one user.
 * When both the relation flag and the check flag of the first returned relation equal the
 * blacklist flag, it records that user in the cache and posts a RefreshBlackRelationEvent on the
 * EventBus. Callbacks are observed on the main thread, so cache updates from the request happen
 * there.
 */
package com.dorvinia.squeak.common.base.manager.user;

import androidx.collection.LongSparseArray;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.event.RefreshBlackRelationEvent;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 黑名单管理类
 */
public class BlackListManager {

    /**
     * The value that both relationFlag and checkFlag must equal for a user to count as
     * blacklisted.
     */
    private static final int BLACK_FLAG = 4; //黑名单标部位

    /**
     * Presence with value true marks a user id as blacklisted; absent ids read as false.
     */
    public LongSparseArray<Boolean> blackList = new LongSparseArray<>();   //黑名单用户

    private BlackListManager() {
    }

    public static BlackListManager getInstance() {
        return BlackListManagerInstance.INSTANCE;
    }

    private SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseBlacklistUsersRelations>> mBlackRelationsObserver;

    private static class BlackListManagerInstance {
        private static final BlackListManager INSTANCE = new BlackListManager();
    }

    /**
     * 添加黑名单用户
     *
     * @param uid
     */
    public void addBlackListUser(long uid) {
        blackList.put(uid, true);
    }

    /**
     * 清空黑名单用户
     */
    public void clearBlackListUser() {
        blackList.clear();
    }

    /**
     * 是否是黑名单用户
     *
     * @param uid
     */
    public boolean isBlackListUser(long uid) {
        // Ids never added, or removed, return the default false.
        return blackList.get(uid, false);
    }

    /**
     * 移除黑名单用户
     *
     * @param uid
     */
    public void removeBlackListUser(long uid) {
        blackList.remove(uid);
    }

    /**
     * 请求与toUserId用户黑名单关系，是否是黑名单
     */
    public void requestBlackRelations(final long toUserId) {
        // The request times out after 60 seconds and is then reported through onFailed. Results
        // are delivered on the main thread, so the cache write and the event post below run there.
        CommonSceneWrapper.getInstance().sendITRequestBlacklistUsersRelations(toUserId)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (null != mBlackRelationsObserver) {
                            mBlackRelationsObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mBlackRelationsObserver = new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseBlacklistUsersRelations>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException err) {
                        super.onFailed(err);
                        // The log tag is set before each log call and names the anonymous observer
                        // class.
                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/BlackListManager$1");
                        LogzTagUtils.d("BlackListManager requestBlackRelations onFailed e = %s", err.errMsg);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseBlacklistUsersRelations> result) {
                        if (null == result) {
                            return;
                        }
                        ZYIMBusinessPtlbuf.ResponseBlacklistUsersRelations response = result.getResp();
                        if(response == null){
                            return;
                        }
                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/BlackListManager$1");
                        LogzTagUtils.d("BlackListManager requestBlackRelations onSucceed reCode = %s ", response.getRcode());
                        // A non-zero rcode or an empty relation list leaves the cache unchanged.
                        // Only the first relation in the response is read.
                        if (response.getRcode() == 0 && response.getUsersRelationsCount() > 0) {
                            long relationFlag = response.getUsersRelations(0).getRelationFlag();
                            int checkFlag = response.getUsersRelations(0).getCheckFlag();
                            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/BlackListManager$1");
                            LogzTagUtils.d("BlackListManager requestBlackRelations onSucceed relationFlag = %s , checkFlag = %s ", relationFlag, checkFlag);
                            //还是黑名单用户
                            if (relationFlag == BLACK_FLAG && checkFlag == BLACK_FLAG) {
                                // Only adds: this path never removes an id from the cache. The
                                // event carries the id so listeners can refresh that user's state.
                                // For example, relationFlag 4 with checkFlag 4 adds the user,
                                // while 4 with 0 does nothing.
                                addBlackListUser(toUserId);
                                EventBus.getDefault().post(new RefreshBlackRelationEvent(toUserId));
                            }
                        }
                    }
                });

    }
}
