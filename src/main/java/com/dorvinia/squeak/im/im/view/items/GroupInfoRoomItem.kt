/*
 * Binds one party row from PartyBaseInfo, showing the owner's portrait, the room name, seat
 * occupancy, an audience count and a screen-share marker. The counts come from
 * GroupInfoUtils.getPartCountItem, keyed by partyId. They are looked up once into a local
 * variable, which both the seat text and the audience number read. Audience views appear only in
 * audience mode. The screen-share layout appears only for sub party type 2.
 */
package com.dorvinia.squeak.im.im.view.items

import android.annotation.SuppressLint
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

class GroupInfoRoomItem(parent: ViewGroup?, viewType: Int) :
    BaseItemModel<ZYPartyModelPtlbuf.PartyBaseInfo>(parent, viewType) {

    private var rootCl: ConstraintLayout? = null
    private var groupName: TextView? = null
    private var audienceLayout: ConstraintLayout? = null
    private var audienceInfoLayout: LinearLayout? = null
    private var audienceNum: TextView? = null
    private var playStatus: TextView? = null

    override fun setItemLayoutRes(): Int {
        return R.layout.group_info_room_item_layout
    }

    @SuppressLint("SetTextI18n")
    override fun setData(partyBaseInfo: ZYPartyModelPtlbuf.PartyBaseInfo?) {
        rootCl = getView(R.id.rootCl)

        rootCl?.let {
            // The owner portrait loads only when the root view and its context exist. A null owner
            // portrait passes through TextUtils.getValibText before the 200x200 thumbnail URL is
            // built.
            if (it.context != null) {
                LZImageLoader.getInstance().displayImage(
                        PictureUtil.getImageThumbUrl(
                                TextUtils.getValibText(partyBaseInfo?.partyOwner?.portrait),
                                200,
                                200
                        ),
                        getView(R.id.group_number_avatar),
                        ImageOptionsModel.mCircleImageOptions
                )
            }
        }

        groupName = getView(R.id.room_name)
        groupName?.text = partyBaseInfo?.name

        playStatus = getView(R.id.player_status)
        // This stays null when partyId is null or the lookup returns null. In that case neither
        // the seat text nor the audience number is set in this call.
        var item: ZYPartyModelPtlbuf.PartyCountItem? = null
        partyBaseInfo?.partyId?.let {
            item = GroupInfoUtils.getPartCountItem(it)
            item?.let {
                // For example, inSeatNum 3 and maxSeatNum 8 produce "3/8". This built-up text is
                // why the method suppresses SetTextI18n.
                playStatus?.text = "${it.inSeatNum}/${it.maxSeatNum}"
            }
        }

        audienceLayout = getView(R.id.audience_layout)
        audienceInfoLayout = getView(R.id.audienceInfoLayout)
        audienceNum = getView(R.id.audienceNum)

        // Comparing with true makes a null partyBaseInfo or null audienceMode behave like false,
        // so both audience views are hidden.
        if (partyBaseInfo?.audienceMode == true) {
            audienceLayout?.visibility = VISIBLE
            audienceInfoLayout?.visibility = VISIBLE
            item?.let {
                audienceNum?.text = it.onlineUserNum.toString()
            }
        } else {
            audienceLayout?.visibility = GONE
            audienceInfoLayout?.visibility = GONE
        }

        // sub party type 2 is a screen-share party
        if (partyBaseInfo?.subPartyType != 2) {
            // A null partyBaseInfo gives a null subPartyType, which is not 2, so the layout is
            // hidden in that case too.
            getView<View>(R.id.screenShareLayout).visibility = GONE
        } else {
            getView<View>(R.id.screenShareLayout).visibility = VISIBLE
        }
    }

}
