/*
 * Binds one email suggestion string into a list row, highlighting the row whose text equals a
 * selection shared by every row.
 */
package com.dorvinia.squeak.login_tiya.model

import android.view.ViewGroup
import android.widget.TextView

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.utils.kt.extention.asColor
import com.dorvinia.squeak.login_tiya.R

class EmailTipItemModel(parent: ViewGroup?, viewType: Int) : BaseItemModel<String>(parent, viewType) {
    companion object {
        /**
         * Shared by all rows; since highlighting is applied only in setData, rows show a changed
         * selection only after they are bound again.
         */
        var selectedEmail: String? = null
    }


    override fun setItemLayoutRes(): Int {
        return R.layout.item_email_tips
    }

    override fun setData(emailTip: String?) {
        val view = this.getView(R.id.tvEmailTip) as TextView
        view.text = emailTip
        view.isSelected = false
        addOnClickListener(R.id.tvEmailTip)

        // A null tip counts as selected while nothing is selected.
        val isSelected = selectedEmail == emailTip
        view.isSelected = isSelected
        view.setTextColor((if (isSelected) R.color.white_100 else R.color.black_90).asColor())
    }

}
