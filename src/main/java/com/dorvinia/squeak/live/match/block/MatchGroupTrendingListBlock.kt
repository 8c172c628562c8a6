/*
 * Drives a paged, pull-to-refresh list of groups inside a fragment's container view, with an
 * animated banner pager added as the adapter header once banner data and a first non-empty refresh
 * have both arrived. Construction gets the activity-scoped MatchOnlineViewModel, subscribes to its
 * banner and trending-group LiveData, builds the RecyclerView, adapter, shimmer placeholder and
 * refresh layout, then sends the first requests. Results come back only through the observers.
 * Refresh and load-more use the same view model call with a boolean flag, and the group observer
 * branches on isRefresh to replace or append data, switch the empty and error views, and finish
 * the refresh layout. Views are looked up from containerView on each use, so reset can swap in a
 * new container and rebuild the list.
 */
package com.dorvinia.squeak.live.match.block

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.ptr.PtrFrameLayout
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.color
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.widget.shimmer.ShimmerFrameLayout
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewExposeHelperPlus
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.getFirstVisiblePosition
import com.dorvinia.squeak.common.base.view.banner.BannerViewPager
import com.dorvinia.squeak.common.base.view.banner.NormalIndicator
import com.dorvinia.squeak.common.base.view.banner.PageBean
import com.dorvinia.squeak.common.base.view.banner.PageHelperListener
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.utils.LiveTracker
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import com.dorvinia.squeak.live.match.viewmodel.MatchOnlineViewModel
import com.dorvinia.squeak.live.myroom.item.MatchGroupListItem
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf.Group
import com.dorvinia.zhiya.protocol.ZYUserGrowingModelPtlbuf

import kotlinx.android.extensions.LayoutContainer

/**
 * Shows the trending group list with an optional activity banner header.
 */
class MatchGroupTrendingListBlock(val fragment: BaseFragment, override var containerView: View?, val provider: IProvider) : BaseBlock(fragment), LayoutContainer {

    /**
     * Created in initTagList and replaced on every reset; each use goes through a safe call, so
     * calls made while it is null do nothing.
     */
    private var mAdapter: LzQuickAdapter<Group>? = null

    /**
     * Obtained from the activity's ViewModelProvider, so other fragments of the same activity
     * share this instance and its current LiveData values.
     */
    private var mOnlineViewModel: MatchOnlineViewModel?=null
    private var reportExposure = false

    /**
     * Becomes true once a refresh response has been handled. initBannerHeader checks it to decide
     * whether the header can be attached at once or must wait for the next successful refresh.
     */
    private var isFinishRefresh = false

    private var mTags: String? = ""
    /**
     * Kept so onResume can read the current page and report an exposure for the banner shown on
     * it.
     */
    private var vpBanner: BannerViewPager?=null

    /**
     * The built banner header, held until it can be attached. It stays set, so each later
     * successful refresh attaches it again through addHeaderBanner.
     */
    private var bannerHeader: View?=null

    /**
     * The fragment must already be attached, because activity is force-unwrapped. The observers
     * and the adapter exist before checkRequestTags sends the first requests, so responses find
     * the list already built.
     */
    init {
        mOnlineViewModel = ViewModelProvider(fragment.activity!!).get(MatchOnlineViewModel::class.java)
        initObverver()
        initTagList()
        checkRequestTags()
    }



    /**
     * Does nothing until a banner header has been built. Scrolling to position 0 brings the newly
     * inserted header on screen instead of leaving it above the viewport.
     */
    private fun addHeaderBanner(){
        bannerHeader?.let {
            mAdapter?.setHeaderView(it)
            containerView!!.findViewById<RecyclerView>(R.id.rvGroupList).scrollToPosition(0)
        }
    }

    /**
     * Logs a refresh event with occasion_type "other", which sets it apart from the
     * pull-to-refresh event in initRefreshLayout that sends "1". It then requests the first page
     * of groups and the banners. Null ad-source or af values from the host module are sent as
     * empty strings.
     */
    internal fun checkRequestTags(){
        ZYUmsAgentUtil.onEvent(
            "ModuleRefresh",
            "\$title", "发现页-群推荐列表",
            "occasion_type", "other"
        )
        mOnlineViewModel?.sendRequestTrendingGroups(true)

        mOnlineViewModel?.sendRequestActivityBanners(
            ModuleServiceUtil.HostService.module.getAdSource() ?: "",
            ModuleServiceUtil.HostService.module.getAfJson() ?: ""
        )
    }



