/*
 * Holds nullable packages, configId and timpStamp values for an app config request.
 */
package fm.ty.user.protocol.request

import com.zentezo.quasafen.lthrift.Struct

data class RequestGetAppConfig(
	@JvmField var packages : String?,
	@JvmField var configId : Long?,
	@JvmField var timpStamp : Int?
): Struct
