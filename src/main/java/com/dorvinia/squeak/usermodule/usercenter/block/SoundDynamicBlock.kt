/*
 * Builds and runs a user profile's list of voice posts ("trends"). It assembles the list header
 * from several sub-blocks, binds a RecyclerView adapter, loads pages through the activity-scoped
 * UseTrendsViewModel, and keeps at most one row playing on the shared ZYVoicePlayer. Data flows
 * requestTrends → requestTrendList → mTrandsLiveData → handleTrends → mListAdapter. Scroll-idle,
 * click, resume and delete handling each choose a row. notifyChange marks that row and resets
 * every other row to STOP, and EventBus player events then move the chosen row through PLAY,
 * progress and STOP. currentPlayingTrend and currentPlayingPosition are the shared state that ties
 * these paths together.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.projectx.archDemo.base.BaseBlock
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.space.title.MinimizeHelper
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.event.TrendDeleteEvent
import com.dorvinia.squeak.common.base.event.TrendNotificationEvent
import com.dorvinia.squeak.common.base.event.TrendShareSuccessEvent
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.manager.trend.TrendManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.VibratorUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.utils.kt.extention.iFullVisible
import com.dorvinia.squeak.common.base.utils.kt.extention.toast
import com.dorvinia.squeak.common.base.utils.popmenu.ItemMenuModel
import com.dorvinia.squeak.common.base.utils.popmenu.ListPopupWindowExt
import com.dorvinia.squeak.common.base.view.OffsetLinearLayoutManager
import com.dorvinia.squeak.common.base.views.ChatAccusationUserView
import com.dorvinia.squeak.common.base.views.widgets.textsurface.utils.Utils
import com.dorvinia.squeak.common.config.ConfigCenter
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.usercenter.adapter.TrendPopmeuAdapter
import com.dorvinia.squeak.usermodule.usercenter.bean.TrendBaseItemModel
import com.dorvinia.squeak.usermodule.usercenter.bean.TrendBean
import com.dorvinia.squeak.usermodule.usercenter.bean.TrendBeanResponseWrapper
import com.dorvinia.squeak.usermodule.usercenter.bean.TrendOption
import com.dorvinia.squeak.usermodule.usercenter.event.SignaureVisibleEvent
import com.dorvinia.squeak.usermodule.usercenter.event.TrendShareEntranceEvent
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.NewUserCenterViewModel
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UseTrendsViewModel
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UserGroupViewModel
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 声音动态节目
 */
