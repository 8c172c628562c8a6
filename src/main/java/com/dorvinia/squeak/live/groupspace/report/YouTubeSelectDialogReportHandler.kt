/*
 * Adapts the YouTube select dialog's report callbacks to GroupSpaceTracker. Each override forwards
 * its arguments unchanged to one tracker method and adds no logic or state of its own.
 */
package com.dorvinia.squeak.live.groupspace.report

import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker
import com.dorvinia.squeak.live.meet.yotubeselect.report.YouTubeSelectDialogOnReportCallback

class YouTubeSelectDialogReportHandler : YouTubeSelectDialogOnReportCallback {

    override fun onAddButtonExpose() {
        GroupSpaceTracker.exposeWebAddToPlaylistButton()
    }

    override fun onClickAddToPlayList(fromType: String, videoUrl: String) {
        GroupSpaceTracker.clickAddToPlayListButton(fromType, videoUrl)
    }

    override fun onClickDeleteVideo(videoUrl: String) {
        GroupSpaceTracker.clickDeleteVideoButton(videoUrl)
    }

    override fun onClickSwitchVideo(videoUrl: String) {
        GroupSpaceTracker.clickSwitchVideoButton(videoUrl)
    }

    override fun onResultAddYouTubeVideo(
        addType: String,
        videoUrl: String,
        fromType: String,
        failReason: String?
    ) {
        // failReason is passed through as is, including null, and argument order matches the
        // tracker method.
        GroupSpaceTracker.resultAddYouTubeVideo(
            addType, videoUrl, fromType, failReason
        )
    }

}
