/*
 * Adds a persistent response cache to a protobuf Rx task, so a subscriber can get a stored reply
 * before the network one. The cache key is computed once in onPostEncode, either on subscription
 * from the values given to setCacheKey or from the encoded request. A cache hit is decoded and
 * emitted at once, and a successful network decode saves the raw bytes under the key when one
 * exists. mIsCache records whether each emitted response came from cache, and observeCache zips
 * those flags with the responses. init must run before any lookup, because the store is lateinit.
 */
package com.dorvinia.cylavik.quasafen.remote

import android.content.Context
import android.util.Pair
import androidx.annotation.Keep
import com.google.protobuf.CodedInputStream
import com.google.protobuf.MessageLite
import com.zentezo.component.basetool.algorithm.Md5Util
import com.dorvinia.socket.network.util.NetUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.ReplaySubject
import java.security.MessageDigest
import kotlin.text.Charsets
import unnamed.CacheMmkvMgr
import unnamed.CacheStore

@Keep
class PBCacheRxTask<T : MessageLite.Builder, R : MessageLite.Builder>(request: T, resp: R) : PBRxTask<T, R>(request, resp) {

    protected var mCacheKey: String? = null

    /**
     * Holds up to the three most recent cache flags, which are replayed to a late subscriber.
     */
    protected var mIsCache = ReplaySubject.createWithSize<Boolean>(3)

    /**
     * With params (a, b), it hashes "k&a&b". Otherwise it hashes data after its first protobuf
     * field, so that field does not affect the key. One of params or data must be non-null.
     */
    private fun genKey(cmdId: Int, params: Array<out Any>?, data: ByteArray?): String {

        var index = 0
        var bytes = data

        if (params != null) {
            val sb = StringBuffer("k")
            params.forEach {
                sb.append('&').append(it.toString())
            }
            bytes = sb.toString().toByteArray(Charsets.UTF_8)
        } else if (data != null) {
            // 跳过第一个字段，只对其后的数据计算摘要
            val cis = CodedInputStream.newInstance(data)
            cis.skipField(cis.readTag())
            index = cis.totalBytesRead
        }
        return getBytesMD5String(cmdId, bytes!!, index)
    }

    /**
     * Calls the parent decode directly and bypasses this class's override, so a cache hit neither
     * emits a false flag nor rewrites the cache.
     */
    internal fun emitCache(cmdId: Int, data: ByteArray, offset: Int, length: Int) {
        val taskId = properties.getInt("taskId")
        val result = super.buf2Resp(taskId, data, offset, length)
        if (result < 0) {
            return
        }
        NetUtil.debug(NetUtil.logger, "taskId=$taskId;cmdId=$cmdId, params=$mParams, use data from cache!")

        mIsCache.onNext(true)
        mEmitter.onNext(mResponse.clone() as R)
        mResponse.clear()
    }

    override fun buf2Resp(taskId: Int, buf: ByteArray, offset: Int, length: Int): Int {
        // The false flag is emitted before decoding so that it pairs with the network response in
        // observeCache.
        mIsCache.onNext(false)
        val result = super.buf2Resp(taskId, buf, offset, length)
        if (result == 0) {
            mCacheKey?.let(fun(it: String) {
                sCacheMgr.put(it, buf)
                NetUtil.info(NetUtil.logger, "EVENT_NET  save cache success")
                NetUtil.debug(NetUtil.logger, "taskId=$taskId;cmdId=$op, params=$mParams, save data to cache!")
            }) ?: run {
                NetUtil.info(NetUtil.logger, "EVENT_NET  mCacheKey==null")
            }

        } else {
            NetUtil.info(NetUtil.logger, "EVENT_NET  result!=0")
        }
        return result
    }

    fun observeCache(): Observable<Pair<Boolean, R>> {

        // zip pairs flags and responses in order, so a cached reply arrives as (true, resp) and
        // the network reply as (false, resp).
        return Observable.zip(mIsCache.doOnSubscribe(::onSubScribe), observe0(),
                BiFunction<Boolean, R, Pair<Boolean, R>> { isCache, resp -> Pair.create(isCache, resp) })
                .subscribeOn(NetUtil.IO)
    }

    private fun onSubScribe(ds: Disposable) {
        if (mParams != null) {
            onPostEncode(null)
        }
    }

    fun setCacheKey(vararg params: Any): PBCacheRxTask<T, R> {
        mParams = params
        return this
    }


    override fun onPostEncode(data: ByteArray?) {
        // Only the first call computes the key, whether that call comes from subscription or from
        // encoding.
        if (mCacheKey != null) {
            return
        }
        try {
            val op: Int = properties.getInt("op")
            mCacheKey = genKey(op, mParams, data)

            mCacheKey?.let {
                val cacheData = sCacheMgr.get(it)
                if (cacheData == null) {
                    NetUtil.info(NetUtil.logger, "EVENT_NET  no cache")
                } else {
                    NetUtil.info(NetUtil.logger, "EVENT_NET  has cache")
                    emitCache(op, cacheData.array(), cacheData.position(), cacheData.remaining())
                }
            }
        } catch (e: Exception) {
            NetUtil.info(NetUtil.logger, "EVENT_NET  exception")
        }
    }

    companion object {

        protected lateinit var sCacheMgr: CacheStore

        internal fun getBytesMD5String(cmdId: Int, bytes: ByteArray, offset: Int): String {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(Integer.toHexString(cmdId).toByteArray(Charsets.UTF_8))
            digest.update(bytes, offset, bytes.size - offset)
            return Md5Util.bufferToHex(digest.digest())
        }

        @JvmStatic
        fun init(context: Context): Boolean {

            sCacheMgr = CacheMmkvMgr()
            return sCacheMgr.initialize(context, 7L)
        }
    }
}
