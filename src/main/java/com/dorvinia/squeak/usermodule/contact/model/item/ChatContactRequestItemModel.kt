/*
 * Binds one incoming friend request row: it loads the requester's card image and nickname, makes
 * the image open a party or profile, and wires the ignore and accept buttons to the view model.
 * Each of those two clicks logs an analytics event tagged with the page and then asks the view
 * model to act. The request's ignored and accepted flags decide whether the buttons or the result
 * label is shown, so binding again after a flag changes shows the outcome.
 */
package com.dorvinia.squeak.usermodule.contact.model.item

import android.view.View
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

class ChatContactRequestItemModel(
    parent: ViewGroup?,
    layoutRes: Int,
    var fromFindFriendPage: Boolean,
    var viewModelProvider: ViewModelCreatorProvider<ContactViewModel>,
) :
    BaseItemModel<PotentialFriend>(parent, layoutRes) {
    override fun setItemLayoutRes() = R.layout.item_contact_request_users

    override fun setData(potentialFriend: PotentialFriend) {
        // The cast assumes every item bound here is a FriendUser, so any other PotentialFriend
        // throws ClassCastException.
        val friendUser = potentialFriend as FriendUser
        val userInfo = friendUser.user
        (getView(R.id.iv_card_img) as ImageView).apply {
            // Requests a 200x200 thumbnail URL instead of the full card image.
            LZImageLoader.getInstance().displayImage(
                PictureUtil.getImageThumbUrl(userInfo.cardImage, 200, 200),
                this,
                ImageOptionsModel.myUserConverOptions
            )
        }
        setText(R.id.tv_user_name, userInfo.nickname)

        (getView(R.id.iv_card_img) as ImageView).setOnClickListener(View.OnClickListener {
            // The clicked view's id is always iv_card_img here, which keeps the party-room branch
            // in gotoFriendCenter reachable.
            gotoFriendCenter(it.id, potentialFriend)
        })
        (getView(R.id.tv_ignore) as TextView).setOnClickListener(View.OnClickListener {
            // The page value is findFriend when this row is on the find friend page and
            // friendRequests otherwise.
            ZYUmsAgentUtil.onEvent(
                "EVENT_CHAT_FRIENDLIST_FRIENDREQUEST_CLICK",
                "targetId", potentialFriend.user.id,
                "actionType", "ignore",
                "page", if (fromFindFriendPage) "findFriend" else "friendRequests"
            )
            // If the provider returns no view model, the click is still logged but nothing else
            // happens.
            viewModelProvider.getViewModel()?.requestIgnoreFriend(potentialFriend)
        })
        (getView(R.id.tv_accept) as TextView).setOnClickListener(View.OnClickListener {
            ZYUmsAgentUtil.onEvent(
                "EVENT_CHAT_FRIENDLIST_FRIENDREQUEST_CLICK",
                "targetId", potentialFriend.user.id,
                "actionType", "accept",
                "page", if (fromFindFriendPage) "findFriend" else "friendRequests"
            )
            viewModelProvider.getViewModel()?.requestAddFriend(potentialFriend, true)
        })

        // Example: ignored true shows only the label with the ignored text, accepted true alone
        // shows the accepted text, and both false shows the two buttons.
        if (!friendUser.isIgnoredState && !friendUser.isAcceptedState) { // 还未处理操作
            (getView(R.id.tv_ignore) as TextView).visibility = View.VISIBLE
            (getView(R.id.tv_accept) as TextView).visibility = View.VISIBLE
            (getView(R.id.tv_handle_result) as TextView).visibility = View.GONE

        } else {
            (getView(R.id.tv_ignore) as TextView).visibility = View.GONE
            (getView(R.id.tv_accept) as TextView).visibility = View.GONE
            (getView(R.id.tv_handle_result) as TextView).visibility = View.VISIBLE
            (getView(R.id.tv_handle_result) as TextView).setTextColor(ContextCompat.getColor(getContext(), R.color.white))
            (getView(R.id.tv_handle_result) as TextView).text =
                if (friendUser.isIgnoredState) ResUtil.getString(
                    R.string.已忽略
                )
                else ResUtil.getString(R.string.已接受请求)
        }
    }


    /**
     * Decides where tapping the requester leads by checking the cached party first and then
     * whether the account is the official helper.
     */
    private fun gotoFriendCenter(id: Int, friendUser: FriendUser) {
        val userInPartyRoom =
            CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(friendUser.user.id)

        // Opens the party room only when the cache holds an entry for this user with status 2; a
        // missing entry falls through to the normal navigation.
        if (id == R.id.iv_card_img && userInPartyRoom != null && userInPartyRoom.status == 2) {
            CurrentPartyByUserManager.getInstance()
                .startPartyRoom(context, friendUser.user.id, 4)
        } else {
            // The official helper account goes straight to a private chat instead of the friend
            // center.
            if (OfficialHelperUtil.isOfficialHelperAccount(friendUser.user.id)) {
                NavActivityUtils.startPrivateChatActivity(
                    context,
                    friendUser.user.id,
                    friendUser.user.nickname, friendUser.user.cardImage
                )
            } else {
                NavActivityUtils.startFriendCenterActivity(
                    context,
                    friendUser.user.id,
                    2
                )
            }
        }
    }

}
