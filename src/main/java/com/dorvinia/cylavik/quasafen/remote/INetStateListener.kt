package com.dorvinia.cylavik.quasafen.remote

/*
 * 网络状态的回调接口
 * @param netState  客户端网络状态
 * @param netStrMsg 网络状态的描述信息
 * */

interface INetStateListener {
    /**
     * netStrMsg may be null, so implementations must handle a missing description.
     */
    fun onNetState(netState: Int, netStrMsg: String?)
}
