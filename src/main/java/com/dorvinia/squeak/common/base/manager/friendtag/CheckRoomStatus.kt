/*
 * Sends party and random-room protobuf requests to the server and returns their responses as
 * coroutine Deferred values. Each function builds a PBCoTask from a fresh request builder and
 * response builder and sets an operation code. It then registers a lambda that fills the request
 * with the common header from PbHeadHelper plus the call's arguments, and returns the result of
 * sendAsync. The object keeps no state, so calls are independent and can be made in any order;
 * callers await the Deferred to get the filled response builder.
 */
package com.dorvinia.squeak.common.base.manager.friendtag

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestEnterRandomRoom
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestGetCurrentPartyByUser
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestQueryUserRandomRoom
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseEnterRandomRoom
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.KeyWord
import kotlinx.coroutines.Deferred

object CheckRoomStatus {

    //获取当前派对
    fun sendRequestGetCurrentPartyByUser(userId: Long): Deferred<ResponseGetCurrentPartyByUser.Builder> {
        val pBTask = PBCoTask(RequestGetCurrentPartyByUser.newBuilder(), ResponseGetCurrentPartyByUser.newBuilder())
        pBTask.op = 22407
        // The lambda receives the task's request builder typed generally, so it is cast back to
        // the concrete builder before its fields are set.
        pBTask.lazySetParam {
            (it as RequestGetCurrentPartyByUser.Builder).apply {
                head = PbHeadHelper.getPbHead()
                this.userId = userId
            }
        }
        return pBTask.sendAsync()
    }

    //请求随机房
    fun sendRequestEnterRandomRoom(
            title: String,
            fromType: Int,
            lockStatus: Int
    ): Deferred<ResponseEnterRandomRoom.Builder> {
        // Title, fromType and lockStatus are copied unchanged into the request sent under op
        // 22409.
        val pBTask = PBCoTask(RequestEnterRandomRoom.newBuilder(), ResponseEnterRandomRoom.newBuilder())
        pBTask.op = 22409
        pBTask.lazySetParam {
            (it as RequestEnterRandomRoom.Builder).apply {
                head = PbHeadHelper.getPbHead()
                this.title = title
                this.fromType = fromType
                this.lockStatus = lockStatus
            }
        }
        return pBTask.sendAsync()
    }


    /**
     * Shares op 22347 with the overload below, but leaves keyWord unset, so only partyId and
     * entryType go out with the header.
     */
    fun sendRequestMatchRandomChatRoomAsync(partyId: Long, entryType: Int): Deferred<ResponseMatchRandomChatRoom.Builder> {
        val pBTask = PBCoTask(RequestMatchRandomChatRoom.newBuilder(), ResponseMatchRandomChatRoom.newBuilder())
        pBTask.op = 22347
        pBTask.lazySetParam {
            (it as RequestMatchRandomChatRoom.Builder).apply {
                head = PbHeadHelper.getPbHead()
                this.partyId = partyId
                this.entryType = entryType
            }
        }
        return pBTask.sendAsync()
    }

    /**
     * Same request as the overload above, with the given KeyWord message added to it.
     */
    fun sendRequestMatchRandomChatRoomAsync(
            keyWord: KeyWord,
            partyId: Long,
            entryType: Int
    ): Deferred<ResponseMatchRandomChatRoom.Builder> {
        val pBTask = PBCoTask(RequestMatchRandomChatRoom.newBuilder(), ResponseMatchRandomChatRoom.newBuilder())
        pBTask.op = 22347
        pBTask.lazySetParam {
            (it as RequestMatchRandomChatRoom.Builder).apply {
                head = PbHeadHelper.getPbHead()
                this.keyWord = keyWord
                this.partyId = partyId
                this.entryType = entryType
            }
        }
        return pBTask.sendAsync()
    }

    //检查随机房
    fun sendRequestQueryUserRandomRoom(): Deferred<ResponseQueryUserRandomRoom.Builder> {
        val pBTask = PBCoTask(RequestQueryUserRandomRoom.newBuilder(), ResponseQueryUserRandomRoom.newBuilder())
        pBTask.op = 22412
        pBTask.lazySetParam {
            (it as RequestQueryUserRandomRoom.Builder).apply {
                head = PbHeadHelper.getPbHead()
            }
        }
        return pBTask.sendAsync()
    }
}
