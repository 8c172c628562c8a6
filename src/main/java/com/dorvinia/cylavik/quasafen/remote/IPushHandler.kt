package com.dorvinia.cylavik.quasafen.remote

/*
*  推送接口，推送的回调
* */

interface IPushHandler {
    /*  处理推送消息
     *  @param：推送的消息
     * */
    fun process(message: PushMessage?)
}
