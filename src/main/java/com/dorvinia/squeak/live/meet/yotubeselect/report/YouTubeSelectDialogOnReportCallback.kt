package com.dorvinia.squeak.live.meet.yotubeselect.report

/**
 * Reporting hooks for a YouTube selection dialog: add-button exposure, delete, switch and
 * add-to-list clicks, and the result of adding a video.
 */
interface YouTubeSelectDialogOnReportCallback {

    fun onAddButtonExpose()

    fun onClickDeleteVideo(videoUrl: String)

    fun onClickSwitchVideo(videoUrl: String)

    fun onClickAddToPlayList(fromType: String, videoUrl: String)

    fun onResultAddYouTubeVideo(
        addType: String,
        videoUrl: String,
        fromType: String,
        failReason: String?
    )
}
