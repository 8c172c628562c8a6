/*
 * Caches friend relation codes in an MMKV store, with keys scoped to the signed-in user so several
 * accounts on one device keep separate entries. Reads and writes build the same key, and a pair
 * with no entry reads as UNFRIEND.
 */
package com.dorvinia.squeak.common.base.manager.user

import com.tencent.mmkv.MMKV
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper

class FriendRelationStateManager {

    companion object {
        const val FRIEND = 0
        const val ADD_REQUEST = 1
        const val UNFRIEND = 2

        private const val SP_NAME = "friend_relations_preferences"

        private val mmkv: MMKV = MmkvSharedPreferences.getSharedPreferences(SP_NAME, 0)

        @JvmStatic
        fun deleteCache() {
            // Removes the entries of every account, not only the current one.
            mmkv.clearAll()
        }

        @JvmStatic
        fun getRelation(friendId: Long): Int {
            val userId = if (ZySessionDbHelper.getSession().hasSession()) {
                ZySessionDbHelper.getSession().getSessionUid()
            } else {
                0L
            }
            // For example, user 42 and friend 7 give the key "42@7". With no session, the uid part
            // of the key is 0.
            val key = "$userId@$friendId"
            return mmkv.getInt(key, UNFRIEND)
        }

        @JvmStatic
        fun saveRelation(friendId: Long, relation: Int) {
            val userId = if (ZySessionDbHelper.getSession().hasSession()) {
                ZySessionDbHelper.getSession().getSessionUid()
            } else {
                0L
            }
            val key = "$userId@$friendId"
            mmkv.putInt(key, relation)
        }

    }

}
