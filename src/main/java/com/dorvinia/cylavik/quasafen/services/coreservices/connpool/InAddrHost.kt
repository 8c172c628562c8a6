/*
 * Keeps the proxy addresses for a host in three lists: mHcAddress for addresses still to try,
 * mDiskAddress for the list persisted under "cache_key", and mIndexAddress for original positions.
 * saveDiskProxyList fills them, and removeCurAddr and removeToLast drop or rotate failing entries.
 * Once retryCount reaches the disk list size, all caches are wiped and a reset is requested. The
 * disk list is loaded asynchronously at construction and written back by saveProxyAddress.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import com.dorvinia.cylavik.quasafen.services.stn.NetSource
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils
import com.dorvinia.cylavik.quasafen.util.NetContext
import com.dorvinia.cylavik.quasafen.util.SerializeUtil
import com.dorvinia.socket.network.util.NetUtil

import kotlinx.coroutines.launch

/**
 * host 相关的数据，得同host保存在一起
 */
class InAddrHost(val host: Array<String>, val port: IntArray, private val mExtraAddr: ExtraInAddress) {
    /**
     * 超时时间
     */
    var timeout = 0

        set(time) {

            //禁止服务器下发超时时间过低，保护客户端
            if (time < 2500) {
                // Values under 2500 are ignored and the field keeps its old value, so a
                // NetSource.tcpTimeout below 2500 at construction leaves it at 0.
                NetUtil.info(NetUtil.logger, "ignore dangerous timeout from server")
            } else {
                field = time
            }
        }

    var mHcAddress = mutableListOf<InAddress>()
    var mDiskAddress = mutableListOf<InAddress>()
    var mIndexAddress = mutableListOf<InAddress>()
    var curAddr: InAddress? = null
    private var mResolvTime: Long = 0

    init {
        timeout = NetSource.tcpTimeout
        mResolvTime = NetUtil.now()
        mDiskAddress.clear()

        // This runs on NetContext after the constructor returns; when it finishes, it replaces
        // mDiskAddress with the deserialized list, outside the instance lock.
        NetContext.launch {
            SerializeUtil.readProxyObject("cache_key")?.let {
                val hcArray = SerializeUtil.unserialize(it as ByteArray) as MutableList<InAddress>
                mDiskAddress = hcArray
                NetUtil.info(NetUtil.logger, "EVENT_NET  hcArray is $hcArray,the disk cache size is ${hcArray.size}")

            } ?: let {
                NetUtil.info(NetUtil.logger, "EVENT_NET  proxyObject is null")
            }
        }

    }

    private fun saveProxyList(){

        // Serialization happens when the coroutine runs, not at the call, and an empty byte result
        // is not written.
        NetContext.launch {
            SerializeUtil.serialize(mDiskAddress)?.let {
                if(it.isNotEmpty()){
                    SerializeUtil.saveProxyObject("cache_key", it)
                }
            }

        }
    }

    @Synchronized
    fun clear() {
        mHcAddress.clear()
        mDiskAddress.clear()
    }

    /**
     * 判断是否已经过期了，需要重新请求
     */
    @Synchronized
    fun expired() {
        // 24*3600*1000 is 86,400,000, which is one day if NetUtil.now() counts milliseconds; only
        // the memory list is emptied, while the disk and index lists are kept.
        if (NetUtil.now() - mResolvTime > 24 * 3600 * 1000) {
            mResolvTime = NetUtil.now()
            mHcAddress.clear()
        }
    }

    /**
     * 获取网络扩展IP
     */
    @Synchronized
    fun extraTcpRouter(): Array<InAddress> {
        return mExtraAddr.extraTcpRouter()
    }

    /**
     * 获取inaddress在list中的位置
     */
    @Synchronized
    fun getInAddrInPos(inAddress: InAddress):Int {
        // Searches mIndexAddress, which removals and reordering leave untouched, so the result is
        // the position from the last saveDiskProxyList call, or -1.
        return mIndexAddress.indexOf(inAddress)
    }

