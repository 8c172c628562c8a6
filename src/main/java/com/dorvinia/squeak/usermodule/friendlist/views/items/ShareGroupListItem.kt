/*
 * Binds one group row whose marker glyph reflects MyRoomGroupManager's selection, along with a
 * portrait thumbnail and the group name. It compares the group owner's id with the signed-in
 * user's id and passes the result to setGone for the tag view. It then registers the row as a
 * click target.
 */
package com.dorvinia.squeak.usermodule.friendlist.views.items

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.manager.friendlist.MyRoomGroupManager
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

class ShareGroupListItem(parent: ViewGroup, viewType: Int) :
    BaseItemModel<ZYGroupModelPtlbuf.Group>(parent, viewType) {

    override fun setItemLayoutRes(): Int = R.layout.layout_group_share_list_item

    override fun setData(group: ZYGroupModelPtlbuf.Group?) {
        val itemPortrait = getView<ImageView>(R.id.ivPortrait)
        val imageLoader = LZImageLoader.getInstance()
        // A null group throws NullPointerException before anything is bound.
        group!!
        imageLoader.displayImage(
            PictureUtil.getImageThumbUrl(group.portraitUrl, 200, 200),
            itemPortrait, ImageOptionsModel.GroupShareItem
        )
        getView<TextView>(R.id.tvNickName).text = group.groupName
        val tvIsSelect: TextView = getView<IconFontTextView>(R.id.tvIsSelect)
        // One of two icon-font glyphs is written on every bind, so a recycled row never keeps the
        // previous group's marker.
        if (MyRoomGroupManager.isSelect(group)) {
            tvIsSelect.text = "\ue01d"
        } else {
            tvIsSelect.text = "\ue011"
        }
        val mineUserInfo = UserManager.getMineUserInfo()
        // False when user info or the group owner is missing; for example, an owner userId of 42
        // and a mine id of 42 give true.
        val isOwner = mineUserInfo != null && group.groupOwner != null && group.groupOwner.userId == mineUserInfo.id
        setGone(R.id.tvGroupTag, isOwner)
        addOnClickListener(R.id.item)
    }

}
