/*
 * Hosts a WebView for browsing YouTube's mobile site, with back and forward icons, a one-time tips
 * banner and an add-to-playlist button underneath. Each history update the WebView reports
 * recolours the navigation icons and calls toggleBottomView. toggleBottomView checks the current
 * URL against two regexes and the provider's playlist to choose what the bottom area shows.
 * Playlist deletions arriving over EventBus and toggleButtonToText run the same refresh. The host
 * assigns provider, calls search or toYouTubeIndex to load pages, and calls destroy when it is
 * finished with the view.
 */
package com.dorvinia.squeak.live.meet.youtube.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.manager.PartyCommonConfigManager
import com.dorvinia.squeak.live.meet.yotubeselect.playlist.PlayingYouTubeDelete

import kotlin.jvm.JvmOverloads

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_youtube_web_nav.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YouTubeNavView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), LayoutContainer {

    /**
     * Returning this lets the synthetic view properties (webView, btnAddToPlaylist and the others)
     * be looked up inside this layout.
     */
    override val containerView: View = this

    var provider: Provider? = null

    private val buttonPositiveDrawable : Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.shape_rect_solid_primary_100_radius_12, context.theme)

    /**
     * Besides its look, this instance marks the "already added" state: the click handler compares
     * the button's background to it by reference and ignores taps while they match.
     */
    private val buttonNegativeDrawable : Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.shape_rect_solid_cccccc_radius_12, context.theme)

    private val unLoginAndVideoUrlRegex = Regex(PartyCommonConfigManager.youTubeConfig?.unLoginAndVideoUrlRegex?:"^(?!.*(.com/signin|.com/ServiceLogin|(youtube.com/(watch\\?v=|shorts\\?v=)))).*\$")

    /**
     * The default captures a 10 to 12 character id after youtu.be/, /embed/, /v/, /watch?v=,
     * /shorts/ or /ytscreeningroom?v=. It is used only with containsMatchIn, so a match anywhere
     * in the URL counts.
     */
    private val videoUrlRegex = Regex(PartyCommonConfigManager.youTubeConfig?.videoUrlRegex?:"(?:youtu\\.be\\/|youtube\\.com(?:\\/embed\\/|\\/v\\/|\\/watch\\?v=|\\/user\\/\\S+|\\/shorts\\/|\\/ytscreeningroom\\?v=))([\\w\\-]{10,12})\\b")

    /**
     * Holds the URL most recently requested by search or toYouTubeIndex until
     * doUpdateVisitedHistory sees that exact URL.
     */
    private var loadUrl : String? = null

    init {
        inflate(context,R.layout.layout_youtube_web_nav,this)
        initView()
    }

    companion object {
        /**
         * Reads the cookies for the configured page URL, or m.youtube.com by default. It returns
         * true only when the cookie string contains LOGIN_INFO, and false when there are no
         * cookies at all.
         */
        fun isYouTubeLogin() : Boolean {
            val cookieManager: CookieManager = CookieManager.getInstance()
            val cookieStr = cookieManager.getCookie(PartyCommonConfigManager.youTubeConfig?.pageUrl?:"https://m.youtube.com/")
            return cookieStr?.contains("LOGIN_INFO") ?: false
        }
    }

    /**
     * Outside a detail page the button is INVISIBLE rather than GONE, so it keeps its layout
     * space.
     */
    private fun checkShowAddToPlaylistButton(isInDetailPage : Boolean) {
        if (!isInDetailPage) {
            btnAddToPlaylist.visibility = View.INVISIBLE
        } else {
            btnAddToPlaylist.visibility = View.VISIBLE
            // A video counts as present when its videoId occurs anywhere in the current URL as a
            // substring.
            var isCurrentVideoExistInList = false
            provider?.getPlayList()?.forEach { video ->
                webView.url?.let { string ->
                    if (string.contains(video.videoId)) {
                        isCurrentVideoExistInList = true
                    }
                }
            }
            if (isCurrentVideoExistInList) {
                btnAddToPlaylist.setText(ResUtil.getString(R.string.已添加417))
                btnAddToPlaylist.background = buttonNegativeDrawable
            } else {
                // onAddButtonExpose fires on every refresh that shows the positive state, not only
                // the first time.
                provider?.onAddButtonExpose()
                btnAddToPlaylist.background = buttonPositiveDrawable
                btnAddToPlaylist.setText(if (provider?.getPlayList().isNullOrEmpty()) ResUtil.getString(R.string.播放此视频) else ResUtil.getString(R.string.添加到播放列表))
            }
        }
    }

    /**
     * The flag defaults to true when it has never been written, so the tips show until the user
     * dismisses them, and then only on URLs accepted by isShowTipsView.
     */
    private fun checkShowTipsView(url : String) {
        if (MmkvSharedPreferences.getSharedPreferences()
                .getBoolean("youtube_first_tips_should_show", true) && isShowTipsView(url)
        ) {
            iftCloseTips.visibility = View.VISIBLE
            tvTips.visibility = View.VISIBLE
        } else {
            iftCloseTips.visibility = View.GONE
            tvTips.visibility = View.GONE
        }
    }

    /**
     * Back is drawn in full colour when the WebView has history or the provider can fall back to
     * the hot list. Otherwise it is dimmed. Forward is dimmed whenever there is no forward
     * history.
     */
    private fun checkUpdateNavView() {
        if (!webView.canGoBack()) {
            if (provider?.canReturnHot() == true) {
                iftBack.setTextColor(ResourcesCompat.getColor(resources, R.color.color_000000, null))
            } else {
                iftBack.setTextColor(ResourcesCompat.getColor(resources, R.color.color_4d0000, null))
            }
        } else {
            iftBack.setTextColor(ResourcesCompat.getColor(resources, R.color.color_000000, null))
        }
        if (!webView.canGoForward()) {
            iftForward.setTextColor(ResourcesCompat.getColor(resources, R.color.color_4d0000, null))
        } else {
            iftForward.setTextColor(ResourcesCompat.getColor(resources, R.color.color_000000, null))
        }
    }

    /**
     * The listener is attached only while the flag is still true at construction. After a tap the
     * flag is stored as false, and toggleBottomView re-runs checkShowTipsView, which hides the
     * tips.
     */
    private fun initCloseTipsView() {
        if (MmkvSharedPreferences.getSharedPreferences()
                .getBoolean("youtube_first_tips_should_show", true)) {
            iftCloseTips.click {
                MmkvSharedPreferences.getSharedPreferences()
                    .putBoolean("youtube_first_tips_should_show", false)
                toggleBottomView()
            }
        }
    }

    private fun initNavView() {
        if (RTLUtil.isRTL()) {
            iftBack.rotation = 180f
            iftForward.rotation = 180f
        }
        // Back uses WebView history first. Only when that is empty does it hand control to the
        // provider's hot list, clearing history so the pages left behind cannot be reached again.
        iftBack.click {
            if (webView.canGoBack()) {
                webView.goBack()
                return@click
            }
            if (provider?.canReturnHot() == true) {
                provider?.returnHotVideoList()
                webView?.clearHistory()
            }
        }
        iftForward.click {
            if (webView.canGoForward()) {
                webView.goForward()
            }
        }
    }

    private fun initView() {
        initWebView()
        initNavView()
        initCloseTipsView()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initWebView() {
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true // 支持js
        webSettings.loadsImagesAutomatically = true // 支持自动加载图片
        webSettings.blockNetworkImage = false
        webSettings.setSupportZoom(false) //用于设置webview放大
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // Media in the page will not start playing until the user interacts with it.
        webSettings.mediaPlaybackRequiresUserGesture = true
        webView.webViewClient = object : WebViewClient() {
            // Runs for every entry added to the WebView history, so the icons and bottom area
            // follow each page change.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                checkUpdateNavView()
                toggleBottomView()
                // When the entry is the page that search or toYouTubeIndex requested, the earlier
                // history is dropped, so Back from there falls through to the provider. Resetting
                // loadUrl stops later visits to the same URL from clearing history again.
                if (loadUrl == url) {
                    loadUrl = null
                    view?.clearHistory()
                }
            }
        }
        // Focus is requested on finger lift. Returning false leaves the touch for the WebView to
        // handle normally.
        webView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                requestWebViewFocus()
            }
            false
        }
    }

    private fun isInDetailPage() : Boolean {
        val url = webView.url?: return false
        return videoUrlRegex.containsMatchIn(url)
    }

    private fun isShowTipsView(url : String?) : Boolean {
        return url != null && unLoginAndVideoUrlRegex.containsMatchIn(url)
    }

    /**
     * Returns without changing any view when the WebView has no URL yet. The shade behind the
     * button follows the button's visibility.
     */
    private fun toggleBottomView() {
        val url = webView.url?: return
        if (isInDetailPage()) {
            checkShowTipsView(url)
            checkShowAddToPlaylistButton(true)
        } else {
            checkShowTipsView(url)
            checkShowAddToPlaylistButton(false)
        }
        if (btnAddToPlaylist.visibility == View.VISIBLE) {
            bgShade.visibility = View.VISIBLE
        } else {
            bgShade.visibility = View.INVISIBLE
        }
    }

    fun destroy() {
        // Loads an empty page and clears history before destroying. The WebView must not be used
        // after this call.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView.clearHistory()
        webView.destroy()
    }

    fun isButtonLoading() = btnAddToPlaylist.isLoading()

    fun isWebViewFocused() = webView != null && webView.isFocused

    fun obtainAddToPlayView(): CommonButton? = btnAddToPlaylist

    fun obtainCurUrl(): String? = webView.url

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The check avoids registering twice when the view is attached again. Detaching always
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler changes views. A deletion can turn the
     * button back to its add state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayListItemDeleted(event : PlayingYouTubeDelete) {
        toggleBottomView()
    }

    fun requestWebViewFocus() {
        if (!isWebViewFocused()) {
            webView.requestFocusFromTouch()
        }
    }

    /**
     * The config template's {keyword} placeholder is replaced with the URI-encoded term, so "cat
     * videos" becomes "search_query=cat%20videos" with the default template.
     */
    fun search(keyword : String) {
        var searchUrl = PartyCommonConfigManager.youTubeConfig?.searchUrl ?: "https://m.youtube.com/results?search_query={keyword}"
        searchUrl = searchUrl.replace("{keyword}", Uri.encode(keyword))
        Logz.tag("YouTubeNavView").d("search : $searchUrl")
        loadUrl = searchUrl
        webView.loadUrl(searchUrl)
    }

    /**
     * The callback receives the current URL, which may be null, along with this view, so the
     * caller can switch the button into and out of loading.
     */
    fun setOnAddToPlaylistClickListener(callback : (String?, YouTubeNavView) -> Unit) {
        btnAddToPlaylist.click {
            if (btnAddToPlaylist.background == buttonNegativeDrawable) return@click
            callback.invoke(webView.url, this)
        }
    }

    fun toYouTubeIndex() {
        // Falls back to the sign-in page. Setting loadUrl makes this page clear the back history
        // once it is recorded.
        val url = PartyCommonConfigManager.youTubeConfig?.pageUrl ?: "https://m.youtube.com/signin"
        loadUrl = url
        webView.loadUrl(url)
    }

    fun toggleButtonToLoading() {
        btnAddToPlaylist.showLoading()
    }

    /**
     * After loading ends, toggleBottomView refreshes the label and background against the playlist
     * as it now stands.
     */
    fun toggleButtonToText() {
        btnAddToPlaylist.hideLoading()
        toggleBottomView()
    }

}
