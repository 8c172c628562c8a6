/*
 * Reply struct for the sync-server-info call, carrying a result code, a timestamp and an extend
 * string.
 */
package fm.ty.user.protocol.response

import com.zentezo.quasafen.lthrift.Struct

import kotlin.jvm.JvmField

data class ResponseGetSyncServerInfo(
    @JvmField var rcode: Int?,
    @JvmField var timeStamp: Int?,
    @JvmField var extend: String?): Struct
