/*
 * Runs the party room screen from the viewer side: each provider here that has an isRoomOwner or
 * isOwner method answers false, yet seat clicks, menus and panels still check the presenter's
 * loginUserIsRoomOwner for owner, hostess and manager roles. Arguments from newInstance are read
 * in onCreateView. onViewCreated builds the mediator, the seat and comment blocks, then runs
 * initComponent and initListener and creates the PartyProcessPresenter, in that order, because
 * each step reads fields the earlier one set. The presenter drives the room through the IView
 * callbacks, and startRelatedPolling starts polling and joins the audio channel. Teardown goes
 * through releaseResource and handleExitParty, and setEnable(false) keeps audio alive after
 * minimizing.
 */
package com.dorvinia.squeak.live.party.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.im.commentBubble.CommentBubbleManager
import com.dorvinia.squeak.common.base.event.BindPhoneResultEvent
import com.dorvinia.squeak.common.base.event.RoomUserInfoAddFriendReportEvent
import com.dorvinia.squeak.common.base.event.RoomUserInfoChatReportEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.manager.base.HeadSetManager
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.manager.user.BindPhoneManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.share.entity.SharePartyBean
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.DialogUtil
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.popmenu.ItemMenuModel
import com.dorvinia.squeak.common.base.utils.popmenu.ListPopupWindowExt
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.common.base.views.ChatAccusationUserView
import com.dorvinia.squeak.common.base.views.widgets.textsurface.utils.Utils
import com.dorvinia.squeak.common.config.ConfigCenter
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.activity.RoomActivity
import com.dorvinia.squeak.live.common.base.IBaseInfoProvider
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.base.utils.SharedPreferencesLiveUtils
import com.dorvinia.squeak.live.common.cdn.LiveRDSEventManager
import com.dorvinia.squeak.live.common.manager.DanmuGiftManager
import com.dorvinia.squeak.live.common.manager.EntryPlayManager
import com.dorvinia.squeak.live.common.manager.PartyFeedbackInfoManager
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.common.view.LiveCommonDialog
import com.dorvinia.squeak.live.liveplayer.agora.LiveConnectManager
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.squeak.live.myroom.components.IOnlineUsersComponent
import com.dorvinia.squeak.live.myroom.components.OnlineUsersComponent
import com.dorvinia.squeak.live.myroom.components.PartyOperationFunctionComponent
import com.dorvinia.squeak.live.myroom.components.PartyUserInfoComponent
import com.dorvinia.squeak.live.party.components.IPartyBigGiftComponent
import com.dorvinia.squeak.live.party.components.IPartyBottomInputComponent
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent
import com.dorvinia.squeak.live.party.components.IPartyCountDownComponent
import com.dorvinia.squeak.live.party.components.IPartyFinishViewComponent
import com.dorvinia.squeak.live.party.components.IPartyGiftComponent
import com.dorvinia.squeak.live.party.components.IPartyIntroduceComponent
import com.dorvinia.squeak.live.party.components.IPartyOnSeatOperationComponent
import com.dorvinia.squeak.live.party.components.IPartyOperationDialogComponent
import com.dorvinia.squeak.live.party.components.IPartyOperationFunctionComponent
import com.dorvinia.squeak.live.party.components.IPartyPasswordComponent
import com.dorvinia.squeak.live.party.components.IPartyPendantComponent
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent
import com.dorvinia.squeak.live.party.components.IPartySettingsComopnent
import com.dorvinia.squeak.live.party.components.IPartyUserInfoComponent
import com.dorvinia.squeak.live.party.components.IPartyWaitingComponent
import com.dorvinia.squeak.live.party.components.IPartyYouthModeComponent
import com.dorvinia.squeak.live.party.components.LiveWechatPayBlock
import com.dorvinia.squeak.live.party.components.PartyBigGiftComponent
import com.dorvinia.squeak.live.party.components.PartyBottomInputComponent
import com.dorvinia.squeak.live.party.components.PartyCommentComponent
import com.dorvinia.squeak.live.party.components.PartyCountDownComponent
import com.dorvinia.squeak.live.party.components.PartyFinishViewComponent
import com.dorvinia.squeak.live.party.components.PartyGiftComponent
import com.dorvinia.squeak.live.party.components.PartyIntroduceComponent
import com.dorvinia.squeak.live.party.components.PartyOnSeatOperationComponent
import com.dorvinia.squeak.live.party.components.PartyOperationDialogComponent
import com.dorvinia.squeak.live.party.components.PartyPasswordComponent
import com.dorvinia.squeak.live.party.components.PartyPendantComponent
import com.dorvinia.squeak.live.party.components.PartySettingsComponent
import com.dorvinia.squeak.live.party.components.PartyWaitingComponent
import com.dorvinia.squeak.live.party.components.PartyYouthModeComponent
import com.dorvinia.squeak.live.party.dialog.DialogBindPhone
import com.dorvinia.squeak.live.party.dialog.DialogExitFollowOwner
import com.dorvinia.squeak.live.party.event.PartySendCommentEvent
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager
import com.dorvinia.squeak.live.party.helpers.DirectJoinSeatHelper
import com.dorvinia.squeak.live.party.manager.PartySDKReportHelper
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo
import com.dorvinia.squeak.live.party.models.bean.PartySeat
import com.dorvinia.squeak.live.party.models.bean.User
import com.dorvinia.squeak.live.party.models.bean.partyComments.CommentUser
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
import com.dorvinia.squeak.live.party.presenters.PartyProcessPresenter
import com.dorvinia.squeak.live.party.views.DanmuCountView
import com.dorvinia.squeak.live.party.views.gift.GiftExtraInfoManager
import com.dorvinia.squeak.live.party2.levelUpgrade.view.LevelUpgradeBlock
import com.dorvinia.squeak.live.party2.mediator.PartyRoomMediator
import com.dorvinia.squeak.live.party2.micSeat.view.MicSeatBlock
import com.dorvinia.squeak.live.party2.micSeat.viewmodel.MicSeatViewModel
import com.dorvinia.squeak.live.party2.partyGame.view.CommentExpandBlock
import com.dorvinia.squeak.live.party2.partyGame.view.CommentMiniBlock
import com.dorvinia.squeak.live.party2.partyGame.view.DoubaoPartyGameBlock
import com.dorvinia.squeak.live.party2.partyGame.view.GameMicSeatBlock
import com.dorvinia.squeak.live.party2.partyGame.view.PartyGameContainerBlock
import com.dorvinia.squeak.live.party2.partyGame.view.SpinPartyGameBlock
import com.dorvinia.squeak.live.party2.userInfo.view.UserInfoBlockVieModel
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import java.lang.ref.WeakReference
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 开黑房间页 fragment
 */
