/*
 * A process-wide singleton that keeps comment users in an LRU cache keyed by user id. It holds at
 * most 100 entries and drops the least recently used entry when full. Users are added one at a
 * time or from a list, looked up by id, and cleared together.
 */
package com.dorvinia.squeak.live.party.models.cache;

import androidx.collection.LruCache;

import com.dorvinia.squeak.live.party.models.bean.partyComments.CommentUser;

import java.util.List;

public class PartyUserCache {

    private final int MAX_CACHE_NUM = 100;

    /**
     * LruCache's default sizeOf counts each entry as 1, so the limit is 100 users, not 100 units
     * of memory.
     */
    private LruCache<Long, CommentUser> commentUsers = new LruCache<>(MAX_CACHE_NUM);

    private static PartyUserCache INSTANCE = new PartyUserCache();


    public static PartyUserCache getInstance() {
        return INSTANCE;
    }

    /**
     * 更新或添加对象
     *
     * @param commentUser 外部用户
     */
    public void addOrUpdateLiveUser(CommentUser commentUser) {
        if (commentUser != null) {
            // Putting an existing id replaces the older object and marks it as most recently used.
            commentUsers.put(commentUser.id, commentUser);
        }
    }

    /**
     * 更新或添加对象
     *
     * @param users liveuser list
     */
    public void addOrUpdateLiveUsers(List<CommentUser> users) {
        // Null elements are skipped by addOrUpdateLiveUser; a null list does nothing.
        if (users != null) {
            for (CommentUser liveUser : users) {
                addOrUpdateLiveUser(liveUser);
            }
        }
    }

    public void cleanAllCache() {
        commentUsers.evictAll();
    }

    /**
     * Ids of zero or below return null without touching the cache. A hit also marks that user as
     * most recently used.
     */
    public CommentUser getCommentUser(long userId) {
        if (userId > 0L) {
            CommentUser commentUser = commentUsers.get(userId);
            if (commentUser != null) {
                return commentUser;
            }
        }
        return null;
    }
}
