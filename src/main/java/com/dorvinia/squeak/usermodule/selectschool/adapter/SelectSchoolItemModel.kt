/*
 * Binds one HighSchoolBean to a school-list row: it shows the name and shows the selected marker
 * only when isSelect is true. Taps on rlContent are reported to the adapter's child-click
 * listener.
 */
package com.dorvinia.squeak.usermodule.selectschool.adapter

import android.view.ViewGroup
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.selectschool.bean.HighSchoolBean

class SelectSchoolItemModel(parent: ViewGroup?, viewType: Int) : BaseItemModel<HighSchoolBean>(parent, viewType) {
    override fun setItemLayoutRes(): Int {
        return R.layout.item_layout_select_school
    }

    override fun setData(highSchoolBean: HighSchoolBean) {
        setText(R.id.tvSchoolName, highSchoolBean.schoolName)
        setVisible(R.id.tvSelected, highSchoolBean.isSelect)
        addOnClickListener(R.id.rlContent)
    }
}
