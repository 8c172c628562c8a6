/*
 * Shows a section label in the contact list with an optional see-more row that opens the friend
 * request info screen. Visibility and spacing are chosen from the label's showAllType.
 */
package com.dorvinia.squeak.usermodule.contact.model.item

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.FriendLabelBean
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend

class ChatContactLabelItemModel(parent: ViewGroup?, viewType: Int) :
    BaseItemModel<PotentialFriend>(parent, viewType) {
    override fun setItemLayoutRes(): Int {
        return R.layout.chat_item_contact_label
    }

    override fun setData(label: PotentialFriend?) {
        // Any PotentialFriend that is not a FriendLabelBean, or a null value, makes this cast
        // throw.
        label as FriendLabelBean
        // -1：隐藏查看更多并加大标签底部间距
        if (label.showAllType == -1) {
            // The 8dp bottom margin is only ever set here and is never reset for other showAllType
            // values.
            var layoutParams =
                (getView<TextView>(R.id.tv_contact_label).layoutParams as ConstraintLayout.LayoutParams)
            layoutParams.bottomMargin = ViewUtils.dipToPx(8f)
            getView<TextView>(R.id.tv_contact_label).layoutParams = layoutParams
            getView<ConstraintLayout>(R.id.layout_see_more).visibility = View.GONE
        } else getView<ConstraintLayout>(R.id.layout_see_more).visibility = View.VISIBLE
        // 是否显示查看更多
        if (label.showAllType == 1) getView<ConstraintLayout>(R.id.layout_see_more).visibility =
            View.GONE
        getView<TextView>(R.id.tv_contact_label).text = label.label
        getView<ConstraintLayout>(R.id.layout_see_more).setOnClickListener {
            // The click passes 0 only when showAllType is 0. Any other visible value, for example
            // 2, passes 1.
            NavActivityUtils.startFriendRequestInfoActivity(context, if (label.showAllType == 0) 0 else 1)
        }
    }
}
