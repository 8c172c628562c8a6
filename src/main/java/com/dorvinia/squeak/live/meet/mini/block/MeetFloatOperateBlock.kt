/*
 * Runs the expanded and collapsed panels of a meeting-room floating window, switching between two
 * layout scenes with bounds transitions. Live data from three view models and seat-polling events
 * from the event bus update the shared fields that hold the speaker portrait, seat list, mic state
 * and lock state, and the refresh methods copy those fields into whatever views the current scene
 * has. Each time a scene is entered, its views are looked up again and rebound. The expanded scene
 * also wires comment scrolling, a comment input overlay, copy, invite and back-to-app actions.
 * Collapsing can end by returning to the app, and release() has to run to detach the
 * forever-observers registered at construction.
 */
package com.dorvinia.squeak.live.meet.mini.block

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.os.Build
import android.text.TextUtils
import android.transition.ChangeBounds
import android.transition.Scene
import android.transition.Transition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.SeatPollingResultEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils
import com.dorvinia.squeak.common.base.view.slideup.SlideUpLayout
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.meet.activity.MeetRoomActivity
import com.dorvinia.squeak.live.meet.components.MeetCommentComponent
import com.dorvinia.squeak.live.meet.event.MiniLockEvent
import com.dorvinia.squeak.live.meet.fragment.MeetRoomFragment
import com.dorvinia.squeak.live.meet.mini.MeetMiniFloatManager
import com.dorvinia.squeak.live.meet.mini.adapter.MeetMiniSlideCommentAdapter
import com.dorvinia.squeak.live.meet.mini.item.MeetMiniSeatListItem
import com.dorvinia.squeak.live.meet.mini.viewmodel.MeetFloatOperateViewModel
import com.dorvinia.squeak.live.meet.viewmodel.MeetLockAndTopicViewModel
import com.dorvinia.squeak.live.meet.viewmodel.MeetShareViewModel
import com.dorvinia.squeak.live.party.models.bean.PartySeat
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
import com.dorvinia.squeak.live.party2.micSeat.viewmodel.MicSeatViewModel
import com.dorvinia.squeak.share.tiya.share.viewmodel.ShareOuterSiteViewModel
import com.dorvinia.squeak.share.tiya.utils.ShareUtilsKt
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Builds both scenes and registers its observers during construction, so containerView must
 * already hold a sceneRoot FrameLayout when the block is created.
 */
