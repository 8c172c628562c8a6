/*
 * Shows a bottom sheet listing the users present in a party room, fed by
 * MeetAudienceListViewModel's LiveData and drawn by a multi-type adapter on a 12-span grid. The
 * host must call setProvider before the dialog is created, because onCreateDialog reads the
 * provider through !! for the roomer flag and online count. onAttach must also have run, so the
 * BaseActivity used as lifecycle owner is set. onCreateDialog builds the views, sizes the window,
 * wires the observers and then sends the first request. Row clicks are routed by view type to
 * handlers that update rows at once and then send requests through the view model.
 */
package com.dorvinia.squeak.live.meet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.ScreenUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewExposeHelper
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.meet.bean.AudienceEntity
import com.dorvinia.squeak.live.meet.bean.AudienceListener
import com.dorvinia.squeak.live.meet.bean.AudiencePlayer
import com.dorvinia.squeak.live.meet.item.AudienceListTitleItem
import com.dorvinia.squeak.live.meet.item.AudienceListenerItem
import com.dorvinia.squeak.live.meet.item.AudiencePlayerItem
import com.dorvinia.squeak.live.meet.viewmodel.MeetAudienceListViewModel
import com.dorvinia.squeak.live.party.models.bean.User

class AudienceListDialog : DialogFragment() {
    /**
     * Filled only by the exposure callback in initPlayerList, which stores each exposed non-title
     * adapter position once.
     */
    private val positionList = mutableListOf<Int>()  //展示列表中可见的位置
    /**
     * Reset to 0 by request(); the code shown here never reads it.
     */
    private var requestTime: Int = 0

    /**
     * Passed as the operation argument to requestAgreeMic when the roomer accepts a listener's mic
     * request.
     */
    val ACCEPT_MIC_REQUEST = 1

    /**
     * Set only by setProvider; onCreateDialog, initViewModelObs, request and the player item
     * factory dereference it with !!, so a dialog created without a provider throws.
     */
    private var iProvier: IProvider? = null

    /**
     * Copied from the provider in setProvider and reused for every party request, so it stays 0 if
     * setProvider is never called.
     */
    private var mPartyId: Long = 0

    private var mBaseActivity: BaseActivity? = null

    private var mListAdapter: LzMultiItemQuickAdapter<AudienceEntity>? = null

    /**
     * Scoped to this fragment in initViewModelObs, so each dialog instance gets its own list
     * state.
     */
    private var mMeetAudienceListViewModel: MeetAudienceListViewModel? = null

    /**
     * Scoped to the activity, so it holds the same room mode that other screens of the activity
     * see; read only when a friend request is sent.
     */
    private var mModeViewModel: RoomModeViewModel? = null

