/*
 * Runs the friends page list: it builds a RecyclerView with a custom layout manager and delegate,
 * observes an activity-scoped FriendsViewModel, and renders each emitted friends response into the
 * adapter. Data flows from the view model's LiveData into loadFriendsList, which also switches
 * between the invite placeholder, the loading text and the list, and on first load fades the list
 * in and may show a hint arrow. Pull-to-refresh, scroll-to-top emissions and onResume all end in
 * requestFriendsList, and the response comes back through the same observer. EventBus pushes edit
 * the view model's friendsData builder in place and re-render from it, so that builder is state
 * shared between this block and the view model. The constructor runs initRecyclerView before
 * initViewModel, so mViewModel is still null while the adapter and helpers are set up and is only
 * read later from click and scroll callbacks.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cn.com.projectx.archDemo.base.BaseBlock
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.constraintMarginBottom
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.getDpFloat
import com.dorvinia.squeak.base.base.utils.invisible
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.CusMaterialHeader
import com.dorvinia.squeak.common.base.event.AddFriendEent
import com.dorvinia.squeak.common.base.event.LikeUserUpdateEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.utils.UserTracker
import com.dorvinia.squeak.usermodule.friendpage.bean.FriendChangeWishBean
import com.dorvinia.squeak.usermodule.friendpage.event.RequireRefreshFakeEvent
import com.dorvinia.squeak.usermodule.friendpage.helper.MoodGuidePopLogicHelper
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsLine
import com.dorvinia.squeak.usermodule.friendpage.models.viewmodel.FriendsViewModel
import com.dorvinia.squeak.usermodule.friendpage.recommend.RecommendPopHelper
import com.dorvinia.squeak.usermodule.friendpage.views.adapter.FiendsListAdapter
import com.dorvinia.squeak.usermodule.friendpage.views.control.ContractAnimationControl
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsItemDecoration
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsLayoutManager
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsPageInterface
import com.dorvinia.squeak.usermodule.moodguid.StatusGuidPopWindow
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Every view property dereferences containerView with !!, so it must stay non-null and hold all
 * the looked-up ids for as long as the block is used.
 */
