/*
 * Shows a party's current video play list in a RecyclerView and lets the user switch or delete
 * entries. Server results arrive through PlayListViewModel.playingLiveData and replace the whole
 * list. The activity-scoped YouTubePlayerViewModel then moves the isPlay highlight to whichever
 * video id it reports. A confirmed long-press deletes through PlayListManageViewModel and removes
 * the row locally at once. A successful delete result is then rebroadcast on EventBus. update()
 * re-requests the list at construction, on every resume and whenever the playing id is not in the
 * adapter.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.playlist

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.view.DefaultPageView
import com.dorvinia.squeak.common.livedata.LiveDataRet
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.yotubeselect.ChangeYoutubeTabEvent
import com.dorvinia.squeak.live.meet.yotubeselect.IYoutubeDlgProvider
import com.dorvinia.squeak.live.meet.yotubeselect.YoutubeSelectDialogFragment
import com.dorvinia.squeak.live.meet.yotubeselect.report.YouTubeSelectDialogOnReportCallback
import com.dorvinia.squeak.live.meet.yotubeselect.search.SearchItemAdapter
import com.dorvinia.squeak.live.meet.yotubeselect.search.SearchItemModel
import com.dorvinia.squeak.live.meet.yotubeselect.search.VideoPlayItemBean
import com.dorvinia.squeak.live.meet.youtube.viewmodel.YouTubePlayerViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import org.greenrobot.eventbus.EventBus

class PlayListBlock(
    val partyId: Long,
    val rootViewGroup: ViewGroup,
    val baseFragment: BaseFragment
) : BaseBlock(baseFragment) {

    /**
     * Passed unchanged to every requestPlayingVideos call; nothing in this block assigns it, so it
     * is null unless set from outside before a refresh.
     */
    var beforeHotVideoFetchFlag: String? = null

    // 0 when hosted in MeetRoomActivity, 1 otherwise
    var colorType: Int = if (baseFragment.context?.javaClass.toString().endsWith("MeetRoomActivity")) {
        0
    } else {
        1
    }
    /**
     * When set, it replaces the ZYUmsAgentUtil events for both the delete and the switch-video
     * actions.
     */
    var reportCallback: YouTubeSelectDialogOnReportCallback? = null
    /**
     * If null, tapping a non-playing row does nothing except the report.
     */
    var provider: IYoutubeDlgProvider? = null

    private lateinit var defaultPageView: DefaultPageView
    private var rvPlayingList: RecyclerView? = null
    var lzQuickAdapter: SearchItemAdapter? = null

    /**
     * Scoped to the fragment, so these two view models live as long as the fragment's
     * ViewModelStore.
     */
    val playListViewModel: PlayListViewModel by lazy { ViewModelProvider(baseFragment).get(PlayListViewModel::class.java) }
    val playListManageViewModel: PlayListManageViewModel by lazy { ViewModelProvider(baseFragment).get(PlayListManageViewModel::class.java) }
    /**
     * Scoped to the activity, so the playing video id it exposes is shared with anything else in
     * that activity using the same class.
     */
    val youTubePlayerViewModel by lazy { ViewModelProvider(baseFragment.requireActivity()).get(YouTubePlayerViewModel::class.java) }

    /**
     * Only a successful result carrying an attachment posts the event; failures are dropped
     * silently.
     */
    val deleteVideoRetObserver = Observer<LiveDataRet<ZYPartyBusinessPtlbuf.ResponseUpdateVideoPlayList.Builder, String>> {
        if (it.isSuccessful && it.attachAny != null) {
            EventBus.getDefault().post(PlayingYouTubeDelete(it.attachAny!!))
        }
    }

    /**
     * initView must come first because the observers registered in initViewModel use
     * lzQuickAdapter, rvPlayingList and the lateinit defaultPageView.
     */
    init {
        initView()
        initViewModel()
    }

    private fun initView() {
        defaultPageView = rootViewGroup.findViewById(R.id.defaultPageView)
        rvPlayingList = rootViewGroup.findViewById(R.id.rv_playing_list)
        rvPlayingList?.layoutManager = LinearLayoutManager(baseFragment.requireContext())
        // The empty-state button switches the dialog to its YouTube tab so the user can find
        // videos to add.
        defaultPageView.setButtonClickListenerPurely {
            EventBus.getDefault().post(ChangeYoutubeTabEvent(YoutubeSelectDialogFragment.YOUTUBE_TAB_INDEX))
        }
        val lzItemDelegate = object : LzItemDelegate<VideoPlayItemBean>() {
            override fun onCreateItemModel(parent: ViewGroup, viewType: Int): BaseItemModel<VideoPlayItemBean> {
                return SearchItemModel(parent, viewType, colorType)
            }

            override fun onItemChildLongClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ): Boolean {
                // The cancel action is a no-op; only the delete action below changes anything.
                baseFragment.showPosiNaviDialog(
                    ResUtil.getString(R.string.是否删除此条视频),
                    "",
                    ResUtil.getString(R.string.取消),
                    Runnable { },
                    ResUtil.getString(R.string.删除),
                    Runnable {
                        // The network check runs before any local change, so an offline
                        // confirmation leaves the list untouched.
                        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                            return@Runnable
                        }
                        // The position is the one captured at long-press time; the item is looked
                        // up again when the user confirms. A stale or out-of-range position yields
                        // no item and nothing happens.
                        this@PlayListBlock.lzQuickAdapter?.getItem(position)?.let {
                            playListManageViewModel.deleteVideo(partyId, it.vId)
                            // The row is removed locally right after the delete request is sent,
                            // without waiting for deleteResultLiveData.
                            this@PlayListBlock.lzQuickAdapter?.data?.removeAt(position)
                            this@PlayListBlock.lzQuickAdapter?.notifyItemRemoved(position)
                            if (reportCallback != null) {
                                reportCallback?.onClickDeleteVideo(it.origin.videoUrl)
                            } else {
                                ZYUmsAgentUtil.onEvent(
                                    "\$AppClick",
                                    "\$title",
                                    "youtube播放列表",
                                    "\$element_name",
                                    "删除视频",
                                    "page_type",
                                    "party",
                                    "page_business_id",
                                    partyId.toString(),
                                    "element_business_id",
                                    it.origin.videoUrl.toString()
                                )
                            }
                        }
                    }
                )
                // Returning true consumes the long-press so it is not also treated as a click.
                return true
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Rows that no longer exist at this position are ignored.
                val bean = this@PlayListBlock.lzQuickAdapter?.getItem(position) ?: return
                // Tapping the already-playing row does nothing. The highlight is not changed here;
                // it moves only when playingVideoIdLiveData emits the new id.
                if (!bean.isPlay) {
                    provider?.playVideo(bean.vId)
                    if (reportCallback != null) {
                        reportCallback?.onClickSwitchVideo(bean.origin.videoUrl)
                    } else {
                        ZYUmsAgentUtil.onEvent(
                            "\$AppClick",
                            "\$title",
                            "youtube播放列表",
                            "\$element_name",
                            "切换视频",
                            "page_type",
                            "party",
                            "page_business_id",
                            partyId.toString(),
                            "element_business_id",
                            bean.origin.videoUrl.toString()
                        )
                    }
                }
            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
                return super.onItemLongClick(adapter, view, position)
            }
        }
        // One delegate serves as both the item-model factory and the click, item-click and
        // child-long-click listener.
        lzQuickAdapter = SearchItemAdapter(lzItemDelegate)
        lzQuickAdapter?.setOnItemChildClickListener(lzItemDelegate)
        lzQuickAdapter?.setOnItemClickListener(lzItemDelegate)
        lzQuickAdapter?.setOnItemChildLongClickListener(lzItemDelegate)
        rvPlayingList?.adapter = lzQuickAdapter
    }

    private fun initViewModel() {
        // Tied to the fragment's lifecycle, so results are delivered only while it is active.
        playListViewModel.playingLiveData.observe(baseFragment, Observer {
            val data = it.data
            // Failed or data-less responses leave the current list and empty-state view as they
            // are.
            if (!it.isSuccessful || data == null) return@Observer
            val list: List<VideoPlayItemBean> = data.videoListList.map { bean ->
                VideoPlayItemBean.convert(
                    bean
                )
            }.toMutableList()
            // Taken from the server's isPlay flags. For example, if the third video is playing,
            // index is 2 and the list scrolls there; if none is playing, index is -1 and no scroll
            // happens.
            val index = list.indexOfFirst { item -> item.isPlay }
            lzQuickAdapter?.setNewData(list)
            if (index >= 0) {
                rvPlayingList?.smoothScrollToPosition(index)
            }
            // An empty list shows the default page, whose button leads to the YouTube tab.
            if (list.size <= 0) {
                defaultPageView.show()
            } else {
                defaultPageView.hideAll()
            }
        })

        youTubePlayerViewModel.playingVideoIdLiveData.observe(baseFragment, Observer<String> { videoId ->
            lzQuickAdapter?.data?.let { allList ->
                val index = allList.indexOfFirst { item -> item.vId == videoId }
                // An id not in the adapter, such as a freshly added video, triggers a full reload
                // instead of a local patch.
                if (index == -1) {
                    update()
                } else {
                    // Clears the highlight on every other row still marked as playing, so at most
                    // one row keeps isPlay. For example, with [a(playing), b, c] and id c, row 0
                    // is cleared and refreshed.
                    allList.filter { item -> item.isPlay && item.vId != videoId }
                        .forEach { item ->
                            val playIndex = allList.indexOf(item)
                            if (playIndex >= 0) {
                                item.isPlay = false
                                lzQuickAdapter?.notifyItemChanged(playIndex)
                            }
                        }
                    // getOrNull guards against the list having shrunk between the lookup and this
                    // point.
                    val playItem = allList.getOrNull(index) ?: return@Observer
                    // If the row is already highlighted, skip the redundant refresh and scroll.
                    if (playItem.isPlay) {
                        return@Observer
                    }
                    playItem.isPlay = true
                    lzQuickAdapter?.notifyItemChanged(index)
                    rvPlayingList?.smoothScrollToPosition(index)
                }
            }
        })

        // observeForever delivers delete results regardless of the fragment's state. It must be
        // paired with the removeObserver in onDestroy, or the observer stays attached to the view
        // model.
        playListManageViewModel.deleteResultLiveData.observeForever(deleteVideoRetObserver)

        update()
    }

    private fun update() {
        // The reply comes back asynchronously through playingLiveData and replaces the adapter's
        // data.
        playListViewModel.requestPlayingVideos(partyId, beforeHotVideoFetchFlag)
    }

    override fun onDestroy() {
        super.onDestroy()
        playListManageViewModel.deleteResultLiveData.removeObserver(deleteVideoRetObserver)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Refreshes on each resume so deletions or additions made elsewhere show up when the user
        // returns.
        update()
    }

}
