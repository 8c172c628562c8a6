/*
 * Binds one group entry of the create-room list. It loads the group's portrait as a 200×200
 * thumbnail and shows the group name. It shows or hides the selection overlay from isSelect, and
 * shows the "my group" tag only when the signed-in user owns the group.
 */
package com.dorvinia.squeak.common.base.views.dialog.createroom

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.bean.im.CreateMeetRoomBean
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.PictureUtil

class GroupRoomItem(parent: ViewGroup, viewType: Int) : BaseItemModel<CreateMeetRoomBean>(parent, viewType) {

    override fun setItemLayoutRes(): Int =
        R.layout.item_layout_create_room

    override fun setData(data: CreateMeetRoomBean?) {
        val ivImg = getView<ImageView>(R.id.ivImg)
        val tvName = getView<TextView>(R.id.tvName)
        val vSelect = getView<ConstraintLayout>(R.id.clSelect)
        val tvMyGroupTag = getView<TextView>(R.id.tvMyGroupTag)
        // A null bean leaves every view as it was last bound.
        data?.let {
            Glide.with(ivImg.context)
                .load(PictureUtil.getImageThumbUrl(it.data?.portraitUrl, 200, 200))
                .placeholder(R.drawable.shape_load_group_img_bg)
                .into(ivImg)
            tvName.text = it.data?.groupName
            if (it.isSelect) {
                vSelect.visibility = View.VISIBLE
            } else {
                vSelect.visibility = View.GONE
            }
            // The result is false when no user info is available, when the bean has no group or no
            // owner, or when the owner's userId differs from the current user's id.
            val isIsGroupOwner = UserManager.getMineUserInfo()?.let { userInfo ->
                data.data != null && data.data?.groupOwner != null && data.data?.groupOwner?.userId == userInfo.id
            } ?: false
            tvMyGroupTag.visibility = if (isIsGroupOwner) View.VISIBLE else View.GONE
        }
    }
}