    /**
     * 删除当前的地址
     *
     * @return 如果ip地址已经空了就返回true
     */
    @Synchronized
    fun removeCurAddr(): Boolean {
        (mHcAddress as MutableCollection<InAddress?>).remove(curAddr)
        // After saveDiskProxyList the memory and disk fields share one list, so this also removes
        // curAddr from the disk list.
        return mHcAddress.isEmpty()
    }

    @Synchronized
    fun removeToLast(address: InAddress) {

        // Moves the address to the end, so [A, B, C] with A becomes [B, C, A]; when the two fields
        // share one list, the second block repeats the move with the same result.
        if(mHcAddress.contains(address)){
            mHcAddress.remove(address)
            mHcAddress.add(address)

        }
        if(mDiskAddress.contains(address)){
            mDiskAddress.remove(address)
            mDiskAddress.add(address)
        }

        NetUtil.info( NetUtil.logger,
            "EVENT_NET  remove address,memory cache is ${mHcAddress.size},disk cache size is ${mDiskAddress.size}" +
                ",retryCount is ${ITHttpUtils.retryCount}")
        NetUtil.info( NetUtil.logger,"EVENT_NET  th remove address is $address")
        NetUtil.info( NetUtil.logger,"EVENT_NET  the  proxy list sequence:")

        mDiskAddress.forEach {
            NetUtil.info(NetUtil.logger, "EVENT_NET  $it \n")
        }

        // For example, retryCount 3 with three disk entries wipes both lists and the stored
        // object, restarts the counter at 0 and asks the core callback to reset.
        if(ITHttpUtils.retryCount == mDiskAddress.size){
            clear()
            NetUtil.info( NetUtil.logger,"EVENT_NET  remove all cache:start mutual new connect")
            SerializeUtil.clear()
            ITHttpUtils.retryCount = 0

            NetSource.netCoreCallback?.startReset()
        }

    }

    /*
     * 保存一维地址列表，内存缓存与磁盘缓存共用同一个列表，索引列表另存一份*/
    @Synchronized
    fun saveDiskProxyList(array: Array<InAddress>) {
        if (array.isEmpty()) return
        NetUtil.info( NetUtil.logger,"EVENT_NET  src proxy list is:\n").also {
            array.forEach {
                NetUtil.info( NetUtil.logger,"EVENT_NET  $it \n")
            }
        }
        mDiskAddress.clear()
        mHcAddress.clear()
        mIndexAddress.clear()
        val tempArray = mutableListOf<InAddress>()
        tempArray.addAll(array.asList())
        mHcAddress.addAll(tempArray)
        // From here both fields name the same list, so later removals and moves affect both, while
        // mIndexAddress keeps a separate copy.
        mDiskAddress = mHcAddress
        val intdxDiskArray = mutableListOf<InAddress>()
        intdxDiskArray.addAll(tempArray)
        mIndexAddress.addAll(intdxDiskArray)
        NetUtil.info( NetUtil.logger,"EVENT_NET  saveDiskProxyList ,the size is ${array.size},mHcAddress address size" +
            "is ${mHcAddress.size},mDiskAddress is ${mDiskAddress.size},mIndexAddress size is ${mIndexAddress.size}")

    }

    @Synchronized
    fun getDiskAddrArray(): Array<InAddress> {
        return mDiskAddress.toTypedArray()
    }

    @Synchronized
    fun getAddrsArray(): Array<InAddress> {
        return mHcAddress.toTypedArray()
    }

    fun getAddrIndex(address: InAddress): Int {
        return mIndexAddress.indexOf(address)
    }
    /**
     * 判断是否还有地址没有使用
     */
    @Synchronized
    fun hasAddr(): Boolean {
        return mHcAddress.isNotEmpty()
    }

    @Synchronized
    fun saveProxyAddress() {

        NetUtil.info( NetUtil.logger,"EVENT_NET  the  proxy list sequence:")
        mDiskAddress.forEach {
            NetUtil.info( NetUtil.logger,"EVENT_NET  $it \n")
        }
       saveProxyList()
    }

}
