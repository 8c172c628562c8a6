/*
 * Shows a bottom-sheet list of topic tags for a meet room and applies the host's choice: picking a
 * listed topic, creating a custom one, or locking the room. showTopicListDialog builds the dialog,
 * its views and the adapter. checkRequestTags fills the list asynchronously, and item clicks call
 * MeetLockAndTopicViewModel.requestChangedTopic and then dismiss the dialog. The lock-status
 * LiveData observer keeps the mode text current and may post one KeywordChangeEvent. That post is
 * gated by the audience and dataComplete flags, which PartyBaseInfoEvent from EventBus sets. The
 * view fields stay null until a dialog has been built, and each new dialog replaces them.
 */
package com.dorvinia.squeak.live.meet.block

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.ptr.PtrFrameLayout
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.KeywordChangeEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.match.view.dialog.CreateTopicDialog
import com.dorvinia.squeak.live.match.view.widget.GridSpaceItemDecoration
import com.dorvinia.squeak.live.match.view.widget.TagBottomSheetExposedHelper
import com.dorvinia.squeak.live.meet.bean.MeetTopicItemBean
import com.dorvinia.squeak.live.meet.fragment.MeetRoomFragment
import com.dorvinia.squeak.live.meet.viewmodel.MeetLockAndTopicViewModel
import com.dorvinia.squeak.live.meet.viewmodel.MeetTopicListViewModel
import com.dorvinia.squeak.live.myroom.item.MeetCreateTopicListItem
import com.dorvinia.squeak.live.myroom.item.MeetTopicListItem
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The provider supplies the party id used in every topic or lock request, receives action reports,
 * and is told when the topic dialog closes.
 */
