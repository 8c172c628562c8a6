/*
 * Binds one WishingBean into a grid cell. The cell shows a bundled close icon for the "none"
 * entry, or the wish image from its path, plus the description. The card background is highlighted
 * when the bean is the current wish. A child click on the root layout is registered, so the
 * adapter reports it to WishingHandleBlock.
 */
package com.dorvinia.squeak.usermodule.moodguid.wishing

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.usermodule.R

class WishingItem(parent: ViewGroup, viewType: Int) : BaseItemModel<WishingBean>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.item_mood_select_doing_layout
    }

    override fun setData(data: WishingBean) {
        val imageView: ImageView = getView(R.id.iv_ico) as ImageView
        val rootView = getView(R.id.circle_view) as CardView
        val tv_description = getView(R.id.tv_description) as TextView

        // Id 0 is the "none" entry, which has an empty wishPath, so a local drawable is used
        // instead.
        if (data.id == 0) {
            LZImageLoader.getInstance()
                .displayImage(R.drawable.ico_mood_select_close, imageView, ImageOptionsModel.circleSmileImageOption)
        } else {
            LZImageLoader.getInstance().displayImage(data.wishPath, imageView, ImageOptionsModel.smileImageOption)
        }
        tv_description.text = data.desc

        // The highlight is recomputed on each bind, so a rebind after currentState changes moves
        // it.
        if (data.isSelect()) {
            rootView.setCardBackgroundColor(Color.parseColor("#9AFFDD"))
        } else {
            rootView.setCardBackgroundColor(Color.TRANSPARENT)
        }

        // This registration is what routes taps to the delegate's onItemChildClick with this
        // item's position.
        addOnClickListener(R.id.root_layout_view)
    }
}
