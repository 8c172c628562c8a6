/*
 * Adds a persistent response cache to a protobuf request task. onPostEncode builds the cache key
 * once, loads any stored bytes and, if they decode, emits a cloned response tagged true on
 * mIsCache. buf2Resp tags each network reply false and stores its raw buffer when decoding returns
 * 0. observeCache zips the tag stream with the response stream, so subscribers get (fromCache,
 * response) pairs in arrival order. sCacheMgr is shared by every instance and is set only by init.
 */
package com.dorvinia.cylavik.quasafen

import android.content.Context
import android.util.Pair
import com.google.protobuf.CodedInputStream
import com.google.protobuf.MessageLite
import com.dorvinia.cylavik.quasafen.cache.CacheMmkvMgr
import com.dorvinia.cylavik.quasafen.cache.ICacheMgr
import com.dorvinia.cylavik.quasafen2.remote.PBRxTask
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import com.dorvinia.cylavik.sdk.platformtools.Md5Util
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.ReplaySubject
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class PBCacheRxTask<T : MessageLite.Builder, R : MessageLite.Builder>(request: T, resp: R) :
    PBRxTask<T, R>(request, resp) {

    protected var mCacheKey: String? = null
    /**
     * Keeps the last three tags for late subscribers; zip pairs the n-th tag with the n-th
     * response, so one tag goes out per emitted response.
     */
    protected var mIsCache: ReplaySubject<Boolean> = ReplaySubject.createWithSize<Boolean>(3)
    protected var mParams: Array<out Any>? = null

    // The key is built from the explicit params if set, otherwise from the encoded
    // request with its first field skipped.
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    private fun buildCacheKey(cmdId: Int, params: Array<out Any>?, data: ByteArray?): String {
        var binary = data
        var offset = 0

        if (params != null) {
            // With params (5, "abc") the hashed text is "k&5&abc".
            val stringBuffer = StringBuffer("k")
            for (item in params) {
                stringBuffer.append('&').append(item.toString())
            }
            binary = stringBuffer.toString().toByteArray()
        } else if (data != null) {
            // Without params, the encoded request is hashed from just after its first field, so
            // that field's value does not change the key.
            val input = CodedInputStream.newInstance(data)
            val tag = input.readTag()
            input.skipField(tag)
            offset = input.totalBytesRead
        }
        // If params and data are both null, binary!! throws, and onPostEncode catches and logs it.
        return getBytesMD5String(cmdId, binary!!, offset)
    }

    private fun send(disposable: Disposable) {
        // Runs on subscription, so a params-based key can look up the cache before any request is
        // encoded.
        if (mParams != null) {
            onPostEncode(null)
        }
    }

    override fun buf2Resp(taskId: Int, buf: ByteArray, offset: Int, length: Int): Int {
        mIsCache.onNext(false)
        val ret = super.buf2Resp(taskId, buf, offset, length)
        val currentCacheKey = mCacheKey
        if (ret == 0 && currentCacheKey != null) {
            sCacheMgr.save(currentCacheKey, buf)
            NetUtil.logger.debug("taskId={};cmdId={}, params={}, save data to cache!", taskId, cmdId, mParams)
        }
        return ret
    }

    internal fun emitCache(cmdId: Int, buf: ByteArray, offset: Int, length: Int) {
        val taskId = properties.getInt("taskId")
        // Decodes the cached bytes into mResponse; a negative result drops the cache hit without
        // emitting anything.
        val ret = super.buf2Resp(taskId, buf, offset, length)
        if (ret < 0) {
            return
        }
        NetUtil.logger.debug("taskId={};cmdId={}, params={}, use data from cache!", taskId, cmdId, mParams)
        mIsCache.onNext(true)
        val emitter = mEmitter
        // The clone is emitted and mResponse cleared, so the later network reply decodes into an
        // empty builder.
        val resp = mResponse.clone() as R
        emitter.onNext(resp)
        mResponse.clear()
    }

    fun observeCache(): Observable<Pair<Boolean, R>> {
        val cacheOb = mIsCache.doOnSubscribe(this::send)
        return Observable.zip(cacheOb, observe0(), BiFunction<Boolean, R, Pair<Boolean, R>> { isCache, resp ->
            Pair.create<Boolean, R>(isCache, resp)
        }).subscribeOn(NetUtil.IO)
    }

    override fun onPostEncode(reqBuf: ByteArray?) {
        // The key is built once per task; both the params path in send and a later encode reach
        // this check.
        if (mCacheKey != null) {
            return
        }

        try {

            val cmdId = properties.getInt("cmdId")
            mCacheKey = buildCacheKey(cmdId, mParams, reqBuf)
            val cacheBuf = sCacheMgr.load(mCacheKey!!)
            if (null != cacheBuf) {
                emitCache(cmdId, cacheBuf.array(), cacheBuf.position(), cacheBuf.remaining())
            }
        } catch (e: Exception) {
            NetUtil.logger.error("Error!", e)
        }

    }

    fun setCacheKey(vararg keys: Any): PBCacheRxTask<T, R> {
        mParams = keys
        return this
    }

    companion object {
        protected lateinit var sCacheMgr: ICacheMgr

        @JvmStatic
        fun init(context: Context): Boolean {
            sCacheMgr = CacheMmkvMgr()
            // Cached entries live seven days.
            return sCacheMgr.init(context, 7)
        }

        @Throws(NoSuchAlgorithmException::class)
        internal fun getBytesMD5String(cmdId: Int, bytes: ByteArray, offset: Int): String {
            val md5 = MessageDigest.getInstance("MD5")
            // The command id is hashed as lowercase hex text, e.g. 255 becomes "ff", followed by
            // the payload from offset on.
            md5.update(cmdId.toString(16).toByteArray())
            md5.update(bytes, offset, bytes.size - offset)

            val hash = md5.digest()
            return Md5Util.bufferToHex(hash)
        }
    }

}
