/*
 * Collects WebView cache settings that are passed to WebViewCacheInterceptorImpl.init. Every
 * setter except setResourceInterceptor returns the builder for chaining, and the fields stay
 * public and mutable. Several setters ignore input they cannot use, such as negative timeouts,
 * null paths or configs, and sizes of 1024 bytes or less, and keep the default instead.
 */
package com.dorvinia.squeak.common.base.utils.webcache.interceptor

import android.content.Context
import com.dorvinia.squeak.common.base.utils.webcache.cachetype.CacheType
import com.dorvinia.squeak.common.base.utils.webcache.config.CacheExtensionConfig
import java.io.File

/**
 * WebView 缓存配置构建器
 */
class WebCacheBuilder(mContext: Context) {
    var mContext: Context = mContext
    var mCacheFile: File? = null
    /**
     * Default is 100 * 1024 * 1024 = 104857600 bytes.
     */
    var mCacheSize: Long = 100 * 1024 * 1024
    var mAssetsDir: String? = null
    var mDebug = true
    var mCacheType: CacheType = CacheType.FORCE
    var mCacheExtensionConfig: CacheExtensionConfig? = null
    /**
     * Timeouts are in seconds, as the setter names state; zero is accepted.
     */
    var mReadTimeout: Long = 20
    var mConnectTimeout: Long = 20
    var mTrustAllHostname = false
    var mIsSuffixMod = false
    var mDynamicCacheFile: File? = null
    var mResourceInterceptor: ResourceInterceptor? = null

    fun setResourceInterceptor(resourceInterceptor: ResourceInterceptor) {
        mResourceInterceptor = resourceInterceptor
    }

    fun setTrustAllHostname() = apply {
        mTrustAllHostname = true
    }

    fun setReadTimeoutSecond(time: Long) = apply {
        if (time >= 0) mReadTimeout = time
    }
    fun setConnectTimeoutSecond(time: Long) = apply {
        if (time >= 0) mConnectTimeout = time
    }

    fun setCacheExtensionConfig(config: CacheExtensionConfig?) = apply {
        if (config != null) mCacheExtensionConfig = config
    }
    fun isAssetsSuffixMod(suffixMod: Boolean) = apply {
        mIsSuffixMod = suffixMod
    }
    fun setAssetsDir(dir: String?) = apply {
        if (dir != null) mAssetsDir = dir
    }
    fun setDebug(debug: Boolean) = apply {
        mDebug = debug
    }
    fun setCacheType(cacheType: CacheType) = apply {
        this.mCacheType = cacheType
    }
    fun setCacheSize(cacheSize: Long) = apply {
        // The size must be greater than 1024: passing 1024 keeps the default, while 1025 replaces
        // it.
        if (cacheSize > 1024) mCacheSize = cacheSize
    }
    fun setCachePath(file: File) = apply {
        mCacheFile = file
    }
    fun setDynamicCachePath(file: File?) = apply {
        if (file != null) this.mDynamicCacheFile = file
    }

    init {
        // Runs after the property initializers above, so mCacheFile starts as
        // cacheDir/CacheViewCache rather than null until setCachePath replaces it.
        mCacheFile = File(this.mContext.cacheDir.toString(), "CacheViewCache")
    }
}
