/*
 * Binds a PartyMediaCard to a recommendation row: cover image, optional tag, title, heat and a
 * game animation. Each bind first hides and pauses the animation, then shows and plays it only for
 * an active game, so recycled rows start from a known state.
 */
package com.dorvinia.squeak.live.party.item

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

class PartyRecommendListItem(parent: ViewGroup, viewType: Int) :
    BaseItemModel<ZYPartyModelPtlbuf.PartyMediaCard>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.layout_party_recommend_item
    }

    override fun setData(partyMediaCard: ZYPartyModelPtlbuf.PartyMediaCard) {
        val ivImage = getView(R.id.ivImage) as ImageView
        // An empty image shows the default background; otherwise a 200x200 thumbnail is loaded
        // with the list background options.
        if (partyMediaCard.image.isNullOrEmpty()) {
            ivImage.setImageResource(R.mipmap.ic_party_item_bg_default)
        } else {
            LZImageLoader.getInstance().displayImage(
                PictureUtil.getImageThumbUrl(partyMediaCard.image, 200, 200),
                ivImage,
                ImageOptionsModel.PartyListItemBgOptions
            )
        }

        val tvTag = getView(R.id.tvTag) as TextView
        if(partyMediaCard.tag.isNullOrEmpty()){
            // INVISIBLE keeps the tag's space, so the title and heat do not move when a card has
            // no tag.
            tvTag.visibility = View.INVISIBLE
        }else{
            tvTag.visibility = View.VISIBLE
            tvTag.text = partyMediaCard.tag
        }
        setText(R.id.tvTitle,partyMediaCard.partyName)
        // The heat is always shown, including 0.
        setText(R.id.tvHeat,partyMediaCard.heatValue.toString())



        val  gameLottienLottieView = getView(R.id.gameLottie) as LottieAnimationView
        setGone(R.id.gameLottie, false)
        gameLottienLottieView.pauseAnimation()

        if(partyMediaCard.gamesList.size > 0){
            // only the first game with id 1 decides the animation
            for (game in partyMediaCard.gamesList) {
                if (game.gameId == 1L) {
                    // Only the first game with id 1 is checked; it needs status 1 and must not be
                    // disabled for the animation to show and play.
                    if (game.gameStatus == 1 && !game.disable) {
                        setGone(R.id.gameLottie, true)
                        gameLottienLottieView.playAnimation()
                    }
                    break
                }
            }
        }
        addOnClickListener(R.id.clContent)
    }
}
