/*
 * Binds a section-header row in a potential-friend list, showing the label of a FriendLabelBean
 * and showing or hiding a see-more area according to its showAllType.
 */
package com.dorvinia.squeak.usermodule.contact.model.item

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.FriendLabelBean
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend

class ContactLabelItemModel(parent: ViewGroup?, viewType: Int) : BaseItemModel<PotentialFriend>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.item_contact_label
    }

    override fun setData(bean: PotentialFriend?) {
        // The bean must be a FriendLabelBean; any other PotentialFriend throws ClassCastException
        // here.
        val friendLabelBean = bean as FriendLabelBean
        // showAllType -1 or 1 hides see-more and adds an 8dp bottom margin under the label; any
        // other value, such as 0, shows see-more.
        if (friendLabelBean.showAllType == -1 || friendLabelBean.showAllType == 1) {
            val params = getView<TextView>(R.id.tv_contact_label).layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = ViewUtils.dipToPx(8f)
            getView<TextView>(R.id.tv_contact_label).layoutParams = params
            getView<ConstraintLayout>(R.id.layout_see_more).visibility = View.GONE
        } else {
            getView<ConstraintLayout>(R.id.layout_see_more).visibility = View.VISIBLE
        }
        getView<TextView>(R.id.tv_contact_label).text = friendLabelBean.label
    }
}
