/*
 * Binds one GIF cell using two Glide loads into two image views. A still frame loads at high
 * priority into ivGifsPreview. The downsampled animated GIF loads at low priority into ivGifs.
 * Both are center-cropped with 4dp rounded corners and cached on disk for source and decoded data.
 */
package com.dorvinia.squeak.im.im.view.items

import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.bean.GIFObject

class GifsItem(parent: ViewGroup?, viewType: Int) : BaseItemModel<GIFObject>(parent, viewType) {
    override fun setItemLayoutRes(): Int {
        return R.layout.item_im_gif_list
    }

    override fun setData(data: GIFObject?) {
        Glide.with(context)
            .asBitmap()
            .load(data?.images?.fixed_height_still?.url ?: "")
            .placeholder(R.drawable.shape_im_recall_bg)
            .error(R.drawable.bg_d8d8d8_rectangle_4)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(ViewUtils.dipToPx(4f))))
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(getView<ImageView>(R.id.ivGifsPreview))
        Glide.with(context)
            .asGif()
            .load(data?.images?.fixed_height_downsampled?.url ?: "")
            .error(R.drawable.shape_im_recall_bg)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(ViewUtils.dipToPx(4f))))
            .priority(Priority.LOW)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(200, 200)
            .into(getView<ImageView>(R.id.ivGifs))
        addOnClickListener(R.id.clItem)
    }
}
