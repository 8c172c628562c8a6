/*
 * Shows the room's mini games as a two-column grid for one party and turns a tap into a start,
 * stop or switch request. onViewCreated wires the view models, builds the list, loads data and
 * registers observers, in that order. The list comes from MyGameListViewModel, and the adapter is
 * refilled from the mGameList observer. A tap goes through onClickItem, which may first ask the
 * user to confirm leaving screen sharing or YouTube mode, and then through invokeClickGame. The
 * mSwitchGameResult observer posts EventBus events and closes the host dialog through Provider,
 * which is also used for exposure and click reporting.
 */
package com.dorvinia.squeak.live.meet.game

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.ScreenUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewExposeHelper
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.VibratorUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.meet.block.game.MeetGameLeaveShareReportHelper
import com.dorvinia.squeak.live.meet.event.CloseGameEvent
import com.dorvinia.squeak.live.meet.event.CloseMiniGameEvent
import com.dorvinia.squeak.live.meet.event.StartMiniGameEvent
import com.dorvinia.squeak.live.meet.screenshare.LeaveShareScreenHelper
import com.dorvinia.squeak.live.meet.screenshare.ScreenSharePlayTimeViewModel
import com.dorvinia.squeak.live.meet.share.group.ScaleAndAlphaItemAnimator
import com.dorvinia.squeak.live.meet.views.SafeGridLayoutManager
import com.dorvinia.squeak.live.meet.youtube.viewmodel.YoutubeStartTimeViewModel
import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel
import kotlinx.android.synthetic.main.fragment_my_game_list.*
import org.greenrobot.eventbus.EventBus

/**
 * 房间小游戏列表页
 */
class MyGameListRoomFragment : BaseFragment() {

    /**
     * Backs the adapter. The click handler and the exposure callback both index it by adapter
     * position, so its order must match the adapter data.
     */
    private val mMyGameList = mutableListOf<PartyGameBean>() // 全部小游戏列表数据
    /**
     * Every MyGameItem the delegate creates is added here once, with needAnimator set when it is
     * added.
     */
    private val itemInfoList = mutableListOf<MyGameItem>()
    /**
     * Positions already reported as exposed, so each position is reported at most once. It is
     * never cleared, including when the list is reloaded.
     */
    private val positionList = mutableListOf<Int>()
    private var gameAdapter: LzQuickAdapter<PartyGameBean>? = null
    private var itemDelegate: LzItemDelegate<PartyGameBean>? = null
    private lateinit var rootview: View

    /**
     * Scoped to this fragment; loads the game list and sends the enter and exit requests.
     */
    private var viewModel: MyGameListViewModel? = null
    /**
     * Scoped to the activity and shared with other room components. It supplies the current room
     * mode and gameId, and holds the isPositiveExit flag.
     */
    private var roomModeViewModel: RoomModeViewModel? = null
    /**
     * Held only in this field and not in arguments. Every use goes through ?., so a null provider
     * just skips reporting and dialog closing.
     */
    var mProvider: Provider? = null
    var gameId: Long = 0L
    var partyId: Long = 0L
    var activity: BaseActivity? = null
    /**
     * The last game tapped. The mSwitchGameResult observer reads it to choose between closing the
     * game and starting it.
     */
    var clickPartyGameBean: PartyGameBean? = null

    companion object {

        private const val EXPANDED_RATIO = 0.5f
        /**
         * Grid column count. Every item takes one span, so each row holds two games.
         */
        private const val SPAN_COUNT = 2

        private const val ANIMATION_DURATION = 300L // 动画时长

        /**
         * partyId goes into arguments under "partyId" and is read back in initData. The provider
         * is set directly on the instance.
         */
        fun newInstance(partyId: Long, provider: Provider): MyGameListRoomFragment? {
            val fragment = MyGameListRoomFragment()
            val bundle = Bundle()
            bundle.putLong("partyId", partyId)
            fragment.arguments = bundle
            fragment.setProvider(provider)
            return fragment
        }


        private const val Default_Window_Height_Percent = 0.5F
    }

    /**
     * Called once, after observers are registered, so the shared flag starts out false for this
     * list.
     */
    private fun clearGamePositiveExit() {
        roomModeViewModel?.let {
            it.isPositiveExit = false
        }
    }

    /**
     * Called just before each enter or exit request in startGame, closeGame and switchGame, so the
     * flag is true while that request is pending.
     */
    private fun setGamePositiveExit() {
        roomModeViewModel?.let {
            it.isPositiveExit = true
        }
    }


