/*
 * List item for the debug country picker that shows a CountryChangeBeanItem's title.
 */
package com.dorvinia.squeak.common.base.debug.changecountry.bean

import android.view.ViewGroup
import android.widget.TextView

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.R

class CountryChangeItemModel constructor(parentView: ViewGroup, type: Int) : BaseItemModel<CountryChangeBeanItem>(parentView, type) {

    override fun setItemLayoutRes(): Int {
        return R.layout.item_debug_change_country
    }

    /**
     * A null item leaves the row untouched and registers no click; otherwise the title is shown
     * and root_view is registered through addOnClickListener on each bind.
     */
    override fun setData(item: CountryChangeBeanItem?) {
        if (item == null) {
            return
        }
        val tvCountryName = getView(R.id.tv_country_name) as TextView
        tvCountryName.text = item.title
        addOnClickListener(R.id.root_view)
    }
}
