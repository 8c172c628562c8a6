/*
 * Joins a party room in two network steps and reports the outcome through LiveData. JoinPartyRoom
 * first asks CheckRoomStatus which party the user is currently in. It then hands the returned
 * keyword and party id to requestEntryRoom, which sends the entry request built by
 * sendRequestEntranceSpecifiedRoom. Results of the join path are posted as JoinRoomResult to
 * joinRoomResultLiveData. sendRequestGetCurrentPartyByUser is a separate lookup that only feeds
 * getCurrentPartyByUserLiveData, and postValue lets the callbacks publish from a background
 * thread.
 */
package com.dorvinia.squeak.common

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.squeak.common.base.manager.friendtag.CheckRoomStatus
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.KeyWord
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Deferred

class CheckRoomStatusModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * partyId in a posted result is 0 when the user lookup fails; otherwise it is the requested id
     * or the id the server returned.
     */
    var joinRoomResultLiveData: MutableLiveData<JoinRoomResult> = MutableLiveData()

    /**
     * A failed request posts null, but a reply with a nonzero rcode posts nothing, so observers
     * see no change.
     */
    var getCurrentPartyByUserLiveData: MutableLiveData<ResponseGetCurrentPartyByUser?> =
        MutableLiveData()

    /**
     * Sends the entry request asynchronously; the Deferred resolves to the response builder that
     * commonRequest hands to onSuccess. entryType defaults to 3, the same value JoinPartyRoom
     * passes.
     */
    private fun sendRequestEntranceSpecifiedRoom(
        keyWord: KeyWord?,
        partyId: Long,
        entryType: Int = 3
    ): Deferred<ResponseMatchRandomChatRoom.Builder> {
        return PBCoTask<RequestMatchRandomChatRoom.Builder, ResponseMatchRandomChatRoom.Builder>(
            RequestMatchRandomChatRoom.newBuilder(),
            ResponseMatchRandomChatRoom.newBuilder()
        ).run {
            // op code of the match-random-chat-room request
            setOP(22347)
            lazySetParam(Consumer { requestBuilder ->
                requestBuilder.head = PbHeadHelper.getPbHead()
                // A null keyword leaves the field unset, because generated protobuf setters reject
                // null.
                keyWord?.let { requestBuilder.keyWord = it }
                requestBuilder.partyId = partyId
                requestBuilder.entryType = entryType
            })
            sendAsync()
        }
    }

    fun JoinPartyRoom(userId: Long) {
        commonRequest(
            onRequest = {
                CheckRoomStatus.sendRequestGetCurrentPartyByUser(userId)
            },
            onError = {
                joinRoomResultLiveData.postValue(JoinRoomResult(false, 0))
            },
            onSuccess = { responseBuild ->
                if (responseBuild!!.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(responseBuild.prompt)
                }
                if (responseBuild.rcode == 0) {
                    // Enters the party the user is currently in, using the keyword from the lookup
                    // reply and entry type 3.
                    requestEntryRoom(responseBuild.keyWord, responseBuild.partyId, 3)
                } else {
                    // The server rejected the lookup, so no party id is known and 0 is reported.
                    joinRoomResultLiveData.postValue(JoinRoomResult(false, 0))
                }
            }
        )
    }

    fun requestEntryRoom(
        keyWord: KeyWord?,
        partyId: Long,
        type: Int
    ) {
        commonRequest(
            scope = viewModelScope,
            onRequest = {
                sendRequestEntranceSpecifiedRoom(keyWord, partyId, type)
            },
            onError = {
                joinRoomResultLiveData.postValue(JoinRoomResult(false, partyId))
            },
            onSuccess = { responseBuild ->
                if (responseBuild!!.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(responseBuild.prompt)
                }
                if (responseBuild.rcode == 0 && responseBuild.partyId != 0L) {
                    // result is true only if the server placed the user in the requested party;
                    // for example, asking for 100 and getting 200 posts (false, 200, reportJson).
                    joinRoomResultLiveData.postValue(
                        JoinRoomResult(
                            responseBuild.partyId == partyId,
                            responseBuild.partyId,
                            responseBuild.reportJson
                        )
                    )
                } else {
                    // Failure reports the partyId that was requested, not one from the server.
                    joinRoomResultLiveData.postValue(JoinRoomResult(false, partyId))
                }
            }
        )
    }

    fun sendRequestGetCurrentPartyByUser(userId: Long) {
        commonRequest(
            onRequest = {
                CheckRoomStatus.sendRequestGetCurrentPartyByUser(userId)
            },
            onError = {
                getCurrentPartyByUserLiveData.postValue(null)
            },
            onSuccess = { responseBuild ->
                if (responseBuild!!.rcode == 0) {
                    getCurrentPartyByUserLiveData.postValue(
                        responseBuild.build()
                    )
                }
            }
        )
    }


    /**
     * reportJson stays empty except on the success branch of requestEntryRoom.
     */
    data class JoinRoomResult(
        val result: Boolean,
        val partyId: Long,
        val reportJson: String = ""
    )
}
