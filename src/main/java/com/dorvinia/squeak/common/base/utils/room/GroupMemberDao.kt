/*
 * Room data access for the LocalGroupMember table, covering inserts with replace-on-conflict,
 * updates, and deletes by entity, by group, or by group and user. It also reads members ordered by
 * newest timestamp first. Rows are keyed by userId and groupId, so inserting an existing pair
 * overwrites that row. Room generates every abstract method, and the one concrete method loops
 * over the generated single-row delete. Apart from the LiveData query, these calls block and Room
 * rejects them on the main thread.
 */
package com.dorvinia.squeak.common.base.utils.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
abstract class GroupMemberDao {

    /**
     * 插入群成员
     * @param localGroupMember LocalGroupMember
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertLocalGroupMember(localGroupMember: LocalGroupMember):Long

    /**
     * 插入群成员
     * @param localGroupMembers List<LocalGroupMember>
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertLocalGroupMember(localGroupMembers:List<LocalGroupMember>)

    /**
     * Finds the row by its key pair and returns how many rows changed, 0 if the pair is not
     * stored.
     */
    @Update(entity = LocalGroupMember::class)
    abstract fun updateGroupMember(localGroupMember: LocalGroupMember):Int


    /**
     * Deletes each member by its key pair and returns the count removed; members not stored are
     * ignored.
     */
    @Delete
    abstract fun deleteGroupMember(groupMembers: List<LocalGroupMember>): Int

    /**
     * 删除一个群成员
     * @param groupId Long
     * @param userId Long
     * @return Int
     */
    @Query("DELETE FROM LocalGroupMember where groupId =:groupId and userId = :userId")
    abstract fun deleteGroupMember(groupId: Long, userId: Long): Int

    /**
     * Single-entity variant, also matched by the userId and groupId key.
     */
    @Delete
    abstract fun deleteGroupMember(groupMember: LocalGroupMember): Int

    /**
     * 删除一个群组的所有成员
     * @param groupId Long
     * @return Int
     */
    @Query("DELETE FROM LocalGroupMember where groupId =:groupId")
    abstract fun deleteGroupMember(groupId: Long): Int


    /**
     * Runs one DELETE per user id, each committed on its own; an empty list issues none, and no
     * removed count is returned.
     */
    fun deleteGroupMember(groupId: Long, userIds: List<Long>) {
        userIds.forEach {
            deleteGroupMember(groupId, it)
        }
    }

    /**
     * 查询群成员
     * @return List<LocalGroupMember>
     */
    @Query("SELECT * FROM LocalGroupMember")
    @Transaction
    abstract fun getLocalGroupMembers(): List<LocalGroupMember>

    /**
     * 通过groupId 查询群成员 按照时间戳进行降序
     * @return MutableList<LocalGroupMember>?
     */
    @Query("SELECT * FROM LocalGroupMember where groupId=:groupId ORDER BY timestamp DESC")
    @Transaction
    abstract fun getLocalGroupMembersByGroupId(groupId: Long): MutableList<LocalGroupMember>?

    /**
     * 通过groupId 查询群成员 按照时间戳进行降序
     * @return LiveData<MutableList<LocalGroupMember>>
     */
    @Query("SELECT * FROM LocalGroupMember where groupId = :groupId ORDER BY timestamp DESC")
    @Transaction
    abstract fun getLocalGroupMembersByIdLiveData(groupId: Long): LiveData<MutableList<LocalGroupMember>>

    /**
     * 查询群中最大的timeStamp，不同类型的改变会返回不同的的群成员个数，所以不能根据群成员个数做判断
     * @return Long
     */
    @Query("SELECT MAX(timestamp) FROM LocalGroupMember where groupId=:groupId")
    @Transaction
    abstract fun getMaxTimeStamp(groupId: Long): Long


    /**
     * 查询群组中所有成员的个数
     * @return Int
     */
    @Query("SELECT COUNT(*) FROM LocalGroupMember where groupId=:groupId")
    abstract fun getGroupMemberCount(groupId: Long): Int

    /**
     * Clears members of every group and returns the number of rows removed.
     */
    @Query("DELETE FROM LocalGroupMember")
    abstract fun deleteAll():Int
}
