package com.dorvinia.squeak.usermodule.contact.bean

import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

/**
 * A user of the contact lists (a friend request or a person you may know), built from the
 * server's RelationCommon (its user as the app stores users). labelType is its PotentialFriend type: type_might_know_friend or
 * type_request_friend.
 *
 * relationFlag as UserItemInfo reads it: 1 = I asked them, 2 = they asked me, 3 = friends.
 * checkFlag becomes 3 once a request of mine was sent; ignoreFlag 1 once I ignored their request.
 */
class FriendUser(
    val relationCommon: ZYComuserModelPtlbuf.RelationCommon,
    var labelType: Int = PotentialFriend.type_might_know_friend
) : PotentialFriend {

    constructor(mightKnowUser: ZYComuserModelPtlbuf.MightKnowUser) : this(mightKnowUser.relationCommon)

    val user: User = User(relationCommon.user)

    var relationFlag: Long = relationCommon.relation.relationFlag
    var checkFlag: Int = relationCommon.relation.checkFlag
    var ignoreFlag: Int = 0

    val recommendReason: String = relationCommon.reason.description
    val recommendType: Int = relationCommon.reason.type
    val recommendValue: String = relationCommon.reason.value.toString()
    val reportJson: String = relationCommon.reportJson

    // the scene the request came from; 1 = after a greeting
    val source: Int = relationCommon.sceneType.type
    val sourceValue: String = relationCommon.sceneType.value.toString()

    // an add-friend request of this row is on its way to the server
    var sendingDataToService = false

    val isSendingRequest: Boolean
        get() = sendingDataToService

    val isAcceptedState: Boolean
        get() = relationFlag == A_LINK_B

    val isRequestLikeState: Boolean
        get() = relationFlag == A_LIKE_B

    val isIgnoredState: Boolean
        get() = ignoreFlag == 1

    val isCanRequestFriend: Boolean
        get() = !isAcceptedState && !isRequestLikeState

    // Kotlin callers also ask for it in getter form
    @JvmName("userOf")
    fun getUser(): User = user

    fun changeToSendingToService() {
        sendingDataToService = true
    }

    fun changeToNotSendingToService() {
        sendingDataToService = false
    }

    fun changeToRequestLikeState() {
        relationFlag = A_LIKE_B
    }

    override fun getType(): Int {
        return labelType
    }

    companion object {
        // A 喜欢 B
        const val A_LIKE_B = 0x1L

        // A,B 相互喜欢
        const val A_LINK_B = 0x3L
    }
}
