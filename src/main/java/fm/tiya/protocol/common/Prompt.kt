/*
 * Holds a prompt's nullable type code, message text and action string.
 */
package fm.tiya.protocol.common

import com.zentezo.quasafen.lthrift.Struct

data class Prompt(
	@JvmField var type : Int?,
	@JvmField var msg : String?,
	@JvmField var action : String?
): Struct
