/*
 * Binds one trend entry to a recycled list row: its like, share and listen counts, a relative post
 * time, a blurred or default cover, its title, and an audio duration with play or pause controls.
 * setData stores the bean, then runs the count, time, cover and duration steps before
 * handleTrendPlayStatus, which reads the stored bean. The shared PlayController decides which
 * single row shows live playback state; every other row is drawn as stopped. The companion holds
 * stateless helpers for formatting counts, relative times and checking durations, plus date
 * formatters shared by every instance.
 */
package com.dorvinia.squeak.usermodule.usercenter.bean

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.AppManager
import com.dorvinia.squeak.base.base.utils.LocaleUtil
import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.BlurUtils
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UseTrendsViewModel

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

class TrendBaseItemModel constructor(parent: ViewGroup, viewType: Int, private val playController: UseTrendsViewModel.PlayController) : BaseItemModel<TrendBean>(parent, viewType) {

    /**
     * Time constants are in seconds, matching timeLogic, which divides the millisecond difference
     * by 1000 before comparing against these ranges.
     */
    companion object {
        const val ONE_SECOND = 1
        const val ONE_MINUTE = 60
        const val ONE_HOUR = 60 * ONE_MINUTE
        const val ONE_DAY = 24 * ONE_HOUR
        const val ONE_YEAR = 365 * ONE_DAY

        /**
         * These formatters live in the companion, so all rows reuse the same instances; the ones
         * built without an explicit locale use the JVM default locale.
         */
        val chineseSimpleDateFormatDay = SimpleDateFormat("HH:mm")

        val chineseSimpleDateFormatYear = SimpleDateFormat("yyyy年 MM月dd日 HH:mm")

        val chineseSimpleDateFormatMonth = SimpleDateFormat("MM月dd日 HH:mm")

        val otherSimpleDateFormatDay = SimpleDateFormat("HH:mm")

        /**
         * Combined in timeLogic as month-day, the literal "at ", then HH:mm, so the trailing space
         * in this pattern separates the date from "at".
         */
        val otherSimpleDateFormatMouth = SimpleDateFormat("MMM dd ", LocaleUtil.getLocale())

        val otherSimpleDateFormatYear = SimpleDateFormat("HH:mm dd/MM/yyyy")

        /**
         * Builds the BigDecimal from v.toString() instead of from the raw double, then truncates
         * toward negative infinity, so 12.39 with scale 1 becomes 12.3 rather than rounding up to
         * 12.4.
         */
        private fun round(v: Double, scale: Int): Double {
            val b = java.math.BigDecimal(v.toString())
            return b.setScale(scale, BigDecimal.ROUND_FLOOR).toDouble()
        }

        /**
         * Accepts the two durations only when both are non-zero and the shorter is within 10% of
         * the longer, checked in either direction. For example, server 10000 and local 9500 gives
         * a percent of 0.95 and a gap of 0.05, so it passes; local 8000 gives a gap of 0.2, so it
         * fails. A zero on either side always fails.
         */
        fun checkDurationValidate(serverVoiceDuration: Long, localDuration: Long): Boolean {
            if (serverVoiceDuration != 0L && localDuration != 0L) {
                if (serverVoiceDuration == localDuration) {
                    return true
                }
                if (serverVoiceDuration > localDuration) {
                    val percent: Float = localDuration.toFloat() / serverVoiceDuration
                    if (1 - percent > 0.1f) {
                        Logz.d("checkDurationValidate1 percent %s   %s %s", percent, localDuration, serverVoiceDuration)
                        return false
                    }
                } else {
                    val percent: Float = serverVoiceDuration.toFloat() / localDuration
                    if (1 - percent > 0.1f) {
                        Logz.d("checkDurationValidate2 percent %s   %s %s", percent, localDuration, serverVoiceDuration)
                        return false
                    }
                }
                return true
            } else {
                return false
            }
        }

        /**
         * Values 1 to 9999 print as they are. Larger values are divided by the unit and truncated
         * to one decimal: 12345 becomes "12.3K" and 1_500_000 becomes "1.5M". Zero and negative
         * counts fall through to the B branch, so 0 gives "0.0B"; the callers in this class only
         * pass positive counts.
         */
        fun formatCount(count: Int): String {
            return if (count in 1..9999) {
                count.toString()
            } else if (count in 10000..999999) {
                "${round(count / 1_000.0, 1)}K"
            } else if (count in 1_000_000..999_999_999) {
                "${round(count / 1_000_000.0, 1)}M"
            } else {
                "${round(count / 1_000_000_000.0, 1)}B"
            }
        }

        /**
         * dateStr must hold epoch milliseconds as digits, or toLong throws; handleTrendUpdateTime
         * catches that. The difference is in whole seconds. Up to 1000 s in the future through 599
         * s ago gives the "just now" resource; 1800 s gives 30 minutes; 7200 s gives 2 hours; 1 to
         * 2 days gives the yesterday resource with HH:mm. Up to a year, it gives month and day if
         * the date is in the current year, otherwise the full date. Anything older, or further in
         * the future, gets the full date.
         */
        fun timeLogic(dateStr: String): String? {
            val date = Date(dateStr.toLong())
            val nowDate = Date()
            val timeSpanL = (nowDate.time - dateStr.toLong()) / 1000
            val strBuffer = StringBuffer()
            return when (timeSpanL) {
                in (-1000)..(ONE_MINUTE * 10 - ONE_SECOND) -> {
                    strBuffer.append(ResUtil.getString(R.string.刚刚)).toString()
                }
                in (ONE_MINUTE * 10) until ONE_HOUR -> {
                    strBuffer.append(ResUtil.getString(R.string.分钟前, timeSpanL / ONE_MINUTE)).toString()
                }
                in ONE_HOUR..(ONE_DAY - ONE_SECOND) -> {
                    strBuffer.append(ResUtil.getString(R.string.小时前, timeSpanL / ONE_HOUR)).toString()
                }
                in ONE_DAY..(ONE_DAY * 2 - ONE_SECOND) -> {
                    ResUtil.getString(R.string.昨天时间, chineseSimpleDateFormatDay.format(date))
                }
                in (ONE_DAY * 2)..(ONE_YEAR - ONE_SECOND) -> {
                    if (TimeAndDateUtils.isThisYear(dateStr.toLong())) {
                        // The isZhiya check picks the Chinese patterns; every other case uses the
                        // "other" formatters.
                        if (AppManager.isZhiya()) {
                            strBuffer.append(chineseSimpleDateFormatMonth.format(date)).toString()
                        } else {
                            strBuffer.append("${otherSimpleDateFormatMouth.format(date)}at ${otherSimpleDateFormatDay.format(date)}").toString()
                        }

                    } else {
                        if (AppManager.isZhiya()) {
                            strBuffer.append(chineseSimpleDateFormatYear.format(date)).toString()
                        } else {
                            strBuffer.append(otherSimpleDateFormatYear.format(date)).toString()
                        }
                    }
                }
                else -> {
                    if (AppManager.isZhiya()) {
                        strBuffer.append(chineseSimpleDateFormatYear.format(date)).toString()
                    } else {
                        strBuffer.append(otherSimpleDateFormatYear.format(date)).toString()
                    }
                }
            }
        }
    }


