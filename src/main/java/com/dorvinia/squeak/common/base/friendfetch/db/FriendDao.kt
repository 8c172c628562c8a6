/*
 * Room DAO over friend_entity_table that reads one row, all rows or rows newest-first, counts
 * rows, and writes by upsert, update, delete or clearing the table. Inserts replace any row with
 * the same userId primary key, so inserting a friend again overwrites the stored one.
 */
package com.dorvinia.squeak.common.base.friendfetch.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
abstract class FriendDao {
    @Query("SELECT * FROM friend_entity_table where userId=:userId ")
    @Transaction
    abstract fun getLocalFriend(userId: Long): FriendEntity?


    @Query("SELECT * FROM friend_entity_table")
    @Transaction
    abstract fun getLocalFriendList(): List<FriendEntity>

    @Query("SELECT * FROM friend_entity_table ORDER BY updateTime DESC")
    @Transaction
    abstract fun getLocalFriendListTimeSort(): List<FriendEntity>


    @Query("SELECT COUNT(*) FROM friend_entity_table")
    abstract fun getFriendListCount(): Long

    /**
     * Gives the largest stored updateTime, the newest change in the table.
     */
    @Query("SELECT MAX(updateTime) FROM friend_entity_table ")
    @Transaction
    abstract fun getMaxTimeStamp(): Long

    /**
     * Returns the new row IDs, one per entity passed in.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertFriend(vararg friend: FriendEntity): List<Long>

    /**
     * userId 为 PriamryKey 则更新单个标定的User 实例
     * */
    @Update(entity = FriendEntity::class)
    abstract fun updateFriendInfo(friend: FriendEntity):Int

    /**
     * Matches rows by primary key only and returns how many rows were removed.
     */
    @Delete(entity = FriendEntity::class)
    abstract fun deleteFriend(vararg userID: FriendEntity): Int

    @Query("DELETE FROM friend_entity_table")
    abstract fun deleteAll(): Int
}
