/*
 * Selects the caching mode a WebCacheBuilder holds; FORCE is the default.
 */
package com.dorvinia.squeak.common.base.utils.webcache.cachetype

/**
 * 缓存模式：默认，强制
 */
enum class CacheType {
    NORMAL, FORCE
}
