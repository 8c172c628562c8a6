/*
 * Binds one party game row: it shows the game's name and icon, marks the row when the game is
 * playing, and tints the info panel with a colour sampled from the icon. The adapter receives taps
 * on the panel, the icon and the switch through the registered click ids. needAnimator is a
 * one-shot flag: set it before binding, and setData plays GameAnimator on the row once, then
 * clears it.
 */
package com.dorvinia.squeak.live.meet.game

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.utils.Callback
import com.dorvinia.squeak.common.base.utils.PaletteUtils
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.view.RoundImageView
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean

class MyGameItem(parent: ViewGroup?, viewType: Int) : BaseItemModel<PartyGameBean>(parent, viewType) {

    private lateinit var roundImg: RoundImageView
    private lateinit var iftvGameSwitch: View
    private lateinit var ivPortraitLayer: View
    private lateinit var gameInfoLayout: RelativeLayout
    private lateinit var gameInfoName: TextView
    private lateinit var itemView : View
    var needAnimator = false

    override fun setItemLayoutRes(): Int = R.layout.item_my_game_info

    override fun setData(partyGameBean: PartyGameBean?) {
        roundImg = getView(R.id.ivPortraitUrl)
        iftvGameSwitch = getView(R.id.iftvGameSwitch)
        ivPortraitLayer = getView(R.id.ivPortraitLayer)
        gameInfoLayout = getView(R.id.game_info_layout)
        gameInfoName = getView(R.id.game_info_name)
        itemView = getView(R.id.item_game_info)

        gameInfoName.text = partyGameBean?.name

        // Both views are hidden first and shown only for a playing game, so each bind sets their
        // state instead of keeping the previous one.
        iftvGameSwitch.visibility = View.GONE
        ivPortraitLayer.visibility = View.GONE
        // The bean must be non-null here; a null bean makes the !! throw.
        if (partyGameBean?.isPlaying!!) {
            iftvGameSwitch.visibility = View.VISIBLE
            ivPortraitLayer.visibility = View.VISIBLE
        }

        addOnClickListener(R.id.game_info_layout)
        addOnClickListener(R.id.ivPortraitUrl)
        addOnClickListener(R.id.iftvGameSwitch)

        // The thumbnail is requested at 200 by 200, and a null URL becomes an empty string. The
        // same string feeds both Glide and the palette request.
        val iconUrl = PictureUtil.getImageThumbUrl(partyGameBean?.icon, 200, 200) ?: ""
        Glide.with(roundImg.context)
                .load(iconUrl)
                .placeholder(R.drawable.bg_cccccc)
                .error(R.drawable.bg_cccccc)
                .into(roundImg)

        PaletteUtils.requestBackgroundColors(roundImg.context, iconUrl, object : Callback {
            override fun onPaletteRGBCallback(rgb: Int) {
                // A fresh game_item_background drawable is coloured with the sampled rgb and set
                // as the panel background.
                val drawable: GradientDrawable = ContextCompat.getDrawable(roundImg.context, R.drawable.game_item_background) as GradientDrawable
                drawable.setColor(rgb)
                gameInfoLayout.setBackgroundDrawable(drawable)
            }
        })
        if (needAnimator) {
            val animator = GameAnimator()
            animator.start(itemView)
        }
        needAnimator = false
    }
}
