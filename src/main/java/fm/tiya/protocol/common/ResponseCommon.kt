/*
 * Wraps an optional Prompt as the shared part of a response.
 */
package fm.tiya.protocol.common

import com.zentezo.quasafen.lthrift.Struct

data class ResponseCommon(
	@JvmField var prompt : Prompt?
): Struct
