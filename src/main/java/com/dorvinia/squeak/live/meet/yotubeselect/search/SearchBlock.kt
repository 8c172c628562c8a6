/*
 * Runs the YouTube picker panel of a party: a paged hot-video list, an in-app search page and a
 * YouTube home page, swapped by changing view visibility inside rootView. The init block runs
 * three steps in order. It binds views, the list, the search box and both web pages. It sends the
 * first hot-video request and attaches the LiveData observers. It then registers on EventBus. A
 * video is added either from a list row through playListManageViewModel or from a web page button
 * through addVideoFromH5ViewModel. Each result is reported, refreshes the playing list and may
 * post an animation event carrying the on-screen rectangle of the tapped element. playingList is
 * shared state: playListViewModel fills it and both web pages read it through their Provider.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.search

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.projectx.archDemo.base.BaseBlock
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.shimmer.ShimmerFrameLayout
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.view.DefaultPageView
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.meet.yotubeselect.ExeAddVideoAnimationEvent
import com.dorvinia.squeak.live.meet.yotubeselect.IYoutubeDlgProvider
import com.dorvinia.squeak.live.meet.yotubeselect.playlist.PlayListManageViewModel
import com.dorvinia.squeak.live.meet.yotubeselect.playlist.PlayListViewModel
import com.dorvinia.squeak.live.meet.yotubeselect.playlist.PlayingYouTubeDelete
import com.dorvinia.squeak.live.meet.yotubeselect.report.YouTubeSelectDialogOnReportCallback
import com.dorvinia.squeak.live.meet.youtube.viewmodel.YouTubePlayerViewModel
import com.dorvinia.squeak.live.meet.youtube.widget.Provider
import com.dorvinia.squeak.live.meet.youtube.widget.YouTubeNavView
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * partyId keys every request and analytics event. rootView must contain every id looked up in
 * initView, because defaultPageView is lateinit and is used without a null check.
 */
class SearchBlock(val partyId: Long, val rootView: ViewGroup, val fragment: BaseFragment) : BaseBlock(fragment) {

    /**
     * Set to true only by the login button. canReturnHot reads it, so going back to the hot list
     * is offered only after the user opened the login page by hand.
     */
    var isBeforeClickYtb = false // 点击过登录youtube按钮
    var hotVideoAdapter: SearchItemAdapter? = null
    /**
     * Paging cursor. It is null for the first request and is replaced by body.performanceId after
     * every successful hot-video response. It is passed on load-more, on retry and in
     * updatePlaying.
     */
    var beforeHotVideoFetchFlag: String? = null

    /**
     * Scoped to the activity, so the playing video id is shared beyond this fragment. The
     * play-list view models below are scoped to the fragment.
     */
    val youTubePlayerViewModel by lazy { ViewModelProvider(fragment.requireActivity()).get(YouTubePlayerViewModel::class.java) }
    val playListManageViewModel by lazy { ViewModelProvider(fragment).get(PlayListManageViewModel::class.java) }
    /**
     * This is its own view model class, assignable to PlayListManageViewModel, so it is a separate
     * instance from playListManageViewModel. That keeps web-page adds (content "2") apart from
     * list adds (content "1").
     */
    val addVideoFromH5ViewModel: PlayListManageViewModel by lazy { ViewModelProvider(fragment).get(AddVideoFromH5ViewModel::class.java) }
    val playListViewModel by lazy { ViewModelProvider(fragment).get(PlayListViewModel::class.java) }
    val roomModeViewModel by lazy { ViewModelProvider(fragment.baseActivity).get(RoomModeViewModel::class.java) }
    val youtubeImeViewModel by lazy { ViewModelProvider(fragment.baseActivity).get(YoutubeImeViewModel::class.java) }

