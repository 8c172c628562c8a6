/*
 * Pairs a key with cache info, ordered by last access time.
 */
package com.dorvinia.cylavik.sdk.webview.cache.persistence.bean

class CacheDataKeyValue(
    val key: String,
    val value: CacheInfo?
) : Comparable<CacheDataKeyValue> {

    override fun compareTo(other: CacheDataKeyValue): Int {
        // A null own time compares as equal; the other side's null time counts as 0L.
        return value?.lastAccessTime?.let {
            val y = other.value?.lastAccessTime ?: 0L
            when {
                it < y -> -1
                it == y -> 0
                else -> 1
            }
        } ?: 0
    }
}
