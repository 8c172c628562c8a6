/*
 * Holds a singleton with a two-entry least-recently-used cache that maps a long id to a nested
 * cache of long keys to integer values.
 */
package com.dorvinia.squeak.live.common.manager;

import androidx.collection.LruCache;

public class PartyUserRelationshipManager {

    private final int MAX_CACHE_NUM = 2;
    private static PartyUserRelationshipManager INSTANCE = new PartyUserRelationshipManager();

    public PartyUserRelationshipManager() {
    }

    public static PartyUserRelationshipManager getInstance() {
        return INSTANCE;
    }

    private LruCache<Long, LruCache<Long, Integer>> liveUsers = new LruCache<>(MAX_CACHE_NUM);


}
