/*
 * Runs a list of voice cards inside a fragment. It fetches pages through the view model and shows
 * them in a RecyclerView inside a SmartRefreshLayout, and it auto-plays the audio of the first
 * fully visible card. initBlock registers with EventBus, builds the adapter and empty view, then
 * observes the view model's LiveData; onResume asks for the first page and resumes playback, and
 * onPause stops it. Playback is tracked by mCurrentPlayingItem, mCurrentPlayingPosition and each
 * bean's playStatus, and player events arriving through EventBus keep these in step. Like, pass,
 * follow and find-missed actions remove or mark rows, report analytics events and send view-model
 * requests, some after a confirmation dialog.
 */
package com.dorvinia.squeak.usermodule.enjoy.block.enjoylist

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.BidiFormatter
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.cobubs.CommonCobubConfig
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewItemVisibleHelper
import com.dorvinia.squeak.common.base.event.BottleOperationEvent
import com.dorvinia.squeak.common.base.event.HadSendTrendEvent
import com.dorvinia.squeak.common.base.event.TrendNotificationEvent
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.trend.TrendManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.manager.wallet.MyWalletManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.router.module.im.PrivateChatActivityIntent
import com.dorvinia.squeak.common.base.utils.DialogUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer
import com.dorvinia.squeak.common.base.utils.kt.extention.iFullVisible
import com.dorvinia.squeak.common.base.view.dialog.PairVoiceSceneLockDialog
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.enjoy.bean.EnjoyBean
import com.dorvinia.squeak.usermodule.enjoy.item.EnjoyListItem
import com.dorvinia.squeak.usermodule.enjoy.view.base.BaseEnjoyActivity
import com.dorvinia.squeak.usermodule.enjoy.view.dialog.FindingDialog
import com.dorvinia.squeak.usermodule.enjoy.viewmodel.BaseEnjoyListViewModel

import java.lang.ref.WeakReference

import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Abstract block bound to fragment.viewLifecycleOwner. containerView is dereferenced with !!
 * throughout and must contain R.id.refreshLayout and R.id.rvList. Subclasses supply the view
 * model, tab style, log tag and card-type label.
 */
