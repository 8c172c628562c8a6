/*
 * Supplies the task managers that the net core runs. The short link manager is loaded by
 * reflection only when its class is present. The long link manager is built directly, so injectTCP
 * answers true. getProxyManager returns null for every configuration.
 */
package com.dorvinia.cylavik.quasafen.service

import com.dorvinia.cylavik.quasafen.dispense.NetCore
import com.dorvinia.cylavik.quasafen.proxycheck.IConnection
import com.dorvinia.cylavik.quasafen.services.stn.ActiveLogic
import com.dorvinia.cylavik.quasafen.services.stn.DynamicTimeout
import com.dorvinia.cylavik.quasafen.services.stn.NetSource
import com.dorvinia.cylavik.quasafen2.service.stn.TcpLinkTaskManager
import com.dorvinia.socket.network.task.INetHook
import com.dorvinia.socket.network.task.TaskManager
import com.dorvinia.socket.network.util.NetUtil

import kotlin.coroutines.CoroutineContext

import org.json.JSONObject

/**
 * The transports that are built into the app, found by class name: the short link (HTTP,
 * com.dorvinia.lizhi.sdk.network.http.manager.ShortLinkTaskManager) and the long link (TCP,
 * quasafen2's engine under com.dorvinia.cylavik.quasafen2.service.stn.TcpLinkTaskManager).
 */
object ComponentInject {
    private const val SHORT_LINK_TASK_MANAGER = "com.dorvinia.lizhi.sdk.network.http.manager.ShortLinkTaskManager"

    /**
     * Returns null instead of throwing when the class is absent, which lets injectHTTP serve as a
     * presence test.
     */
    private fun find(name: String): Class<*>? = try {
        Class.forName(name)
    } catch (e: ClassNotFoundException) {
        null
    }

    fun injectHTTP(): Boolean = find(SHORT_LINK_TASK_MANAGER) != null

    fun injectTCP(): Boolean = true

    fun getShortTaskManager(netCore: NetCore, netSource: NetSource, hook: INetHook, context: CoroutineContext): TaskManager? {
        return try {
            // Takes the first public constructor with four parameters. With none, first throws
            // NoSuchElementException. Wrong argument types or a failed cast also throw. The catch
            // below turns all of these into null.
            find(SHORT_LINK_TASK_MANAGER)?.constructors?.first { it.parameterTypes.size == 4 }
                ?.newInstance(netCore, netSource, hook, context) as TaskManager?
        } catch (e: Exception) {
            NetUtil.warn(NetUtil.logger, "short link task manager not created", e)
            null
        }
    }

    fun getLongTaskManager(dynamicTimeout: DynamicTimeout, activeLogic: ActiveLogic, netCore: NetCore, netSource: NetSource,
                           hook: INetHook, context: CoroutineContext): TaskManager? =
        TcpLinkTaskManager(dynamicTimeout, activeLogic, netCore, netSource, hook, context)

    fun getProxyManager(context: CoroutineContext, conf: JSONObject): IConnection? = null
}
