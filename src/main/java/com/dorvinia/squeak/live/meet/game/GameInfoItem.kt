/*
 * Binds one game card in a list: a title built from the game's custom text plus a marker, a
 * thumbnail loaded with Glide, and a background tinted with a color that PaletteUtils extracts
 * from the same thumbnail. Every setData call looks the views up again and registers taps on the
 * card body and the image for the adapter's click handling. If needAnimator was set before the
 * bind, GameAnimator plays once on the item view and the flag is then cleared.
 */
package com.dorvinia.squeak.live.meet.game

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.LocaleUtil
import com.dorvinia.squeak.common.base.utils.Callback
import com.dorvinia.squeak.common.base.utils.PaletteUtils
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.view.RoundImageView
import com.dorvinia.squeak.live.R

/**
 * 游戏列表每项
 */
class GameInfoItem(parent: ViewGroup?, viewType: Int) :
    BaseItemModel<StartGameInfoScene>(parent, viewType) {
    private lateinit var roundImg: RoundImageView
    private lateinit var gameInfoLayout: RelativeLayout
    private lateinit var gameInfoName: TextView
    private lateinit var itemView: View
    /**
     * Set this before a bind to play the entry animation; setData clears it, so it applies to one
     * bind only.
     */
    var needAnimator = false

    override fun setItemLayoutRes(): Int {
        return R.layout.layout_game_info
    }

    override fun setData(element: StartGameInfoScene?) {
        roundImg = getView(R.id.ivPortraitUrl)
        gameInfoLayout = getView(R.id.game_info_layout)
        gameInfoName = getView(R.id.game_info_name)
        itemView = getView(R.id.item_game_info)

        addOnClickListener(R.id.game_info_layout)
        addOnClickListener(R.id.ivPortraitUrl)

        // A null element or a null flag counts as not custom, so the card takes the else branch
        // below.
        val isCustom =
            element?.customNeedSave ?: false //自定义游戏游戏卡片区分一下保存按钮和开始按钮  保存按钮 笔   开始按钮 key
        // Arabic places the marker after the text and other languages place it before; the text is
        // customContent, or customType when customContent is null or empty.
        val isAr = LocaleUtil.getLocaleLanguage() == "ar"
        if (isCustom) {
            if (TextUtils.isEmpty(element?.customContent)) {
                if (isAr) {
                    gameInfoName.text = "${element?.customType} \u270F\uFE0F"
                } else {
                    gameInfoName.text = "\u270F\uFE0F ${element?.customType}"
                }
            } else {
                if (isAr) {
                    gameInfoName.text = "${element?.customContent} \u270F\uFE0F"
                } else {
                    gameInfoName.text = "\u270F\uFE0F ${element?.customContent}"
                }
            }
        } else {
            if (TextUtils.isEmpty(element?.customContent)) {
                if (isAr) {
                    gameInfoName.text = "${element?.customType} \uD83D\uDD11"
                } else {
                    gameInfoName.text = "\uD83D\uDD11 ${element?.customType}"
                }
            } else {
                if (isAr) {
                    gameInfoName.text = "${element?.customContent} \uD83D\uDD11\uFE0F"
                } else {
                    gameInfoName.text = "\uD83D\uDD11\uFE0F ${element?.customContent}"
                }
            }
        }

        // A null thumbnail URL becomes an empty string, so Glide and the palette request both get
        // a non-null value; 200 by 200 is the requested thumbnail size.
        val thumbUrl =
            PictureUtil.getImageThumbUrl(element?.icon, 200, 200) ?: ""
        Glide
            .with(roundImg.context)
            .load(thumbUrl)
            .placeholder(R.drawable.bg_cccccc)
            .error(R.drawable.bg_cccccc)
            .into(roundImg)

        PaletteUtils.requestBackgroundColors(roundImg.context, thumbUrl, object : Callback {
            override fun onPaletteRGBCallback(rgb: Int) {
                // The cast expects game_item_background to inflate to a GradientDrawable, which
                // the extracted rgb then fills as the card background.
                val gradientDrawable =
                    ContextCompat.getDrawable(roundImg.context, R.drawable.game_item_background)
                        .apply {
                            (this as GradientDrawable).setColor(rgb)
                        }
                gameInfoLayout.background = gradientDrawable
            }
        })
        if (needAnimator) {
            val animator = GameAnimator()
            animator.start(itemView)
        }
        needAnimator = false
    }
}
