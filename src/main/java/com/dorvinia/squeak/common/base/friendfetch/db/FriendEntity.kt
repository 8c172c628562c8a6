/*
 * Room row for one friend, keyed by userId with indexes on userId and updateTime, which converts
 * field for field into FriendWrapperEntity.
 */
package com.dorvinia.squeak.common.base.friendfetch.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.dorvinia.squeak.common.base.friendfetch.FriendWrapperEntity

@Entity(
    tableName = "friend_entity_table",
    indices = [
        Index(value = ["userId"]),
        Index(value = ["updateTime"])
    ]
)
data class FriendEntity(
    @PrimaryKey val userId: Long,
    @ColumnInfo val updateTime: Long,
    @ColumnInfo val nickname: String,
    @ColumnInfo val portrait: String,
    @ColumnInfo val originPB: String,
    @ColumnInfo val deleteFriend: Boolean
) {
    companion object {
        /**
         * Builds a row keyed only by userId, with zero time, empty strings and deleteFriend false;
         * DAO delete and update match on userId alone, so this is enough for them.
         */
        fun newFromUserId(userId: Long): FriendEntity {
            return FriendEntity(userId, 0, "", "", "", false)
        }
    }


    /**
     * Copies all six fields in the same order, so the wrapper holds exactly the row's data.
     */
    fun convertToWrapper(): FriendWrapperEntity {
        return FriendWrapperEntity(
            this.userId,
            this.updateTime,
            this.nickname,
            this.portrait,
            this.originPB,
            this.deleteFriend
        )

    }

}
