/*
 * Holds one trend entry as a mutable bean: author details, counters, voice-and-image content and
 * playback state fields. The companion get builds a fresh bean from a protobuf Trend. It copies
 * the counters and author fields, and, when content is present, the content's title, voice data
 * and image URLs. Fields that get never touches keep their defaults after conversion: isAutoPlay,
 * isPlayFromClick, doLikeAnim, playStatus, currentDuration and localDuration.
 */
package com.dorvinia.squeak.usermodule.usercenter.bean

import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf

class TrendBean {
    var userId: Long = 0

    var enjoyTrend: Boolean = false

    var isAutoPlay: Boolean = false

    /**
     * Starts at -1, but get always overwrites it with the protobuf userType.
     */
    var userType: Int = -1

    var gender: Int = 0

    var isPlayFromClick: Boolean = false

    var trendContent: TrendContent = TrendContent()

    class TrendContent {
        // get fills this in the protobuf image order; a new bean starts with an empty list, so no
        // entries are duplicated.
        var trendContentImageList = mutableListOf<TrendContentImage>()
        var title: String = ""
        var voiceDuration: Long = 0
        var voiceUrl: String = ""
        // get sets neither this nor localDuration, so both stay 0 after conversion.
        var currentDuration: Int = 0
        var localDuration: Int = 0

        override fun toString(): String {
            return "TrendContent(trendContentImageList=$trendContentImageList, " +
                    "title='$title', voiceDuration=$voiceDuration, " +
                    "voiceUrl='$voiceUrl'," +
                    "currentDuration='$currentDuration')," +
                    "localDuration='$localDuration')"
        }
    }


    class TrendContentImage {
        var imgUrl = ""

        override fun toString(): String {
            return "TrendContentImage(imgUrl='$imgUrl')"
        }
    }

    /**
     * get fills this from the protobuf trendId.
     */
    var treadId: Long = 0
    var likeCount: Int = 0
    var shareCount: Int = 0
    var listenCount: Int = 0
    var name: String = ""
    var updateTime: String = ""
    var portrait: String = ""
    var doLikeAnim: Boolean = false
    /**
     * Starts at STOP; get leaves it unchanged.
     */
    var playStatus: PlayStatus = PlayStatus.STOP


    enum class PlayStatus {
        PLAY, STOP, BUFFERING, PLAY_PROGRESS
    }

    /**
     * Prints every outer field except isAutoPlay and gender; the nested content is printed through
     * its own toString.
     */
    override fun toString(): String {
        return "TrendBean(playStatus=$playStatus " +
                "doLikeAnim = $doLikeAnim " +
                "likeCount=$likeCount,isPlayFromClick='$isPlayFromClick', " +
                "userType=$userType," +
                "shareCount=$shareCount, " +
                "listenCount=$listenCount, " +
                "name='$name', " +
                "updateTime='$updateTime', " +
                "portrait='$portrait', " +
                "treadId=$treadId, " +
                "trendContent=$trendContent, " +
                "userId=$userId, " +
                " " +
                "enjoyTrend=$enjoyTrend)"
    }

    companion object {
        fun get(trend: ZYSouncardModelPtlbuf.Trend): TrendBean {
            val trendBean = TrendBean()
            trendBean.likeCount = trend.likeCount
            trendBean.shareCount = trend.shareCount
            trendBean.listenCount = trend.listenCount
            trendBean.name = trend.name
            trendBean.updateTime = trend.updateTime
            trendBean.portrait = trend.portrait
            trendBean.userId = trend.userId
            trendBean.treadId = trend.trendId
            trendBean.enjoyTrend = trend.enjoyTrend
            trendBean.userType = trend.userType
            trendBean.gender = trend.gender

            // When this is null, the bean keeps its default content: blank title and voiceUrl,
            // zero voiceDuration and no images.
            val trendContent: ZYSouncardModelPtlbuf.TrendContent? = trend.trendContent
            if (trendContent != null) {
                trendBean.trendContent.title = trendContent.title
                trendBean.trendContent.voiceDuration = trendContent.voiceDuration
                trendBean.trendContent.voiceUrl = trendContent.voiceUrl
                // Each protobuf image becomes a new TrendContentImage holding only its imgUrl, so
                // two source images give two list entries.
                for (trendContentImage in trendContent.trendContentImageList) {
                    val tmpImg = TrendContentImage()
                    tmpImg.imgUrl = trendContentImage.imgUrl
                    trendBean.trendContent.trendContentImageList.add(tmpImg)
                }
            }

            return trendBean
        }
    }


}
