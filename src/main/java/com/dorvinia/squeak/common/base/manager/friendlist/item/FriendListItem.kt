/*
 * Binds one user of the share sheet's friend row to its view. The user id picks one of three
 * looks: the "more" entry, the system share entry, or a normal friend with a portrait and
 * nickname. Every visibility is set on each bind, so the view shows only this user's state.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.item

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

/**
 * A friend of the share sheet's friend row. The blocks put a placeholder (id -1, the system share
 * entry) first and a "more" entry ([TYPE_MORE_ID]) last.
 */
class FriendListItem(parent: ViewGroup, viewType: Int) :
    BaseItemModel<ZYComuserModelPtlbuf.user>(parent, viewType) {

    companion object {
        /**
         * No real user has these ids. setData compares the user id against them to choose the
         * look.
         */
        const val TYPE_MORE_ID = -100L
        const val TYPE_SYSTEM_SHARE_ID = -1L
    }

    override fun setItemLayoutRes(): Int = R.layout.dialog_share_friend_list_item

    override fun setData(user: ZYComuserModelPtlbuf.user?) {
        // A null user leaves the view untouched.
        val userId = user?.userId ?: return
        val isMore = userId == TYPE_MORE_ID
        val isSystemShare = userId == TYPE_SYSTEM_SHARE_ID
        getView<View>(R.id.llMore).visibility = if (isMore) View.VISIBLE else View.GONE
        getView<View>(R.id.iftSystemShare).visibility = if (isSystemShare) View.VISIBLE else View.GONE
        getView<View>(R.id.tvSystemShare).visibility = if (isSystemShare) View.VISIBLE else View.GONE
        // For example, userId -100 shows llMore, hides the system share views and the normal
        // views, and still takes clicks.
        getView<View>(R.id.groupNormalViews).visibility = if (isMore || isSystemShare) View.GONE else View.VISIBLE
        // The blocks take a gone share mark as "not shared yet".
        getView<View>(R.id.ivPortraitShape).visibility = View.GONE
        getView<View>(R.id.iftvShape).visibility = View.GONE
        if (!isMore && !isSystemShare) {
            // The portrait is requested as a 200 by 200 thumbnail.
            LZImageLoader.getInstance().displayImage(
                PictureUtil.getImageThumbUrl(user.portrait, 200, 200),
                getView<ImageView>(R.id.ivPortrait), ImageOptionsModel.myUserConverOptions
            )
            getView<TextView>(R.id.tvNikeName).text = user.nickname
        }
        if (!isSystemShare) {
            // The system share entry is the only kind that gets no item click listener here.
            addOnClickListener(R.id.item)
        }
    }
}