class FriendsListBlock(
    val fragment: BaseFragment,
    override var containerView: View?,
    val listener: FriendsPageInterface
) : BaseBlock(fragment), LayoutContainer {

    private var mAdapter: FiendsListAdapter? = null
    private var mLayoutManager: FriendsLayoutManager? = null
    private var mMoodPopWindow: StatusGuidPopWindow? = null
    /**
     * Stays true until the first render that has friends, which plays the fade-in once and then
     * clears it.
     */
    private var isFirstLoad = true
    private var mViewModel: FriendsViewModel? = null
    /**
     * Holds the delayed invite coroutine so that a later showInvite or hideInvite can cancel it
     * before it shows anything.
     */
    private var showInviteJob: Job? = null
    /**
     * Holds the delayed loading-text coroutine; hideInvite cancels it so the text cannot appear
     * after friends have been shown.
     */
    private var showLoadingJob: Job? = null
    private var moodGuidePopLogicHelper: MoodGuidePopLogicHelper? = null
    /**
     * Created on the first arrow display and kept afterwards; later displays restart this same
     * instance if it is not running.
     */
    private var mArrowAnim: ValueAnimator? = null
    /**
     * Set by any scroll and reset each time the arrow is shown; the arrow animator checks it at
     * every repeat to stop itself.
     */
    private var mScrolled = false
    private var contractAnimationControl: ContractAnimationControl? = null
    /**
     * Set in init and cleared by the first onResume, which skips the exposure callback on that
     * first resume.
     */
    var isFirstOnResume = false
    var friendListExposureHelper: FriendListExposureHelper? = null
    /**
     * Set when a scroll-to-top emission carries 1, and consumed by the next friends-list emission,
     * which then reports exposure as a tab change.
     */
    var changeTabNeedExposure = false

    /**
     * Each of these getters calls findViewById on every access; nothing is cached.
     */
    private val rvFriendList: RecyclerView
        get() = containerView!!.findViewById(R.id.rvFriendList)

    private val refreshLayout: SmartRefreshLayout
        get() = containerView!!.findViewById(R.id.refreshLayout)

    private val groupInvite_group: Group
        get() = containerView!!.findViewById(R.id.groupInvite_group)

    private val groupInvite: View
        get() = containerView!!.findViewById(R.id.groupInvite)

    private val tvToast: TextView
        get() = containerView!!.findViewById(R.id.tvToast)

    private val ivArrow: ImageView
        get() = containerView!!.findViewById(R.id.ivArrow)

    /**
     * initRecyclerView must run first because it creates the adapter and layout manager that
     * initViewModel's observers and onResume rely on.
     */
    init {
        initRecyclerView()
        initViewModel()
        initEventBus()
        isFirstOnResume = true
    }

    /**
     * The guard keeps a second registration of the same subscriber from reaching EventBus, which
     * would throw on it.
     */
    private fun initEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initRecyclerView() {
        rvFriendList.itemAnimator = null //关闭item动画
        mLayoutManager = FriendsLayoutManager(fragment)
        rvFriendList.layoutManager = mLayoutManager
        rvFriendList.addItemDecoration(FriendsItemDecoration())
        // One delegate object both creates the row models and handles child clicks, because it is
        // also set as the adapter's child-click listener below.
        val delegate = object : LzItemDelegate<FriendsLine>() {

            override fun onCreateItemModel(
                viewGroup: ViewGroup,
                viewType: Int
            ): BaseItemModel<FriendsLine> {
                // View type 101 gets the "me" row model; every other view type gets the ordinary
                // friend row.
                return when (viewType) {
                    101 -> {
                        com.dorvinia.squeak.usermodule.friendpage.views.item.FriendsListMeItem(
                            viewGroup,
                            viewType
                        )
                    }
                    else -> {
                        com.dorvinia.squeak.usermodule.friendpage.views.item.FriendsListItem(viewGroup, viewType)
                    }
                }
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // Each adapter item is a FriendsLine holding up to three cells; the id of the
                // clicked child view picks the cell, and itemMe and itemCenter both map to the
                // center cell.
                val item = adapter?.getItem(position)
                val realItem: com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsItem? = when (item) {
                    is com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsLine -> {
                        when (view?.id) {
                            R.id.itemMe, R.id.itemCenter -> {
                                item.itemCenter
                            }
                            R.id.itemLeft -> {
                                item.itemLeft
                            }
                            R.id.itemRight -> {
                                item.itemRight
                            }
                            else -> {
                                null
                            }
                        }
                    }
                    else -> {
                        null
                    }
                }
                // Clicks that cannot be mapped to a cell, and cells with any other type, are
                // ignored.
                if (realItem != null) {
                    when (realItem.type) {
                        1002 -> {
                            // A friend cell without a user does not call clickFriend.
                            realItem.user?.let { listener.clickFriend(realItem.index, it) }
                        }
                        1003 -> {
                            // Scrolls to the top and opens the self popup, then also notifies the
                            // listener.
                            clickMySelf(adapter, view, position)
                            listener.clickMySelf()
                        }
                        1004 -> {
                            // Tracking is posted only when the listener reports the click as
                            // handled; source 2 marks a tap from a list cell, against 1 for the
                            // invite view.
                            if (listener.clickAddFriends()) {
                                fragment.context?.let {
                                    UserTracker.postClickAddFriendsElement(
                                        it,
                                        2,
                                        mViewModel?.friendsCount ?: 0
                                    )
                                }
                            }
                        }
                    }
                }
            }

        }
        val adapter = FiendsListAdapter(delegate)
        adapter.setHasStableIds(true)
        adapter.onItemChildClickListener = delegate
        adapter.bindToRecyclerView(rvFriendList)
        rvFriendList.adapter = adapter
        groupInvite_group.invisible()
        tvToast.gone()
        mAdapter = adapter

        // mAdapter and mLayoutManager were assigned just above, so the !! here cannot fail during
        // init.
        contractAnimationControl = ContractAnimationControl(fragment, rvFriendList, mAdapter!!, mLayoutManager!!)

        //心情弹窗控制
        mMoodPopWindow = StatusGuidPopWindow(fragment, rvFriendList, mAdapter!!)

        //推荐弹窗控制
        val activity = fragment.activity as FragmentActivity
        val recommendPopHelper =
            RecommendPopHelper(
                fragment,
                containerView as ViewGroup,
                mMoodPopWindow!!
            )
        // ViewModelProvider(activity) returns the same FriendsViewModel instance that
        // initViewModel observes, so the helper and this block share one model.
        moodGuidePopLogicHelper =
            MoodGuidePopLogicHelper(
                fragment,
                rvFriendList,
                mMoodPopWindow!!,
                ViewModelProvider(activity).get(FriendsViewModel::class.java),
                recommendPopHelper
            )

        refreshLayout.setRefreshHeader(CusMaterialHeader(fragment.context))
        // Overscroll drag stays off while there are no friends; hideInvite turns it on and
        // showInvite turns it off again.
        refreshLayout.setEnableOverScrollDrag(false)
        refreshLayout.setReboundDuration(900)
        // A pull-to-refresh only starts the request; the header is closed by finishRefresh when
        // the next emission reaches loadFriendsList.
        refreshLayout.setOnRefreshListener {
            requestFriendsList()
        }
        // Any scroll movement marks the list as scrolled, which makes the hint arrow cancel at its
        // next repeat.
        rvFriendList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                mScrolled = true
            }
        })
        // Same add-friends path as the cell click, tracked with source 1.
        groupInvite.click {
            if (listener.clickAddFriends()) {
                fragment.context?.let {
                    UserTracker.postClickAddFriendsElement(
                        it,
                        1,
                        mViewModel?.friendsCount ?: 0
                    )
                }
            }
        }

        friendListExposureHelper = FriendListExposureHelper(
            rvFriendList,
            mAdapter!!
        )
        // Exposure tracking starts at once, before any data is loaded.
        friendListExposureHelper?.exeExposure()
    }

    /**
     * The model is scoped to the activity, while the observers use the fragment's view lifecycle,
     * so they stop when the fragment view is destroyed.
     */
    private fun initViewModel() {
        val activity = fragment.activity as FragmentActivity
        val model =
            ViewModelProvider(activity).get(FriendsViewModel::class.java)
        model.mFriendsListLiveData.observe(
            fragment.viewLifecycleOwner,
            Observer {
                // The LiveData value is a pair: second is the response builder and first holds the
                // cache flag. A null pair renders with null data and isCache false, which only
                // finishes the refresh and updates the invite state.
                loadFriendsList(
                    it?.second,
                    it?.first?.value ?: false
                )

                // The flag is cleared before the callback so that only one emission reports a
                // tab-change exposure.
                if (changeTabNeedExposure) {
                    changeTabNeedExposure = false
                    friendListExposureHelper?.onResumeCallByChangeTab()
                }
            }
        )
        model.mScrollToTopLiveData.observe(fragment.viewLifecycleOwner, Observer {
            // Scrolls smoothly to position 0, and refreshes only if the scroll actually stopped at
            // the top while the fragment is added and resumed.
            mLayoutManager?.startSmooth(
                rvFriendList,
                0,
                object : FriendsLayoutManager.SmoothScrollListener {
                    override fun onStop(manager: FriendsLayoutManager, firstVisiblePosition: Int) {
                        if (fragment.isAdded && fragment.isResumed && firstVisiblePosition == 0) {
                            if (it == 1) {
                                changeTabNeedExposure = true
                            }
                            requestFriendsList()
                        }
                    }
                }
            )
        })
        mViewModel = model
    }

    private fun loadFriendsList(
        data: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder?,
        isCache: Boolean = false
    ) {
        // Called before the null check so the refresh header always closes, even when no data came
        // back.
        refreshLayout.finishRefresh()
        // The invite decision uses the view model's friendsCount, not the passed builder, so it
        // can run before data is checked.
        val hasFriends = (mViewModel?.friendsCount ?: 0) > 0
        if (hasFriends) {
            hideInvite()
        } else {
            showInvite()
        }
        data?.let {
            val newData = getFriendsSetList(it, isCache)
            val oldData = mAdapter?.data ?: emptyList()
            var isRefresh = false
            // Reattaching is chosen only when the old list is non-empty, has the same size, every
            // position holds the same item, and at least one item's content changed. Example: old
            // and new both have 3 rows with matching items and row 2 changed, so isRefresh becomes
            // true. If any item differs or the sizes differ, only setNewData runs.
            if (oldData.notEmpty() && oldData.size == newData.size) {
                val diffcallback = FriendsDiffCallback(oldData, newData)
                var isSameItem = true
                for (i in oldData.indices) {
                    if (!diffcallback.areItemsTheSame(i, i)) {
                        isSameItem = false
                    }
                }
                if (isSameItem) {
                    for (i in oldData.indices) {
                        if (!diffcallback.areContentsTheSame(i, i)) {
                            isRefresh = true
                        }
                    }
                }
            }
            mAdapter?.let {
                if (isRefresh) {
                    // Setting the adapter again makes the RecyclerView drop its current row views
                    // and bind every row anew.
                    rvFriendList.adapter = mAdapter //刷新该adapter
                }
                it.setNewData(getFriendsSetList(data, isCache))
                // 首次进入播放开场动画
                if (hasFriends && isFirstLoad) {
                    rvFriendList.alpha = 0f
                    rvFriendList.postDelayed({
                        ValueAnimator.ofFloat(0f, 1f).run {
                            duration = 300
                            addUpdateListener { animator ->
                                rvFriendList.alpha = animator.animatedValue as Float
                                Logz.d("tvMyFriends.alpha = ${animator.animatedFraction}")
                            }
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    super.onAnimationEnd(animation)
                                    rvFriendList.alpha = 1f
                                }

                                override fun onAnimationStart(animation: Animator?) {
                                    super.onAnimationStart(animation)
                                    rvFriendList.alpha = 0f
                                }
                            })
                            interpolator = Interpolator { input -> input * input * input }
                            start()
                        }
                    }, 100)
                    isFirstLoad = false
                }
            }
            // Cached renders skip the arrow and contact tracking; they run only for network data
            // or for the in-place re-renders triggered by events.
            if (!isCache) {
                playArrowAnim()
                UserTracker.postContactFriend(mViewModel?.friendsCountMap)
            }
        }
    }

    /**
     * The arrow needs three things: the preference flag, at least 12 friends, and the list not yet
     * scrolled past one screen. In every other case the arrow is hidden.
     */
    private fun playArrowAnim() {
        val needShowArrow = SharedPreferencesUtils.getFirstShowFriendsListArrow()
        val isOverLineCount = (mViewModel?.friendsCount ?: 0) >= 12
        val isScrolledTargetOffset = mViewModel?.mIsScrollOverOneScreen?.value == true
        if (needShowArrow && isOverLineCount && !isScrolledTargetOffset) {
            val offsetHeight = mLayoutManager?.getOffsetHeight()?.toInt() ?: 0
            // With an offset of 0 or less nothing changes, and the preference is not updated, so a
            // later call can still show the arrow.
            if (offsetHeight > 0) {
                // The arrow sits 12dp above the layout manager's offset height. Example: an offset
                // of 200px at density 3 gives 200 − 36 = 164px of bottom margin.
                val marginBottom = offsetHeight - 12.getDp()
                ivArrow.constraintMarginBottom(marginBottom)
                ivArrow.visible()
                mScrolled = false
                mArrowAnim?.let {
                    if (!it.isStarted) {
                        it.start()
                    }
                } ?: ObjectAnimator.ofFloat(1f, 0f).also {
                    it.interpolator = LinearInterpolator()
                    it.duration = 1200
                    it.repeatCount = ValueAnimator.INFINITE
                    it.repeatMode = ValueAnimator.REVERSE
                    it.addUpdateListener { animator ->
                        ivArrow.alpha = 1f - animator.animatedFraction
                        ivArrow.translationY = animator.animatedFraction * 10.getDpFloat()
                    }
                    it.addListener(object :
                        AnimatorListenerAdapter() {
                        // Cancelling hides the arrow, which covers both the scroll stop and
                        // onDestroy.
                        override fun onAnimationCancel(animation: Animator?) {
                            ivArrow.gone()
                        }

                        override fun onAnimationRepeat(animation: Animator?) {
                            if (mScrolled) {
                                it.cancel()
                            }
                        }
                    })
                    it.start()
                }.also {
                    mArrowAnim = it
                }
                // Written after the arrow is shown; the flag read at the start of this method
                // gates later displays.
                SharedPreferencesUtils.setFirstShowFriendsListArrow()
            }
        } else {
            ivArrow.gone()
        }
    }

    private fun requestFriendsList() {
        // The loading text is scheduled before the request, so a fast response can cancel it
        // through hideInvite.
        showLoading()
        mViewModel?.requestFriendsList()
    }

    private fun showInvite() {
        showInviteJob?.cancel()
        // The 500 ms delay runs in the fragment's lifecycleScope, so destroying the fragment
        // cancels it, and a hideInvite call within that window stops the placeholder from
        // appearing.
        showInviteJob = fragment.lifecycleScope.launch(Dispatchers.Main) {
            delay(500)
            refreshLayout.setEnableOverScrollDrag(false)
            groupInvite_group.visible()
            tvToast.setText(R.string.暂无好友提示)
            tvToast.visible()
        }
    }

    private fun showLoading() {
        showLoadingJob?.cancel()
        showLoadingJob = fragment.lifecycleScope.launch(Dispatchers.Main) {
            // After 250 ms the loading text is shown only if the model still has no data or zero
            // friends; a later showInvite then overwrites the text.
            delay(250)
            if (mViewModel?.friendsData == null || mViewModel?.friendsCount == 0) {
                tvToast.setText(R.string.加载中)
                tvToast.visible()
            }
        }
    }

    /**
     * Cancels both pending jobs so that neither placeholder can appear after friends are
     * displayed.
     */
    private fun hideInvite() {
        showInviteJob?.cancel()
        showInviteJob = null
        showLoadingJob?.cancel()
        showLoadingJob = null
        refreshLayout.setEnableOverScrollDrag(true)
        groupInvite_group.gone()
        tvToast.setText("")
        tvToast.gone()
    }

    private fun clickMySelf(adapter: BaseQuickAdapter<*, *>?, b: View?, position: Int) {
        // Nothing happens unless both the clicked view and the row's rootView can be found at that
        // position.
        val itemView = adapter?.getViewByPosition(position, R.id.rootView)
        if (b != null && itemView != null) {
            mLayoutManager?.startSmooth(
                rvFriendList,
                0,
                object : FriendsLayoutManager.SmoothScrollListener {
                    override fun onStop(manager: FriendsLayoutManager, firstVisiblePosition: Int) {
                        if (fragment.isAdded && fragment.isResumed && firstVisiblePosition == 0) {
                            val friendsBuilder = mViewModel?.friendsData
                            // The popup needs the current user's data, so without a loaded
                            // response only a toast is shown.
                            if (friendsBuilder == null) {
                                ToastUitls.showShortToast(ResUtil.getString(R.string.网络好像不太好))
                                return@onStop
                            }
                            // View source is 2 only when the view's tag is exactly true, otherwise
                            // 1; the tag is then reset to false so only one click reads it as 2.
                            val saveTypeTag = b.getTag(R.id.click_me_save_type_tag)
                            val viewSource = if (saveTypeTag != null && saveTypeTag == true) {
                                2
                            } else {
                                1
                            }
                            b.setTag(R.id.click_me_save_type_tag, false)
                            if (viewSource == 1) {
                                // Element type from mood and wish ids: both set gives 4, wish only
                                // gives 3, mood only gives 2, neither gives 1. Example: moodId 5
                                // and wishId 0 give 2.
                                val elementType: Int = if (friendsBuilder.user.moodId != 0 && friendsBuilder.user.wishId != 0) {
                                    4
                                } else if (friendsBuilder.user.moodId == 0 && friendsBuilder.user.wishId != 0) {
                                    3
                                } else if (friendsBuilder.user.moodId != 0 && friendsBuilder.user.wishId == 0) {
                                    2
                                } else {
                                    1
                                }
                                ZYUmsAgentUtil.onEvent(
                                    "\$AppClick",
                                    "\$title",
                                    "通讯录页",
                                    "\$element_name",
                                    "我的头像",
                                    "page_type",
                                    "public",
                                    "page_business_type",
                                    "my_friends",
                                    "element_business_type",
                                    elementType,
                                    "business_num",
                                    friendsBuilder.friendCount
                                )
                            }
                            // Both exposure events are sent for either view source, each with
                            // content 1 when its id is non-zero and 0 otherwise.
                            ZYUmsAgentUtil.onEvent(
                                "ElementExposure",
                                "\$title",
                                "通讯录页",
                                "\$element_name",
                                "心情状态设置引导",
                                "page_type",
                                "public",
                                "page_business_type",
                                "my_friends",
                                "element_business_content",
                                1.takeIf { friendsBuilder.user.moodId != 0 } ?: 0,
                                "view_source",
                                viewSource,
                                "business_num",
                                friendsBuilder.friendCount
                            )
                            ZYUmsAgentUtil.onEvent(
                                "ElementExposure",
                                "\$title",
                                "通讯录页",
                                "\$element_name",
                                "意愿状态设置引导",
                                "page_type",
                                "public",
                                "page_business_type",
                                "my_friends",
                                "element_business_content",
                                1.takeIf { friendsBuilder.user.wishId != 0 } ?: 0,
                                "view_source",
                                viewSource,
                                "business_num",
                                friendsBuilder.friendCount
                            )
                            // The popup is anchored to the clicked view, and only after the scroll
                            // has stopped at the top.
                            mMoodPopWindow?.show(b, friendsBuilder)
                        }
                    }
                }
            )
        }
    }

    override fun onResume(source: LifecycleOwner) {
        // An empty adapter first shows the default rows, and then the view model is asked to use
        // its local cache.
        if (mAdapter != null && mAdapter!!.itemCount == 0) {
            mAdapter?.setNewData(getDefaultMeAndLoadingData())
            mViewModel?.useLocalCache()
        }
        // The first-resume state is captured before it is cleared, so the exposure check below
        // still sees it.
        val isFirstResume = isFirstOnResume
        if (isFirstOnResume) {
            isFirstOnResume = false
        }
        val isCurrentTab = NavTabPageManager.defaultDisplayPageIndex() == NavTabPageManager.friendPageIndex()
        val shouldRequestImmediately = mViewModel?.friendsData == null
        // A request is made when the friends page is the default tab, no data has loaded yet and
        // no scroll-to-top value was ever emitted; a second path refreshes cached data whenever
        // the device is online. Example: first resume on the friends tab with no data gives true.
        val shouldRequestDelay = isCurrentTab && shouldRequestImmediately && mViewModel?.mScrollToTopLiveData?.value == null
        val isNetConnected = ConnectivityUtils.isConnect(ApplicationContext.getContext())
        val isCacheData = mViewModel != null && mViewModel!!.isUsingCache && isNetConnected
        if (shouldRequestDelay || isCacheData) {
            requestFriendsList()
        }
        val isChangeUserStatus = mViewModel?.isChangeOnResume ?: false
        // Exposure is skipped on the first resume and when the view model marked the user's status
        // as changed; the mark is cleared afterwards either way.
        if (!isFirstResume && !isChangeUserStatus) {
            friendListExposureHelper?.onResumeCall()
        }
        mViewModel?.isChangeOnResume = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun forceRefresh(event: ZYSoundpairBusinessPtlbuf.PushFriendStatusChangeMsg) {
        // Without a loaded response the push is dropped; an unknown userId is also ignored.
        val builder: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder = mViewModel?.friendsData ?: return
        val userStatus: ZYComuserModelPtlbuf.UserStatus? = builder.friendList.find {
            it.simpleUser.userId == event.userId
        }
        if (userStatus != null) {
            val userStatusBuilder = ZYComuserModelPtlbuf.UserStatus.newBuilder(userStatus)
            if (event.type == 1) {
                //活动状态变化
                if (event.value == -1) {
                    // 离开房间
                    userStatusBuilder.roomId = 0L
                } else {
                    // 加入房间或房间状态更新
                    if (!TextUtils.isEmpty(event.extJson)) {
                        // extJson is parsed without a catch, so malformed JSON throws
                        // JSONException out of this handler; a missing partyId gives room 0.
                        userStatusBuilder.roomId = JSONObject(event.extJson).optLong("partyId", 0L)
                    }
                    // Any value other than -1 is stored as the sub-party type.
                    userStatusBuilder.subPartyType = event.value
                }
            } else if (event.type == 2) {
                //在线状态变化
                userStatusBuilder.online = event.value != 0

            } else if (event.type == 3) {
                //心情状态变化
                userStatusBuilder.moodId = event.value
                userStatusBuilder.moodPath = event.path
            } else if (event.type == 4) {
                //意愿状态变化
                userStatusBuilder.wishId = event.value
                userStatusBuilder.wishPath = event.path
                userStatusBuilder.wishAnimationPath = FriendChangeWishBean.convert(event.extJson).animationPath
            }
            // The list is rebuilt with the edited status at the same index. indexOf matches by
            // equality and so finds the first equal entry. The builder held by the view model is
            // then cleared and refilled in place, so the re-render below reads the updated data.
            val list = mutableListOf<ZYComuserModelPtlbuf.UserStatus>()
            list.addAll(builder.friendList)
            val index = list.indexOf(userStatus)
            list.removeAt(index)
            list.add(index, userStatusBuilder.build())
            try {
                builder.clearFriend()
                builder.addAllFriend(list)
                // Rendered as non-cache data, so the arrow check and contact tracking run again.
                loadFriendsList(mViewModel?.friendsData, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun forceFakeRefresh(event: RequireRefreshFakeEvent) {
        // Only the wish and mood reasons re-render the current builder; no request is made.
        if (event.id == RequireRefreshFakeEvent.REFRESH_REASON_WISH
            || RequireRefreshFakeEvent.REFRESH_REASON_MOOD == event.id
        ) {
            loadFriendsList(mViewModel?.friendsData, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddFriend(event: AddFriendEent) {
        // Only accepted friend requests scroll to top and refresh; other add-friend events are
        // ignored.
        if (event.type == AddFriendEent.TYPE.ACCEPT) {
            mViewModel?.forceScrollToTopAndRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeUserUpdate(event: LikeUserUpdateEvent) {
        // Every like update triggers the scroll-to-top refresh, whatever the event carries.
        mViewModel?.forceScrollToTopAndRefresh()
    }

    override fun onDestroy() {
        // Cancelling a running arrow animation also hides the arrow through its cancel listener.
        mArrowAnim?.cancel()
        super.onDestroy()
    }
}
