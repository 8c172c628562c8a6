/*
 * A list adapter for PotentialFriend items that uses each item's getType value as its view type
 * and treats type 3 as pinned.
 */
package com.dorvinia.squeak.usermodule.contact.view.adapter

import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend

class ContactAdapter(itemDelegate: LzItemDelegate<PotentialFriend>) : LzQuickAdapter<PotentialFriend>(itemDelegate) {
    override fun getItemViewType(position: Int): Int {
        return data[position]!!.getType()
    }

    fun isPinnedPosition(position: Int): Boolean {
        // Positions past the end give false rather than an index error.
        return if (position >= data.size) {
            false
        } else {
            val data = data[position]!!
            return data.getType() == 3
        }
    }
}
