/*
 * Binds a skeleton placeholder row. It inflates the skeleton item layout and ignores the seat
 * wrapper passed in, so the row looks the same whatever data it receives.
 */
package com.dorvinia.squeak.live.groupspace.entity

import android.view.ViewGroup
import com.dorvinia.squeak.base.base.views.widget.BaseItemModelWithLayout
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.live.R

class GroupSpaceSkeletonEntity(var activity: BaseActivity?, var parent: ViewGroup?, var viewType: Int) : BaseItemModelWithLayout<GroupSpaceSeatWrap>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.live_groupspace_skeleton_item_layout
    }

    override fun setData(groupSpaceSeatWrap: GroupSpaceSeatWrap?) {

    }
}
