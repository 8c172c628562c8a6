/*
 * Room entity for one member of one group, stored in LocalGroupMember with a composite key of
 * userId and groupId. convertToLocalMember maps protobuf group members into these rows for a given
 * group, ready for the DAO's replace-on-conflict insert.
 */
package com.dorvinia.squeak.common.base.utils.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

/**
 * With this composite key a user appears once per group, and the same user in two groups gives two
 * rows.
 */
@Entity(
        tableName = "LocalGroupMember",
        primaryKeys = ["userId", "groupId"]
)
class LocalGroupMember {
    @ColumnInfo
    var userId: Long = 0L

    @ColumnInfo
    var groupId: Long = 0L

    @ColumnInfo
    var nickname: String? = null

    @ColumnInfo
    var portrait: String? = null

    @ColumnInfo //角色（加入群组状态显示成员 为1 需要申请显示为0）
    var role = 0

    @ColumnInfo //是否是可操作的群成员
    var status: Int? = 0

    @ColumnInfo //最后一次加群时间，目前修改管理员，主持人等资料不会改变timestamp
    var timestamp: Long? = 0L

    /**
     * 这里对象相等只要groupId，UserId相等即认为相等
     *
     * @param other Any?
     * @return Boolean
     */
    override fun equals(other: Any?) = other is LocalGroupMember && other.groupId == groupId && other.userId == userId

    /**
     * Lists every column; nullable ones still unset print as "null".
     */
    override fun toString(): String {
        return "LocalGroupMember(userId=$userId, groupId=$groupId, nickname=$nickname, portrait=$portrait, role=$role, status=$status, timestamp=$timestamp)"
    }


    companion object {
        /**
         * Builds one new row per input element, in input order; an empty list gives an empty
         * result.
         */
        fun convertToLocalMember(groupId: Long, groupMembersList: MutableList<ZYGroupModelPtlbuf.groupMember>): MutableList<LocalGroupMember> {
            val localMembers = mutableListOf<LocalGroupMember>()
            groupMembersList.forEach {
                val localGroupMember = LocalGroupMember()
                with(localGroupMember) {
                    // Every row takes the groupId argument rather than a value from the protobuf
                    // element.
                    this.groupId = groupId
                    // Nickname, portrait and userId come from the element's nested user message,
                    // while status, role and timestamp are read from the element itself.
                    this.nickname = it.user.nickname
                    this.portrait = it.user.portrait
                    this.userId = it.user.userId
                    this.status = it.status
                    this.role = it.role
                    this.timestamp = it.timestamp
                }
                localMembers.add(localGroupMember)
            }
            return localMembers
        }
    }

}
