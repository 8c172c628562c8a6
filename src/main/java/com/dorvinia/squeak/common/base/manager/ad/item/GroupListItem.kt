/*
 * Binds one Group into a grid cell of the recommendation dialog, showing its name, its number
 * value as the count, and a portrait with rounded corners. Each setData call sets a new click
 * listener on the item view, replacing the previous one. When the network is connected, a tap
 * sends an AppClick event with the group's name and id and then opens the group info screen.
 */
package com.dorvinia.squeak.common.base.manager.ad.item

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf.Group

class GroupListItem(parent: ViewGroup?, viewType: Int) : BaseItemModel<Group>(parent, viewType) {

    override fun setItemLayoutRes() = R.layout.item_ad_group_list

    override fun setData(data: Group?) {

        getView<View>(R.id.item).setOnClickListener {

            // When offline the tap only shows a toast; no analytics event is sent and no
            // navigation happens.
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }

            ZYUmsAgentUtil.onEvent("\$AppClick",
                    "\$title", "群组推荐弹窗",
                    "\$element_name", "群",
                    "page_type", "matchup",
                    "page_business_type", "matchup",
                    "view_source", "home_matchup",
                    "element_business_content", data?.groupName,
                    "element_business_id", data?.groupId
            )

            // Reads data non-null at click time, passing its groupId with the source tag
            // "newgroupRecommend".
            NavActivityUtils.startGroupInfoActivity(context, data!!.groupId, "newgroupRecommend")
        }

        val tvGroupName = getView(R.id.tvGroupName) as TextView
        val tvCount = getView(R.id.tvCount) as TextView
        val ivPortrait = getView(R.id.ivPortrait) as ImageView

        // The text is set only for a non-empty name; otherwise tvGroupName keeps whatever text it
        // already had.
        if (!TextUtils.isEmpty(data?.groupName)) {
            tvGroupName.text = data?.groupName
        }
        // With null data, the safe call yields null and toString() shows the text "null".
        tvCount.text = data?.number.toString()

        // The 12dp corner radius is converted to pixels, and the placeholder is shown until the
        // image loads.
        Glide.with(context)
                .load(data!!.portraitUrl)
                .placeholder(R.drawable.bg_f5f5f5)
                .transform(RoundedCorners(ViewUtils.dipToPx(12f)))
                .into(ivPortrait)


    }
}
