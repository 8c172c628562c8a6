/*
 * Binds one GroupSpeakSettingBean row in a recycler list, showing its title and a check icon when
 * it is selected, and exposes the row container as a child-click target for the owning adapter.
 */
package com.dorvinia.squeak.im.im.view.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.bean.GroupSpeakSettingBean

class GroupSpeakSettingItem(parent: ViewGroup, viewType: Int) :
    BaseItemModel<GroupSpeakSettingBean>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.item_layout_group_setting_speak_item
    }


    /**
     * A null bean leaves the recycled view as it was. Otherwise visibility is set in both
     * branches, so a reused row never keeps the previous row's check icon.
     */
    override fun setData(data: GroupSpeakSettingBean?) {
        data?.let {
            getView<TextView>(R.id.tvTip)?.text = it.data.title
            val tvSelect = getView<IconFontTextView>(R.id.iftSelect)
            if (it.isSelect) {
                tvSelect.visibility = View.VISIBLE
            }else {
                tvSelect.visibility = View.GONE
            }
            // The click is reported through the adapter's child-click listener, which is where
            // selection should be handled.
            addOnClickListener(R.id.clContent)
        }
    }
}
