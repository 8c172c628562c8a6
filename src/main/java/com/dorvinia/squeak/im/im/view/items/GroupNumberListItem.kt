/*
 * Binds one group member to a row in a member list. It loads the circular avatar and replaces the
 * plain name with a tag for the group owner (role 1) or the current session user. In edit mode it
 * shows a removal marker for non-owner members, chosen by whether their userId is in
 * GroupInfoUtils.kickList. Every click is passed to the IAvatarClickListener given at
 * construction. Avatar taps always report the member. Row taps report the member outside edit
 * mode, and in edit mode ask the listener to toggle removal.
 */
package com.dorvinia.squeak.im.im.view.items

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.floatwindow.util.DisplayUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

@Deprecated("待确定是否可删除 目前好像没有地方调用")
class GroupNumberListItem(
    context: ViewGroup?,
    layoutId: Int,
    listener: IAvatarClickListener
) : BaseItemModel<ZYGroupModelPtlbuf.groupMember>(
    context, layoutId
) {
    /**
     * These fields are looked up again in every setData call; they only keep the latest views for
     * the click handler and the two marker helpers.
     */
    private var number_avatar: ImageView? = null
    private var number_name: TextView? = null
    private var ownerLayout: View? = null
    private var number_tag: TextView? = null
    private var del_Text: TextView? = null
    private var rootCl: ConstraintLayout? = null
    private var del_layout: RelativeLayout? = null
    private var user_name: TextView? = null
    private var clickListener: IAvatarClickListener = listener
    /**
     * Read once when the item is built, so a later session change does not update which member is
     * tagged as yourself.
     */
    val sessionId: Long = ZySessionDbHelper.getSession().sessionUid

    override fun setItemLayoutRes(): Int {
        return R.layout.group_list_item_layout
    }

    override fun setData(bean: ZYGroupModelPtlbuf.groupMember?) {
        rootCl = getView(R.id.rootCl)
        number_avatar = getView(R.id.number_avatar)
        // The avatar is loaded only when the root view has a context; the portrait goes through
        // getValibText before a 200 by 200 thumbnail URL is built.
        if (rootCl?.context != null) {
            LZImageLoader.getInstance().displayImage(
                PictureUtil.getImageThumbUrl(
                    TextUtils.getValibText(bean?.user?.portrait), 200, 200
                ), number_avatar, ImageOptionsModel.mCircleImageOptions
            )
        }
        number_avatar?.setOnClickListener { v ->
            clickListener.onAvatarClick(bean)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        ownerLayout = getView(R.id.room_status)
        number_name = getView(R.id.number_name)
        number_tag = getView(R.id.number_tag)
        // The owner check comes first, so a member who is both owner and current user gets the
        // owner tag. The condition is only true for a non-null bean, which bean!! below depends
        // on.
        if (bean?.role == 1 || bean?.user?.userId == sessionId) {
            ownerLayout?.setVisibility(View.VISIBLE)
            number_name?.setVisibility(View.GONE)
            if (bean!!.role == 1) {
                // The tag width is set explicitly: 36dp for the owner label, 41dp for the self
                // label.
                val mParams = number_tag?.getLayoutParams() as ViewGroup.MarginLayoutParams
                mParams.width = DisplayUtil.dp2px(ApplicationContext.getContext(), 36f)
                number_tag?.setLayoutParams(mParams)
                number_tag?.setText(ApplicationContext.getContext().getString(R.string.群主))
            } else if (bean.user?.userId == sessionId) {
                val mParams = number_tag?.getLayoutParams() as ViewGroup.MarginLayoutParams
                mParams.width = DisplayUtil.dp2px(ApplicationContext.getContext(), 41f)
                number_tag?.setLayoutParams(mParams)
                number_tag?.setText(ApplicationContext.getContext().getString(R.string.你自己))
            }
        } else {
            ownerLayout?.setVisibility(View.GONE)
            number_name?.setVisibility(View.VISIBLE)
        }
        // The nickname is written to both name views, whichever of them is visible.
        number_name?.setText(bean?.user?.nickname)
        user_name = getView(R.id.number_status_name)
        user_name?.setText(bean?.user?.nickname)
        del_layout = getView(R.id.number_status)
        del_Text = getView(R.id.del_text)

        // The marker appears only in edit mode and never for the owner; kickList membership picks
        // the dark marker, otherwise the faded one.
        if (clickListener.isEditMode()) {
            if (bean?.role != 1) {
                del_layout?.setVisibility(View.VISIBLE)
                val isDel: Boolean = GroupInfoUtils.kickList.contains(bean?.user?.userId)
                if (isDel) {
                    showDelMode()
                } else {
                    showGray()
                }
            } else {
                del_layout?.setVisibility(View.GONE)
            }
        } else {
            del_layout?.setVisibility(View.GONE)
        }
        // Outside edit mode, a row tap reports the member and, for the owner, stops there. In edit
        // mode the owner's tap does nothing; other members go to onRemoveGroupNumber.
        rootCl?.setOnClickListener { v ->
            if (!clickListener.isEditMode()) {
                clickListener.onAvatarClick(bean)
            }
            if (bean?.role == 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }
            if (clickListener.isEditMode()) {
                // The flag is the inverse of current membership: a member already in kickList
                // gives false, others true. This method changes neither kickList nor the marker
                // itself.
                val isDel: Boolean = !(GroupInfoUtils.kickList.contains(bean?.user?.userId))

                del_Text?.let {
                    clickListener.onRemoveGroupNumber(
                        bean,
                        isDel,
                        it
                    )
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun showDelMode() {
        del_Text?.setText("\ue01d")
        del_Text?.setTextColor(ResUtil.getColor(R.color.color_000000))
    }

    private fun showGray() {
        del_Text?.setText("\ue011")
        // An ARGB colour string whose 0x4c alpha gives the faded marker its translucency.
        del_Text?.setTextColor(Color.parseColor("#4c000000"))
    }

    /**
     * isEditMode is read both while binding and on each click, so a mode change without a rebind
     * affects clicks but not which markers are shown.
     */
    interface IAvatarClickListener {
        /**
         * 点击事件
         */
        fun onAvatarClick(groupMember: ZYGroupModelPtlbuf.groupMember?)

        /**
         * 删除群成员
         */
        fun onRemoveGroupNumber(groupMember: ZYGroupModelPtlbuf.groupMember?, isDel: Boolean, delText: TextView?)

        /**
         * 当前是否为编辑模式
         */
        fun isEditMode(): Boolean
    }
}
