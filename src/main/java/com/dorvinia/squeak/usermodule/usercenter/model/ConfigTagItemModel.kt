/*
 * Binds one Tags entry to a list item inflated from layout_config_tag. setData hides the whole
 * root when the tag is null or its name is empty. Otherwise it registers the root for click
 * callbacks and colours the background and text by isSelect. It then picks one of three markers:
 * the iftvSelected view when selected, icon text when type is 0, or a thumbnail loaded through
 * LZImageLoader for any other type. A last check hides all three markers when icon is empty,
 * overriding the earlier choice.
 */
package com.dorvinia.squeak.usermodule.usercenter.model

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.invisible
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.BaseItemModelWithLayout
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.bean.Tags
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asColor
import com.dorvinia.squeak.usermodule.R

class ConfigTagItemModel(parent: ViewGroup?, viewType: Int) :
        BaseItemModelWithLayout<Tags>(parent, viewType) {

    override fun setItemLayoutRes() = R.layout.layout_config_tag

    override fun setData(tag: Tags?) {
        // A null tag or an empty tagName collapses clRoot, and no child view is touched on this
        // path.
        if (tag == null || tag.tagName.isEmpty()) {
            containerView.findViewById<ConstraintLayout>(R.id.clRoot).gone()
        } else {
            // Registers clRoot's id with the base item model's click handling so taps on the root
            // are reported.
            addOnClickListener(containerView.findViewById<ConstraintLayout>(R.id.clRoot).id)
            if (tag.isSelect) {
                containerView.findViewById<ConstraintLayout>(R.id.clRoot).setBackgroundResource(R.drawable.show_tag_select)
                containerView.findViewById<TextView>(R.id.tvConfigTag).setTextColor(R.color.white.asColor())
            } else {
                containerView.findViewById<ConstraintLayout>(R.id.clRoot).setBackgroundResource(R.drawable.show_tag_unselect)
                containerView.findViewById<TextView>(R.id.tvConfigTag).setTextColor(R.color.black_60.asColor())
            }
            containerView.findViewById<TextView>(R.id.tvConfigTag).text = tag.tagName
            if (tag.isSelect) {
                containerView.findViewById<IconFontTextView>(R.id.iftvSelected).visible()
                // ivTagImage is made invisible rather than gone, so it keeps its layout space
                // while tvTagIcon collapses.
                containerView.findViewById<ImageView>(R.id.ivTagImage).invisible()
                containerView.findViewById<TextView>(R.id.tvTagIcon).gone()
            } else {
                // Type 0 shows icon as text in tvTagIcon. Any other type passes icon to
                // PictureUtil.getImageThumbUrl for a 200 by 200 thumbnail.
                if (tag.type == 0) {
                    containerView.findViewById<ImageView>(R.id.ivTagImage).invisible()
                    containerView.findViewById<TextView>(R.id.tvTagIcon).visible()
                    containerView.findViewById<TextView>(R.id.tvTagIcon).text = tag.icon
                } else {
                    containerView.findViewById<ImageView>(R.id.ivTagImage).visible()
                    containerView.findViewById<TextView>(R.id.tvTagIcon).gone()
                    LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(tag.icon, 200, 200)
                            , containerView.findViewById(R.id.ivTagImage)
                            , ImageOptionsModel.RectangleOptions)
                }
            }
            // Runs after the branches above, so an empty icon hides every marker even for a
            // selected tag. For example, a selected tag with no icon shows only its coloured
            // background and name.
            if (TextUtils.isEmpty(tag.icon)) {
                containerView.findViewById<ImageView>(R.id.ivTagImage).gone()
                containerView.findViewById<TextView>(R.id.tvTagIcon).gone()
                containerView.findViewById<IconFontTextView>(R.id.iftvSelected).gone()
            }
        }
    }
}