abstract class BaseEnjoyListBlock(
    open val fragment: Fragment,
    override val containerView: View?,
    open val provider: EnjoyListBlockProvider
) : BaseBlock(fragment.viewLifecycleOwner), LayoutContainer {

    /**
     * Supplies per-page values. The five keys are used as analytics event names, and fromPage is
     * written into the view model and returned by ItemPlayController.getFrom.
     */
    interface EnjoyListBlockProvider {
        val fromPage: Int
        val playClickKey: String
        val findMMissKey: String
        val findMMissResultKey: String
        val avatarClickKey: String
        val cardExposureKey: String
    }

    companion object {
        const val TAG = "EnjoyListBlock "
    }

    /**
     * Assigned in initView, so any use before initBlock throws. Its data list is indexed by data
     * position; adapter positions are those plus headerLayoutCount.
     */
    private lateinit var mAdapter: BaseQuickAdapter<EnjoyBean, BaseLzViewHolder<EnjoyBean>>
    /**
     * Stays null when the fragment has no context at init time, so every use goes through a safe
     * call.
     */
    private var mEnjoyListEmptyBlock: EnjoyListEmptyBlock? = null
    /**
     * Assigned in initViewModel, which initBlock runs after initView; scroll and click handlers
     * read it only once events arrive.
     */
    private lateinit var mViewModel: BaseEnjoyListViewModel

    /**
     * Index into mAdapter.data, not an adapter position; -1 means no row has been picked for
     * playback yet.
     */
    private var mCurrentPlayingPosition: Int = -1 //当前播放的位置

    /**
     * Set after any refresh that returns a non-null list, empty or not. While it is true,
     * requestEnjoyList(true, false) from onResume returns without fetching.
     */
    private var mListHasLoaded = false

    /**
     * True from the moment a find request is sent until handleFindResult finishes; while set, both
     * the find dialog and the request are refused with a toast.
     */
    private var mFindingMissUser: Boolean = false

    /**
     * The bean whose find request is outstanding; the result observer ignores results while it is
     * null.
     */
    private var mCurrentFindingMissUserItem: EnjoyBean? = null

    /**
     * Bean last shown in the mutual-like dialog; handleResume reads it to report the dialog
     * exposure again.
     */
    private var mCurrentShowDialogItem: EnjoyBean? = null

    /**
     * Created on the first showEnjoyDialog call and reused after that.
     */
    private var mEnjoyDialog: Dialog? = null

    /**
     * Player events are matched to this bean by trackUrl, so it can stay set after playback stops,
     * as onPause leaves it.
     */
    private var mCurrentPlayingItem: EnjoyBean? = null

    /**
     * Set by ItemClickListener.onClickHead; a later BottleOperationEvent with source 10 acts on
     * this bean.
     */
    private var mCurrentClickHeadItem: EnjoyBean? = null
    /**
     * Source label sent with the mutual-like dialog events: "likeme" from the like button,
     * "like_confirm_avatar" from a bottle event.
     */
    private var mDialogSource: String = ""
    /**
     * Holds the registered visibility helper so its positions can be queried after
     * registerItemHelper.
     */
    private var mViewItemVisibleHelper: RecyclerViewItemVisibleHelper? = null
    /**
     * Created on the first showLockDialog call that has a context, then reused.
     */
    private var mDialogPairVoiceSceneLock: PairVoiceSceneLockDialog? = null


    /**
     * Null when the fragment is detached, its activity is finishing, or the activity is not a
     * BaseEnjoyActivity; callers that need it return early on null.
     */
    private val activity: BaseEnjoyActivity?
        get() {
            if (fragment.activity == null || fragment.activity?.isFinishing == true) {
                return null
            }
            return fragment.activity as? BaseEnjoyActivity
        }

    abstract fun getEnjoyListViewModel(): BaseEnjoyListViewModel

    abstract fun getTabStyle(): Int

    abstract fun getLogTag(): String

    /**
     * The returned label is reported as "type" in the click, exposure and follow analytics events.
     */
    abstract fun getCardType(enjoyBean: EnjoyBean): String

    /**
     * Open so a subclass can replace the check. It is called before following, unfollowing and
     * finding, and again inside the confirm callbacks, because a dialog can stay open while the
     * network changes.
     */
    open fun isConnected(): Boolean {
        return ModuleServiceUtil.HostService.module.isNetworkConnected()
    }

    /**
     * Order matters: the LiveData observers added in initViewModel read mAdapter, so initView must
     * run first.
     */
    override fun initBlock() {
        super.initBlock()
        EventBus.getDefault().register(this)
        initView()
        initViewModel()
    }

    private fun initView() {
        if (fragment.context != null) {
            // The empty view's retry forces a refresh, because isResetHasLoaded=true clears
            // mListHasLoaded.
            mEnjoyListEmptyBlock =
                EnjoyListEmptyBlock(
                    fragment.context!!,
                    fragment.viewLifecycleOwner,
                    null,
                    object : EnjoyListEmptyBlock.IProvider {
                        override fun retry() {
                            requestEnjoyList(true, true)
                        }
                    })
        }
        // Builds each row and routes taps on child views. The position passed in is used directly
        // as an index into mAdapter.data.
        val itemDelegate = object : LzItemDelegate<EnjoyBean>() {

            override fun onCreateItemModel(
                parent: ViewGroup,
                viewType: Int
            ): BaseItemModel<EnjoyBean> {

                val clickItemPlayIfNeed: ((enjoyBean: EnjoyBean?) -> Unit) =
                    {
                        if (mCurrentPlayingItem != null)
                            notifyChange(mCurrentPlayingPosition, EnjoyBean.PlayStatus.PLAY)
                    }

                val autoPlayIfNeed: (() -> Unit) = {
                    //处理是否自动播放
                    val visiblePositon = findCompleteVisibleView()
                    if (visiblePositon - getHeaderLayoutCount() == 0) { //显示第一个才有必要自动播放
                        if (isOnResume()) {
                            if (mAdapter.data.isNotEmpty()
                                && mViewModel.isVoiceAvailable(false)
                                && mCurrentPlayingItem == null
                            ) {
                                cobub(0)
                                val enjoyBean = mAdapter.data[0]
                                mCurrentPlayingItem = enjoyBean
                                mCurrentPlayingPosition = 0
                                notifyChange(mCurrentPlayingPosition, EnjoyBean.PlayStatus.BUFFERING)
                                ZYVoicePlayer.getInstance().playUrl(enjoyBean.trackUrl, true)
                            }
                        }
                    }
                }
                // Each row receives a click listener and a play controller bound to this block,
                // plus the adapter itself.
                return EnjoyListItem(parent, viewType, ItemClickListener(this@BaseEnjoyListBlock), ItemPlayController(this@BaseEnjoyListBlock), mAdapter)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view.id) {
                    R.id.playVoiceCountView -> {
                        Logz.d(getLogTag() + "item = $position" + " 点击播放停止逻辑")
                        //点击了播放,首次播放引导不需要显示了
                        SharedPreferencesUtils.putBoolean("KEY_POP_SHOW", false)
                        // Only the play branch checks bounds; the other branches index
                        // mAdapter.data directly.
                        if (mAdapter.data.isNotEmpty() && position < mAdapter.data.size) {
                            handleClickItemPlayOrPause(position)
                        }
                    }
                    R.id.tvAddFriend -> {
                        // When the email check shows its verification dialog and returns true, the
                        // follow action is dropped.
                        if (fragment is BaseFragment && EmailVerityManager.isShowVerityDialogInFragment(
                                WeakReference(fragment as BaseFragment),
                                "meLiked"
                            )
                        ) return
                        clickAddFriend(mAdapter.data[position])
                    }
                    // Both views open the same find confirmation. The avatar path reports an
                    // avatar-click event and a find event with source "avatar" before opening it;
                    // the button path reports source "button" after opening it.
                    R.id.vHeaderShape, R.id.clFind -> {
                        // Rapid repeat taps are dropped, so only one confirmation dialog opens.
                        if (ButtonUtils.isFastDoubleClick()) return
                        if (view.id == R.id.vHeaderShape) {
                            val enjoyBean = mAdapter.data[position]
                            ZYUmsAgentUtil.onEvent(
                                provider.avatarClickKey,
                                "toUserId",
                                enjoyBean.user?.userId,
                                "userType", if (enjoyBean.isRecommend) 1 else 0,
                                "position", position,
                                "type", getCardType(enjoyBean)
                            )
                            ZYUmsAgentUtil.onEvent(
                                provider.findMMissKey,
                                "toUserId",
                                enjoyBean.user?.userId,
                                "source", "avatar"
                            )
                            showMissUserDialog(position)
                        } else {
                            showMissUserDialog(position)
                            val enjoyBean = mAdapter.data[position]
                            ZYUmsAgentUtil.onEvent(
                                provider.findMMissKey,
                                "toUserId",
                                enjoyBean.user?.userId,
                                "source", "button"
                            )
                        }
                    }
                }
            }
        }
        mAdapter = LzQuickAdapter(itemDelegate).also {
            it.onItemChildClickListener = itemDelegate
            // Up-fetch stays disabled, and adapter load-more is turned off because paging goes
            // through the refresh layout's load-more instead.
            it.setUpFetchEnable(false) //不需要上滑加载更多

            it.setEnableLoadMore(false) //首次进入关闭加载更多
            it.setHeaderAndEmpty(true)
            // The empty block's view is shown when the data list is empty; it is null when no
            // context was available.
            it.setEmptyView(mEnjoyListEmptyBlock?.containerView)
        }

        val refreshLayout = containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Pull-to-refresh stays off until handleEnjoyList gets a response, and load-more stays off
        // until a page that is not the last arrives.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        // A pull refresh forces a type 1 fetch that ignores mListHasLoaded; load-more sends a type
        // 2 fetch.
        refreshLayout.setOnRefreshListener {
            Logz.d(getLogTag() + "loadMore 加载更多")
            requestEnjoyList(true, true)
        }
        refreshLayout.setOnLoadMoreListener {
            Logz.d(getLogTag() + "refresh 下拉刷新")
            requestEnjoyList(false, false)
        }

        val rvList = containerView!!.findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(fragment.context)
        rvList.adapter = mAdapter
        // With no item animator, the frequent notifyItemChanged calls for play state redraw rows
        // without change animations.
        rvList.itemAnimator = null
        // postValue delivers on a later main-thread pass, so the empty view starts out EMPTY
        // before any request runs.
        mEnjoyListEmptyBlock?.mLoadStatus?.postValue(EnjoyListEmptyBlock.LoadStatus.EMPTY)
        // Both the scroll listener and the visibility helper need rvList to already have its
        // layout manager and adapter, which the lines above set.
        handleScrollAutoPlay()
        registerItemHelper()
    }

    private fun initViewModel() {
        mViewModel = getEnjoyListViewModel()
        // fromPage is set before any request goes out, since the first request only comes from
        // onResume.
        mViewModel.mPageFromLiveData.value = provider.fromPage
        //监听喜欢列表
        mViewModel.mEnjoyListLiveData.observe(fragment, Observer {
            handleEnjoyList(it)
        })
        // Ignored unless a find is pending. Otherwise the result updates the row and is reported
        // as "successful" or "failed", with the response rcode as errorType.
        mViewModel.mFindMissLiveDataResult.observe(fragment, Observer {
            if (null != mCurrentFindingMissUserItem) {
                handleFindResult(it.isSuccess)
                val success = if (it.isSuccess) "successful" else "failed"
                ZYUmsAgentUtil.onEvent(
                    provider.findMMissResultKey,
                    "result", success,
                    "toUserId", mCurrentFindingMissUserItem?.user?.userId,
                    "errorType", it.rcode
                )
            }
        })
    }

    /**
     * freshType 1 is the answer to requestEnjoyList(1) and replaces the data; freshType 2 answers
     * requestEnjoyList(2) and appends. A null wrapper is ignored.
     */
    private fun handleEnjoyList(enjoyListResponseWrapper: BaseEnjoyListViewModel.EnjoyListResponseWrapper?) {
        Logz.d(getLogTag() + "handleEnjoyList 开始处理处理喜欢列表数据")
        if (null != enjoyListResponseWrapper) {
            // Clears any earlier no-more-data state; the isLastPage check at the end sets it
            // again.
            containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()

            val refreshLayout = containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            // The first response of any kind turns pull-to-refresh on; the failure path below can
            // turn it off again.
            refreshLayout.setEnableRefresh(true)
            when (enjoyListResponseWrapper.freshType) {
                1 ->
                    run {
                        Logz.d(getLogTag() + "handleEnjoyList 刷新开始")
                        // A null list means the refresh failed. The empty view switches to FAILED.
                        // With no rows, pull-to-refresh is disabled so the empty view's retry is
                        // the way back; otherwise the refresh animation finishes. The return also
                        // skips the isLastPage handling.
                        if (null == enjoyListResponseWrapper.enjoyList) {
                            Logz.d(getLogTag() + "handleEnjoyList 请求刷新失败")
                            mEnjoyListEmptyBlock?.mLoadStatus?.postValue(EnjoyListEmptyBlock.LoadStatus.FAILED)
                            val refresh = containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            if (mAdapter.data.isEmpty())
                                refresh.setEnableRefresh(false)
                            else
                                refresh.finishRefresh(300)
                            return
                        }

                        mListHasLoaded = true

                        if (enjoyListResponseWrapper.enjoyList.isNotEmpty()) {

                            containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(300)
                            mEnjoyListEmptyBlock?.mLoadStatus?.postValue(EnjoyListEmptyBlock.LoadStatus.EMPTY)
                            // Copies the page into a new ArrayList, so the adapter owns a mutable
                            // list separate from the wrapper's.
                            val enjoyList = arrayListOf<EnjoyBean>()
                            enjoyList.addAll(enjoyListResponseWrapper.enjoyList)
                            mAdapter.setNewData(enjoyList)
                            Logz.d(getLogTag() + "handleEnjoyList 刷新 size = ${mAdapter.data.size}")
                            // After 1000 ms this plays data row 0 only if the page is resumed, the
                            // first fully visible row maps to data index 0, and voice is
                            // available. Example: with one header, a visible adapter position of 1
                            // gives realPostion 0 and starts playback.
                            mViewModel.myViewModelScope.launch (Dispatchers.Main){
                                try {
                                    delay(1000)
                                    // 判断tab是否可见
                                    val visiblePositon =findCompleteVisibleView()
                                    val realPostion =visiblePositon - getHeaderLayoutCount()
                                    Logz.d(getLogTag() + "handleEnjoyList findCompleteVisible = $visiblePositon , header = ${getHeaderLayoutCount()}")
                                    Logz.d(getLogTag() + "handleEnjoyList 准备播放 isOnResume() = ${isOnResume()},visiblePos = $realPostion" +
                                            " , isNoEmpty = ${enjoyList.isNotEmpty()} , isVoiceAvaiable = ${mViewModel.isVoiceAvailable(false)}")
                                    if (isOnResume()
                                        && realPostion == 0
                                        && enjoyList.isNotEmpty()
                                        && mViewModel.isVoiceAvailable(false)
                                    ) {
                                        cobub(0)
                                        val enjoyBean = mAdapter.data[0]
                                        mCurrentPlayingItem = enjoyBean
                                        mCurrentPlayingPosition = 0
                                        notifyChange(mCurrentPlayingPosition, EnjoyBean.PlayStatus.BUFFERING)
                                        ZYVoicePlayer.getInstance().playUrl(enjoyBean.trackUrl, true)
                                        Logz.d(getLogTag() + "handleEnjoyList 开始播放第一个")
                                    }
                                }catch (e : Exception) {
                                    e.printStackTrace()
                                }

                            }
                        } else {
                            Logz.d(getLogTag() + "handleEnjoyList 刷新没有数据")
                            mEnjoyListEmptyBlock?.mLoadStatus?.postValue(EnjoyListEmptyBlock.LoadStatus.EMPTY)
                            containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        }
                    }
                // Appends only a non-empty page, but always ends the load-more animation, even
                // when the list is null.
                2 -> {
                    Logz.d(getLogTag() + "handleEnjoyList 加载更多开始")
                    val enjoyList = enjoyListResponseWrapper.enjoyList
                    if (null != enjoyList && enjoyList.isNotEmpty()) {
                        mAdapter.addData(enjoyList)
                        Logz.d(getLogTag() + "handleEnjoyList 加载更多 size = ${enjoyList.size}")
                    }
                    containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
            }

            // Decides whether load-more stays available after either fresh type; a failed refresh
            // returns before reaching this.
            if (enjoyListResponseWrapper.isLastPage) {
                Logz.d(getLogTag() + "handleEnjoyList 最后一页 size = ${mAdapter.data.size}")
                containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            } else {
                Logz.d(getLogTag() + "handleEnjoyList 还有更多页面 size = ${mAdapter.data.size}")
                containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            }
        }
    }

    /**
     * 请求喜欢列表
     */
    private fun requestEnjoyList(isRefresh: Boolean, isResetHasLoaded: Boolean = false) {
        // With isRefresh, this shows LOADING and asks for type 1, but skips when a list has
        // already loaded unless isResetHasLoaded clears the flag. onResume passes (true, false) so
        // it loads once; retry and pull pass (true, true) so they always fetch. Load-more (false)
        // asks for type 2 with no guard.
        Logz.d(getLogTag() + "requestEnjoyList 请求喜欢列表 isRefresh = $isRefresh , isResetHasLoaded = $isResetHasLoaded")
        if (isRefresh) {
            if (isResetHasLoaded) {
                Logz.d(getLogTag() + "requestEnjoyList 刷新重置加载状态")
                mListHasLoaded = false
            }

            if (mListHasLoaded) {
                Logz.d(getLogTag() + "requestEnjoyList 已经有数据不继续请求")
                return
            }
            mEnjoyListEmptyBlock?.mLoadStatus?.postValue(EnjoyListEmptyBlock.LoadStatus.LOADING)
            mViewModel.requestEnjoyList(1)
        } else {
            mViewModel.requestEnjoyList(2)
        }
    }

    /**
     * Reports a card exposure for a data index. Negative or out-of-range values are ignored, such
     * as -1 from findCompleteVisibleView minus headers when no row is fully visible.
     */
    private fun cobub(exposedPos: Int) {
        if (exposedPos < 0) return
        if (exposedPos < mAdapter.data.size) {
            val enjoyBean = mAdapter.data[exposedPos]
            ZYUmsAgentUtil.onEvent(
                provider.cardExposureKey,
                "toUserId", enjoyBean.user?.userId,
                "userType", if (enjoyBean.isRecommend) 1 else 0,
                "position", exposedPos,
                "type", getCardType(enjoyBean)
            )
        }
    }

    // 滑动停止的播放逻辑
    private fun handleScrollAutoPlay() {
        // Runs only when scrolling stops. It plays the first fully visible card unless that card
        // is already playing, stopping the previous row first. If the visible index is negative,
        // it stops current playback instead. Example: with one header, a first fully visible
        // adapter position of 0 gives -1 and stops the audio.
        val rvList = containerView!!.findViewById<RecyclerView>(R.id.rvList)
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Scrolling never starts audio while the view model reports voice
                        // unavailable or the list is empty.
                        if (!mViewModel.isVoiceAvailable(false)) return
                        if (mAdapter.data.isEmpty()) return
                        val visiblePositon = findCompleteVisibleView() - getHeaderLayoutCount()
                        Logz.d(getLogTag() + "滑动停止，可以播放:$visiblePositon")
                        if (visiblePositon >= 0) {
                            if (visiblePositon < mAdapter.data.size) {
                                // Keeps the current track running when the same card comes back
                                // into view while still playing.
                                if (visiblePositon == mCurrentPlayingPosition && ZYVoicePlayer.getInstance().isPlaying) {
                                    return
                                }
                                val enjoyBean = mAdapter.data[visiblePositon]
                                if (mCurrentPlayingPosition != -1) {
                                    notifyChange(mCurrentPlayingPosition, EnjoyBean.PlayStatus.STOP)
                                    //停止之前的播放
                                    ZYVoicePlayer.getInstance().stopPlay()
                                    Logz.d(getLogTag() + "滑动停止，停止之前的播放:" + mCurrentPlayingPosition)
                                }
                                // Exposure is reported before the new card becomes the current
                                // one.
                                cobub(visiblePositon)
                                mCurrentPlayingItem = enjoyBean
                                mCurrentPlayingPosition = visiblePositon
                                mCurrentPlayingItem?.let {
                                    notifyChange(mCurrentPlayingPosition, EnjoyBean.PlayStatus.BUFFERING)
                                    //播放可见的
                                    ZYVoicePlayer.getInstance().playUrl(it.trackUrl, true)
                                    Logz.d(getLogTag() + "handleRvScrollAutoPlay 滑动开始播放 mCurrentPlayingPosition = $mCurrentPlayingPosition")
                                }

                            }
                        } else {
                            // Stopping here keeps mCurrentPlayingItem and mCurrentPlayingPosition,
                            // so later player events for that URL still match.
                            mCurrentPlayingItem?.let {
                                if (mCurrentPlayingPosition != -1) {
                                    Logz.d(getLogTag() + "handleRvScrollAutoPlay 暂停播放")
                                    ZYVoicePlayer.getInstance().stopPlay()
                                    notifyChange(mCurrentPlayingPosition, EnjoyBean.PlayStatus.STOP)
                                }
                            }
                        }
                    }
                }

            }
        })
    }

    /**
     * 处理音频item点击
     */
    private fun handleClickItemPlayOrPause(position: Int) {
        //播放不可用了
        if (!mViewModel.isVoiceAvailable(true)) return
        // The reported action is "stop" only when the tapped row is the current one and the view
        // model says it is playing; any other tap reports "play".
        var result: String = "play"
        if (position == mCurrentPlayingPosition) {
            result = if (mViewModel.isPlaying()) {
                "stop"
            } else {
                "play"
            }
        }
        // The analytics event goes out before any playback state changes.
        val item = mAdapter.data[position]
        ZYUmsAgentUtil.onEvent(
            provider.playClickKey,
            "actionType", result,
            "type", getCardType(item)
        )

        // 点击了另一个item,停止之前的播放 且将当前播放bean 指向新的点击item
        if (mCurrentPlayingPosition != -1 && position != mCurrentPlayingPosition) {
            ZYVoicePlayer.getInstance().stopPlay()
            notifyChange(mCurrentPlayingPosition, EnjoyBean.PlayStatus.STOP)
            Logz.d(getLogTag() + " handleClickItemPlayOrPause 暂停上次播放 " + mCurrentPlayingPosition)
        }

        // 点击暂停或者播放
        mCurrentPlayingItem = mAdapter.data[position]
        // The tapped row becomes the current one even if its trackUrl turns out to be empty, in
        // which case nothing else happens.
        mCurrentPlayingPosition = position
        val trackUrl = mCurrentPlayingItem?.trackUrl
        // Only a non-empty URL marks the row BUFFERING, flags it isPlayFromClick and hands it to
        // clickPlayOrPause; the player events later clear that flag.
        if (!TextUtils.isEmpty(trackUrl)) {
            notifyChange(mCurrentPlayingPosition, EnjoyBean.PlayStatus.BUFFERING)
            Logz.d(getLogTag() + " handleClickItemPlayOrPause 开始播放或者停止 " + mCurrentPlayingPosition)
            mCurrentPlayingItem?.isPlayFromClick = true
            mViewModel.clickPlayOrPause(trackUrl!!)
        }
    }

    /**
     * Number of header rows before data row 0, used to convert between data indexes and adapter
     * positions.
     */
    private fun getHeaderLayoutCount(): Int {
        return mAdapter.headerLayoutCount
    }

    /**
     * Requires a network connection, the bean still being in the list (last match by voiceId) and
     * a live BaseActivity.
     */
    private fun clickAddFriend(enjoyBean: EnjoyBean) {
        if (!isConnected()) {
            ShowUtils.toast(R.string.no_net)
            return
        }
        Logz.d(getLogTag() + " clickAddFriend添加好友")
        if (mAdapter.data.isEmpty()) return
        // Matching by voiceId finds the row that is shown now, even if the passed bean is a
        // different instance.
        val indexOfLast = mAdapter.data.indexOfLast {
            it.voiceId == enjoyBean.voiceId
        }
        if (indexOfLast == -1 || indexOfLast >= mAdapter.data.size) return
        val activity = fragment.activity
        if (activity == null || activity.isFinishing || activity !is BaseActivity) {
            return
        }
        val itemBean = mAdapter.data[indexOfLast]
        val followUser = itemBean.user ?: return
        // When isFollowUser is true, the flag is flipped at once, the list redraws, and
        // requestAddFriend is sent without waiting for a reply. When it is false, a confirmation
        // dialog runs first and its OK flips the flag and sends requestRemoveFriend.
        if (itemBean.isFollowUser) {
            itemBean.isFollowUser = !itemBean.isFollowUser
            mAdapter.notifyDataSetChanged()
            mViewModel.requestAddFriend(followUser.userId)

            ZYUmsAgentUtil.onEvent(
                "EVENT_PUBLIC_MELIKED_FOLLOW_CLICK", "actionType", "follow",
                "toUserId", followUser.userId,
                "userType", if (mCurrentShowDialogItem?.isRecommend == true) 1 else 0,
                "type", getCardType(itemBean)
            )
        } else {
            // BidiFormatter wraps the localized prefix so that it keeps its own text direction
            // next to the nickname. The message is the prefix, a space, the nickname, then the
            // question-mark string.
            val format = BidiFormatter.getInstance()
            val msg = String.format(
                "%s %s%s",
                format.unicodeWrap(activity.getString(R.string.no_like_you_anyway)),
                followUser.nickname,
                ResUtil.getString(R.string.com_string_question_mask)
            )

            ZYUmsAgentUtil.onEvent(
                "EVENT_PUBLIC_MELIKED_FOLLOW_CLICK", "actionType", "unfollow",
                "toUserId", followUser.userId,
                "userType", if (mCurrentShowDialogItem?.isRecommend == true) 1 else 0,
                "type", getCardType(itemBean)
            )

            activity.showPosiNaviDialog(
                msg,
                "",
                activity.getString(R.string.im_private_chat_activity_cancel),
                activity.getString(R.string.remove_friend),
                Runnable {
                    // The network is checked again when OK is pressed, since the dialog can stay
                    // open for a while.
                    if (!isConnected()) {
                        ShowUtils.toast(R.string.no_net)
                        return@Runnable
                    }
                    val removeFollowUser = enjoyBean.user ?: return@Runnable
                    itemBean.isFollowUser = !itemBean.isFollowUser
                    mAdapter.notifyDataSetChanged()
                    mViewModel.requestRemoveFriend(removeFollowUser.userId)
                },
                Runnable { },
                true
            )
        }


    }

    /**
     * Refused with a toast while a find is in progress. It needs a BaseEnjoyActivity to host the
     * confirmation, whose OK runs notifyMissUserList for the same position.
     */
    private fun showMissUserDialog(position: Int) {
        if (mFindingMissUser) {
            ShowUtils.toast(ResUtil.getString(R.string.找回错过中_请稍后操作))
            return
        }
        val activity = activity ?: return

        showPosiNaviDialog(
            activity,
            activity.getString(R.string.找回错过),
            "",
            activity.getString(R.string.cancel_dialog),
            activity.getString(R.string.确定),
            Runnable {
                if (!isConnected()) {
                    ShowUtils.toast(R.string.no_net)
                    return@Runnable
                }
                notifyMissUserList(position)
            },
            Runnable { },
            true
        )
    }

    /**
     * Checks the network, then the balance: below 20 it shows the recharge dialog and reports a
     * failed find with errorType "1". Otherwise it marks a find in progress, disables
     * pull-to-refresh so the list stays in place, shows START_LOADING on the row, sends the
     * request when the user id is known, and records the pending item.
     */
    private fun notifyMissUserList(position: Int) {
        if (!isConnected()) {
            ShowUtils.toast(R.string.no_net)
            return
        }
        if (!mFindingMissUser) {
            val activity = activity ?: return
            val beanCount = activity.beanCount
            if (beanCount < 20) { // 金豆不足
                showGoBeanCityDialog()
                val item = mAdapter.data[position]
                ZYUmsAgentUtil.onEvent(
                    provider.findMMissResultKey,
                    "result", "failed",
                    "toUserId", item.user?.userId,
                    "errorType", "1"
                )
                return
            }
            mFindingMissUser = true
            val refreshLayout = containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            refreshLayout.setEnableRefresh(false)
            val item = mAdapter.data[position]
            item.findingStatus = EnjoyBean.FindingStatus.START_LOADING
            val user = item.user
            val toUserId = user?.userId
            if (toUserId != null) {
                mViewModel.requestFindMissUser(toUserId)
            }
            mAdapter.notifyDataSetChanged()
            mCurrentFindingMissUserItem = item
        } else {
            ShowUtils.toast(ResUtil.getString(R.string.找回错过中_请稍后操作))
        }
    }

    /**
     * Only events for the current bean's trackUrl are handled. Status 3 while the page is not
     * resumed stops the player instead of showing PLAY. Otherwise status 4 shows STOP and status 3
     * shows PLAY, and both clear isPlayFromClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVoicePlayerStateChanged(event: VoicePlayerStateChangedEvent) {
        if (null == mCurrentPlayingItem) return
        if (mCurrentPlayingItem?.trackUrl != event.url) return
        if (event.status == 3 && !isOnResume()) {
            // 如果界面不可见但是还在播放就需要停止播放
            if (mCurrentPlayingItem!!.playStatus != EnjoyBean.PlayStatus.STOP) {
                Logz.d(getLogTag() + "onEventVoice 当前页面不可见，停止播放")
                ZYVoicePlayer.getInstance().stopPlay()
                notifyChange(mCurrentPlayingPosition, EnjoyBean.PlayStatus.STOP)
            }
            return
        }
        // A current position past the data size, for example after rows were removed, leaves the
        // row states unchanged.
        if (mCurrentPlayingPosition == -1 || !isOnResume()) return
        if (mCurrentPlayingPosition >= mAdapter.data.size) return
        when (event.status) {
            4 -> {
                mCurrentPlayingItem!!.isPlayFromClick = false
                notifyChange(mCurrentPlayingPosition, EnjoyBean.PlayStatus.STOP)
                Logz.d(getLogTag() + "音频状态发生了CURRENT_STATUS_STOP %s", mCurrentPlayingPosition)
            }
            3 -> {
                Logz.d(getLogTag() + "音频状态发生了CURRENT_STATUS_PLAYING %s", mCurrentPlayingPosition)
                mCurrentPlayingItem!!.isPlayFromClick = false
                notifyChange(mCurrentPlayingPosition, EnjoyBean.PlayStatus.PLAY)
            }
        }
    }

    /**
     * Sets the given status on one data row and STOP on every other row, but notifies only the
     * target row's adapter position. Example: position 2 with one header notifies adapter position
     * 3. A position at or past the data size is ignored.
     */
    private fun notifyChange(position: Int, playStatus: EnjoyBean.PlayStatus) {
        if (position >= mAdapter.data.size) return
        mAdapter.data.forEachIndexed { index, enjoyBean ->
            if (index == position) {
                mAdapter.data[position].playStatus = playStatus
            } else {
                enjoyBean.playStatus = EnjoyBean.PlayStatus.STOP
            }
        }
        mAdapter.notifyItemChanged(position + getHeaderLayoutCount())
    }

    /**
     * Reports an exposure for the visible card, then after 1000 ms replays the current track, but
     * only if a track was current, voice is available, the page is still resumed and a data row is
     * fully visible. That visible row is marked BUFFERING, and the URL played is
     * mCurrentPlayingItem's.
     */
    private fun handleResume() {
        // 上报当前可见卡片的曝光
        val visiblePositon = findCompleteVisibleView() - getHeaderLayoutCount()
        cobub(visiblePositon)
        if (mAdapter.data.isNotEmpty()) {
            mViewModel.myViewModelScope.launch (Dispatchers.Main){
                try {
                    delay(1000)
                    Logz.d(getLogTag() + "handleResume开始")
                    //续播
                    mCurrentPlayingItem ?: return@launch
                    Logz.d(getLogTag() + "handleResume mCurrentPlayingPosition = $mCurrentPlayingPosition")
                    if (mCurrentPlayingPosition == -1) return@launch
                    if (!mViewModel.isVoiceAvailable (false)) //页面不可用了不播放了
                    {
                        Logz.d(getLogTag() + "handleResume no isVoiceAvailable")
                        return@launch
                    }
                    val visiblePositon = findCompleteVisibleView() - getHeaderLayoutCount()
                    Logz.d(getLogTag() + "handleResume isOnResume() = ${isOnResume()} , visiblePos = $visiblePositon")
                    if (!isOnResume() || visiblePositon < 0) return@launch
                    if (mAdapter.data.isEmpty() || visiblePositon >= mAdapter.data.size) return@launch
                    notifyChange(visiblePositon, EnjoyBean.PlayStatus.BUFFERING)
                    Logz.d(getLogTag() + "handleResume 开始播放")
                    mCurrentPlayingItem?.let {
                        ZYVoicePlayer.getInstance().playUrl(it.trackUrl, true)
                    }
                }catch (e : Exception) {
                    e.printStackTrace()
                }

            }
        }

        // If the mutual-like dialog is still showing when the page resumes, its exposure is
        // reported again with the stored source.
        if (null != mEnjoyDialog && mEnjoyDialog!!.isShowing && mCurrentShowDialogItem != null) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_EXPOSURE",
                "scene", mCurrentShowDialogItem!!.voiceType,
                "toUserId", mCurrentShowDialogItem!!.user?.userId,
                "userType", if (mCurrentShowDialogItem!!.isRecommend) 1 else 0,
                "module", mCurrentShowDialogItem!!.recommendType,
                "source", mDialogSource
            )
        }
    }

    /**
     * Source 10 is the value onClickHead passes when it opens the friend page. Operation 1 likes
     * the stored bean and any other value passes on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBottleOperationEvent(event: BottleOperationEvent?) {
        if (mCurrentClickHeadItem == null || event == null) return
        if (10 == event.source) {
            if (event.operation == 1) {
                clickEnjoy(mCurrentClickHeadItem!!)
                // Set after clickEnjoy has shown the dialog; the dialog's click handlers read the
                // field when tapped, so they report "like_confirm_avatar".
                mDialogSource = "like_confirm_avatar"
            } else {
                clickNext(mCurrentClickHeadItem!!)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTrendNotificationEvent(event: TrendNotificationEvent) {
        if (event.mStatus == TrendNotificationEvent.Status.SUCCESS) {
            Logz.d(getLogTag() + "onEventTrendNotificationEvent动态发布成功")
            // Publishing a trend successfully asks TrendManager to refresh its trend list.
            TrendManager.refreshTrendList(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHadSendTrendEventEvent(hadSendTrendEvent: HadSendTrendEvent) {
        Logz.d(getLogTag() + "onHadSendTrendEventEvent发送过动态状态变化事件 isSendTrend = ${TrendManager.isSendTrend}")
        // The empty view updates its tip text whenever the sent-trend state changes.
        mEnjoyListEmptyBlock?.setNoDataTip()
    }

    /**
     * The dialog is built once, so fragment.context must be non-null on the first call. Each call
     * reloads the avatars and replaces both click listeners, so taps act on the bean from the
     * latest call.
     */
    private fun showEnjoyDialog(enjoyBean: EnjoyBean) {
        // 互相喜欢的弹框
        if (mEnjoyDialog == null) {
            mEnjoyDialog = Dialog(fragment.context!!, R.style.BaseCommonDialog)
            mEnjoyDialog?.setContentView(R.layout.dialog_enjoy_each_other)
            mEnjoyDialog?.setCancelable (true)
            mEnjoyDialog?.setCanceledOnTouchOutside(false)
        }
        // The partner's image is always loaded; the user's own image is loaded only when their
        // card image is not empty.
        enjoyBean.user?.let { user ->
            LZImageLoader.getInstance().displayImage(
                user.cardImage,
                mEnjoyDialog?.findViewById(R.id.ivHeader_center_pair_result),
                ImageOptionsModel.mCircleImageOptions
            )
            val mineUserInfo = UserManager.getMineUserInfo()
            mineUserInfo?.let {
                if (!TextUtils.isEmpty (it.cardImage)) {
                    LZImageLoader.getInstance().displayImage(
                        it.cardImage,
                        mEnjoyDialog?.findViewById(R.id.ivHeader),
                        ImageOptionsModel.mCircleImageOptions
                    )
                }
            }
        }
        mEnjoyDialog?.findViewById<View>(R.id.vGotoChat)?.run {
            setOnClickListener {
                // The dialog closes before navigating; without a user, the chat screen is not
                // opened and no event is sent.
                mEnjoyDialog?.dismiss()
                val user = enjoyBean.user ?: return@setOnClickListener
                NavActivityUtils.startPrivateChatActivity(
                    fragment.context,
                    user.userId,
                    user.nickname,
                    user.cardImage,
                    PrivateChatActivityIntent.EACH_ENJOY,
                    -1,
                    "SOURCE_LIKE_ME"
                )
                ZYUmsAgentUtil.onEvent(
                    "EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_CLICK",
                    "scene", enjoyBean.voiceType,
                    "toUserId", user.userId,
                    "actionType", "send",
                    "source", mDialogSource
                )
            }
        }
        mEnjoyDialog?.findViewById<View>(R.id.tvLater)?.run {
            setOnClickListener {
                mEnjoyDialog?.dismiss()
                ZYUmsAgentUtil.onEvent(
                    "EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_CLICK",
                    "scene", enjoyBean.voiceType,
                    "toUserId", enjoyBean.user?.userId,
                    "actionType", "continue",
                    "source", mDialogSource
                )
            }
        }
        (mEnjoyDialog?.findViewById<TextView>(R.id.tvSubTitle) as TextView).text =
            ResUtil.getString (R.string.im_success_sub_title)
        // Recorded just before showing so handleResume can report this bean's exposure.
        mCurrentShowDialogItem = enjoyBean
        mEnjoyDialog?.show ()
    }


    /**
     * 点击喜欢的处理
     */
    private fun clickEnjoy(enjoyBean: EnjoyBean) {
        // Without a sent trend, this shows the lock dialog and does nothing else. Otherwise it
        // stops the card's audio if it is the current one, reports the like, removes the row,
        // shows the mutual-like dialog, updates the conversation from the voice card and sends
        // requestLike.
        Logz.d(getLogTag() + " clickEnjoy点击喜欢")
        if (!TrendManager.isSendTrend) {
            Logz.d(getLogTag() + " clickEnjoy 还没有发过动态return")
            showLockDialog(enjoyBean.voiceType)
            return
        }
        // 如果喜欢的是当前播放的音频,那么需要停止播放
        if (mCurrentPlayingItem != null && mCurrentPlayingItem!!.voiceId == enjoyBean.voiceId) {
            ZYVoicePlayer.getInstance().stopPlay()
            // Clearing the current item makes later events for that URL be ignored;
            // mCurrentPlayingPosition is left as it was.
            mCurrentPlayingItem = null
            Logz.d(getLogTag() + " clickEnjoy停止播放声音")
        }

        ZYUmsAgentUtil.onEvent(
            "EVENT_PUBLIC_FRIENDHOME_LIKE_CLICK",
            "toUserId", enjoyBean.user?.userId,
            "userType", if (enjoyBean.isRecommend) 1 else 0,
            "source", "likeme"
        )

        if (mAdapter.data.isEmpty()) return
        // 找到对应的item 然后移除adapter,重新绘制
        val indexOfLast = mAdapter.data.indexOfLast { it.voiceId == enjoyBean.voiceId }
        if (indexOfLast != -1 && indexOfLast < mAdapter.data.size) {
            mAdapter.remove(indexOfLast)
            Logz.d(getLogTag() + " clickEnjoy 移除index = $indexOfLast")
        }

        showEnjoyDialog(enjoyBean)
        enjoyBean.voiceCard?.let {
            ModuleServiceUtil.IMService.module.createOrUpdateConversationFromVoiceCard(it)
        }

        enjoyBean.user?.let {
            mViewModel.requestLike(it.userId, enjoyBean.voiceType)
        }
    }

    /**
     * 点击不喜欢
     */
    private fun clickNext(enjoyBean: EnjoyBean) {
        // Works like clickEnjoy without the trend gate, the dialog or the conversation update; it
        // removes the row and sends requestDisLike.
        Logz.d(getLogTag() + " clickNext点不喜欢")
        // 如果不喜欢的是当前播放的音频,那么需要停止播放
        if (mCurrentPlayingItem != null && mCurrentPlayingItem!!.voiceId == enjoyBean.voiceId) {
            ZYVoicePlayer.getInstance().stopPlay()
            mCurrentPlayingItem = null
            Logz.d(getLogTag() + " clickNext 停止播放音频")
        }

        if (mAdapter.data.isEmpty()) return
        // 找到对应的item 然后移除adapter,重新绘制
        val indexOfLast = mAdapter.data.indexOfLast { it.voiceId == enjoyBean.voiceId }
        if (indexOfLast != -1 && indexOfLast < mAdapter.data.size) {
            mAdapter.remove(indexOfLast)
            Logz.d(getLogTag() + " clickNext 移除index = $indexOfLast")
        }
        enjoyBean.user?.let {
            mViewModel.requestDisLike(it.userId)
        }
    }

    /**
     * 处理找回错过的用户结果
     */
    private fun handleFindResult(result: Boolean) {
        // Does nothing unless a find is pending and its bean is still in the list, found by
        // voiceId.
        val findMissUserItem = mCurrentFindingMissUserItem ?: return
        // 找到对应的item
        if (mAdapter.data.isEmpty()) return
        val indexOfLast = mAdapter.data.indexOfLast { it.voiceId == findMissUserItem.voiceId }
        if (indexOfLast != -1 && indexOfLast < mAdapter.data.size) {
            val missItem = mAdapter.data[indexOfLast]
            // On success, FindingDialog is shown; only when it is dismissed is the row marked
            // found, the in-progress flag cleared, pull-to-refresh turned back on, and the wallet
            // info requested again. On failure the row resets to NOT_FIND at once.
            if (result) {
                // 找回错过的人成功了,弹出找回弹框
                fragment.context?.let {
                    // The activity is read once here so the dismiss callback later uses that same
                    // instance.
                    val baseEnjoyActivity = activity
                    val findingDialog = FindingDialog(it)
                    findingDialog.setOnDismissListener {
                        // 弹框消失则刷新列表
                        missItem.isFindedMissUser = true
                        mAdapter.notifyDataSetChanged()
                        mFindingMissUser = false
                        val refreshLayout =
                            containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        refreshLayout.setEnableRefresh(true)
                        ShowUtils.toast(ResUtil.getString(R.string.已成功找回错过的人))
                        baseEnjoyActivity?.mEnjoyMainViewModel?.requestWalletInfo()
                    }
                    DialogUtil.safeShowDialog(baseEnjoyActivity, findingDialog)
                }
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.找回错过失败_请稍后重试))
                missItem.isFindedMissUser = false
                missItem.findingStatus = EnjoyBean.FindingStatus.NOT_FIND
                mAdapter.notifyDataSetChanged()
                mFindingMissUser = false
            }
        }
    }

    /**
     * Needs a live BaseEnjoyActivity. Its OK opens a web page at the wallet's more-bean URL.
     */
    private fun showGoBeanCityDialog() {
        val activity = activity ?: return
        showPosiNaviDialog(
            activity,
            activity.getString(R.string.live_recharge_dialog_util_the_current_balance_gole_bean_is_insufficient),
            "",
            activity.getString(R.string.im_private_chat_activity_cancel),
            activity.getString(R.string.common_my_gold_bean_get_more_bean),
            Runnable {
                val intent = WebViewActivity.intentFor(
                    activity,
                    MyWalletManager.getInstance().moreBeanUrl,
                    activity.getString(R.string.recharge_auth_protocol_title)
                )
                activity.startActivity(intent)
            },
            Runnable { },
            true
        )
    }

    /**
     * Builds the lock dialog on first use when a context exists. Every call then shows it and
     * reports an exposure, even if it could not be built.
     */
    private fun showLockDialog(voiceType: Int) {
        if (mDialogPairVoiceSceneLock == null) {
            if (fragment.context != null) {
                val pairVoiceSceneLockDialog = PairVoiceSceneLockDialog(fragment.context!!)
                mDialogPairVoiceSceneLock = pairVoiceSceneLockDialog

                pairVoiceSceneLockDialog.setOnVoiceLockDialogListener(object : IVoiceSceneLockDialogListener {

                    override fun onLockClickListener() {
                        // The lock action posts a tab switch carrying getTabStyle() and saves 1
                        // under KEY_SHOW_TAB_SOURCE.
                        EventBus.getDefault().post(ShowTabEvent(ConstantKey.MainTagActivity.TAG_PAIR_CATEGORY_HOME,
                            getTabStyle(), true))
                        SharedPreferencesUtils.putInt(ConstantKey.KEY_SHOW_TAB_SOURCE, 1)
                        ZYUmsAgentUtil.onEvent(
                            CommonCobubConfig.EVENT_MATCHUP_TOAST_FRIENDHOME_CLICK,
                            "scene", voiceType, "source", "likeme"
                        )
                        ZYUmsAgentUtil.onEvent(
                            "EVLNT_TOAST_CLICK_FINDFRIEND_CLICK",
                            "source", "likeme"
                        )
                    }

                    override fun onRecordClickListener() {
                        ZYUmsAgentUtil.onEvent(
                            CommonCobubConfig.EVENT_MATCHUP_TOAST_UNLOCKRECORDING_CLICK,
                            "scene", voiceType,
                            "source", "likeme"
                        )
                        // The record action opens the recording screen only while the activity
                        // getter returns a live activity.
                        activity?.let { activity ->
                            if (activity?.isFinishing == false) {
                                NavActivityUtils.startPairRecordVoiceActivityForResult(
                                    activity,
                                    false,
                                    ZysConstant.FROM_PAIR_MAIN_ENJOY,
                                    "likeme"
                                )
                            }
                        }
                    }
                })
            }
        }
        DialogUtil.safeShowDialog(fragment.activity, mDialogPairVoiceSceneLock)
         ZYUmsAgentUtil.onEvent(
            "EVENT_MATCHUP_TOAST_UNLOCKRECORDING_EXPOSURE",
            "scene", voiceType, "source", "likeme"
        )
    }

    /**
     * 找到第一个完全可见的卡片位置
     */
    private fun findCompleteVisibleView(): Int {
        val layoutManager =
            containerView!!.findViewById<RecyclerView>(R.id.rvList).layoutManager as LinearLayoutManager
        val findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val findLastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        Logz.d(getLogTag() + "findCompleteVisibleView item可见 firstPosition = $findFirstCompletelyVisibleItemPosition ,lastPosition = $findLastCompletelyVisibleItemPosition , headerSize = ${getHeaderLayoutCount()} , allSize = ${mAdapter.data.size}")
        if (findFirstCompletelyVisibleItemPosition == -1 || findLastCompletelyVisibleItemPosition == -1) {
            return findFirstCompletelyVisibleItemPosition
        }
        if (getHeaderLayoutCount() > 0 && findFirstCompletelyVisibleItemPosition != findLastCompletelyVisibleItemPosition && findFirstCompletelyVisibleItemPosition < getHeaderLayoutCount())
            if (layoutManager.iFullVisible(getHeaderLayoutCount())) {
                Logz.d(getLogTag() + "findCompleteVisibleView多个item可见 position = ${getHeaderLayoutCount()}")
                return getHeaderLayoutCount()
            }
        return findFirstCompletelyVisibleItemPosition
    }

    /**
     * Registers a visibility helper on rvList tied to the fragment lifecycle. Its counts come from
     * the adapter, and its expose callbacks report nothing.
     */
    private fun registerItemHelper() {
        val helper = object : RecyclerViewItemVisibleHelper() {
            override fun getDataCounts(): Int {
                return mAdapter.data.size
            }

            override fun getHeaderLayoutCount(): Int {
                return mAdapter.headerLayoutCount
            }

            override fun getOtherLayoutCount(): Int {
                return getHeaderLayoutCount() + mAdapter.footerLayoutCount
            }

            override fun onExposeItemPostion(recyclerView: RecyclerView, exposedPos: Int): Boolean {
                return true
            }

            override fun onExposeItemPostionRepeat(recyclerView: RecyclerView, exposedPos: Int) {
            }
        }
        mViewItemVisibleHelper = helper
        helper.register(containerView!!.findViewById<RecyclerView>(R.id.rvList), 1, fragment.lifecycle)
    }

    private fun loadAdapter(){
        // 预先检查是否需要刷新数据的位置
        val lastVisibleItem = mViewItemVisibleHelper?.getLastVisibleItemPosition(containerView!!.findViewById<RecyclerView>(R.id.rvList)) ?: -1
        val isLastPage = mViewModel.mEnjoyListLiveData.value?.isLastPage ?: true
        if (lastVisibleItem != -1 && !isLastPage) {
            if (mAdapter.data.size < (lastVisibleItem + 3)) { // 剩余不足3个时提前加载
                Logz.d(getLogTag() + "loadAdapter")
                requestEnjoyList(false, false)
            }
        }
    }

    /**
     * Open so subclasses can change how confirmations look. It builds a CommonDialog, whose cancel
     * label and callback come before the OK ones, wraps it in SafeDialog, shows it and returns it.
     */
    open fun showPosiNaviDialog(
        context: BaseActivity,
        title: String?,
        msg: String?,
        cancelTitle: String?,
        okTitle: String?,
        okRunnable: Runnable?,
        cancelRunnable: Runnable?,
        canCancelble: Boolean
    ): SafeDialog? {
        val dialog = CommonDialog.dialog(
            context,
            title,
            msg,
            cancelTitle,
            cancelRunnable,
            okTitle,
            okRunnable,
            canCancelble
        )
        val safeDialog = SafeDialog(context, dialog)
        safeDialog.show()
        return safeDialog
    }

    /**
     * Marks the current row STOP and stops the player, but keeps mCurrentPlayingItem so
     * handleResume can replay it.
     */
    override fun onPause() {
        super.onPause()
        if (mCurrentPlayingPosition != -1)
            notifyChange(mCurrentPlayingPosition, EnjoyBean.PlayStatus.STOP)
        ZYVoicePlayer.getInstance().stopPlay()
    }

    /**
     * The fetch runs first and is skipped once a list has loaded; handleResume then restores
     * exposure and playback.
     */
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        requestEnjoyList(true, false)
        handleResume()
    }


    /**
     * Nested class holding a strong reference to the block; it uses the block's private members to
     * forward row taps.
     */
    class ItemClickListener(private val block: BaseEnjoyListBlock) : EnjoyListItem.onClickListener {
        override fun onClickEnjoy(voiceCard: EnjoyBean?) {
            if (voiceCard == null) {
                return
            }
            ZYUmsAgentUtil.onEvent(
                "EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_EXPOSURE",
                "scene", voiceCard.voiceType,
                "toUserId", voiceCard.user?.userId,
                "userType", if (voiceCard.isRecommend) 1 else 0,
                "module", voiceCard.recommendType,
                "source", "likeme"
            )
            // Set before clickEnjoy so the dialog's later events report "likeme".
            block.mDialogSource = "likeme"
            block.clickEnjoy(voiceCard)
        }

        /**
         * Opens the friend page with source 10 and stores the bean, which a later
         * BottleOperationEvent uses. The user is dereferenced with !! here. The reported position
         * is -1 when the bean is no longer in the list.
         */
        override fun onClickHead(voiceCard: EnjoyBean?) {
            if (voiceCard == null) {
                return
            }
            block.fragment?.activity?.let {
                NavActivityUtils.startFriendCenterActivity(it,
                        voiceCard.user!!.userId, 10
                )
            }
            val adapterPosition = block.mAdapter.data.indexOf(voiceCard)
            block.mCurrentClickHeadItem = voiceCard
            ZYUmsAgentUtil.onEvent(
                block.provider.avatarClickKey,
                "toUserId", voiceCard.user?.userId,
                "userType", if (voiceCard.isRecommend) 1 else 0,
                "position", adapterPosition,
                "type", block.getCardType(voiceCard)
            )
        }

        override fun onClickClose(voiceCard: EnjoyBean?) {
            if (voiceCard == null) {
                return
            }
            // The row is removed and the dislike is sent before the pass event is reported.
            block.clickNext(voiceCard)
            ZYUmsAgentUtil.onEvent(
                "EVENT_PUBLIC_FRIENDHOME_PASS_CLICK",
                "toUserId", voiceCard.user?.userId,
                "userType", if (voiceCard.isRecommend) 1 else 0,
                "source", "likeme"
            )
        }
    }

    /**
     * Lets each row read the current card's voiceId (-1 when none), the provider's fromPage and
     * the tab style, so it can show its own play state.
     */
    class ItemPlayController(private val block: BaseEnjoyListBlock) : EnjoyListItem.PlayController {

        override fun getPlayingCardId(): Long {
            return block.mCurrentPlayingItem?.voiceId ?: -1
        }

        override fun getFrom(): Int {
            return block.provider.fromPage
        }

        override fun getTab(): Int {
            return block.getTabStyle()
        }

    }

}
