/*
 * Binder object that keeps one network state and broadcasts accepted changes to remote
 * IOnNetworkChange listeners. fireState filters each new state and, if accepted, schedules
 * broadcastTrigger one second later, which calls every registered listener. handleOutOfBand parses
 * a comma-separated message into serviceRestoreTime, which getState checks before returning
 * currentState.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices

import android.os.IInterface
import android.os.RemoteCallbackList
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import com.dorvinia.cylavik.sdk.platformtools.Trigger
import com.dorvinia.cylavik.sdk.platformtools.TriggerExecutor
import com.dorvinia.cylavik.sdk.platformtools.Util

@Deprecated(message = "")
class NetworkEvent : INetworkEvent.Stub() {
    /**
     * 记录时间为0时为正常
     * 默认为0. 服务被绑走则有值 记录秒
     */
    private var serviceRestoreTime: Long = 0
    private val callbackList = RemoteCallbackList<IOnNetworkChange>()
    /**
     * Starts at EVENT_NETWORK_VALIDATE, so a first fireState(EVENT_NETWORK_VALIDATE) counts as no
     * change and broadcasts nothing.
     */
    private var currentState = EVENT_NETWORK_VALIDATE
    private var retryCount = 0

    @Deprecated("")
    private val broadcastTrigger = Trigger(
        object : TriggerExecutor {
            override fun execute(): Boolean {
                // beginBroadcast returns the listener count and must be paired with
                // finishBroadcast; state here is read through getState when the trigger runs, so
                // it can be EVENT_WAITING.
                var n = callbackList.beginBroadcast()
                while (n > 0) {
                    n--
                    try {
                        val item: IInterface = callbackList.getBroadcastItem(n)
                        (item as IOnNetworkChange).fireState(state)
                    } catch (e: Exception) {
                        NetUtil.getLogger().warn("", e)
                    }
                }
                callbackList.finishBroadcast()
                return false
            }
        },
        false
    )

    /**
     * 接收带外socket带出via的消息
     */
    @Deprecated("")
    fun handleOutOfBand(via: String) {
        NetUtil.getLogger().info("service out of band:{}", via)
        try {
            // "1,30" gives serviceRestoreTime 30, "1" gives 0, any other code gives 0; a
            // non-numeric field throws, is logged, and keeps the old value.
            val infos = via.split(",").toTypedArray()
            val code = Integer.valueOf(infos[0])
            if (code != 1) {
                serviceRestoreTime = 0
            } else {
                serviceRestoreTime = (if (infos.size > 1) Integer.valueOf(infos[1]) else 0).toLong()
            }
        } catch (e: Exception) {
            NetUtil.getLogger().warn("", e)
        }
    }

    @Deprecated("")
    fun fireState(state: Int) {
        var needTrigger: Boolean
        if (state != currentState) {
            needTrigger = true
            // ACTIVE is accepted only from RETRY_OUT; from any other state it is dropped.
            if (EVENT_NETWORK_ACTIVE == state) {
                if (currentState == EVENT_NETWORK_RETRY_OUT) {
                    currentState = state
                } else {
                    needTrigger = false
                }
            } else if (EVENT_NETWORK_RETRY_OUT == state) {
                // Ignored while LOST or UNKNOWN; otherwise retryCount grows and the state becomes
                // RETRY_OUT. Example: VALIDATE, then 3, then 4 broadcasts twice.
                if (currentState != EVENT_NETWORK_LOST && currentState != EVENT_NETWORK_UNKNOWN) {
                    retryCount++
                    if (retryCount > 0) {
                        currentState = EVENT_NETWORK_RETRY_OUT
                    } else {
                        needTrigger = false
                    }
                } else {
                    needTrigger = false
                }
            } else if (EVENT_NETWORK_VALIDATE == state) {
                retryCount = 0
                currentState = EVENT_NETWORK_VALIDATE
            } else {
                // LOST, UNKNOWN, CONNECTED and any other value are taken as is.
                currentState = state
            }
        } else {
            needTrigger = false
        }
        if (needTrigger) {
            broadcastTrigger.delayed(1000L)
        }
    }

    @Deprecated("")
    override fun getServiceRestoreTime(): Long {
        return serviceRestoreTime
    }

    @Deprecated("")
    override fun getState(): Int {
        // A negative interval for serviceRestoreTime reports EVENT_WAITING whatever currentState
        // is; fireState still compares against currentState.
        return if (0L > Util.intervalBySysInSecond(serviceRestoreTime)) {
            EVENT_WAITING
        } else currentState
    }

    @Deprecated("")
    override fun kill() {
        // RemoteCallbackList.kill unregisters every listener and makes later register calls fail.
        callbackList.kill()
    }

    override fun registInterface(i: IOnNetworkChange) {
        callbackList.register(i)
    }

    override fun unregistInterface(i: IOnNetworkChange) {
        callbackList.unregister(i)
    }

    @Deprecated(message = "")
    companion object {
        const val EVENT_NETWORK_CONNECTED = 1
        @Deprecated("")
        const val EVENT_NETWORK_LOST = 0
        @Deprecated("")
        const val EVENT_NETWORK_UNKNOWN = 2
        @Deprecated("")
        const val EVENT_NETWORK_RETRY_OUT = 3
        @Deprecated("")
        const val EVENT_NETWORK_VALIDATE = 5
        @Deprecated("")
        const val EVENT_NETWORK_ACTIVE = 4
        /**
         * 带外socket握手标记
         */
        @Deprecated("")
        const val EVENT_WAITING = 6
    }
}