    /**
     * Gives 0 when the context class name ends with "MeetRoomActivity" and 1 otherwise. A null
     * context also gives 1, because the string "null" does not match. The value is passed to every
     * SearchItemModel.
     */
    var colorType = when (fragment.context?.javaClass.toString().endsWith("MeetRoomActivity", false)) {
        true -> 0
        false -> 1
    }
    /**
     * Starts as the normal mode and is overwritten once at the end of initViewModel.
     */
    var subPartyRoomMode = RoomModeBean.ROOM_MODE_NORMAL

    //region UI
    private lateinit var defaultPageView: DefaultPageView
    var tvLoginYtb: TextView? = null
    var clLogin: ConstraintLayout? = null
    var rvHotList: RecyclerView? = null
    var search: YoutubeSearchView? = null
    var webviewSearchytb: YouTubeNavView? = null
    var webviewLoginytb: YouTubeNavView? = null
    var groupNormalHotVideos: Group? = null
    var shimmerFrameLayout: ShimmerFrameLayout? = null
    var smartRefreshLayout: SmartRefreshLayout? = null
    //endregion

    var searchViewModel: SearchViewModel? = null

    var provider: IYoutubeDlgProvider? = null

    /**
     * Local copy of the party's playing list. It is replaced on each successful playingLiveData
     * value and extended after a web-page add when the video id is not yet present.
     */
    val playingList = mutableListOf<ZYPartyModelPtlbuf.YoutubeVideo>()

    // 统计回调，为空时直接打点
    var reportCallback: YouTubeSelectDialogOnReportCallback? = null

    /**
     * initView must come first. It creates defaultPageView, the views and hotVideoAdapter, which
     * the observers attached in initViewModel touch.
     */
    init {
        initView()
        initViewModel()
        initEvent()
    }


