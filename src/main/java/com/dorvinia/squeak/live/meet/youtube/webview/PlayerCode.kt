/*
 * Names integer player states and error codes as companion constants.
 */
package com.dorvinia.squeak.live.meet.youtube.webview

class PlayerCode{
    companion object{
        val STATE_UNSTARTED = -1
        val STATE_ENDED = 0
        val STATE_PLAYING = 1
        val STATE_PAUSED = 2
        val STATE_BUFFERING = 3
        val STATE_CUED = 5

        /**
         * Errors are a separate set: 2 means paused as a state but invalid parameters as an error.
         */
        val ERR_INVALID_PARAMS = 2
        val ERR_HTML_PLAYER_ERROR = 5 // HTML5播放器有错误引发
        val ERR_VIDEO_NOT_FOUND = 100
        val ERR_VIDEO_CANNOT_PLAY_IN_IFRAME = 101 // 视频不能在嵌入式播放器中播放
        val ERR_VIDEO_CANNOT_PLAY_IN_IFRAME_2 = 150  // 与101相同
    }
}