class SoundDynamicBlock(
    val fragment: Fragment,
    containerView: View?,
    val provider: IProvider) : BaseBlock(fragment, false), LayoutContainer {
    /**
     * Root view of this block. It is assigned in init before initBlock runs, and every
     * findViewById in the class dereferences it with !!, so it must be non-null by then.
     */
    override val containerView: View?
    private lateinit var mHeaderView: View
    /**
     * Kept so that SignaureVisibleEvent can toggle its margin.
     */
    private var mUserTrendHeaderBlock: TrendHeaderBlock? = null
    private var mUserVoiceCardBlock: UserVoiceCardBlock? = null
    private var mUserSignatureBlock: UserSignatureBlock? = null
    private var mUserGroupBlock: UserGroupBlock? = null
    /**
     * Stays null when the fragment has no context at init, so every use of it is null-safe. When
     * it exists, initAdapter installs its view as the adapter's empty view.
     */
    private var trendEmptyBlock: TrendEmptyBlock? = null
    /**
     * Only created for the user's own profile. The jump-to-record observer asks it for the first
     * failed post id, and a null block gives a plain record.
     */
    private var trendPublishStatusBlock: TrendPublishStatusBlock? = null
    /**
     * Kept after the report dialog is shown so that the report-result observer can dismiss it if
     * it is still open.
     */
    private var mAccusationDialog: ChatAccusationUserView? = null
    private lateinit var mViewModel: UseTrendsViewModel
    /**
     * The bean last chosen for playback. Player events are matched to it by comparing its voiceUrl
     * with the event url, so events for other audio are ignored.
     */
    internal var currentPlayingTrend: TrendBean? = null
    /**
     * Index into mListAdapter.data, not an adapter position; add headerLayoutCount before
     * notifying the adapter. -1 means no row has been chosen yet.
     */
    private var currentPlayingPosition = -1
    /**
     * Filled once by initData for the own profile and handed to TrendPublishStatusBlock through
     * getHistoryTrend.
     */
    private val historyTrendLiveData = MutableLiveData<List<MyVoiceNews>>()
    private lateinit var mUserGroupViewModel: UserGroupViewModel
    /**
     * Handed to TrendEmptyBlock. Any value posted to it clears mTrendListHasLoaded and requests
     * the first page again.
     */
    private val refreshTrendLiveData = MutableLiveData<Any>()
    /**
     * Written by TrendPublishStatusBlock through onPublishTrendStatus and observed in initObserver
     * to reload or scroll after a publish.
     */
    private val mPublishTrendStatusLiveData = MutableLiveData<PostWrapper<TrendNotificationEvent.Status>>()
    /**
     * Second header view, added after mHeaderView. TrendPublishStatusBlock draws into it.
     */
    private var mTrendStatusHeaderView: LinearLayout? = null
    private var mItemDelegate: LzItemDelegate<TrendBean>? = null
    /**
     * Adapter positions run headerLayoutCount ahead of indices in its data list; every notify and
     * scroll call in this class adds that offset.
     */
    internal lateinit var mListAdapter: BaseQuickAdapter<TrendBean, BaseLzViewHolder<TrendBean>>
    /**
     * Guard for requestTrends. It is set only when a first-page response carries a non-null list,
     * and cleared by a refresh request or a successful publish.
     */
    private var mTrendListHasLoaded = false
    val minimizeHelper: MinimizeHelper = MinimizeHelper(fragment)

    /**
     * Host callbacks that give this block the profile's identity and shared UI hooks; most
     * sub-block providers below just forward to it.
     */
    interface IProvider {

        // Drives own-versus-other behaviour: delete versus report menu entry, the state argument
        // of list requests, the publish-status block and the loading indicator.
        fun isMe(): Boolean
        fun getUserId(): Long

        fun getSource(): String

        fun getHeadExpandLiveData(): MutableLiveData<Any>
        // Both lambdas passed from this class always return true; only the confirm lambda does
        // work.
        fun showAlertDialog(msg: String, cancel: () -> Boolean, confirm: () -> Boolean)
        fun getUserInfoLiveData(): MutableLiveData<User?>

        /**
         * 关系View
         */
        fun getRelationsView(): View?
    }

    /**
     * containerView must be set before initBlock, because initAdapter and the scroll listener read
     * it immediately.
     */
    init {
        this.containerView = containerView
        initBlock()
    }

    override fun initBlock() {
        super.initBlock()
        // Built before the adapter so that initAdapter can install its view as the empty view; it
        // reloads through refreshTrendLiveData.
        trendEmptyBlock =
            if (fragment.context != null) TrendEmptyBlock(fragment.context!!, fragment.viewLifecycleOwner, null, object : TrendEmptyBlock.IProvider {

                    override fun getRefreshTrendLiveData(): MutableLiveData<Any> {
                        return refreshTrendLiveData
                    }

                    override fun isMe(): Boolean {
                        return provider.isMe()
                    }
                }) else null
        // Order matters: initHeader inflates the header views that initAdapter adds. initViewModel
        // sets mViewModel, which initAdapter's listeners, initObserver and initData use.
        initHeader()
        initViewModel()
        initAdapter()
        initObserver()
        initData()
        // Registered last, so a sticky TrendShareEntranceEvent delivered during registration
        // already finds mViewModel and the adapter ready. The isRegistered check avoids EventBus's
        // exception on a second registration.
        val eventBus = EventBus.getDefault()
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    /**
     * Own profile only: runs reReleaseNews on the IO dispatcher and hands a non-empty result to
     * the publish-status block through historyTrendLiveData; a null or empty result posts nothing.
     */
    private fun initData() {
        if (provider.isMe()) {
            mViewModel.myViewModelScope.launch(Dispatchers.Main) {
                val newsList = withContext(Dispatchers.IO) {
                    val newsList = reReleaseNews()
                    newsList
                }
                Logz.d("reReleaseNews %s", newsList)
                if (!newsList.isNullOrEmpty()) {
                    historyTrendLiveData.postValue(newsList)
                }
            }
        }
    }

    private fun initObserver() {
        // The flag is cleared first, otherwise requestTrends would return without requesting
        // anything.
        refreshTrendLiveData.observe(fragment) {
            mTrendListHasLoaded = false
            requestTrends()
        }
        mPublishTrendStatusLiveData.observe(fragment) {
            val data = it.data
            // A successful publish forces a full reload of the first page so the new post shows
            // up.
            if (data == TrendNotificationEvent.Status.SUCCESS) { // 发布成功 去请求一下数据
                Logz.d("发布成功，重新请求数据")
                mTrendListHasLoaded = false
                requestTrends()
            } else if (data == TrendNotificationEvent.Status.ADD) {
                // Scrolls to adapter position 1 only when the list already has data.
                if (mListAdapter.data.isNotEmpty()) {
                    val rvTrendList = containerView!!.findViewById<RecyclerView>(R.id.rvTrendList)
                    rvTrendList.smoothScrollToPosition(1)
                }
            }
        }
        fragment.activity?.let {
            // The record request comes through the activity-scoped NewUserCenterViewModel, so it
            // is shared with other parts of the same activity.
            ViewModelProviders.of(it).get(NewUserCenterViewModel::class.java).mJumpToRecordLiveData.observe(fragment) {
                // When the email verification dialog is shown instead, nothing else happens: no
                // analytics event and no navigation.
                if (fragment is BaseFragment && EmailVerityManager.isShowVerityDialogInFragment(
                        WeakReference(fragment),
                        "Me"
                    )
                ) {
                    return@observe
                }
                ZYUmsAgentUtil.onEvent("EVENT_MY_USERCENTER_RERECORD_CLICK")
                // If the publish-status block reports a failed post, recording starts in re-record
                // mode with that post's id; otherwise a fresh recording starts.
                val failureTrendId: Long? = trendPublishStatusBlock?.getFirstFailureTrendId()
                if (failureTrendId == null) {
                    NavActivityUtils.startRecordVoiceActivity(fragment.context, "me_record")
                } else {
                    NavActivityUtils.startRecordVoiceActivity(fragment.context, "me_rerecord", failureTrendId)
                }
            }
        }
    }

    /**
     * 初始化 adapter
     */
    private fun initAdapter() {
        // Each row model gets its own SoundDynamicPlayController built around this block.
        mItemDelegate = object : LzItemDelegate<TrendBean>() {
            override fun onCreateItemModel(parent: ViewGroup, viewType: Int): BaseItemModel<TrendBean> {
                return TrendBaseItemModel(parent, viewType, SoundDynamicPlayController(this@SoundDynamicBlock))
            }

            // The position argument is used directly as an index into mListAdapter.data, so each
            // branch bounds-checks it against the data size before reading.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                Logz.d("点击事件，position is %s", position)
                when (view.id) {
                    R.id.iftOperate -> {
                        // The popup needs the fragment's activity and resources, so the click does
                        // nothing while the fragment is detached.
                        if (fragment.context == null) {
                            return
                        }
                        if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                            return
                        }
                        // Guards against a click on a row that is no longer in the data list.
                        if (position >= mListAdapter.data.size) {
                            return
                        }
                        val trendBean = mListAdapter.data[position]
                        showPopMenu(view, trendBean)
                    }
                    R.id.iftPlayOrPause -> {
                        if (mListAdapter.data.isNotEmpty()) {
                            if (position < mListAdapter.data.size) {
                                handleClickTrendPlayOrPause(position)
                            }
                        }
                    }
                    // Optimistic like toggle. The bean is changed locally first, then the server
                    // is asked. Example: likeCount 5 with enjoyTrend true becomes 4 and false,
                    // with no like animation; the reverse becomes 6, true, and doLikeAnim true.
                    R.id.llTrendLikeCount -> {
                        if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                            return
                        }
                        if (mListAdapter.data.isNotEmpty()) {
                            if (position < mListAdapter.data.size) {
                                val trend = mListAdapter.data[position]
                                if (trend.enjoyTrend) {
                                    VibratorUtils.vibrator(fragment.context)
                                    trend.likeCount = trend.likeCount - 1
                                    trend.enjoyTrend = false
                                    trend.doLikeAnim = false

                                    // The changed bean is handed to refreshTrendData together with
                                    // the profile user id. handleRefreshData redraws a row only
                                    // for wrappers whose trendUserId matches this profile.
                                    mViewModel.refreshTrendData(provider.getUserId(), trend.treadId, trend)
                                    // The server result arrives on mTrendOperationLiveData, where
                                    // LIKE and UNLIKE only send an analytics event when the post
                                    // belongs to this profile's user.
                                    mViewModel.requestOperationTrendAction(trend.treadId, trend.userId, TrendOption.UNLIKE, false)
                                } else {
                                    VibratorUtils.vibrator(fragment.context)
                                    trend.likeCount = trend.likeCount + 1
                                    trend.enjoyTrend = true
                                    trend.doLikeAnim = true

                                    mViewModel.refreshTrendData(provider.getUserId(), trend.treadId, trend)
                                    mViewModel.requestOperationTrendAction(trend.treadId, trend.userId, TrendOption.LIKE, false)
                                }
                            }
                        }
                    }
                    // The share count is not changed here. It is incremented only after a
                    // TrendShareSuccessEvent leads to a successful SHARE operation.
                    R.id.llShareTrend -> {
                        if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                            return
                        }
                        // Puts a share-source extra on the host activity's intent before opening
                        // the share flow.
                        fragment.activity?.intent?.putExtra("SHARE_SOURCE", "moment")
                        if (mListAdapter.data.isNotEmpty()) {
                            if (position < mListAdapter.data.size) {
                                val trend: TrendBean? = mListAdapter.data[position]
                                trend?.let {
                                    // The share service is only called when the host activity is a
                                    // BaseActivity.
                                    val activity = fragment.activity as? BaseActivity?
                                    activity?.let {
                                        ModuleServiceUtil.ShareService.module.trendShare(activity, trend.treadId, trend.userId)
                                    }
                                }
                            }
                        }
                    }
                    R.id.ivTrendBg, R.id.clContent -> {
                        if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                            return
                        }
                        // Opening the detail page is throttled by an 800 ms double-click check
                        // keyed with -1.
                        if (ButtonUtils.isFastDoubleClick(-1, 800)) {
                            return
                        }
                        mListAdapter.data.getOrNull(position)?.let {
                            NavActivityUtils.startTrendDetailActivity(fragment.context, it.treadId, it.userId)
                        }
                    }
                }
            }
        }
        // The same delegate creates the row models and receives the child-view clicks.
        mListAdapter = LzQuickAdapter(mItemDelegate)
        mListAdapter.setOnItemChildClickListener(mItemDelegate)
        mListAdapter.setUpFetchEnable(false)
        // Keeps the header views visible while the empty view is shown.
        mListAdapter.setHeaderAndEmpty(true)
        // Clearing first means the adapter holds exactly mHeaderView followed by the
        // publish-status header.
        mListAdapter.removeAllHeaderView()
        mListAdapter.addHeaderView(mHeaderView)
        mListAdapter.addFooterView(getFooterEmptyView())
        mListAdapter.addHeaderView(mTrendStatusHeaderView)
        trendEmptyBlock?.let {
            // The empty view takes the full width but only its own height, so it sits under the
            // headers.
            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.containerView!!.layoutParams = lp
            mListAdapter.setEmptyView(it.containerView)
        }
        // Pull-to-refresh stays off. Load-more starts off and is switched on only by handleTrends
        // when a page is not the last one.
        containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            Logz.d("加载更多 加载更多之前的数据数量是 %s", mListAdapter.data.size)
            // Uses the same state rule as requestTrends: 0 for the own profile, 1 otherwise.
            val state = if (provider.isMe()) 0 else 1
            // 2: 加载更多
            mViewModel.requestTrendList(2, state, provider.getUserId())
        }
        // findCompleteVisibleView casts this manager to LinearLayoutManager.
        containerView!!.findViewById<RecyclerView>(R.id.rvTrendList).layoutManager = OffsetLinearLayoutManager(fragment.context)
        containerView!!.findViewById<RecyclerView>(R.id.rvTrendList).adapter = mListAdapter
        // With no item animator, the frequent notifyItemChanged calls from playback progress
        // redraw rows without change animations.
        containerView!!.findViewById<RecyclerView>(R.id.rvTrendList).itemAnimator = null
        handleRvScrollAutoPlay()
    }

    /**
     * 列表滑动的时候处理自动播放的逻辑
     */
    private fun handleRvScrollAutoPlay() {
        // Auto-play is decided only when scrolling comes to rest, never during a fling.
        containerView!!.findViewById<RecyclerView>(R.id.rvTrendList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        mViewModel.also {
                            // Called with false here, while a click calls it with true. If voice
                            // is unavailable, scrolling starts nothing.
                            if (!it.isVoiceAvaiable(false)) {
                                return
                            }
                            if (mListAdapter.data.isEmpty()) {
                                return
                            }
                            val completeVisibleView = findCompleteVisibleView()
                            // Turns an adapter position into a data index. Example:
                            // headerLayoutCount 1 and first fully visible position 3 give
                            // realPosition 2; a fully visible header gives a negative value.
                            val realPosition = completeVisibleView - mListAdapter.headerLayoutCount
                            Logz.d("滑动停止，可以播放:$realPosition")
                            // When only the header is fully visible, any current playback is
                            // stopped and its row reset. The current fields are kept, so a later
                            // scroll can resume.
                            if (realPosition < 0) {
                                if (currentPlayingTrend == null) {
                                    return
                                }
                                if (currentPlayingPosition != -1) {
                                    ZYVoicePlayer.getInstance().stopPlay()
                                    notifyChange(currentPlayingPosition, TrendBean.PlayStatus.STOP)
                                }
                            } else {
                                if (realPosition >= mListAdapter.data.size) {
                                    return
                                }

                                // Scrolling back to the row that is still playing leaves playback
                                // alone.
                                if (realPosition == currentPlayingPosition) {
                                    if (ZYVoicePlayer.getInstance().isPlaying) {
                                        return
                                    }
                                }
                                val trendBean = mListAdapter.data[realPosition]
                                // The previous row is reset and the player stopped before the new
                                // URL starts, so only one row shows a playing state.
                                if (currentPlayingPosition != -1) {
                                    notifyChange(currentPlayingPosition, TrendBean.PlayStatus.STOP)
                                    ZYVoicePlayer.getInstance().stopPlay()
                                    Logz.d("滑动停止，停止之前的播放:$currentPlayingPosition")
                                }
                                cobub(realPosition)
                                currentPlayingTrend = trendBean
                                currentPlayingPosition = realPosition
                                currentPlayingTrend?.let {
                                    // Scroll-started plays clear isAutoPlay, so the later LISTENER
                                    // result does not raise listenCount for them; a click sets it
                                    // to true.
                                    it.isAutoPlay = false
                                    notifyChange(currentPlayingPosition, TrendBean.PlayStatus.BUFFERING)
                                    ZYVoicePlayer.getInstance().playUrl(it.trendContent.voiceUrl, true)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * The menu has a single entry: report on someone else's profile, delete on the own profile.
     * The 30 dp side padding goes on the left in right-to-left layouts and on the right otherwise,
     * with 8 dp above and below.
     */
    private fun showPopMenu(ancho: View, trendBean: TrendBean) {
        val mListPopupWindowExt = ListPopupWindowExt(fragment.activity)
        val list = ArrayList<ItemMenuModel>()
        if (!provider.isMe()) {
            list.add(ItemMenuModel(R.id.trend_menu_report, "", ResUtil.getString(R.string.live_layout_party_introduce_report)))
        } else {
            list.add(ItemMenuModel(R.id.trend_menu_delete, "", ResUtil.getString(R.string.删除)))
        }
        if (RTLUtil.isRTL()) {
            mListPopupWindowExt.withPadding(Utils.dpToPx(30f).toInt(), Utils.dpToPx(8f).toInt(), 0, Utils.dpToPx(8f).toInt())
        } else {
            mListPopupWindowExt.withPadding(0, Utils.dpToPx(8f).toInt(), Utils.dpToPx(30f).toInt(), Utils.dpToPx(8f).toInt())
        }
        mListPopupWindowExt.withAdapter(TrendPopmeuAdapter(list))
            .withAnchorView(ancho)
            .withDropDownGravity(Gravity.END)
            .withBackgroundDrawable(fragment.context?.resources?.getDrawable(R.drawable.shape_bg_party_close_window))
            .withVerticalOffset(Utils.dpToPx(14f).toInt())
            .withOnItemClickListener { _, _, position, _ ->
                val itemMenuModel = mListPopupWindowExt.adapter.getItem(position) as ItemMenuModel
                // The popup is closed before the chosen action runs, so the report dialog or
                // delete confirmation is not stacked on it.
                if (mListPopupWindowExt.isShowing) {
                    mListPopupWindowExt.dismiss()
                }
                if (itemMenuModel.key == R.id.trend_menu_report) {
                    handleTrendReport(trendBean)
                }
                if (itemMenuModel.key == R.id.trend_menu_delete) {
                    handleTrendDelete(trendBean)
                }
            }
            .withSelector(fragment.context?.resources?.getDrawable(R.drawable.ripple_background_white))
        // Refreshes the popup adapter after configuration and before showing it.
        mListPopupWindowExt.adapter.notifyDataSetChanged()
        mListPopupWindowExt.show()
    }

    private fun handleTrendReport(trend: TrendBean) {
        // Needs an attached fragment because of context!!. The dialog is stored so that the
        // report-result observer can close it.
        mAccusationDialog = ChatAccusationUserView(fragment.context!!, R.style.AssusationDialog)
        mAccusationDialog?.setOnAccusationItemSelect { _, type, targetId, typeContent ->
            mViewModel.requestAccusation(trend, type, targetId)
            mAccusationDialog?.dismiss()
        }
        mAccusationDialog?.show()
    }

    private fun handleTrendDelete(trend: TrendBean) {
        val textContent = ResUtil.getString(R.string.确认删除)
        // Confirmation flow: on confirm, the player is stopped if the post being deleted is the
        // current one, then the delete is requested. A success comes back through
        // mTrendDeleteLiveData as a TrendDeleteEvent.
        provider.showAlertDialog(textContent, {
            true
        }, {
            currentPlayingTrend?.let {
                if (trend.treadId == it.treadId) {
                    ZYVoicePlayer.getInstance().stopPlay()
                }
            }
            mViewModel.requestDeleteTrendById(trend.treadId)
            true
        })
    }

    /**
     * 处理点击播放或者暂停事件
     */
    private fun handleClickTrendPlayOrPause(position: Int) {
        // Click path. A different row stops the old playback first. A click on the same row does
        // not stop anything here; the view model's clickPlayOrPause is handed the URL and bean.
        mViewModel.let {
            if (!it.isVoiceAvaiable(true)) {
                return
            }
            if (currentPlayingPosition != -1) {
                if (position != currentPlayingPosition) {
                    ZYVoicePlayer.getInstance().stopPlay()
                    notifyChange(currentPlayingPosition, TrendBean.PlayStatus.STOP)
                    Logz.d("暂停上次播放 %s , %s", currentPlayingPosition, currentPlayingTrend)
                }
            }
            // The current fields are updated before the URL check, so a row with an empty voiceUrl
            // becomes current without starting playback.
            val trendBean = mListAdapter.data[position]
            currentPlayingTrend = trendBean
            currentPlayingPosition = position
            if (trendBean == null || TextUtils.isEmpty(trendBean.trendContent.voiceUrl)) {
                return
            }
            trendBean.isAutoPlay = true
            notifyChange(position, TrendBean.PlayStatus.BUFFERING)
            Logz.d("开始播放或者停止 %s , %s", position, currentPlayingTrend)
            // Marks the play as click-started, so the next play or stop event reports "click" and
            // then clears the flag.
            trendBean.isPlayFromClick = true
            mViewModel.clickPlayOrPause(trendBean.trendContent.voiceUrl, trendBean)
        }
    }

    private fun initViewModel() {
        // Both view models are scoped to the activity, so other blocks in the same activity share
        // them. The cast fails if the fragment is detached.
        mUserGroupViewModel = ViewModelProviders.of(fragment.activity as FragmentActivity).get(UserGroupViewModel::class.java)
        mViewModel = ViewModelProviders.of(fragment.activity as FragmentActivity).get(UseTrendsViewModel::class.java)
        // Each groups update asks for the first page, but requestTrends returns early once a page
        // has loaded.
        mUserGroupViewModel.groupsLiveData.observe(fragment) {
            requestTrends()
        }
        mViewModel.mTrandsLiveData.observe(fragment) {
            handleTrends(it)
        }
        mViewModel.showLoadingLiveData.observe(fragment) { isShow ->
            if (isShow == true) {
                (fragment as BaseFragment).showProgressDialog(false)
            } else if (isShow == false) {
                (fragment as BaseFragment).dismissProgressDialog()
            }
        }

        // Report result. The open dialog is closed first, then the result is shown and logged.
        mViewModel.mTrendReportLiveData.observe(
            fragment
        ) { listPostWrapper ->
            if (null != mAccusationDialog && mAccusationDialog!!.isShowing) {
                mAccusationDialog!!.dismiss()
            }
            if (listPostWrapper != null && listPostWrapper.isSuccess) {
                // The success payload is parsed as a JSON string; keys that are missing in it do
                // not throw, because optString is used.
                val responseJSON = JSONObject(listPostWrapper.data)
                ResUtil.getString(R.string.accusation_user_success).toast()
                ZYUmsAgentUtil.onEvent("EVENT_MOMENT_REPORT_CLICK",
                    "momentId", responseJSON.optString("trendId"),
                    "momentType", "soundrecord",
                    "toUserId", responseJSON.optString("toUserId"),
                    "titleName", responseJSON.optString("trendText"),
                    "type", responseJSON.optString("reason"),
                    "userType", responseJSON.optString("userType"))
            } else {
                // Any failure, including a null wrapper, shows the no-network text.
                ResUtil.getString(R.string.no_net).toast()
            }
        }

        // On success the deleted id is broadcast with TrendDeleteEvent, so every subscriber, this
        // block included, removes the post. On failure the analytics event describes
        // currentPlayingTrend if one is set.
        mViewModel.mTrendDeleteLiveData.observe(fragment) {
            if (it.isSuccess) {
                EventBus.getDefault().post(TrendDeleteEvent(it.data as Long))
            } else {
                currentPlayingTrend?.let { trend ->
                    ZYUmsAgentUtil.onEvent("EVENT_MOMENT_DELETE_CLICK",
                        "momentId", trend.treadId,
                        "momentType", "soundrecord",
                        "titleName", trend.trendContent.title,
                        "result", "failed",
                        "errorType", "删除失败"
                    )
                }
                ResUtil.getString(R.string.删除失败).toast()
            }
        }
        // Only results for posts still in this list, and only successful ones, change anything.
        mViewModel.mTrendOperationLiveData.observe(fragment) {
            if (mListAdapter.data.isNotEmpty()) {
                Logz.d("操作动态  动态 option %s isSuccess is %s trendId is %s", it.trendOption.name, it.isSuccess, it.trendId)
                val trend = findTrendBeanByTrendId(it.trendId)
                if (trend != null) {
                    val index = mListAdapter.data.indexOf(trend)
                    if (index != -1) {
                        if (it.isSuccess) {
                            when (it.trendOption) {
                                TrendOption.LIKE -> {
                                    if (trend.userId == provider.getUserId()) {
                                        ZYUmsAgentUtil.onEvent("EVENT_MOMENT_LIKE_CLICK",
                                            "momentId", trend.treadId,
                                            "momentType", "soundrecord",
                                            "toUserId", trend.userId,
                                            "userType", trend.userType,
                                            "titleName", trend.trendContent.title,
                                            "actionType", 1)
                                    }

                                }
                                TrendOption.UNLIKE -> {
                                    if (trend.userId == provider.getUserId()) {
                                        ZYUmsAgentUtil.onEvent("EVENT_MOMENT_LIKE_CLICK",
                                            "momentId", trend.treadId,
                                            "momentType", "soundrecord",
                                            "toUserId", trend.userId,
                                            "userType", trend.userType,
                                            "titleName", trend.trendContent.title,
                                            "actionType", 0)
                                    }
                                }
                                // A successful listen raises listenCount only when isAutoPlay is
                                // set, which a click does and a scroll does not. The flag is then
                                // cleared, so one play counts once.
                                TrendOption.LISTENER -> {
                                    if (trend.isAutoPlay) {
                                        trend.listenCount = trend.listenCount + 1
                                        mViewModel.refreshTrendData(provider.getUserId(), trend.treadId, trend)
                                    }
                                    trend.isAutoPlay = false
                                }
                                TrendOption.SHARE -> {
                                    // Shares are counted here, after the server confirms the SHARE
                                    // operation.
                                    trend.shareCount = trend.shareCount + 1
                                    mViewModel.refreshTrendData(provider.getUserId(), trend.treadId, trend)
                                    ZYUmsAgentUtil.onEvent("EVENT_MOMENT_SHARE_CLICK",
                                        "momentId", trend.treadId,
                                        "momentType", "soundrecord",
                                        "toUserId", trend.userId,
                                        "titleName", trend.trendContent.title,
                                        "type", it.shareSource,
                                        "userType", trend.userType)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
            }
        }
        // Answer to requestGetTrendById from the share-entrance event. A found post is scrolled to
        // on the main dispatcher, and a failure shows the no-network text.
        mViewModel.mGetTrendByIdLiveData.observe(fragment) {
            if (it.isSuccess) {
                val data = it.data
                Logz.d("根据动态id查询动态 %s", data)
                if (data == null) {
                    return@observe
                } else {
                    mViewModel.myViewModelScope.launch(Dispatchers.Main) {
                        smoothToTrend(data.treadId)
                    }
                }
            } else {
                mViewModel.myViewModelScope.launch(Dispatchers.Main) {
                    ResUtil.getString(R.string.no_net).toast()
                }
            }
        }
        // Counter updates for any post are applied through handleRefreshData.
        mViewModel.mTrendDtaRefreshLiveData.observe(fragment) {
            handleRefreshData(it)
        }
    }

    /*处理刷新数据*/
    private fun handleRefreshData(trendDtaRefreshWrapper: UseTrendsViewModel.TrendDtaRefreshWrapper) {
        // Wrappers for another user's posts are ignored. For this user, the post is looked up by
        // id, so a different bean instance of the same post still gets updated.
        if (provider.getUserId() != trendDtaRefreshWrapper.trendUserId) {
            return
        }
        val trendBeanByTrendId = findTrendBeanByTrendId(trendDtaRefreshWrapper.trendId)
        trendBeanByTrendId?.let {
            val index = mListAdapter.data.indexOf(it)
            if (index != -1) {
                it.listenCount = trendDtaRefreshWrapper.trendData.listenCount
                it.shareCount = trendDtaRefreshWrapper.trendData.shareCount
                it.likeCount = trendDtaRefreshWrapper.trendData.likeCount
                it.enjoyTrend = trendDtaRefreshWrapper.trendData.enjoyTrend
                it.doLikeAnim = trendDtaRefreshWrapper.trendData.doLikeAnim
                // Example: data index 2 with headerLayoutCount 1 redraws adapter position 3.
                mListAdapter.notifyItemChanged(index + mListAdapter.headerLayoutCount)
            }
        }
    }

    private fun cobub(position: Int) {
        // Out-of-range indices are dropped silently. This includes the negative values that
        // onResume passes when a header is the first fully visible item.
        if (position >= 0 && position < mListAdapter.data.size) {
            val trendBean = mListAdapter.data[position]
            ZYUmsAgentUtil.onEvent(
                "EVENT_MOMENT_CARD_EXPOSURE",
                "position", position,
                "momentId", trendBean.treadId,
                "momentType", "soundrecord",
                "toUserId", trendBean.userId,
                "titleName", trendBean.trendContent.title,
                "userType", trendBean.userType,
                "source", if (provider.isMe()) "me" else "friendhome"
            )
        }
    }

    /**
     * 找到可见的完整的 position
     */
    private fun findCompleteVisibleView(): Int {
        // Returns an adapter position, not a data index, or -1 when nothing qualifies. Callers
        // subtract headerLayoutCount themselves.
        val rvTrendList = containerView!!.findViewById<RecyclerView>(R.id.rvTrendList)
        val manager = rvTrendList.layoutManager as LinearLayoutManager
        val findCompletelyVisibleItemPosition: Int = manager.findFirstCompletelyVisibleItemPosition()
        Logz.d("findCompleteVisibleView  findCompletelyVisibleItemPosition %s", findCompletelyVisibleItemPosition)
        if ((mListAdapter.headerLayoutCount > 0)) {
            if (findCompletelyVisibleItemPosition < mListAdapter.headerLayoutCount) {
                // Special case for a single post under a tall header. If the header is the first
                // fully visible item, the last fully visible item is used instead when it lies
                // past the headers and iFullVisible confirms it. Example: headerLayoutCount 1,
                // first 0, last 1 gives 1; if last is still 0, the header position 0 is returned.
                if (mListAdapter.data.size == 1) {
                    val findLastCompletelyVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition()
                    Logz.d("findCompleteVisibleView  findLastCompletelyVisibleItemPosition %s", findLastCompletelyVisibleItemPosition)
                    if (findLastCompletelyVisibleItemPosition >= mListAdapter.headerLayoutCount) {
                        if (manager.iFullVisible(findLastCompletelyVisibleItemPosition)) {
                            return findLastCompletelyVisibleItemPosition
                        }
                        return -1
                    }
                }
            }
        }
        return findCompletelyVisibleItemPosition
    }

    /**
     * 处理加载的数据
     */
    private fun handleTrends(trendBeanResponseWrapper: TrendBeanResponseWrapper?) {
        // freshType 1 replaces the list with a first page and 2 appends a page. The isLastPage
        // check at the end applies to both.
        trendBeanResponseWrapper?.let {
            when (it.freshType) {
                // 下拉刷新
                1 -> {
                    // When offline, the empty block shows the disconnected state and the method
                    // returns before the load-more state is touched.
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                        trendEmptyBlock?.getTrendLoadLiveData()?.postValue(TrendEmptyBlock.LoadStatus.DISCONNECTED)
                        return
                    }
                    val newTrends: List<TrendBean>? = it.trends
                    if (newTrends == null) {
                        trendEmptyBlock?.getTrendLoadLiveData()?.postValue(TrendEmptyBlock.LoadStatus.FAILED)
                        return
                    }
                    Logz.d("下拉刷新请求数据回来 数量为 %s", newTrends.size)
                    // Set only here, so a failed or offline first load allows requestTrends to try
                    // again.
                    mTrendListHasLoaded = true
                    if (newTrends.isNotEmpty()) {
                        trendEmptyBlock?.getTrendLoadLiveData()?.postValue(TrendEmptyBlock.LoadStatus.EMPTY)
                        // The adapter is given its own ArrayList rather than the response's list.
                        val tempList = ArrayList<TrendBean>()
                        tempList.addAll(newTrends)
                        mListAdapter.setNewData(tempList)
                        if (provider.isMe()) {
                            // For the own profile, the shared flag records whether any post
                            // exists; the empty branch below clears it.
                            TrendManager.updateIsSendTrend(true)
                        }
                        mViewModel.myViewModelScope.launch(Dispatchers.Main) {
                            try {
                                // Waits one second for the new rows to lay out. Auto-play of data
                                // index 0 starts only if the page is still resumed, that row is
                                // the first fully visible one, and voice is available.
                                delay(1000)
                                val completeVisibleView = findCompleteVisibleView()
                                val realPosition = completeVisibleView - mListAdapter.headerLayoutCount
                                if (isOnResume() && realPosition == 0) {
                                    if (tempList.isNotEmpty()) {
                                        if (mViewModel.isVoiceAvaiable(false)) {
                                            cobub(0)
                                            val trendBean = mListAdapter.data[0]
                                            currentPlayingTrend = trendBean
                                            currentPlayingPosition = 0
                                            notifyChange(currentPlayingPosition, TrendBean.PlayStatus.BUFFERING)
                                            ZYVoicePlayer.getInstance().playUrl(trendBean.trendContent.voiceUrl, true)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        trendEmptyBlock?.getTrendLoadLiveData()?.postValue(TrendEmptyBlock.LoadStatus.EMPTY)
                        // With no posts, there is nothing to page through.
                        containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        if (provider.isMe()) {
                            TrendManager.updateIsSendTrend(false)
                        }
                    }
                }
                // 上拉加载更多
                2 -> {
                    val data: List<TrendBean>? = it.trends
                    if (data != null) {
                        Logz.d("上拉加载更多数据请求数据回来 数量为 %s", data.size)
                        if (data.isNotEmpty()) {
                            mListAdapter.addData(data)
                        }
                    }

                    // Ends the load-more indicator whether or not the page brought data.
                    containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                }
            }
            // The last page ends paging; otherwise load-more is enabled. This is how paging first
            // becomes possible after the initial load.
            if (it.isLastPage) {
                Logz.d("最后一页了，当前数组数量为 %s", mListAdapter.data.size)
                containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            } else {
                containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            }
        }
    }

    /**
     * 初始化动态页面的头部
     */
    private fun initHeader() {
        StatusBarUtil.getStatusBarHeight(fragment.requireContext())
        // Holds the publish-status UI, which is built only for the own profile.
        mTrendStatusHeaderView = View.inflate(fragment.context, R.layout.header_status_view_trend, null) as LinearLayout?
        mHeaderView = View.inflate(fragment.context, R.layout.user_info_include, null)
        // The host's relation view replaces whatever the container already held.
        provider.getRelationsView()?.let {
            val flRelations = mHeaderView.findViewById<FrameLayout>(R.id.flRelationsContainer)
            flRelations.removeAllViews()
            flRelations.addView(it, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        // Header sub-blocks share mHeaderView and forward their questions to the host provider.
        mUserTrendHeaderBlock = TrendHeaderBlock(fragment, mHeaderView, object : TrendHeaderBlock.IProvider {
            override fun getSource(): String {
                return provider.getSource()
            }

            override fun getUserInfoLiveData(): MutableLiveData<User?> {
                return provider.getUserInfoLiveData()
            }

            override fun isMe(): Boolean {
                return provider.isMe()
            }
        })
        UserHeaderInfoBlock(fragment, mHeaderView, object : UserHeaderInfoBlock.IProvider {
            override fun getHeadExpandLiveData(): MutableLiveData<Any> {
                return provider.getHeadExpandLiveData()
            }

            override fun getSource(): String {
                return provider.getSource()
            }

            override fun getUserInfoLiveData(): MutableLiveData<User?> {
                return provider.getUserInfoLiveData()
            }
        })

        // The voice card exists only when the configuration supports voice identification, so its
        // later calls are null-safe.
        if (ConfigCenter.isSupportVoiceIdentify) {
            mUserVoiceCardBlock = UserVoiceCardBlock(fragment, mHeaderView, object : UserVoiceCardBlock.IProvider {

                override fun getUserId(): Long? {
                    return provider.getUserId()
                }

                override fun isMe(): Boolean {
                    return provider.isMe()
                }
            })
        }
        if (provider.isMe()) {

            // Needs both a context and the inflated status header; otherwise the own profile
            // simply has no publish-status block.
            trendPublishStatusBlock = if (fragment.context != null && mTrendStatusHeaderView != null) {
                TrendPublishStatusBlock(fragment.context!!, fragment.viewLifecycleOwner, mTrendStatusHeaderView!!, object : TrendPublishStatusBlock.IProvider {
                    override fun isMe(): Boolean {
                        return provider.isMe()
                    }

                    override fun getHistoryTrend(): MutableLiveData<List<MyVoiceNews>> {
                        return historyTrendLiveData
                    }

                    override fun onPublishTrendStatus(): MutableLiveData<PostWrapper<TrendNotificationEvent.Status>> {
                        return mPublishTrendStatusLiveData
                    }

                    // Reuses the host dialog; the callback runs only on confirm.
                    override fun sureDeleteDialog(sureDeleteCallback: () -> Unit) {
                        provider.showAlertDialog(ResUtil.getString(R.string.确认删除), {
                            true
                        }, {
                            sureDeleteCallback()
                            true
                        })
                    }
                })
            } else {
                null
            }

        }

        mUserSignatureBlock = UserSignatureBlock(fragment, mHeaderView, object : UserSignatureBlock.IProvider {
            override fun getUserId(): Long? {
                return provider.getUserId()
            }
        })
        mUserGroupBlock = UserGroupBlock(fragment, mHeaderView, object : UserGroupBlock.IProvider {
            override fun getUserId(): Long? {
                return provider.getUserId()
            }

        })
    }

    /**
     * On every resume, the header sub-blocks reload and an exposure event is sent for the visible
     * row. One second later, playback of currentPlayingTrend restarts if a row had been chosen,
     * voice is available and the page is still resumed.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        mUserSignatureBlock?.requestUserSignature()
        mUserVoiceCardBlock?.requestUserVoiceCard()
        mUserGroupBlock?.requestGroupList()
        val completeVisibleView = findCompleteVisibleView()
        cobub(completeVisibleView - mListAdapter.headerLayoutCount)
        if (mListAdapter.data.isNotEmpty()) {
            mViewModel.myViewModelScope.launch(Dispatchers.Main) {
                try {
                    delay(1000)
                    val playingTrend = currentPlayingTrend
                    if (playingTrend == null) {
                        return@launch
                    }
                    if (currentPlayingPosition != -1) {
                        if (mViewModel.isVoiceAvaiable(false)) {
                            val realPostion = findCompleteVisibleView()
                            // The row marked BUFFERING is the first fully visible one, while the
                            // URL played is that of currentPlayingTrend.
                            val playPosition = realPostion - mListAdapter.headerLayoutCount
                            if (isOnResume()) {
                                if (playPosition >= 0) {
                                    notifyChange(playPosition, TrendBean.PlayStatus.BUFFERING)
                                    Logz.d("开始播放或者停止 %s , %s", playPosition, currentPlayingTrend)
                                    ZYVoicePlayer.getInstance().playUrl(playingTrend.trendContent.voiceUrl, true)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Pausing resets the current row and always stops the shared player; the current fields are
     * kept so that onResume can restart playback.
     */
    override fun onPause() {
        super.onPause()
        if (currentPlayingPosition != -1) {
            notifyChange(currentPlayingPosition, TrendBean.PlayStatus.STOP)
        }
        ZYVoicePlayer.getInstance().stopPlay()
    }

    /**
     * Receives deletes broadcast by any block, including this one after a successful server
     * delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTrendDelete(event: TrendDeleteEvent) {
        handleTrendDeleteSuccess(event.trendID)
    }

    /**
     * 删除动态成功处理
     */
    private fun handleTrendDeleteSuccess(trendId: Long) {
        // Removes the post, then makes the post that moved into its place current. Example:
        // deleting index 1 of 3 makes the old index 2 current at index 1, and it plays if it is
        // the first fully visible row while resumed.
        if (mListAdapter.data.isNullOrEmpty()) {
            return
        }

        var position = -1
        // If more than one row has the id, the last match wins.
        mListAdapter.data.forEachIndexed { index, trendBean ->
            if (trendBean.treadId == trendId) {
                Logz.d("删除 %s 位置的动态", index)
                position = index
            }
        }

        if (position == -1) {
            return
        }
        if (position >= mListAdapter.data.size) {
            return
        }

        val trendBean = mListAdapter.data[position]
        ZYUmsAgentUtil.onEvent("EVENT_MOMENT_DELETE_CLICK",
            "momentId", trendBean.treadId,
            "momentType", "soundrecord",
            "titleName", trendBean.trendContent.title,
            "result", "successful",
            "errorType", ""
        )

        mListAdapter.remove(position)

        if (provider.isMe()) {
            // For the own profile, the shared flag tracks whether any post is left.
            TrendManager.updateIsSendTrend(mListAdapter.data.isNotEmpty())
        }
        // When the removed row was the last one, nothing new becomes current.
        if (position < 0 || position >= mListAdapter.data.size) {
            return
        }

        currentPlayingTrend = mListAdapter.data[position]
        currentPlayingPosition = position
        currentPlayingTrend?.let {
            val completeVisibleView = findCompleteVisibleView()
            val realCompletePosition = completeVisibleView - mListAdapter.headerLayoutCount
            if (realCompletePosition == position) {
                if (isOnResume()) {
                    notifyChange(currentPlayingPosition, TrendBean.PlayStatus.BUFFERING)
                    ZYVoicePlayer.getInstance().playUrl(it.trendContent.voiceUrl, true)
                }
            }
        }
        // The success text is only shown while the page is resumed.
        if (isOnResume()) {
            ResUtil.getString(R.string.删除成功).toast()
        }
    }

    /**
     * 通知改变
     */
    private fun notifyChange(position: Int, status: TrendBean.PlayStatus, currentDuration: Int = 0, locaDurtion: Int = 0) {
        // Sets the status and durations on one row and resets every other row to STOP with zero
        // durations. Only the target row is redrawn; other rows show their reset state when next
        // bound. Progress events pass the total duration as locaDurtion.
        if (position >= mListAdapter.data.size) {
            return
        }
        mListAdapter.data.forEachIndexed { index, trendBean ->
            if (index == position) {
                val trend = mListAdapter.data[position]
                trend.playStatus = status
                trend.trendContent.currentDuration = currentDuration
                trend.trendContent.localDuration = locaDurtion
            } else {
                trendBean.playStatus = TrendBean.PlayStatus.STOP
                trendBean.trendContent.currentDuration = 0
                trendBean.trendContent.localDuration = 0
            }
        }
        mListAdapter.notifyItemChanged(position + mListAdapter.headerLayoutCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVoicePlayerStateChanged(event: VoicePlayerStateChangedEvent) {
        // Events for any URL other than the current bean's are ignored.
        if (currentPlayingTrend == null) {
            return
        }
        if (currentPlayingTrend!!.trendContent.voiceUrl != event.url) {
            return
        }
        // 3: 正在播放
        if (event.status == 3 && !isOnResume()) {
            // If playback starts while the page is not resumed, it is stopped at once so hidden
            // pages stay silent.
            if (currentPlayingTrend!!.playStatus != TrendBean.PlayStatus.STOP) {
                Logz.d("播放状态，当前页面不可见，停止播放")
                ZYVoicePlayer.getInstance().stopPlay()
                notifyChange(currentPlayingPosition, TrendBean.PlayStatus.STOP)
            }
            return
        }

        if (currentPlayingPosition == -1) {
            return
        }

        if (isOnResume()) {
            if (currentPlayingPosition >= mListAdapter.data.size) {
                return
            }

            // Status codes follow the code's own comments: 3 playing, 4 stopped, 7 progress. Other
            // codes are ignored.
            when (event.status) {
                // 正在播放
                3 -> {
                    Logz.d("音频状态发生了CURRENT_STATUS_PLAYING %s, %s", currentPlayingPosition, currentPlayingTrend)
                        ZYUmsAgentUtil.onEvent("EVENT_MOMENT_PLAYER_CLICK",
                            "momentId", currentPlayingTrend!!.treadId,
                            "momentType", "soundrecord",
                            "toUserId", currentPlayingTrend!!.userId,
                            "userType", currentPlayingTrend!!.userType,
                            "type", if (currentPlayingTrend!!.isPlayFromClick) "click" else "auto",
                            "titleName", currentPlayingTrend!!.trendContent.title,
                            "actionType", "play"
                        )

                        // Clearing the flag makes later events for the same play report "auto".
                        currentPlayingTrend!!.isPlayFromClick = false
                        notifyChange(currentPlayingPosition, TrendBean.PlayStatus.PLAY)
                        // Every playing event reports a listen. Its success handler raises
                        // listenCount only if isAutoPlay is set.
                        mViewModel.requestOperationTrendAction(currentPlayingTrend!!.treadId, currentPlayingTrend!!.userId, TrendOption.LISTENER, false)

                }
                // 停止
                4 -> {
                        ZYUmsAgentUtil.onEvent("EVENT_MOMENT_PLAYER_CLICK",
                            "momentId", currentPlayingTrend!!.treadId,
                            "momentType", "soundrecord",
                            "toUserId", currentPlayingTrend!!.userId,
                            "userType", currentPlayingTrend!!.userType,
                            "type", if (currentPlayingTrend!!.isPlayFromClick) "click" else "auto",
                            "titleName", currentPlayingTrend!!.trendContent.title,
                            "actionType", "stop"
                        )

                        currentPlayingTrend!!.isPlayFromClick = false
                        notifyChange(currentPlayingPosition, TrendBean.PlayStatus.STOP)
                        Logz.d("音频状态发生了CURRENT_STATUS_STOP %s, %s", currentPlayingPosition, currentPlayingTrend)
                }

                // 播放进度
                7 -> {
                    Logz.d("音频状态发生了CURRENT_STATUS_PLAYING_PROGRESS %s, %s", event.duration, event.currentPosition)
                    // Passes the playback position first and the total duration second, to match
                    // notifyChange's parameters.
                    notifyChange(currentPlayingPosition, TrendBean.PlayStatus.PLAY_PROGRESS, event.currentPosition, event.duration)
                }


            }
        }
    }

    private fun getFooterEmptyView(): View {
        return View.inflate(fragment.context, R.layout.trend_footer_empty_view, null)
    }

    /**
     * Loads the first page at most once until mTrendListHasLoaded is cleared. Only the own profile
     * shows the loading state.
     */
    fun requestTrends() {
        if (mTrendListHasLoaded) {
            return
        }
        val state = if (provider.isMe()) 0 else 1
        if (provider.isMe()) {
            trendEmptyBlock?.getTrendLoadLiveData()?.postValue(TrendEmptyBlock.LoadStatus.LOADING)
        }
        // 1: 下拉刷新
        mViewModel.requestTrendList(1, state, provider.getUserId())
    }

    /**
     * As a sticky subscriber, this also runs at registration for an event posted earlier. The
     * event is removed only after it is handled, so a block for another user leaves it for the
     * right one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onTrendShareEntranceEventEvent(event: TrendShareEntranceEvent) {
        val trendId = event.trendId
        //首先判断是是否处理自己
        if (provider.isMe() && event.isMe) { //如果是处理自己
            Logz.d("处理自己 %s", trendId)
            mViewModel.requestGetTrendById(trendId)
        } else {
            Logz.d("处理别人,%s %s %s", trendId, event.targetId, this)
            //判断一下当前的target 是否是自己
            if (event.targetId != provider.getUserId()) {
                Logz.d("不是自己不处理")
                return
            }
            mViewModel.requestGetTrendById(trendId)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * 滚动到指定的动态位置
     */
    internal fun smoothToTrend(trendId: Long) {
        // Does nothing when the post is not in the loaded pages. Otherwise it scrolls to its
        // adapter position and posts a fresh object to the host's head-expand LiveData.
        var data = mListAdapter.data
        if (!data.isNullOrEmpty()) {
            val index = findTrendBeanIndexByTrendId(trendId)
            if (index != -1) {
                Logz.d("定位到指定的位置")
                val rvTrendList = containerView!!.findViewById<RecyclerView>(R.id.rvTrendList)
                rvTrendList.smoothScrollToPosition(index + mListAdapter.headerLayoutCount)
                provider.getHeadExpandLiveData().postValue(Any())
            } else {
                Logz.d("没找到")
            }
        }
    }

    /**
     * 找到 Trend
     */
    private fun findTrendBeanByTrendId(trendId: Long): TrendBean? {
        // Returns the first bean with the id, or null; linear in list size.
        mListAdapter.data.forEach {
            if (it.treadId == trendId) {
                return it
            }
        }
        return null
    }

    /**
     * 找到 Trend 对应的 Index
     */
    private fun findTrendBeanIndexByTrendId(trendId: Long): Int {
        // Returns the data index (without header offset) of the first match, or -1.
        mListAdapter.data.forEachIndexed { index, trendBean ->
            if (trendBean.treadId == trendId) {
                return index
            }
        }
        return -1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTrendDelete(event: SignaureVisibleEvent) {
        // Passes the signature visibility on to the trend header's margin.
        mUserTrendHeaderBlock?.showMargin(event.isVisible)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTrendShareSuccess(event: TrendShareSuccessEvent) {//分享成功
        // An id of 0 is ignored. Otherwise a SHARE operation is reported, and its success raises
        // shareCount.
        if (event.trendID != 0L) {
            mViewModel.requestOperationTrendAction(event.trendID, event.trendUserId, TrendOption.SHARE, false, event.shareSource)
        }
    }
}
