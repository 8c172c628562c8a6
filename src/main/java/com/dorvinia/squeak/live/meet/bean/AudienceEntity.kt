package com.dorvinia.squeak.live.meet.bean

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity
import com.dorvinia.squeak.live.party.models.bean.User
import com.dorvinia.squeak.live.party2.util.UserRelationUtil
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

/**
 * A row of the meet room's audience list: a title (type 1), a user asking to speak (2) or a
 * player in the room (3), the item types the list's delegate builds its rows from.
 */
abstract class AudienceEntity(private val type: Int) : MultiItemEntity {
    override fun getItemType(): Int = type
}

/** A section title; the switch shows beside it for the owner. */
class AudienceListTitle(val mTitle: String, val mIsShowSwitch: Boolean = false) : AudienceEntity(1)

/** A user waiting to speak; requestStatus is the state of the answer to them (0: none yet). */
class AudienceListener(val user: User) : AudienceEntity(2) {
    var requestStatus = 0
}

/** A player in the room, with the relation of the current user to them. */
class AudiencePlayer : AudienceEntity(3) {
    companion object {
        const val ADD_FRIEND = 0
        const val ADD_FRIEND_REQUEST = 1
        const val CHAT = 2
    }

    lateinit var generalUser: ZYPartyModelPtlbuf.PartyGeneralUser
    var relationFlag: Long = UserRelationUtil.A_NO_LINK_B.toLong()

    /** Friends chat, a request already sent waits, anyone else can be asked. */
    val relationOperation: Int
        get() = when (relationFlag) {
            UserRelationUtil.A_LINK_B.toLong() -> CHAT
            UserRelationUtil.A_LIKE_B.toLong() -> ADD_FRIEND_REQUEST
            else -> ADD_FRIEND
        }
}
