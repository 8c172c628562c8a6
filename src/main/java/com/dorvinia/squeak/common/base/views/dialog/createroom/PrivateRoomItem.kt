/*
 * Binds the fixed private-room entry of the create-room list with the same layout as the group
 * entry. The icon and the R.string.私密 label are constant resources, and the bean supplies only
 * isSelect, which shows or hides the selection overlay.
 */
package com.dorvinia.squeak.common.base.views.dialog.createroom

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.bean.im.CreateMeetRoomBean

class PrivateRoomItem(parent: ViewGroup, viewType: Int) : BaseItemModel<CreateMeetRoomBean>(parent, viewType) {

    override fun setItemLayoutRes(): Int =
        R.layout.item_layout_create_room


    override fun setData(data: CreateMeetRoomBean?) {
        // Views are looked up only for a non-null bean, so a null bean leaves the row as it was
        // last bound.
        data?.let {
            val ivImg = getView<ImageView>(R.id.ivImg)
            val tvName = getView<TextView>(R.id.tvName)
            val vSelect = getView<ConstraintLayout>(R.id.clSelect)
            ivImg.setImageResource(R.mipmap.ic_create_private)
            tvName.text = ResUtil.getString(R.string.私密)
            if (it.isSelect) {
                vSelect.visibility = View.VISIBLE
            } else {
                vSelect.visibility = View.GONE
            }
        }
    }
}
