/*
 * Loads a party's list of games and updates a game's settings, optionally with a comment, by
 * running each request through commonRequest on viewModelScope. Results go out through LiveData
 * with postValue. If a response carries a prompt, it is handed to PromptUtil before its rcode is
 * checked. The update path shares the operation flag and the showProgressDialog state with
 * whatever observes this view model.
 */
package com.dorvinia.squeak.live.meet.game

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

class ThirdGameListViewModel : ViewModel() {

    //游戏配置列表
    var startGameInfoList = MutableLiveData<MutableList<ZYPartyModelPtlbuf.StartGameInfo>?>()

    //更新游戏信息并发送评论的请求结果
    var updateGameInfoAndSendCommentData = MutableLiveData<ModifyData>()

    /**
     * Set to true each time updateGameInfoAndSendComment starts, and nothing in this class sets it
     * back to false.
     */
    var operation: Boolean = false

    //是否显示加载弹窗
    var showProgressDialog = MutableLiveData<Boolean>()

    /**
     * Posts one of three outcomes to startGameInfoList: null when the request fails, the server's
     * list when rcode is 0, and an empty list for any other rcode. If onSuccess gets a null
     * response, nothing is posted, so observers keep the previous value.
     */
    fun getStartGameCenterList(partyId: Long) {
        commonRequest(viewModelScope, onRequest = {
            PartySceneWrapperKT.getStartGameCenterList(partyId)
        }, onError = {
            startGameInfoList.postValue(null)
        }, onStartRequestBlock = {}, onSuccess = { it ->
            it ?: return@commonRequest
            it.takeIf { it.hasPrompt() }?.let { PromptUtil.getInstance().parsePrompt(it.prompt) }
            if (it.rcode == 0) {
                startGameInfoList.postValue(it.gameListList)
            } else {
                // An empty list rather than null lets observers tell a rejected request (for
                // example rcode 1) from a failed one.
                startGameInfoList.postValue(mutableListOf())
            }
        })


    }

    /**
     * Result payload. Every post carries isSendResetMessage from the call. The onError post
     * fills the other fields with false, zero or empty strings, so observers should read them only
     * when the result flag is true.
     */
    class ModifyData(
        var updateGameInfoAndSendCommentResult: Boolean,
        var gameId: Long,
        var customContent: String,
        var isSendComment: Boolean,
        var partyId: Long,
        var commentContent: String,
        var commentId: Long,
        var isSendResetMessage: Boolean,
    )

    /**
     * 更新游戏信息并发送评论
     * @param gameId:Long 游戏id
     * @param customContent:String 自定义内容
     * @param isSendComment:Boolean 是否发送评论
     * @param partyId:Long 房间ID
     * @param isSendResetMessage:Boolean 是否发送重置消息
     */
    fun updateGameInfoAndSendComment(
        gameId: Long,
        customContent: String,
        isSendComment: Boolean,
        partyId: Long,
        isSendResetMessage: Boolean
    ) {
        /**
         * Raised before the request is queued, so the flag is already true while the request is
         * running.
         */
        operation = true
        /**
         * onStart shows the progress dialog, and both onError and onSuccess hide it.
         */
        commonRequest(viewModelScope, onRequest = {
            PartySceneWrapperKT.updateGameInfoAndSendComment(
                gameId,
                customContent,
                isSendComment,
                partyId
            )
        }, onError = {
            showProgressDialog.postValue(false)
            updateGameInfoAndSendCommentData.postValue(
                ModifyData(
                    false,
                    0,
                    "",
                    false,
                    0,
                    "",
                    0,
                    isSendResetMessage
                )
            )
        }, onStartRequestBlock = { showProgressDialog.postValue(true) }, onSuccess = {
            it ?: return@commonRequest
            showProgressDialog.postValue(false)
            it.takeIf { it.hasPrompt() }?.let { PromptUtil.getInstance().parsePrompt(it.prompt) }
            if (it.rcode == 0) {
                // Posts true, echoes the caller's gameId, customContent, isSendComment and
                // partyId, and adds the commentContent and commentId from the response.
                updateGameInfoAndSendCommentData.postValue(
                    ModifyData(
                        true,
                        gameId,
                        customContent,
                        isSendComment,
                        partyId,
                        it.commentContent,
                        it.commentId,
                        isSendResetMessage
                    )
                )
            } else {
                // A nonzero rcode posts false but keeps the real arguments and the response's
                // comment fields. This differs from onError, which posts zeros and empty strings.
                updateGameInfoAndSendCommentData.postValue(
                    ModifyData(
                        false,
                        gameId,
                        customContent,
                        isSendComment,
                        partyId,
                        it.commentContent,
                        it.commentId,
                        isSendResetMessage
                    )
                )
            }
        })
    }

    /**
     * 点击上报
     */
    data class ClickReportContentData(val elementTitle: String, val elementName: String)

    /**
     * 曝光上报
     */
    data class ExposureReportContentData(val gameContent: String, val gameId: Long)
}