    /**
     * Precondition: the host must be a BaseActivity, because this cast throws for any other host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_game_list, container, false)
        rootview = view
        return view
    }

    /**
     * initViewModel must run before initData, because triggerData uses both view models. initView
     * must run before initObserver, so the adapter exists when list data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initView()
        initData()
        initObserver()
    }

    fun setProvider(provider: Provider) {
        this.mProvider = provider
    }

    fun initViewModel() {
        // ViewModelProviders.of(this) keeps the list state per fragment, while the
        // RoomModeViewModel lookup below uses the activity so the state is shared.
        viewModel = ViewModelProviders.of(this).get(MyGameListViewModel::class.java)
        roomModeViewModel = activity?.let {
            ViewModelProviders.of(it).get(RoomModeViewModel::class.java)
        }
    }

    private fun initView() {
        // 计算RecyclerView应有的高度
        val screenHeight = ScreenUtils.getScreenHeight(activity)
        val params = rvGroupList.layoutParams
        // The height is the screen height minus 50 raw pixels, not dp. For example, a 2400 px
        // screen gives 2350.
        params.height = (screenHeight - 50)
        // 设置RecyclerView的高度
        rvGroupList.layoutParams = params
        itemDelegate = object : LzItemDelegate<PartyGameBean>() {
            override fun onCreateItemModel(
                viewGroup: ViewGroup?,
                viewType: Int,
            ): BaseItemModel<PartyGameBean> {
                // Each created item is a new instance, and the contains check keeps it from being
                // added to itemInfoList twice.
                val item = MyGameItem(viewGroup, viewType)
                // 新建的条目开启动画
                if (!itemInfoList.contains(item)) {
                    item.needAnimator = true
                    itemInfoList.add(item)
                }
                return item
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?,
                                          position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Repeated taps inside the double-click window are ignored.
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                // With no network, a toast is shown and nothing is requested.
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                    return
                }
                // Guards against a stale position, for example after the observer has cleared
                // mMyGameList.
                if (position >= mMyGameList.size) {
                    return
                }
                onClickItem(mMyGameList[position])
            }
        }

        // The same delegate serves as both the item click listener and the child click listener.
        // Only the child click path reaches onClickItem.
        gameAdapter = LzQuickAdapter(itemDelegate)
        gameAdapter?.setOnItemClickListener(itemDelegate)
        gameAdapter?.onItemChildClickListener = itemDelegate

        val exposeHelper = RecyclerViewExposeHelper()
        rvGroupList.apply {
            // 设置网格布局管理器
            val layoutManager = SafeGridLayoutManager(context, SPAN_COUNT).apply {
                // 添加spanSizeLookup
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int = 1
                }
            }
            this.layoutManager = layoutManager
            // 添加间隔装饰器
            addItemDecoration(object : RecyclerView.ItemDecoration() {})
            adapter = gameAdapter
            // New items animate in and removed items animate out, each over ANIMATION_DURATION.
            itemAnimator = ScaleAndAlphaItemAnimator().apply {
                addDuration = ANIMATION_DURATION
                removeDuration = ANIMATION_DURATION
            }
        }

        exposeHelper.registeRecyclerView(rvGroupList) {
            // Reports a position only if it is inside the current list and has not been reported
            // yet. A null name is reported as an empty string.
            if (it < mMyGameList.size && !positionList.contains(it)) {
                val bean = mMyGameList[it]
                mProvider?.reportContentExposure(
                    bean.name ?: "", bean.packageId, "H5小游戏"
                )
                positionList.add(it)
            }
        }
    }

    private fun initData() {
        // If the arguments or the key are missing, partyId is 0.
        partyId = arguments?.getLong("partyId") ?: 0L
        triggerData()
    }

    private fun initObserver() {
        // Observed with the activity as lifecycle owner, so activity must already be set by
        // onAttach. An empty result clears mMyGameList and shows the no-data text, but does not
        // call setNewData.
        viewModel?.mGameList?.observe(activity!!, Observer { games ->
            games?.let {
                progress.visibility = View.GONE
                mMyGameList.clear()
                tvNoData.visibility = View.GONE
                if (it.isEmpty()) {
                    tvNoData.visibility = View.VISIBLE
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return@Observer
                }
                mMyGameList.addAll(it)
                // The adapter receives mMyGameList itself.
                gameAdapter?.setNewData(mMyGameList)
            }
        })

        // A true result closes the game if no game was tapped or the tapped game was playing.
        // Otherwise it posts the tapped bean to start it. In both cases it then notifies
        // PartyInfoViewModel and closes the host dialog. A false result shows a toast, and a null
        // result only hides the progress indicator.
        viewModel?.mSwitchGameResult?.observe(activity!!, Observer<Boolean> {
            progress.visibility = View.GONE
            it?.let {
                if (it) {
                    if (this.clickPartyGameBean == null || this.clickPartyGameBean?.isPlaying == true) {
                        EventBus.getDefault().post(CloseGameEvent())
                    } else {
                        //点击的游戏不是当前正在游玩的游戏，开始新的游戏
                        EventBus.getDefault().post(clickPartyGameBean)
                    }
                    this.activity?.let {
                        ViewModelProvider(it)[PartyInfoViewModel::class.java]?.onGameStateChanged(
                            102
                        )
                    }
                    mProvider?.closeDialog()
                    return@Observer
                }
                ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
            }
        })
        clearGamePositiveExit()
    }

    private fun isSwitchGame(partyGameBean: PartyGameBean): Boolean {
        // The current room game comes from the shared RoomModeBean, or -1 when there is none.
        val oldGameId = (roomModeViewModel?.partyModeUpdateLiveData?.value as? RoomModeBean)?.gameId ?: -1
        // Example: the room is running game 5 and the user taps game 7, which is not playing, so
        // this returns true and the tap is a switch. With a room gameId of -1 or 0, it returns
        // false and the tap falls through to start.
        return oldGameId > 0 && !partyGameBean.isPlaying && partyGameBean.packageId != oldGameId
    }

    /**
     * Checks switch first, then stop for the game that is playing, then start. A switch and a stop
     * each wait for a confirmation dialog, while a start vibrates and is sent at once.
     */
    private fun invokeClickGame(bean: PartyGameBean) {
        this.clickPartyGameBean = bean
        if (isSwitchGame(bean)) {
            mProvider?.reportContentClick(
                bean.name, bean.packageId, "语音房页-游戏列表", "H5小游戏"
            )
            switchGame(bean)
        } else if (bean.isPlaying) {         // 如果在玩，则关闭
            closeGame(bean)
        } else {                                         // 如果没在玩，则开启
            VibratorUtils.vibratorGameTime(
                ApplicationContext.getContext()
            )
            startGame(bean)
        }
    }

