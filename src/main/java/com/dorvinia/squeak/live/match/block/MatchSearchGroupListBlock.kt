/*
 * Shows group search results in a list inside a refresh layout, fed by a search view model taken
 * from the hosting activity. requestTags starts a search: an empty keyword hides and clears the
 * list and cancels the request, while a non-empty one shows the shimmer loading state, clears the
 * paging token and asks the view model for results. The observer in initViewModel handles each
 * result: a first page replaces the list and enables load-more, a later page is appended, and an
 * empty first page shows the no-result view. The performanceId of each result becomes the token
 * that the load-more listener sends back. Exposure events are reported once per search while the
 * fragment is visible, and containerView is read with !! throughout, so it must be non-null
 * whenever these methods run.
 */
package com.dorvinia.squeak.live.match.block

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.EdgeEffect
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.projectx.archDemo.base.BaseBlock
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.color
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.widget.shimmer.ShimmerFrameLayout
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewExposeHelper
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewExposeHelperPlus
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.view.view.CommonDefaultViewContainer
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import com.dorvinia.squeak.live.match.viewmodel.MatchSearchTagListViewModel
import com.dorvinia.squeak.live.myroom.item.MatchGroupListItem
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf.Group
import kotlinx.android.extensions.LayoutContainer

/**
 * The containerView must hold the recycler, the refresh layout and the list container looked up
 * below; provider receives clicks on a result. reset can swap the container later.
 */
