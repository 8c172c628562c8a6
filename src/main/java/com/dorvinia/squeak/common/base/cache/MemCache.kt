/*
 * Key-value contract for in-memory caches: refresh stores a nullable value, get reads it, remove
 * drops one key.
 */
package com.dorvinia.squeak.common.base.cache

interface MemCache<K, V> : Cache {

    /**
     * 设置数据
     */
    fun refresh(key: K, value: V?)

    /**
     * 获取数据
     */
    fun get(key: K): V?

    /**
     * 删除单条数据
     */
    fun remove(key: K)
}
