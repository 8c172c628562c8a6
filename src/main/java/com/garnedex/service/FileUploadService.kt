/*
 * Declares an upload RPC contract shaped like the chat service. Each operation has a callback form
 * that returns a Future and a suspending form, and both exchange raw byte arrays wrapped in
 * ITResponse.
 */
package com.garnedex.service

import com.zentezo.quasafen.lthrift.service.Future
import com.zentezo.quasafen.lthrift.service.ITResponse
import com.zentezo.quasafen.lthrift.service.MethodCallback

interface FileUploadService {
  fun multiPartUpload(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun multiPartUpload(reqData: ByteArray): ITResponse<ByteArray>

  fun requestupload(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun requestupload(reqData: ByteArray): ITResponse<ByteArray>

  fun uploadComplete(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun uploadComplete(reqData: ByteArray): ITResponse<ByteArray>
}
