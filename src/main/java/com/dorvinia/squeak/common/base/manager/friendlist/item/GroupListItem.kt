package com.dorvinia.squeak.common.base.manager.friendlist.item

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.R
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

/**
 * A group of the share sheet's group row. The block puts a placeholder (id -1, the system share
 * entry) first and a "more" entry ([TYPE_MORE_ID]) last.
 */
class GroupListItem(parent: ViewGroup, viewType: Int) :
    BaseItemModel<ZYGroupModelPtlbuf.Group>(parent, viewType) {

    companion object {
        const val TYPE_MORE_ID = -100L
        const val TYPE_SYSTEM_SHARE_ID = -1L
    }

    override fun setItemLayoutRes(): Int = R.layout.dialog_share_group_list_item

    override fun setData(group: ZYGroupModelPtlbuf.Group?) {
        val groupId = group?.groupId ?: return
        val isMore = groupId == TYPE_MORE_ID
        val isSystemShare = groupId == TYPE_SYSTEM_SHARE_ID
        getView<View>(R.id.llMore).visibility = if (isMore) View.VISIBLE else View.GONE
        getView<View>(R.id.iftSystemShare).visibility = if (isSystemShare) View.VISIBLE else View.GONE
        getView<View>(R.id.tvSystemShare).visibility = if (isSystemShare) View.VISIBLE else View.GONE
        getView<View>(R.id.groupNormalViews).visibility = if (isMore || isSystemShare) View.GONE else View.VISIBLE
        // The block takes a gone share mark as "not shared yet".
        getView<View>(R.id.ivPortraitShape).visibility = View.GONE
        getView<View>(R.id.iftvShape).visibility = View.GONE
        if (!isMore && !isSystemShare) {
            Glide.with(context).load(group.portraitUrl).into(getView<ImageView>(R.id.ivPortrait))
            getView<TextView>(R.id.tvNikeName).text = group.groupName
        }
        if (!isSystemShare) {
            addOnClickListener(R.id.item)
        }
    }
}
