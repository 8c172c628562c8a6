/*
 * Binds the invite cell of the seat list: it supplies the invite item layout and, whatever seat
 * data arrives, only registers a click listener on clInviteLayout.
 */
package com.dorvinia.squeak.live.groupspace.entity

import android.view.ViewGroup

import com.dorvinia.squeak.base.base.views.widget.BaseItemModelWithLayout
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.live.R

class GroupSpaceInviteEntity(var activity: BaseActivity?, var parent: ViewGroup?, var viewType: Int) : BaseItemModelWithLayout<GroupSpaceSeatWrap>(parent, viewType) {

    override fun setItemLayoutRes(): Int = R.layout.live_groupspace_invite_item_layout

    override fun setData(groupSpaceSeatWrap: GroupSpaceSeatWrap?) {
        addOnClickListener(R.id.clInviteLayout)
    }


}
