/*
 * Binds one "might know" contact row in a recycler list to a FriendUser. setData shows the card
 * thumbnail, nickname and source label, and styles the friend-request button from
 * isRequestLikeState. A tap on the button logs an analytics event and hands the user to the
 * ContactViewModel from the provider. A tap on the thumbnail goes to gotoFriendCenter, which picks
 * a party room, a private chat or the friend center page.
 */
package com.dorvinia.squeak.usermodule.contact.model.item

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend
import com.dorvinia.squeak.usermodule.contact.help.ViewModelCreatorProvider
import com.dorvinia.squeak.usermodule.contact.viewmodel.ContactViewModel

/**
 * 可能认识项目
 */
class ContactMightKnowItemModel(parent: ViewGroup, viewType: Int, var viewModelProvider: ViewModelCreatorProvider<ContactViewModel>) :
        BaseItemModel<PotentialFriend>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.item_contact_know_users
    }

    override fun setData(friendUser: PotentialFriend) {
        // Each item must be a FriendUser, because any other PotentialFriend makes this cast throw
        // ClassCastException.
        val user = friendUser as FriendUser
        val userInfo = user.user
        val iv_thumb = getView(R.id.iv_card_img) as ImageView
        // Asks for a 200 by 200 thumbnail URL of the user's card image.
        LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(userInfo.cardImage, 200, 200), iv_thumb, ImageOptionsModel.myUserConverOptions)
        setText(R.id.tv_user_name, "" + userInfo.nickname)
        (getView(R.id.tv_user_from) as TextView).text = if (user.source == 1) {
            ResUtil.getString(R.string.打过招呼)
        } else {
            ResUtil.getString(R.string.通讯录好友)
        }
        (getView(R.id.tv_handle_result) as TextView).text = if (user.isRequestLikeState) {
            ResUtil.getString(R.string.好友请求已发送)
        } else {
            ResUtil.getString(R.string.好友请求)
        }
        (getView(R.id.tv_handle_result) as TextView).run {
            if (user.isRequestLikeState) {
                background = ContextCompat.getDrawable(context, R.drawable.bg_friend_contact_btn_enable)
                isEnabled = false
                setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                background = ContextCompat.getDrawable(context, R.drawable.bg_friend_contact_btn)
                isEnabled = true
                setTextColor(ContextCompat.getColor(context, R.color.black))
            }
        }
        // The view id is passed on because gotoFriendCenter enters a party room only when the id
        // is iv_card_img.
        iv_thumb.setOnClickListener { view -> this.gotoFriendCenter(view.id, friendUser) }
        (getView(R.id.tv_handle_result) as TextView).setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK", "targetId", userInfo.id,
                    "page", "recommend")
            // If the provider returns no view model, the event is still logged but no request is
            // made.
            viewModelProvider.getViewModel()?.requestAddFriend(friendUser, false)
        }
    }

    private fun gotoFriendCenter(id: Int, friendUser: FriendUser) {
        // This reads only the cached party state, so a user with no cache entry gets null and
        // falls through to the chat or friend-center branch.
        val userPartyLiveStatus = CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(friendUser.user.id.toLong())
        if (id == R.id.iv_card_img && userPartyLiveStatus != null && userPartyLiveStatus.status == 2) {
            //用户在派对中则进入派对房间
            CurrentPartyByUserManager.getInstance().startPartyRoom(context, friendUser.user.id.toLong(), 4)
        } else {
            // The official helper account opens a private chat with its nickname and card image
            // instead of a profile page.
            if (OfficialHelperUtil.isOfficialHelperAccount(friendUser.user.id.toLong())) {
                NavActivityUtils.startPrivateChatActivity(context, friendUser.user.id.toLong(), friendUser.user.nickname, friendUser.user.cardImage)
            } else {
                NavActivityUtils.startFriendCenterActivity(context, friendUser.user.id.toLong(), 2)
            }
        }
    }
}
