/*
 * Inflates create_tag_layout and ignores the CustomTag passed to setData. Binding only looks up
 * rlCreateTag and registers it for click callbacks, so every such row looks and behaves the same.
 */
package com.dorvinia.squeak.usermodule.usercenter.model

import android.view.ViewGroup
import android.widget.RelativeLayout

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.usermodule.R

class EditCustomItemModel(parent: ViewGroup?, viewType: Int) :
        BaseItemModel<CustomTag>(parent, viewType) {
    private var createTagLayout: RelativeLayout? = null

    override fun setItemLayoutRes(): Int {
        return R.layout.create_tag_layout
    }

    override fun setData(customTag: CustomTag?) {
        createTagLayout = getView(R.id.rlCreateTag)
        addOnClickListener(R.id.rlCreateTag)
    }

}
