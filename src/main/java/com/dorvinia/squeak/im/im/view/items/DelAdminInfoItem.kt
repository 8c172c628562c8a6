/*
 * Binds one group-member row in a list used to remove admins. Each setData call looks up the row's
 * views, loads the member's portrait as a circular 200x200 thumbnail and shows the nickname. It
 * also wires the delete icon to the listener. The listener sits in a field and is read only when
 * the icon is tapped, so setListener only has to be called before the first tap, not before
 * binding.
 */
package com.dorvinia.squeak.im.im.view.items

import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.adapter.GroupMemberEntity

class DelAdminInfoItem(parent: ViewGroup?, viewType: Int) : BaseItemModel<GroupMemberEntity>(parent, viewType) {

    private var rootCl: ConstraintLayout? = null
    private var groupName: TextView? = null
    private var delAdmin: TextView? = null
    /**
     * This stays null until setListener is called. A tap before that does nothing because of the
     * safe call in the click handler.
     */
    private var listener: IRemoveAdminListener? = null

    interface IRemoveAdminListener {
        fun onRemoveAdmin(groupMember: GroupMemberEntity?)
    }

    override fun setItemLayoutRes(): Int {
        return R.layout.edit_admin_item_layout
    }

    fun setListener(listener: IRemoveAdminListener) {
        this.listener = listener
    }

    override fun setData(groupMember: GroupMemberEntity?) {
        // The portrait loads only when the root view and its context exist. A null member or
        // portrait goes through TextUtils.getValibText before the thumbnail URL is built.
        rootCl = getView(R.id.rootCl)
        rootCl?.let {
            if (it.context != null) {
                LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(
                        TextUtils.getValibText(groupMember?.groupMember?.portrait),
                        200,
                        200
                    ),
                    getView(R.id.group_admin_avatar),
                    ImageOptionsModel.mCircleImageOptions
                )
            }
        }

        groupName = getView(R.id.group_admin_name)
        groupName?.text = groupMember?.groupMember?.nickname

        delAdmin = getView(R.id.del_admin_icon)
        // The click handler is replaced on each bind, and its lambda captures this call's
        // groupMember. A recycled row therefore reports the member it currently shows.
        delAdmin?.setOnClickListener {
            listener?.onRemoveAdmin(groupMember)
        }
    }

}