    /**
     * Stored by setData so handleTrendPlayStatus can read the current bean without taking a
     * parameter.
     */
    private var trend: TrendBean? = null

    override fun setItemLayoutRes(): Int {
        return R.layout.item_trend_list
    }

    override fun setData(trend: TrendBean) {
        try {
            // The try around the whole bind logs any exception, so one bad bean cannot crash the
            // list; the row may be left half updated.
            Logz.d("TrendBaseItemModel  %s %s", viewHolder.adapterPosition, trend)
            this.trend = trend
            val ivTrendBg = getView<View>(R.id.rlPlayContainer)
            // The background drawable is chosen only when the controller has a user; otherwise the
            // recycled view keeps whatever background it had.
            playController.user?.let {
                if (!RTLUtil.isRTL()) {
                    ivTrendBg.setBackgroundResource(R.drawable.shape_trend_play_bg)
                } else {
                    ivTrendBg.setBackgroundResource(R.drawable.shape_trend_play_bg_rtl)
                }
            }
            handleTrendLikeCount(trend)
            handleTrendShareCount(trend)
            handleTrendListenCount(trend)
            handleTrendUpdateTime(trend)
            //背景图
            var trendBgUrl = ""
            val ivTrendBgView = getView(R.id.ivTrendBg) as ImageView
            // Only the first image's imgUrl is used. A missing list, an empty list or an empty URL
            // all fall back to the default cover resource.
            if (!trend.trendContent.trendContentImageList.isNullOrEmpty()) {
                trendBgUrl = trend.trendContent.trendContentImageList.first().imgUrl
            }
            if (TextUtils.isEmpty(trendBgUrl)) {
                LZImageLoader.getInstance().displayImage(R.mipmap.trend_cover_default, ivTrendBgView, ImageOptionsModel.TrendCoverOptions)
            } else {
                BlurUtils.blur(ivTrendBgView.context, trendBgUrl, ivTrendBgView, 80)
                ivTrendBgView.scaleType = ImageView.ScaleType.CENTER_CROP
            }

            setText(R.id.trendContent, TextUtils.getValibText(trend.trendContent.title))
            // Hidden first because rows are recycled. It is shown again only for a positive
            // voiceDuration, and handleTrendPlayStatus below may overwrite its text or hide it.
            setGone(R.id.tvDuration, false)
            if (trend.trendContent.voiceDuration > 0) {
                setGone(R.id.tvDuration, true)
                setDurationText(getView(R.id.tvDuration) as TextView, trend.trendContent.voiceDuration)
            } else {
                setGone(R.id.tvDuration, false)
            }
            handleTrendPlayStatus()
            // These ids are registered so that taps on these child views are passed to the
            // adapter's child-click handling instead of being handled here.
            addOnClickListener(R.id.iftOperate) // 更多
            addOnClickListener(R.id.iftPlayOrPause) // 播放暂停背景按钮
            addOnClickListener(R.id.llShareTrend) // 分享
            addOnClickListener(R.id.ivTrendBg) // 背景点击播放暂停音频
            addOnClickListener(R.id.llTrendLikeCount) // 点赞
            addOnClickListener(R.id.clContent) // 跳转详情
        } catch (e: Exception) {
            e.printStackTrace()
            Logz.e(e.toString())
        }

    }

