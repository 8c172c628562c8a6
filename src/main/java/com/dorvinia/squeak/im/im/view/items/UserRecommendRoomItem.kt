/*
 * Binds one recommended party room row, showing the owner portrait, title, seat count,
 * recommendation reason and an audience-mode marker. The recModule value decides what sits before
 * the reason text: up to three overlapping friend portraits, a group portrait, or neither. Both of
 * those views are hidden at the start of every bind so that state from an earlier bind does not
 * carry over. The reason text is then anchored to whichever one is shown.
 */
package com.dorvinia.squeak.im.im.view.items

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.utils.kt.extention.dip2px
import com.dorvinia.squeak.common.base.view.CircleImageView
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.model.UserRelativeRecommendParty
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

class UserRecommendRoomItem(parent: ViewGroup?, viewType: Int) : BaseItemModel<UserRelativeRecommendParty>(parent, viewType) {
    override fun setItemLayoutRes(): Int {
        return R.layout.user_recoment_room_item_layout
    }

    override fun setData(parent: UserRelativeRecommendParty) {
        Glide.with(context.applicationContext).load(parent.userRelativeRecommendParty.ownerPortrait)
                .placeholder(R.mipmap.app_default_user_cover)
                .into(getView(R.id.group_number_avatar) as ImageView)
        (getView(R.id.room_name) as TextView?)?.text = parent.userRelativeRecommendParty.title
        (getView(R.id.playerCount) as TextView).text = "${parent.partyCountItem.inSeatNum}/${parent.partyCountItem.maxSeatNum}"
        val reRecommentLayout = getView(R.id.recomendLayout) as FrameLayout
        val groupRecommentIcon = getView(R.id.groupRecomendIcon) as ImageView
        // Reset both lead-in views here so that only the branch chosen below makes one visible
        // again.
        reRecommentLayout.visibility = View.GONE
        groupRecommentIcon.visibility = View.GONE
        val playDesc = getView(R.id.playDesc) as TextView
        playDesc.text = parent.userRelativeRecommendParty.recReason
        // Only an audienceMode of exactly true shows the audience layout; any other value hides
        // it, so each bind sets it one way or the other.
        if (parent.userRelativeRecommendParty?.audienceMode == true) {
            (getView(R.id.audience_layout) as ConstraintLayout).visibility = View.VISIBLE
        } else {
            (getView(R.id.audience_layout) as ConstraintLayout).visibility = View.GONE
        }
        when (parent.userRelativeRecommendParty.recModule) {
            1 -> {
                //好友头像
                reRecommentLayout.visibility = View.VISIBLE
                (playDesc.layoutParams as ConstraintLayout.LayoutParams).startToEnd = R.id.recomendLayout
                setData(reRecommentLayout, parent.userRelativeRecommendParty.friendsList)
            }
            2 -> {
                //群聊
                groupRecommentIcon.visibility = View.VISIBLE
                (playDesc.layoutParams as ConstraintLayout.LayoutParams).startToEnd = R.id.groupRecomendIcon
                Glide.with(groupRecommentIcon.context).load(parent.userRelativeRecommendParty.group.portraitUrl)
                        .placeholder(R.mipmap.app_default_user_cover)
                        .into(groupRecommentIcon)
            }
            else -> {
                //默认图标
                Glide.with(groupRecommentIcon.context).load(R.mipmap.app_default_user_cover)
                        .placeholder(R.mipmap.app_default_user_cover)
                        .into(groupRecommentIcon)
            }
        }
    }

    /**
     * Rebuilds the container with at most three circular portraits sized 20 through dip2px, each
     * one 15 further right, so they overlap: the margins run 0, 15, 30. It is cleared first, so
     * repeated binds do not stack views, and an empty list leaves it empty.
     */
    private fun setData(parent: ViewGroup, data: List<ZYComuserModelPtlbuf.simpleUser>) {
        parent.removeAllViews()
        if (data.isNotEmpty()) {

            var sizeIndex = 0
            var margin = 0
            data.forEach {
                //最多显示3个头像
                if (sizeIndex == 3) {
                    // This return is inside an inline forEach, so it leaves setData itself and
                    // skips the fourth and later users.
                    return
                }
                sizeIndex++
                val portraitIv = CircleImageView(context)
                val params = FrameLayout.LayoutParams(20f.dip2px().toInt(), 20f.dip2px().toInt())
                params.setMargins(margin, 0, 0, 0)
                Glide.with(context.applicationContext).load(it.portrait.url)
                        .placeholder(R.mipmap.app_default_user_cover)
                        .into(portraitIv)
                // FrameLayout draws its children in the order they were added, so each later
                // portrait covers the edge of the one before it.
                parent.addView(portraitIv, params)
                margin += 15f.dip2px().toInt()
            }
        }
    }
}
