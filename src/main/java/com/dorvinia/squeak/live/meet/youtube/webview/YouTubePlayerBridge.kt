package com.dorvinia.squeak.live.meet.youtube.webview

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

/**
 * Drives the YouTube player page in the player view's web view: the page (the player URL of the
 * party config) holds a YouTube IFrame API player named `player` and reports its events to this
 * bridge, added to the page as `YouTubePlayerBridge`; the calls below go to the player through
 * JavaScript. Times are in milliseconds here and in seconds on the page.
 */
class YouTubePlayerBridge(private val webView: WebView) {

    companion object {
        const val JS_INTERFACE_NAME = "YouTubePlayerBridge"
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var callback: YouTubeCallback? = null

    fun setPlayerCallback(callback: YouTubeCallback?) {
        this.callback = callback
    }

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    fun initPlayer(url: String) {
        webView.removeJavascriptInterface(JS_INTERFACE_NAME)
        webView.addJavascriptInterface(this, JS_INTERFACE_NAME)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                callback?.onPlayerPageFinished()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request?.isForMainFrame == true) {
                    callback?.onPlayerPageError()
                }
            }
        }
        webView.loadUrl(url)
    }

    fun cueVideo(videoId: String, startTime: Long) {
        run("player.cueVideoById(${JSONObject.quote(videoId)}, ${startTime / 1000.0})")
    }

    fun loadVideo(videoId: String, startTime: Long) {
        run("player.loadVideoById(${JSONObject.quote(videoId)}, ${startTime / 1000.0})")
    }

    fun play() = run("player.playVideo()")

    fun pause() = run("player.pauseVideo()")

    /** Pauses and returns once the page has run the pause. */
    suspend fun pauseSuspend() {
        evaluate("player.pauseVideo()")
    }

    fun seekTo(time: Long) = run("player.seekTo(${time / 1000.0}, true)")

    fun mute() = run("player.mute()")

    fun unMute() = run("player.unMute()")

    fun setVolume(volume: Int) = run("player.setVolume($volume)")

    suspend fun getCurrentTime(): Long? = evaluate("player.getCurrentTime()")?.toDoubleOrNull()?.let { (it * 1000).toLong() }

    suspend fun getDuration(): Long? = evaluate("player.getDuration()")?.toDoubleOrNull()?.let { (it * 1000).toLong() }

    suspend fun getVideoUrl(): String? = evaluate("player.getVideoUrl()")?.removeSurrounding("\"")

    private fun run(script: String) {
        mainHandler.post { webView.evaluateJavascript(script, null) }
    }

    /** The script's JSON result, or null when it gives none. */
    private suspend fun evaluate(script: String): String? = suspendCancellableCoroutine { continuation ->
        mainHandler.post {
            webView.evaluateJavascript(script) { value ->
                if (continuation.isActive) {
                    continuation.resume(value?.takeIf { it != "null" })
                }
            }
        }
    }

    // The page's events, on the web view's JavaScript thread; handed to the callback on the main thread.

    @JavascriptInterface
    fun onYouTubeIframeAPIReady() = post { it.onYouTubeIframeAPIReady() }

    @JavascriptInterface
    fun onYouTubeIframeAPIFailedToLoad() = post { it.onYouTubeIframeAPIFailedToLoad() }

    @JavascriptInterface
    fun onReady() = post { it.onReady() }

    @JavascriptInterface
    fun onStateChange(state: Int) = post { it.onStateChange(state) }

    @JavascriptInterface
    fun onPlaybackQualityChange() = post { it.onPlaybackQualityChange() }

    /** seconds: the playing time the page reports, in seconds. */
    @JavascriptInterface
    fun onPlayTime(seconds: Double) = post { it.onPlayTime((seconds * 1000).toLong()) }

    @JavascriptInterface
    fun onError(code: Int) = post { it.onError(code) }

    private fun post(block: (YouTubeCallback) -> Unit) {
        mainHandler.post { callback?.let(block) }
    }
}
