/*
 * Multi-type adapter for friend rows whose item ids come from the row data.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.adapter

import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsLine

class FiendsListAdapter(itemCreator: LzItemDelegate<FriendsLine>) :
    LzMultiItemQuickAdapter<FriendsLine>(itemCreator){
    override fun getItemId(position: Int): Long {
        // Uses the row's own id when it is positive; a missing row or an id of 0 or below falls
        // back to the position, e.g. position 3 gives 3.
        return data?.getOrNull(position)?.getRvItemId()?.takeIf { it > 0 } ?: position.toLong()
    }
}
