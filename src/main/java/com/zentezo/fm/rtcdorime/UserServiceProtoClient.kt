/*
 * Sends the calls of UserServiceProto through the inherited enqueue of ITClient. Each of the five
 * methods puts its arguments into a map keyed by parameter name. It pairs that map with a Gson
 * type for CommonResult and a path made of the interface name, a slash and the method name. It
 * passes the resulting Requester, with the caller's callback, to enqueue and returns the Future it
 * gets back. The class has no fields, so its calls share no state here.
 */
package com.zentezo.fm.rtcdorime

class UserServiceProtoClient : com.zentezo.quasafen.lthrift.ITClient(),UserServiceProto {
    /**
     * Takes the same thirteen arguments as join, in the same order and under the same keys, so the
     * two requests differ only in the method path sent with them.
     */
    override fun dispatch(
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
    ): com.zentezo.quasafen.lthrift.service.Future {
        // linkedMapOf keeps insertion order, so the payload lists keys in the order they are put
        // below. Each key is spelled like its parameter, so renaming a key changes what is sent
        // even though the code still compiles.
        val map = linkedMapOf<String,Any>()
        map["appid"] = appid
        map["deviceID"] = deviceID
        map["uid"] = uid
        map["rid"] = rid
        map["version"] = version
        // liveMode and ssl go in as Int values, not strings, which is why the map is typed String
        // to Any.
        map["liveMode"] = liveMode
        map["ssl"] = ssl
        map["deviceType"] = deviceType
        map["os"] = os
        map["osinfo"] = osinfo
        map["janusIPList"] = janusIPList
        map["emu"] = emu
        map["brand"] = brand
        // The anonymous TypeToken subclass keeps CommonResult as a runtime Type for the Requester.
        // The callback expects ITResponse of CommonResult, so this type and the callback's type
        // argument must change together.
        val type = object : com.google.gson.reflect.TypeToken<com.zentezo.fm.rtcdorime.CommonResult>() {}.type
        // The path string is not checked by the compiler, so it must match the interface and
        // method name by hand.
        return enqueue(
            com.zentezo.quasafen.lthrift.service.Requester(
                "com.zentezo.fm.rtcdorime.UserServiceProto/dispatch",
                map,
                type), callback)
    }
    /**
     * Unlike the other four methods, this one does not spread out its values. The whole request
     * object goes under the single key request, so the fields of RequestGetLiveInteractionConfig
     * decide what is sent.
     */
    override fun getLiveInteractionConfig(
        request: com.zentezo.fm.rtcdorime.protocol.request.RequestGetLiveInteractionConfig,
        callback: com.zentezo.quasafen.lthrift.service.MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<com.zentezo.fm.rtcdorime.CommonResult>>
    ): com.zentezo.quasafen.lthrift.service.Future {
        val map = linkedMapOf<String,Any>()
        map["request"] = request
        val type = object : com.google.gson.reflect.TypeToken<com.zentezo.fm.rtcdorime.CommonResult>() {}.type
        return enqueue(
            com.zentezo.quasafen.lthrift.service.Requester(
                "com.zentezo.fm.rtcdorime.UserServiceProto/getLiveInteractionConfig",
                map,
                type), callback)
    }
    /**
     * Sends seven values instead of join's thirteen. It drops version and the device and SSL
     * details, and adds sdkType and the Boolean refreshToken.
     */
    override fun heartbeat(
        appid: kotlin.String,
        deviceID: kotlin.String,
        uid: kotlin.String,
        rid: kotlin.String,
        liveMode: kotlin.Int,
        sdkType: kotlin.String,
        refreshToken: kotlin.Boolean,
        callback: com.zentezo.quasafen.lthrift.service.MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<com.zentezo.fm.rtcdorime.CommonResult>>
    ): com.zentezo.quasafen.lthrift.service.Future {
        val map = linkedMapOf<String,Any>()
        map["appid"] = appid
        map["deviceID"] = deviceID
        map["uid"] = uid
        map["rid"] = rid
        map["liveMode"] = liveMode
        map["sdkType"] = sdkType
        map["refreshToken"] = refreshToken
        val type = object : com.google.gson.reflect.TypeToken<com.zentezo.fm.rtcdorime.CommonResult>() {}.type
        return enqueue(
            com.zentezo.quasafen.lthrift.service.Requester(
                "com.zentezo.fm.rtcdorime.UserServiceProto/heartbeat",
                map,
                type), callback)
    }
    /**
     * Builds the same twelve values as join without janusIPList, and the remaining keys keep
     * join's order.
     */
    override fun interact(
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
    ): com.zentezo.quasafen.lthrift.service.Future {
        val map = linkedMapOf<String,Any>()
        map["appid"] = appid
        map["deviceID"] = deviceID
        map["uid"] = uid
        map["rid"] = rid
        map["version"] = version
        map["liveMode"] = liveMode
        map["ssl"] = ssl
        map["deviceType"] = deviceType
        map["os"] = os
        map["osinfo"] = osinfo
        map["emu"] = emu
        map["brand"] = brand
        val type = object : com.google.gson.reflect.TypeToken<com.zentezo.fm.rtcdorime.CommonResult>() {}.type
        return enqueue(
            com.zentezo.quasafen.lthrift.service.Requester(
                "com.zentezo.fm.rtcdorime.UserServiceProto/interact",
                map,
                type), callback)
    }
    override fun join(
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
    ): com.zentezo.quasafen.lthrift.service.Future {
        val map = linkedMapOf<String,Any>()
        map["appid"] = appid
        map["deviceID"] = deviceID
        map["uid"] = uid
        map["rid"] = rid
        map["version"] = version
        map["liveMode"] = liveMode
        map["ssl"] = ssl
        map["deviceType"] = deviceType
        map["os"] = os
        map["osinfo"] = osinfo
        map["janusIPList"] = janusIPList
        map["emu"] = emu
        map["brand"] = brand
        val type = object : com.google.gson.reflect.TypeToken<com.zentezo.fm.rtcdorime.CommonResult>() {}.type
        // The Future from enqueue is returned as is, and nothing here waits on it.
        return enqueue(
            com.zentezo.quasafen.lthrift.service.Requester(
                "com.zentezo.fm.rtcdorime.UserServiceProto/join",
                map,
                type), callback)
    }
}
