/*
 * Binds the title row of the audience list: it sets the title text and shows the settings icon
 * only when mIsShowSwitch is true. The icon is registered for clicks through addOnClickListener.
 */
package com.dorvinia.squeak.live.meet.item

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.bean.AudienceEntity
import com.dorvinia.squeak.live.meet.bean.AudienceListTitle

class AudienceListTitleItem(parent: ViewGroup?, itemViewType: Int) :
    BaseItemModel<AudienceEntity>(parent, itemViewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.item_audience_list_title
    }

    override fun setData(data: AudienceEntity?) {
        // The cast throws if the adapter binds null or any other AudienceEntity type to this item.
        val audienceListTitle = data as AudienceListTitle
        getView<TextView>(R.id.tvTitle).text = audienceListTitle.mTitle
        getView<TextView>(R.id.iftvSetting).visibility =
            if (audienceListTitle.mIsShowSwitch) View.VISIBLE else View.GONE
        addOnClickListener(R.id.iftvSetting)
    }
}