@Suppress("NAME_SHADOWING")
class MeetFloatOperateBlock(
    val fragment: BaseFragment,
    override var containerView: View?,
    var mProvider: IProvider
) : BaseBlock(fragment), LayoutContainer {

    /**
     * Each lateinit view model is assigned in initViewModel(), which init runs before any observer
     * or click handler can touch them.
     */
    private lateinit var mViewModel: MeetFloatOperateViewModel
    private lateinit var mLockAndTopicModel: MeetLockAndTopicViewModel
    private lateinit var mShareModel: MeetShareViewModel
    private lateinit var outerSiteViewModel: ShareOuterSiteViewModel
    /**
     * Scoped to the activity and null when the fragment has no base activity; getShareType() then
     * falls back to the normal room mode.
     */
    private val gameModeViewModel: RoomModeViewModel? =
        fragment.baseActivity?.let {
            ViewModelProviders.of(it).get(RoomModeViewModel::class.java)
        }

    /**
     * Both are assigned in init, and release() clears them to null.
     */
    private var mSpreadChangeBounds: ChangeBounds?
    private var mPackUpChangeBounds: ChangeBounds?

    private var mSceneSpread: Scene? = null
    /**
     * Each Scene comes from Scene.getSceneForLayout on the same sceneRoot, and every enter
     * re-inflates that scene's layout into the root.
     */
    private var mScenePackUp: Scene? = null

    private var playVoiceLottie: ImageView? = null
    /**
     * Built lazily by startScaleAnim() and discarded by stopScaleAnim(), so a non-null value means
     * an animation has been built and not yet stopped.
     */
    private var mAnimator: AnimatorSet? = null

    private var ivMaxVoiceHeader: ImageView? = null
    /**
     * Left public; setMaxVoiceHead() shows it only when the portrait of the loudest speaker loads.
     */
    var ivMaxVoiceHeaderBg: ImageView? = null

    private var rvSeatList: RecyclerView? = null
    private var mSeatItemDelegate: LzItemDelegate<PartySeat>? = null
    /**
     * Both are rebuilt each time a scene is entered, because the RecyclerView is a new instance
     * after each inflate.
     */
    private var mSeatListAdapter: BaseQuickAdapter<PartySeat, *>? = null

    private var ivMic: ImageView? = null
    private var clMic: View? = null
    private var ivLock: ImageView? = null
    private var clLock: ConstraintLayout? = null

    /**
     * Starts empty, so the first non-empty URL from seatObserver counts as a change and loads a
     * portrait; while it stays empty, setMaxVoiceHead() uses the owner portrait or the default
     * image.
     */
    private var mLastMaxVoiceUrl: String = ""
    /**
     * The latest seat list is kept here so that a scene entered later can show it at once through
     * refreshSeatList() and isOnSeat().
     */
    private var mLastSeatList: ArrayList<PartySeat> = ArrayList()

    /**
     * Starts true, so share results that arrive before showOperate() are ignored by shareObserver.
     */
    private var mIsDestroy: Boolean = true

    private var slideScrollView: SlideUpLayout? = null
    /**
     * Built in the property initializer from the constructor's containerView; if containerView is
     * null, the adapter gets a null context.
     */
    private var commentAdapter: MeetMiniSlideCommentAdapter =
        MeetMiniSlideCommentAdapter(containerView?.context)

    private var callback: MeetCommentComponent.CallBack? = null

    /**
     * inputLayoutParams, miniOptPanelView and etComment are replaced on every tap of the
     * send-comment button; hideSoftKeyboard() uses whichever etComment was created last.
     */
    private var inputLayoutParams: WindowManager.LayoutParams? = null
    private var miniOptPanelView: View? = null
    private var etComment: EditText? = null

    /**
     * mIsOpenMic can be written by micObserver, checkMicState(), isOnSeat() and initSceneView();
     * refreshMicViewStatus() reads whichever value was written last.
     */
    private var mIsOpenMic = false
    private var mIsLock = false
    /**
     * Lets isOnSeat() force the mic on only the first time the user is seen with seat state 3, not
     * on every refresh.
     */
    private var mIsLastOnSeat = false

    /**
     * Set only by clickBackRoom(); the pack-up listener checks it to decide whether collapsing
     * should continue into backRoom().
     */
    private var mIsBackAPP = false

    /**
     * Supplies the party id used for lock requests and share links.
     */
    interface IProvider {
        val partyId: Long
    }

    /**
     * Reloads the portrait only when the URL changes. It restarts the pulse whenever no animator
     * exists or the existing one is not running, then stores the list and pushes it to the
     * adapter.
     */
    private val seatObserver = Observer<MeetFloatOperateViewModel.SeatList> {
        Logz.d("MeetFloatOperateBlock mSeatListData ${it.maxVoiceUserUrl},${it.onSeatCount},${it.seatList.size}")

        if (mLastMaxVoiceUrl != it.maxVoiceUserUrl) {
            mLastMaxVoiceUrl = it.maxVoiceUserUrl
            setMaxVoiceHead()
        }
        // This can restart the pulse that checkIsNeedStopWaveAnim() just stopped, as soon as the
        // next seat update arrives.
        if (mAnimator?.isRunning == false || mAnimator == null) {
            startScaleAnim()
        }
        mLastSeatList = it.seatList
        refreshSeatList()
    }

    /**
     * Takes the mic state as reported by the view model and redraws the mic icon, if one is
     * currently bound.
     */
    private val micObserver = Observer<Boolean> {
        Logz.d("速配最小化-监听排麦 isOpenMic:${it}")

        mIsOpenMic = it
        refreshMicViewStatus()
    }

    /**
     * The lock flag is cached so that a scene entered later shows the right icon through
     * refreshLockViewStatus().
     */
    private val lockTopicObserver = Observer<MeetLockAndTopicViewModel.LookStatusAndTopic> {
        mIsLock = it.isLock
        refreshLockViewStatus()
    }

    /**
     * A share response copies its link only while the panel is shown; a null response does
     * nothing.
     */
    private val shareObserver = Observer<ZYPartyBusinessPtlbuf.ResponseGetShareParty?> {
        if (mIsDestroy) {
            return@Observer
        }
        it?.run {
            copyShareLink()
        }
    }

    /**
     * Registration is guarded by isRegistered, so constructing a second block registers that new
     * block and does not re-register this one.
     */
    init {
        EventBus.getDefault().run {
            if (!isRegistered(this@MeetFloatOperateBlock)) {
                register(this@MeetFloatOperateBlock)
            }
        }

        // initTransition() must run before initViewModel(). Forever-observers can fire at once
        // with their current values, and those handlers then find the scenes already built.
        initTransition()
        initViewModel()

        mSpreadChangeBounds = ChangeBounds()

        // Only the collapse transition has a listener; the expand transition uses a plain
        // ChangeBounds.
        mPackUpChangeBounds = ChangeBounds().apply {
            addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    // The whole container is hidden only after the collapse animation ends, so the
                    // shrink stays visible while it plays.
                    containerView?.visibility = View.GONE

                    stopScaleAnim()
                    hideSoftKeyboard()

                    // mIsBackAPP is never reset in this block, so once clickBackRoom() has run,
                    // every later collapse also calls backRoom().
                    if (mIsBackAPP) {
                        // 恢复浮窗隐藏状态后回到房间
                        MeetMiniFloatManager.getInstance().resumeHideFloat()
                        backRoom()
                    }
                }

                override fun onTransitionResume(p0: Transition) {}

                override fun onTransitionPause(p0: Transition) {}

                override fun onTransitionCancel(p0: Transition) {}

                override fun onTransitionStart(p0: Transition) {}
            })
        }
    }

    /**
     * Picks a Context from the fragment first, then the top activity, then any tracked activity,
     * and does nothing if all are missing. Any exception, including one from the MeetRoomFragment
     * casts, is swallowed, and nothing is launched.
     */
    private fun backRoom(){
        // 依次取 fragment、栈顶 Activity、任一存活 Activity 作为上下文
        var topActivity : Context ?= null
        try {
            if (fragment.context != null) {
                topActivity = fragment.context
            } else {
                topActivity = if (ActivityTaskManager.getInstance().topActivity != null) {
                    ActivityTaskManager.getInstance().topActivity
                } else {
                    if (ActivityTaskManager.getActivitySet().size == 0) {
                        null
                    } else {
                        ActivityTaskManager.getActivitySet().elementAt(0)
                    }
                }
            }

            if (topActivity != null) {
                // When MeetRoomActivity's simple name is the last entry in sActivityStack, this
                // sends a MAIN/LAUNCHER intent to the host entry activity with the nav-tab
                // component for index 0. Otherwise it opens MeetRoomActivity with the party id and
                // key bean held by MeetMiniFloatManager.
                if (ActivityTaskManager.sActivityStack.size != 0 &&
                    MeetRoomActivity::class.java.simpleName == ActivityTaskManager.sActivityStack[ActivityTaskManager.sActivityStack.size - 1]) {
                    val intent = Intent(
                        topActivity,
                        ModuleServiceUtil.HostService.module.getEntryPointActivityClass()
                    )
                    intent.putExtra(
                        "component_name",
                        ModuleServiceUtil.HostService.module.getNavTabActivityComponentName(
                            topActivity,
                            0
                        )
                    )
                    intent.action = Intent.ACTION_MAIN
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    topActivity.startActivity(intent)
                } else {
                    NavActivityUtils.startMeetRoomActivity(
                        topActivity,
                        MeetMiniFloatManager.getInstance().partyId,
                        MeetMiniFloatManager.getInstance().keyBean, (fragment as MeetRoomFragment)
                            .reportJson, (fragment as MeetRoomFragment).source
                    )
                }
            }
        }catch (e :Exception){}
    }

    /**
     * Runs on the main thread for every seat-polling result. Both checks read the same event data,
     * so the pulse and the mic icon follow one poll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateSeatPollingEvent(event: SeatPollingResultEvent) {
        checkIsNeedStopWaveAnim(event.data)

        checkMicState(event.data)
    }

    /**
     * Marks the panel as not shown, so share results are ignored from here on, and then collapses
     * it.
     */
    fun hideOperate() {
        mIsDestroy = true
        jumpPackUpTransition()
    }

    /**
     * Detaches the four forever-observers registered in initViewModel() and drops the scenes and
     * transitions; showOperate() or hideOperate() after this passes null scenes to
     * TransitionManager.
     */
    fun release() {
        mSceneSpread?.setEnterAction(null)
        mScenePackUp?.setExitAction(null)
        mSceneSpread = null
        mScenePackUp = null
        mPackUpChangeBounds = null
        mSpreadChangeBounds = null


        mViewModel.mSeatListData.removeObserver(seatObserver)
        mViewModel.mMicStatus.removeObserver(micObserver)
        mLockAndTopicModel.mMeetLockStatus.removeObserver(lockTopicObserver)
        mShareModel.mSharePartyResult.removeObserver(shareObserver)
    }

    /**
     * Makes the container visible before the expand transition starts, because the pack-up
     * listener left it GONE.
     */
    fun showOperate() {
        containerView?.visibility = View.VISIBLE

        mIsDestroy = false
        jumpSpreadTransition()
    }

    /**
     * The pulse stops when no seat in the poll has state 3; null data or a null seat list also
     * counts as none and stops it.
     */
    private fun checkIsNeedStopWaveAnim(data: ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling?) {
        Logz.d("checkIsNeedStopWaveAnim")

        val onSeat: ZYPartyModelPtlbuf.PartySeat? = data?.seatsList?.let { list ->
            list.find { it.state == 3 }
        }

        if (onSeat == null) {
            Logz.d("checkIsNeedStopWaveAnim neen stop")
            stopScaleAnim()
        }
    }

    /**
     * Reads the shared seat-polling live data in MicSeatViewModel and reports true only when the
     * user's own seat has state 3; no seat or no data gives false.
     */
    private fun checkIsOpenMic(): Boolean {
        val mine = findMyPartySeat(MicSeatViewModel.mSeatPollingData.value)
        return mine?.state == 3
    }

    /**
     * Leaves mIsOpenMic unchanged when the user has no seat in this poll, so leaving the seats
     * does not reset the icon here.
     */
    private fun checkMicState(data: ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling?) {
        Logz.d("checkMicState")
        val mine = findMyPartySeat(data)
        if (mine != null) {
            Logz.d("checkMicState found %s", mine.userId)
            mIsOpenMic = mine.state == 3
            refreshMicViewStatus()
        }
    }

    /**
     * Collapsing with this flag set makes the pack-up listener restore the float's hidden state
     * and then call backRoom().
     */
    private fun clickBackRoom() {
        mIsBackAPP = true
        jumpPackUpTransition()
    }

    /**
     * 复制分享链接
     */
    private fun copyShareLink() {

        // Copies whatever URL the share live data currently holds; a null shareUrl puts a null
        // text into the clip, and the copied toast is still shown.
        val value = mShareModel.mSharePartyResult.value?.shareUrl
        val cmb = ApplicationContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText(ResUtil.getString(R.string.app_name), value))
        ShowUtils.toastCenter(ResUtil.getString(R.string.string_copied))
    }

    /**
     * Same clipboard and toast steps as the no-argument overload, but with caller-supplied text.
     */
    private fun copyShareLink(shareContent: String) {
        val cmb = ApplicationContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText(ResUtil.getString(R.string.app_name), shareContent))
        ShowUtils.toastCenter(ResUtil.getString(R.string.string_copied))
    }

    /**
     * Returns the first seat whose userId equals the session uid, or null for null data, a null
     * list or no match.
     */
    private fun findMyPartySeat(data: ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling?): ZYPartyModelPtlbuf.PartySeat? {
        val seatsList = data?.seatsList
        var mine: ZYPartyModelPtlbuf.PartySeat? = null
        if (seatsList != null) {
            for (partySeat in seatsList) {
                if (partySeat.userId == ZySessionDbHelper.getSession().sessionUid) {
                    mine = partySeat

                    break
                }
            }
        }
        return mine
    }

    /**
     * The sub room mode from the activity's RoomModeViewModel maps to a share type; for example
     * mode 2 gives 2 and mode 3 gives 4. A missing mode falls back to ROOM_MODE_NORMAL, and any
     * unmapped value gives 1.
     */
    internal fun getShareType(): Int {
        // 房间模式映射为分享类型
        return when (gameModeViewModel?.partyModeUpdateLiveData?.value?.subPartyRoomMode
            ?: RoomModeBean.ROOM_MODE_NORMAL) {
            0 -> 1
            1 -> 3
            2 -> 2
            3 -> 4
            else -> 1
        }
    }

    /**
     * Uses the window token of the most recent input field, so it does nothing before the first
     * comment panel has been inflated.
     */
    private fun hideSoftKeyboard() {
        etComment?.run {
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    /**
     * Runs from the expanded scene's enter action, so every click listener here is set on views
     * inflated for that entry. Any fragment other than a MeetRoomFragment makes the casts below
     * throw.
     */
    private fun initCommentComponent() {
        //滚动评论
        slideScrollView = containerView!!.findViewById<FrameLayout>(R.id.sceneRoot)
            ?.findViewById<SlideUpLayout>(R.id.sulView)
        slideScrollView?.run {
            setAdapter(commentAdapter)
            setOnClickListener {
                clickBackRoom()
            }
        }

        // Only comments of type 0 are forwarded to the scrolling adapter; other types are dropped.
        callback = MeetCommentComponent.CallBack {
            if (it != null && it.type == 0) {
                commentAdapter.addData(it)
            }
        }

        (fragment as MeetRoomFragment).commentComponent?.run {
            addCommentInsertCallBack(callback)
        }

        (fragment as MeetRoomFragment).commentComponent?.run {
            // Seeds the scroller with just the newest existing comment, or with a placeholder
            // comment when the list is empty; a null list adds nothing.
            val allComments = normalCommentInfo

            if (allComments != null) {
                if (allComments.size != 0) {
                    commentAdapter.addData(allComments[allComments.size - 1])
                } else {
                    val commentBean = PartyCommentBean()
                    commentBean.type = 0
                    commentBean.content = ResUtil.getString(R.string.暂无评论)
                    commentAdapter.addData(commentBean)
                }
            }
        }

        //输入
        containerView!!.findViewById<FrameLayout>(R.id.sceneRoot)
            ?.findViewById<View>(R.id.rlSendComment)
            ?.setOnClickListener {
                // Ignores a second tap within 500 ms, which would add a second overlay panel.
                if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                    return@setOnClickListener
                }
                // The window parameters and the panel are created anew on each tap, and the
                // previous panel is not removed here.
                initInputCommentLayoutParams()

                // Passing sceneRoot with attachToRoot false gives the inflater a parent for
                // resolving layout params, but the panel itself is added through WindowManager
                // instead.
                miniOptPanelView = LayoutInflater.from(ApplicationContext.getContext())
                    .inflate(
                        R.layout.meet_mini_comment_opt_panel,
                        containerView!!.findViewById<FrameLayout>(R.id.sceneRoot),
                        false
                    )

                etComment = miniOptPanelView?.findViewById(R.id.etComment)

                miniOptPanelView?.run {
                    val cancelView = findViewById<View>(R.id.vMask)
                    // Tapping the mask hides the keyboard and removes the panel from the window at
                    // once; removal errors are ignored.
                    cancelView?.setOnClickListener {
                        try {
                            hideSoftKeyboard()
                            val windowManager = ApplicationContext.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                            windowManager.removeViewImmediate(miniOptPanelView)
                        } catch (e: Exception) {
                        }
                    }
                }

                miniOptPanelView?.run {
                    val iftSendMessage = findViewById<View>(R.id.iftSendMessage)
                    // Sends the current text through the fragment and clears the field, leaving
                    // the panel open for another comment.
                    iftSendMessage?.setOnClickListener {
                        try {
                            (fragment as MeetRoomFragment).sendComment(etComment?.text?.toString())
                            etComment?.setText("")
                            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_OVERLAYOPERATE_CLICK", "actionType", "comment")
                        } catch (e: Exception) {
                        }
                    }
                }

                // Adding an overlay window can fail, for example when overlay permission is
                // missing; the failure is swallowed, but showSoftKeyboard() still runs.
                try {
                    val wm = ApplicationContext.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    wm.addView(miniOptPanelView, inputLayoutParams)
                } catch (e: Exception) {
                }

                showSoftKeyboard()
            }

        //拷贝
        containerView!!.findViewById<FrameLayout>(R.id.sceneRoot)
            ?.findViewById<View>(R.id.rlCopyComment)
            ?.setOnClickListener {

                // Copies only the last comment's content. Both a null list and an empty list show
                // the no-comment toast instead.
                if ((fragment as MeetRoomFragment).commentComponent?.normalCommentInfo != null) {
                    if ((fragment as MeetRoomFragment).commentComponent?.normalCommentInfo?.size == 0) {
                        ShowUtils.toastCenter(ResUtil.getString(R.string.暂无评论))
                    } else {
                        (fragment as MeetRoomFragment).commentComponent?.normalCommentInfo?.run {
                            val comment = get(size - 1)?.content
                            val cmb = ApplicationContext.getContext().getSystemService(
                                Context.CLIPBOARD_SERVICE) as ClipboardManager
                            cmb.setPrimaryClip(ClipData.newPlainText(ResUtil.getString(R.string.app_name), comment))
                            ShowUtils.toastCenter(ResUtil.getString(R.string.string_copied))
                            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_OVERLAYOPERATE_CLICK", "actionType", "copy_comment")
                        }
                    }
                } else {
                    ShowUtils.toastCenter(ResUtil.getString(R.string.暂无评论))
                }

            }

        //邀请
        containerView!!.findViewById<FrameLayout>(R.id.sceneRoot)
            .findViewById<RelativeLayout>(R.id.rlCopyInviteComment)
            ?.setOnClickListener {
                // Needs a network connection and a 500 ms gap between taps before building the
                // share link.
                if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                    return@setOnClickListener
                }
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
                    return@setOnClickListener
                }

                // Asks the share view model for a link for the copy-URL package; copying happens
                // inside its share step, not here.
                requestContentAndShare("COPY_URL_PACKAGE")

                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_OVERLAYOPERATE_CLICK", "actionType", "copy_link")
            }

        //启动速配页面
        containerView!!.findViewById<FrameLayout>(R.id.sceneRoot)
            .findViewById<RelativeLayout>(R.id.rlLaunchApp)
            ?.setOnClickListener {
                // The analytics event is sent first, then the collapse that leads to backRoom().
                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_OVERLAYOPERATE_CLICK", "actionType", "open_tiya")

                clickBackRoom()
            }
    }

    /**
     * API 26 and up require TYPE_APPLICATION_OVERLAY for app overlay windows; older levels use
     * TYPE_PHONE. The window is full width and as tall as its content.
     */
    private fun initInputCommentLayoutParams() {
        inputLayoutParams = WindowManager.LayoutParams().apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                type = WindowManager.LayoutParams.TYPE_PHONE
            }
            format = PixelFormat.RGBA_8888
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            x = 0
        }
    }

    /**
     * Every scene entry inflates a fresh layout, so all view fields are looked up again and filled
     * from the cached state: portrait, seat list, mic and lock.
     */
    private fun initSceneView(scene: Scene) {
        ivMaxVoiceHeader = scene.sceneRoot.findViewById(R.id.ivMaxVoiceHeader)
        ivMaxVoiceHeaderBg = scene.sceneRoot.findViewById(R.id.ivMaxVoiceHeaderBg)
        playVoiceLottie = scene.sceneRoot.findViewById(R.id.playVoiceLottie)
        setMaxVoiceHead()

        rvSeatList = scene.sceneRoot.findViewById(R.id.rvSeatList)
        initSeatList()
        refreshSeatList()

        ivMic = scene.sceneRoot.findViewById(R.id.ivMic)
        clMic = scene.sceneRoot.findViewById(R.id.clMic)

        // isOnSeat() is checked before checkIsOpenMic(), so its first-time mic flag is overwritten
        // two steps later by the polling value.
        if (isOnSeat()) {
            clMic?.visibility = View.VISIBLE
        } else {
            clMic?.visibility = View.INVISIBLE
        }

        // The click only posts a null request to the view model; the new mic state comes back
        // through micObserver.
        scene.sceneRoot.findViewById<ConstraintLayout>(R.id.clMic)?.setOnClickListener {
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                return@setOnClickListener
            }
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_OVERLAYOPERATE_CLICK", "actionType", if (mIsOpenMic) "mute" else "unmute")
            mViewModel.requestMicOperate.postValue(null)
        }

        // The shared polling data decides the icon on entry; if the user has no seat in it, the
        // result is false.
        mIsOpenMic = checkIsOpenMic()

        Logz.d("checkIsOpenMic %s", mIsOpenMic)

        refreshMicViewStatus()

        ivLock = scene.sceneRoot.findViewById(R.id.ivLock)
        clLock = scene.sceneRoot.findViewById<ConstraintLayout>(R.id.clLock)

        // Same 500 ms and network guards as the mic button.
        clLock?.setOnClickListener {
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                return@setOnClickListener
            }
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_OVERLAYOPERATE_CLICK", "actionType", if (mIsLock) "unlock" else "lock")
            // Flips the last known lock state locally through MiniLockEvent, then asks the server
            // for the same flip. With no known state, the tap does nothing.
            val lastLockStatus = mLockAndTopicModel.mMeetLockStatus.value
            if (lastLockStatus != null) {
                //执行本地锁定和解锁逻辑
                if (lastLockStatus.isLock) {
                    EventBus.getDefault().post(MiniLockEvent(false))
                } else {
                    EventBus.getDefault().post(MiniLockEvent(true))
                }
                //通知服务器
                mLockAndTopicModel.requestLockHandle(mProvider.partyId, !lastLockStatus.isLock, true)
            }
        }

        // The lock button stays hidden unless the fragment is a MeetRoomFragment whose first role
        // is 4.
        clLock?.visibility = View.GONE

        if (fragment is MeetRoomFragment &&
            (fragment as MeetRoomFragment).getUserFirstRole() == 4
        ) {
            clLock?.visibility = View.VISIBLE
        }

        refreshLockViewStatus()
    }

    /**
     * Builds a new horizontal adapter with a static header on each scene entry, because the
     * RecyclerView instance is new each time.
     */
    private fun initSeatList() {
        rvSeatList?.run {
            layoutManager = LinearLayoutManager(fragment.context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }

            mSeatItemDelegate = object : LzItemDelegate<PartySeat>() {
                override fun onCreateItemModel(viewGroup: ViewGroup?, itemType: Int): BaseItemModel<PartySeat> {
                    return MeetMiniSeatListItem(viewGroup!!, itemType)
                }
            }

            mSeatListAdapter = LzQuickAdapter(mSeatItemDelegate)

            //禁用请求更多
            mSeatListAdapter?.apply {
                // Up-fetch and load-more are disabled because the list always holds the full seat
                // set from setNewData.
                setUpFetchEnable(false)
                setEnableLoadMore(false)
                addHeaderView(LayoutInflater.from(ApplicationContext.getContext()).
                        inflate(R.layout.layout_meet_mini_bg_header, null), -1, 0)
            }

            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            adapter = mSeatListAdapter as RecyclerView.Adapter<*>?
        }

    }

    /**
     * Both scenes share sceneRoot. The expanded scene sets up comments on enter and clears the
     * callback field on exit, while the collapsed scene only rebinds its views.
     */
    private fun initTransition() {
        mSceneSpread = Scene.getSceneForLayout(
            containerView!!.findViewById<FrameLayout>(R.id.sceneRoot),
            R.layout.scene_meet_mini_spread, fragment.activity
        ).apply {
            setExitAction {
                releaseCommentComponent()
            }
            setEnterAction {
                initSceneView(this)
                initCommentComponent()
            }
        }

        mScenePackUp = Scene.getSceneForLayout(
            containerView!!.findViewById<FrameLayout>(R.id.sceneRoot),
            R.layout.scene_meet_mini_pack_up, fragment.activity
        ).apply {
            setExitAction {
            }
            setEnterAction { initSceneView(this) }
        }
    }

    /**
     * The float and share models are scoped to the fragment; the lock and outer-site models are
     * scoped to the activity, so they share state with other users of that activity.
     */
    private fun initViewModel() {
        mViewModel = ViewModelProvider(fragment)
            .get(MeetFloatOperateViewModel::class.java)

        mLockAndTopicModel = ViewModelProvider(fragment.baseActivity).get(MeetLockAndTopicViewModel::class.java)

        mShareModel = ViewModelProvider(fragment).get(MeetShareViewModel::class.java)
        outerSiteViewModel = ViewModelProvider(fragment.baseActivity).get(ShareOuterSiteViewModel::class.java)

        // observeForever is not tied to a lifecycle, so these observers stay attached until
        // release() removes them.
        mViewModel.mSeatListData.observeForever(seatObserver)
        mViewModel.mMicStatus.observeForever(micObserver)
        mLockAndTopicModel.mMeetLockStatus.observeForever(lockTopicObserver)
        mShareModel.mSharePartyResult.observeForever(shareObserver)
    }

    /**
     * Looks for the current user in the cached seat list. A seat with state 3 sets mIsOpenMic to
     * true once, until the user is missing from the list, which resets mIsLastOnSeat. A seat in
     * any state returns true.
     */
    private fun isOnSeat(): Boolean {
        val mineUserInfo = UserManager.getMineUserInfo()
        if (mineUserInfo != null) {
            val userId = mineUserInfo.id.toLong()
            for (seat in mLastSeatList) {
                if (seat != null) {
                    if (seat.userId == userId) {
                        if (seat.state == 3) {
                            if (!mIsLastOnSeat) {
                                mIsOpenMic = true
                                mIsLastOnSeat = true
                            }
                        }

                        return true
                    }
                }
            }
        }

        mIsLastOnSeat = false
        return false
    }

    /**
     * TransitionManager.go exits the current scene, inflates the target layout, runs its enter
     * action, and animates bounds with the given transition.
     */
    private fun jumpPackUpTransition() {
        TransitionManager.go(mScenePackUp, mPackUpChangeBounds)
    }

    private fun jumpSpreadTransition() {
        TransitionManager.go(mSceneSpread, mSpreadChangeBounds)
    }

    /**
     * Redraws only when a lock icon is bound; otherwise the next scene entry applies mIsLock.
     */
    private fun refreshLockViewStatus() {
        ivLock?.run {
            if (mIsLock)
                setImageResource(R.drawable.ic_party_bottom_lock)
            else
                setImageResource(R.drawable.ic_party_bottom_no_lock)
        }
    }

    private fun refreshMicViewStatus() {
        ivMic?.run {
            if (mIsOpenMic)
                setImageResource(R.drawable.ic_party_operation_open_mic)
            else
                setImageResource(R.drawable.ic_party_operation_close_mic)
        }
    }

    /**
     * Skipped when no scene is bound; the next initSceneView() pushes mLastSeatList again.
     */
    private fun refreshSeatList() {
        if (rvSeatList != null) {
            mSeatListAdapter?.setNewData(mLastSeatList)
        }
    }

    /**
     * Clears only the field; the callback registered with the comment component is not removed
     * here.
     */
    private fun releaseCommentComponent() {
        callback = null
    }

    /**
     * Does nothing if the fragment has no context. The progress dialog appears only when that
     * context is a BaseActivity.
     */
    private fun requestContentAndShare(@SharePackageSearchUtils.ShareItemPackageEnum openPackage: String,
                                       finishBlock: (() -> Unit)? = null) {
        val context = fragment.context ?: return
        val activity = (context as? BaseActivity)
        // Runs on the main dispatcher in the view model's scope, so the request stops when that
        // activity-scoped view model is cleared.
        outerSiteViewModel.viewModelScope.launch(Dispatchers.Main) {
            activity?.showProgressDialog()

            val invitation = outerSiteViewModel.requestShareUrlAndGenOneLink(
                    context,
                    getShareType(),
                    mProvider.partyId,
                    openPackage,
                    0L,
                    ShareUtilsKt.generatePartyShareExtraParams(mProvider.partyId, null)
            )

            // A null invitation means no link was made, so the coroutine only closes the dialog.
            if (invitation == null) {
                activity?.dismissProgressDialog()
                return@launch
            }

            // Checked after the suspend call so that a cancelled scope does not go on to share.
            if (!isActive) {
                activity?.dismissProgressDialog()
                return@launch
            }

            outerSiteViewModel.share(
                    context,
                    openPackage,
                    invitation,
                    null)

            activity?.dismissProgressDialog()
            finishBlock?.invoke()
        }
    }

    /**
     * Priority: the loudest speaker's portrait with its ring background, then the party owner's
     * portrait, then the default image. The last two hide the ring and stop the pulse, and failed
     * loads leave the header unchanged.
     */
    private fun setMaxVoiceHead() {
        ivMaxVoiceHeader?.let { header ->
            if (mLastMaxVoiceUrl.isNotEmpty()) {
                LZImageLoader.getInstance().loadImage(
                    mLastMaxVoiceUrl, ImageOptionsModel.mMeetMiniOptions,
                    object : ImageLoadingListener {
                        override fun onResourceReady(url: String?, view: View?, resource: Bitmap?) {
                            resource?.run {
                                header.setImageBitmap(resource)
                                ivMaxVoiceHeaderBg?.visibility = View.VISIBLE
                            }
                        }

                        override fun onException(url: String?, view: View?, e: Exception?) {
                        }
                    })
            } else if (!TextUtils.isEmpty(MeetMiniFloatManager.partyOwnerPortraitUrl)) {
                LZImageLoader.getInstance().loadImage(
                    MeetMiniFloatManager.partyOwnerPortraitUrl, ImageOptionsModel.mMeetMiniOptions,
                    object : ImageLoadingListener {
                        override fun onResourceReady(url: String?, view: View?, resource: Bitmap?) {
                            resource?.run {
                                header.setImageBitmap(resource)
                                ivMaxVoiceHeaderBg?.visibility = View.GONE
                                stopScaleAnim()
                            }
                        }

                        override fun onException(url: String?, view: View?, e: Exception?) {
                        }
                    })
            } else {
                LZImageLoader.getInstance().displayImage(R.drawable.ic_default_meet_float, header, ImageOptionsModel.mMeetMiniOptions)
                ivMaxVoiceHeaderBg?.visibility = View.GONE
                stopScaleAnim()
            }
        }
    }

    /**
     * Waits 100 ms after requesting focus so the overlay window can attach before the keyboard is
     * forced open.
     */
    private fun showSoftKeyboard() {
        etComment?.requestFocus()
        etComment?.postDelayed({
            val imm = etComment?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(etComment, InputMethodManager.SHOW_FORCED)
        }, 100L)
    }

    /**
     * Creates one infinite one-second set that scales to 1.3 and fades out, shared by the three
     * animators. It does nothing while no pulse view is bound.
     */
    private fun startScaleAnim() {
        Logz.d("startScaleAnim")

        playVoiceLottie?.run {
            if (mAnimator == null) {
                val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f).setDuration(1000)
                scaleX.repeatCount = ObjectAnimator.INFINITE

                val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f).setDuration(1000)
                scaleY.repeatCount = ObjectAnimator.INFINITE

                val alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(1000)
                alpha.repeatCount = ObjectAnimator.INFINITE

                mAnimator = AnimatorSet().apply {
                    interpolator = DecelerateInterpolator()
                    play(scaleX).with(scaleY).with(alpha)
                }
            }
            visibility = View.VISIBLE

            mAnimator?.run {
                // isStarted keeps repeated seat updates from restarting an animation that is
                // already running.
                if (!isStarted) {
                    start()
                }
            }
        }

    }

    /**
     * Clears the animator only while a pulse view is bound, so the next startScaleAnim() rebuilds
     * it against the current view.
     */
    internal fun stopScaleAnim() {
        playVoiceLottie?.run {
            visibility = View.GONE
            mAnimator?.end()
            mAnimator?.cancel()
            mAnimator = null
        }
    }

    /**
     * Marks the block as destroyed so late share results are ignored, and stops the pulse; the
     * observers stay attached until release().
     */
    override fun onDestroy() {
        super.onDestroy()
        hideSoftKeyboard()
        mIsDestroy = true
        stopScaleAnim()
    }

}
