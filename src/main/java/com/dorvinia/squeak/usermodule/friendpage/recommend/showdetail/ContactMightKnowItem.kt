/*
 * Binds one suggested-friend row: avatar, nickname and recommendation reason, plus an add area
 * that is either an add button or a status text. The row's state flags choose which of the two
 * shows. The add button and the content area are registered for clicks on every bind.
 */
package com.dorvinia.squeak.usermodule.friendpage.recommend.showdetail

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend

class ContactMightKnowItem(parent: ViewGroup?, viewType: Int) :
    BaseItemModel<PotentialFriend>(parent, viewType) {
    override fun setItemLayoutRes(): Int {
        return R.layout.item_recommend_friends_show_detail
    }

    override fun setData(data: PotentialFriend) {
        // The model must really be a FriendUser; any other PotentialFriend makes this cast throw
        // ClassCastException.
        val potentialFriend = data as FriendUser
        val mIvAvatar = getView<ImageView>(R.id.iv_avatar)
        val mTvFriendName = getView<TextView>(R.id.tv_name)
        val mTvReason = getView<TextView>(R.id.tv_reason)
        val btnAdd = getView<CommonButton>(R.id.btnAdd)
        val tvSent = getView<TextView>(R.id.tvSent)

        LZImageLoader.getInstance().displayImage(potentialFriend.user.cardImage, mIvAvatar, ImageOptionsModel.myUserConverOptions)

        mTvFriendName.text = potentialFriend.user.nickname
        mTvReason.text = potentialFriend.recommendReason

        // Flags are checked in this order, so a row still sending a request shows the loading
        // button even if it is also marked accepted or requested. Accepted wins over requested,
        // and requested wins over can-request.
        if (potentialFriend.isSendingRequest) {
            btnAdd.visible()
            btnAdd.showLoading()
            tvSent.gone()
        } else if (potentialFriend.isAcceptedState) {
            btnAdd.gone()
            tvSent.visible()
            tvSent.text = ResUtil.getString(R.string.已添加)
        } else if (potentialFriend.isRequestLikeState) {
            btnAdd.gone()
            tvSent.visible()
            tvSent.text = ResUtil.getString(R.string.好友请求已发送)
        } else if (potentialFriend.isCanRequestFriend) {
            btnAdd.visible()
            btnAdd.hideLoading()
            tvSent.gone()
        }
        addOnClickListener(R.id.btnAdd)
        addOnClickListener(R.id.clContent)
    }
}
