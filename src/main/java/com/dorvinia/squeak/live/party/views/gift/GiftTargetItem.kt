/*
 * Binds one party seat to a gift-target row and lets the user toggle that seat's user as a gift
 * recipient. Selection lives in the shared GiftExtraInfoManager.selectorUserId collection. setData
 * reads it to get the starting state, and updateSelectStatus writes it back while restyling the
 * row. A tap on the card image flips the local state, updates both the view and the collection,
 * and then forwards the click to the adapter's item-child listener.
 */
package com.dorvinia.squeak.live.party.views.gift

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.bean.PartySeat

class GiftTargetItem(parent: ViewGroup?, viewType: Int) : BaseItemModel<PartySeat>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.gift_target_item
    }

    override fun setData(item: PartySeat?) {
        LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(item?.seatUser?.cardImage, 32, 32), getView(R.id.ivCardImg) as ImageView, ImageOptionsModel.mCircleImageOptions)
        // This local var is captured by the click lambda below, so each tap flips the value left
        // by the previous tap for this binding.
        var isSelected = GiftExtraInfoManager.selectorUserId.contains(item?.userId)
        setVisible(R.id.ivSelector, isSelected)
        // Both item and isRoomHost are force-unwrapped here, so a null seat or null host flag
        // throws. The room host gets one icon-font string, the owner seat's user gets another, and
        // anyone else shows their seat number.
        setText(R.id.iftvTag,
                if (item!!.isRoomHost!!) "\ue962"
                else if (item.userId == GiftExtraInfoManager.ownerSeat.userId) "\ue961"
                else item?.seat.toString()
        )
        //塞进去状态
        updateSelectStatus(item,isSelected)
        (getView(R.id.ivCardImg) as ImageView).setOnClickListener {
            isSelected = !isSelected
            updateSelectStatus(item,isSelected)
            // The position passed on is always 0, not the row's adapter position, so listeners
            // must find the seat some other way.
            viewHolder?.getAdapter()?.getOnItemChildClickListener()?.onItemChildClick(viewHolder?.getAdapter(), it, 0);
        }
    }

    private fun updateSelectStatus(item: PartySeat?, isSelected: Boolean) {
        val iftvTag = getView(R.id.iftvTag) as IconFontTextView
        if (isSelected) {
            getView<View>(R.id.ivSelector).visibility = View.VISIBLE
            // Force-unwraps userId, so a seat without a user id throws as soon as it is marked
            // selected.
            GiftExtraInfoManager.selectorUserId.add(item?.userId!!)
            iftvTag.setTextColor(context.resources.getColor(R.color.color_000000))
            getView<View>(R.id.iftvTag).setBackgroundResource(R.drawable.bg_solid_circle_fffc79)
        } else {
            getView<View>(R.id.ivSelector).visibility = View.GONE
            GiftExtraInfoManager.selectorUserId.remove(item?.userId)
            iftvTag.setTextColor(context.resources.getColor(R.color.color_ffffff))
            iftvTag.setBackgroundResource(R.drawable.bg_circle_000000_80)
        }
    }
}
