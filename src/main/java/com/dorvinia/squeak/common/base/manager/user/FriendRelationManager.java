/*
 * Caches followed user ids in a LongSparseArray with true as the value, with add, remove, clear
 * and lookup helpers on a lazily created singleton.
 */
package com.dorvinia.squeak.common.base.manager.user;

import androidx.collection.LongSparseArray;

/**
 * 关注关系
 */
@Deprecated
public class FriendRelationManager {
    /**
     * An id that is present means followed; a missing id reads as false.
     */
    public LongSparseArray<Boolean> friendList = new LongSparseArray<>();   //关注用户

    private FriendRelationManager() {
    }

    public static FriendRelationManager getInstance() {
        return FriendRelationManagerInstance.INSTANCE;
    }

    private static class FriendRelationManagerInstance {
        private static final FriendRelationManager INSTANCE = new FriendRelationManager();
    }

    /**
     * 添加关注用户
     *
     * @param uId
     */
    public void addFriendListUser(long uId) {
        // Adding an id that is already present changes nothing.
        if (!isFriendListUser(uId)) {
            friendList.put(uId, true);
        }
    }

    /**
     * 清空关注用户
     */
    public void clearFriendListUser() {
        friendList.clear();
    }

    /**
     * 是否是关注用户
     *
     * @param uid
     */
    public boolean isFriendListUser(long uid) {
        // Unknown ids return the default false rather than null.
        return friendList.get(uid, false);
    }

    /**
     * 移除关注用户
     *
     * @param uid
     */
    public void removeFriendListUser(long uid) {
        if (isFriendListUser(uid)) {
            friendList.remove(uid);
        }
    }

}
