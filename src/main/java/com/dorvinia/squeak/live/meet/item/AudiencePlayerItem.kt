/*
 * Binds a player row of the audience list: the name and portrait of generalUser, a mic flag, and
 * an operate button whose glyph and background follow relationOperation. On the signed-in user's
 * own row the operate button is hidden. mIsRoomer comes from the constructor and decides whether
 * the mic flag can appear at all.
 */
package com.dorvinia.squeak.live.meet.item

import android.view.View
import android.view.ViewGroup

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.bean.AudienceEntity
import com.dorvinia.squeak.live.meet.bean.AudiencePlayer
import com.dorvinia.squeak.live.meet.views.AudienceItemView

class AudiencePlayerItem(parent: ViewGroup?, itemViewType: Int, isRoomer: Boolean) :
    BaseItemModel<AudienceEntity>(parent, itemViewType) {

    var mIsRoomer = isRoomer

    override fun setItemLayoutRes(): Int {
        return R.layout.item_audience_player
    }

    override fun setData(data: AudienceEntity?) {
        val audiencePlayer = data as AudiencePlayer
        val generalUser = audiencePlayer.generalUser
        getView<AudienceItemView>(R.id.item).apply {
            setMicFlagVisibility(View.GONE)
            setNickNameText(generalUser?.name ?: "")
            loadRemotePortrait(generalUser?.portrait ?: "")
            // For the roomer the flag is always hidden; otherwise it depends only on identity.
            if (!mIsRoomer) {
                // identity 2 marks a user who gets the mic flag
                if (generalUser?.identity == 2) {
                    setMicFlagVisibility(View.VISIBLE)
                } else {
                    setMicFlagVisibility(View.GONE)
                }
            } else {
                setMicFlagVisibility(View.GONE)
            }
            // A relationOperation that matches none of the three constants leaves the glyph and
            // background from the previous binding of this view.
            when (audiencePlayer.relationOperation) {
                AudiencePlayer.ADD_FRIEND_REQUEST -> {
                    setOperateBg(R.drawable.selector_ffffff_radius_14)
                    setOperateText("\ue938")
                }
                AudiencePlayer.ADD_FRIEND -> {
                    setOperateBg(R.drawable.selector_9affdd_radius_14)
                    setOperateText("\ue972")
                }
                AudiencePlayer.CHAT -> {
                    setOperateBg(R.drawable.selector_fffc79_radius_14)
                    setOperateText("\ue988")
                }
            }
            // The ids are compared with ==, so if generalUser is missing and getMineUserInfo()
            // returns null, both sides are null and the button is hidden.
            if (generalUser?.id == UserManager.getMineUserInfo()?.id) {
                setOperateVisibility(View.GONE)
            } else {
                setOperateVisibility(View.VISIBLE)
            }
        }
        addOnClickListener(R.id.ivPortrait)
        addOnClickListener(R.id.tvNickName)
        addOnClickListener(R.id.iftvOperate)
    }
}
