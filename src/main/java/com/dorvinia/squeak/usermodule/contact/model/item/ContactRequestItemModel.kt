/*
 * Binds one friend-request row in a contact list. setData casts the PotentialFriend to FriendUser,
 * loads a 200x200 thumbnail of the card image, fills in the name and recommendation reason, then
 * wires the click handlers and picks one of three visual states. Ignore and accept taps log a
 * click event with the row's report fields, then hand the FriendUser to a ContactViewModel fetched
 * from viewModelProvider at tap time. The row never changes its own state after a tap; it shows
 * accepted or ignored only when setData runs again with a FriendUser whose flags changed. Portrait
 * taps go through gotoFriendCenter, which opens a party room, a private chat or the friend center.
 */
package com.dorvinia.squeak.usermodule.contact.model.item

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.common.base.view.view.CommonButtonIconFont
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend
import com.dorvinia.squeak.usermodule.contact.help.ViewModelCreatorProvider
import com.dorvinia.squeak.usermodule.contact.viewmodel.ContactViewModel

/**
 * reportPage is sent as the "page" field of both the ignore and the accept click events.
 */
class ContactRequestItemModel(
    parent: ViewGroup?, viewType: Int,
    var viewModelProvider: ViewModelCreatorProvider<ContactViewModel>,
    val reportPage: String
) :
    BaseItemModel<PotentialFriend>(parent, viewType) {

    /**
     * The views are resolved once per item model rather than on each bind, so every id must exist
     * in item_contact_request_users.
     */
    private val userPortraitView: ImageView = getView(R.id.iv_card_img)
    private val tvUserFrom: TextView = getView(R.id.tv_user_from)
    private val btnIgnore: CommonButtonIconFont = getView(R.id.btnIgnore)
    private val btnAccept: CommonButton = getView(R.id.btnAccept)
    private val tvHandleResult: TextView = getView(R.id.tvHandleResult)
    private val btnMsg: CommonButton = getView(R.id.btnMsg)

    override fun setItemLayoutRes(): Int {
        return R.layout.item_contact_request_users
    }

    override fun setData(friendUser: PotentialFriend) {
        // Every item bound here must be a FriendUser; any other PotentialFriend makes this cast
        // throw ClassCastException.
        val likeUser = friendUser as FriendUser
        val user = likeUser.user
        LZImageLoader.getInstance().displayImage(
            PictureUtil.getImageThumbUrl(user.cardImage, 200, 200),
            userPortraitView,
            ImageOptionsModel.myUserConverOptions
        )
        tvUserFrom.setText(likeUser.recommendReason)
        setText(R.id.tv_user_name, user.nickname)

        // Listeners are reassigned on every bind, so each closure captures the current friendUser
        // and never one from an earlier bind of a reused row.
        userPortraitView.setOnClickListener {
            gotoFriendCenter(it.id, friendUser)
        }
        btnIgnore.setOnClickListener {
            val likeUser = friendUser as FriendUser
            ZYUmsAgentUtil.onEvent(
                "EVENT_CHAT_FRIENDLIST_FRIENDREQUEST_CLICK", "targetId", likeUser.user.id,
                "actionType", "ignore", "page", reportPage, "source", "${likeUser.sourceValue}",
                "reason", "${likeUser.recommendValue}", "reportJson", "${likeUser.reportJson}", true
            )
            // The ViewModel is looked up only when the user taps; if it is null, the request is
            // dropped after the event has already been logged.
            viewModelProvider.getViewModel()?.requestIgnoreFriend(likeUser)
        }
        btnAccept.setOnClickListener {
            // The spinner stays on until the next bind, when the hideLoading call below clears it.
            btnAccept.showLoading()
            val likeUser = friendUser as FriendUser
            ZYUmsAgentUtil.onEvent(
                "EVENT_CHAT_FRIENDLIST_FRIENDREQUEST_CLICK", "targetId", likeUser.user.id,
                "actionType", "accept", "page", reportPage, "source", "${likeUser.sourceValue}",
                "reason", "${likeUser.recommendValue}", "reportJson", "${likeUser.reportJson}", true);
            viewModelProvider.getViewModel()?.receiveFriend(likeUser)
        }
        // Runs on every bind, so a row that is rebound after an accept, or reused for another
        // user, does not keep the spinner from an earlier tap.
        btnAccept.hideLoading()
        btnMsg.setOnClickListener {
            val likeUser = (friendUser as FriendUser)
            // The button is visible only in the accepted state, and this check also ignores taps
            // in any other state.
            if (likeUser.isAcceptedState) {
                NavActivityUtils.startPrivateChatActivity(
                    context,
                    user.id,
                    user.nickname,
                    user.cardImage
                )
            }
        }

        // Exactly one state is shown. Accepted shows only the message button, ignored shows only
        // the result text, and any other state shows ignore and accept inside their container. If
        // both flags are set, accepted wins.
        if (likeUser.isAcceptedState) {
            btnIgnore.setVisibility(View.GONE)
            btnAccept.setVisibility(View.GONE)
            (getView<LinearLayout>(R.id.llFriendRequest)).setVisibility(View.GONE)
            tvHandleResult.setVisibility(View.GONE)
            btnMsg.setVisibility(View.VISIBLE)

            tvHandleResult.setTextColor(ResUtil.getColor(R.color.primary_100))
            tvHandleResult.setText(ResUtil.getString(R.string.message))

        } else if (likeUser.isIgnoredState) {
            btnIgnore.setVisibility(View.GONE)
            btnAccept.setVisibility(View.GONE)
            (getView<LinearLayout>(R.id.llFriendRequest)).setVisibility(View.GONE)
            btnMsg.setVisibility(View.GONE)
            tvHandleResult.setVisibility(View.VISIBLE)

            tvHandleResult.setTextColor(Color.parseColor("#33000000"))
            tvHandleResult.setText(if (likeUser.isIgnoredState) ResUtil.getString(R.string.已忽略) else ResUtil.getString(
                R.string.已接受请求
            ))
        } else {
            btnIgnore.setVisibility(View.VISIBLE)
            btnAccept.setVisibility(View.VISIBLE)
            (getView<LinearLayout>(R.id.llFriendRequest)).setVisibility(View.VISIBLE)
            btnMsg.setVisibility(View.GONE)
            tvHandleResult.setVisibility(View.GONE)
        }
    }

    /**
     * id is the clicked view's id. The party-room branch needs the portrait id and a cached party
     * entry for this user whose status is 2. Example: a cached status of 2 opens the party room;
     * otherwise an official helper account opens a private chat; any other user opens the friend
     * center.
     */
    private fun gotoFriendCenter(id: Int, likeUser: FriendUser) {
        val currentUserPartyLiveStatus =
            CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(likeUser.user.id)
        if (id == R.id.iv_card_img && currentUserPartyLiveStatus != null && currentUserPartyLiveStatus.status == 2) {
            CurrentPartyByUserManager.getInstance().startPartyRoom(
                context, likeUser.user.id,
                4
            );
        } else if (OfficialHelperUtil.isOfficialHelperAccount(likeUser.user.id)) {
            NavActivityUtils.startPrivateChatActivity(
                context, likeUser.user.id, likeUser.user.nickname,
                likeUser.user.cardImage
            )
        } else {
            NavActivityUtils.startFriendCenterActivity(
                context,
                likeUser.user.id,
                2
            )
        }
    }
}
