/*
 * Implements the sub party mode call by putting both arguments into an ordered parameter map and
 * queuing a request with the inherited ITClient enqueue.
 */
package fm.ty.party.protocol.service

import com.google.gson.reflect.TypeToken
import com.zentezo.quasafen.lthrift.ITClient
import com.zentezo.quasafen.lthrift.service.Future
import com.zentezo.quasafen.lthrift.service.ITResponse
import com.zentezo.quasafen.lthrift.service.MethodCallback
import com.zentezo.quasafen.lthrift.service.Requester

import fm.ty.party.protocol.response.ResponseUpdatePartyMode

class SubPartyModeServiceClient: ITClient(), SubPartyModeService {

	override fun updateSubPartyMode(partyId: Long, subPartyRoomMode: Int, callback: MethodCallback<ITResponse<ResponseUpdatePartyMode>>) : Future{
		// LinkedHashMap keeps partyId before subPartyRoomMode in insertion order.
		val paramMap = LinkedHashMap<String, Any>()
		paramMap["partyId"] = partyId
		paramMap["subPartyRoomMode"] = subPartyRoomMode
		// The anonymous TypeToken subclass keeps the full generic type, so the reply can be parsed
		// as ITResponse<ResponseUpdatePartyMode>.
		val responseType = object : TypeToken<ITResponse<ResponseUpdatePartyMode>>() {}.type
		val future = enqueue(Requester("fm.ty.party.protocol.service.SubPartyModeService/updateSubPartyMode", paramMap, responseType), callback)
		return future
	}
}
