/*
 * Asks the server to match the user into a party room and reports the outcome through
 * joinRoomResultLiveData. requestEntryRoom runs the request on viewModelScope through
 * commonRequest and hands any prompt in the response to PromptUtil. It then posts a
 * JoinRoomResult. An error, a non-zero rcode or a zero partyId posts a failed result that carries
 * the requested partyId.
 */
package com.dorvinia.squeak.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

class JoinRoomPushViewModel : BaseViewModel() {
    var joinRoomResultLiveData: MutableLiveData<JoinRoomResult> = MutableLiveData()
    var isShowingJoinRoomView = false

    /**
     * 请求加入房间
     */
    fun requestEntryRoom(keyWord: ZYPartyModelPtlbuf.KeyWord?, partyId: Long, type: Int) {
        commonRequest(
            scope = viewModelScope,
            onStartRequestBlock = {},
            onRequest = { PartySceneWrapperKT.sendRequestMatchRandomChatRoomAsync(keyWord, type, partyId) },
            onError = {
                joinRoomResultLiveData.postValue(JoinRoomResult(false, partyId))
            },
            onSuccess = {
                it!!.also {
                    if (it.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(it.prompt)
                    }
                    // A match counts as success only if the returned room is the one asked for:
                    // requesting 5 and getting 7 posts result false with partyId 7 and its
                    // reportJson.
                    if (it.rcode == 0 && it.partyId != 0L) {
                        joinRoomResultLiveData.postValue(
                            JoinRoomResult(
                                it.partyId == partyId,
                                it.partyId,
                                it.reportJson
                            )
                        )
                    } else {
                        joinRoomResultLiveData.postValue(JoinRoomResult(false, partyId))
                    }
                }
            }
        )
    }

    /**
     * reportJson stays empty on every failure path.
     */
    data class JoinRoomResult(
        val result: Boolean,
        val partyId: Long,
        val reportJson: String = ""
    )
}
