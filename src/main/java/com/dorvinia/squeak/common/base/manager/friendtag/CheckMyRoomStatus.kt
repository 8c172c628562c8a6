package com.dorvinia.squeak.common.base.manager.friendtag

import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

/**
 * Asks the server whether a room can be entered (the random-chat-room match with a party id, the
 * request CheckRoomStatus sends) and answers through callbacks.
 */
class CheckMyRoomStatus {

    /**
     * onSuccess gets the answer when its rcode is 0, onError is called when no answer came,
     * onFailed gets an answer with another rcode (its prompt is shown first).
     */
    fun sendRequestMatchRandomChatRoomAsync(
        partyId: Long,
        entryType: Int,
        onSuccess: (ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom) -> Unit,
        onError: () -> Unit,
        onFailed: (ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom) -> Unit
    ) {
        commonRequest(
            onRequest = { CheckRoomStatus.sendRequestMatchRandomChatRoomAsync(partyId, entryType) },
            onError = onError,
            onSuccess = {
                if (it == null) {
                    onError()
                    return@commonRequest
                }
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    onSuccess(it.build())
                } else {
                    onFailed(it.build())
                }
            })
    }
}
