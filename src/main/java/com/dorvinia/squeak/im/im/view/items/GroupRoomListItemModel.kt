package com.dorvinia.squeak.im.im.view.items

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.bean.GroupRoom

/**
 * One row of the group's room list (GroupRoomListActivity). Item type 0 is the head row with the
 * user's own room: the "add room" entry while the room is not open, else the room itself. Other
 * rows show a room of the group with its owner, title and seat/audience counts. A tap on the row
 * goes to the activity's child-click handler (view R.id.item).
 */
class GroupRoomListItemModel(parent: ViewGroup?, viewType: Int) : BaseItemModel<GroupRoom>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.item_group_room_list
    }

    override fun setData(groupRoom: GroupRoom?) {
        addOnClickListener(R.id.item)
        val isMyRoom = groupRoom?.itemType == GroupRoom.TYPE_MY_ROOM
        val hasRoom = groupRoom?.partyBaseInfo != null && (!isMyRoom || groupRoom.isMyRoomAlive)

        getView<View>(R.id.iftvAddRoom).visibility = if (hasRoom) GONE else VISIBLE
        getView<View>(R.id.tvMyRoomTips).visibility = if (isMyRoom) VISIBLE else GONE
        getView<View>(R.id.lottieRoomLive).visibility = if (hasRoom) VISIBLE else GONE
        getView<View>(R.id.iftvRoom).visibility = if (hasRoom) VISIBLE else GONE

        val partyBaseInfo = if (hasRoom) groupRoom?.partyBaseInfo else null
        getView<TextView>(R.id.tvRoomTitle).text = partyBaseInfo?.name ?: ""
        partyBaseInfo?.let {
            LZImageLoader.getInstance().displayImage(
                PictureUtil.getImageThumbUrl(TextUtils.getValibText(it.partyOwner?.portrait), 200, 200),
                getView<ImageView>(R.id.ivPortrait),
                ImageOptionsModel.mCircleImageOptions
            )
        }

        // Seats in use of the room's count item, e.g. "3/8"; left empty while no count arrived.
        val countItem = groupRoom?.partyCountItem
        getView<TextView>(R.id.tvGroupNum).text =
            if (countItem != null) "${countItem.inSeatNum}/${countItem.maxSeatNum}" else ""

        val audienceMode = partyBaseInfo?.audienceMode == true
        getView<View>(R.id.audience_layout).visibility = if (audienceMode) VISIBLE else GONE
        getView<View>(R.id.audienceInfoLayout).visibility = if (audienceMode) VISIBLE else GONE
        if (audienceMode && countItem != null) {
            getView<TextView>(R.id.audienceNum).text = countItem.onlineUserNum.toString()
        }
        // sub party type 2 is a screen-share party
        getView<View>(R.id.screenShareLayout).visibility = if (partyBaseInfo?.subPartyType == 2) VISIBLE else GONE
    }
}
