/*
 * Tells DiffUtil how two snapshots of friend rows differ, where each row is a FriendsLine with up
 * to three slots. Two rows count as the same item when the user ids in all three slots match
 * pairwise; two empty slots also match. Contents count as changed only when a slot moves from
 * cached data to an item with a mood.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import androidx.recyclerview.widget.DiffUtil

import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsLine

class FriendsDiffCallback(
        private val old: List<FriendsLine>,
        private val new: List<FriendsLine>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return old.size
    }

    override fun getNewListSize(): Int {
        return new.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Positions outside either list fall through and count as a match.
        if (oldItemPosition >= 0 && oldItemPosition < old.size && newItemPosition >= 0 && newItemPosition < new.size) {
            val oldItem = old[oldItemPosition]
            val newItem = new[newItemPosition]
            return oldItem.itemLeft?.user?.simpleUser?.userId == newItem.itemLeft?.user?.simpleUser?.userId &&
                    oldItem.itemCenter?.user?.simpleUser?.userId == newItem.itemCenter?.user?.simpleUser?.userId &&
                    oldItem.itemRight?.user?.simpleUser?.userId == newItem.itemRight?.user?.simpleUser?.userId
        }
        return true
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldItemPosition >= 0 && oldItemPosition < old.size && newItemPosition >= 0 && newItemPosition < new.size) {
            val oldItem = old[oldItemPosition]
            val newItem = new[newItemPosition]
            // A slot differs only when the new item has a mood and the old one exists and is
            // cached. For example, a cached old item and a new item with a mood give false, so the
            // row is rebound. Any other change in the slot counts as the same content.
            val leftEqual = if (newItem.itemLeft?.hasMood() == true) {
                !(oldItem.itemLeft != null && oldItem.itemLeft!!.isCache)
            } else {
                true
            }
            val centerEqual = if (newItem.itemCenter?.hasMood() == true) {
                !(oldItem.itemCenter != null && oldItem.itemCenter!!.isCache)
            } else {
                true
            }
            val rightEqual = if (newItem.itemRight?.hasMood() == true) {
                !(oldItem.itemRight != null && oldItem.itemRight!!.isCache)
            } else {
                true
            }
            return leftEqual && centerEqual && rightEqual
        }
        return true
    }
}
