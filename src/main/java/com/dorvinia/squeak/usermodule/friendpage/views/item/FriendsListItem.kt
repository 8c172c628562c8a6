/*
 * Binds one FriendsLine row into a layout with three slots (center, left and right). setData marks
 * the row's root layout when the center item is the current user's. It then sets the width of
 * spaceParent from whether all three slots count as visible, and passes each slot's view and its
 * two spacers to bindItemData. bindItemData hides everything first and then shows only what the
 * item's type allows. isItemVisible is the shared test, treating null and type 1000 as absent.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.item

import android.view.View
import android.view.ViewGroup
import android.widget.Space
import com.dorvinia.squeak.base.base.utils.constraintPercentWidth
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.BaseItemModelWithLayout
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsItem
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsLine
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsConstraintLayout
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsItemView

class FriendsListItem(parent: ViewGroup?, viewType: Int) : BaseItemModelWithLayout<FriendsLine>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.layout_friends_item
    }

    override fun setData(data: FriendsLine?) {
        // A null row returns before any reset, so the views keep whatever was bound last time.
        data ?: return
        if (viewHolder.itemView is FriendsConstraintLayout) {
            // 1003：当前用户自己的item
            (viewHolder.itemView as FriendsConstraintLayout).mIsMe = data.itemCenter?.type == 1003
        }

        //三个位置都有数据时占满宽度，否则缩窄
        if (isItemVisible(data.itemCenter) && isItemVisible(data.itemLeft) && isItemVisible(data.itemRight)) {
            containerView.findViewById<Space>(R.id.spaceParent).constraintPercentWidth(1f)
        } else {
            // For example, center and left are set but right is null, so the parent spacer gets
            // 0.695 of the width instead of 1.
            containerView.findViewById<Space>(R.id.spaceParent).constraintPercentWidth(0.695f)
        }

        //center
        val itemCenter = data.itemCenter
        val itemView = containerView.findViewById<FriendsItemView>(R.id.itemCenter)
        val spaceCenter = containerView.findViewById<Space>(R.id.spaceCenter)
        val spaceCenterBig = containerView.findViewById<Space>(R.id.spaceCenterBig)
        bindItemData(itemCenter,itemView,spaceCenter,spaceCenterBig)
        //left
        val itemLeft = data.itemLeft
        val itemViewLeft = containerView.findViewById<FriendsItemView>(R.id.itemLeft)
        val spaceLeft = containerView.findViewById<Space>(R.id.spaceLeft)
        val spaceLeftBig = containerView.findViewById<Space>(R.id.spaceLeftBig)
        bindItemData(itemLeft,itemViewLeft,spaceLeft,spaceLeftBig)
        //right
        val itemRight = data.itemRight
        val itemViewRight = containerView.findViewById<FriendsItemView>(R.id.itemRight)
        val spaceRight = containerView.findViewById<Space>(R.id.spaceRight)
        val spaceRightBig = containerView.findViewById<Space>(R.id.spaceRightBig)
        bindItemData(itemRight,itemViewRight,spaceRight,spaceRightBig)
    }

    /**
     * Each slot ends in one of three states: all hidden (null or type 1000), only the small spacer
     * shown (type 1001), or both spacers and the item view shown and registered for clicks.
     */
    private fun bindItemData(
        item: FriendsItem?,
        itemView: FriendsItemView,
        spaceCenter: Space,
        spaceBig: View
    ) {
        // Holders are reused, so hiding first stops a slot that had content before from still
        // showing it.
        itemView.gone()
        spaceCenter.gone()
        spaceBig.gone()
        // This runs on every path before the early returns. Only a slot with content reaches the
        // later call with the view's id.
        addOnClickListener(-1)
        if (!isItemVisible(item)) return
        // 1001：只占位不展示内容
        if (item?.type == 1001) {
            spaceCenter.visible()
            return
        }
        spaceCenter.visible()
        spaceBig.visible()
        itemView.visible()
        itemView.setData(item)
        addOnClickListener(itemView.id)
    }

    /**
     * Types 1001 and 1003 count as visible here, so a placeholder slot still counts toward the
     * full-width case above.
     */
    private fun isItemVisible(item: FriendsItem?): Boolean {
        item ?: return false
        // 1000：空item
        return item.type != 1000
    }
}
