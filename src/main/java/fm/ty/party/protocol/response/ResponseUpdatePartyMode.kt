/*
 * Response payload with one nullable string holding party mode content.
 */
package fm.ty.party.protocol.response

import com.zentezo.quasafen.lthrift.Struct

data class ResponseUpdatePartyMode(
	@JvmField var partyModeContent : String?
): Struct
