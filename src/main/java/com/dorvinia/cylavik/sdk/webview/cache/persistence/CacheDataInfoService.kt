package com.dorvinia.cylavik.sdk.webview.cache.persistence

import com.dorvinia.cylavik.sdk.webview.cache.persistence.bean.CacheInfo
import com.dorvinia.cylavik.sdk.webview.cache.request.ResponseCacheInfoBean

/**
 * Storage of the H5 cache: a CacheInfo record per url, the pending download and delete sets and the
 * server's lastModified mark.
 */
internal interface CacheDataInfoService {
    fun add(url: String?, localFilePath: String?, priority: Int): Boolean

    fun get(url: String?): CacheInfo?

    fun clear()

    fun delete(url: String?)

    fun isExist(url: String?): Boolean

    fun setDeleteSet(value: Set<ResponseCacheInfoBean.CacheResource>)

    fun getDeleteSet(): Set<ResponseCacheInfoBean.CacheResource>

    fun setDownloadSet(value: Set<ResponseCacheInfoBean.CacheResource>)

    fun getDownloadSet(): Set<ResponseCacheInfoBean.CacheResource>

    fun setLastModified(value: String)

    fun getLastModified(): String

    fun getAllKeys(): Array<String>?
}
