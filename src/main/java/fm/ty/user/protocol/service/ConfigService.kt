/*
 * Declares the two asynchronous calls of the config service. Each call takes a request struct and
 * a callback typed to the matching ITResponse, and returns a Future for the pending call.
 */
package fm.ty.user.protocol.service

import com.zentezo.quasafen.lthrift.service.Future
import com.zentezo.quasafen.lthrift.service.ITResponse
import com.zentezo.quasafen.lthrift.service.MethodCallback

import fm.ty.user.protocol.request.RequestGetAppConfig
import fm.ty.user.protocol.request.RequestGetSyncServerInfo
import fm.ty.user.protocol.response.ResponseGetAppConfig
import fm.ty.user.protocol.response.ResponseGetSyncServerInfo

interface ConfigService {
    fun getAppConfig(request: RequestGetAppConfig, callback: MethodCallback<ITResponse<ResponseGetAppConfig>>): Future
    fun getSyncServerInfo(request: RequestGetSyncServerInfo, callback: MethodCallback<ITResponse<ResponseGetSyncServerInfo>>): Future
}