class PartyRoomFragment : BaseFragment(), IPartyProcessComponent.IView,
    KeyboardChangeListener.OnSoftKeyBoardChangeListener {
    /**
     * The three private helpers take the fragment explicitly and are wired as LiveData observers
     * in onViewCreated. The request codes have the same values as the literals 100 and 101 in
     * onRequestPermissionsResult, and onCreateView reads the argument keys back.
     */
    companion object {
        private val LOG_TAG = PartyRoomFragment::class.java.simpleName

        /** A game ended: the game list refreshes. */
        private fun onGameOverUpdated(fragment: PartyRoomFragment, ignored: Boolean?) {
            Logz.d("结束游戏，刷新列表")
            // Uses postValue rather than setValue, so this works from any thread; with no game
            // container block the call does nothing.
            fragment.mPartyGameContainerBlock?.gameOverLiveData?.postValue(true)
        }

        /** Share the party from the given position. */
        private fun onSharePartyUpdated(fragment: PartyRoomFragment, bean: SharePartyBean) {
            Logz.d("分享派对 %s", bean)
            // The bean's position is passed to the mediator unchanged.
            fragment.mPartyRoomMediator?.shareParty(bean.position)
        }

        /** Take a seat from the bottom input. */
        private fun onPartyOnMicUpdated(fragment: PartyRoomFragment, ignored: Boolean?) {
            Logz.d("上麦 %s", ignored)
            // The observed Boolean is only logged; any emission, true or false, triggers the mic
            // action.
            fragment.bottomInputComponent?.triggerOnMic()
        }

        //申请私聊，权限申请请求码
        const val PERMISSION_REQUEST_PRIVATE_CHAT = 100

        //申请上麦，权限申请请求码
        const val PERMISSION_REQUEST_JOIN_SEAT = 101

        //派对ID
        const val KEY_PARTY_ID = "KEY_PARTY_ID"

        //自动申请上麦
        const val KEY_IS_AUTO_REQUEST_SEAT = "KEY_IS_AUTO_REQUEST_SEAT"

        //源自于派对流
        const val KEY_PARTY_SOURCE = "KEY_PARTY_SOURCE"

        //外部跳转进来的 需要去加入派对
        const val KEY_IS_EXTRA_JUMP = "KEY_IS_EXTRA_JUMP"

        /**
         * Position-to-label table for report analytics, keyed 0 to 7. It lives in the companion
         * but is filled by the instance init block. SparseArray.put replaces existing keys, so
         * every new fragment rewrites the same eight entries. The last index,
         * sEnglishReport.size() - 1, is the one showAccusationMenu stores for the other-reason
         * item.
         */
        private val sEnglishReport = SparseArray<String>()

        val TAG: String = PartyRoomFragment::class.java.getSimpleName()
        const val KEY_PARTY_ACTION_STRING = "KEY_PARTY_ACTION_STRING"
        const val KEY_WAIT_SEAT = "KEY_WAIT_SEAT"

        /**
         * Without arguments onCreateView leaves mPartyId at 0, unless the host activity's
         * IBaseInfoProvider supplies base info in onViewCreated.
         */
        fun newInstance(): PartyRoomFragment {
            return PartyRoomFragment()
        }

        /**
         * Each overload stores only the keys it receives; the others fall back to the defaults in
         * onCreateView: 0, false or an empty string.
         */
        fun newInstance(partyId: Long, isAutoRequestSeat: Boolean): PartyRoomFragment {
            val args = Bundle()
            args.putLong(KEY_PARTY_ID, partyId)
            args.putBoolean(KEY_IS_AUTO_REQUEST_SEAT, isAutoRequestSeat)
            val fragment = PartyRoomFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(partyId: Long): PartyRoomFragment {
            val args = Bundle()
            args.putLong(KEY_PARTY_ID, partyId)
            val fragment = PartyRoomFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(partyId: Long, source: String): PartyRoomFragment {
            val args = Bundle()
            args.putLong(KEY_PARTY_ID, partyId)
            args.putString(KEY_PARTY_SOURCE, source)
            val fragment = PartyRoomFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(partyId: Long, isAutoRequestSeat: Boolean, source: String): PartyRoomFragment {

            val args = Bundle()
            args.putLong(KEY_PARTY_ID, partyId)
            args.putBoolean(KEY_IS_AUTO_REQUEST_SEAT, isAutoRequestSeat)
            args.putString(KEY_PARTY_SOURCE, source)
            val fragment = PartyRoomFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Full form for entry points that pass everything. The key strings are written literally
         * and equal the companion constants, so onCreateView reads them back. actionString is
         * stored only when non-empty. A null source is stored as null, and Bundle.getString(key,
         * "") in onCreateView turns it into an empty string.
         */
        fun newInstance(
            partyId: Long,
            isExJump: Boolean,
            source: String?,
            actionString: String?,
            isWaitSeat: Boolean,
            isAutoRequestSeat: Boolean
        ): PartyRoomFragment {

            val arguments = Bundle()
            arguments.putLong("KEY_PARTY_ID", partyId)
            arguments.putBoolean("KEY_IS_EXTRA_JUMP", isExJump)
            arguments.putBoolean("KEY_WAIT_SEAT", isWaitSeat)
            arguments.putString("KEY_PARTY_SOURCE", source)
            if (!TextUtils.isEmpty(actionString)) {
                arguments.putString("KEY_PARTY_ACTION_STRING", actionString)
            }
            arguments.putBoolean("KEY_IS_AUTO_REQUEST_SEAT", isAutoRequestSeat)
            Logz.i("PartyRoomFragment - 实例化 PartyRoomFragment partyId : %s", partyId)
            return PartyRoomFragment().apply {
                this.arguments = arguments
            }
        }
    }

    /**
     * Inflated in onCreateView and handed to every component and block, so nothing can be built
     * before onCreateView has run.
     */
    private var mRootView: View? = null

    /**
     * 是否被遮挡
     */
    private var isMinized = false
    /**
     * Created first in onViewCreated. The loading view, polling and base-info results, the owner's
     * avatar, nickname and id, and following the owner all go through it, so most callers
     * dereference it with !!.
     */
    private var mPartyRoomMediator: PartyRoomMediator? = null
    //评论区
    //评论
    private var commentComponent: IPartyCommentComponent.IView? = null
    // 在线人数
    private var onlineUsersComponent: IOnlineUsersComponent.IView? = null
    //底部输入框
    private var bottomInputComponent: IPartyBottomInputComponent.IView? = null
    // 倒计时开场
    private var partyCountDownComponent: IPartyCountDownComponent.IView? = null
    /**
     * Waiting-list panel; showWaitingDialogImpl replaces it with a new instance on each call.
     */
    private var guestOperationComponent: IPartyWaitingComponent.IView? = null
    //派对介绍
    private var partyIntroduceComponent: IPartyIntroduceComponent.IView? = null
    /**
     * Created lazily on the first user-info request and reused for later ones.
     */
    private var partyUserInfoComponent: IPartyUserInfoComponent.IView? = null
    // 派对结束的view
    private var partyFinishViewComponent: IPartyFinishViewComponent.IView? = null
    //用户操作弹窗
    private var partyOperationDialogComponent: IPartyOperationDialogComponent.IView? =
        null
    //操作面板
    private var partyOperationFunctionComponent: IPartyOperationFunctionComponent.IView? =
        null
    // 青少年模式
    private var partyYouthModeComponent: IPartyYouthModeComponent.IView? = null
    //送礼
    //礼物组件
    private var giftComponent: IPartyGiftComponent.IView? = null
    // 房间主的流程控制类
    //派对流程
    private var mPartyProcessPresenter: IPartyProcessComponent.IPresenter? = null
    // 设置
    private var mPartySettingsComponent: IPartySettingsComopnent.IView? = null
    private var flag = false
    // 全服大礼物
    // 大礼物
    private var mPartyBigGiftComponent: IPartyBigGiftComponent.IView? = null
    // 房间密码
    //密码框
    private var mPartyPasswordComponent: IPartyPasswordComponent.IView? = null

    /**
     * 是否是从外部跳转进来
     */
    //是否是外链跳转
    private var isExJump = false
    /**
     * Bound to the fl_entry_item view in initComponent. CommentMiniBlock toggles it through
     * setEntryRoomEnable, and releaseResource destroys it.
     */
    private var entryPlayManager: EntryPlayManager? = null
    /**
     * Rebuilt on every showAccusationMenu call; onReportPartyResult closes it when a report
     * succeeds.
     */
    private var mAccusationDialog: ChatAccusationUserView? = null
    private var levelUpgradeBlock: LevelUpgradeBlock? = null
    /**
     * Activity-scoped, so it outlives this fragment's view. onViewCreated attaches view-lifecycle
     * observers to it, and startRelatedPolling fills in the party id, owner id and band.
     */
    private var partyInfoViewModel: PartyInfoViewModel? = null
    /**来wait列表*/
    private var isWaitSeat = false //是否是等待上麦
    /**
     * Read from the arguments and consumed once in startRelatedPolling, which clears it so base
     * info that arrives a second time does not request a seat again.
     */
    private var isAutoRequestSeat = false  //是否是自动上麦
    /**
     * Seat position and party id saved when showWaitingPanel lacks the record permission;
     * onRequestPermissionsResult for code 101 replays showWaitingPanel with them.
     */
    private var noPermissionSeatPosition = 0
    private var noPermissionPartyId: Long = 0
    /**
     * The host activity cast to IBaseInfoProvider. Its myCallInfo supplies the app id and channel
     * credentials, and its baseInfo, when present, replaces the party id taken from the arguments.
     */
    private var baseInfoProvider: IBaseInfoProvider? = null
    /**默认的动作标识*/
    private var actionString: String? = null
    /**
     * Activity-scoped room mode model, assigned in onViewCreated before initComponent so the game
     * container's provider can read its partyModeUpdateLiveData.
     */
    private var mRoomModeViewModel: RoomModeViewModel? = null
    /**
     * Exit menu popup, rebuilt on every showExitDialog and dismissed by releaseResource.
     */
    private var mListPopupWindowExt: ListPopupWindowExt? = null
    /**
     * Kept so that both seat blocks' showErrorDialog show at most one connection error dialog at a
     * time.
     */
    private var mAgoraErrorDialog: SafeDialog? = null
    // 派对挂件
    private var mPartyPendantComponent: IPartyPendantComponent.IView? = null
    /**
     * Created lazily by isNeedShowBindPhoneDialog and reused; handleBindPhoneResult dismisses it
     * after a successful bind.
     */
    private var mDialogBindPhone: DialogBindPhone? = null
    private var mDialogExitFollowOwner: DialogExitFollowOwner? = null
    /**
     * 游戏相关
     */
    private lateinit var mGameMicSeatBlock: GameMicSeatBlock
    /**
     * Created in initComponent; its provider reads the room mode and user-info LiveData at call
     * time.
     */
    private var mPartyGameContainerBlock: PartyGameContainerBlock? = null
    /**
     * These two exist only if, when initComponent ran, pendants were not dismissed and youth mode
     * was off, so every use is null-safe.
     */
    private var mSpinPartyGameBlock: SpinPartyGameBlock? = null
    private var mDuobaoPartyGameBlock: DoubaoPartyGameBlock? = null //夺宝
    //麦位区块
    private lateinit var mMicSeatBlock: MicSeatBlock  //麦位视图
    private lateinit var mCommentExpandBlock: CommentExpandBlock  //评论全屏
    //评论视图
    private lateinit var mCommentMiniBlock: CommentMiniBlock // 游戏中展示的评论组件
    // 派对入口
    /**告诉房间页是否来自对应的mode*/
    private var source: String? = null
    /**
     * Activity-scoped; startRelatedPolling writes the role and party id into it for the other
     * blocks.
     */
    private var mUserViewModel: UserInfoBlockVieModel? = null  //微组件之间的通讯
    private var mKeyboardChangeListener: KeyboardChangeListener? = null

    /**
     * Cleared only through setEnable(false) in minimizeParty's callback. While false,
     * handleExitParty marks the room minimized and skips releaseAudioResource, so the audio keeps
     * running in the floating window.
     */
    private var enable = true
    // 派对ID
    private var mPartyId: Long = 0
    /**
     * Report position picked in the accusation menu, or -1 when none; set in showAccusationMenu
     * and reset by that dialog's dismiss listener.
     */
    private var mReportPosition = -1

    /**
     * Set by the presenter through onFeedbackRender; gotoFeedBack asks the presenter for it again
     * while it is still empty.
     */
    private var mFeedbackUri: String? = null
    //麦位操作
    private var onSeatOperationComponent: IPartyOnSeatOperationComponent.IView? = null

    /**
     * Set by dismissPendant. initComponent then skips the pendant and game entrance blocks, and
     * the game providers' isEnableShow reads it at call time.
     */
    private var mDismissPendant = false

    /**
     * 记录第一次是否启动
     */
    private var mIsFirstResume = true

    /**
     * 添加友发的倒计时
     */
    private val mExitAddFriendTime = 1 * 60 * 1000L// 1分钟

    /**
     * Time onViewCreated ran; used for the analytics durations and for the exit-follow check in
     * onExitMenuItemClick.
     */
    private var mCreateTimeMillis: Long = 0

    /**
     * Used by showWaitingPanel's direct seat request: the progress dialog covers the request and
     * is hidden on both success and failure.
     */
    private val mSeatCallback = object : DirectJoinSeatHelper.ICallback {
        override fun onStartRequest() {
            showProgressDialog()
        }

        override fun onResponseJoinSuccess() {
            hideProgressDialog()
        }

        override fun onResponseJoinFail() {
            hideProgressDialog()
        }
    }
    private var mLiveWechatPayBlock: LiveWechatPayBlock? = null

    /**
     * Wraps the mic invitation dialog. It is set non-cancelable when created, so the dialog closes
     * only through its refuse, agree or ignore actions.
     */
    private var invitationDialog: SafeDialog? = null
    //是否显示接受麦上邀请的弹窗，true：显示，false: 不显示
    private var mCanShowInvitationDialog = true
    /**
     * Guard that makes releaseResource run once when both onPause, while finishing, and onDestroy
     * call it; onDestroy clears it again afterwards.
     */
    private var hasDestroy: Boolean = false

    init {
        // 举报原因的英文文案
        sEnglishReport.put(0, "Pornographic")
        sEnglishReport.put(1, "Political")
        sEnglishReport.put(2, "Illegal")
        sEnglishReport.put(3, "Abusive")
        sEnglishReport.put(4, "Personate")
        sEnglishReport.put(5, "Spam")
        sEnglishReport.put(6, "Inappropriate content of minor")
        sEnglishReport.put(7, "Others")
    }

    /**
     * Finishes the host activity first, then records the close event with the time since
     * onViewCreated; 95000 ms after entry the duration field is 95000. The activity must still be
     * attached, or the !! throws.
     */
    private fun exitRoom() {
        activity!!.run {
            finish()
            ZYUmsAgentUtil.onEvent(
                "EVENT_PARTY_PARTYROOM_CLOSE_CLICK",
                "partyId", mPartyId,
                "duration", System.currentTimeMillis() - mCreateTimeMillis,
                "liveType", "ordinary",
                "userType", "1",
                true
            )
        }
    }

    private val directJoinSeatCallback: DirectJoinSeatHelper.ICallback =
        DirectJoinSeatCallback()

    /**
     * 获取上报信息
     */
    private fun getReportJson(user: User): String {
        // Builds {scene: party, extraData: {partyId, partyOwnerId}} as a string for the user-info
        // dialog. Any exception, including a presenter that is still null, is logged and whatever
        // was added so far is returned, so the caller always gets a JSON object string.
        val targetReport = JSONObject()
        val extraData = JSONObject()
        return try {
            targetReport.put("scene", "party")
            extraData.put("partyId", mPartyId)
            extraData.put("partyOwnerId", mPartyProcessPresenter!!.partyOwnerId)
            targetReport.put("extraData", extraData)
            targetReport.toString()
        } catch (e: Exception) {
            Logz.e(e)
            targetReport.toString()
        }
    }

    /**
     * Shared by the comment component, set in initListener, and by the expanded comment block, set
     * in onViewCreated.
     */
    private var commentListener: PartyCommentComponent.OnCommentItemListener = object : PartyCommentComponent.OnCommentItemListener {
        override fun showUserInfo(
            partyCommentBean: PartyCommentBean,
            commentUser: CommentUser
        ) {
            val user = User.transFormCommentUser(commentUser)
            // transFormCommentUser may give null, and then no user dialog opens.
            user ?: return
            val targetReport = JSONObject()
            val extraData = JSONObject()
            val commentReport = JSONObject()
            // The report carries the comment's id, time and content under extraData.reportComment.
            // A failed put is only logged, and the dialog still opens with the fields added so
            // far.
            try {
                targetReport.put("scene", "party")
                commentReport.put("id", partyCommentBean.id)
                commentReport.put("createTime", partyCommentBean.createTime)
                commentReport.put("content", partyCommentBean.content)
                extraData.put("partyId", mPartyId)
                extraData.put("partyOwnerId", mPartyProcessPresenter!!.partyOwnerId)
                extraData.put("reportComment", commentReport)
                targetReport.put("extraData", extraData)
            } catch (e: Exception) {
                Logz.e(e)
            }
            showUserInfoDialog(user, targetReport.toString())
        }

        override fun shareParty(actionType: Int) {

        }

        override fun copyComment(copyStr: CharSequence) {
            showCopyCommentDialog(copyStr)
        }

        override fun getRoomTitle(): String {
            return ""
        }

    }

    /**
     * Uses the server's timbreType only when the response and its partyBaseInfo both carry one; a
     * missing level at any point falls back to ConfigCenter.defaultRoomTimbreType().
     * startRelatedPolling passes the result to joinChannel.
     */
    private fun getTimbreType(rsp: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo?): Int {
        return if (rsp != null && rsp.hasPartyBaseInfo()) {
            if (rsp.partyBaseInfo != null && rsp.partyBaseInfo.hasTimbreType()) {
                rsp.partyBaseInfo.timbreType
            }else{
                ConfigCenter.defaultRoomTimbreType()
            }
        }else{
            ConfigCenter.defaultRoomTimbreType()
        }
    }
     /**
      * With a known feedback address it opens that address in WebViewActivity, marked
      * comeFromParty. An errCode above 0 is added as content, so errCode 109 gives
      * address?type=live&content=errorCode:109, and the default 0 gives address?type=live. Without
      * an address it asks the presenter for feedback info, which comes back through
      * onFeedbackRender, and shows the no-network hint.
      */
     private fun gotoFeedBack(errCode: Int = 0) {
        if (!TextUtils.isNullOrEmpty(mFeedbackUri)) {
            trackGotoFeedBack()
            val feedbackUri = "$mFeedbackUri?type=live"
            val errorFeedbackUri =
                if (errCode > 0) "$mFeedbackUri?type=live&content=errorCode:$errCode" else feedbackUri
            val intent = WebViewActivity.intentFor(
                activityContext,
                errorFeedbackUri, ""
            )
            intent.putExtra("comeFromParty", true)
            activityContext.startActivity(intent)
        } else {
            mPartyProcessPresenter!!.requestFeedbackInfo()
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
        }
    }


    /**
     * Calls onLifeCycleDestroy on each component that exists, or destroy for the big-gift
     * component, then releases audio. When enable is false, as after minimizing, it sets isMinized
     * and returns before releaseAudioResource, leaving the channel and polling running. isMinized
     * then silences the user-info analytics handlers and showPasswordDialog.
     */
    private fun handleExitParty() {
        if (commentComponent != null) {
            commentComponent!!.onLifeCycleDestroy()
        }
        if (onlineUsersComponent != null) {
            onlineUsersComponent!!.onLifeCycleDestroy()
        }
        if (bottomInputComponent != null) {
            bottomInputComponent!!.onLifeCycleDestroy()
        }
        if (guestOperationComponent != null) {
            guestOperationComponent!!.onLifeCycleDestroy()
        }
        if (partyIntroduceComponent != null) {
            partyIntroduceComponent!!.onLifeCycleDestroy()
        }
        if (partyUserInfoComponent != null) {
            partyUserInfoComponent!!.onLifeCycleDestroy()
        }
        if (partyFinishViewComponent != null) {
            partyFinishViewComponent!!.onLifeCycleDestroy()
        }
        if (partyOperationDialogComponent != null) {
            partyOperationDialogComponent!!.onLifeCycleDestroy()
        }
        if (partyOperationFunctionComponent != null) {
            partyOperationFunctionComponent!!.onLifeCycleDestroy()
        }
        if (partyYouthModeComponent != null) {
            partyYouthModeComponent!!.onLifeCycleDestroy()
        }
        if (mPartyBigGiftComponent != null) {
            mPartyBigGiftComponent!!.destroy()
        }
        if (mPartyPendantComponent != null) {
            mPartyPendantComponent!!.onLifeCycleDestroy()
        }
        if (bottomInputComponent != null) {
            bottomInputComponent!!.onLifeCycleDestroy()
        }
        if (partyCountDownComponent != null) {
            partyCountDownComponent!!.onLifeCycleDestroy()
        }
        if (giftComponent != null) {
            giftComponent!!.onLifeCycleDestroy()
        }
        if (mPartySettingsComponent != null) {
            mPartySettingsComponent!!.onLifeCycleDestroy()
        }
        if (!enable) {
            isMinized = true
            return
        }
        releaseAudioResource()
    }

    /**
     * Builds the view components from mRootView and mPartyId, so onCreateView must have run.
     * Optional parts depend on state at this moment: the pendant and game entrance blocks on
     * mDismissPendant and youth mode, the youth component on isSupportYouthMode, and
     * mLiveWechatPayBlock on ConfigCenter's pay flag. The danmu gift manager follows this
     * fragment's lifecycle, and update polling starts at the end.
     */
    private fun initComponent() {
        commentComponent = PartyCommentComponent(mPartyId, source, this, mRootView)
        bottomInputComponent = PartyBottomInputComponent(mPartyId, this, mRootView)
        giftComponent = PartyGiftComponent(this, mRootView)
        mPartyBigGiftComponent = PartyBigGiftComponent(mPartyId, mRootView)
        partyFinishViewComponent = PartyFinishViewComponent(mRootView)
        partyOperationDialogComponent = PartyOperationDialogComponent(this, mRootView, mPartyId,
            PartyOperationDialogComponent.IProvider { })
        if (!mDismissPendant) {
            mPartyPendantComponent = PartyPendantComponent(this, mRootView)
        }
        // The settings provider gives no password data and mode 0 and has empty handlers; only
        // showProgress does work, toggling the progress dialog.
        mPartySettingsComponent = PartySettingsComponent(this, mRootView, object : PartySettingsComponent.IProvider {
            override fun getPartyPasswordLiveData(): MutableLiveData<String>? {
                return null
            }

            override fun getPartyMode(): Int {
                return 0
            }

            override fun onShowSwitchPartyMode() {
            }

            override fun handlePartyLockDialog() {
            }

            override fun showProgress(isShow: Boolean) {
                if (isShow) {
                    showProgressDialog(true)
                } else {
                    dismissProgressDialog()
                }
            }

            override fun updatePartyBaseInfoData(partyBaseInfo: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo) {
            }

        })
        if (YouthModeSceneManager.getInstance().isSupportYouthMode) {
            partyYouthModeComponent = PartyYouthModeComponent(this, mRootView, true)
        }
        partyCountDownComponent = PartyCountDownComponent(getBaseActivity(), mRootView, mPartyId)
        mPartyPasswordComponent = PartyPasswordComponent(getBaseActivity(), mRootView, mPartyId)
        onlineUsersComponent = OnlineUsersComponent(this, mRootView)
        // init is called right after construction with the party id, before any polling result
        // reaches onPartyMainDataPolling.
        onlineUsersComponent?.init(mPartyId)

        // Both game providers read mDismissPendant and the presenter at call time, so a later
        // dismissPendant still hides them. Their getPartyOwnerId needs the presenter, which
        // onViewCreated creates after initComponent returns.
        if (!mDismissPendant && !YouthModeSceneManager.getInstance().isOpenYouthMode) {
            mSpinPartyGameBlock = SpinPartyGameBlock(
                this, mRootView,
                object : SpinPartyGameBlock.IProvider {
                    override fun isEnableShow(): Boolean {
                        return !mDismissPendant
                    }

                    override fun getPartyId(): Long {
                        return mPartyId
                    }

                    override fun getPartyOwnerId(): Long {
                        return mPartyProcessPresenter!!.getPartyOwnerId()
                    }

                    override fun isVisibleWebView(): Boolean {
                        return mDuobaoPartyGameBlock?.isVisibleDuobaoWebView ?: false
                    }

                })
            mDuobaoPartyGameBlock = DoubaoPartyGameBlock(this, mRootView, object : DoubaoPartyGameBlock.IProvider {
                override fun isEnableShow(): Boolean {
                    return !mDismissPendant
                }

                override fun getPartyId(): Long {
                    return mPartyId
                }

                override fun getPartyOwnerId(): Long {
                    return mPartyProcessPresenter!!.getPartyOwnerId()
                }

            }
            )
        }

        levelUpgradeBlock = LevelUpgradeBlock(this, mRootView)

        if (ConfigCenter.isSupportWechatPay) {
            mLiveWechatPayBlock = LiveWechatPayBlock(this, mRootView,
                object : LiveWechatPayBlock.IProvider {
                    override fun dismissGiftPage() {
                        giftComponent?.dismissGiftPopup()
                    }
                }
            )
        }
        // 入场动效
        entryPlayManager = EntryPlayManager(mRootView!!.findViewById(R.id.fl_entry_item))

        // 弹幕礼物
        val danmuGiftLayout = mRootView!!.findViewById<DanmuCountView?>(R.id.danmuGiftLayout)
        val danmuGiftManager = DanmuGiftManager(danmuGiftLayout, mPartyId)
        // Registered as a lifecycle observer so the manager follows this fragment's lifecycle
        // without explicit calls.
        lifecycle.addObserver(danmuGiftManager)

        // Taken from the activity's ViewModel store, so blocks in the same activity share one
        // instance.
        mUserViewModel = ViewModelProviders.of(getBaseActivity()).get(UserInfoBlockVieModel::class.java)
        // isOwner is fixed to false. Game mode comes from mRoomModeViewModel, which onViewCreated
        // assigns before it calls initComponent.
        mPartyGameContainerBlock = PartyGameContainerBlock(this, mRootView!!, object : PartyGameContainerBlock.IProvider {
            override fun getGameModeBeanLiveData(): MutableLiveData<RoomModeBean>? {
                return mRoomModeViewModel?.partyModeUpdateLiveData
            }

            override fun getPartyId(): Long {
                return mPartyId
            }

            override fun isOwner(): Boolean {
                return false
            }

            override fun userInfoLiveData(): MutableLiveData<String>? {
                return mUserViewModel?.userInfoLiveData
            }

        })
        // Started here and stopped by releaseAudioResource.
        DataPollingManager.startCheckUpdatesPolling(mPartyId)
    }

    /**
     * Must follow initComponent, since it dereferences the comment, finish-view and password
     * components with !!. Closing the finish view or cancelling the password closes the room; a
     * correct password lets the presenter continue loading it.
     */
    private fun initListener() {
        mKeyboardChangeListener = KeyboardChangeListener(getActivity())
        mKeyboardChangeListener!!.setOnSoftKeyBoardChangeListener(this)
        commentComponent!!.setonCommentItemListener(commentListener)
        partyFinishViewComponent!!.setOnFinishComponentListener {
            shouldClosePartyRoom(true)
        }
        mPartyPasswordComponent!!.setOnPartyPartyPasswordListener(object : PartyPasswordComponent.OnPartyPartyPasswordListener {
            override fun onInputPasswordSuccess() {
                mPartyProcessPresenter!!.continueLoadPartyRoom()
            }

            override fun onCancelInput() {
                shouldClosePartyRoom(true)
            }

        })
    }

    /**
     * Registers the opened callback before opening the float, so the switch happens only once the
     * window is up. The callback hands this fragment to PartyMiniFloatManager, sets enable to
     * false, removes the fragment and finishes the activity. The removal runs onDestroy, and with
     * enable false handleExitParty keeps the audio running. Without float permission a tip dialog
     * comes first, and its button opens the float.
     */
    private fun minimizeParty() {
        if (activity == null) {
            return
        }
        PartyMiniFloatManager.getInstance().setOpenedCallback(Runnable {
            if (activity == null) {
                return@Runnable
            }
            PartyMiniFloatManager.getInstance().setPartyFragment(this@PartyRoomFragment)

            setEnable(false)
            val hostActivity: Activity? = activity
            activity!!.supportFragmentManager.beginTransaction()
                .remove(this@PartyRoomFragment).commitAllowingStateLoss()
            hostActivity!!.finish()
            Logz.d(LOG_TAG, "minimizeParty")
        })
        if (PartyMiniFloatManager.getInstance().hasPermission()) {
            PartyMiniFloatManager.getInstance().open(mPartyRoomMediator!!.partyOwnerImageUrl(), mPartyId)
        } else {
            SafeDialog.showAlertDialog(getBaseActivity(), null,
                ResUtil.getString(R.string.party_minimize_permission_tips),
                ResUtil.getString(R.string.iknow_it),
                {
                    if (activity == null) {
                        return@showAlertDialog
                    }
                    PartyMiniFloatManager.getInstance()
                        .open(mPartyRoomMediator!!.partyOwnerImageUrl(), mPartyId)
                })
        }
    }

    /**
     * The argument is ignored; only the upgrade toast is shown.
     */
    private fun showUpgradeTip(it: Any?) {
        toast(ResUtil.getString(R.string.请升级最新版本))
    }

    private fun sharePartyFromBean(bean: SharePartyBean) {
        Logz.d("分享派对 %s", bean)
        mPartyRoomMediator?.shareParty(bean.position)
    }


    private fun onMicChanged(hasMic: Boolean?) {
        Logz.d("上麦 %s", hasMic)
        bottomInputComponent?.triggerOnMic()
    }

    /**
     * Single teardown path, reached from onPause while finishing and from onDestroy; hasDestroy
     * stops the second call. It unregisters from EventBus so the subscriber methods stop, destroys
     * the entry player, releases components and audio via handleExitParty, dismisses the exit menu
     * and stops game polling.
     */
    private fun releaseResource() {
        if (hasDestroy) {
            return
        }
        hasDestroy = true
        if (mKeyboardChangeListener != null) {
            mKeyboardChangeListener!!.destroy()
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (entryPlayManager != null) {
            entryPlayManager!!.onDestroy()
        }
        handleExitParty()
        if (mListPopupWindowExt != null) {
            mListPopupWindowExt?.dismiss()
        }
        mSpinPartyGameBlock?.stopRequestPartyGamePolling()
        mDuobaoPartyGameBlock?.stopRequestPartyGamePolling()
    }

    /**
     * Builds a fresh accusation dialog from party_accusation_item_array each time. A pick is
     * reported only when mPartyId > 0. When the key equals the other-reason string, the stored
     * position becomes sEnglishReport.size() - 1, which is 7; any other pick keeps its list
     * position, so picking item 2 stores 2. onReportPartyResult uses it to look up the label.
     */
    private fun showAccusationMenu() {
        if (activity == null || activity!!.isFinishing) {
            return
        }
        mAccusationDialog = ChatAccusationUserView(activityContext, R.style.AssusationDialog, R.array.party_accusation_item_array)
        mAccusationDialog?.setOnAccusationItemSelect { position, key, account, accusation ->
            if (mPartyId > 0) {
                if (ResUtil.getString(R.string.common_chat_accusation_user_view_other) == key) {
                    mReportPosition = sEnglishReport.size() - 1
                } else {
                    mReportPosition = position
                }
                mPartyProcessPresenter!!.requestReportParty(mPartyId, key, account)
            }
        }
        mAccusationDialog!!.setOnDismissListener {
            mReportPosition = -1
        }
        mAccusationDialog?.show()
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MORE_REPORT_CLICK", "partyId", mPartyId)
    }

    /**
     * copy聊天信息到系统剪切板
     */
    private fun copyCommentToClipboard(copyStr: CharSequence) {
        //获取剪贴板管理器：
        val cm = ApplicationContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData: ClipData = ClipData.newPlainText(resources.getString(R.string.app_name), copyStr)
        // 将ClipData内容放到系统剪贴板里。
        cm!!.primaryClip = mClipData
        // Reads context with !!, so this must only run while the fragment is attached.
        ShowUtils.toast(context!!.resources.getString(R.string.has_copy_chat_content))
    }

    /**
     *
     * 显示离开房间弹窗逻辑：房间>1分钟，没关注房主，显示弹窗；
     */
    private fun showDialogExitFollowOwner() {
        if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) {
            return
        }

        // A new dialog is built on each call. Cancel leaves at once. Follow first passes the email
        // verification check, which can stop the action, then follows the owner, closes the dialog
        // and leaves. Both paths record actionType close or follow with the owner id.
        mDialogExitFollowOwner = DialogExitFollowOwner(activity!!)
        mDialogExitFollowOwner?.setOnPartyExitFollowListener(object : DialogExitFollowOwner.OnPartyExitFollowListener {
            override fun onClickCancel() {
                exitRoom()
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_COLSEPOPUP_CLICK", "partyId", mPartyId, "actionType", "close", "targetId", mPartyRoomMediator!!.ownerUserId())
            }

            override fun onClickFollow() {
                if (EmailVerityManager.isShowVerityDialogInFragment(WeakReference(this@PartyRoomFragment), "room")) {
                    return
                }
                mPartyRoomMediator!!.followOwner()
                if(mDialogExitFollowOwner?.isShowing == true){
                    mDialogExitFollowOwner?.dismiss()
                }
                exitRoom()
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_COLSEPOPUP_CLICK", "partyId", mPartyId, "actionType", "follow", "targetId", mPartyRoomMediator!!.ownerUserId())
            }
        })
        val imageUrl = mPartyRoomMediator!!.partyOwnerImageUrl()
        mDialogExitFollowOwner?.setHeader(imageUrl)
        if (mDialogExitFollowOwner?.isShowing != true) {
            //弹出退出当前房间弹窗
            mDialogExitFollowOwner?.show()
        }

    }


    /**
     * Dispatches on ItemMenuModel.key from the menu built in showExitDialog: quit, report,
     * minimize, feedback, and the settings item that only role 3 sees.
     */
    private fun onExitMenuItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val menuModel: ItemMenuModel = mListPopupWindowExt!!.adapter.getItem(position) as ItemMenuModel
        if (menuModel.key == R.id.party_viewer_quit_room) { // 点击离开房间
            if (mListPopupWindowExt!!.isShowing) {
                mListPopupWindowExt!!.dismiss()
            }
            activity?.let {
                partyInfoViewModel?.onGameStateChanged(102)//game exit
                val currentTime = System.currentTimeMillis()
                // Leaving after more than mExitAddFriendTime (60000 ms) without following the
                // owner asks to follow first: 90000 ms in gives the dialog, 30000 ms in leaves at
                // once, and a follower always leaves at once.
                if (currentTime - mCreateTimeMillis > mExitAddFriendTime && !mPartyRoomMediator!!.isFollowOwner()) {
                    showDialogExitFollowOwner()
                } else {
                    exitRoom()
                }
            }
        } else if (menuModel.key == R.id.party_viewer_report_room) { // 点击举报
            if (mListPopupWindowExt!!.isShowing) {
                mListPopupWindowExt!!.dismiss()
            }
            showAccusationMenu()
        } else if (menuModel.key == R.id.party_viewer_minimize_room) { //最小化地址楼
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_CLICK", "partyId", mPartyId, "duration", System.currentTimeMillis() - mCreateTimeMillis, "liveType", "ordinary", "userType", if (PartyMiniFloatManager.getInstance().isOpenMic) 1 else 0, true) // 上麦：1 未上麦：0.
            if (mListPopupWindowExt!!.isShowing) {
                mListPopupWindowExt!!.dismiss()
            }
            // The cast relies on initComponent creating a PartyBottomInputComponent. While the
            // user waits in the seat queue a confirmation dialog comes first; otherwise the room
            // minimizes at once.
            if ((bottomInputComponent as PartyBottomInputComponent).isOnWaiting()) {
                showPosiNaviDialog(null, resources.getString(R.string.party_minimize_is_wait_content), resources.getString(R.string.party_exit_cancel), resources.getString(R.string.party_minimize), {
                    minimizeParty()
                }, null, false)
            } else {
                minimizeParty()
            }
        } else if (menuModel.key == R.id.party_viewer_feedback_room) {//点击反馈
            //处理快速点击时的 反馈 事件
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                return
            }
            // The feedback info manager receives the user's band, the party id and the current
            // time as strings before the network check, so they are set even when offline.
            val mineUserInfo = UserManager.getMineUserInfo()
            if (mineUserInfo != null) {
                PartyFeedbackInfoManager.getInstance().tiya = mineUserInfo.band
            }
            PartyFeedbackInfoManager.getInstance().partyId = mPartyId.toString() + ""
            PartyFeedbackInfoManager.getInstance().happenedTime = System.currentTimeMillis().toString() + ""
            Logz.d("reporting PartyFB:${PartyFeedbackInfoManager.getInfo()}")
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return
            }
            if (mListPopupWindowExt!!.isShowing) {
                mListPopupWindowExt!!.dismiss()
            }
            gotoFeedBack()
        } else if(menuModel.key == R.id.key_party_host_menu_settings){
            // Stores false for isNewSettingFeature, which showExitDialog reads for the settings
            // item, then opens the settings page.
            ApplicationContext.getSharedPreferences(0).edit().putBoolean("isNewSettingFeature", false).apply()
            mPartySettingsComponent?.showPartyRoomSettingPage()
            mListPopupWindowExt!!.dismiss()
        }

    }
    /**
     * Records the click, stops when there is no network, then posts a PartySendCommentEvent of
     * type 6 with random content from group 1. onGameMora below does the same with group 2.
     */
    private fun onGameThrowDice() {
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GAME_CLICK", "partyId", partyId.toString(), "type", "throwing_dice")
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(getString(R.string.common_no_net_hint))
            return
        }
        EventBus.getDefault().post(PartySendCommentEvent(6, PartyCommentBean.getRandomGameContent(1)))
    }
    private fun onGameMora() {
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GAME_CLICK", "partyId", partyId.toString(), "type", "mora")
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(getString(R.string.common_no_net_hint))
            return
        }
        EventBus.getDefault().post(PartySendCommentEvent(6, PartyCommentBean.getRandomGameContent(2)))
    }
    /**
     * 邀请上麦界面取消操作（cancel）
     */
    private fun onInvitationCancel(attendInvitation: ZYPartyModelPtlbuf.AttendInvitation) {
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INVITE_MIC_TOAST_CLICK", "actionType", "cancel", "partyId", partyId)
        // Declines by replying false for the invitation's party.
        onlineUsersComponent?.requestInvitationToReply(attendInvitation.partyId, false)
    }

    /**
     * 邀请上麦界面操作（agree）
     */
    private fun onInvitationAgree(attendInvitation: ZYPartyModelPtlbuf.AttendInvitation) {
        // Agreeing needs a bound phone; if the bind dialog opens with type 104, no reply is sent.
        if (isNeedShowBindPhoneDialog(104)) {
            return
        }
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INVITE_MIC_TOAST_CLICK", "actionType", "agree", "partyId", partyId)
        onlineUsersComponent?.requestInvitationToReply(attendInvitation.partyId, true)

    }
    /**
     * 邀请上麦界面不再提醒操作（never_remind）
     */
    private fun onInvitationNeverRemind() {
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INVITE_MIC_TOAST_CLICK", "actionType", "never_remind", "partyId", partyId)
        ShowUtils.toast(getString(R.string.party_invitation_of_mute_toast))
        // Stops showInvitationDialog from showing anything for the rest of this fragment's life.
        mCanShowInvitationDialog = false
    }

    /**
     * 显示欢迎用户进入
     */
    private fun showMineEntry(){
        // After a 1000 ms delay posts an EnterPartyPushMsg carrying the user's own nickname on
        // EventBus; skipped when there is no user info or the nickname is empty. view!! requires
        // the view to exist at call time.
        view!!.postDelayed({
            val mineUserInfo = UserManager.getMineUserInfo()
            if(mineUserInfo != null && !TextUtils.isEmpty(mineUserInfo.nickname)){
                val msg = ZYPartyModelPtlbuf.EnterPartyPushMsg.newBuilder().setUserName(mineUserInfo.nickname).build()
                EventBus.getDefault().post(msg)
            }

        }, 1000)
    }

    private fun trackGotoFeedBack() {
        val partyFeedbackInfoManager = PartyFeedbackInfoManager.getInstance()
        // The stream address, network type and transaction id go through
        // PartyFeedbackInfoManager.getString; host, ip, processId and errMsg are sent empty and
        // errType as -1.
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_HELP_CLICK",
                "partyId", mPartyId,
                "liveType", "ordinary",
                "host", "",
                "ip", "",
                "url", PartyFeedbackInfoManager.getString(partyFeedbackInfoManager.pullStreamAddress),
                "processId", "", "errType", -1,
                "errMsg", "", "net", PartyFeedbackInfoManager.getString(ConnectivityUtils.getCurrentNetworkType()),
                "transactionId", PartyFeedbackInfoManager.getString(partyFeedbackInfoManager.mTransactionId))
    }

    /**
     * 关闭所有的转盘分享小游戏
     */
    fun closeTurnTableGameWebView() {
        mSpinPartyGameBlock?.closeWebView()
        mDuobaoPartyGameBlock?.closeWebView()
    }

    fun closeWebView() {
        mPartyBigGiftComponent?.closeWebViewByJs()
    }

    fun hasDismissPendant(): Boolean {
        return mDismissPendant
    }

    override fun dismissPendant() {
        // Besides setting the flag read by initComponent and the providers, it stops both game
        // pollings and hides their entrances; blocks not yet created are skipped by the null-safe
        // calls.
        mDismissPendant = true
        mDuobaoPartyGameBlock?.stopRequestPartyGamePolling()
        mDuobaoPartyGameBlock?.hideEntrance()
        mSpinPartyGameBlock?.stopRequestPartyGamePolling()
        mSpinPartyGameBlock?.hideEntrance()
    }

    override fun getActivityContext(): Context {
        // Throws when the fragment is not attached, as context is then null.
        return context!!
    }

    override fun getMyLifecycle(): Lifecycle {
        return lifecycle
    }

    override fun getPartyId(): Long {
        return mPartyId
    }

    override fun getPartyOwnerId(): Long {
        // Needs the presenter, which exists only once onViewCreated has created it.
        return mPartyProcessPresenter!!.getPartyOwnerId()
    }

    /**
     * Role code by priority: room owner 4, hostess 3, manager 2, anyone else 0; before the
     * presenter exists it returns 0. A user who is both owner and hostess gets 4. The presenter is
     * created after mMicSeatBlock, so that lateinit is set whenever isHostess is reached.
     */
    override fun getUserFirstRole(): Int {
        val presenter = mPartyProcessPresenter ?: return 0
        return if (presenter.loginUserIsRoomOwner()) {
            4
        } else if (mMicSeatBlock.isHostess()) {
            3
        } else if (presenter.loginUserIsManager()) {
            2
        } else {
            0
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBindPhoneResult(bindPhoneResultEvent: BindPhoneResultEvent?) {
        // Only a successful bind event closes the dialog; null or failed events leave it open.
        if (bindPhoneResultEvent != null && bindPhoneResultEvent.isSuccess) {
            if (mDialogBindPhone != null && mDialogBindPhone!!.isShowing) {
                mDialogBindPhone!!.dismiss()
            }
        }
    }

    override fun hasComments(): Boolean {
        // False when the component or its comment info is missing, or the list is empty.
        return commentComponent?.getCommentInfo()?.isNotEmpty() ?: false
    }

    override fun hideLoading() {
        mPartyRoomMediator!!.hideLoadingView()
    }

    override fun hideProgressDialog() {
        dismissProgressDialog()
    }

    override fun insertPartyRoomSettingComment(partyCommentBean: PartyCommentBean) {
        commentComponent!!.onAddItemAndAutoRemoveAtFull(partyCommentBean)
    }

    override fun isHostess(): Boolean {
        return mMicSeatBlock.isHostess()
    }

    /**
     * Returns true when the caller must stop because the bind-phone dialog takes over, false to
     * carry on. If no binding is needed or there is no live activity, the answer is false. The
     * dialog is made once and receives the new bindType each time; it is shown and reported only
     * when not already showing, but true is returned either way.
     */
    override fun isNeedShowBindPhoneDialog(bindType: Int): Boolean {
        if (!BindPhoneManager.isNeedToBindPhone()) {
            return false
        }
        val activity = activity
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            return false
        }
        if (mDialogBindPhone == null) {
            mDialogBindPhone = DialogBindPhone(activityContext)
        }
        mDialogBindPhone?.setBindType(bindType)
        if (mDialogBindPhone?.isShowing == false) {
            DialogUtil.safeShowDialog(activity, mDialogBindPhone)
            mDialogBindPhone?.report()
        }
        return true
    }

    override fun onBanedOperate(isBanned: Boolean) {
        SharedPreferencesLiveUtils.getIsFirstBanParty()
    }

    /**
     * Back or close handling removes one layer per call in this order: mDuobaoPartyGameBlock's web
     * view, the spin game web view, the keyboard, the gift popup, the pay web view, the room
     * operation dialog. Only when none is open does the presenter show the close-room dialog.
     * Closing the pay web view reopens the gift popup.
     */
    override fun onCloseParty() {
        when {
            mDuobaoPartyGameBlock?.isVisibleDuobaoWebView == true -> {
                mDuobaoPartyGameBlock?.closeWebView()
            }
            mSpinPartyGameBlock?.isVisibleGameWebView() == true -> {
                mSpinPartyGameBlock?.closeWebView()
            }
            bottomInputComponent?.isEditorFrameVisible() == true -> {//如果键盘打开的，先把键盘关掉
                bottomInputComponent?.hideAllKeyboard()
            }
            giftComponent?.isShowGiftPopup() == true -> {//如果送礼面板打开的，先把送礼面板关掉
                giftComponent?.dismissGiftPopup()
            }
            mLiveWechatPayBlock?.isShowWebview == true -> {
                mLiveWechatPayBlock?.closeWechatWebView()
                giftComponent!!.showGiftPopup()
            }
            partyOperationDialogComponent?.isDialogShow() == true -> {//如果选择房间操作面板打开状态，先关掉
                partyOperationDialogComponent?.closeDialog()
            }
            else -> {
                if (activity == null) {
                    return
                }
                mPartyProcessPresenter!!.showCloseRoomDialog()
            }
        }
    }

    /**
     * Returns true only in game mode, after hiding the mini comment block and opening the expanded
     * one in edit mode. With no mode bean, or a mode that is not game mode, it returns false;
     * apply hands back the Boolean itself.
     */
    override fun onCommentBtnClick(): Boolean {
        val roomModeViewModel: RoomModeViewModel = ViewModelProviders.of(baseActivity).get(RoomModeViewModel::class.java)
        val bean = roomModeViewModel.partyModeUpdateLiveData?.value as? RoomModeBean
        return bean?.isGameMode?.apply {
            if (this) {
                mCommentMiniBlock.setVisibility(false)
                mCommentExpandBlock.showCommendDetailDialog()
                mCommentExpandBlock.showEditStatus()
            }
        } ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reads the arguments with defaults of 0, false or an empty string.
        // KEY_IS_AUTO_REQUEST_SEAT is written back as false because fragment arguments survive
        // recreation; without that, a recreated fragment would ask for a seat again.
        val bundle = arguments
        bundle?.apply {
            mPartyId = getLong(KEY_PARTY_ID, 0)
            isExJump = getBoolean(KEY_IS_EXTRA_JUMP, false)
            source = getString(KEY_PARTY_SOURCE, "")
            actionString = getString(KEY_PARTY_ACTION_STRING, "")
            isWaitSeat = getBoolean(KEY_WAIT_SEAT, false)
            isAutoRequestSeat = getBoolean(KEY_IS_AUTO_REQUEST_SEAT, false)
            bundle.putBoolean(KEY_IS_AUTO_REQUEST_SEAT, false)
        }
        mRootView = inflater.inflate(R.layout.fragment_party_room, container, false)
        return mRootView
    }

    override fun onCurrentPartyRoomMode(partyRoomMode: Int) {
        Logz.d("onPartyRoomMode....%s", partyRoomMode)
    }

    /**
     * If onPause already released because the activity was finishing, hasDestroy makes
     * releaseResource return early here. The flag is cleared afterwards, so a later release on
     * this instance would run in full.
     */
    override fun onDestroy() {
        releaseResource()
        super.onDestroy()
        hasDestroy = false
    }

    override fun onFeedbackRender(feedbackUri: String?) {
        mFeedbackUri = feedbackUri
    }

    /**
     * Both keyboard callbacks do nothing while the introduction panel is shown; otherwise the
     * input bar and the expanded comment block receive the keyboard height.
     */
    override fun onKeyBoardHide(keyboardHeight: Int) {
        //介绍面板打开的情况下不走键盘逻辑
        if (partyIntroduceComponent?.isShow() == true) return
        bottomInputComponent!!.onKeyBoardHide(keyboardHeight)
        mCommentExpandBlock.onKeyBoardHide(keyboardHeight)
    }

    private fun showWaitingDialogImpl() {
        // A new waiting component is made on each call, and its panel opens only when an activity
        // is attached.
        guestOperationComponent = PartyWaitingComponent.newInstance(mPartyId)
        if (activity != null && activity!!.supportFragmentManager != null) {
            guestOperationComponent?.initPanelWithPartyId(activity, this, mPartyId)
        }
    }

    override fun onKeyBoardShow(keyboardHeight: Int) {
        // 正在显示派对引导，不能做键盘上移动作。
        if (partyIntroduceComponent?.isShow == true) {
            return
        }
        bottomInputComponent!!.onKeyBoardShow(keyboardHeight)
        mCommentExpandBlock.onKeyBoardShow(keyboardHeight)
    }

    override fun onPartyMainDataPolling(responsePartyMainDataPolling: ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling) {
        // Polling results go to the online-user component and are then posted to the mediator.
        onlineUsersComponent?.onPartyMainDataPolling(responsePartyMainDataPolling)
        mPartyRoomMediator!!.postResponsePartyMainDataPolling(responsePartyMainDataPolling)
    }

    override fun onPartyStatus(partyStatus: Int) {
        // Statuses 2 and 3 show the finished-party view; any other value hides it, so the view
        // always follows the latest status.
        when (partyStatus) {
            2,
            3 -> {
                partyFinishViewComponent!!.showPartyFinish()
            }
            else -> {
                partyFinishViewComponent!!.hidePartyFinish()
            }
        }
    }

    override fun onPause() {
        // When the activity is finishing, resources are released here instead of waiting for
        // onDestroy, so the channel is left and polling stops as the user leaves.
        activity?.let {
            if (it.isFinishing) {
                releaseResource()
            }
        }
        super.onPause()
    }

    override fun onReportPartyResult(isSuccess: Boolean) {
        // On success it closes the accusation dialog, toasts, and records the English label at
        // mReportPosition when one is set. On failure only the no-network toast is shown, and
        // errors from it are swallowed.
        if (isSuccess) {
            mAccusationDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            ShowUtils.toast(resources.getString(R.string.accusation_user_success))
            try {
                if (mReportPosition != -1)
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_REPORT_RESULT", "type", sEnglishReport.get(mReportPosition), "partyId", mPartyId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                ShowUtils.toast(resources.getString(R.string.no_net))
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * An empty result array does nothing. Code 100, granted, sends an accepting invitation reply
     * for mPartyId, which requestRecordPermission set; code 101, granted, repeats showWaitingPanel
     * with the saved party id and position. A denial shows the system-settings hint.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            100 -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        onlineUsersComponent!!.requestInvitationToReply(mPartyId, true)
                    } else {
                        ShowUtils.toast(getString(R.string.live_party_waiting_component_system_settings))
                    }
                }
            }
            101 -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showWaitingPanel(noPermissionPartyId, noPermissionSeatPosition)
                    } else {
                        ShowUtils.toast(getString(R.string.live_party_waiting_component_system_settings))
                    }
                }
            }
        }
    }

    /**
     * The first resume only clears mIsFirstResume, because startRelatedPolling records the
     * exposure when the room loads; each later resume with a presenter records it again. A
     * bind-phone dialog that is still open is reported again on every resume.
     */
    override fun onResume() {
        super.onResume()
        bottomInputComponent!!.clearInputFiledFocus()
        mPartyBigGiftComponent!!.onResume()
        mPartyPendantComponent?.onResume()
        if (!mIsFirstResume && mPartyProcessPresenter != null) {
            ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_EXPOSURE",
                    "partyId", mPartyId,
                    "isExJump", if (isExJump) 1 else 2,
                    "content", if (TextUtils.isEmpty(actionString)) "" else actionString,
                    "status", if (mPartyProcessPresenter!!.isPrivateMode) "lock" else "unlock",
                    "liveType", "ordinary",
                    "source", source,
                    "isFull", 0
            )
        } else {
            mIsFirstResume = false
        }
        mDialogBindPhone?.let {
            if (it.isShowing) it.report()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomUserInfoAddFriendReportEvent(event: RoomUserInfoAddFriendReportEvent?) {
        // Ignored while isMinized is set. The friend-list add event is sent only when the event
        // asks for it.
        if (event != null && !isMinized) {
            ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_INFOPOPUP_ADD_CLICK",
                    "targetId", event.targetUserId,
                    "liveType", "ordinary",
                    "source", event.source,
                    "partyId", mPartyId
            )
            if (event.isReportAddFriend) {
                ZYUmsAgentUtil.onEvent(
                        "EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK",
                        "targetId", event.targetUserId,
                        "page", "room")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomUserInfoChatReportEvent(event: RoomUserInfoChatReportEvent?) {
        // Ignored while isMinized is set, like the add-friend handler above.
        if (event != null && !isMinized) {
            ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_INFOPOPUP_CHAT_CLICK",
                    "targetId", event.targetUserId,
                    "liveType", "ordinary",
                    "source", event.source,
                    "partyId", mPartyId
            )
        }
    }

    override fun onStop() {
        super.onStop()
        mPartyBigGiftComponent?.onStop()
    }

    fun isStartInterceptor(): Boolean {
        return false
    }


    fun isAutoNavigateToBecomeCaller(): Boolean {
        return true
    }

    fun isPush(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must implement IBaseInfoProvider, or this cast throws; a null activity
        // gives null.
        baseInfoProvider = activity as IBaseInfoProvider?
        mPartyRoomMediator = PartyRoomMediator(
            this,
            object : PartyRoomMediator.IProvider {
                override fun showLoadingView() {
                    showLoading()
                }

                override fun hideLoadingView() {
                    hideLoading()
                }

                // Loading is started through the presenter for the current mPartyId; the menu
                // action reuses onCloseParty's layered closing.
                override fun onInitRoom() {
                    mPartyProcessPresenter!!.initWithPartyId(mPartyId)
                }

                override fun showPartyMenuDialog() {
                    onCloseParty()
                }

                override fun showPartyIntroduce(owner: User, introduce: PartyBaseInfo) {
                    this@PartyRoomFragment.showPartyIntroduce(owner, introduce)
                }

                override fun showSharePartyDialog(actionType: Int) {
                    showShareDialog(actionType)
                }

                override fun getChangePasswordSuccessLiveData(): MutableLiveData<Boolean>? {
                    return null
                }

                override fun isMyRoom(): Boolean {
                    return isRoomOwner()
                }

                override fun clearPasswordIfNeed() {

                }

                override fun showPasswordDialog() {
                }

                // Returns an empty app id while the activity has no call info; the two seat-block
                // providers below do the same.
                override fun getLiveAppId(): String? {
                    return if (baseInfoProvider!!.myCallInfo == null) "" else baseInfoProvider!!.myCallInfo.appId
                }

                override fun isRoomOwner(): Boolean {
                    return false
                }

                override fun onShowUserInfoDialog(user: User) {
                    this@PartyRoomFragment.showUserInfoDialog(user)
                }
            })
        mPartyRoomMediator!!.onViewCreated(view, savedInstanceState)
        // The mini block's provider refers to mCommentExpandBlock, which is assigned just below;
        // that lateinit is read only when the expand button is clicked, after onViewCreated has
        // finished.
        mCommentMiniBlock =
            CommentMiniBlock(this, mRootView, object : CommentMiniBlock.IProvider {
                override val commendComponent: IPartyCommentComponent.IView? get() {
                    return commentComponent
                }

                override fun onExpandClick() {
                    mCommentExpandBlock.showCommendDetailDialog()
                }

                override fun setEntryRoomEnable(enable: Boolean) {
                    entryPlayManager?.setEnable(enable)
                }
            })
        // Shares commentListener and the comment component with the mini block; when its dialog
        // closes, the mini block shows again.
        mCommentExpandBlock = CommentExpandBlock(
            this,
            this,
            mRootView,
            object : CommentExpandBlock.IProvider {
                override fun getCommendComponent(): IPartyCommentComponent.IView? {
                    return commentComponent
                }

                override fun isRoomOwner(): Boolean {
                    return false
                }

                override fun onCommendDialogDismiss() {
                    mCommentMiniBlock.setVisibility(true)
                }

                override fun requestAddFriend(partyCommentBean: PartyCommentBean?) {
                    commentComponent?.requestAddFriend(partyCommentBean)
                }

                override fun sendComment(commentValue: String) {
                    bottomInputComponent?.sendComment(commentValue)
                }
            }, 1
        )
        mCommentExpandBlock.setOnCommentItemListener(commentListener)
        mGameMicSeatBlock = GameMicSeatBlock(this, mRootView, object : GameMicSeatBlock.IProvider {
            override val partyId: Long get() {
                return mPartyId
            }

            override fun showUserInfo(user: User) {

            }


            override val liveAppId: String get() {
                return if (baseInfoProvider!!.myCallInfo == null) "" else baseInfoProvider!!.myCallInfo.appId
            }

            override val partyBaseInfoData: MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo> get() {
                return mPartyRoomMediator!!.getPartyBaseInfo()
            }

            // The owner tapping another user's host seat gets the host-area dialog; tapping one's
            // own seat, or any tap by a non-owner, opens the user card.
            override fun onHostViewClicked(partySeat: PartySeat?) {
                if (partySeat != null && partySeat.seatUser != null) {
                    val user = partySeat.seatUser
                    if (mPartyProcessPresenter!!.loginUserIsRoomOwner() && ZySessionDbHelper.getSession().sessionUid != user.userId) {
                        partyOperationDialogComponent!!.showHostAreaDialog(user)
                    } else {
                        showUserInfoDialog(user)
                    }
                }
            }

            // On an empty seat (userId 0), a guest already on a mic gets a toast; otherwise the
            // click is recorded, a bind-phone dialog of type 102 may stop it, and showWaitingPanel
            // runs. The owner or a hostess gets the guest-area dialog instead. On an occupied seat
            // guests get the user card, recorded unless youth mode is on, and the owner or a
            // hostess gets the guest-area dialog.
            override fun onSeatViewClicked(partySeat: PartySeat?, position: Int) {
                if (partySeat == null) return
                if (partySeat.userId == 0L) {
                    if (!mPartyProcessPresenter!!.loginUserIsRoomOwner() && !mMicSeatBlock.isHostess()) {
                        if (mMicSeatBlock.isOnMic()) {
                            ShowUtils.toast(resources.getString(R.string.you_already_on_mic))
                            return
                        }
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_PARTY_PARTYROOM_SEAT_CLICK",
                            "position",
                            position,
                            "status",
                            if (partySeat.isLockState) 1 else 0,
                            "partyId",
                            mPartyId,
                            "micNum",
                            mMicSeatBlock.getEmptySeatCount(),
                            "isVoice",
                            if (DirectJoinSeatHelper.getInstance().isJoinDirectSwitch) 1 else 0,
                            "registerType",
                            if (BindPhoneManager.isNeedToBindPhone()) "other" else "phone",
                            "userType",
                            "1"
                        )
                        if (isNeedShowBindPhoneDialog(102)) {
                            return
                        }
                        showWaitingPanel(mPartyId, position)
                    } else {
                        partyOperationDialogComponent!!.showGuestAreaDialog(
                            partySeat.seatUser,
                            partySeat.state,
                            position
                        )
                    }
                } else if (partySeat.seatUser != null) {
                    if (!mPartyProcessPresenter!!.loginUserIsRoomOwner() && !mMicSeatBlock.isHostess()) {
                        if (!YouthModeSceneManager.getInstance().isOpenYouthMode) {
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_PARTY_PARTYROOM_GUESTHEAD_CLICK",
                                "position",
                                position,
                                "partyId",
                                mPartyId,
                                "liveType",
                                "ordinary"
                            )
                        }
                        showUserInfoDialog(partySeat.seatUser)
                    } else {
                        partyOperationDialogComponent!!.showGuestAreaDialog(
                            partySeat.seatUser,
                            partySeat.state,
                            position
                        )
                    }
                }
            }

            // New errors are dropped while an error dialog is showing. Both buttons refresh the
            // token through updatePartyAgoraToken, and feedback also calls gotoFeedBack with 109.
            // All three runnables capture dialogBtnType, so the last one reports feedback, retry
            // or close depending on which button ran, or close if neither did.
            override fun showErrorDialog(error: Int) {
                if (mAgoraErrorDialog != null && mAgoraErrorDialog!!.isShowing) {
                    return
                }
                // Remembers which button closed the dialog: 0 feedback, 1 retry, -1 none
                var dialogBtnType = -1
                mAgoraErrorDialog = showPosiNaviDialog("",
                    ResUtil.getString(R.string.连接好像出现了问题_) + error,
                    ResUtil.getString(R.string.反馈),
                    Runnable {

                        mMicSeatBlock.updatePartyAgoraToken()
                        gotoFeedBack(109)
                        dialogBtnType = 0
                    },
                    ResUtil.getString(R.string.重试),
                    Runnable {
                        mMicSeatBlock.updatePartyAgoraToken()
                        dialogBtnType = 1
                    },
                    Runnable {
                        var dialogBtnTypeStr: String = "close"
                        when (dialogBtnType) {
                            0 -> {
                                dialogBtnTypeStr = "feedback"
                            }
                            1 -> {
                                dialogBtnTypeStr = "retry"
                            }
                        }

                        ZYUmsAgentUtil.onEvent(
                            "EVENT_PARTY_PARTYROOM_AGORAERROR_TOAST_CLICK",
                            "partyId",
                            mPartyId,
                            "actionType",
                            dialogBtnTypeStr,
                            "errorCode",
                            error
                        )
                    })
            }
        })
        // Its provider repeats the GameMicSeatBlock rules for host clicks, seat clicks and error
        // dialogs, adds getUserFirstRole, and answers isRoomOwner with false. getUserFirstRole and
        // isHostess elsewhere in this class read this lateinit.
        mMicSeatBlock =
            MicSeatBlock(this, mRootView, object : MicSeatBlock.IProvider {
                override fun getPartyId(): Long {
                    return mPartyId
                }

                override fun getUserFirstRole(): Int {
                    return this@PartyRoomFragment.getUserFirstRole()
                }

                override fun showUserInfo(user: User) {

                }


                override fun getLiveAppId(): String {
                    return if (baseInfoProvider!!.myCallInfo == null) "" else baseInfoProvider!!.myCallInfo.appId
                }

                override fun getPartyBaseInfoData(): MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo> {
                    return mPartyRoomMediator!!.getPartyBaseInfo()
                }

                override fun isRoomOwner(): Boolean {
                    return false
                }

                override fun onHostViewClicked(partySeat: PartySeat?) {
                    if (partySeat != null && partySeat.seatUser != null) {
                        val user = partySeat.seatUser
                        if (mPartyProcessPresenter!!.loginUserIsRoomOwner() && ZySessionDbHelper.getSession().sessionUid != user.userId) {
                            partyOperationDialogComponent!!.showHostAreaDialog(user)
                        } else {
                            showUserInfoDialog(user)
                        }
                    }
                }

                override fun onSeatViewClicked(partySeat: PartySeat?, position: Int) {
                    if (partySeat == null) return
                    if (partySeat.userId == 0L) {
                        if (!mPartyProcessPresenter!!.loginUserIsRoomOwner() && !mMicSeatBlock.isHostess()) {
                            if (mMicSeatBlock.isOnMic()) {
                                ShowUtils.toast(resources.getString(R.string.you_already_on_mic))
                                return
                            }
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_PARTY_PARTYROOM_SEAT_CLICK",
                                "position",
                                position,
                                "status",
                                if (partySeat.isLockState) 1 else 0,
                                "partyId",
                                mPartyId,
                                "micNum",
                                mMicSeatBlock.getEmptySeatCount(),
                                "isVoice",
                                if (DirectJoinSeatHelper.getInstance().isJoinDirectSwitch) 1 else 0,
                                "registerType",
                                if (BindPhoneManager.isNeedToBindPhone()) "other" else "phone",
                                "userType",
                                "1"
                            )
                            if (isNeedShowBindPhoneDialog(102)) {
                                return
                            }
                            showWaitingPanel(mPartyId, position)
                        } else {
                            partyOperationDialogComponent!!.showGuestAreaDialog(
                                partySeat.seatUser,
                                partySeat.state,
                                position
                            )
                        }
                    } else if (partySeat.seatUser != null) {
                        if (!mPartyProcessPresenter!!.loginUserIsRoomOwner() && !mMicSeatBlock.isHostess()) {
                            if (!YouthModeSceneManager.getInstance().isOpenYouthMode) {
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_PARTY_PARTYROOM_GUESTHEAD_CLICK",
                                    "position",
                                    position,
                                    "partyId",
                                    mPartyId,
                                    "liveType",
                                    "ordinary"
                                )
                            }
                            showUserInfoDialog(partySeat.seatUser)
                        } else {
                            partyOperationDialogComponent!!.showGuestAreaDialog(
                                partySeat.seatUser,
                                partySeat.state,
                                position
                            )
                        }
                    }
                }

                override fun showErrorDialog(error: Int) {
                    if (mAgoraErrorDialog != null && mAgoraErrorDialog!!.isShowing) {
                        return
                    }
                    // Remembers which button closed the dialog: 0 feedback, 1 retry, -1 none
                    var dialogBtnType = -1
                    // mAgoraErrorDialog is shared with the game seat block's provider, so the two
                    // blocks never stack two error dialogs.
                    mAgoraErrorDialog = showPosiNaviDialog("",
                        ResUtil.getString(R.string.连接好像出现了问题_) + error,
                        ResUtil.getString(R.string.反馈),
                        Runnable {

                            mMicSeatBlock.updatePartyAgoraToken()
                            gotoFeedBack(109)
                            dialogBtnType = 0
                        },
                        ResUtil.getString(R.string.重试),
                        Runnable {
                            mMicSeatBlock.updatePartyAgoraToken()
                            dialogBtnType = 1
                        },
                        Runnable {

                            var dialogBtnTypeStr: String = "close"
                            when (dialogBtnType) {
                                0 -> {
                                    dialogBtnTypeStr = "feedback"
                                }
                                1 -> {
                                    dialogBtnTypeStr = "retry"
                                }
                            }

                            ZYUmsAgentUtil.onEvent(
                                "EVENT_PARTY_PARTYROOM_AGORAERROR_TOAST_CLICK",
                                "partyId",
                                mPartyId,
                                "actionType",
                                dialogBtnTypeStr,
                                "errorCode",
                                error
                            )
                        })
                }
            })
        // The blocks are initialised only after all four are built, since the mini and expand
        // blocks refer to each other.
        mMicSeatBlock.initBlock()
        mGameMicSeatBlock.initBlock()
        mCommentMiniBlock.initBlock()
        mCommentExpandBlock.initBlock()
        // The view model belongs to the activity, but the observers use viewLifecycleOwner, so
        // they stop when this view is destroyed; each one forwards to a companion helper.
        partyInfoViewModel = activity!!.run {
            ViewModelProviders.of(this)[PartyInfoViewModel::class.java].apply {
                partyId = mPartyId
                gameOverListLiveData.observe(
                    viewLifecycleOwner,
                    Observer { onGameOverUpdated(this@PartyRoomFragment, it) })
                getSharePartyLiveData.observe(
                    viewLifecycleOwner,
                    Observer { onSharePartyUpdated(this@PartyRoomFragment, it) })
                getPartyOnMicLiveData.observe(
                    viewLifecycleOwner,
                    Observer { onPartyOnMicUpdated(this@PartyRoomFragment, it) })
            }
        }
        // Tells blocks watching this LiveData that the local user is not the owner here.
        partyInfoViewModel?.isOwnerLiveData?.postValue(false)
        mRoomModeViewModel = ViewModelProviders.of(baseActivity).get(RoomModeViewModel::class.java)
        GiftExtraInfoManager.onCreate()
        mCreateTimeMillis = System.currentTimeMillis()
        val mainContentLayout =
            mRootView!!.findViewById<ConstraintLayout>(R.id.clMainContent)
        // Top padding grows by the status bar height so the content starts below the status bar.
        mainContentLayout.setPaddingRelative(
            mainContentLayout.paddingLeft,
            mainContentLayout.paddingTop + StatusBarUtil.getStatusBarHeight(context),
            mainContentLayout.paddingRight,
            mainContentLayout.paddingBottom
        )
        LiveRDSEventManager.getInstance().enterRoom()
        // Order matters: initComponent needs mRootView and mRoomModeViewModel, initListener needs
        // the components, and the presenter comes last, so getUserFirstRole returns 0 until it
        // exists.
        initComponent()
        initListener()
        mPartyProcessPresenter = PartyProcessPresenter(this, source)
        // The presenter starts at once only when the host activity has base info: its partyId
        // replaces the argument value, and the invite flag is set before initWithPartyId.
        // Otherwise the presenter is started through the mediator's onInitRoom.
        if (baseInfoProvider != null) {
            if (baseInfoProvider!!.baseInfo != null) {
                if (mPartyProcessPresenter != null) {
                    mPartyProcessPresenter!!.setPartyInviteFlag(baseInfoProvider!!.isPartyInvite)
                }
                mPartyId = baseInfoProvider!!.baseInfo.partyId
                mPartyProcessPresenter?.initWithPartyId(mPartyId)
                mPartyProcessPresenter?.onUpdatePartyBaseInfo(baseInfoProvider!!.baseInfo)
            }
        }

        HeadSetManager.startReport(1)

        // Registration happens once; the isRegistered check is needed because EventBus throws on a
        // second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        CommentBubbleManager.loginUserIsWearInParcel = true
        mPartyProcessPresenter?.getMyWearItems()
    }

    fun isEnable(): Boolean {
        return enable
    }

    fun setEnable(enable: Boolean) {
        this.enable = enable
    }

    /**
     * Leaves the audio channel, stops main, gift, seat and update polling, destroys the presenter,
     * and sends a leave request only for a non-zero party id. It also clears isMinized, so the
     * analytics handlers act again, and stops headset reporting started in onViewCreated.
     */
    fun releaseAudioResource() {
        Logz.d("连接流程：听众端资源释放中...")
        GiftExtraInfoManager.onDestroy()
        isMinized = false
        LiveConnectManager.leaveChannel()
        PartyFeedbackInfoManager.clear()
        mPartyProcessPresenter?.stopRequestPartyMainDataPolling()
        mPartyProcessPresenter?.stopRequestGiftDataPolling()
        MicSeatViewModel.stopSeatPolling(true)
        DataPollingManager.stopCheckUpdatePolling()
        mPartyProcessPresenter?.onDestroy()
        PartySDKReportHelper.getInstance().setEnable(false)
        mPartyProcessPresenter?.stopRequestPartyMainDataPolling()
        mPartyProcessPresenter?.stopRequestGiftDataPolling()
        if (mPartyId != 0L) {
            mPartyProcessPresenter?.requestLeaveParty(mPartyId)
        }
        PartySDKReportHelper.getInstance().release()
        HeadSetManager.stopReport(1)
        Logz.d("连接流程：听众端资源释放完成！！！")
    }

    /**
     * Stores partyId in mPartyId so that onRequestPermissionsResult code 100 replies for it, then
     * returns PermissionUtil's result for the record permission under request code 100.
     */
    override fun requestRecordPermission(partyId: Long): Boolean {
        this.mPartyId = partyId
        return PermissionUtil.checkPermissionInFragment(
            this, 100,
            PermissionUtil.PermissionEnum.RECORD
        )
    }

    /**
     * Reverses stopAllPolling: the presenter, comments and seats leave youth mode, and the
     * big-gift component resumes.
     */
    override fun resumeAllPolling() {
        mPartyProcessPresenter?.setYouthMode(false)
        commentComponent?.setYouthMode(false)
        mMicSeatBlock.setYouthMode(false)
        mPartyBigGiftComponent?.onResume()
    }

    fun setFlag(flag: Boolean) {
        this.flag = flag
    }

    /**
     * Nothing happens when shouldClose is false or the fragment is detached. Components are torn
     * down before finishing; a host that is not a RoomActivity raises ClassCastException, which is
     * caught so plain finish runs instead.
     */
    override fun shouldClosePartyRoom(shouldClose: Boolean) {
        if (shouldClose && activity != null) {
            handleExitParty()
            try {
                (activity as RoomActivity).finishActivity()
            } catch (exception: Exception) {
                activity!!.finish()
            }
        }

    }

    override fun showAlertDialog(title: String, msg: String, okRunnable: Runnable) {
        CommonDialog.alertDialog(
            context,
            title,
            msg,
            "",
            okRunnable
        ).show()
    }


    //显示评论区弹窗
    override fun showCommentAreaDialog(user: User, reportExtra: String) {
        partyOperationDialogComponent?.showCommentAreaDialog(user, reportExtra)
    }

    //复制评论
    override fun showCopyCommentDialog(copyStr: CharSequence) {
        // The confirm action copies the text as plain clip data labelled chat comment; with no
        // context or clipboard service it does nothing.
        showPosiNaviDialog("", resources.getString(R.string.chat_message_long_click_copy), resources.getString(R.string.dialog_cancel), resources.getString(R.string.dialog_confirm), { //复制
            val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboardManager?.setPrimaryClip(ClipData.newPlainText("chat comment", copyStr.toString()))
        }, {}, false)
    }

    //派对退出流程：提示确认退出/最小化/举报/派对反馈/派对设置
    override fun showExitDialog(isOnSeat: Boolean, isPartyOwner: Boolean) {
        // The menu is rebuilt each time: quit, minimize, report and feedback for everyone, plus
        // settings for role 3 only, with the stored isNewSettingFeature value, default true, as
        // its fourth argument. The popup anchors to tvCloseParty with 14 dp offsets and 8 dp
        // vertical padding, and taps go to onExitMenuItemClick.
        val menuModels = ArrayList<ItemMenuModel>()

        menuModels.add(ItemMenuModel(R.id.party_viewer_quit_room, "\ue925", ResUtil.getString(R.string.party_exit_confirm)))
        menuModels.add(ItemMenuModel(R.id.party_viewer_minimize_room, "\ue92f", ResUtil.getString(R.string.party_minimize)))
        menuModels.add(ItemMenuModel(R.id.party_viewer_report_room, "\ue926", ResUtil.getString(R.string.accusation_user)))
        menuModels.add(ItemMenuModel(R.id.party_viewer_feedback_room, "\ue93b", ResUtil.getString(R.string.party_feedback)))
        if (getUserFirstRole() == 3) {
            val isNewSetting = ApplicationContext.getSharedPreferences(0).getBoolean("isNewSettingFeature", true)
            menuModels.add(ItemMenuModel(R.id.key_party_host_menu_settings, "\ue032", ResUtil.getString(R.string.live_party_settings), isNewSetting))
        }


        val adapter = PartyCloseWindowAdapter(menuModels)
        mListPopupWindowExt = ListPopupWindowExt(getActivityContext())
        if (RTLUtil.isRTL()) {
            mListPopupWindowExt!!.withPadding(Utils.dpToPx(0f).toInt(), Utils.dpToPx(8f).toInt(), 0, Utils.dpToPx(8f).toInt())
        } else {
            mListPopupWindowExt!!.withPadding(0, Utils.dpToPx(8f).toInt(), Utils.dpToPx(0f).toInt(), Utils.dpToPx(8f).toInt())
        }
        mListPopupWindowExt!!.withAdapter(adapter)
                .withAnchorView(view!!.findViewById<View>(R.id.tvCloseParty))
                .withHorizontalOffset(Utils.dpToPx(14f).toInt())
                .withDropDownGravity(Gravity.END)
                .withBackgroundDrawable(getActivityContext().resources.getDrawable(R.drawable.shape_bg_party_close_window))
                .withVerticalOffset(Utils.dpToPx(14f).toInt())
                .withOnItemClickListener { parent, view, position, id ->
                    onExitMenuItemClick(parent, view, position, id)
                }.withSelector(resources.getDrawable(R.drawable.ripple_background_white))
        mListPopupWindowExt!!.show()
    }

    override fun showGameDialog() {
        val dialog = LiveCommonDialog.createGamePartyDialog(
            baseActivity, {
                // Each game is played as a random game comment in the room (dice 1, mora 2).
                EventBus.getDefault().post(PartySendCommentEvent(6, PartyCommentBean.getRandomGameContent(1)))
            }, {
                EventBus.getDefault().post(PartySendCommentEvent(6, PartyCommentBean.getRandomGameContent(2)))
            }
        )
        SafeDialog(baseActivity, dialog).show()
    }


    //显示礼物弹窗
    override fun showGiftPopup() {
        giftComponent?.showGiftPopup()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showInvitationDialog(attendInvitation: ZYPartyModelPtlbuf.AttendInvitation) {
        if (getPartyId() != attendInvitation.partyId || !mCanShowInvitationDialog) {
            return
        }
        val dialog = LiveCommonDialog.createInvitationOfAttendDialog(
            getContext(), mPartyRoomMediator!!.ownerNickName(), mPartyRoomMediator!!.partyOwnerImageUrl(), {
                //点击拒绝
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_INVITE_MIC_CLICK",
                    "partyId",
                    getPartyId(),
                    "chooseInvitation",
                    1
                )
                mPartyProcessPresenter!!.handleInviteMic(getPartyId(), attendInvitation.invitationId, false)
                invitationDialog!!.dismiss()
            }, {
                //点击同意
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_INVITE_MIC_CLICK",
                    "partyId",
                    getPartyId(),
                    "chooseInvitation",
                    0
                )
                mPartyProcessPresenter!!.handleInviteMic(getPartyId(), attendInvitation.invitationId, true)
                invitationDialog!!.dismiss()
            }
        ) {
            //点击忽略
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INVITE_MIC_CLICK", "partyId", getPartyId(), "chooseInvitation", 2)
            invitationDialog!!.dismiss()
        }
        if (invitationDialog == null) {
            invitationDialog = SafeDialog(baseActivity, dialog)
            invitationDialog!!.setCancelable(false)
        }
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INVITE_MIC_TOAST_EXPOSURE", "partyId", getPartyId())
        invitationDialog!!.show()
    }

    override fun showLoading() {
        mPartyRoomMediator!!.showLoadingView()
    }

    override fun showNetError() {
        mPartyRoomMediator!!.showNetError()
    }


    override fun showOnSeatPanel(partyId: Long) {
        // A new panel component is made on each call and opened only while attached.
        onSeatOperationComponent = PartyOnSeatOperationComponent.newInstance(partyId)
        if (activity != null && activity!!.supportFragmentManager != null) {
            onSeatOperationComponent?.initPanelWithPartyId(activity, mPartyId)
        }
    }

    override fun showOperatePanel() {
        // Users with role 0 get no operation panel; for others the panel is created once and
        // opened with their role.
        if (getUserFirstRole() == 0) {
            return
        }
        if (partyOperationFunctionComponent == null) {
            partyOperationFunctionComponent = PartyOperationFunctionComponent.newInstance(mPartyId)
        }
        if (activity != null && activity!!.supportFragmentManager != null) {
            partyOperationFunctionComponent!!.initPanel(activity, this, getUserFirstRole())
        }
    }

    override fun showOperateSureDialog(title: String, runnable: Runnable) {
        showPosiNaviDialog(
            title, "", ResUtil.getString(R.string.live_party_on_seat_operation_component_cancel), {
            }, ResUtil.getString(R.string.live_party_on_seat_operation_component_sure), runnable
        )
    }

    override fun showOperateSureMuteDialog(
        title: String,
        runnable: Runnable,
        cancelTitle: String,
        okTitle: String
    ) {
        showPosiNaviDialog(
            title,
            "",
            cancelTitle,
            {},
            okTitle,
            runnable
        )
    }

    //查看派对介绍
    override fun showPartyIntroduce(owner: User, introduce: PartyBaseInfo) {
        if (partyIntroduceComponent == null) {
            partyIntroduceComponent = PartyIntroduceComponent.newInstance()
        }
        if (activity != null && activity!!.supportFragmentManager != null) {
            partyIntroduceComponent!!.showPartyIntroduceDialog(
                activity,
                owner,
                introduce,
                mPartyProcessPresenter!!.loginUserIsRoomOwner()
            )
        }
    }

    override fun showPasswordDialog(
        partyId: Long,
        responsePartyBaseInfo: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo
    ): Boolean {
        // While minimized the password dialog is skipped and true is returned; otherwise it is
        // shown and false is returned.
        if (isMinized) {
            return true
        }
        mPartyPasswordComponent!!.showDialog(responsePartyBaseInfo)
        return false
    }

    override fun showProgressDialog() {
        showProgressDialog(true)
    }

    override fun getEmptySeatCount(): Int {
        return 0
    }

    /**
     * Tags the activity intent with SHARE_SOURCE room, then shares with the current mode and the
     * sub-mode, which falls back to ROOM_MODE_NORMAL when no mode bean exists.
     */
    override fun showShareDialog(actionType: Int) {
        val partyRoomModeViewModel =
            ViewModelProviders.of(baseActivity).get(RoomModeViewModel::class.java)
        val currentPartyMode = partyRoomModeViewModel.getCurrentPartyMode(this)
        activity?.intent?.putExtra("SHARE_SOURCE", "room")
        val subPartyMode = partyRoomModeViewModel.partyModeUpdateLiveData.value?.subPartyRoomMode
            ?: RoomModeBean.ROOM_MODE_NORMAL

        ModuleServiceUtil.ShareService.module.livePartyShare(
            activity as BaseActivity?, getPartyId(), "", actionType, currentPartyMode, subPartyMode
        )
    }

    override fun showToast(toast: String) {
        ShowUtils.toast(toast)
    }

    override fun showBgMusicPanel() {
    }

    override fun showPartyRoomSettingPage() {
    }

    /**
     * Users with userId 0 or below are ignored; the report extra comes from getReportJson.
     */
    override fun showUserInfoDialog(user: User) {
        if (partyUserInfoComponent == null) {
            this.partyUserInfoComponent = PartyUserInfoComponent.newInstance()
        }
        if (activity?.supportFragmentManager != null && user.userId > 0) {
            partyUserInfoComponent!!.showUserInfoDialog(
                activity, this, user, mPartyId, getReportJson(user),
                1
            )
        }
    }

    /**
     * Without the direct join switch it only opens the waiting panel. With it, the record
     * permission is checked under code 101 first, and if it is missing the target is saved for
     * onRequestPermissionsResult. Then a seat is requested unless the user is already waiting, and
     * the panel opens when no seat is free or the user is waiting. Example: switch on, permission
     * granted, not waiting, a free seat: only the request runs.
     */
    override fun showWaitingPanel(partyId: Long, position: Int) {
        if (DirectJoinSeatHelper.getInstance().isJoinDirectSwitch) {  //如果是预上麦


            if (!PermissionUtil.checkPermissionInFragment(
                    this,
                    101,
                    PermissionUtil.PermissionEnum.RECORD
                )
            ) {
                noPermissionPartyId = partyId
                noPermissionSeatPosition = position
                return
            }

            if (!PartyMiniFloatManager.getInstance().isWaiting) {
                DirectJoinSeatHelper.getInstance()
                    .requestJoinPartySeat(partyId, position, mSeatCallback)
            }

            if (!mMicSeatBlock.hasAvariableSeat() || PartyMiniFloatManager.getInstance().isWaiting) {
                //没有空麦位或者正处于排麦状态
                showWaitingDialogImpl()
            }
        } else {
            showWaitingDialogImpl()
        }
    }

    override fun onPullStreamUrl(partyId: Long, pullStreamUrl: String) {
    }

    override fun showBackground(backgroundImg: String) {
    }

    override fun showReportDialog(targetUserId: Long) {
    }

    /**
     * Runs once base info is loaded and starts the room: exposure event, comment observers, an
     * auto seat request if asked for, presenter main and gift polling, comment polling with the
     * base info, game polling, pendant fetch for a non-zero party, youth settings, room settings
     * for the owner id, the seat queue for wait-seat entries, shared view-model values, and last
     * the audio channel join.
     */
    override fun startRelatedPolling(responsePartyBaseInfo: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo) {
        ZYUmsAgentUtil.onEvent(
            "EVENT_PARTY_PARTYROOM_EXPOSURE",
            "partyId",
            mPartyId,
            "isExJump",
            if (isExJump) 1 else 2,
            "content",
            if (TextUtils.isEmpty(actionString)) "" else actionString,
            "status",
            if (mPartyProcessPresenter!!.isPrivateMode) "lock" else "unlock",
            "liveType",
            "ordinary",
            "source",
            source,
            "isFull",
            0
        )
        Logz.d("startPartyMainDataPolling....")

        mCommentExpandBlock.onCommendPollingReady()
        mCommentMiniBlock.registerCommentObserver()

        // Cleared after the request, so base info arriving again does not ask for seat 0 a second
        // time.
        if (isAutoRequestSeat) {
            DirectJoinSeatHelper.getInstance()
                .requestJoinPartySeat(mPartyId, 0, directJoinSeatCallback)
            isAutoRequestSeat = false
        }

        mPartyProcessPresenter?.let {
            it.startRequestPartyMainDataPolling()
            it.startRequestGiftDataPolling()
        }

        commentComponent?.let {
            it.renderBaseInfo(responsePartyBaseInfo)
            it.startCommentsPolling()
        }

        mSpinPartyGameBlock?.let {
            it.startRequestPartyGamePolling()

        }

        mDuobaoPartyGameBlock?.let {
            it.startRequestPartyGamePolling()

        }

      if (mPartyId != 0L) {
            mPartyPendantComponent?.startFetchPendantInfo(mPartyId)
      }

        partyYouthModeComponent?.renderYoungModeSetting()

        //拉取聊天室设置
        mPartySettingsComponent!!.startFetchPartySettings(mPartyProcessPresenter!!.partyOwnerId)

        // Entries from the wait list queue for seat 0 with no callback, so no progress dialog is
        // shown for this request.
        if (isWaitSeat) {
            DebugUtil.toast("调用自动排麦 partyid:$mPartyId")
            DirectJoinSeatHelper.getInstance()
                .requestJoinPartySeat(mPartyId, 0, null)
        }

        // The owner's band, or an empty string when any level is missing, goes to the view model
        // through setBand.
        val mic: String =
            responsePartyBaseInfo.partyBaseInfo?.partyOwner?.band
                ?: ""

        partyInfoViewModel?.let {
            it.setPartyId(mPartyId)
            it.setOwnerId(mPartyProcessPresenter!!.partyOwnerId)
            it.setBand(mic)

        }

        mPartyRoomMediator!!.postResponsePartyBaseInfo(responsePartyBaseInfo = responsePartyBaseInfo)

        mUserViewModel?.let {
            it.role = getUserFirstRole()
            it.partyId = mPartyId
        }



        // Joining needs call info from the host activity; without it the channel is not joined.
        // Profile 1 and role 2 are set before joinChannel, which also receives the timbre from
        // getTimbreType.
        baseInfoProvider?.myCallInfo?.let {

            LiveConnectManager.configProfile(
                it.appId,
                1
            )
            LiveConnectManager.configRole(it.appId, 2)
            LiveConnectManager.joinChannel(
                it.appId, it.channelId, it.uniqueId, it.callToken, getTimbreType(
                    responsePartyBaseInfo
                )
            )

        }

    }



    /**
     * Puts the presenter and comments into youth mode and stops the big-gift component;
     * resumeAllPolling reverses it.
     */
    override fun stopAllPolling() {
        mPartyProcessPresenter?.let {
            it.setYouthMode(true)
        }
        commentComponent?.setYouthMode(true)

        mPartyBigGiftComponent?.onStop()
    }

    override fun showGiftPopup(user: User, source: Int, scene: Int) {
        this.giftComponent!!.showGiftPopup(user, source, scene)
    }

    override fun showOperateSureDialog(
        title: String,
        okRunnable: Runnable,
        cancelRunnable: Runnable
    ) {
        showPosiNaviDialog(
            title,
            "",
            ResUtil.getString(R.string.live_party_on_seat_operation_component_cancel),
            cancelRunnable,
            ResUtil.getString(R.string.live_party_on_seat_operation_component_sure),
            okRunnable
        )
    }

    /**
     * Like the public showUserInfoDialog, but takes the report extra from the caller and accepts a
     * null user; the comment listener uses it.
     */
    private fun showUserInfoDialog(user: User?, extra: String?) {
        if (partyUserInfoComponent == null) {
            this.partyUserInfoComponent = PartyUserInfoComponent.newInstance()
        }
        if (activity?.supportFragmentManager != null && user != null && user.userId > 0) {
            partyUserInfoComponent!!.showUserInfoDialog(
                activity, this, user, mPartyId, extra,
                1
            )
        }
    }

    override fun showOperateSureDialog(
        title: String,
        okRunable: Runnable,
        cancelRunnable: Runnable,
        cancelTitle: String,
        okTitle: String
    ) {
        // The five-argument form fixes cancelable to true; the six-argument form passes the cancel
        // text before the ok text to showPosiNaviDialog.
        showOperateSureDialog(title, okRunable, cancelRunnable, cancelTitle, okTitle, true)
    }

    override fun showOperateSureDialog(
        title: String,
        okRunable: Runnable,
        cancelRunnable: Runnable,
        cancelTitle: String,
        okTitle: String,
        cancelable: Boolean,
    ) {
        showPosiNaviDialog(
            title,
            "",
            cancelTitle,
            okTitle,
            okRunable,
            cancelRunnable,
            cancelable
        )
    }
}
