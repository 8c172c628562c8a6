package com.garnedex.service

import com.zentezo.quasafen.lthrift.service.Future
import com.zentezo.quasafen.lthrift.service.ITResponse
import com.zentezo.quasafen.lthrift.service.MethodCallback

/**
 * The methods of the IDL service "NotificationService", each in a callback form (returns a Future) and a
 * suspend form (returns the response); reqData is the encoded request, the reply stays raw bytes.
 */
interface NotificationService {
  fun updateToken(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun updateToken(reqData: ByteArray): ITResponse<ByteArray>
}
