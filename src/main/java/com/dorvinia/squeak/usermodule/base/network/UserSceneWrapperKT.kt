/*
 * Builds and sends protobuf requests for friend, contact, search and group-invite actions, each
 * returning the Deferred that PBCoTask.sendAsync produces. Every function pairs a request builder
 * with its matching response builder in a PBCoTask, sets an op code, and passes a block to
 * lazySetParam that fills the request. Each such block first sets the header from
 * PbHeadHelper.getPbHead(). The object holds no state of its own, so calls are independent of one
 * another and need no particular order.
 */
package com.dorvinia.squeak.usermodule.base.network

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.squeak.common.base.bean.FreshType
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import kotlinx.coroutines.Deferred

object UserSceneWrapperKT {
    /**
     * The result is a Deferred of the response builder, which the caller awaits to read the reply.
     * fromType and version are fixed constants here, so only userId varies between calls.
     */
    fun sendRequestAddFriendAsync(userId: Long): Deferred<ZYUserBusinessPtlbuf.ResponseAddFriend.Builder> =
            PBCoTask(
                    ZYUserBusinessPtlbuf.RequestAddFriend.newBuilder(),
                    ZYUserBusinessPtlbuf.ResponseAddFriend.newBuilder()
            ).apply {
                // Each function in this object uses a different op value. The op must stay paired
                // with the request and response types given to PBCoTask.
                op = 21266
                lazySetParam {
                    it.head = PbHeadHelper.getPbHead()
                    it.userId = userId
                    it.fromType = 0
                    it.version = 1
                }
            }.sendAsync()

    fun requestLikeUsers(groupId: Long, relationType: Int, performanceId: String, @FreshType freshType: Int) = PBCoTask(
            ZYUserBusinessPtlbuf.RequestLikeUsers.newBuilder(),
            ZYUserBusinessPtlbuf.ResponseLikeUsers.newBuilder()
    ).apply {
        op = 21252
        lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.performanceId = performanceId
            it.relationType = relationType
            it.freshType = freshType
            it.groupId = groupId
        }
    }.sendAsync()

    /**
     * Only the header and the user id are set. The id is written to ignoreUserId.
     */
    fun requestIgnoreFriendApply(userId: Long) = PBCoTask(
            ZYUserBusinessPtlbuf.RequestIgnoreFriendApply.newBuilder(),
            ZYUserBusinessPtlbuf.ResponseIgnoreFriendApply.newBuilder()
    ).apply {
        op = 21304
        lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.ignoreUserId = userId
        }
    }.sendAsync()

    /**
     * Both lists are copied element by element, in list order, into the repeated addContacts and
     * removedContacts fields. If both lists are empty, only the header and countryCode are filled.
     */
    fun requestUserContactsUpload(
        countryCode: String,
        addContacts: List<ZYComuserModelPtlbuf.LocalAddressbookContact>,
        removedContacts: List<ZYComuserModelPtlbuf.LocalAddressbookContact>
    ) =
            PBCoTask(
                    ZYUserBusinessPtlbuf.RequestUserContactsUpload.newBuilder(),
                    ZYUserBusinessPtlbuf.ResponseUserContactsUpload.newBuilder()
            ).apply {
                op = 21302
                lazySetParam {
                    it.head = PbHeadHelper.getPbHead()
                    it.countryCode = countryCode
                    addContacts.forEach { contact ->
                        it.addAddContacts(contact)
                    }
                    removedContacts.forEach { contact ->
                        it.addRemovedContacts(contact)
                    }

                }
            }.sendAsync()


    /**
     * The string parameter is sent as searchKey rather than as a numeric id, so any text the
     * caller passes reaches the server as the search term.
     */
    fun requestSearchUser(userId: String) = PBCoTask(
            ZYUserBusinessPtlbuf.RequestSearchUser.newBuilder(),
            ZYUserBusinessPtlbuf.ResponseSearchUser.newBuilder()
    ).apply {
        op = 21281
        lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.searchKey = userId
        }
    }.sendAsync()


    /**
     * call to invite another user into group.
     *
     * @param inviteUser the user need to be invited.
     */
    fun requestInviteToGroup(
            inviteUser: Long,
            groupId: Long) = requestInviteToGroup(arrayListOf(inviteUser), groupId)

    /**
     * addAllInvitationList appends every id in list order. The single-user overload above wraps
     * its id in a one-element list and ends up here. An empty list builds a request with no
     * invitees.
     */
    fun requestInviteToGroup(
            invitationList: List<Long>,
            groupId: Long) = PBCoTask(
            ZYGroupBusinessPtlbuf.RequestInviteToGroup.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseInviteToGroup.newBuilder()
    ).apply {
        op = 24833
        lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.addAllInvitationList(invitationList)
            it.groupId = groupId
        }
    }.sendAsync()


    /**
     * hasPermission is written to isPermitReadAddressBook. fromType defaults to 0 when the caller
     * omits it.
     */
    fun requestGetMightKnowUser(performanceId: String,
            hasPermission: Boolean,
            fromType: Int = 0) = PBCoTask(
            ZYUserBusinessPtlbuf.RequestGetMightKnowUser.newBuilder(),
            ZYUserBusinessPtlbuf.ResponseGetMightKnowUser.newBuilder()
    ).apply {
        op = 21301
        lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.performanceId = performanceId
            it.isPermitReadAddressBook = hasPermission
            it.fromType = fromType
        }
    }.sendAsync()

    /**
     * needCleanUnRead is an Int that defaults to 0 and is passed through as is.
     */
    fun requestGetRequestFriendUser(performanceId: String, needCleanUnRead: Int = 0) = PBCoTask(
            ZYUserBusinessPtlbuf.RequestGetRequestFriendUser.newBuilder(),
            ZYUserBusinessPtlbuf.ResponseGetRequestFriendUser.newBuilder()
    ).apply {
        op = 21300
        lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.performanceId = performanceId
            it.needCleanUnRead = needCleanUnRead
        }
    }.sendAsync()

    /**
     * 请求十分在意角标
     */
    fun requestFriendRequestUnReadCount() = PBCoTask(
            ZYUserBusinessPtlbuf.RequestGetNewFansCount.newBuilder(),
            ZYUserBusinessPtlbuf.ResponseGetNewFansCount.newBuilder()
    ).apply {
        // This call uses the RequestGetNewFansCount and ResponseGetNewFansCount pair. Besides the
        // header, only version is set, and it is fixed to 1.
        op = 21286
        lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.version = 1
        }
    }.sendAsync()

    /**
     * 请求清除想认识你的未读数
     */
    fun requestCleanFriendRequestUnReadCount(cleanCount: Int = 0) = PBCoTask(
            ZYUserBusinessPtlbuf.RequestCleanAddFriendUnReadCount.newBuilder(),
            ZYUserBusinessPtlbuf.ResponseCleanAddFriendUnReadCount.newBuilder()

    ).apply {
        // cleanCount defaults to 0 and is sent unchanged. Besides the header, it is the only field
        // set.
        op = 21321
        lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.cleanCount = cleanCount
        }
    }.sendAsync()
}
