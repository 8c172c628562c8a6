package com.dorvinia.squeak.live.myroom.components

import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT

/**
 * A guest's mic in a room (op 22305, the room's manage-guest request): the user card's kick off the
 * mic. The response's prompt is shown; [onSuccess] gets its rcode.
 */
class RoomMicOperation {

    fun requestManageGuest(
        partyId: Long,
        operation: Int,
        targetUserId: Long,
        onSuccess: (Int) -> Unit,
        onError: () -> Unit,
        onErrorWithThrowable: (Throwable) -> Unit
    ) {
        commonRequest(onRequest = {
            PartySceneWrapperKT.requestManageGuest(partyId, operation, targetUserId)
        }, onError = onError, onErrorWithThrowable = onErrorWithThrowable, onSuccess = {
            it ?: return@commonRequest
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            onSuccess(it.rcode)
        })
    }
}
