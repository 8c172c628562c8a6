/*
 * Keeps one current network state, filters requested changes through fireState's transition rules,
 * and broadcasts the state to every registered IOnNetworkChange callback after a delay through a
 * Trigger. getState reports EVENT_WAITING instead while a restore time parsed from an out-of-band
 * string lies in the future. Callbacks live in a RemoteCallbackList managed by registInterface,
 * unregistInterface and kill.
 */
package com.dorvinia.cylavik.quasafen.network

import android.os.RemoteCallbackList
import com.dorvinia.cylavik.base.services.coreservices.INetworkEvent
import com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange
import com.dorvinia.cylavik.sdk.platformtools.Trigger
import com.dorvinia.cylavik.sdk.platformtools.TriggerExecutor
import com.dorvinia.socket.network.util.NetUtil

class NetworkEvent : INetworkEvent.Stub() {

    companion object {
        /**
         * 网络断开
         */
        const val EVENT_NETWORK_LOST = 0

        /**
         * 网络连接
         */
        const val EVENT_NETWORK_CONNECTED = 1

        /**
         * 网络状态未知
         */
        const val EVENT_NETWORK_UNKNOWN = 2

        /**
         * 网络重试次数耗尽
         */
        const val EVENT_NETWORK_RETRY_OUT = 3

        /**
         * 网络状态已恢复，可用
         */
        const val EVENT_NETWORK_ACTIVE = 4

        /**
         * 网络状态已验证，包括可用，连接已建立
         */
        const val EVENT_NETWORK_VALIDATE = 5

        const val EVENT_WAITING = 6
    }

    private val mPool = RemoteCallbackList<IOnNetworkChange>()
    private var mRetry: Int = 0
    /**
     * Walks the broadcast list from the last index down, asking getState at each call; a listener
     * that throws is logged and skipped so the rest still get the state.
     */
    private val mTrigger = Trigger(object : TriggerExecutor {

        override fun execute(): Boolean {
            var n = mPool.beginBroadcast()
            while (n > 0) {
                --n
                try {
                    val listener: IOnNetworkChange = mPool.getBroadcastItem(n) as IOnNetworkChange
                    listener.fireState(getState())
                } catch (e: Exception) {
                    NetUtil.info(NetUtil.logger," the message is ${e.message}")
                }
            }
            mPool.finishBroadcast()
            return false
        }

    }, false)

    //服务恢复时间
    private var mRestoreTime = 0L

    /**
     * Starts at VALIDATE, so an early fireState(VALIDATE) is a repeat and sends nothing.
     */
    private var mCurState = EVENT_NETWORK_VALIDATE

    /**
     * Reads comma-separated text: a first field of 1 sets the restore time, in epoch seconds, from
     * the second field (0 if absent); any other number clears it; unparsable input is logged and
     * leaves the old value.
     */
    fun parseOutOfBand(oob: String) {

        NetUtil.info(NetUtil.logger,"service out of band:$oob")

        try {
            val ds = oob.split(",").toTypedArray()
            val state = ds[0].toInt()
            when (state) {
                1 -> mRestoreTime = if (ds.size > 1) ds[1].toInt().toLong() else 0
                else -> mRestoreTime = 0
            }
        } catch (e: Exception) {
            NetUtil.info(NetUtil.logger," the message is ${e.message}")
        }
    }

    /**
     * 状态转换逻辑
     * @param state
     */
    fun fireState(state: Int) {

        var needNotify = false

        // A repeated state is dropped. ACTIVE is taken only right after RETRY_OUT; RETRY_OUT,
        // unless the current state is LOST or UNKNOWN, bumps mRetry and is taken; VALIDATE clears
        // mRetry; any other new state is taken as given.
        if (state != mCurState) {
            if (EVENT_NETWORK_ACTIVE == state) {
                if (mCurState == EVENT_NETWORK_RETRY_OUT) {
                    mCurState = state
                    needNotify = true
                }
            } else if (EVENT_NETWORK_RETRY_OUT == state) {
                if (mCurState != EVENT_NETWORK_LOST && mCurState != EVENT_NETWORK_UNKNOWN) {
                    ++mRetry
                    if (mRetry > 0) {
                        mCurState = EVENT_NETWORK_RETRY_OUT
                        needNotify = true
                    }
                }
            } else if (EVENT_NETWORK_VALIDATE != state) {
                mCurState = state
                needNotify = true
            } else {
                mRetry = 0
                mCurState = EVENT_NETWORK_VALIDATE
                needNotify = true
            }
        }

        if (needNotify) {
            // Listeners read getState when the Trigger runs, not the state at this call.
            mTrigger.delayed(1000)
        }

    }

    override fun getServiceRestoreTime(): Long {
        return mRestoreTime
    }

    override fun getState(): Int {
        // With restore time 500 seconds ahead the interval is -500, giving WAITING; a past time or
        // 0 gives mCurState.
        return if (0L > intervalBySysInSecond(mRestoreTime)) EVENT_WAITING else mCurState
    }

    fun intervalBySysInSecond(time: Long): Long {
        val duration = System.currentTimeMillis() / 1000 - time //秒
        return duration
    }

    override fun kill() {
        mPool.kill()
    }

    override fun registInterface(i: IOnNetworkChange) {
        mPool.register(i)
    }

    override fun unregistInterface(i: IOnNetworkChange) {
        mPool.unregister(i)
    }
}
