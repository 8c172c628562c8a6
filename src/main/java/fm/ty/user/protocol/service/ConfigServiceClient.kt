/*
 * Implements the config service by turning each call into a Requester queued on the ITClient base.
 * Both methods follow the same path. Each wraps the request in a map under the key "request" and
 * captures the full generic reply type. It then enqueues the call under a path made of the
 * interface's qualified name and the method name, and returns the resulting Future.
 */
package fm.ty.user.protocol.service

import com.google.gson.reflect.TypeToken
import com.zentezo.quasafen.lthrift.ITClient
import com.zentezo.quasafen.lthrift.service.Future
import com.zentezo.quasafen.lthrift.service.ITResponse
import com.zentezo.quasafen.lthrift.service.MethodCallback
import com.zentezo.quasafen.lthrift.service.Requester

import fm.ty.user.protocol.request.RequestGetAppConfig
import fm.ty.user.protocol.request.RequestGetSyncServerInfo
import fm.ty.user.protocol.response.ResponseGetAppConfig
import fm.ty.user.protocol.response.ResponseGetSyncServerInfo

class ConfigServiceClient: ConfigService, ITClient() {
    override fun getAppConfig(request: RequestGetAppConfig, callback: MethodCallback<ITResponse<ResponseGetAppConfig>>): Future {
        val data = mutableMapOf<String, Any>()
        data["request"] = request
        // The anonymous TypeToken subclass keeps the generic argument of ITResponse, which erasure
        // would otherwise drop.
        val type = object : TypeToken<ITResponse<ResponseGetAppConfig>>() {}.type
        return enqueue(Requester("fm.ty.user.protocol.service.ConfigService/getAppConfig", data, type), callback)
    }

    override fun getSyncServerInfo(request: RequestGetSyncServerInfo, callback: MethodCallback<ITResponse<ResponseGetSyncServerInfo>>): Future {
        val data = mutableMapOf<String, Any>()
        data["request"] = request
        val type = object : TypeToken<ITResponse<ResponseGetSyncServerInfo>>() {}.type
        return enqueue(Requester("fm.ty.user.protocol.service.ConfigService/getSyncServerInfo", data, type), callback)
    }

}
