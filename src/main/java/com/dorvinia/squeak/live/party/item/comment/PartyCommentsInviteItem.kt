/*
 * Renders a fixed invite-friends row: the layout never changes, so setData ignores the bean and
 * only registers the invite button for clicks, which the owning adapter must handle.
 */
package com.dorvinia.squeak.live.party.item.comment

import android.view.ViewGroup

import com.dorvinia.squeak.base.base.views.widget.BaseItemModelWithLayout
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean

class PartyCommentsInviteItem (parent: ViewGroup, viewType: Int) : BaseItemModelWithLayout<PartyCommentBean>(parent, viewType) {
    override fun setItemLayoutRes(): Int {
        return R.layout.party_comments_invite_friends
    }

    override fun setData(data: PartyCommentBean?) {
        addOnClickListener(R.id.btnInvite)
    }
}