class MeetTopicBlock(
    val fragment: BaseFragment,
    override var containerView: View?,
    val provider: MeetTopicBlock.IProvider
) : BaseBlock(fragment), LayoutContainer {
    /**
     * getStatus returns these values and refreshModeView switches on them; forceStatus can also
     * hold any of them.
     */
    companion object {
        const val PRIVATE_MODE = 2
        const val PUBLIC_MODE = 1
        const val TOPIC_MODE = 3
    }

    /**
     * Set to a new BottomSheetDialog on every showTopicListDialog call with a context, so only the
     * latest dialog is reachable from here.
     */
    private var mDialog: BottomSheetDialog? = null
    private var mAdapter: LzMultiItemQuickAdapter<MeetTopicItemBean>? = null

    private var rvTopicList: RecyclerView? = null
    private var loadingProgress: View? = null
    private var tvMode: TextView? = null
    private var tvTip: TextView? = null
    private var clPrivate: ConstraintLayout? = null
    /**
     * Overwritten with the topic carried by every lock-status update.
     */
    private var mLastTopic: String = ""

    private var mTopicListViewModel: MeetTopicListViewModel? = null
    private var mLockAndTopicViewModel: MeetLockAndTopicViewModel? = null

    private var mCreateTopicDialog: CreateTopicDialog? = null
    /**
     * Becomes true once any PartyBaseInfoEvent arrives and never goes back; the observer needs it
     * before posting a keyword change.
     */
    var dataComplete = false
    /**
     * Set after the first qualifying lock-status update, so the KeywordChangeEvent path runs at
     * most once per block instance.
     */
    var changeComplete = false
    /**
     * Copied from the latest PartyBaseInfoEvent; while true, the observer never posts a keyword
     * change.
     */
    var audience = false

    /**
     * The isRegistered check keeps EventBus from throwing on a second registration of the same
     * subscriber.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Both view models are scoped to the activity, so they are shared with any other component
        // in that activity that uses them; the cast throws if the fragment is detached.
        mTopicListViewModel =
            ViewModelProvider(fragment.activity as FragmentActivity).get(MeetTopicListViewModel::class.java)
        mLockAndTopicViewModel =
            ViewModelProvider(fragment.activity as FragmentActivity).get(MeetLockAndTopicViewModel::class.java)
        // The observer is bound to the fragment's lifecycle and also runs before any dialog
        // exists; refreshModeView then only touches null views, so it does nothing.
        mLockAndTopicViewModel?.mMeetLockStatus?.observe(fragment, Observer {
            refreshModeView()
            mLastTopic = it.topic
            // All four conditions must hold: resumed, base info received, not an audience member,
            // and no earlier post. The first update that meets them consumes the one-shot flag.
            if (isOnResume() && dataComplete && !audience && !changeComplete) {
                // When the source is 305, no event is posted, but changeComplete is still set, so
                // later updates won't post either.
                if ((fragment as MeetRoomFragment).getSource() != 305) {
                    EventBus.getDefault().post(KeywordChangeEvent(it.topic, "", false))
                }
                changeComplete = true
            }
        })
    }

    /**
     * -1 means nothing is forced and getStatus reads the live lock flag; showTopicListDialog
     * overwrites it on every call.
     */
    private var forceStatus = -1

    /**
     * The results are applied only while the dialog is showing. A null or empty tag list leaves
     * the loading view up and the list invisible. One extra MeetTopicItemBean(2) is added after
     * the tags, so three tags give four items.
     */
    private fun checkRequestTags() {
        mTopicListViewModel?.sendRequestGetTopicTags(4) {
            if (it != null && it.voiceMatchTagsList != null && it.voiceMatchTagsList.isNotEmpty()) {
                if (mDialog?.isShowing == true) {
                    val list = it.voiceMatchTagsList.map {
                        MeetTopicItemBean(it)
                    }.toMutableList()
                    list.add(MeetTopicItemBean(2))
                    mAdapter?.setNewData(list.toList())
                    loadingProgress?.visibility = View.GONE
                    rvTopicList?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Only sends an analytics event with the tag's title, id and keyword source; it does nothing
     * when the bean or its data is null.
     */
    private fun clickTopic(bean: MeetTopicItemBean?, position: Int) {
        bean?.data?.run {
            ZYUmsAgentUtil.onEvent(
                "EVENT_MATCHUP_TAGLIST_CLICK",
                "tag", title,
                "tagId", voiceMatchTagId,
                "source", "roomTagList",
                "tagType", keyWord?.source,
                true
            )
        }
    }

    /**
     * Examples: with forceStatus -1 and isLock true it returns PRIVATE_MODE (2). With forceStatus
     * 1 and topic "x" it returns TOPIC_MODE (3). With forceStatus 2 it returns 2 whatever the
     * topic. With no status value yet it returns PUBLIC_MODE.
     */
    private fun getStatus(): Int {
        mLockAndTopicViewModel?.mMeetLockStatus?.run {
            return value?.run {
                if (forceStatus != -1) {
                    // a forced public mode shows as topic mode while a topic is set
                    if (forceStatus == PUBLIC_MODE && topic.isNotEmpty()) {
                        TOPIC_MODE
                    } else {
                        forceStatus
                    }
                } else {
                    if (isLock) PRIVATE_MODE else PUBLIC_MODE
                }
            } ?: PUBLIC_MODE
        }
        return PUBLIC_MODE
    }


    /**
     * All three branches make the dialog cancelable and hide clPrivate; only the two texts differ.
     * Any other forced value matches no branch, and both texts are set to empty.
     */
    private fun refreshModeView() {
        var text = ""
        var tip = ""
        when (getStatus()) {
            PUBLIC_MODE -> {
                mDialog?.setCancelable(true)
                mDialog?.setCanceledOnTouchOutside(true)
                clPrivate?.visibility = View.GONE
                text = ResUtil.getString(R.string.房间为公开模式)
                tip = ResUtil.getString(R.string.房间解锁更多话题列表主标题)
            }
            PRIVATE_MODE -> {
                mDialog?.setCancelable(true)
                mDialog?.setCanceledOnTouchOutside(true)
                clPrivate?.visibility = View.GONE
                text = ResUtil.getString(R.string.房间为私密模式)
                tip = ResUtil.getString(R.string.房间上锁更多话题列表主标题)
            }
            TOPIC_MODE -> {
                mDialog?.setCancelable(true)
                mDialog?.setCanceledOnTouchOutside(true)
                clPrivate?.visibility = View.GONE
                text = ResUtil.getString(R.string.房间为Topic模式)
                tip = ResUtil.getString(R.string.房间为Topic模式时Topic选择弹窗展示弹窗说明)
            }
        }
        tvMode?.text = text
        tvTip?.text = tip
    }

    /**
     * The create dialog is built on first use and reused after that, so it keeps the party id read
     * at that moment. The !! throws if the fragment has no activity.
     */
    private fun showCreateTopicDialog() {
        if (mCreateTopicDialog == null) {
            mCreateTopicDialog = CreateTopicDialog(fragment.activity!!, object : CreateTopicDialog.OnActionListener {
                override fun onCancel() {
                }

                // A created topic is sent with a null source and keyword, unlike list picks, which
                // pass the tag's keyword. The list dialog is dismissed only when the request is
                // sent.
                override fun onTopicCreate(tag: String) {
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    } else {
                        mLockAndTopicViewModel?.requestChangedTopic(provider.getPartyId(), tag, null, null)
                        mDialog?.dismiss()
                    }
                }
            }, "1vN", provider.getPartyId())
        }
        if (mCreateTopicDialog?.isShowing != true) {
            mCreateTopicDialog?.show()
        }
    }

    /**
     * Every way the topic dialog closes, whether a pick, a cancel or an outside touch, reaches the
     * provider through this listener.
     */
    private fun onTopicListDialogDismiss(di: DialogInterface) {
        provider.topicListDialogDismiss()
    }

    /**
     * Tapping clPrivate reports "private" and asks the view model to lock the room. Without a
     * network it only shows a toast and leaves the dialog open.
     */
    @SensorsDataInstrumented
    private fun onTopicListClick(view: View) {
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
        } else {
            provider.actionReport("private", 2)
            mLockAndTopicViewModel?.requestLockHandle(provider.getPartyId(), true)
            mDialog?.dismiss()
        }
    }

    /**
     * The default -1 clears any force left from an earlier call. The views are looked up before
     * refreshModeView, so the mode texts land on this dialog's views.
     */
    fun showTopicListDialog(setForceStatus: Int = -1) {
        forceStatus = setForceStatus
        fragment.context?.let { context ->
            mDialog = BottomSheetDialog(context)
            mDialog?.setOnDismissListener { onTopicListDialogDismiss(it) }
            val view = View.inflate(context, R.layout.dialog_meet_topic_list, null)
            mDialog?.setContentView(view)
            rvTopicList = view.findViewById(R.id.rvTopicList)
            loadingProgress = view.findViewById(R.id.loadingProgress)
            tvMode = view.findViewById(R.id.tvMode)
            tvTip = view.findViewById(R.id.tvTip)
            clPrivate = view.findViewById(R.id.clPrivate)
            // The loading view stays visible and the list invisible until checkRequestTags
            // delivers a non-empty result.
            loadingProgress?.visibility = View.VISIBLE
            rvTopicList?.visibility = View.INVISIBLE
            clPrivate?.visibility = View.GONE
            clPrivate?.setOnClickListener {
                onTopicListClick(it)
            }
            refreshModeView()
            // Two columns; the spacing values are passed to GridSpaceItemDecoration along with the
            // span count of 2.
            rvTopicList?.layoutManager = GridLayoutManager(context, 2)
            rvTopicList?.addItemDecoration(GridSpaceItemDecoration(2, 8.dp, 12.dp))
            val delegate = object : LzItemDelegate<MeetTopicItemBean>() {
                override fun onCreateItemModel(viewGroup: ViewGroup, viewType: Int): BaseItemModel<MeetTopicItemBean> {
                    // Only viewType 1 builds a MeetTopicListItem. Every other view type builds the
                    // create-topic item.
                    return if (viewType != 1) {
                        MeetCreateTopicListItem(
                            viewGroup,
                            viewType
                        ) { bean: MeetTopicItemBean, position: Int ->
                            val viewModel = fragment.activity?.let {
                                ViewModelProviders.of(it).get(RoomModeViewModel::class.java)
                            }
                            // isGame stays false when the mode LiveData has no value yet.
                            var isGame = false
                            viewModel?.partyModeUpdateLiveData?.value?.let { modeBean ->
                                isGame = modeBean.isGameMode
                            }
                            // When the room is in game mode and topics are bound to games,
                            // creating a topic first goes through a confirmation dialog. Otherwise
                            // the create dialog opens directly and the click is reported.
                            if (isGame && viewModel?.gameBindTopic!!) {
                                (fragment.activity as BaseActivity?)?.showPosiNaviDialog(
                                    ResUtil.getString(R.string.房间_小游戏模式_newtopic), ""
                                ) {
                                    showCreateTopicDialog()
                                    provider.actionReport("topic", 2)
                                    clickTopic(bean, position)
                                } ?: return@MeetCreateTopicListItem
                            } else {
                                showCreateTopicDialog()
                                provider.actionReport("topic", 2)
                                clickTopic(bean, position)
                            }
                        }
                    } else {
                        MeetTopicListItem(
                            viewGroup,
                            viewType
                        ) { bean: MeetTopicItemBean, position: Int ->
                            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                                return@MeetTopicListItem
                            }
                            val viewModel = fragment.activity?.let {
                                ViewModelProviders.of(it).get(RoomModeViewModel::class.java)
                            }
                            // When topics are not bound to games, the tag is applied at once; when
                            // they are, the keyword type decides whether the user must confirm
                            // first.
                            if (viewModel?.gameBindTopic!!) {
                                var isGaming = false
                                viewModel?.partyModeUpdateLiveData?.value?.let { modeBean ->
                                    isGaming = modeBean.isGameMode
                                }
                                var isScreenShare = false
                                viewModel?.partyModeUpdateLiveData?.value?.let { modeBean ->
                                    isScreenShare = modeBean.isScreenSharingMore
                                }
                                // If the tag has no keyword type, nothing is requested and the
                                // dialog stays open; only clickTopic still runs.
                                val type = bean.data?.keyWord?.type
                                if (type != null) {
                                    // keyword type 5 is a game topic
                                    val switchTopic = type != 5 && isGaming
                                    val switchGame = type == 5 && !isGaming
                                    val changeGame = type == 5 && isGaming
                                    var tip = ""
                                    var reportTitle = ""
                                    var viewSource = ""
                                    if (switchGame) {
                                        tip = if(isScreenShare){
                                            ResUtil.getString(R.string.开始游戏_需退出屏幕共享_是否开始小游戏)
                                        } else {
                                            ResUtil.getString(R.string.房间_小游戏_强绑定开关开启状态_切换到游戏)
                                        }
                                        if(isScreenShare){
                                            reportTitle = "是否开始游戏弹窗(屏幕共享中)"
                                            viewSource = "1"
                                        } else {
                                            reportTitle = "正常话题切游戏话题弹窗"
                                        }
                                    }
                                    if (switchTopic) {
                                        tip = ResUtil.getString(R.string.房间_小游戏_强绑定开关开启状态_退出游戏)
                                        reportTitle = "游戏话题切正常话题弹窗"
                                    }
                                    if (changeGame) {
                                        tip = ResUtil.getString(R.string.房间_小游戏_强绑定开关开启状态_切换话题)
                                        reportTitle = "更换游戏话题弹窗"
                                    }
                                    // Called only after the user confirms. It sends the topic
                                    // change, logs the confirm click, reports, and dismisses. The
                                    // topic title is logged only when viewSource is empty, which
                                    // is the case outside the screen-share path.
                                    fun reportAndApplyTopic(){
                                        bean.data?.keyWord?.title?.let {
                                            mLockAndTopicViewModel?.requestChangedTopic(
                                                provider.getPartyId(), it, bean.data?.keyWord?.source, bean.data?.keyWord
                                            )
                                        }
                                        ZYUmsAgentUtil.onEvent(
                                            "\$AppClick",
                                            "\$title", reportTitle,
                                            "\$element_name", "确认",
                                            "page_type", "party",
                                            "page_business_type", "1vN",
                                            "page_business_id", provider.getPartyId(),
                                            "element_business_content", if(viewSource.isEmpty()) bean.data?.keyWord?.title ?: "" else "",
                                            "view_source", viewSource
                                        )
                                        provider.actionReport("topic", 2)
                                        mDialog?.dismiss()
                                    }
                                    // A non-empty tip logs a screen view and then asks for
                                    // confirmation. If the activity is not available as a
                                    // BaseActivity, nothing happens.
                                    if (!TextUtils.isEmpty(tip)) {
                                        (fragment.activity as BaseActivity?)?.run {
                                            ZYUmsAgentUtil.onEvent(
                                                "ViewScreen",
                                                "\$title", reportTitle,
                                                "page_type", "party",
                                                "page_business_type",
                                                "1vN",
                                                "page_business_id",
                                                provider.getPartyId(),
                                                "page_content", if(viewSource.isEmpty()) mLockAndTopicViewModel?.reportTopic else "",
                                                "view_source", viewSource
                                            )
                                            showPosiNaviDialog(tip, "") {
                                                reportAndApplyTopic()
                                            }
                                        }
                                    } else {
                                        // No confirmation is needed: the topic is applied at once,
                                        // and no click analytics are sent.
                                        bean.data?.keyWord?.title?.let {
                                            mLockAndTopicViewModel?.requestChangedTopic(
                                                provider.getPartyId(), it, bean.data?.keyWord?.source, bean.data?.keyWord
                                            )
                                        }
                                        provider.actionReport("topic", 2)
                                        mDialog?.dismiss()
                                    }
                                }
                            } else {
                                bean.data?.keyWord?.title?.let {
                                    mLockAndTopicViewModel?.requestChangedTopic(
                                        provider.getPartyId(), it, bean.data?.keyWord?.source, bean.data?.keyWord
                                    )
                                }
                                provider.actionReport("topic", 2)
                                mDialog?.dismiss()
                            }
                            // Runs for every click that passed the network check, including ones
                            // still waiting on confirmation.
                            clickTopic(bean, position)
                        }
                    }
                }

                // Always returning false turns pull-to-refresh off for this list.
                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout,
                    content: View,
                    header: View
                ): Boolean {
                    return false
                }

            }
            // The adapter is assigned before checkRequestTags, so a result that arrives later
            // finds mAdapter set. Load-more is turned off because the list comes from a single
            // request.
            mAdapter = LzMultiItemQuickAdapter(delegate)
            checkRequestTags()
            rvTopicList?.adapter = mAdapter
            mAdapter?.run {
                setEnableLoadMore(false)
                // The exposure helper is tied to the fragment's lifecycle rather than the
                // dialog's.
                TagBottomSheetExposedHelper.getRoomInstance(rvTopicList, this, fragment.lifecycle).register()
            }
            // The bottom-sheet frame is found by the Material library's design_bottom_sheet id.
            // The 520dp peek height makes the sheet open to that height.
            val realHeight = ViewUtils.dipToPx(520f)
            (mDialog?.findViewById(R.id.design_bottom_sheet) as? View)?.let {
                // getDrawable(int) on Context exists only from Lollipop; older versions fall back
                // to the Resources call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    it.background = context.getDrawable(R.drawable.bg_tag_list_panel)
                } else {
                    it.background = context.resources.getDrawable(R.drawable.bg_tag_list_panel)
                }

                val bottomSheet = BottomSheetBehavior.from(it)
                bottomSheet.peekHeight = realHeight
            }
        }
        mDialog?.show()
    }

    /**
     * Only items at odd adapter positions get an offset, on the left in LTR and on the right in
     * RTL. For example, position 1 gets the space and position 0 gets none. In a two-column grid
     * this spaces the second column.
     */
    class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildPosition(view) % 2 != 0) {
                if (RTLUtil.isRTL()) {
                    outRect.right = space
                } else {
                    outRect.left = space
                }
            }
        }
    }

    /**
     * Runs on the main thread, the same thread the LiveData observer reads these flags on; a null
     * event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeetTopicBlockEventPartyBaseInfoEvent(event: PartyBaseInfoEvent?) {
        event?.apply {
            audience = data.audienceMode
            dataComplete = true
        }
    }

    /**
     * getPartyId is read whenever a request or report is built, so it should return the current
     * party.
     */
    interface IProvider {
        fun getPartyId(): Long
        fun getGroupIdReport(): Long
        fun actionReport(
            actionType: String,
            userType: Int
        )

        fun topicListDialogDismiss()
    }
}
