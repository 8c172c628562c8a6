/*
 * Binds a party comment to a row that shows the comment text and an add-friend button, and
 * registers that button for clicks so the owning adapter's child-click handling receives them.
 */
package com.dorvinia.squeak.live.party.item.comment

import android.view.ViewGroup

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean

class PartyCommentsAddFriendItem(var parent: ViewGroup, var viewType: Int) : BaseItemModel<PartyCommentBean>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.party_comments_add_friend_item
    }

    override fun setData(partyCommentBean: PartyCommentBean?) {
        setText(R.id.tvName, partyCommentBean?.content)
        // The button's visibility follows the bean's isAddFriend flag, passed negated to setGone.
        setGone(R.id.tvAddFriend, !partyCommentBean!!.isAddFriend)
        addOnClickListener(R.id.tvAddFriend)
    }
}
