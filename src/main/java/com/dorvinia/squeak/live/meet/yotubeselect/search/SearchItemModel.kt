/*
 * Binds one VideoPlayItemBean to a video row showing the cover, title, author, view info and
 * duration. It also shows a playing marker and a select marker, each depending on a flag in the
 * bean. colorType picks the palette. With 0 the title colors are fixed literal values. Any other
 * value takes the title colors from resources, and only 1 also recolors the background, markers
 * and secondary text. Clicks and long clicks on the whole row are registered for the adapter to
 * handle.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.search

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.live.R

class SearchItemModel(parent: ViewGroup, viewType: Int, val colorType: Int) :
        BaseItemModel<VideoPlayItemBean>(parent, viewType) {

    /**
     * Both title colors are fixed at construction. For example, colorType 2 gives primary_100 and
     * black_90 here, but it skips the extra recoloring in setData that only 1 triggers.
     */
    val playColor = if (colorType == 0) Color.parseColor("#9affdd")
                        else ResUtil.getColor(R.color.primary_100)
    val normalColor = if (colorType == 0) Color.parseColor("#ffffff")
                        else ResUtil.getColor(R.color.black_90)

    override fun setItemLayoutRes(): Int {
        return R.layout.model_ytb_popular_video
    }

    @SuppressLint("SetTextI18n")
    override fun setData(data: VideoPlayItemBean) {
        val clContent = getView(R.id.clContent) as ViewGroup
        val iv_video_cover = getView(R.id.iv_video_cover) as ImageView
        val tv_title = getView(R.id.tv_title) as TextView
        val tv_author = getView(R.id.tv_author) as TextView
        val ift_view = getView(R.id.tv_view) as TextView
        val ift_duration = getView(R.id.tv_video_duration) as TextView
        val ift_playing = getView(R.id.ift_playing) as TextView
        val ift_add = getView(R.id.ift_select) as TextView

        // Loads the cover asynchronously, using the shared youtube cover image options.
        LZImageLoader.getInstance()
            .displayImage(data.videoCover,iv_video_cover,ImageOptionsModel.youtubeCover)
        tv_title.text = data.title
        tv_author.text = data.subTitle
        // Both values are shown through toString rather than being formatted.
        ift_view.text = data.viewInfo.toString()
        ift_duration.text = data.duration.toString()

        // Each branch sets both the marker and the title color, so a recycled row never keeps the
        // previous item's state.
        if (data.isPlay) {
            ift_playing.visible()
            tv_title.setTextColor(playColor)
        } else {
            ift_playing.gone()
            tv_title.setTextColor(normalColor)
        }

        // Shows the select marker only for beans flagged addPlaying.
        if (data.addPlaying) {
            ift_add.visible()
        } else {
            ift_add.gone()
        }

        // Registered on every bind so that the adapter's click and long-click callbacks receive
        // this row's content area.
        addOnClickListener(R.id.clContent)
        addOnLongClickListener(R.id.clContent)

        // Only colorType 1 reaches this block. Nothing here is reset for other values, which is
        // consistent because colorType stays the same for each model instance.
        if (colorType == 1) {
            clContent.setBackgroundResource(R.drawable.common_ripple_r0_bggray_press_black_05)
            ift_playing.setTextColor(ResUtil.getColor(R.color.primary_100))
            ift_add.setBackgroundColor(ResUtil.getColor(R.color.primary_100))
            ift_add.setTextColor(ResUtil.getColor(R.color.white_100))
            tv_author.setTextColor(ResUtil.getColor(R.color.black_30))
            ift_view.setTextColor(ResUtil.getColor(R.color.black_30))
        }
    }
}
