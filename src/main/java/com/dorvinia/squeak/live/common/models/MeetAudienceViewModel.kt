/*
 * Sends a guest operation on a party's fun mode through commonRequest, running on the view model's
 * scope.
 */
package com.dorvinia.squeak.live.common.models

import androidx.lifecycle.viewModelScope

import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT

class MeetAudienceViewModel : BaseViewModel() {
    fun sendRequestPartyFunModeGuestOperation(
            partyId: Long,
            operation: Int,
            seatIndex: Int
    ) {
        // The start and error blocks are empty, and onSuccess only reads rcode without storing it,
        // so callers get neither a result nor a failure signal.
        commonRequest(
                scope = viewModelScope,
                onStartRequestBlock = {},
                onRequest = {
                    PartySceneWrapperKT.sendRequestPartyFunModeGuestOperation(partyId, operation, seatIndex)
                },
                onError = {},
                onSuccess = { it?.rcode }
        )
    }


}
