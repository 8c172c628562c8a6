/*
 * Sends a room entry request and posts a success or failure result to entryMyRoomResultLiveData.
 */
package com.dorvinia.squeak.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT

class FriendOnlinePushViewModel : BaseViewModel() {

    /**
     * Failures always carry partyId 0 and an empty reportJson.
     */
    data class EntryMyRoomResult(val result: Boolean, val partyId: Long, val reportJson: String = "")
    var isShowingFriendOnlineView = false
    var entryMyRoomResultLiveData = MutableLiveData<EntryMyRoomResult>()

    fun requestEntryMyRoom(){
        commonRequest(viewModelScope, {
        }, onRequest = {
            PartySceneWrapperKT.sendRequestMatchRandomChatRoomAsync(null, 2, 0L)
        }, onError = {
            entryMyRoomResultLiveData.postValue(EntryMyRoomResult(false, 0L))
        }, onSuccess = {
            if (it!!.hasPrompt()) {
                // The prompt is parsed before the result check, so it is handled on success and on
                // failure alike.
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0 && it.partyId != 0L) {
                entryMyRoomResultLiveData.postValue(EntryMyRoomResult(true, it.partyId, it.reportJson))
            } else {
                entryMyRoomResultLiveData.postValue(EntryMyRoomResult(false, 0L))
            }
        })
    }
}
