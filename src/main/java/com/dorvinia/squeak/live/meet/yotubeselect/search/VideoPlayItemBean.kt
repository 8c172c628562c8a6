/*
 * Holds the display-ready text for one video row, built from a protobuf YoutubeVideo by convert.
 * convert formats the view count and places the Views label before it for right-to-left layouts or
 * after it otherwise. It also formats the duration and keeps the source message in origin. The
 * view-count formatting uses the platform compact formatter on API 24 and above, and a hand-built
 * K/M suffix below that.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.search

import android.icu.text.CompactDecimalFormat
import android.os.Build

import androidx.annotation.RequiresApi

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.VideoTimeUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import java.util.Locale

/**
 * Every field is a var, so a bean can be updated in place after conversion.
 */
class VideoPlayItemBean(
        var title: String,
        var subTitle: String,
        var viewInfo: String,
        var duration: String,
        var isPlay: Boolean,
        var videoCover: String,
        var addPlaying: Boolean,
        var vId: String,
        var origin: ZYPartyModelPtlbuf.YoutubeVideo
) {

    companion object {
        /**
         * Picks the formatter by SDK level because CompactDecimalFormat is only available from API
         * 24 (N).
         */
        private fun formatNumber(number: Long): String {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                formatNumberAboveOrEqualsApi24(number)
            } else {
                formatNumberBelowApi24(number)
            }
        }

        @RequiresApi(Build.VERSION_CODES.N)
        private fun formatNumberAboveOrEqualsApi24(number: Long): String {
            // Uses the device default locale in SHORT style, so the abbreviation and digits follow
            // the user's language.
            val shortStyleFormat: CompactDecimalFormat =
                CompactDecimalFormat.getInstance(
                    Locale.getDefault(),
                    CompactDecimalFormat.CompactStyle.SHORT
                )
            return shortStyleFormat.format(number)
        }

        private fun formatNumberBelowApi24(number: Long): String {
            return when {
                // Worked examples: 999 gives "999", 1500 gives 1.5 and then "1.5K", and 2,345,678
                // gives "2.3M". The decimal separator follows the default locale.
                number < 1000 -> number.toString()
                number < 1000000 -> String.format(Locale.getDefault(), "%.1fK", number / 1000f)
                else -> String.format(Locale.getDefault(), "%.1fM", number / 1000000f)
            }
        }

        fun convert(video: ZYPartyModelPtlbuf.YoutubeVideo): VideoPlayItemBean {
            val formatNumber = formatNumber(video.viewCount)
            val viewsCount =
                if (RTLUtil.isRTL()) {
                    ResUtil.getString(R.string.Views) + " " + formatNumber
                } else {
                    //display the formatted numbers.
                    formatNumber + " " + ResUtil.getString(R.string.Views)
                }

            // Arguments are positional and must match the constructor order, for example
            // channelTitle goes into subTitle. The duration is rendered through
            // VideoTimeUtil.formatMinute.
            return VideoPlayItemBean(video.videoTitle,
                    video.channelTitle,
                    viewsCount,
                    VideoTimeUtil.formatMinute(video.duration).toString(),
                    video.isPlaying,
                    video.mediumImgUrl,
                    video.addedToPlayList,
                    video.videoId,
                    origin = video)
        }
    }
}
