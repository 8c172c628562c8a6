/*
 * Binds a RoomInfo to one party list row: cover, name, live indicator, heat, up to three member
 * avatars, a game indicator and the first tag with its gradient. When MobileLevel.mobileLevel is 0
 * the live and game indicators are static images; any other value uses Lottie views inflated from
 * ViewStubs. Most fields are reset or overwritten on every bind, so a recycled row does not keep
 * stale text, visibility or a running animation. Clicks on the content and background areas are
 * registered at the end.
 */
package com.dorvinia.squeak.live.party.item

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.squeak.common.base.utils.MobileLevel
import com.dorvinia.squeak.live.R
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

class PartyListItem(parent: ViewGroup, viewType: Int) :
    BaseItemModel<ZYPartyModelPtlbuf.RoomInfo>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.layout_party_list_item
    }

    override fun setData(roomInfo: ZYPartyModelPtlbuf.RoomInfo) {
        val ivRoomImage = getView(R.id.ivRoom) as ImageView
        // An empty or null image shows the default cover; otherwise Glide loads it circle-cropped
        // with the same cover as placeholder.
        if (roomInfo.image.isNullOrEmpty()) {
            ivRoomImage.setImageResource(R.mipmap.app_default_user_cover)
        } else {
            Glide.with(ivRoomImage.context).load(roomInfo.image)
                .placeholder(R.mipmap.app_default_user_cover).circleCrop()
                .into(ivRoomImage)
        }
        // An empty name still sets "", so a recycled row drops the previous room's name.
        if (!TextUtils.isNullOrEmpty(roomInfo.name)) {
            setText(R.id.tvRoomName, roomInfo.name)
        } else {
            setText(R.id.tvRoomName, "")
        }
        val  ivLive = getView(R.id.ivLive) as ImageView

        if(MobileLevel.mobileLevel == 0){
            ivLive.visibility = View.VISIBLE
        }else{
            // A ViewStub inflates only once; on a later bind of the same row this throws, and the
            // catch takes the view with id R.id.gameLottie instead.
            val  gameLottieView = try {
                (getView(R.id.liveLottieViewStub) as ViewStub).inflate() as LottieAnimationView
            } catch(e:Exception){
                getView(R.id.gameLottie) as LottieAnimationView
            }
            ivLive.visibility = View.GONE
            gameLottieView.visibility = View.VISIBLE
            gameLottieView.playAnimation()
        }

        // Without a heat value the text is cleared rather than left from an earlier bind.
        if(roomInfo.hasHeatValue()){
            setText(R.id.tvHeat, roomInfo.heatValue.toString())
        }else{
            setText(R.id.tvHeat, "")
        }
        val ivFirst = getView(R.id.ivFirst) as ImageView
        val ivSecond = getView(R.id.ivSecond) as ImageView
        val ivThird = getView(R.id.ivThird) as ImageView
        // Only counts of 1, 2 and 3 set avatars; an empty list or any other count, such as 4,
        // leaves the three image views as they were.
        if (!CollectionUtils.isNullOrEmpty(roomInfo.joinUsersList)) {
            if (roomInfo.joinUsersCount == 3) {
                Glide.with(ivRoomImage.context).load(roomInfo.joinUsersList[0].portrait)
                    .placeholder(R.mipmap.app_default_user_cover).circleCrop()
                    .into(ivFirst)
                Glide.with(ivRoomImage.context).load(roomInfo.joinUsersList[1].portrait)
                    .placeholder(R.mipmap.app_default_user_cover).circleCrop()
                    .into(ivSecond)
                Glide.with(ivRoomImage.context).load(roomInfo.joinUsersList[2].portrait)
                    .placeholder(R.mipmap.app_default_user_cover).circleCrop()
                    .into(ivThird)
                ivFirst.visibility = View.VISIBLE
                ivSecond.visibility = View.VISIBLE
                ivThird.visibility = View.VISIBLE
            }
            if (roomInfo.joinUsersCount == 2) {
                Glide.with(ivRoomImage.context).load(roomInfo.joinUsersList[0].portrait)
                    .placeholder(R.mipmap.app_default_user_cover).circleCrop()
                    .into(ivFirst)
                Glide.with(ivRoomImage.context).load(roomInfo.joinUsersList[1].portrait)
                    .placeholder(R.mipmap.app_default_user_cover).circleCrop()
                    .into(ivSecond)
                ivFirst.visibility = View.VISIBLE
                ivSecond.visibility = View.VISIBLE
                ivThird.visibility = View.GONE
            }
            if (roomInfo.joinUsersCount == 1) {
                Glide.with(ivRoomImage.context).load(roomInfo.joinUsersList[0].portrait)
                    .placeholder(R.mipmap.app_default_user_cover).circleCrop()
                    .into(ivFirst)
                ivFirst.visibility = View.VISIBLE
                ivThird.visibility = View.GONE
                ivSecond.visibility = View.GONE
            }
        }
        val ivGame = getView(R.id.ivGame) as ImageView
        if(MobileLevel.mobileLevel == 0){
            // Hidden first so the icon shows only when a matching game is found below.
            ivGame.visibility = View.GONE
            if(roomInfo.gamesList.size > 0){
                // only the first game with id 1 decides the indicator
                for (game in roomInfo.gamesList) {
                    if (game.gameId == 1L) {
                        if (game.gameStatus == 1 && !game.disable) {
                            ivGame.visibility = View.VISIBLE
                        }
                        break
                    }
                }
            }
        }else{
            // Same one-time stub inflation with fallback as the live animation above.
            val  gameLottiengLottieView = try {
                (getView(R.id.gameLottieViewStub) as ViewStub).inflate() as LottieAnimationView
            }catch(e:Exception){
                getView(R.id.gameLottie) as LottieAnimationView
            }
            // Hidden and paused before the check, so a row that no longer has an active game stops
            // animating.
            ivGame.visibility = View.GONE
            gameLottiengLottieView.visibility = View.GONE
            gameLottiengLottieView.pauseAnimation()
            if(roomInfo.gamesList.size > 0) {
                for (game in roomInfo.gamesList) {
                    if (game.gameId == 1L) {
                        // With gamesList [id 2 active, id 1 status 0, id 1 active], the loop stops
                        // at the first id-1 game, which has status 0, so nothing is shown.
                        if (game.gameStatus == 1 && !game.disable) {
                            setGone(R.id.gameLottie, true)
                            gameLottiengLottieView.playAnimation()
                        }
                        break
                    }
                }
            }

        }


        val tvTag = getView(R.id.tvTag) as TextView

        // Hidden by default; set back with true only once a tag exists.
        setGone(R.id.tvTag,false)
        if(!CollectionUtils.isNullOrEmpty(roomInfo.tagsList)){
            // Only the first tag is displayed.
            val tag = roomInfo.tagsList[0]
            setText(R.id.tvTag, tag.name)
            setGone(R.id.tvTag,true)
            try {
                // colors come with a two-char prefix; the rest is RGB, made opaque here
                val colors = IntArray(2)
                // With colorStart "0x3366CC", the remainder "3366CC" is 0x3366CC; adding the Long
                // 0xFF000000 gives 0xFF3366CC, and toInt keeps those 32 bits as the ARGB color. A
                // remainder that is not hex or does not fit an Int throws, and the catch falls
                // back to the fixed tag background.
                val startColor =
                    (0xFF000000 + tag.colorStart.substring(2, tag.colorStart.length).toInt(16)).toInt()
                val endColor =
                    (0xFF000000 + tag.colorEnd.substring(2, tag.colorEnd.length).toInt(16)).toInt()
                colors[0] = startColor
                colors[1] = endColor
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, colors
                )
                // Corners are rounded by 4dp converted to pixels.
                gradientDrawable.setCornerRadius(ViewUtils.dipToPx(4f).toFloat())
                tvTag.background = gradientDrawable
            }catch (e:Exception){
                e.printStackTrace()
                tvTag.setBackgroundResource(R.drawable.shape_party_list_tag_bg)
            }
        }


        // Both the content area and the background view are registered for the adapter's child
        // click handling.
        addOnClickListener(R.id.clContent)
        addOnClickListener(R.id.viewBg)
    }

}
