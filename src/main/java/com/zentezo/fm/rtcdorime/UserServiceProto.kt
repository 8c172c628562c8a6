/*
 * Declares five remote calls. Each takes its arguments and a MethodCallback that receives an
 * ITResponse wrapping a CommonResult, and returns a Future for the call in flight. Only
 * getLiveInteractionConfig takes a single request object; the others pass every field as a
 * separate argument.
 */
package com.zentezo.fm.rtcdorime

/**
 * The remote methods of the RTC dispatch service (path "com.zentezo.fm.rtcdorime.UserServiceProto/<method>");
 * UserServiceProtoClient sends them over the lthrift connection.
 */
interface UserServiceProto {
    /**
     * Takes the same arguments as join, including janusIPList; liveMode and ssl are Ints and the
     * other fields are Strings.
     */
    fun dispatch(
        appid: kotlin.String,
        deviceID: kotlin.String,
        uid: kotlin.String,
        rid: kotlin.String,
        version: kotlin.String,
        liveMode: kotlin.Int,
        ssl: kotlin.Int,
        deviceType: kotlin.String,
        os: kotlin.String,
        osinfo: kotlin.String,
        janusIPList: kotlin.String,
        emu: kotlin.String,
        brand: kotlin.String,
        callback: com.zentezo.quasafen.lthrift.service.MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<com.zentezo.fm.rtcdorime.CommonResult>>
    ): com.zentezo.quasafen.lthrift.service.Future

    /**
     * Its reply arrives in the same CommonResult type as the other calls.
     */
    fun getLiveInteractionConfig(
        request: com.zentezo.fm.rtcdorime.protocol.request.RequestGetLiveInteractionConfig,
        callback: com.zentezo.quasafen.lthrift.service.MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<com.zentezo.fm.rtcdorime.CommonResult>>
    ): com.zentezo.quasafen.lthrift.service.Future

    /**
     * Unlike the other calls it has no version, ssl or device fields, and adds sdkType and the
     * refreshToken flag.
     */
    fun heartbeat(
        appid: kotlin.String,
        deviceID: kotlin.String,
        uid: kotlin.String,
        rid: kotlin.String,
        liveMode: kotlin.Int,
        sdkType: kotlin.String,
        refreshToken: kotlin.Boolean,
        callback: com.zentezo.quasafen.lthrift.service.MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<com.zentezo.fm.rtcdorime.CommonResult>>
    ): com.zentezo.quasafen.lthrift.service.Future

    /**
     * Same arguments as dispatch and join, minus janusIPList.
     */
    fun interact(
        appid: kotlin.String,
        deviceID: kotlin.String,
        uid: kotlin.String,
        rid: kotlin.String,
        version: kotlin.String,
        liveMode: kotlin.Int,
        ssl: kotlin.Int,
        deviceType: kotlin.String,
        os: kotlin.String,
        osinfo: kotlin.String,
        emu: kotlin.String,
        brand: kotlin.String,
        callback: com.zentezo.quasafen.lthrift.service.MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<com.zentezo.fm.rtcdorime.CommonResult>>
    ): com.zentezo.quasafen.lthrift.service.Future

    /**
     * Its arguments match dispatch one for one, in the same order.
     */
    fun join(
        appid: kotlin.String,
        deviceID: kotlin.String,
        uid: kotlin.String,
        rid: kotlin.String,
        version: kotlin.String,
        liveMode: kotlin.Int,
        ssl: kotlin.Int,
        deviceType: kotlin.String,
        os: kotlin.String,
        osinfo: kotlin.String,
        janusIPList: kotlin.String,
        emu: kotlin.String,
        brand: kotlin.String,
        callback: com.zentezo.quasafen.lthrift.service.MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<com.zentezo.fm.rtcdorime.CommonResult>>
    ): com.zentezo.quasafen.lthrift.service.Future
}
