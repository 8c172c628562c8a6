/*
 * Binds one friend row whose checkbox mirrors and edits the selection held by the single-friend
 * manager. Each bind loads the thumbnail, sets the nickname and restores the check state from the
 * manager. It then attaches a listener that writes changes back and posts a CheckFriendListEvent
 * on the default EventBus. The whole row is also registered as a click target.
 */
package com.dorvinia.squeak.usermodule.friendlist.views.items

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.event.CheckFriendListEvent
import com.dorvinia.squeak.common.base.manager.friendlist.FriendManagerFactory
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import org.greenrobot.eventbus.EventBus

class FriendListItem(parent: ViewGroup, viewType: Int) :
    BaseItemModel<ZYComuserModelPtlbuf.user>(parent, viewType) {

    override fun setItemLayoutRes(): Int = R.layout.layout_friend_list_item

    override fun setData(user: ZYComuserModelPtlbuf.user?) {
        val itemPortrait = getView<ImageView>(R.id.ivPortrait)
        val imageLoader = LZImageLoader.getInstance()
        // A null user throws NullPointerException here, before any view is bound.
        user!!
        imageLoader.displayImage(
            PictureUtil.getImageThumbUrl(user.portrait, 200, 200),
            itemPortrait, ImageOptionsModel.myUserConverOptions
        )
        getView<TextView>(R.id.tvNickName).text = user.nickname
        val cbSelect = getView<CheckBox>(R.id.cbSelect)
        // Detach the listener before restoring the checked state so the recycled view doesn't fire it
        cbSelect.setOnCheckedChangeListener(null)
        cbSelect.isChecked = FriendManagerFactory.getSingleFriendManager().isSelect(user)
        // The lambda captures this bind's user, and the next bind replaces it, so the listener
        // always acts on the user the row currently shows.
        cbSelect.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // select is called only when the manager does not hold the user yet, and unSelect
                // only when it does. The event is posted after every check change, even when the
                // manager's state was left unchanged.
                if (!FriendManagerFactory.getSingleFriendManager().isSelect(user)) {
                    FriendManagerFactory.getSingleFriendManager().select(user)
                }
            } else {
                if (FriendManagerFactory.getSingleFriendManager().isSelect(user)) {
                    FriendManagerFactory.getSingleFriendManager().unSelect(user)
                }
            }
            EventBus.getDefault().post(CheckFriendListEvent())
        }
        addOnClickListener(R.id.item)
    }

}
