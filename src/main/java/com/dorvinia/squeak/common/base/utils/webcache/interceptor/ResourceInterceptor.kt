/*
 * Per-URL yes/no hook that WebCacheBuilder keeps for the cache interceptor.
 */
package com.dorvinia.squeak.common.base.utils.webcache.interceptor

interface ResourceInterceptor {
    fun interceptor(url: String): Boolean
}
