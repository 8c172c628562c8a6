/*
 * Binds one group member row: the avatar, the nickname, a role tag, and a more button whose
 * visibility depends on the viewer's own role. Tapping the more button builds a popup. The popup's
 * staff action text follows the member's role, and it opens below or above the button depending on
 * the space left on screen. Remove and staff actions go to OnEventCallBack with the member's id
 * and adapter position. Tapping the row reports the member's id unless it is the viewer's own row.
 * The delegate hands its callback to each holder at bind time, so clicks go to the callback
 * current at the last bind.
 */
package com.dorvinia.squeak.im.group.itemdelegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.dip2px
import com.dorvinia.squeak.common.base.utils.kt.extention.loadAvatarWithCircleBorder
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.common.base.views.CustomPopWindow
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.group.bean.GroupMemberItemBean
import com.dorvinia.squeak.im.group.view.widget.GroupMemberItemPopupView
import com.dorvinia.squeak.im.im.log.GroupTracker

// 角色值：0 成员，1 群主，2 管理员
class GroupMemberItemDelegate(var eventCallBack: OnEventCallBack) : ItemViewDelegate<GroupMemberItemBean, GroupMemberItemDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: GroupMemberItemBean) {
        holder.bindViewData(item, eventCallBack)
    }

    /**
     * Inflated without attaching; RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.im_group_members_item_layout, parent, false)
      return  ViewHolder(inflate)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set each time the more button opens a popup, so the popup's actions can dismiss it.
         */
        private var mPopupWindow: CustomPopWindow? = null
        var mContext: Context = itemView.context
        var memberAvatar: ImageView? = null
        var memberName: TextView? = null
        var memberTag: TextView? = null
        var iftvMoreBtn: View? = null
        /**
         * Reassigned on every bind; the popup and row click handlers read it at click time, not at
         * bind time.
         */
        var mEventCallBack: GroupMemberItemDelegate.OnEventCallBack? = null

        init {
            memberAvatar = itemView.findViewById(R.id.number_avatar)
            memberName = itemView.findViewById<TextView>(R.id.number_status_name)
            memberTag = itemView.findViewById<TextView>(R.id.number_tag)
            iftvMoreBtn = itemView.findViewById<View>(R.id.iftvMoreBtn)
        }

        /**
         * Builds the menu for one member. A viewer with role 2 gets only the remove action.
         * Otherwise the staff action reads as promote for a role 0 member and as revoke for any
         * other role. position is captured when the menu opens and passed back unchanged.
         */
        private fun getGroupMemberPopupView(context: Context, item: GroupMemberItemBean, position: Int): View {
            val groupMemberItemPopupView = GroupMemberItemPopupView(context)
            if (item.myRole == 2) {
                groupMemberItemPopupView.setMemberStaffTextVisibility(false)
            } else {
                groupMemberItemPopupView.setMemberStaffTextVisibility(true)
                if (item.groupMember.role == 0) {
                    groupMemberItemPopupView.setMemberStaffText(asString(R.string.设置为管理员2))
                } else {
                    groupMemberItemPopupView.setMemberStaffText(asString(R.string.取消设置为管理员))
                }
            }

            groupMemberItemPopupView.setOnItemClickListener(object : GroupMemberItemPopupView.OnItemClickListener {
                override fun onMemberStaff() {
                    mPopupWindow?.dissmiss()
                    // Role 0 asks for promotion (1); any other role asks for revocation (10). The
                    // role is read from item when the action is tapped.
                    var operationType = if (item.groupMember.role == 0) 1 else 10
                    mEventCallBack?.onMemberStaff(item.groupMember.user.userId, operationType, position)
                }

                override fun onMemberRemove() {
                    mPopupWindow?.dissmiss()
                    mEventCallBack?.onMemberRemove(item.groupMember.user.userId, position)
                }

            })
            return groupMemberItemPopupView
        }

        /**
         * Must run before any click, since it installs the listeners and the callback they use.
         */
        fun bindViewData(item: GroupMemberItemBean, eventCallBack: GroupMemberItemDelegate.OnEventCallBack) {
            mEventCallBack = eventCallBack
            memberAvatar?.loadAvatarWithCircleBorder(item.groupMember.user.cardImage)
            memberName?.text = item.groupMember.user.nickname
            // Roles other than 0, 1 and 2 leave the tag as the recycled view last showed it.
            when (item.groupMember.role) {
                1 -> {
                    memberTag?.apply {
                        setVisible()
                        text = asString(R.string.群主)
                        setTextColor(ResUtil.getColor(R.color.primary_100))
                        setBackgroundResource(R.drawable.im_group_number_admin_status_solid)
                    }
                }
                2 -> {
                    memberTag?.apply {
                        setVisible()
                        text = asString(R.string.群管理员)
                        setTextColor(ResUtil.getColor(R.color.function_warning))
                        setBackgroundResource(R.drawable.im_group_number_staff_status_solid)
                    }
                }
                0 -> {
                    memberTag?.setGone()
                }
            }
            // As with the tag, a viewer role outside 0, 1 and 2 leaves the button's visibility
            // from the previous bind.
            when (item.myRole) {
                1 -> {
                    // An owner gets the more button on every row but their own.
                    val mineUserIdIsOwner = item.groupMember.user.userId == UserManager.getMineUserInfo()?.id
                    if (mineUserIdIsOwner) {
                        iftvMoreBtn?.setGone()
                    } else {
                        iftvMoreBtn?.setVisible()
                    }
                }
                2 -> {
                    val mineUserIdIsOwner = item.groupMember.user.userId == UserManager.getMineUserInfo()?.id
                    // An admin gets it only on rows that are neither their own nor staff by
                    // GroupInfoUtils.isStaff.
                    if (mineUserIdIsOwner || GroupInfoUtils.isStaff(item.groupMember.role)) {
                        iftvMoreBtn?.setGone()
                    } else {
                        iftvMoreBtn?.setVisible()
                    }
                }
                0 -> {
                    iftvMoreBtn?.setGone()
                }
            }
            iftvMoreBtn?.setOnClickListener {
                // Both views stay unclickable while the popup is up; the dismiss listener restores
                // them.
                iftvMoreBtn?.isClickable = false
                itemView.isClickable = false
                //判断身份、绑定数据、、
                val view = getGroupMemberPopupView(mContext, item, bindingAdapterPosition)
                // measure(0, 0) passes unspecified specs, which gives the popup's natural height
                // before it is shown.
                view.measure(0, 0)
                val viewHeight = view.measuredHeight
                val location = IntArray(2)
                it.getLocationInWindow(location)
                var offsetY = (-20f).dip2px().toInt()
                // Example: the button top is at 1800 px, the popup is 300 px high and the display
                // is 1920 px. Because 2100 exceeds 1920, the offset becomes -(300 + button height
                // - 20dp), and the popup opens above the button instead of below.
                if (location[1] + viewHeight > ViewUtils.getDisplayHeight(mContext)) {
                    offsetY = -(viewHeight + it.height - 20f.dip2px().toInt())
                }

                mPopupWindow = CustomPopWindow
                        .PopupWindowBuilder()
                        .setView(view)
                        .setFocusable(false)
                        .setOutsideTouchable(true)
                        .setOnDissmissListener {
                            iftvMoreBtn?.apply {
                                // Clickability returns 100 ms after dismissal rather than at the
                                // moment the popup closes.
                                postDelayed({
                                    isClickable = true
                                    itemView.isClickable = true
                                }, 100)
                            }
                        }
                        .create(mContext)
                        .showAsDropDown(it, -150f.dip2px().toInt(), offsetY)
                GroupTracker.onShowGroupMemberManagerDialog(item.groupId)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            itemView.setOnClickListener {
                // The viewer's own row does nothing on tap. If there is no current user, the null
                // id never equals the member id, so the callback still fires.
                if (UserManager.getMineUserInfo()?.id == item.groupMember.user.userId) {
                    //点击自己是不做任何操作
                } else {
                    mEventCallBack?.onItemClick(item.groupMember.user.userId)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Positions come from bindingAdapterPosition at the moment the popup opened, so they can be
     * stale or NO_POSITION if the list changed since.
     */
    interface OnEventCallBack {
        fun onItemClick(userId: Long)

        fun onMemberRemove(userId: Long, position: Int)

        fun onMemberStaff(userId: Long, operationType: Int, position: Int)
    }
}
