/*
 * Binds one seat to a list item by loading the seated user's portrait into a circular image, with
 * a default cover as the placeholder.
 */
package com.dorvinia.squeak.live.meet.mini.item

import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.bean.PartySeat

class MeetMiniSeatListItem(parent: ViewGroup, viewType: Int) : BaseItemModel<PartySeat>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.meet_mini_seat_list_item
    }

    override fun setData(data: PartySeat?) {
        val ivHeader = getView<ImageView>(R.id.ivPortrait)
        // The load uses the application context, so it is not tied to the view's screen lifecycle.
        // The portrait is requested as a 60 by 60 thumbnail, and with no seat or seat user an
        // empty string is passed instead.
        Glide.with(ivHeader.context.applicationContext)
                .load(if (data?.seatUser != null) PictureUtil.getImageThumbUrl(data.seatUser.portrait, 60, 60) else "")
                .placeholder(R.mipmap.app_default_user_cover)
                .circleCrop()
                .into(ivHeader)
    }
}
