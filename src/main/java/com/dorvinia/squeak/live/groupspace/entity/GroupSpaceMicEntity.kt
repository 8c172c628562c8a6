/*
 * Binds one mic seat cell of the seat list. An empty seat gets a placeholder look. An occupied
 * seat gets a background color chosen by its position, a circular avatar, its name, a control icon
 * for the space owner, group creator or admins, and a mic icon. Its wave and invite views are
 * handed to shared managers, keyed by seat id or user id. Colors and roles are read from
 * GroupSpaceMicSeatManager and GroupSpaceMicBlock.MicSeat, so those must be filled before binding
 * for them to show.
 */
package com.dorvinia.squeak.live.groupspace.entity

import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.backgroundColor
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.visibleIf
import com.dorvinia.squeak.base.base.views.widget.BaseItemModelWithLayout
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.kt.extention.asColor
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceMicBlock
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceMicInviteAnimatorManager
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceMicSeatManager
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceMicWaveManager

import kotlinx.android.synthetic.main.live_groupspace_mic_item_layout.*

class GroupSpaceMicEntity(
    var activity: BaseActivity?,
    var parent: ViewGroup?,
    var viewType: Int
) :
    BaseItemModelWithLayout<GroupSpaceSeatWrap>(parent, viewType) {

    override fun setItemLayoutRes(): Int = R.layout.live_groupspace_mic_item_layout

    override fun setData(groupSpaceSeatWrap: GroupSpaceSeatWrap?) {
        // An empty seat registers no click listener and leaves the wave and invite managers and
        // inviteAnimatorView untouched.
        if (groupSpaceSeatWrap?.spaceSeat == null) {//空麦位
            ivPortrait.setImageResource(R.drawable.common_shape_black05_oval)
            tvName.text = ""
            ivMic.gone()
            icControl.gone()
            lottieWave.gone()
            viewBg.backgroundColor(R.color.black_05.asColor())
        } else {
            val spaceSeat = groupSpaceSeatWrap.spaceSeat
            if (spaceSeat != null) {//有人麦位
                addOnClickListener(R.id.clMicLayout)
                lottieWave.gone()
                // White_05 stays the color when the shared list is null, empty or too short. For
                // example, with four colors, position 2 takes index 2, while a null position
                // becomes -1 and keeps the default.
                var bgColorId = R.color.white_05
                val seatBgColorList = GroupSpaceMicSeatManager.seatBgColorList
                if (seatBgColorList != null) {
                    val position = groupSpaceSeatWrap.position ?: -1
                    if (seatBgColorList.notEmpty() && position >= 0 && position < seatBgColorList.size) {
                        bgColorId = seatBgColorList[position]
                    }
                }
                viewBg.setBackgroundColor(bgColorId.asColor())
                //头像
                Glide.with(activity as FragmentActivity)
                    .load(spaceSeat.userInfo?.cardImage)
                    .placeholder(R.drawable.common_shape_black05_oval)
                    .error(R.mipmap.app_default_user_cover)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(ivPortrait)
                tvName.text = spaceSeat.userInfo?.nickname ?: ""

                val userId = spaceSeat.userInfo?.userId
                val isAnchor =
                    GroupSpaceMicBlock.MicSeat.groupSpaceInfoEntity?.groupSpaceInfo?.space?.permissionOwner?.userId == userId

                // The space owner gets the remote control icon, which takes precedence over the
                // creator and admin check below.
                if (isAnchor) {
                    icControl.visible()
                    icControl.text =
                        ResUtil.getString(R.string.ic_遥控_实心)
                } else {
                    val creatorId = GroupSpaceMicBlock.MicSeat.GroupCreatorId
                    // A null userId never counts as creator. The admin check also treats a null
                    // admin list as not an admin, through the == true comparison.
                    val isCreator = userId != null && creatorId == userId
                    if (isCreator || GroupSpaceMicBlock.MicSeat.adminUserIds?.contains(userId) == true) {
                        icControl.visible()
                        icControl.text =
                            ResUtil.getString(R.string.ic_用户_设置)
                    } else {
                        icControl.gone()
                    }
                }

                // State 3 is treated as mic open. It drives both the mic icon and whether the wave
                // view is registered or removed.
                val isMicOpen = spaceSeat.state == 3
                ivMic.visibleIf(isMicOpen)
                val uniqueId = spaceSeat.uniqueId.toLong()
                // Seats without a positive uniqueId are neither registered nor removed, so the
                // wave manager is only touched for real seat ids.
                if (uniqueId > 0) {
                    if (isMicOpen) GroupSpaceMicWaveManager.put(
                        uniqueId,
                        lottieWave
                    )
                    else GroupSpaceMicWaveManager.remove(uniqueId)
                }

                val isInvite = spaceSeat.state == 5
                // The invite view is hidden first, so a reused cell whose seat has no positive
                // userId never keeps showing a previous invite.
                inviteAnimatorView.gone()
                if (userId != null && userId > 0) {
                    // State 5 marks a pending invite. The whole clMicLayout is handed to the
                    // animator manager under the userId until a later bind with another state
                    // removes it.
                    if (isInvite) {//流动背景
                        GroupSpaceMicInviteAnimatorManager.put(
                            userId,
                            clMicLayout
                        )
                        inviteAnimatorView.visible()
                    } else {
                        GroupSpaceMicInviteAnimatorManager.remove(userId)
                        inviteAnimatorView.gone()
                    }
                }
            }
        }
    }

}