    /**
     * Stops the shimmer placeholder in the adapter's empty view and hides both that view and the
     * fragment's default status view. showEmptyView and showNetErrorView call this first, so at
     * most one status is visible.
     */
    private fun hideAllEmptyView() {
        mAdapter?.emptyView?.let { it ->
            it.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).gone()
            it.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).stopShimmer()
            it.gone()
        }
        fragment.defaultView?.hideAll()
    }

    /**
     * Called only with a non-empty list. With exactly one banner the page indicator is hidden. The
     * header scales from 0 to full size over 400 ms. It is attached here only if a refresh has
     * finished, the list has data and no header child exists yet. Example: if banners arrive
     * before groups, isFinishRefresh is still false, so the view is only stored, and the later
     * non-empty refresh attaches it.
     */
    private fun initBannerHeader(activityBanners: List<ZYUserGrowingModelPtlbuf.ActivityBanner>) {
        val headerView = View.inflate(fragment.activity, R.layout.match_group_banner_header, null)
        vpBanner = headerView.findViewById(R.id.vpBanner)
        val vpIndicator = headerView.findViewById<NormalIndicator>(R.id.vpIndicator)
        if (activityBanners.size == 1) {
            vpIndicator.visibility = View.GONE
        }
        val bean = PageBean.Builder<ZYUserGrowingModelPtlbuf.ActivityBanner>()
            .setDataObjects(activityBanners)
            .setIndicator(vpIndicator)
            .builder()
        vpBanner?.setPageListener(bean, R.layout.item_group_banner_image, object : PageHelperListener<ZYUserGrowingModelPtlbuf.ActivityBanner> {

            // Belongs to this header instance, so each bannerId is reported once per built header;
            // a header rebuilt from a new response starts with an empty set.
            val exposeSet = HashSet<Long>()

            // Runs each time a page is bound. The image is loaded only for a non-empty URL, and
            // the banner is stored as the view's tag so the click handler uses the banner from the
            // latest bind.
            override fun getItemView(view: View, activityBanner: ZYUserGrowingModelPtlbuf.ActivityBanner, position: Int) {
                val ivImage = view.findViewById<ImageView>(R.id.ivImage)
                if (!TextUtils.isNullOrEmpty(activityBanner.image)) {
                    Glide.with(ivImage.context)
                        .load(activityBanner.image!!)
                        .centerCrop()
                        .placeholder(R.drawable.shape_load_group_img_search_bg)
                        .into(ivImage)
                }
                if (!exposeSet.contains(activityBanner.bannerId)) {
                    ZYUmsAgentUtil.onEvent("\$AppViewScreen","\$title", "搜索结果页", "page_type","home_search","page_business_id",activityBanner.bannerId.toString(), "page_status", "banner")
                    exposeSet.add(activityBanner.bannerId)
                }
                ivImage.tag = activityBanner
                ivImage.setOnClickListener {view ->
                    if (ButtonUtils.isFastDoubleClick()){
                        return@setOnClickListener
                    }
                    if (view.tag is ZYUserGrowingModelPtlbuf.ActivityBanner) {
                        val activityBanner = view.tag as ZYUserGrowingModelPtlbuf.ActivityBanner
                        RouterManager.getInstance().handleActionString(fragment.activity, activityBanner.action)
                        ZYUmsAgentUtil.onEvent("\$AppClick","\$element_name","活动banner","\$title","搜索结果页","page_type","home_search","view_source","home_matchup","element_business_id",activityBanner.bannerId)
                    }
                }
            }
        })
        headerView.scaleX = 0f
        headerView.scaleY = 0f
        headerView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(400)
            .start()
        bannerHeader = headerView
        if (isFinishRefresh && !mAdapter?.data.isNullOrEmpty() && (mAdapter?.headerLayout == null || mAdapter?.headerLayout?.childCount == 0)) {
            addHeaderBanner()
        }
    }

    private fun initObverver() {
        // The data is cast to a list without a type check. A failed or empty response leaves any
        // existing header unchanged.
        mOnlineViewModel?.activityBannerLiveData?.observe(fragment, Observer<PostWrapper<List<ZYUserGrowingModelPtlbuf.ActivityBanner>>> { wrapper ->
            if (wrapper.isSuccess) {
                Logz.tag("cys").d("bannber list %s", (wrapper.data as List<*>).size)
                if ((wrapper.data as List<*>).isNotEmpty()) {
                    initBannerHeader(wrapper.data as List<ZYUserGrowingModelPtlbuf.ActivityBanner>)
                }
            }

        })

        mOnlineViewModel?.trendingGroupLiveData?.observe(fragment, Observer<MatchOnlineViewModel.TrendingGroupData> { data ->
            Logz.tag("cys").d("群组0x610F信息:voiceMatchTagsList size= ${data.groups?.size}")
            // Reads the search title from the activity-scoped MatchMainViewModel. The list
            // container is made visible only when there is no title; otherwise its visibility is
            // left as it is.
            val value =
                ViewModelProvider(fragment.activity as BaseActivity).get(
                    MatchMainViewModel::class.java).mSearchTitleLiveData.value
            if (value.isNullOrEmpty()){
                containerView!!.findViewById<RelativeLayout>(R.id.clGroupList)?.visibility = View.VISIBLE
            }
            // Refresh response. If the adapter and the response are both empty, a network error
            // shows the retry view; otherwise the no-result view is shown, unless the empty result
            // came from cache. A non-empty result replaces the data, turns on load-more (off since
            // initRefreshLayout), clears the status views and reattaches the banner. An empty
            // result while data is already shown leaves that data in place.
            if (data.isRefresh) {
                if (mAdapter?.data?.isEmpty() == true && (data.groups.isNullOrEmpty())) {
                    if (data.netError) {
                        showNetErrorView(true)
                    } else {
                        if (!data.fromCache) {
                            showEmptyView(true)
                        }
                    }
                } else {
                    if (!data.groups.isNullOrEmpty()) {
                        // Exposure tracking is restarted here only while the fragment is resumed;
                        // otherwise onResume restarts it.
                        if (fragment.isResumed) {
                            mRecyclerViewExposeHelperPlus?.initExposure(containerView!!.findViewById<RecyclerView>(R.id.rvGroupList), true)
                        }
                        mAdapter?.setNewData(data.groups)
                        containerView!!.findViewById<SmartRefreshLayout>(R.id.groupRefreshLayout).setEnableLoadMore(true)
                        containerView!!.findViewById<SmartRefreshLayout>(R.id.groupRefreshLayout).setEnableRefresh(true)
                        showEmptyView(false)
                        showNetErrorView(false)
                        addHeaderBanner()
                    }
                }

                // Refresh is finished whatever the outcome. Removing footers drops a "no more"
                // footer left by earlier paging.
                isFinishRefresh = true
                containerView!!.findViewById<SmartRefreshLayout>(R.id.groupRefreshLayout).finishRefresh()
                mAdapter?.removeAllFooterView()
            } else {
                // Load-more response. New groups are appended and exposure tracking continues with
                // false instead of restarting. On the last page, further loading is stopped and
                // the end-of-list footer is added.
                if (!data.groups.isNullOrEmpty()) {
                    mAdapter?.addData(data.groups)
                    mRecyclerViewExposeHelperPlus?.initExposure(containerView!!.findViewById<RecyclerView>(R.id.rvGroupList), false)
                }
                if (data.isLastPage) {
                    containerView!!.findViewById<SmartRefreshLayout>(R.id.groupRefreshLayout).finishLoadMoreWithNoMoreData()
                    showNoMoreFooter()
                } else {
                    containerView!!.findViewById<SmartRefreshLayout>(R.id.groupRefreshLayout).finishLoadMore()
                    mAdapter?.removeAllFooterView()
                }
            }
        })
    }

    /**
     * Load-more starts disabled and is enabled only by the first non-empty refresh result, so an
     * empty list cannot trigger paging.
     */
    private fun initRefreshLayout() {
        containerView!!.findViewById<SmartRefreshLayout>(R.id.groupRefreshLayout).setEnableRefresh(true)
        containerView!!.findViewById<SmartRefreshLayout>(R.id.groupRefreshLayout).setEnableLoadMore(false)
        containerView!!.findViewById<SmartRefreshLayout>(R.id.groupRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // false asks the view model for the next page; true in onRefresh asks for the
                // first page again.
                mOnlineViewModel?.sendRequestTrendingGroups(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                ZYUmsAgentUtil.onEvent(
                    "ModuleRefresh",
                    "\$title", "发现页-群推荐列表",
                    "occasion_type", "1"
                )
                mOnlineViewModel?.sendRequestTrendingGroups(true)
            }
        })
    }

    private var mRecyclerViewExposeHelperPlus: RecyclerViewExposeHelperPlus? = null

    private fun initTagList() {
        // Returns without building anything if the fragment is no longer attached to an activity.
        val context = fragment.activity ?: return
        containerView!!.findViewById<RelativeLayout>(R.id.clGroupList)?.visibility = View.VISIBLE
        containerView!!.findViewById<RecyclerView>(R.id.rvGroupList)?.apply {
            layoutManager = LinearLayoutManager(context)
        }
        containerView!!.findViewById<RecyclerView>(R.id.rvGroupList)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each drag that starts sends an event and hides the soft keyboard.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_TAGLIST_SLIDE_CLICK")
                    fragment.hideSoftKeyboard()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        // Overscroll glow at every edge of the list is drawn in white.
        containerView!!.findViewById<RecyclerView>(R.id.rvGroupList)?.setEdgeEffectFactory(object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                val edgeEffectCompat = EdgeEffect(view.context)
                edgeEffectCompat.color = Color.WHITE
                return edgeEffectCompat
            }
        })
        var mDelegate: LzItemDelegate<Group> = object : LzItemDelegate<Group>() {

            // Returning false keeps the PtrFrameLayout pull path from starting; refresh is handled
            // by the SmartRefreshLayout.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return false
            }

            override fun onCreateItemModel(viewGroup: ViewGroup, viewType: Int): BaseItemModel<Group> {
                return MatchGroupListItem(viewGroup, viewType) { group, position ->
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                        return@MatchGroupListItem
                    }
                    // the reported position is shifted by one only while no banner header is shown
                    val positionOffset =  if (mAdapter?.headerLayout != null && (mAdapter?.headerLayout?.childCount?:0) > 0) 0 else 1
                    provider.onClickTag(group, position + positionOffset)

                }
            }
        }

        mAdapter = LzQuickAdapter(mDelegate)
        mAdapter?.setHeaderAndEmpty(true)

        mAdapter?.run {
            // Inflated against the RecyclerView without attaching it. Its shimmer runs as a
            // loading placeholder until a response hides it, and tapping it calls
            // provider.onExitSearch.
            val emptyView = LayoutInflater.from(fragment.context).inflate(R.layout.live_group_list_status_empty_layout, containerView!!.findViewById<RecyclerView>(R.id.rvGroupList), false)
            emptyView.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visible()
            emptyView.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()
            emptyView.setOnClickListener {
                provider.onExitSearch()
            }
            setEmptyView(emptyView)
        }
        containerView!!.findViewById<RecyclerView>(R.id.rvGroupList)?.let { it ->
            it.adapter = mAdapter
        }
        // Starts with an empty list so the shimmer empty view is shown at once.
        mAdapter?.setNewData(arrayListOf())
        mRecyclerViewExposeHelperPlus = RecyclerViewExposeHelperPlus()
        mRecyclerViewExposeHelperPlus?.registerRecyclerView(containerView!!.findViewById<RecyclerView>(R.id.rvGroupList), false, object : RecyclerViewExposeHelperPlus.CallBack {
            override fun onItemExpose(position: Int) {

                // Positions at or past the end of the data are ignored. The tracker gets a 1-based
                // index, so position 0 is reported as 1.
                val group = if (position < mAdapter?.data!!.size) mAdapter?.data?.get(position) else null
                group?.apply {
                    LiveTracker.postSearchGroupRvExplorer(this, position + 1)
                }
            }

        })

        initRefreshLayout()
    }

    private fun reportSearchExposure() {
        fragment.userVisibleHint
    }
    /**
     * When shown, the fragment's default view shows the no-result message and the adapter data is
     * cleared. When hidden, only the reset in hideAllEmptyView applies.
     */
    private fun showEmptyView(show: Boolean) {
        hideAllEmptyView()
        if (show) {
            fragment.defaultView?.apply {
                setIconPurely(2)
                setTipsTextPurely(R.string.没有匹配结果)
                show(false)
            }
            mAdapter?.setNewData(arrayListOf())
        }
    }

    /**
     * The retry callback hides the status view, restarts the shimmer inside the container, sends
     * the requests again and disables pull-to-refresh. The next refresh response with groups turns
     * it back on.
     */
    private fun showNetErrorView(show: Boolean) {
        hideAllEmptyView()
        if (show) {
            fragment.defaultView?.apply {
                setIconPurely(2)
                setTipsTextPurely(R.string.提示刷新_4150)
                setRetryTextPurely()
                    .setRetryCallbackPurely {
                        hideAll()
                        containerView!!.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visible()
                        containerView!!.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()
                        checkRequestTags()
                        containerView!!.findViewById<SmartRefreshLayout>(R.id.groupRefreshLayout).setEnableRefresh(false)
                    }
                show(true)
            }
            mAdapter?.setNewData(arrayListOf())
        }
    }

    /**
     * Adds a centered text footer with 12 dp of bottom padding. The next refresh, or a load-more
     * that is not the last page, removes it again.
     */
    private fun showNoMoreFooter() {
        mAdapter?.let {
            val textView = TextView(fragment.context)
            val paddingBottom = 12.dp
            textView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            textView.gravity = Gravity.CENTER
            textView.setTextColor(textView.context.color(R.color.black_60))
            textView.setPadding(0, 0, 0, paddingBottom)
            textView.text = textView.context.getString(R.string.已经到底啦)
            it.setFooterView(textView)
        }
    }

    /**
     * Stores the tag. A null or empty tag shows the list container, and any other value hides it.
     */
    fun handleSearchTag(tag: String?){
        mTags = tag
        if (TextUtils.isEmpty(tag)) {
            containerView!!.findViewById<RelativeLayout>(R.id.clGroupList).visibility = View.VISIBLE
        } else{
            containerView!!.findViewById<RelativeLayout>(R.id.clGroupList).visibility = View.GONE
        }
    }

    /**
     * Enables exposure reporting and starts tracking again. The current banner is reported again
     * only when the list's first visible position is below 3, so the header is near the top, and
     * the pager index is within the banner list.
     */
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        mRecyclerViewExposeHelperPlus?.let {
            it.setCanExposeNow(true)
        }
        if (vpBanner != null && mOnlineViewModel?.activityBannerLiveData?.value != null && !((mOnlineViewModel?.activityBannerLiveData?.value as PostWrapper).data as List<*>).isEmpty()){
            val listPostWrapper = mOnlineViewModel?.activityBannerLiveData?.value as PostWrapper
            if (containerView!!.findViewById<RecyclerView>(R.id.rvGroupList).getFirstVisiblePosition() < 3 && vpBanner!!.currentItem < (listPostWrapper.data as List<*>).size) {
                ZYUmsAgentUtil.onEvent("\$AppViewScreen","\$title", "搜索结果页", "page_type","home_search","page_business_id",(listPostWrapper.data as List<ZYUserGrowingModelPtlbuf.ActivityBanner>)[vpBanner!!.currentItem].bannerId.toString(), "page_status", "banner")
            }
        }

        mRecyclerViewExposeHelperPlus?.let {
            it.initExposure(containerView!!.findViewById(R.id.rvGroupList), true)
        }
    }
    fun onVisibleChange(visible: Boolean) {
        if (visible && !reportExposure) {
            reportSearchExposure()
        }
    }


    /**
     * Points the block at a new container, then rebuilds the list and adapter and sends the
     * requests again. The observers from init stay registered. isFinishRefresh and bannerHeader
     * keep their values, so an existing banner header is attached on the next successful refresh.
     */
    fun reset(containerView: View?) {
        this.containerView = containerView
        initTagList()
        checkRequestTags()
    }
    /**
     * Callbacks to the host: onClickTag receives the clicked group and its adjusted position, and
     * onExitSearch is called when the empty view is tapped.
     */
    interface IProvider {
        fun onClickTag(group: Group, position: Int): Boolean
        fun onExitSearch()
    }
}