    private fun handleTrendShareCount(trend: TrendBean) {
        /**
         * 转发数不为零显示， 不然就隐藏文字
         */
        if (trend.shareCount > 0) {
            setGone(R.id.tvShareferCount, true)
            setText(R.id.tvShareferCount, formatCount(trend.shareCount))
        } else {
            // INVISIBLE rather than GONE keeps the text's space, so the icons in the row do not
            // shift when the count is zero.
            getView<View>(R.id.tvShareferCount).visibility = View.INVISIBLE
        }
    }

    private fun handleTrendUpdateTime(trend: TrendBean) {
        try {
            setGone(R.id.tvTrendTime, true)
            // A non-numeric updateTime throws inside timeLogic, and the catch below hides the time
            // view instead of showing bad text.
            val ts = timeLogic(trend.updateTime)
            setText(R.id.tvTrendTime, ts.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            setGone(R.id.tvTrendTime, false)
        }

    }

    private fun handleTrendLikeCount(trend: TrendBean) {
        val lottieLike = (getView(R.id.lottieLike) as LottieAnimationView)
        if (trend.likeCount > 0) {
            setGone(R.id.tvLikeCount, true)
            setText(R.id.tvLikeCount, formatCount(trend.likeCount))
            // doLikeAnim works as a one-shot flag: it is cleared right after the animation is
            // queued, so rebinding the same bean later does not replay it. post delays
            // playAnimation until the view has been laid out.
            if (trend.doLikeAnim) {
                lottieLike.post {
                    lottieLike.playAnimation()
                }
                trend.doLikeAnim = false
            } else {
                // If an earlier like animation is still running on this recycled view, the
                // listener waits for it to end and then sets the final frame from enjoyTrend
                // instead of cutting it off. Each such bind adds one more listener.
                if (lottieLike.isAnimating) {
                    lottieLike.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            if (trend.enjoyTrend) { //已点赞， 直接原地不动
                                lottieLike.progress = 1F
                            } else {
                                lottieLike.progress = 0F
                            }
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationStart(animation: Animator?) {

                        }
                    })
                } else {
                    if (trend.enjoyTrend) {
                        lottieLike.progress = 1F
                    } else {
                        lottieLike.progress = 0F
                    }
                }

            }
        } else {
            // With no likes, the icon always resets to its first frame, whatever enjoyTrend holds.
            getView<View>(R.id.tvLikeCount).visibility = View.INVISIBLE
            lottieLike.progress = 0F
        }
    }

    private fun handleTrendListenCount(trend: TrendBean) {
        if (trend.listenCount > 0) {
            setGone(R.id.tvTrendListenerCount, true)
            setText(R.id.tvTrendListenerCount, formatCount(trend.listenCount))
        } else {
            getView<View>(R.id.tvTrendListenerCount).visibility = View.INVISIBLE
        }
    }

    private fun handleTrendPlayStatus() {
        // Only the row whose treadId matches playController.playingCardId shows playStatus; every
        // other row gets the stopped look. The progress bar and button are hidden first so a
        // recycled row carries no state over from its previous bean.
        trend?.let { trend ->
            val iftPlayOrPause = getView(R.id.iftPlayOrPause) as IconFontTextView
            val trendLoadProgressbar = getView(R.id.trendLoadProgressbar) as CircleProgressBar
            val lottiePlay = (getView(R.id.lottiePlay) as LottieAnimationView)//播放
            val tvDuration = getView(R.id.tvDuration) as TextView

            trendLoadProgressbar.visibility = View.GONE
            iftPlayOrPause.visibility = View.GONE

            if (playController.playingCardId == trend.treadId) {
                when (trend.playStatus) {
                    TrendBean.PlayStatus.PLAY -> {
                        iftPlayOrPause.text = "\ue069"
                        iftPlayOrPause.visibility = View.VISIBLE
                        lottiePlay.post {
                            lottiePlay.playAnimation()
                        }

                        Logz.d("播放lottiePlay")
                        // While playing, the duration label is hidden if the server and local
                        // durations disagree by more than 10%; otherwise it shows the full server
                        // duration.
                        if (!checkDurationValidate(trend.trendContent.voiceDuration, trend.trendContent.localDuration.toLong())) {
                            tvDuration.visibility = View.GONE
                        } else if (trend.trendContent.voiceDuration > 0) {
                            setDurationText(tvDuration, trend.trendContent.voiceDuration)
                        }
                    }
                    TrendBean.PlayStatus.PLAY_PROGRESS -> {
                        iftPlayOrPause.text = "\ue069"
                        iftPlayOrPause.visibility = View.VISIBLE
                        if (!checkDurationValidate(trend.trendContent.voiceDuration, trend.trendContent.localDuration.toLong())) {
                            tvDuration.visibility = View.GONE
                        } else if (trend.trendContent.voiceDuration > 0 && trend.trendContent.localDuration >= trend.trendContent.currentDuration) {
                            Logz.d("PLAY_PROGRESS======= %s,%s,%s", trend.trendContent.localDuration, trend.trendContent.currentDuration, (trend.trendContent.localDuration - trend.trendContent.currentDuration) / 1000)
                            setDurationText(tvDuration, (trend.trendContent.voiceDuration - trend.trendContent.currentDuration))
                        }
                    }
                    // The Lottie reset is posted so it runs after any play call already queued by
                    // an earlier bind of this view.
                    TrendBean.PlayStatus.STOP -> {
                        iftPlayOrPause.text = "\ue06c"
                        iftPlayOrPause.visibility = View.VISIBLE
                        trendLoadProgressbar.visibility = View.GONE
                        Logz.d("停止lottiePlay")
                        lottiePlay.post {
                            lottiePlay.cancelAnimation()
                            lottiePlay.progress = 0F
                        }
                        if (trend.trendContent.voiceDuration > 0) {
                            setDurationText(tvDuration, trend.trendContent.voiceDuration)
                        }
                    }
                    // In BUFFERING the play button stays hidden from the reset above, and only the
                    // load progress bar is shown.
                    TrendBean.PlayStatus.BUFFERING -> {
                        lottiePlay.post {
                            lottiePlay.cancelAnimation()
                            lottiePlay.progress = 0F
                        }

                        // Set right away as well as in the posted block, so the first frame is
                        // shown at once, before the queued reset runs.
                        lottiePlay.progress = 0F
                        trendLoadProgressbar.visibility = View.VISIBLE
                        Logz.d("停止lottiePlay-缓冲")
                    }
                }
            } else {
                iftPlayOrPause.text = "\ue06c"
                iftPlayOrPause.visibility = View.VISIBLE
                trendLoadProgressbar.visibility = View.GONE
                Logz.d("停止lottiePlay")
                lottiePlay.post {
                    lottiePlay.cancelAnimation()
                    lottiePlay.progress = 0F
                }
                if (trend.trendContent.voiceDuration > 0) {
                    setDurationText(tvDuration, trend.trendContent.voiceDuration)
                }
            }
        }
    }


    /**
     * Integer division truncates toward zero: 5400 ms becomes 5 and shows "05s", 12000 ms shows
     * "12s", and −999..−1 ms becomes 0 and shows "00s". Only −1000 ms or less returns early and
     * leaves the previous text in place.
     */
    private fun setDurationText(tvDuration: TextView, millisUntilFinished: Long) {
        // milliseconds to whole seconds
        val second = millisUntilFinished / 1000
        Logz.d("setDurationText millisUntilFinished %s toSeconds %s", millisUntilFinished, second)
        if (second < 0) {
            return
        }
        if (second < 10) {
            tvDuration.text = "0${second}s"
        } else {
            tvDuration.text = "${second}s"
        }

    }
}
