/*
 * Binds one group-member row from the protobuf groupMember, showing a circular portrait, the
 * nickname and a role tag. A single view, group_tag, serves every outcome. Role 1 and role 2 each
 * set their own text and background. Any other role shows a self tag only when the member's userId
 * matches the current session uid; otherwise the tag is hidden. Every branch sets visibility
 * explicitly, so a tag from a recycled row never stays visible on a member who should have none.
 */
package com.dorvinia.squeak.im.im.view.items

import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.im.R
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

class GroupInfoItem(parent: ViewGroup?, viewType: Int) : BaseItemModel<ZYGroupModelPtlbuf.groupMember>(parent, viewType) {

    private var rootCl: ConstraintLayout? = null
    private var groupName: TextView? = null

    override fun setItemLayoutRes(): Int {
        return R.layout.group_info_item_layout
    }

    override fun setData(member: ZYGroupModelPtlbuf.groupMember?) {
        rootCl = getView(R.id.rootCl)

        rootCl?.let {
            // The portrait loads only when the root view and its context exist. A null member or
            // portrait passes through TextUtils.getValibText before the 200x200 thumbnail URL is
            // built.
            if (it.context != null) {
                LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(
                        TextUtils.getValibText(member?.user?.portrait),
                        200,
                        200
                    ),
                    getView(R.id.group_number_avatar),
                    ImageOptionsModel.mCircleImageOptions
                )
            }
        }

        groupName = getView(R.id.group_number_name)
        groupName?.text = member?.user?.nickname

        /**
         * 1群主
         * 2管理员
         */
        when(member?.role){
            // Role 1 and role 2 use different drawables from each other and from the self tag, so
            // each case sets the background as well as the text.
            1 ->{
                getView<TextView>(R.id.group_tag)
                    .visibility = VISIBLE
                getView<TextView>(R.id.group_tag)
                    .text = ApplicationContext.getContext().getString(R.string.群主)
                getView<TextView>(R.id.group_tag)
                    .background = ApplicationContext.getContext().getDrawable(R.drawable.im_group_number_admin_status_solid_old)

            }
            2 ->{
                getView<TextView>(R.id.group_tag)
                    .visibility = VISIBLE
                getView<TextView>(R.id.group_tag)
                    .text = ApplicationContext.getContext().getString(R.string.群管理员)
                getView<TextView>(R.id.group_tag)
                    .background = ApplicationContext.getContext().getDrawable(R.drawable.im_group_number_staff_status_solid_old)
            }

            else ->{

                // The session is read only for roles other than 1 and 2. An owner or admin who is
                // also the current user therefore gets the role tag, never the self tag.
                val sessionUid = ZySessionDbHelper.getSession().sessionUid
                val isSelf = member?.user?.userId == sessionUid

                if (isSelf) {
                    getView<TextView>(R.id.group_tag)
                        .visibility = VISIBLE
                    getView<TextView>(R.id.group_tag)
                        .text = ApplicationContext.getContext().getString(R.string.你自己)
                    getView<TextView>(R.id.group_tag)
                        .background = ApplicationContext.getContext().getDrawable(R.drawable.im_group_number_myself_status)
                } else {

                    getView<TextView>(R.id.group_tag)
                        .visibility = INVISIBLE
                }
            }
        }


    }

}
