/*
 * A list row for a SeatRecordTimeBean that shows the user's round avatar and a status label styled
 * from the relation stored for that user id in AddFriendsData. setData loads the avatar, picks the
 * friended or not-friend look, and wires the label's click to the callback. The relation is read
 * once per bind, so the click listener acts on the value from that bind, not on later map changes.
 */
package com.dorvinia.squeak.live.party.item

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.bean.SeatRecordTimeBean
import com.dorvinia.squeak.live.party.helpers.AddFriendsData

class AddFriendDialogItem(
    parent: ViewGroup,
    viewType: Int,
    private var callback: OnClickCallBack
) :
    BaseItemModel<SeatRecordTimeBean>(parent, viewType) {

    private var rootCl: ConstraintLayout? = null
    private var statusText: TextView? = null

    override fun setItemLayoutRes(): Int {
        return R.layout.add_friend_dialog_item
    }

    override fun setData(bean: SeatRecordTimeBean?) {
        // Null when the bean is null, so the map lookup below gets a null key.
        val userId = bean?.userId
        val avatarImg = getView(R.id.add_friend_avatar) as ImageView?
        rootCl = getView(R.id.rootCl) as ConstraintLayout?
        rootCl?.run {
            // The avatar loads only when the root view has a context; the portrait goes through
            // getValibText and is requested as a 200x200 thumbnail with circle options.
            if (null != context) {
                LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(
                        TextUtils.getValibText(
                            bean?.user?.portrait
                        ), 200, 200
                    ), getView(R.id.add_friend_avatar) as ImageView?,
                    ImageOptionsModel.mCircleImageOptions
                )
            }
        }

        statusText = getView(R.id.add_friend_status) as TextView?
        val isFriend = AddFriendsData.getsRelationMap()[userId]
        // A missing entry (null) shows the not-friend look, the same as an explicit false.
        if (isFriend != null && isFriend) {
            showFriendedView()
        } else {
            showNotFriendView()
        }

        statusText?.setOnClickListener {
            // Only an explicit false fires the callback; a user with no map entry looks
            // not-friended, but tapping does nothing.
            if (isFriend != null && !isFriend) {
                callback?.onClickAddFriend(bean)
            }
        }
    }

    private fun showFriendedView() {
        statusText?.setBackgroundResource(R.drawable.bg_meet_room_seat_had_friend)
        statusText?.text = ResUtil.getString(R.string.ic_party_seat_had_friend)
    }

    private fun showNotFriendView() {
        statusText?.setBackgroundResource(R.drawable.bg_meet_room_seat_no_friend)
        statusText?.text = ResUtil.getString(R.string.ic_party_seat_no_friend)
    }

    interface OnClickCallBack {
        fun onClickAddFriend(bean: SeatRecordTimeBean?)
    }
}
