/*
 * Implements CacheDataInfoService on MMKV. Each URL maps to a CacheInfo parcelable in the
 * dedicated lzRush_cache store, and the download set, delete set and last-modified value live in
 * MmkvSharedPreferences under the lzRush_ keys. Each set is stored as text: it is Java-serialized,
 * the bytes are read as ISO-8859-1, and the result is URL-encoded; reading reverses these steps.
 * Failures on either side are logged and become an empty string or null, which the getters turn
 * into empty sets.
 */
package com.dorvinia.cylavik.sdk.webview.cache.persistence

import android.content.Context
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.tencent.mmkv.MMKV
import com.dorvinia.cylavik.sdk.webview.cache.persistence.bean.CacheInfo
import com.dorvinia.cylavik.sdk.webview.cache.request.ResponseCacheInfoBean
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder

private const val KEY_DOWNLOAD_LIST = "lzRush_downloadList"
private const val KEY_DELETE_LIST = "lzRush_deleteList"
private const val KEY_LAST_MODIFIED = "lzRush_lastModified"

internal class CacheDataMmkvHelper(private val context: Context) : CacheDataInfoService {

    /**
     * Opened on first use, so MMKV must already be initialized by then.
     */
    private val mmkv: MMKV by lazy { MMKV.mmkvWithID("lzRush_cache") }

    override fun add(url: String?, localFilePath: String?, priority: Int): Boolean {
        val cacheInfo = CacheInfo()
        cacheInfo.localFilePath = localFilePath
        cacheInfo.priority = priority
        // New records start with the current wall-clock time as their last access.
        cacheInfo.lastAccessTime = System.currentTimeMillis()
        return mmkv.encode(url, cacheInfo)
    }

    /**
     * Every read is also a write: a found record gets accessCount incremented and lastAccessTime
     * set to now, then is re-encoded, so any lookup counts as an access.
     */
    override fun get(url: String?): CacheInfo? {
        val cacheInfo = mmkv.decodeParcelable(url, CacheInfo::class.java)
        cacheInfo?.let {
            it.accessCount++
            it.lastAccessTime = System.currentTimeMillis()
            mmkv.encode(url, it)
        }
        return cacheInfo
    }

    override fun clear() {
        // Removes every URL record in this store, along with the last-modified and download-list
        // keys in the shared preferences.
        mmkv.clear()
        MmkvSharedPreferences.getSharedPreferences(context).removeValueForKey(KEY_LAST_MODIFIED)
        MmkvSharedPreferences.getSharedPreferences(context).removeValueForKey(KEY_DOWNLOAD_LIST)
    }

    override fun delete(url: String?) {
        mmkv.remove(url)
    }

    override fun isExist(url: String?): Boolean {
        return mmkv.contains(url)
    }

    override fun setDeleteSet(value: Set<ResponseCacheInfoBean.CacheResource>) {
        MmkvSharedPreferences.getSharedPreferences(context).edit()
            .putString(KEY_DELETE_LIST, serialize(value)).apply()
    }

    override fun getDeleteSet(): Set<ResponseCacheInfoBean.CacheResource> {
        return deSerialization(
            MmkvSharedPreferences.getSharedPreferences(context).getString(KEY_DELETE_LIST, "")
        ) ?: emptySet()
    }

    override fun setDownloadSet(value: Set<ResponseCacheInfoBean.CacheResource>) {
        MmkvSharedPreferences.getSharedPreferences(context).edit()
            .putString(KEY_DOWNLOAD_LIST, serialize(value)).apply()
    }

    override fun getDownloadSet(): Set<ResponseCacheInfoBean.CacheResource> {
        return deSerialization(
            MmkvSharedPreferences.getSharedPreferences(context).getString(KEY_DOWNLOAD_LIST, "")
        ) ?: emptySet()
    }

    override fun setLastModified(value: String) {
        MmkvSharedPreferences.getSharedPreferences(context).edit()
            .putString(KEY_LAST_MODIFIED, value).apply()
    }

    override fun getLastModified(): String {
        return MmkvSharedPreferences.getSharedPreferences(context)
                .getString(KEY_LAST_MODIFIED, "") ?: ""
    }

    override fun getAllKeys(): Array<String>? {
       return mmkv.allKeys()
    }

    private fun <T> serialize(value: T): String {
        return try {
            val bo = ByteArrayOutputStream()
            val oo = ObjectOutputStream(bo)
            oo.writeObject(value)
            // ISO-8859-1 maps each byte to one character and back, so the bytes survive the round
            // trip, and URL-encoding makes the text safe to store as a string. Any exception, such
            // as a non-Serializable element, yields an empty string.
            val encode = URLEncoder.encode(bo.toString("ISO-8859-1"), "UTF-8")
            oo.close()
            bo.close()
            encode
        } catch (e: Exception) {
            LogUtils.logE("LZRushWeb", e)
            ""
        }
    }

    private fun <T> deSerialization(value: String?): T? {
        // The empty string written when serialization fails ends up here and reads as no value.
        if (value.isNullOrEmpty()) {
            return null
        }

        val decode = URLDecoder.decode(value, "UTF-8")

        val bi = try {
             ByteArrayInputStream(decode.toByteArray(charset("ISO-8859-1")))
        } catch (e: Exception) {
            LogUtils.logE("LZRushWeb", e)
            return null
        }

        val oi = try {
            ObjectInputStream(bi)
        } catch (e: Exception) {
            LogUtils.logE("LZRushWeb", e)
            return null
        }

        // The cast to T is unchecked, so a stored object of another type fails only where the
        // caller uses it.
        return try {
            val result = oi.readObject()
            result
        } catch (e: Exception) {
            LogUtils.logE("LZRushWeb", e)
            null
        } finally {
            // Close errors are ignored so they cannot replace the result.
            try {
                oi.close()
            } catch (ignore: Exception) {
            }
            try {
                bi.close()
            } catch (ignore: Exception) {
            }
        } as T?
    }

}