class MatchSearchGroupListBlock(
        val fragment: BaseFragment,
        override var containerView: View?,
        val provider : IProvider
) : BaseBlock(fragment), LayoutContainer {

    /**
     * Its emptyView holds both the shimmer loading placeholder and the default no-result page, and
     * its data is the list currently shown.
     */
    private var mAdapter: LzQuickAdapter<Group>? = null
    private var mRecyclerViewExposeHelperPlus: RecyclerViewExposeHelperPlus? = null
    /**
     * Set to true once exposure tracking is registered for the current search, and set back to
     * false by requestTags so that each new keyword reports again.
     */
    private var reportExposure = false
    /**
     * Stops the shimmer and hides both placeholder parts and the empty view itself, so that
     * showing the loading or the no-result state afterwards leaves only one of them visible.
     */
    private fun hideAllEmptyView() {
        mAdapter?.emptyView?.let { hiddenView ->
            hiddenView.findViewById<ShimmerFrameLayout>(R.id.searchShimmerLayout).gone()
            hiddenView.findViewById<ShimmerFrameLayout>(R.id.searchShimmerLayout).stopShimmer()
            hiddenView.findViewById<CommonDefaultViewContainer>(R.id.defaultPageViewContainer).setGone()
            hiddenView.findViewById<CommonDefaultViewContainer>(R.id.defaultPageViewContainer).defaultView.hideAll()
            hiddenView.gone()
        }
    }

    interface IProvider {
        /**
         * The Boolean result is ignored by the click handler below.
         */
        fun onClickSearchTag(keyword: Group , tips: String?): Boolean

        fun onExitSearch()
    }

    /**
     * Builds the layout manager, adapter, empty view, scroll and edge handling and the
     * refresh-layout settings. It is called from init and from reset, and does nothing while the
     * fragment has no activity.
     */
    private fun initTagList() {
        val context = fragment.activity?: return
        containerView!!.findViewById<RecyclerView>(R.id.rvSearchGroupList)?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(context)
        }

        mAdapter = LzQuickAdapter(object : LzItemDelegate<Group>() {
            override fun onCreateItemModel(viewGroup: ViewGroup, viewType: Int): BaseItemModel<Group> {
                // A tap checks the network first; without a connection it only shows a toast,
                // otherwise it hands the group and the current keyword to the provider and then
                // asks it to leave search.
                return MatchGroupListItem(viewGroup, viewType) { data, _ ->
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    } else {
                        provider.onClickSearchTag(data, mTips)
                        provider.onExitSearch()
                    }
                }
            }
        })
        mAdapter?.setHeaderAndEmpty(true)
        // The empty view is inflated with the recycler as parent only for its layout params and
        // starts in the shimmer loading state.
        mAdapter?.let { adapter ->
            LayoutInflater.from(fragment.context).inflate(
                    R.layout.live_group_search_list_status_empty_layout, containerView!!.findViewById<RecyclerView>(R.id.rvSearchGroupList), false).apply {
                findViewById<ShimmerFrameLayout>(R.id.searchShimmerLayout).visible()
                findViewById<ShimmerFrameLayout>(R.id.searchShimmerLayout).startShimmer()
                visible()
            }.let {
                adapter.emptyView = it
            }
        }
        containerView!!.findViewById<RecyclerView>(R.id.rvSearchGroupList)?.adapter = mAdapter
        // An empty list makes the adapter show the empty view, that is, the loading shimmer.
        mAdapter?.setNewData(mutableListOf())
        mRecyclerViewExposeHelperPlus = RecyclerViewExposeHelperPlus()
        mRecyclerViewExposeHelperPlus?.registerRecyclerView(containerView!!.findViewById<RecyclerView>(R.id.rvSearchGroupList)) { position ->
            if (position < mAdapter?.data?.size!!) {
                mAdapter?.data?.get(position)?.let { tag ->

                }
            }
        }

        containerView!!.findViewById<RecyclerView>(R.id.rvSearchGroupList)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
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

        //边缘效果颜色设为白色
        containerView!!.findViewById<RecyclerView>(R.id.rvSearchGroupList)?.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                return EdgeEffect(view.context).apply { color = Color.WHITE }
            }
        }

        // Refresh is never used. Load-more starts disabled and is enabled only when a non-empty
        // first page arrives, then disabled again by showEmptyView.
        containerView!!.findViewById<SmartRefreshLayout>(R.id.searchRefreshLayout).setEnableRefresh(false)
        containerView!!.findViewById<SmartRefreshLayout>(R.id.searchRefreshLayout).setEnableLoadMore(false)
        containerView!!.findViewById<SmartRefreshLayout>(R.id.searchRefreshLayout).setEnableLoadMoreWhenContentNotFull(false)
        // Load-more sends the current keyword with the stored mPerformanceId as paging token; a
        // null or empty keyword sends nothing.
        containerView!!.findViewById<SmartRefreshLayout>(R.id.searchRefreshLayout).setOnLoadMoreListener {
            if (mTips?.isNotEmpty() == true) {
                mMatchSearchTagListViewModel?.sendRequestSearchGroup(mTips!!, mPerformanceId)
            }
        }
    }

    private var mMatchSearchTagListViewModel: MatchSearchTagListViewModel? = null

    /**
     * Positions already reported by the current exposure registration, so that each position is
     * reported only once.
     */
    private lateinit var positionList: MutableList<Int>

    /**
     * Last non-empty keyword; an empty requestTags call leaves it unchanged.
     */
    private var mTips: String? = ""

    /**
     * Kotlin runs property initializers and init blocks in source order, so the fields above are
     * set before this runs and mPerformanceId below is set after it.
     */
    init {
        mMatchSearchTagListViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(MatchSearchTagListViewModel::class.java)
        initTagList()
        initViewModel()
        positionList = mutableListOf()
    }

    /**
     * Paging token from the last result; null or empty means the next result is treated as a first
     * page.
     */
    private var mPerformanceId: String? = null

    private fun initViewModel() {
        mMatchSearchTagListViewModel?.requestSearchGroupResult?.observe(fragment, Observer { result ->
            fun handleFooter(isLastPage: Boolean?) {
                if (isLastPage == true) {
                    containerView!!.findViewById<SmartRefreshLayout>(R.id.searchRefreshLayout).finishLoadMore()
                } else {
                    containerView!!.findViewById<SmartRefreshLayout>(R.id.searchRefreshLayout).finishLoadMore()
                    mAdapter?.removeAllFooterView()
                }
            }
            // Any exception thrown while handling a result is caught and dropped, so the remaining
            // steps for that result are skipped.
            try {
                // The list container is made visible only when the main view model holds a
                // non-empty search title.
                ViewModelProvider(fragment.activity as BaseActivity)
                        .get(MatchMainViewModel::class.java).mSearchTitleLiveData
                        .value?.let {
                            if (it.isNotEmpty())
                                containerView!!.findViewById<LinearLayout>(R.id.clGroupSearchList).visibility = View.VISIBLE
                        }
                result.groups.let { tagList ->
                    when {
                        // Example: requestTags clears the token, so the first result replaces the
                        // data and stores its performanceId, say "p1"; load-more then sends "p1"
                        // and the next non-empty result is appended.
                        tagList.isNullOrEmpty().not() -> {
                            if (mPerformanceId.isNullOrEmpty()) {
                                mAdapter?.setNewData(tagList)
                                containerView!!.findViewById<SmartRefreshLayout>(R.id.searchRefreshLayout).setEnableLoadMore(true)
                            } else {
                                mAdapter?.addData(tagList!!)
                            }
                            mRecyclerViewExposeHelperPlus?.initExposure(containerView!!.findViewById<RecyclerView>(R.id.rvSearchGroupList), false)
                            showEmptyView(false)
                        }
                        else -> {
                            // With no groups, the no-result view is shown only when the list is
                            // already empty and this is a first page; an empty later page leaves
                            // the shown list as is.
                            val isDataEmpty = mAdapter?.data?.run {
                                isEmpty()
                            } ?: false
                            if (isDataEmpty && (mPerformanceId.isNullOrEmpty())) {
                                ZYUmsAgentUtil.onEvent("EVENT_SEARCH_RESULT_EMPTY_EXPOSURE")
                                showEmptyView(true)
                            }
                        }
                    }

                }
                // The token is updated only after the branch above, so that branch judged first
                // page or append by the previous token.
                handleFooter(result.isLastPage)
                mPerformanceId = result.performanceId
                Logz.d("收到请求搜索的群组结果 " + fragment.userVisibleHint)
                reportSearchExposure()
            } catch (e: Exception) {
            }
        })
    }

    /**
     * Runs only while the fragment is visible and nothing was reported yet for this search. It
     * registers a helper that calls back for visible positions and sends one event per position
     * with the keyword and that group's fields. The flag is set even when there is no result.
     */
    private fun reportSearchExposure() {
        val searchDataResult = mMatchSearchTagListViewModel?.requestSearchGroupResult?.value
        if (fragment.userVisibleHint && (reportExposure.not())) {
            val helper = RecyclerViewExposeHelper()
            this.positionList.clear()
            // A null groups list counts as not empty here.
            val isEmpty = searchDataResult?.groups?.isEmpty() ?: false
            searchDataResult?.let { result ->
                helper.registeRecyclerView(containerView!!.findViewById<RecyclerView>(R.id.rvSearchGroupList)) { position ->
                    run {
                        // Positions beyond the group list of the result captured at registration,
                        // or already in positionList, are skipped.
                        if (position < (result.groups?.size
                                        ?: 0) && positionList.contains(position).not()) {
                            ZYUmsAgentUtil.onEvent("EVENT_SEARCH_RESULT_EXPOSURE", "result", if (isEmpty) 0 else 1,
                                    "source", "home", "type", "group",
                                    "inputKeyword", mTips,
                                    "communityName", result.groups?.get(position)?.groupName,
                                    "communityId", result.groups?.get(position)?.groupId,
                                    "reportJson", result.groups?.get(position)?.reportJson)
                            positionList.add(position)
                        }
                    }
                }
            }
            reportExposure = true
        }
    }

    /**
     * With false it only hides the placeholders. With true it shows the default page with the
     * no-result text, clears the data and disables load-more.
     */
    private fun showEmptyView(isShow: Boolean) {
        //隐藏所有的emptyView
        hideAllEmptyView()
        if (isShow) {
            mAdapter?.emptyView?.let { emptyView ->
                emptyView.findViewById<CommonDefaultViewContainer>(R.id.defaultPageViewContainer).apply {
                    visible()
                    defaultView.show(false, false, 0, R.string.没有匹配结果.asString())
                }
                emptyView.visible()
            }

            mAdapter?.setNewData(mutableListOf())
            containerView!!.findViewById<SmartRefreshLayout>(R.id.searchRefreshLayout).setEnableLoadMore(false)
        }
    }

    private fun showLoadView() {
        hideAllEmptyView()
        // RecyclerView throws when adapter data changes while it computes a layout, so the call
        // retries itself every 100 ms until layout has finished.
        if (containerView!!.findViewById<RecyclerView>(R.id.rvSearchGroupList).isComputingLayout) {
            containerView!!.findViewById<RecyclerView>(R.id.rvSearchGroupList).postDelayed({
                showLoadView()
            }, 100)
            return
        }
        mAdapter?.emptyView?.let { emptyView ->
            emptyView.findViewById<ShimmerFrameLayout>(R.id.searchShimmerLayout).visible()
            emptyView.findViewById<ShimmerFrameLayout>(R.id.searchShimmerLayout).startShimmer()
            emptyView.visible()
        }

        mAdapter?.setNewData(mutableListOf())
    }

    /**
     * Builds a centered text footer with 12 dp bottom padding and sets it on the adapter.
     */
    private fun showNoMoreFooter() {
        mAdapter?.let { adapter ->
            val textView = TextView(fragment.context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                setTextColor(context.color(R.color.black_60))
                setPadding(0, 0, 0, 12.dp)
                text = context.getString(R.string.已经到底啦)
            }
            adapter.setFooterView(textView)
        }
    }

    /**
     * Lets the host report exposure once the block becomes visible, for results that arrived while
     * it was hidden.
     */
    fun onVisibleChange(visible: Boolean) {
        if (visible && !reportExposure) {
            reportSearchExposure()
        }
    }

    fun requestTags(tips: String?) {
        if (tips.isNullOrEmpty()) {
            containerView!!.findViewById<LinearLayout>(R.id.clGroupSearchList).visibility = View.GONE
            // The data list is cleared in place, so the adapter must be told to redraw.
            mAdapter?.data?.clear()
            mAdapter?.notifyDataSetChanged()
            mMatchSearchTagListViewModel?.cancelRequestSearchGroupByTitle()
        } else {
            mTips = tips
            containerView!!.findViewById<LinearLayout>(R.id.clGroupSearchList).visibility = View.VISIBLE
            showLoadView()
            mTips?.let { title ->
                reportExposure = false
                mPerformanceId = null
                mMatchSearchTagListViewModel?.sendRequestSearchGroup(title, null)
            }
        }
    }

    /**
     * Rebinds to a new container and rebuilds the adapter and listeners there. The existing
     * observer reads containerView on each result, so it uses the new view.
     */
    fun reset(containerView: View?) {
        this.containerView = containerView
        initTagList()
    }
}
