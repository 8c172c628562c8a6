package com.dorvinia.cylavik.quasafen.remote

/*
 * 认证接口：长链接需要认证时回调
 * */
interface IAuthHandler {
    /**
     * @param gateway true when the gateway asks for the authentication again
     */
    fun doAuth(gateway: Boolean)
}
