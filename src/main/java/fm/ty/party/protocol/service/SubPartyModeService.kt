/*
 * Declares an asynchronous call that takes a party id and a sub party room mode number, delivers a
 * typed response through the callback, and returns a Future.
 */
package fm.ty.party.protocol.service

import com.zentezo.quasafen.lthrift.service.Future
import com.zentezo.quasafen.lthrift.service.ITResponse
import com.zentezo.quasafen.lthrift.service.MethodCallback

import fm.ty.party.protocol.response.ResponseUpdatePartyMode

interface SubPartyModeService {
	fun updateSubPartyMode(partyId: Long, subPartyRoomMode: Int, callback: MethodCallback<ITResponse<ResponseUpdatePartyMode>>) : Future
}
