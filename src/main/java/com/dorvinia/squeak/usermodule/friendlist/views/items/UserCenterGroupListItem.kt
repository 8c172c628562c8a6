/*
 * Binds one group row for the user center with Glide instead of the shared image loader. It loads
 * the portrait thumbnail with rounded corners and uses a bundled default cover as the thumbnail
 * request. It also sets the group name, registers the row as a click target and works out the
 * owner tag state the same way as the share list.
 */
package com.dorvinia.squeak.usermodule.friendlist.views.items

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

class UserCenterGroupListItem(parent: ViewGroup, viewType: Int) :
    BaseItemModel<ZYGroupModelPtlbuf.Group>(parent, viewType) {

    /**
     * Computed once when the holder is constructed and reused as the corner radius on every bind.
     */
    val dp_16 = getDp(16)

    override fun setItemLayoutRes(): Int = R.layout.layout_group_user_center_list_item

    override fun setData(group: ZYGroupModelPtlbuf.Group?) {
        val itemPortrait = getView<ImageView>(R.id.ivPortrait)
        val requestManager = Glide.with(context)
        group!!
        requestManager
            .load(PictureUtil.getImageThumbUrl(group.portraitUrl, 200, 200))
            .thumbnail(Glide.with(context).load(R.drawable.default_group_cover))
            .transform(RoundedCorners(dp_16))
            .into(itemPortrait)
        getView<TextView>(R.id.tvNickName).text = group.groupName
        addOnClickListener(R.id.item)
        val mineUserInfo = UserManager.getMineUserInfo()
        // Stays false when either the signed-in user's info or the group owner is missing.
        val isOwner = mineUserInfo != null && group.groupOwner != null && group.groupOwner.userId == mineUserInfo.id
        setGone(R.id.tvGroupTag, isOwner)
    }

}
