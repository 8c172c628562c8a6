/*
 * Loads the list of games a party can start, and submits a game-info update that may also send a
 * comment, exposing each outcome through LiveData. Both methods run through commonRequest on
 * viewModelScope, so the work is tied to the ViewModel's lifetime, and results are delivered with
 * postValue. Server prompts are parsed whenever they are present, whatever the result code.
 * Observers read success from the posted values, not from return values.
 */
package com.dorvinia.squeak.live.meet.game

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

class MeetGameEntranceViewModel : ViewModel() {

    var startGameInfoList = MutableLiveData<List<ZYPartyModelPtlbuf.StartGameInfo>>()
    var updateGameInfoAndSendCommentData = MutableLiveData<MeetGameEntranceViewModel.ModifyData>()
    var showProgressDialog = MutableLiveData<Boolean>()

    /**
     * Set to true by each updateGameInfoAndSendComment call and not cleared anywhere in this
     * class.
     */
    var operation = false

    /**
     * The result posted after an update. It echoes the call's arguments plus the server's
     * commentContent and commentId, so an observer can act on it without keeping request state.
     * isSendResetMessage is carried through even on errors.
     */
    class ModifyData(
            var updateGameInfoAndSendCommentResult: Boolean,
            var gameId: Long,
            var customContent: String,
            var isSendComment: Boolean,
            var partyId: Long,
            var commentContent: String,
            var commentId: Long,
            var isSendResetMessage: Boolean
    )

    /**
     * 拉取派对可开启的游戏列表
     */
    fun getStartGameCenterList(partyId: Long) {
        commonRequest(
                viewModelScope,
                {

                },
                onRequest = {
                    PartySceneWrapperKT.getStartGameCenterList(partyId)
                },
                onError = {
                    startGameInfoList.postValue(null)
                },
                onSuccess = {
                    it ?: return@commonRequest
                    if (it.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(it.prompt)
                    }
                    if (it.rcode == 0) {
                        // Observers can tell the outcomes apart: null after a request error, the
                        // server list when rcode is 0, and an empty list for any other rcode.
                        startGameInfoList.postValue(it.gameListList)
                    } else {
                        startGameInfoList.postValue(ArrayList())
                    }
                })
    }

    fun updateGameInfoAndSendComment(gameId: Long, customContent: String, isSendComment: Boolean, partyId: Long, isSendResetMessage: Boolean) {
        operation = true
        commonRequest(
                viewModelScope,
                {
                    // Paired with the false posted in onError and onSuccess.
                    showProgressDialog.postValue(true)
                },
                onRequest = {
                    PartySceneWrapperKT.updateGameInfoAndSendComment(gameId, customContent, isSendComment, partyId)
                },
                onError = {
                    showProgressDialog.postValue(false)
                    updateGameInfoAndSendCommentData.postValue(ModifyData(false, 0, "", false, 0, "", 0, isSendResetMessage))
                },
                onSuccess = {
                    it ?: return@commonRequest
                    showProgressDialog.postValue(false)
                    if (it.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(it.prompt)
                    }
                    if (it.rcode == 0) {
                        updateGameInfoAndSendCommentData.postValue(ModifyData(true, gameId, customContent, isSendComment, partyId, it.commentContent, it.commentId, isSendResetMessage))
                    } else {
                        updateGameInfoAndSendCommentData.postValue(ModifyData(false, gameId, customContent, isSendComment, partyId, it.commentContent, it.commentId, isSendResetMessage))
                    }
                })
    }
}
