/*
 * Binds one recommended group into a recycler row. It loads the group's portrait as a 200x200
 * thumbnail with a placeholder drawable, then shows the name and member count. The join button is
 * enabled only while the bean is not marked selected. Clicks on the portrait and the join button
 * are registered by view id through addOnClickListener.
 */
package com.dorvinia.squeak.common.base.views.dialog.grouprecommend

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvinia.cylavik.plugin.imagepicker.imageloader.GlideImageLoader
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.view.view.CommonButton

class GroupRecommendItem(parent: ViewGroup, viewType: Int) : BaseItemModel<GroupRecommendItemBean>(parent, viewType) {

    override fun setItemLayoutRes(): Int = R.layout.item_layout_group_recommend

    /**
     * Views are looked up again on every bind. When data is null nothing inside run executes, so
     * the row keeps whatever it showed before.
     */
    override fun setData(data: GroupRecommendItemBean?) {
        val ivImg =  getView(R.id.ivImg) as ImageView
        val tvName = getView(R.id.tvName) as TextView
        val llCount = getView(R.id.llCount) as LinearLayout
        val tvCount = getView(R.id.tvCount) as TextView
        val btnJoin = getView(R.id.btnJoin) as CommonButton
        // Inside run, this is the bean, so this.data is its group object and isSelect is the
        // bean's own flag.
        data?.run {
            GlideImageLoader.getInstance()
                .loadImage(
                    ivImg.context,
                    PictureUtil.getImageThumbUrl(
                        this.data?.portraitUrl,
                        200,
                        200
                    ),
                    ivImg,
                    R.drawable.shape_load_group_img_bg
                )
            tvName.text = this.data?.groupName
            llCount.visibility = View.VISIBLE
            tvCount.text = this.data?.number.toString()
            btnJoin.isEnabled = !isSelect
            addOnClickListener(R.id.ivImg)
            addOnClickListener(R.id.btnJoin)
        }
    }
}