    private fun onClickItem(bean: PartyGameBean) {
        // Screen sharing is checked before YouTube mode. If both flags are set, only the
        // screen-sharing dialog is shown.
        var screenSharingMore =
            (roomModeViewModel?.partyModeUpdateLiveData?.value as? RoomModeBean)?.isScreenSharingMore
                ?: false
        var youTubeMode =
            (roomModeViewModel?.partyModeUpdateLiveData?.value as? RoomModeBean)?.isYouTubeMode
                ?: false
        if (screenSharingMore) {
            val dialogTip = ResUtil.getString(R.string.开始游戏_需退出屏幕共享_是否开始小游戏)
            makeSureStartGameDialog(dialogTip, ResUtil.getString(R.string.开始游戏),
                ResUtil.getString(R.string.room_introduce_edit_activity_no_release)
            ) {
                ZYUmsAgentUtil.onEvent("\$AppClick",
                    "\$title",
                    "是否开始游戏弹窗(屏幕共享中)",
                    "\$element_name",
                    "确认",
                    "page_type",
                    "party",
                    "page_business_type",
                    "1vN",
                    "view_source",
                    "2",
                    "page_business_id",
                    partyId)
                // On confirm, the game action runs first. The time spent in the previous mode is
                // then reported and its timer reset to zero.
                invokeClickGame(bean)
                LeaveShareScreenHelper.lastClickForPMGX = (
                    LeaveShareScreenHelper.PMGX_CLICK_GAME)
                val sharePlayTime =
                    ViewModelProvider(baseActivity)[ScreenSharePlayTimeViewModel::class.java]
                EventBus.getDefault().post(LeaveShareScreenHelper.ReportInfo(
                    RoomModeBean.ROOM_MODE_SCREEN_SHAERING,
                    RoomModeBean.ROOM_MODE_GAME,
                    "3",
                    sharePlayTime.durationTime()
                ))
                sharePlayTime.resetToZero()
            }
        } else if (youTubeMode) {
            // This is set before the dialog appears, so it stays set even if the user cancels. In
            // the screen-sharing branch, lastClickForPMGX is set only on confirm.
            LeaveShareScreenHelper.lastClickForYtb = LeaveShareScreenHelper.YTB_CLICK_GAME
            val dialogTip = ResUtil.getString(R.string.此操作会关闭YouTube功能_是否确认)
            makeSureStartGameDialog(dialogTip, ResUtil.getString(R.string.关闭_视频),
                ResUtil.getString(R.string.取消_视频)) {
                ZYUmsAgentUtil.onEvent("\$AppClick",
                    "\$title",
                    "是否开始游戏弹窗(屏幕共享中)",
                    "\$element_name",
                    "确认",
                    "page_type",
                    "party",
                    "page_business_type",
                    "1vN",
                    "view_source",
                    "2",
                    "page_business_id",
                    partyId)
                invokeClickGame(bean)
                val screenPlayTime =
                    ViewModelProvider(baseActivity)[YoutubeStartTimeViewModel::class.java]
                EventBus.getDefault().post(LeaveShareScreenHelper.ReportInfo(
                    RoomModeBean.ROOM_MODE_YOUTUBE,
                    RoomModeBean.ROOM_MODE_GAME,
                    "3",
                    screenPlayTime.durationTime()
                ))
                screenPlayTime.resetToZero()
            }
        } else {
            invokeClickGame(bean)
        }
    }