    private var refreshLayout: SmartRefreshLayout? = null
    private var rlListenerSetting: View? = null
    private var tvListenerSetting: TextView? = null
    private var loadingProgress: CircleProgressBar? = null
    private var rvList: RecyclerView? = null
    private var iftvRequestSwitch: IconFontTextView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mBaseActivity = context as BaseActivity
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity!!.layoutInflater
        // Inflated without a parent because the Dialog's window becomes the parent once
        // setContentView runs.
        val rootView = inflater.inflate(R.layout.dialog_audience_list, null)
        initView(rootView)
        val dialog = Dialog(activity!!, R.style.WebDialogNoTitle)
        dialog.setContentView(rootView)
        setWindowWH(dialog)
        // Must run before request(): the view model is still null until initViewModelObs assigns
        // it, and the null-safe calls in request() would then send nothing.
        initViewModelObs()
        request()
        return dialog
    }

    public interface IProvider {
        fun getOnlineCount(): Long
        fun getPartyId(): Long
        fun isOnSeat(): Boolean
        fun isRoomer(): Boolean
        fun showUserProfile(user: User?)
    }


    /**
     * Pins the window to the bottom at full display width and 80% of screen height; a 2000 px tall
     * screen gives a 1600 px dialog, and tapping outside or pressing back dismisses it.
     */
    fun setWindowWH(dialog: Dialog) {
        val window: Window? = dialog.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            val lp = window.attributes
            val defaultDisplay = window.windowManager.defaultDisplay
            lp.width = defaultDisplay.width
            lp.height = (ScreenUtils.getScreenHeight(window.context) * 0.8f).toInt()
            window.attributes = lp
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    private fun initViewModelObs() {
        mMeetAudienceListViewModel = ViewModelProviders.of(this).get(MeetAudienceListViewModel::class.java)
        mModeViewModel = ViewModelProviders.of(mBaseActivity!!).get(RoomModeViewModel::class.java)
        // The online count and roomer flag reach the view model before any request is sent from
        // request().
        mMeetAudienceListViewModel?.setOnlineCount(iProvier!!.getOnlineCount())
        mMeetAudienceListViewModel?.setIsRoomer(iProvier!!.isRoomer())
        // Observers use the activity as lifecycle owner, so they stay registered until the
        // activity is destroyed, not merely until this dialog is dismissed.
        mMeetAudienceListViewModel?.mRefreshListLiveData?.observe(mBaseActivity!!, Observer {
            if (it.isShowHeader) rlListenerSetting?.visibility = View.VISIBLE else rlListenerSetting?.visibility = View.GONE
            refreshLayout?.setEnableLoadMore(it.isStartLoadMore)
            // Each post replaces the whole adapter list with it.list, and the spinner is swapped
            // for the list.
            mListAdapter?.setNewData(it.list)
            loadingProgress?.visibility = View.GONE
            refreshLayout?.visibility = View.VISIBLE
            // Load-more state is settled only when load-more is enabled: on the last page the
            // footer switches to no-more-data, otherwise the current load is finished so the next
            // scroll to the end can trigger another.
            if (it.isStartLoadMore) {
                if (it.isLastPage) {
                    mListAdapter?.loadMoreEnd(true)
                    refreshLayout?.apply {
                        finishLoadMore()
                        finishLoadMoreWithNoMoreData()
                    }
                } else {
                    refreshLayout?.finishLoadMore()
                    mListAdapter?.loadMoreComplete()
                }
            }
        })
        // Handles the reply to requestAgreeMic: each listener row whose user id matches goes to
        // status 2 on success, or back to 0 on failure, which makes the accept button usable again
        // because onListenerItemChildClick only acts on status 0.
        mMeetAudienceListViewModel?.mAgreeMicResult?.observe(mBaseActivity!!, Observer {
            if (it != null) {
                if (mListAdapter?.data != null) {
                    mListAdapter?.data!!.forEach { audience ->
                        if (audience is AudienceListener && audience.user.userId == it.userId) {
                            audience.requestStatus = if (it.result) {
                                //同意上麦
                                2
                            } else {
                                //同意上麦请求失败
                                0
                            }
                            // Called inside the loop, so it runs once for each matching row.
                            mListAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }

    /**
     * Starts a fresh load: both performance ids are cleared and online users are fetched with
     * argument 1, while the load-more listener uses 2.
     */
    private fun request() {
        requestTime = 0
        mMeetAudienceListViewModel?.performanceId = ""
        mMeetAudienceListViewModel?.requestGetPartyOnlineUsersPerformanceId = ""
        // Only the roomer starts polling for waiting listeners and fetches the current auto-mic
        // switch.
        if (iProvier!!.isRoomer()) {
            //是房主,请求听众上麦列表和上麦开关
            mMeetAudienceListViewModel?.startPartyWaitingUsersPolling(mPartyId)
            mMeetAudienceListViewModel?.requestMicSwitch(mPartyId)
        }
        //请求在场用户
        mMeetAudienceListViewModel?.sendRequestGetPartyOnlineUsers(1, mPartyId)
    }

    private fun initView(rootView: View) {
        refreshLayout = rootView.findViewById(R.id.refreshLayout)
        rlListenerSetting = rootView.findViewById(R.id.rlListenerSetting)
        tvListenerSetting = rootView.findViewById(R.id.tvListenerSetting)
        loadingProgress = rootView.findViewById(R.id.loadingProgress)
        rvList = rootView.findViewById(R.id.rvList)
        iftvRequestSwitch = rootView.findViewById(R.id.iftvRequestSwitch)
        initSetting()
        initPlayerList()
    }

    private fun initSetting() {
        iftvRequestSwitch?.setOnClickListener {
            showRequestMicSwitchPopupWindow(it)
        }
    }

    /**
     * The popup reads the switch from mRequestMicSwitchResult, falling back to false before any
     * value has arrived. When a choice is made the click is always logged, but a modify request
     * goes out only if the choice differs from the current value.
     */
    fun showRequestMicSwitchPopupWindow(view: View) {
        RequestMicSwitchPopupWindow(mBaseActivity, object : RequestMicSwitchPopupWindow.IProvider {
            override fun getSwitch(): Boolean {
                return mMeetAudienceListViewModel?.mRequestMicSwitchResult?.value ?: false
            }

            override fun modifySwitch(switch: Boolean) {
//                互动语音房在线用户列表-允许听众自动上麦
                ZYUmsAgentUtil.onEvent("\$AppClick",
                    "\$title",
                    "语音房在线用户列表",
                    "\$element_name",
                    "允许听众自动上麦",
                    "page_type",
                    "party",
                    "page_business_type",
                    "1vN",
                    "page_business_id",
                    iProvier?.getPartyId() ?: 0L,
                    "element_business_type",
                    if (switch) "open" else "closed"
                )
                if (mMeetAudienceListViewModel?.mRequestMicSwitchResult?.value != switch) {
                    mMeetAudienceListViewModel?.requestModifyMicSwitch(mPartyId, switch)
                }
            }
        }).showAsDropDown(view, ViewUtils.dipToPx(16f), ViewUtils.dipToPx(16f))
    }

    private fun initPlayerList() {
        // View type 1 builds the title row, 2 a listener row and 3 a player row; any other type
        // leaves the model null and the !! below throws.
        val adapterTmp = object : LzItemDelegate<AudienceEntity>() {
            override fun onCreateItemModel(parent: ViewGroup, viewType: Int): BaseItemModel<AudienceEntity> {
                var baseItemModel: BaseItemModel<AudienceEntity>? = null
                when (viewType) {
                    1 -> {
                        // 用户标题item
                        baseItemModel = AudienceListTitleItem(parent, viewType)
                    }
                    2 -> {
                        // 听众item
                        baseItemModel = AudienceListenerItem(parent, viewType)
                    }
                    3 -> {
                        // 用户item
                        baseItemModel = AudiencePlayerItem(parent, viewType, iProvier!!.isRoomer())
                    }
                }
                return baseItemModel!!
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Rapid repeat taps are dropped, and without a network connection only a toast is
                // shown; only then is the tap dispatched by view type.
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return
                }
                val viewType = mListAdapter?.getItemViewType(position)
                if (viewType == 3) {
                    onPlayerItemChildClick(adapter, view, position)
                } else if (viewType == 2) {
                    onListenerItemChildClick(adapter, view, position)
                } else if (viewType == 1) {
                    // A child tap on the title row opens the same auto-mic switch popup as the
                    // header icon, anchored at the tapped view.
                    showRequestMicSwitchPopupWindow(view!!)
                }
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemClick(adapter, view, position)

            }
        }
        mListAdapter = LzMultiItemQuickAdapter(adapterTmp)
        // Span sizes on 12 columns: players take 3 and fit four per row, listeners take 4 and fit
        // three per row, and every other type takes all 12.
        val manager = GridLayoutManager(context, 12)
        rvList?.layoutManager = manager
        // The same delegate object creates the item models and receives child clicks.
        mListAdapter!!.setOnItemChildClickListener(adapterTmp)
        mListAdapter?.setUpFetchEnable(false)
        // Loading more always asks for the party's online users with argument 2, the paging case.
        refreshLayout?.setOnLoadMoreListener {
            mMeetAudienceListViewModel?.sendRequestGetPartyOnlineUsers(2, mPartyId)
        }
        // Pull-to-refresh stays off, and load-more stays off until a refresh result sets
        // isStartLoadMore.
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableLoadMore(false)
        rvList?.adapter = mListAdapter
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = mListAdapter?.getItemViewType(position)
                if (viewType == 3) {
                    return 3 //用户
                } else if (viewType == 2) {
                    return 4 //听众
                }
                return 12
            }
        }

        // The callback ignores positions outside the current data, so an exposure reported after
        // the list has shrunk cannot index past its end.
        RecyclerViewExposeHelper().registeRecyclerView(rvList){ position ->
            //曝光事件，记录已曝光的非标题位置
            if ((mListAdapter?.data?.size ?: 0) > 0 && position < (mListAdapter?.data?.size ?: 0)) {
                mListAdapter?.data?.get(position)?.let { user ->
                    if (user.itemType != 1 && !positionList.contains(position)) {
                        positionList.add(position)
                    }
                }
            }
        }
    }


    /**
     * The position is bounds-checked first, but the cast throws if the row is not an
     * AudienceListener. Portrait, nickname or mic-flag taps open the profile. The operate button
     * acts only at status 0: it logs the click, marks the row 1 (pending), mirrors that in the
     * view model, sends the agree request and redraws. A missing user falls back to user id 0L.
     */
    fun onListenerItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val dataSize = adapter?.data?.size ?: 0
        if (dataSize <= position) return
        val audienceListener = adapter!!.data!![position] as AudienceListener
        val user = audienceListener.user
        when (view?.id) {
            R.id.ivPortrait, R.id.tvNickName, R.id.iftvMicFlag -> {
                iProvier?.showUserProfile(user)
            }
            R.id.iftvOperate -> {
                //接受请求
                if (audienceListener.requestStatus == 0) {
//                    互动语音房-在线用户列表-接受用户上麦申请
                    ZYUmsAgentUtil.onEvent("\$AppClick",
                        "\$title",
                        "语音房在线用户列表",
                        "\$element_name",
                        "接受用户上麦申请",
                        "page_type",
                        "party",
                        "page_business_type",
                        "1vN",
                        "page_business_id",
                        iProvier?.getPartyId() ?: 0L,
                        "element_business_id",
                        user?.userId ?: 0L
                    )
                    (adapter.data!![position] as AudienceListener).requestStatus = 1
                    mMeetAudienceListViewModel?.modifyUserMicStatus(user?.userId ?: 0L, 1)
                    mMeetAudienceListViewModel?.requestAgreeMic(mPartyId, ACCEPT_MIC_REQUEST, user?.userId ?: 0L)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The row's relationOperation picks the action: a pending request only shows a toast, CHAT
     * opens a private chat with the user, and ADD_FRIEND sends a friend request.
     */
    fun onPlayerItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val dataSize = adapter?.data?.size ?: 0
        if (dataSize <= position) return
        val audiencePlayer = (adapter!!.data!![position] as AudiencePlayer)
        val generalUser = audiencePlayer.generalUser
        when (view?.id) {
            R.id.ivPortrait, R.id.tvNickName, R.id.iftvMicFlag -> {
                iProvier?.showUserProfile(User.transForPartyGeneralUser(generalUser))
            }
            R.id.iftvOperate -> {
                when (audiencePlayer.relationOperation) {
                    AudiencePlayer.ADD_FRIEND_REQUEST -> {
                        ShowUtils.toast(R.string.好友请求已发送)
                    }
                    AudiencePlayer.CHAT -> {
                        NavActivityUtils.startPrivateChatActivity(mBaseActivity, generalUser.id, generalUser.name, generalUser.portrait)
                    }
                    AudiencePlayer.ADD_FRIEND -> {
                        // Mode is "game" only when the activity's room mode says isGameMode,
                        // otherwise an empty label is sent with the event.
                        val roomModeBean = mModeViewModel?.partyModeUpdateLiveData?.value
                        val mode = if (roomModeBean?.isGameMode == true) {
                            "game"
                        } else {
                            ""
                        }
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK",
                            "targetId",
                            generalUser.id,
                            "page",
                            "1vN",
                            "mode",
                            mode,
                            "partyType",
                            "audience",
                            "source",
                            "all_players",
                            "pageBusinessId",
                            mPartyId.toString()
                        )
                        // The relation is changed in both the view model and the row before the
                        // reply arrives, so the row redraws right away.
                        mMeetAudienceListViewModel?.modifyUserRelationStatus(generalUser.id, 1L)
                        mMeetAudienceListViewModel?.requestAddFriend(generalUser.id)
                        audiencePlayer.relationFlag = 1
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Logged on every resume, not only on first show, with the caller's role as page content.
     */
    override fun onResume() {
        super.onResume()
//        互动语音房-在线用户列表-流量统计
        ZYUmsAgentUtil.onEvent("ViewScreen",
            "\$title",
            "语音房在线用户列表",
            "page_business_type",
            "1vN",
            "page_business_id",
            iProvier?.getPartyId() ?: 0L,
            "page_type",
            "party",
            "page_content",
            getRole()
        )
    }

    /**
     * A roomer gets 2 even if also on a seat, an on-seat user gets 1, and anyone else gets 3; a
     * missing provider also gives 3.
     */
    private fun getRole(): Int {
        return if (iProvier?.isRoomer() == true) {
            2
        } else if (iProvier?.isOnSeat() == true) {
            1
        } else {
            3
        }
    }

    /**
     * Call before the dialog is shown: the party id is cached here and is not refreshed if the
     * provider later reports another id.
     */
    fun setProvider(provider: IProvider) {
        this.iProvier = provider
        mPartyId = provider.getPartyId()
    }
}
