/*
 * Builds and sends protobuf requests for a group space, its voice party and its group info. Each
 * method returns a Deferred typed on the matching response builder. Every method follows the same
 * order: it creates the request and response builders, wraps them in a PBCoTask, sets the
 * operation code, and fills the fields in lazySetParam. That lambda always sets the common head
 * from PbHeadHelper first and then copies the method's arguments. The Deferred comes from
 * sendAsync, so callers await it in a coroutine.
 */
package com.dorvinia.squeak.live.groupspace.models

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf
import kotlinx.coroutines.Deferred

object GroupSpaceSceneWrapper {

    /**
     * If source is omitted it is sent as 0. groupId, partyId and timestamp are copied into the
     * request without change.
     */
    fun sendITRequestGroupSpaceInfo(groupId: Long, partyId: Long, timestamp: Long, source: Int = 0): Deferred<ZYSpaceBusinessPtlbuf.ResponseSpaceInfo.Builder> {
        val request = ZYSpaceBusinessPtlbuf.RequestSpaceInfo.newBuilder()
        val response = ZYSpaceBusinessPtlbuf.ResponseSpaceInfo.newBuilder()
        return PBCoTask(request, response).apply {
            setOP(25344)
            lazySetParam {
                it.setHead(PbHeadHelper.getPbHead())
                it.groupId = groupId
                it.partyId = partyId
                it.timestamp = timestamp
                it.source = source
            }
        }.sendAsync()
    }

    /**
     * showInvitingUser is always set to true, so callers cannot turn it off. performanceId is sent
     * as the given string.
     */
    fun requestSpaceSeatInfo(partyId: Long, performanceId: String, timestamp: Long): Deferred<ZYSpaceBusinessPtlbuf.ResponseSpaceSeatInfo.Builder> {
        val request = ZYSpaceBusinessPtlbuf.RequestSpaceSeatInfo.newBuilder()
        val response = ZYSpaceBusinessPtlbuf.ResponseSpaceSeatInfo.newBuilder()
        return PBCoTask(request, response).apply {
            setOP(25348)
            lazySetParam {
                it.setHead(PbHeadHelper.getPbHead())
                it.partyId = partyId
                it.timestamp = timestamp
                it.performanceId = performanceId
                it.showInvitingUser = true
            }
        }.sendAsync()
    }

    /**
     * operation and seatIndex are sent as given, with no range check in this method.
     */
    fun sendRequestPartyFunModeGuestOperation(partyId: Long, operation: Int, seatIndex: Int): Deferred<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation.Builder> {
        val request = ZYPartyBusinessPtlbuf.RequestPartyFunModeGuestOperation.newBuilder()
        val response = ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation.newBuilder()
        return PBCoTask(request, response).apply {
            setOP(22281)
            lazySetParam {
                it.setHead(PbHeadHelper.getPbHead())
                it.partyId = partyId
                it.operation = operation
                it.seatIndex = seatIndex
            }
        }.sendAsync()
    }

    //退出语音
    fun requestExitSpaceParty(partyId: Long): Deferred<ZYPartyBusinessPtlbuf.ResponseLeaveParty.Builder> {
        // Only the party id is sent. Unlike entering, leaving does not carry a group id.
        val request = ZYPartyBusinessPtlbuf.RequestLeaveParty.newBuilder()
        val response = ZYPartyBusinessPtlbuf.ResponseLeaveParty.newBuilder()
        return PBCoTask(request, response).apply {
            setOP(22276)
            lazySetParam {
                it.setHead(PbHeadHelper.getPbHead())
                it.partyId = partyId
            }
        }.sendAsync()
    }

    //踢人
    fun requestGroupSpaceOnClickKickOut(partyId: Long, userId: Long): Deferred<ZYPartyBusinessPtlbuf.ResponseKickingMember.Builder> {
        // The request goes out as given, and nothing here checks the caller's role in the party.
        val request = ZYPartyBusinessPtlbuf.RequestKickingMember.newBuilder()
        val response = ZYPartyBusinessPtlbuf.ResponseKickingMember.newBuilder()
        return PBCoTask(request, response).apply {
            setOP(22410)
            lazySetParam {
                it.setHead(PbHeadHelper.getPbHead())
                it.partyId = partyId
                it.userId = userId
            }
        }.sendAsync()
    }

    // 语音房心跳请求
    fun requestGroupSpaceHeartbeatPollingAsync(
            businessType: Int,
            businessId: Long
    ): Deferred<ZYCommonBusinessPtlbuf.ResponseClientHeartbeat.Builder> {
        // This method takes a generic business type and id instead of a party id, so the caller
        // picks what the heartbeat is for. The caller also decides how often to call it, because
        // nothing here repeats the request.
        val request = ZYCommonBusinessPtlbuf.RequestClientHeartbeat.newBuilder()
        val response = ZYCommonBusinessPtlbuf.ResponseClientHeartbeat.newBuilder()
        return PBCoTask(request, response).apply {
            setOP(20535)
            lazySetParam {
                it.setHead(PbHeadHelper.getPbHead())
                it.businessType = businessType
                it.businessId = businessId
            }
        }.sendAsync()
    }

    /**
     * Entering carries both groupId and partyId, while leaving sends partyId alone.
     */
    fun sendITRequestEntryGroupSpaceParty(groupId: Long, partyId: Long): Deferred<ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty.Builder> {
        val request = ZYPartyBusinessPtlbuf.RequestEnterSpaceParty.newBuilder()
        val response = ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty.newBuilder()
        return PBCoTask(request, response).apply {
            setOP(22430)
            lazySetParam {
                it.setHead(PbHeadHelper.getPbHead())
                it.groupId = groupId
                it.partyId = partyId
            }
        }.sendAsync()
    }

    /**
     * Only the party id and the head are sent. What comes back is defined by
     * ResponseUpdatePartyAgoraToken.
     */
    fun sendITRequestUpdatePartyAgoraToken(partyId: Long): Deferred<ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken.Builder> {
        val request = ZYPartyBusinessPtlbuf.RequestUpdatePartyAgoraToken.newBuilder()
        val response = ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken.newBuilder()
        return PBCoTask(request, response).apply {
            setOP(22291)
            lazySetParam {
                it.setHead(PbHeadHelper.getPbHead())
                it.partyId = partyId
            }
        }.sendAsync()
    }

    /**
     * This call uses the group protocol instead of the space or party protocols, and it carries
     * only the group id.
     */
    fun requestGroupInfo(groupId: Long): Deferred<ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder> {
        val request = ZYGroupBusinessPtlbuf.RequestGroupInfo.newBuilder()
        val response = ZYGroupBusinessPtlbuf.ResponseGroupInfo.newBuilder()
        return PBCoTask(request, response).apply {
            setOP(24837)
            lazySetParam {
                it.setHead(PbHeadHelper.getPbHead())
                it.groupId = groupId
            }
        }.sendAsync()
    }
}
