/*
 * Lets a picker wheel show a list of CustomWheelViewBean items, where position counts, item lookup
 * and reverse lookup all read directly from the given list.
 */
package com.dorvinia.squeak.im.im.view.adapter

import com.dorvinia.cylavik.ui.pickerview.adapter.WheelAdapter
import com.dorvinia.squeak.im.im.bean.CustomWheelViewBean

class CustomWheelAdapter(val list: ArrayList<CustomWheelViewBean>) :
    WheelAdapter<CustomWheelViewBean> {

    override fun getItemsCount(): Int {
        return list.size
    }

    override fun getItem(index: Int): CustomWheelViewBean? {
        // An index outside 0 until size gives null rather than throwing, so a wheel asking for an
        // out-of-range row gets an empty item.
        val data: CustomWheelViewBean? =
            if (index >= 0 && index < list.size) list.get(index) else null
        return data
    }

    override fun indexOf(o: CustomWheelViewBean?): Int {
        return list.indexOf(o)
    }


}
