/*
 * Holds nullable timpStamp and syncType integers for a sync server info request.
 */
package fm.ty.user.protocol.request

import com.zentezo.quasafen.lthrift.Struct

data class RequestGetSyncServerInfo(
	@JvmField var timpStamp : Int?,
	@JvmField var syncType : Int?
): Struct
