/*
 * Runs a search-result list of voice match tags for a fragment. The host calls requestTags with
 * the typed text, and the view model looks up matching tags. The observer then fills the adapter,
 * logs analytics and starts item exposure tracking. Tapping a tag passes it to the IProvider. When
 * a search has no results, the adapter's empty view offers a button that asks the view model for a
 * random room, and that result opens the meet room. The view model is scoped to the activity, and
 * reportExposure limits the overall search-result event to one per query while the fragment is
 * visible.
 */
package com.dorvinia.squeak.live.match.block

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.MatchRoomKeyBean
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewExposeHelperPlus
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.viewmodel.MatchSearchTagListViewModel
import com.dorvinia.squeak.live.myroom.item.MatchSearchTagListItem
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.VoiceMatchTag

import kotlinx.android.extensions.LayoutContainer

/**
 * containerView is mutable because reset swaps it. Every lookup of rvSearchTagList goes through
 * it, so it must be non-null whenever a public method or observer runs.
 */
class MatchSearchTagListBlock(val fragment: BaseFragment, override var containerView: View?, val provider: IProvider) : BaseBlock(fragment), LayoutContainer {

    private var mAdapter: LzQuickAdapter<VoiceMatchTag>? = null
    private var mRecyclerViewExposeHelperPlus: RecyclerViewExposeHelperPlus? = null
    /**
     * Whether the search-result exposure event has gone out for the current query. requestTags
     * clears it and reportSearchExposure sets it.
     */
    private var reportExposure = false
    /**
     * The last non-empty query. It is the inputKeyword of the exposure event and, trimmed, the
     * input of the random-room request.
     */
    private var mTips: String? = ""
    private var mMatchSearchTagListViewModel: MatchSearchTagListViewModel? = null

    init {
        // ViewModelProvider on the activity returns the same instance for the activity's lifetime,
        // so its LiveData survive reset. The cast assumes the fragment is attached.
        mMatchSearchTagListViewModel =  ViewModelProvider(fragment.activity as FragmentActivity).get(MatchSearchTagListViewModel::class.java)
        // Builds the adapter and exposure helper before the observers are registered. A LiveData
        // that already holds a value delivers it to a new observer once the fragment is started,
        // and that delivery uses both.
        initTagList()
        initViewModel()
    }

    private fun initTagList() {
        // This setup runs only when the fragment has an activity, which also serves as the context
        // for the layout manager and inflater. Without one, no adapter, empty view or listeners
        // are created.
        fragment.activity?.run {
            containerView!!.findViewById<RecyclerView>(R.id.rvSearchTagList)?.layoutManager = LinearLayoutManager(this)
            mAdapter = LzQuickAdapter(object : LzItemDelegate<VoiceMatchTag>() {
                override fun onCreateItemModel(viewGroup: ViewGroup, viewType: Int): BaseItemModel<VoiceMatchTag> {
                    // Offline taps only show a toast. Otherwise the provider decides whether the
                    // tag was consumed, and only true closes the search. The click event is logged
                    // either way.
                    return MatchSearchTagListItem(viewGroup, viewType) { tag, _ ->
                        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                            return@MatchSearchTagListItem
                        }
                        if (provider.onClickSearchTag(tag)) {
                            provider.onExitSearch()
                        }
                        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_TAGLIST_CLICK", "tag", tag?.title,
                            "tagId", tag?.voiceMatchTagId, "source", "search_result", "tagType" ,tag?.keyWord?.source, true)

                    }
                }
            })
            // Each query delivers one full list through setNewData, so paging is turned off.
            mAdapter?.setEnableLoadMore(false)
            containerView!!.findViewById<RecyclerView>(R.id.rvSearchTagList)?.adapter = mAdapter

            // Inflated with no parent and installed as the adapter's empty view, so it appears
            // when a query returns no tags.
            LayoutInflater.from(this).inflate(R.layout.empty_search_tag_list, null).apply {
                // The guards run in order, and the first one that fails shows its toast and stops.
                // Only when all pass, including the provider's permission step, does the code log
                // the event, show a progress dialog and send the request. The
                // requestEnterRandomRoomResult observer dismisses that dialog.
                findViewById<View>(R.id.tvStart).setOnClickListener {
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                        return@setOnClickListener
                    }
                    if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                        ShowUtils.toast(ResUtil.getString(R.string.party_can_not_entry_room_during_calling))
                        return@setOnClickListener
                    }