    /**
     * The guard avoids registering twice. EventBus rejects a second registration of the same
     * subscriber. Registration lets videoPlayingListStatusChange receive delete events.
     */
    private fun initEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initRv() {
        val delegate = object : LzItemDelegate<VideoPlayItemBean>() {
            override fun onCreateItemModel(parent: ViewGroup, viewType: Int): BaseItemModel<VideoPlayItemBean> {
                return SearchItemModel(parent, viewType, colorType)
            }

            /**
             * 点击添加到播放列表
             */
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // A tap on a row's add control is checked in this order: network, then a valid
                // position, then whether the row is already added. Only then is the request sent.
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return
                }
                // The position can be stale after the data changes. getOrNull turns an
                // out-of-range tap into a silent return.
                val listVideoPlayItemBean = hotVideoAdapter?.data?.getOrNull(position) ?: return
                // 点击前判断是否已经被“添加”了
                if (listVideoPlayItemBean.addPlaying) {
                    ToastUitls.showShortToast(ResUtil.getString(R.string.已经添加过了))
                    return
                }
                // The row is marked as added as soon as the request is sent, without waiting for
                // the result. A second tap while the request is pending therefore only shows the
                // "already added" toast. Only a PlayingYouTubeDelete event for that video clears
                // the flag.
                playListManageViewModel.addFromOrigin(partyId, listVideoPlayItemBean.vId)
                // 修改当前的状态
                listVideoPlayItemBean.addPlaying = true
                hotVideoAdapter?.notifyItemChanged(position)
                // When a callback is set, it receives the report instead of the direct analytics
                // event. Source "1" marks the hot list; web-page adds send "2".
                if (reportCallback != null) {
                    reportCallback?.onClickAddToPlayList("1", listVideoPlayItemBean.origin.videoUrl)
                } else {
                    ZYUmsAgentUtil.onEvent(
                        "\$AppClick",
                        "\$title", "youtube视频",
                        "\$element_name", "添加到播放列表",
                        "page_type", "party",
                        "page_business_id", partyId.toString(),
                        "view_source", "1",
                        "element_business_content", "1",
                        "element_business_id", listVideoPlayItemBean.origin.videoUrl
                    )
                }
                val playingId = youTubePlayerViewModel.playingVideoIdLiveData.value as String?

                EventBus.getDefault().post(PlayingYouTubeAdd())

                ToastUitls.showShortToast(ResUtil.getString(R.string.已添加到播放列表))
            }
        }
        // The layout manager must be a LinearLayoutManager, because the add-result observer casts
        // to it to find the visible rows.
        rvHotList?.layoutManager = LinearLayoutManager(fragment.requireContext())
        hotVideoAdapter = SearchItemAdapter(delegate)
        // One delegate both creates the item models and handles child clicks, so it is also
        // registered as the click listener.
        hotVideoAdapter?.onItemChildClickListener = delegate
        rvHotList?.adapter = hotVideoAdapter
        // Without an item animator, the frequent notifyItemChanged calls for the play and added
        // flags redraw rows in place instead of running change animations.
        rvHotList?.itemAnimator = null
    }

    private fun initSearch() {
        // Clears every other content view, then shows the login web page at the YouTube home page.
        tvLoginYtb?.setOnClickListener {
            isBeforeClickYtb = true
            defaultPageView.hideAll()
            groupNormalHotVideos?.gone()
            shimmerFrameLayout?.gone()
            webviewSearchytb?.gone()
            webviewLoginytb?.visible()
            webviewLoginytb?.toYouTubeIndex()
            if (reportCallback == null) {
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "\$title", "youtube视频弹窗",
                    "\$element_name", "登录youtube账号",
                    "page_type", "party",
                    "page_business_id", partyId.toString()
                )
            }
        }
        search?.partyId = partyId
        search?.searchListener = object : YoutubeSearchView.ISearchListener {
            override fun onClickSearch() {
                if (reportCallback == null) {
                    ZYUmsAgentUtil.onEvent(
                        "\$AppClick",
                        "\$title", "youtube视频弹窗",
                        "\$element_name", "搜索栏",
                        "page_type", "party",
                        "page_business_id", partyId.toString()
                    )
                }
            }

            override fun clickCancel() {
            }

            // An empty key does nothing. Otherwise the key is posted to youtubeImeViewModel, the
            // search web page replaces all other content and the keyboard is hidden.
            override fun submit(searchKey: String) {
                if (searchKey.isEmpty()) {
                    return
                }
                if (reportCallback == null) {
                    ZYUmsAgentUtil.onEvent(
                        "\$AppClick",
                        "\$title", "youtube视频弹窗",
                        "\$element_name", "搜索",
                        "page_type", "party",
                        "page_business_id", partyId.toString()
                    )
                }
                youtubeImeViewModel.clickSubmitSearchLiveData.postValue(searchKey)
                groupNormalHotVideos?.gone()
                shimmerFrameLayout?.gone()
                webviewLoginytb?.gone()
                webviewSearchytb?.visible()
                webviewSearchytb?.search(searchKey)
                defaultPageView.hideAll()
                fragment.baseActivity.hideSoftKeyboard()
            }
        }
        // Both web pages get the same provider and add-button handling.
        initWebAdd(webviewLoginytb)
        initWebAdd(webviewSearchytb)
        // When already logged in, the panel opens on the login web page instead of the hot list.
        // Otherwise both pages stay hidden until a search or the login button shows them.
        if (YouTubeNavView.isYouTubeLogin()) {
            webviewLoginytb?.visible()
            webviewLoginytb?.toYouTubeIndex()
            webviewSearchytb?.gone()
            groupNormalHotVideos?.gone()
            shimmerFrameLayout?.gone()
        } else { // 只是隐藏了，还在内存没有被销毁
            webviewLoginytb?.gone()
            webviewSearchytb?.gone()
        }
    }

    private fun initView() {
        defaultPageView = rootView.findViewById(R.id.defaultPageView)
        tvLoginYtb = rootView.findViewById(R.id.tv_login_ytb)
        clLogin = rootView.findViewById(R.id.cl_nor_login)
        rvHotList = rootView.findViewById(R.id.rv_hot_list)
        search = rootView.findViewById(R.id.search)
        webviewSearchytb = rootView.findViewById(R.id.webview_search_ytb)
        webviewLoginytb = rootView.findViewById(R.id.webview_login_ytb)
        groupNormalHotVideos = rootView.findViewById(R.id.group_normal_hot_videos)
        shimmerFrameLayout = rootView.findViewById(R.id.shimmerLoading)
        smartRefreshLayout = rootView.findViewById(R.id.refresh_layout)
        // Pull-to-refresh stays off. Load-more is switched on only after a successful page that
        // holds items.
        smartRefreshLayout?.setEnableRefresh(false)
        smartRefreshLayout?.setEnableLoadMore(false)
        // Load-more passes true and the current cursor. Retry and the first load pass false. The
        // observer tells the two kinds of response apart through fetchType.
        smartRefreshLayout?.setOnLoadMoreListener {
            searchViewModel?.requestHotVideos(partyId, beforeHotVideoFetchFlag, true)
        }
        defaultPageView.setRetryCallbackPurely {
            searchViewModel?.requestHotVideos(partyId, beforeHotVideoFetchFlag, false)
        }
        initRv()
        initSearch()
    }


    private fun initViewModel() {
        searchViewModel = ViewModelProvider(fragment).get(SearchViewModel::class.java)
        // The request is sent before the observer is attached. LiveData still delivers the latest
        // value to the new observer.
        searchViewModel?.requestHotVideos(partyId, beforeHotVideoFetchFlag, false)
        searchViewModel?.hotVideosLiveData?.observe(fragment) {
            val successful = it.successful
            val body = it.body
            // Success needs both the flag and a body. The cursor advances and the footer is
            // released before the page is applied.
            if (successful && body != null) {
                smartRefreshLayout?.finishLoadMore()
                defaultPageView.hideAll()
                beforeHotVideoFetchFlag = body.performanceId
                // A refresh page replaces the list. For example, 20 videos switches load-more on,
                // and 0 videos switches it off and leaves the list empty.
                if (it.fetchType.isRefresh) {
                    hotVideoAdapter?.setNewData(body.videoListList.map { videoBean ->
                        VideoPlayItemBean.convert(videoBean)
                    }.toMutableList())
                    if (body.videoListList.size > 0) {
                        smartRefreshLayout?.setEnableLoadMore(true)
                    } else {
                        smartRefreshLayout?.setEnableLoadMore(false)
                    }
                } else {
                    // On load-more, an empty page ends paging and nothing is appended. A non-empty
                    // page is appended and paging stays on.
                    if (body.videoListCount <= 0) {
                        smartRefreshLayout?.setEnableLoadMore(false)
                    } else {
                        hotVideoAdapter?.addData(body.videoListList.map { videoBean ->
                            VideoPlayItemBean.convert(videoBean)
                        }.toMutableList())
                        smartRefreshLayout?.setEnableLoadMore(true)
                    }
                }
                // When logged in, the login web page owns the panel, so the hot list is not
                // revealed behind it.
                if (!YouTubeNavView.isYouTubeLogin()) {
                    groupNormalHotVideos?.visible()
                    shimmerFrameLayout?.gone()
                }
            } else {
                // A failure with a body shows the server prompt. A failed refresh without a body
                // shows the retry page and empties the list.
                if (body != null) {
                    PromptUtil.getInstance().parsePrompt(body.prompt)
                } else {
                    if (it.fetchType.isRefresh) {
                        defaultPageView.show()
                        hotVideoAdapter?.setNewData(mutableListOf())
                        shimmerFrameLayout?.gone()
                    } else if (it.fetchType.isLoadMore) {
                    }
                }
                // The false argument marks the load as failed, so the footer can be pulled again.
                smartRefreshLayout?.finishLoadMore(false)
            }
        }

        addVideoFromH5ViewModel.addResultLiveData.observe(fragment) {
            // videoUrl is "" when no video came back. failReason is null on success, otherwise the
            // rcode as text, or "network error" when there is no data.
            val videoUrl = it.data?.video?.videoUrl ?: ""
            val failReason = if (!it.isSuccessful) (it.data?.rcode?.toString() ?: "network error") else null

            if (reportCallback != null) {
                reportCallback?.onResultAddYouTubeVideo("1", videoUrl, "2", failReason)
            } else {
                ZYUmsAgentUtil.onEvent(
                    "ResultBack",
                    "result_type", "youtube_video_add",
                    "page_business_type", "party",
                    "page_business_id", partyId.toString(),
                    "view_source", "1",
                    "content_id", videoUrl,
                    "content_name", "2",
                    "is_success", if (it.isSuccessful) ("success") else ("fail"),
                    "fail_reason", failReason ?: ""
                )
            }

            // On success the playing list is requested again and, if missing, the video is
            // appended locally at once. Both web pages then switch their add button back from
            // loading.
            if (it.isSuccessful) {
                updatePlaying()
                val playingId = youTubePlayerViewModel.playingVideoIdLiveData.value as String?
                EventBus.getDefault().post(PlayingYouTubeAdd(video = it.data?.video))

                it.data?.video?.let { video ->
                    playingList.firstOrNull { vv ->
                        vv.videoId == video.videoId
                    } ?: playingList.add(video)
                    webviewLoginytb?.toggleButtonToText()
                    webviewSearchytb?.toggleButtonToText()
                }
                // 请求来源的网页仍在显示时，从其“添加”按钮处播放动画
                lastAddVideoRequestInfo?.takeIf { info ->
                    info.requestWeb.isShown && info.requestWeb.obtainCurUrl() == it.attachAny
                }?.let { info ->

                    val addToPlayListView = info.requestWeb.obtainAddToPlayView()
                    // Uses window coordinates of the add button on the requesting page. If that
                    // view is null, the array stays 0,0 and the width and height count as 0,
                    // giving Rect(0,0,0,0).
                    val arr = intArrayOf(0, 0)
                    addToPlayListView?.getLocationInWindow(arr)
                    val left = arr[0]
                    val top: Int = arr[1]
                    val right = left + (addToPlayListView?.width ?: 0)
                    val bottom = top + (addToPlayListView?.height ?: 0)
                    val rect = Rect(left, top, right, bottom)
                    // total falls back to 0 when the result carries no data.
                    val total = (it.data?.total ?: 0)
                    val video = it.data?.video
                    EventBus.getDefault().post(ExeAddVideoAnimationEvent(rect, total, video))
                }
            } else {
                // On failure the server prompt is shown only when data exists. The buttons always
                // leave the loading state.
                if (it.data != null) {
                    PromptUtil.getInstance().parsePrompt(it.data?.prompt)
                }
                webviewLoginytb?.toggleButtonToText()
                webviewSearchytb?.toggleButtonToText()
            }
        }
        // Handles the result of adds made from hot-list rows.
        playListManageViewModel.addResultLiveData.observe(fragment) {
            val videoUrl = it.data?.video?.videoUrl ?: ""
            val failReason = if (!it.isSuccessful) (it.data?.rcode?.toString() ?: "network error") else null

            if (reportCallback != null) {
                reportCallback?.onResultAddYouTubeVideo("1", videoUrl, "1", failReason)
            } else {
                ZYUmsAgentUtil.onEvent(
                    "ResultBack",
                    "result_type", "youtube_video_add",
                    "page_business_type", "party",
                    "page_business_id", partyId.toString(),
                    "view_source", "1",
                    "content_id", videoUrl,
                    "content_name", "1",
                    "is_success", if (it.isSuccessful) ("success") else ("fail"),
                    "fail_reason", failReason ?: ""
                )
            }

            if (it.isSuccessful) {
                val playingId = youTubePlayerViewModel.playingVideoIdLiveData.value as String?
                val first = (rvHotList?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
                val last = (rvHotList?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1
                // Finds the adapter position of the added video. It is -1 when the video is absent
                // or there is no adapter, and findViewByPosition then yields null.
                val index = hotVideoAdapter?.data?.indexOfFirst { i ->
                    i.vId == it.data?.video?.videoId
                } ?: -1
                val view = (rvHotList?.layoutManager as? LinearLayoutManager)?.findViewByPosition(index)

                if (rvHotList?.isShown == true) { // 添加的条目在可见范围内才放动画
                    // The animation needs a resolved row inside the visible range. With first=3
                    // and last=9, index 5 animates and index 12 is skipped.
                    if (index != -1 && last != -1 && first != -1 && view != null) {
                        if (first <= index && index <= last) {
                            val pp = intArrayOf(0, 0)
                            view.getLocationInWindow(pp)
                            val left = pp[0]
                            val top: Int = pp[1]
                            val right = left + view.width
                            val bottom = top + view.height

                            val rect = Rect(left, top, right, bottom)
                            val total = (it.data?.total ?: 0)
                            val video = it.data?.video
                            EventBus.getDefault().post(ExeAddVideoAnimationEvent(rect, total, video))
                        }
                    }
                }
                // The playing list is refreshed after every successful add, whether or not an
                // animation ran.
                updatePlaying()
                EventBus.getDefault().post(PlayingYouTubeAdd())
            } else {
                if (it.data != null) {
                    PromptUtil.getInstance().parsePrompt(it.data?.prompt)
                }
            }
        }
        // Keeps only one row marked as playing. Every other row flagged as playing is cleared and
        // redrawn, then the row whose vId equals the id is flagged. If no row matches, or the id
        // is null, only the clearing happens.
        youTubePlayerViewModel.playingVideoIdLiveData.observe(fragment) { id ->
            val datas = hotVideoAdapter?.data ?: return@observe
            // 找到 互斥状态
            datas.filter {
                it.isPlay && it.vId != id
            }.mapNotNull {
                // mapNotNull is used only for its side effects. The index is looked up again
                // because filter returned a new list.
                datas.indexOf(it).takeIf { index ->
                    index >= 0
                }?.let{ index ->
                    it.isPlay = false
                    hotVideoAdapter?.notifyItemChanged(index)
                }
            }
            datas.indexOfFirst {
                it.vId == id
            }.let { index ->
                if (index < 0) {
                    return@observe
                }
                datas[index].isPlay = true
                hotVideoAdapter?.notifyItemChanged(index)
            }
        }
        // 播放列表
        playListViewModel.playingLiveData.observe(fragment) {
            // The local list is replaced only on success. The buttons are reset either way, so a
            // pending loading state always ends.
            val body = it.data
            if (it.isSuccessful && body != null) {
                playingList.clear()
                playingList.addAll(body.videoListList)
            }
            webviewLoginytb?.toggleButtonToText()
            webviewSearchytb?.toggleButtonToText()
        }
        // The room mode is read once here. Later changes of partyModeUpdateLiveData do not reach
        // subPartyRoomMode.
        val curRoomMode =roomModeViewModel.partyModeUpdateLiveData.value?.subPartyRoomMode
        subPartyRoomMode = curRoomMode ?: RoomModeBean.ROOM_MODE_NORMAL
    }

    /**
     * Passes the hot-video cursor along with the party. It is called on resume, after successful
     * adds and after delete events.
     */
    private fun updatePlaying() {
        playListViewModel.requestPlayingVideos(partyId, beforeHotVideoFetchFlag)
    }


    /**
     * YouTube视频添加时的提供动画的信息类
     * requestWeb 是唯一标识信息
     */
    data class LastAddVideoRequestInfo(val requestWeb: YouTubeNavView)
    /**
     * Holds the web page of the latest web-page add and is overwritten on every tap. The animation
     * fires only if that page is still shown and its current URL equals the result's attachAny.
     */
    var lastAddVideoRequestInfo: LastAddVideoRequestInfo? = null


    /**
     * A null webView is ignored. Otherwise the page gets a provider backed by this block's state
     * and an add-button handler.
     */
    fun initWebAdd(webView: YouTubeNavView?) {
        webView?.let { web ->
            web.provider = object : Provider {
                override fun onAddButtonExpose() {
                    if (reportCallback != null) {
                        reportCallback?.onAddButtonExpose()
                    } else {
                        ZYUmsAgentUtil.onEvent(
                            "ElementExposure",
                            "\$title", "youtube-H5视频详情页",
                            "\$element_name", "添加到播放列表按钮",
                            "page_type", "party",
                            "page_business_id", partyId.toString()
                        )
                    }
                }

                // Returns playingList itself, so the page sees later updates to the same list.
                override fun getPlayList(): MutableList<ZYPartyModelPtlbuf.YoutubeVideo>? {
                    return playingList
                }

                // Returns true only after the login button was used and while the login page is on
                // screen.
                override fun canReturnHot(): Boolean {
                    if (isBeforeClickYtb) {
                        return webviewLoginytb?.isShown == true
                    }
                    return false
                }

                // Hides both web pages and shows the hot list. The login prompt appears only when
                // not logged in, and the retry page only when the list is empty.
                override fun returnHotVideoList() {
                    shimmerFrameLayout?.gone()
                    webviewSearchytb?.gone()
                    webviewLoginytb?.gone()
                    groupNormalHotVideos?.visible()
                    defaultPageView.hideAll()
                    if (YouTubeNavView.isYouTubeLogin()) { // 谷歌账号已登录
                        clLogin?.gone()
                    } else {
                        clLogin?.visible()
                    }
                    if (hotVideoAdapter?.data?.isEmpty() == true) {
                        defaultPageView.show()
                    }
                }

                override fun partyId(): Long {
                    return partyId
                }
            }
            // Ignores a null URL and stops with a toast when offline. Otherwise it reports with
            // source "2", shows loading on the page's button, remembers the page and sends the
            // add. The button is switched back when the add result or the playing list arrives.
            web.setOnAddToPlaylistClickListener { addTo, view ->
                if (addTo == null) return@setOnAddToPlaylistClickListener
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return@setOnAddToPlaylistClickListener
                }
                if (reportCallback != null) {
                    reportCallback?.onClickAddToPlayList("2", addTo)
                } else {
                    ZYUmsAgentUtil.onEvent(
                        "\$AppClick",
                        "\$title", "youtube视频",
                        "\$element_name", "添加到播放列表",
                        "page_type", "party",
                        "page_business_id", partyId.toString(),
                        "view_source", "1",
                        "element_business_content", "2",
                        "element_business_id", addTo
                    )
                }
                web.toggleButtonToLoading()
                lastAddVideoRequestInfo = LastAddVideoRequestInfo(view)
                addVideoFromH5ViewModel.addFromH5(partyId, addTo)
            }
        }
    }


    /**
     * The web pages are destroyed explicitly when the block is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        webviewLoginytb?.destroy()
        webviewSearchytb?.destroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Refreshing on resume brings the web pages' add buttons back in line with the playing
        // list.
        updatePlaying()
    }

    /**
     * Only a web page that is currently visible receives focus.
     */
    fun requestWebViewFocus() {
        if (webviewSearchytb?.visibility == View.VISIBLE) {
            webviewSearchytb?.requestWebViewFocus()
        }
        if (webviewLoginytb?.visibility == View.VISIBLE) {
            webviewLoginytb?.requestWebViewFocus()
        }
    }

    /**
     * Delivered on the main thread. The matching row's added flag is cleared so it can be added
     * again, then the playing list is requested anew.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoPlayingListStatusChange(play: PlayingYouTubeDelete) {
        val index = hotVideoAdapter?.data?.indexOfFirst {
            it.vId == play.vid
        } ?: -1
        if (index >= 0) {
            hotVideoAdapter?.data?.get(index)?.addPlaying = false
            hotVideoAdapter?.notifyItemChanged(index)
        }
        updatePlaying()

    }
}
