/*
 * Holds one recommended user for the list: display fields, the protobuf record and a mutable
 * status. Companion constants 0 to 4 name the statuses, and bit flags map the record's relation
 * onto one at construction.
 */
package com.dorvinia.squeak.usermodule.friendpage.recommend.bean

import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

data class UserItemInfo(
        val name: String = "",
        val avatar: String = "",
        val recommendReason: String = "",
        val originData: ZYComuserModelPtlbuf.MightKnowUser
) {
    companion object {
        @JvmStatic
        val USERITEMINFO_ADD_FRIEND = 0
        @JvmStatic
        val USERITEMINFO_NET_SEND_REQUET = USERITEMINFO_ADD_FRIEND + 1
        @JvmStatic
        val USERITEMINFO_SENDED_REQUET = USERITEMINFO_ADD_FRIEND + 2
        @JvmStatic
        val USERITEMINFO_WERE_FRIEND = USERITEMINFO_ADD_FRIEND + 3
        @JvmStatic
        val USERITEMINFO_OTHER_LIKE_YOU = USERITEMINFO_ADD_FRIEND + 4
    }

    var currentStatus = USERITEMINFO_ADD_FRIEND

    //A 喜欢 B
    val A_LIKE_B = 0x1

    //B 喜欢 A
    val B_LIKE_A = 0x2

    //A,B相互喜欢
    val A_LINK_B = A_LIKE_B or B_LIKE_A

    //A,B互不喜欢
    var A_NO_LINK_B = 0x0
        private set

    val userId: Long
        get() = originData.relationCommon.user.userId

    /**
     * Kotlin runs initializers in text order, so the flag properties above are already set here.
     * If they were declared below, they would still read 0.
     */
    init {
        this.currentStatus = obtainOriginCurrentStatus()
    }

    /**
     * Matches exact values only: 3 gives WERE_FRIEND (3), 1 gives SENDED_REQUET (2), 2 gives
     * OTHER_LIKE_YOU (4). Any other value, including one with extra bits set, gives ADD_FRIEND
     * (0).
     */
    fun obtainOriginCurrentStatus(): Int {
        return when (originData.relationCommon.relation.relationFlag) {
            A_LINK_B.toLong() -> USERITEMINFO_WERE_FRIEND
            A_LIKE_B.toLong() -> USERITEMINFO_SENDED_REQUET
            B_LIKE_A.toLong() -> USERITEMINFO_OTHER_LIKE_YOU
            else -> USERITEMINFO_ADD_FRIEND
        }
    }
}
