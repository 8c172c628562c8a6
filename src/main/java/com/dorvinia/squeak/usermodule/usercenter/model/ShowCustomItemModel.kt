/*
 * Binds a CustomTag to an item from activity_show_custom_tag_layout. setData writes the tag text
 * into show_tag, registers that view for click callbacks, and switches its background between the
 * selected and unselected drawables.
 */
package com.dorvinia.squeak.usermodule.usercenter.model

import android.view.ViewGroup
import android.widget.TextView

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.usermodule.R

class ShowCustomItemModel(parent: ViewGroup?, viewType: Int) :
        BaseItemModel<CustomTag>(parent, viewType) {
    private var show_tag: TextView? = null
    override fun setItemLayoutRes(): Int {
        return R.layout.activity_show_custom_tag_layout
    }

    override fun setData(customTag: CustomTag?) {
        show_tag = getView(R.id.show_tag)
        show_tag?.text = customTag?.tag
        addOnClickListener(R.id.show_tag)
        // A null tag clears the text and leaves the background as it was last set on this view.
        if (customTag != null) {
            if (customTag.isSelect){
                show_tag?.setBackgroundDrawable(ApplicationContext.getContext().getDrawable(R.drawable.show_tag_select))
            }else {
                show_tag?.setBackgroundDrawable(ApplicationContext.getContext().getDrawable(R.drawable.show_tag_unselect))
            }
        }
    }

}