                    if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
                        //房间在后台
                        ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                        return@setOnClickListener
                    }
                    if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
                        //小房间在后台
                        ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                        return@setOnClickListener
                    }
                    if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                        // 如果在私聊中
                        ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
                        return@setOnClickListener
                    }
                    if (!provider.handlePermission()) {
                        return@setOnClickListener
                    }
                    ZYUmsAgentUtil.onEvent("EVENT_SEARCH_RESULT_EMPTY_CLICK")
                    (fragment.activity as BaseActivity).showProgressDialog(false)
                    mMatchSearchTagListViewModel?.let {
                        it.sendRequestEnterRandomRoom(mTips?.trim()?.toString())
                    }
                }
            }.run { mAdapter?.emptyView = this }
            mRecyclerViewExposeHelperPlus = RecyclerViewExposeHelperPlus()
            // The callback gets adapter positions, and the check skips those past the data. For
            // example, position 3 with 3 tags is ignored.
            mRecyclerViewExposeHelperPlus?.registerRecyclerView(containerView!!.findViewById<RecyclerView>(R.id.rvSearchTagList)) { position ->
                if (position < mAdapter?.data?.size!!) {
                    val tag = mAdapter?.data?.get(position)
                    ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_TAGLIST_EXPOSURE", "tag", tag?.title,
                        "tagId", tag?.voiceMatchTagId, "source", "search_result", "tagType" ,tag?.keyWord?.source, true)
                }
            }
            containerView!!.findViewById<RecyclerView>(R.id.rvSearchTagList)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Hides the keyboard as soon as the user starts dragging the list.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        fragment.hideSoftKeyboard()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        }
    }

    private fun initViewModel() {
        // Each result replaces the list and makes it visible. An empty or null list logs the
        // empty-result event in place of starting item exposure tracking.
        mMatchSearchTagListViewModel?.requestSearchTopicsByTitleResult?.observe(fragment, Observer {
            containerView!!.findViewById<RecyclerView>(R.id.rvSearchTagList)!!.visibility = View.VISIBLE
            mAdapter?.setNewData(it)
            if(CollectionUtils.isNullOrEmpty(it)) {
                ZYUmsAgentUtil.onEvent("EVENT_SEARCH_RESULT_EMPTY_EXPOSURE")
            }else {
                mRecyclerViewExposeHelperPlus?.initExposure(containerView!!.findViewById<RecyclerView>(R.id.rvSearchTagList), false)
            }
            Logz.d("收到请求搜索的话题结果 ${fragment.userVisibleHint}")
            // Called after the data is set. It does nothing while the fragment is not visible or
            // once the event has gone out, which leaves onVisibleChange to report later.
            reportSearchExposure()
        })

        // Dismisses the progress dialog for any result, including null. Only a non-null result
        // opens the meet room with its party id and keyword fields and then leaves search.
        mMatchSearchTagListViewModel?.requestEnterRandomRoomResult?.observe(fragment, Observer {
            fragment.baseActivity.dismissProgressDialog()
            it?.let {
                NavActivityUtils.startMeetRoomActivity(
                    fragment.baseActivity,
                    it.partyId,
                    MatchRoomKeyBean(it.keyWord.title, it.keyWord.content, it.keyWord.count, it.keyWord.type, it.keyWord.bgUrl),
                    "",
                    200
                )
                provider.onExitSearch()
            }
        })
    }

    private fun reportSearchExposure() {
        if (fragment.userVisibleHint && !reportExposure) {
            // result is 0 only when the stored list is non-null and empty. A null value has
            // isEmpty() == true evaluate false, so it reports 1.
            ZYUmsAgentUtil.onEvent("EVENT_SEARCH_RESULT_EXPOSURE", "result", if (mMatchSearchTagListViewModel?.requestSearchTopicsByTitleResult?.value?.isEmpty() == true) 0 else 1, "source", "home" ,"type", "topic", "inputKeyword", mTips)
            reportExposure = true
        }
    }

    fun cancelRequestTags() {
        // Hides the list and cancels any pending tag search. mTips and reportExposure are left
        // unchanged.
        containerView!!.findViewById<RecyclerView>(R.id.rvSearchTagList)!!.visibility = View.GONE
        mMatchSearchTagListViewModel?.cancelRequestSearchTopicsByTitle()
    }

    /**
     * Lets the host trigger the exposure report when results arrived while the block was hidden.
     */
    fun onVisibleChange(visible: Boolean) {
        if (visible && !reportExposure) {
            reportSearchExposure()
        }
    }

    fun requestTags(tips: String?) {
        // Null or empty text hides the list and cancels the search, keeping the previous mTips and
        // reportExposure.
        if (TextUtils.isEmpty(tips)) {
            containerView!!.findViewById<RecyclerView>(R.id.rvSearchTagList)!!.visibility = View.GONE
            mMatchSearchTagListViewModel?.cancelRequestSearchTopicsByTitle()
            return
        }
        mTips = tips
        // The list stays hidden until the new result arrives. Clearing reportExposure allows one
        // new exposure event for this query.
        containerView!!.findViewById<RecyclerView>(R.id.rvSearchTagList)!!.visibility = View.GONE
        reportExposure = false
        mMatchSearchTagListViewModel?.sendRequestSearchTopicsByTitle(tips!!)
    }

    fun reset(containerView: View?) {
        // Rebinds to a new view and rebuilds the adapter, empty view and listeners. The observers
        // are not registered again; they read containerView at delivery, so they update the new
        // list. The view model, mTips and reportExposure carry over.
        this.containerView = containerView
        initTagList()
    }

    /**
     * Host callbacks: handlePermission returns false to stop the random-room request, and
     * onClickSearchTag returns true when the search should close.
     */
    interface IProvider {
        fun handlePermission(): Boolean
        fun onExitSearch()
        fun onClickSearchTag(keyword: VoiceMatchTag): Boolean
    }
}
