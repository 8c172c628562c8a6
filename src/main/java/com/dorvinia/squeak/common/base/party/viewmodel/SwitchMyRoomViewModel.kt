/*
 * Asks the server for a random chat room match with fixed arguments and posts the outcome as an
 * EntryMyRoomResult. Any prompt in the reply goes to PromptUtil before the outcome is checked.
 * Errors and unusable replies both post a failed result with party id 0.
 */
package com.dorvinia.squeak.common.base.party.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel

class SwitchMyRoomViewModel : BaseViewModel() {
     /**
      * Gets one value per requestEntryMyRoom call, posted from the request callbacks.
      */
     var entryMyRoomResultLiveData: MutableLiveData<EntryMyRoomResult> = MutableLiveData()

     /**
      * Nothing in this class posts to it.
      */
     var switchMyRoomStatusLiveData: MutableLiveData<SwitchMyRoomStatusData> = MutableLiveData()

    fun requestEntryMyRoom() {
      commonRequest(viewModelScope, {}, onRequest = {
        CommonSceneWrapperKT.sendRequestMatchRandomChatRoomAsync(null, 2, 0L)
      }, onError = {
        entryMyRoomResultLiveData.postValue(EntryMyRoomResult(false,0L))
      }, onSuccess = {
        if (it!!.hasPrompt()) {
          // Runs whatever the rcode, so a prompt is parsed even when entry fails.
          PromptUtil.getInstance().parsePrompt(it.prompt)
        }
        if (it.rcode == 0 && it.partyId != 0L) {
          // Success needs both rcode 0 and a non-zero partyId, so rcode 0 with partyId 0 still
          // counts as failure.
          entryMyRoomResultLiveData.postValue(
            EntryMyRoomResult(
              true,
              it.partyId,
              it.reportJson
            )
          )
        } else {
          entryMyRoomResultLiveData.postValue(EntryMyRoomResult(false,0L))
        }
      })
    }

    /**
     * Failed results leave reportJson at its empty default.
     */
    data class EntryMyRoomResult(val result: Boolean, val partyId: Long, val reportJson: String = "")

    data class SwitchMyRoomStatusData(@SwitchMyRoomStatus val status: Int, val source: String)
}