    private fun makeSureStartGameDialog(dialogTip: String,
                                        buttonTip: String,
                                        cancleTip: String,
                                        invokeConfirm: () -> Unit) {
        // Does nothing if the activity is missing or closing, so the confirm callback never runs
        // in that case.
        if (baseActivity == null ||
            baseActivity.isFinishing ||
            baseActivity.isDestroyed) {
            return
        }
        // Logs that the dialog was viewed before it is shown.
        ZYUmsAgentUtil.onEvent("ViewScreen", "\$title",
            "是否开始游戏弹窗(屏幕共享中)", "page_type", "party", "page_business_type", "1vN",
            "page_business_id", partyId, "view_source", 2)
        showPosiNaviDialog(
            dialogTip, "", cancleTip, null, buttonTip
        ) {
            invokeConfirm.invoke()
        }
    }

    /**
     * 开始游戏
     */
    fun startGame(bean: PartyGameBean) {
        // The event is posted before the request is sent. The request's result arrives through the
        // mSwitchGameResult observer.
        EventBus.getDefault().post(StartMiniGameEvent(bean))
        progress.visibility = View.VISIBLE
        setGamePositiveExit()
        viewModel?.requestEnterPartyRoomGame(partyId, bean.packageId)
    }

    /**
     * 关闭游戏
     */
    private fun closeGame(bean: PartyGameBean) {
        // CloseMiniGameEvent is posted as soon as the user taps, before confirmation. The exit
        // request and its reporting happen only if the user confirms.
        EventBus.getDefault().post(CloseMiniGameEvent(bean))
        activity?.showPosiNaviDialog("",
            ResUtil.getString(R.string.房间小游戏模式停止游戏弹窗),
            getString(R.string.dialog_cancel),
            getString(R.string.dialog_sure)
        ) {
            LeaveShareScreenHelper.lastClickForGAME = (
                LeaveShareScreenHelper.GAME_CLICK_CLOSE_GAME)
            MeetGameLeaveShareReportHelper.finish("1", RoomModeBean.ROOM_MODE_NORMAL)
            progress.visibility = View.VISIBLE
            setGamePositiveExit()
            viewModel?.requestExitPartyRoomGame(partyId, bean.packageId)
        }
    }

    /**
     * 切换游戏
     */
    private fun switchGame(bean: PartyGameBean) {
        activity?.showPosiNaviDialog("",
            ResUtil.getString(R.string.房间小游戏模式切换游戏弹窗),
            getString(R.string.dialog_cancel),
            getString(R.string.dialog_sure)
        ) {
            progress.visibility = View.VISIBLE
            setGamePositiveExit()
            // A switch uses the enter request with the new packageId, not an exit followed by an
            // enter.
            viewModel?.requestEnterPartyRoomGame(partyId, bean.packageId)
        }
    }

    private fun triggerData() {
        progress.visibility = View.VISIBLE
        // Sends the current room gameId, or -1 when no mode or game is known.
        viewModel?.requestGameList((roomModeViewModel?.partyModeUpdateLiveData?.value as? RoomModeBean)?.gameId
            ?: -1)
    }

    /**
     * Implemented by the host. It receives exposure and click reports, and closeDialog is called
     * after a successful enter or exit.
     */
    interface Provider {
        fun reportContentExposure(gameContent: String?,
                                  gameId: Long?,
                                  elementName: String?)

        fun reportContentClick(gameContent: String, gameId: Long,
                               elementTitle: String?, elementName: String?)

        fun closeDialog()
    }
}
