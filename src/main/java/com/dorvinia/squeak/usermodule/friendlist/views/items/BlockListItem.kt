/*
 * Binds one blocked-user row in a recycler list. From a blacklistUser it loads a 200x200 portrait
 * thumbnail into the avatar and shows the name. It then registers the avatar and the unblock
 * control as click targets with the base item model.
 */
package com.dorvinia.squeak.usermodule.friendlist.views.items

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf

class BlockListItem(parent: ViewGroup, viewType: Int) :
    BaseItemModel<ZYIMModelPtlbuf.blacklistUser>(parent, viewType) {

    override fun setItemLayoutRes(): Int = R.layout.layout_block_list_item

    override fun setData(data: ZYIMModelPtlbuf.blacklistUser?) {
        // A null entry skips all binding and click registration, so the row's views are left
        // exactly as they were.
        data?.let {
            val itemPortrait = getView<ImageView>(R.id.ivPortrait)
            LZImageLoader.getInstance().displayImage(
                PictureUtil.getImageThumbUrl(it.portrait, 200, 200),
                itemPortrait, ImageOptionsModel.myUserConverOptions
            )
            getView<TextView>(R.id.tvName).text = it.name
            // Both click targets are registered again on every bind, whichever user the row holds.
            addOnClickListener(R.id.ivPortrait)
            addOnClickListener(R.id.tvUnblock)
        }
    }

}
