/*
 * Process-wide cache of User objects keyed by a Long, backed by one shared LruCache.
 */
package com.dorvinia.squeak.common.base.cache

import android.util.LruCache

import com.dorvinia.squeak.common.base.utils.database.db.User

object UserMemCache : MemCache<Long, User> {

    /**
     * LruCache's default sizeOf counts each entry as 1, so this holds up to 1000 users before
     * evicting the least recently used.
     */
    private const val MAX_SIZE = 1000

    private val userCache = LruCache<Long, User>(MAX_SIZE)

    override fun refresh(key: Long, value: User?) {
        userCache.put(key, value)
    }

    override fun get(key: Long): User? {
        return userCache.get(key)
    }

    override fun remove(key: Long) {
        userCache.remove(key)
    }
}
