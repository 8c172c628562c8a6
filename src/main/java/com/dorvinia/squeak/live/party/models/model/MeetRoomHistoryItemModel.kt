/*
 * Binds one meet-room history entry to a list row: portrait, name, follow view and formatted match
 * time. The room status comes from a cache lookup by the user's uid. That status sets the
 * portrait's room badge and the bean's isRoomActive flag. The flag limits exposure reporting to
 * the moment a row becomes active.
 */
package com.dorvinia.squeak.live.party.models.model

import android.view.ViewGroup

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.view.RoomStatusPortraitView
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.item.MeetRoomHistroyBean
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import java.text.SimpleDateFormat

class MeetRoomHistoryItemModel(parent: ViewGroup?, viewType: Int) : BaseItemModel<MeetRoomHistroyBean>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.item_meet_room_history
    }

    override fun setData(meetRoomHistroyBean: MeetRoomHistroyBean) {
        val randomChatUser: ZYPartyModelPtlbuf.RandomChatUser = meetRoomHistroyBean.randomChatUser
        val portrait = randomChatUser.portrait
        val portraitView = getView<RoomStatusPortraitView>(R.id.iv_card_img)
        portraitView.setPortrait(portrait)
        setText(R.id.tv_user_name, randomChatUser.name)
        //设置房间status
        val currentPartyByCache: ZYPartyModelPtlbuf.UserPartyLiveStatus? = CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(randomChatUser.uid)
        portraitView.apply {
            // Only a cached status of 2 shows the room state. A missing entry or any other status
            // goes to setNoRoomStatus.
            if (currentPartyByCache != null && currentPartyByCache.status == 2) {
                // The exposure is reported only when the bean was not already active. Rebinding
                // the row while the room stays active reports nothing.
                if (!meetRoomHistroyBean.isRoomActive) {
                    CurrentPartyByUserManager.reportExposure(meetRoomHistroyBean.randomChatUser.uid, 4)
                }
                setRoomStatus(true, currentPartyByCache.partyType)
                meetRoomHistroyBean.isRoomActive = true
            } else {
                setNoRoomStatus()
                meetRoomHistroyBean.isRoomActive = false
            }
        }
        // Clicks on the portrait, the like-users layout and the follow view are passed to the
        // adapter's click handling.
        addOnClickListener(R.id.iv_card_img)
        addOnClickListener(R.id.rl_like_users_layout)
        addOnClickListener(R.id.tv_follow)
        // The follow view's setGone flag and glyph text are set only when isFollow is false.
        if (!meetRoomHistroyBean.isFollow) {
            setGone(R.id.tv_follow, true)
            setText(R.id.tv_follow, "\ue047")
        } else {
            setGone(R.id.tv_follow, false)
        }
        // matchTime is formatted with the device's default locale and time zone.
        val format: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(meetRoomHistroyBean.randomChatUser.matchTime)
        if (format.isNotEmpty()) {
            setText(R.id.tv_date, format)
        }

    }

}
