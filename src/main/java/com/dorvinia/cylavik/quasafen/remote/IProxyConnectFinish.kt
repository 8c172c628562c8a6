/*
 * Notifies a listener, without arguments, that proxy connection testing ended.
 */
package com.dorvinia.cylavik.quasafen.remote

/*
 * 代理连接测试结束的回调
 * */
interface IProxyConnectFinish {
    fun proxyConnectFinish()
}
