/*
 * Runs the owner's view of a party room. onViewCreated reads the party id, attaches
 * activity-scoped ViewModels, and builds the components and blocks, which all share the inflated
 * root view. It then creates PartyProcessPresenter, which reports back through the
 * IPartyProcessComponent.IView overrides. When base info arrives in startRelatedPolling, the
 * fragment starts every polling loop, pushes the info to the mediator and ViewModels, and joins
 * the voice channel. The anonymous providers handed to blocks read mPartyId, the presenter and the
 * mediator only when called, so those fields must be set by then. Teardown runs through
 * releaseResource, which hasDestroy limits to one run, and through handleExitParty.
 */
package com.dorvinia.squeak.live.myroom.fragment

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.usb.UsbManager
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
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
import com.dorvinia.squeak.common.base.event.RoomUserInfoAddFriendReportEvent
import com.dorvinia.squeak.common.base.event.RoomUserInfoChatReportEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.manager.base.HeadSetManager
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.manager.user.BindPhoneManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.DisposableUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.YouthMode
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.popmenu.ItemMenuModel
import com.dorvinia.squeak.common.base.utils.popmenu.ListPopupWindowExt
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.common.base.views.widgets.textsurface.utils.Utils
import com.dorvinia.squeak.common.config.ConfigCenter
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.activity.RoomActivity
import com.dorvinia.squeak.live.common.base.IBaseInfoProvider
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.base.utils.SharedPreferencesLiveUtils
import com.dorvinia.squeak.live.common.cdn.LiveRDSEventManager
import com.dorvinia.squeak.live.common.cdn.LiveRdsDnsUtils
import com.dorvinia.squeak.live.common.manager.DanmuGiftManager
import com.dorvinia.squeak.live.common.manager.EntryPlayManager
import com.dorvinia.squeak.live.common.manager.PartyFeedbackInfoManager
import com.dorvinia.squeak.live.common.manager.PartyUserInfoManager
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.common.view.LiveCommonDialog
import com.dorvinia.squeak.live.liveplayer.agora.LiveConnectManager
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.squeak.live.myroom.components.ClosePartyComponent
import com.dorvinia.squeak.live.myroom.components.IBgMusicComponent
import com.dorvinia.squeak.live.myroom.components.ILeavePartyComponent
import com.dorvinia.squeak.live.myroom.components.IOnlineUsersComponent
import com.dorvinia.squeak.live.myroom.components.IPartyBottomInputComponent
import com.dorvinia.squeak.live.myroom.components.IPartyManagePasswordComponent
import com.dorvinia.squeak.live.myroom.components.IPartyProcessComponent
import com.dorvinia.squeak.live.myroom.components.OnlineUsersComponent
import com.dorvinia.squeak.live.myroom.components.PartyBottomInputComponent
import com.dorvinia.squeak.live.myroom.components.PartyManagePasswordComponent
import com.dorvinia.squeak.live.myroom.components.PartyOperationFunctionComponent
import com.dorvinia.squeak.live.myroom.components.PartyUserInfoComponent
import com.dorvinia.squeak.live.myroom.manager.MyRoomChannelManager
import com.dorvinia.squeak.live.myroom.presenters.PartyProcessPresenter
import com.dorvinia.squeak.live.myroom.views.BgMusicDialogView
import com.dorvinia.squeak.live.party.components.IPartyBigGiftComponent
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent
import com.dorvinia.squeak.live.party.components.IPartyFinishViewComponent
import com.dorvinia.squeak.live.party.components.IPartyGiftComponent
import com.dorvinia.squeak.live.party.components.IPartyIntroduceComponent
import com.dorvinia.squeak.live.party.components.IPartyOnSeatOperationComponent
import com.dorvinia.squeak.live.party.components.IPartyOperationDialogComponent
import com.dorvinia.squeak.live.party.components.IPartyOperationFunctionComponent
import com.dorvinia.squeak.live.party.components.IPartyPendantComponent
import com.dorvinia.squeak.live.party.components.IPartySettingsComopnent
import com.dorvinia.squeak.live.party.components.IPartyUserInfoComponent
import com.dorvinia.squeak.live.party.components.IPartyWaitingComponent
import com.dorvinia.squeak.live.party.components.IPartyYouthModeComponent
import com.dorvinia.squeak.live.party.components.LiveWechatPayBlock
import com.dorvinia.squeak.live.party.components.PartyBigGiftComponent
import com.dorvinia.squeak.live.party.components.PartyCommentComponent
import com.dorvinia.squeak.live.party.components.PartyFinishViewComponent
import com.dorvinia.squeak.live.party.components.PartyGiftComponent
import com.dorvinia.squeak.live.party.components.PartyIntroduceComponent
import com.dorvinia.squeak.live.party.components.PartyOnSeatOperationComponent
import com.dorvinia.squeak.live.party.components.PartyOperationDialogComponent
import com.dorvinia.squeak.live.party.components.PartyPendantComponent
import com.dorvinia.squeak.live.party.components.PartySettingsComponent
import com.dorvinia.squeak.live.party.components.PartyWaitingComponent
import com.dorvinia.squeak.live.party.components.PartyYouthModeComponent
import com.dorvinia.squeak.live.party.event.PartySendCommentEvent
import com.dorvinia.squeak.live.party.fragment.PartyCloseWindowAdapter
import com.dorvinia.squeak.live.party.helpers.DirectJoinSeatHelper
import com.dorvinia.squeak.live.party.manager.PartySDKReportHelper
import com.dorvinia.squeak.live.party.models.PartyDataRepository
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo
import com.dorvinia.squeak.live.party.models.bean.PartySeat
import com.dorvinia.squeak.live.party.models.bean.User
import com.dorvinia.squeak.live.party.models.bean.partyComments.CommentUser
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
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

import io.reactivex.disposables.Disposable

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 我的派对房间界面
 *
 * 核心职责：
 * 1. 集成各个UI组件（评论、礼物、在线用户等）
 * 2. 管理派对状态和生命周期
 * 3. 协调各个组件间的交互和数据流
 * 4. 处理用户界面事件和权限管理
 * 5. 管理麦位、游戏、评论等核心功能模块
 *
 * 组件架构（基于组件化设计）：
 * - MicSeatBlock: 麦位管理
 * - PartyCommentComponent: 评论系统
 * - PartyGiftComponent: 礼物系统
 * - LevelUpgradeBlock: 等级升级
 * - OnlineUsersComponent: 在线用户
 * - PartyBottomInputComponent: 底部输入
 * - BgMusicDialogView: 背景音乐
 * - entryPlayManager: 入场特效
 * - PartyOperationDialogComponent: 操作对话框
 * - PartySettingsComponent: 房间设置
 * - 游戏相关组件: SpinPartyGameBlock、DoubaoPartyGameBlock
 *
 * 数据流管理：
 * - RoomModeViewModel: 房间模式状态
 * - PartyInfoViewModel: 派对基础信息
 * - UserInfoBlockVieModel: 用户信息状态
 *
 * 生命周期：
 * - 完整的Fragment生命周期管理
 * - 资源释放
 * - 权限动态申请和处理
 *
 * 设计模式：
 * - MVP架构: PartyProcessPresenter处理业务逻辑
 * - 观察者模式: LiveData数据观察
 * - 组件化模式: 功能模块独立封装
 */
class MyRoomFragment : BaseFragment(), IPartyProcessComponent.IView,
    KeyboardChangeListener.OnSoftKeyBoardChangeListener {

    // ========== 基础信息和依赖 ==========
    private var mPartyId: Long = 0
    /**
     * Stamped in onViewCreated and used only to compute the "duration" of the close-menu exit
     * event. For example, a stamp of 1,000 ms and an exit at 61,000 ms reports 60,000.
     */
    private var mCreateTimeMillis: Long = 0
    /**
     * The hosting activity, cast in onViewCreated. A null activity gives null, and an activity
     * that does not implement IBaseInfoProvider throws on the cast. It supplies baseInfo,
     * isPartyInvite and myCallInfo (app id, channel, uid, token), and the providers read it with
     * !!.
     */
    private var baseInfoProvider: IBaseInfoProvider? = null
    /**
     * Taken from the activity's ViewModelStore, so other fragments and blocks in the same activity
     * share its LiveData and the partyId/ownerId/band written in startRelatedPolling.
     */
    private var partyInfoViewModel: PartyInfoViewModel? = null

    // ========== 组件化UI管理 ==========
    // 麦位服务组件
    private lateinit var mMicSeatBlock: MicSeatBlock
    /**
     * Both seat blocks and both comment blocks are created in onViewCreated after initComponent
     * and initListener. Reading them before that throws UninitializedPropertyAccessException.
     * getUserFirstRole, for example, touches mMicSeatBlock whenever the user is not the owner.
     */
    private lateinit var mGameMicSeatBlock: GameMicSeatBlock
    private lateinit var mCommentExpandBlock: CommentExpandBlock
    private lateinit var mCommentMiniBlock: CommentMiniBlock
    /**
     * Built and initialised in initComponent with the mPartyId read from the arguments.
     * onViewCreated may later replace mPartyId with baseInfo's partyId, and only code that reads
     * the field after that sees the new value.
     */
    private lateinit var onlineUsersComponent: IOnlineUsersComponent.IView
    // 评论服务组件
    private var commentComponent: IPartyCommentComponent.IView? = null
    /**
     * Created in initComponent; onResume, onKeyBoardShow/Hide and onBanedOperate dereference it
     * with !!, so it must exist before those callbacks fire.
     */
    private var bottomInputComponent: IPartyBottomInputComponent.IView? = null
    // 礼物服务组件
    private var giftComponent: IPartyGiftComponent.IView? = null
    /**
     * Gets onResume/onStop from the fragment and from resumeAllPolling/stopAllPolling, and destroy
     * from handleExitParty.
     */
    private var mPartyBigGiftComponent: IPartyBigGiftComponent.IView? = null
    // 背景音乐服务组件
    private var bgMusicComponent: IBgMusicComponent.IView? = null
    /**
     * Stays null unless YouthModeSceneManager reports youth-mode support when onViewCreated runs;
     * every use is a null-safe call.
     */
    private var partyYouthModeComponent: IPartyYouthModeComponent.IView? = null
    // 键盘处理服务组件
    private var mKeyboardChangeListener: KeyboardChangeListener? = null
    // 派对离开服务组件
    private var leavePartyComponent: ILeavePartyComponent.IView? = null
    // 麦位操作服务组件
    private var onSeatOperationComponent: IPartyOnSeatOperationComponent.IView? = null
    // 其他功能组件
    private var guestOperationComponent: IPartyWaitingComponent.IView? = null
    /**
     * Created lazily by showPartyIntroduce and kept afterwards. While its dialog shows (isShow),
     * the keyboard callbacks return without resizing the input or comment views.
     */
    private var partyIntroduceComponent: IPartyIntroduceComponent.IView? = null
    private var partyOperationFunctionComponent: IPartyOperationFunctionComponent.IView? = null

    // ========== 弹窗和对话框管理 ==========
    private var partyUserInfoComponent: IPartyUserInfoComponent.IView? = null         // 用户信息对话框
    private var partyOperationDialogComponent: IPartyOperationDialogComponent.IView? = null // 操作对话框
    private var mPartySettingsComponent: IPartySettingsComopnent.IView? = null             // 设置对话框
    private var partyFinishViewComponent: IPartyFinishViewComponent.IView? = null     // 派对结束对话框

    /**
     * Assigned in initComponent before initListener registers its password listener. The mediator
     * and settings providers read its LiveData on demand.
     */
    private lateinit var mPartyManagePasswordComponent : IPartyManagePasswordComponent.IView

    // 第三方对话框
    private var mListPopupWindowExt: ListPopupWindowExt? = null
    /**
     * Permission dialog, built once by showPermissionDialog and re-shown on later resumes instead
     * of being rebuilt.
     */
    private var mSafeDialog: SafeDialog? = null
    /**
     * Holds the last connection-error dialog so that both seat blocks' showErrorDialog return
     * early while one is already showing.
     */
    private var mAgoraErrorDialog: SafeDialog? = null
    private var mRoomPushFailDialog: SafeDialog? = null

    // ========== 各种状态管理 ==========
    private var mPartyPendantComponent: IPartyPendantComponent.IView? = null               // 挂件组件
    /**
     * The two game blocks stay null when initComponent sees mDismissPendant set or youth mode
     * open; every use of them is a null-safe call.
     */
    private var mSpinPartyGameBlock: SpinPartyGameBlock? = null             // 转盘游戏组件
    private var mDuobaoPartyGameBlock: DoubaoPartyGameBlock? = null         // 夺宝游戏组件
    private var mLiveWechatPayBlock: LiveWechatPayBlock? = null             // 微信支付组件

    /**
     * Gets the game-over signal from partyInfoViewModel, the room-mode LiveData and the user-info
     * LiveData through its provider.
     */
    private var mPartyGameContainerBlock: PartyGameContainerBlock? = null
    private var levelUpgradeBlock: LevelUpgradeBlock? = null
    private var entryPlayManager: EntryPlayManager? = null
    private var isLiveEnd = false
    /**
     * Starts true. The first onResume only clears it, because startRelatedPolling already reports
     * the first exposure event. Each later resume reports the exposure event itself.
     */
    private var mIsFirstResume = true              // 首次恢复标识


    // ========== 数据ViewModel ==========
    private var mRoomModeViewModel: RoomModeViewModel? = null              // 房间模式ViewModel
    /**
     * Activity-scoped. startRelatedPolling writes role and partyId into it, and the game container
     * reads its userInfoLiveData.
     */
    private var mUserViewModel: UserInfoBlockVieModel? = null              // 用户信息ViewModel

    // ========== 硬件事件监听 ==========
    private var mUsbReceiver: UsbReceiver? = null                          // USB事件接收器
    private var mHeadsetPlugReceiver: HeadsetPlugReceiver? = null          // 耳机插拔接收器
    private var mTelephonyMgr: TelephonyManager? = null                    // Telephony管理器
    private var mTelePhonyListener: TelePhonyListener? = null              // Telephony监听器
    /**
     * One-shot guard in releaseResource. onPause (while finishing) and onDestroy can both call
     * that method, and only the first call does the work.
     */
    private var hasDestroy = false                                         // 是否已经销毁

    // ========== 流地址和链接管理 ==========
    private var mFeedbackUri: String? = null                               // 反馈链接
    private var mPushStreamUrl: String? = null                             // 推流地址


    private var mOriginStreamUrl: String? = null                           // 原始流地址
    private var mRootView: View? = null                                    // 根视图
    /**
     * Passed to DisposableUtil.safeDispose at the end of releaseResource.
     */
    private var mDisposable: Disposable? = null                            // RxJava订阅
    /**
     * Set only by dismissPendant. initComponent reads it to skip the pendant and game blocks, and
     * the game providers' isEnableShow returns its negation.
     */
    private var mDismissPendant = false                                    // 挂件隐藏标识
    /**
     * Created in onViewCreated after every block. Most callbacks dereference it with !!, so a
     * block must not call back into it during construction or initBlock.
     */
    private var mPartyProcessPresenter: IPartyProcessComponent.IPresenter? = null
    /**
     * Coordinator between this fragment and the room UI. Its provider returns true for owner and
     * my-room, and it routes loading, share, password and intro requests back here.
     */
    private var mPartyRoomMediator: PartyRoomMediator? = null

    /**
     * 评论项监听器
     * 处理评论点击和用户信息查看
     */
    private val commentListener: PartyCommentComponent.OnCommentItemListener =
        object : PartyCommentComponent.OnCommentItemListener {
            // 复制评论内容到剪贴板
            override fun copyComment(copyStr: CharSequence) {
                // Long-press copy goes to showCopyCommentDialog, which asks for confirmation
                // before writing the clipboard.
                showCopyCommentDialog(copyStr)
            }

            // Returns an empty title to the comment component.
            override fun getRoomTitle(): String {
                return ""
            }

            // 显示用户信息详情对话框
            override fun showUserInfo(partyCommentBean: PartyCommentBean, commentUser: CommentUser) {
                // transFormCommentUser may return null, and then no dialog opens.
                val user = User.transFormCommentUser(commentUser)
                if (user == null) return
                // Builds
                // {"scene":"party","extraData":{"partyId","partyOwnerId","reportComment":{"id","createTime","content"}}}
                // as the report payload for the user-info dialog. If the presenter is null, the !!
                // throws inside the try. The catch logs it, and only {"scene":"party"} is sent,
                // because extraData is attached last.
                val json = JSONObject()
                val extradata = JSONObject()
                val report = JSONObject()
                try {
                    json.put("scene", "party")
                    report.put("id", partyCommentBean.id)
                    report.put("createTime", partyCommentBean.createTime)
                    report.put("content", partyCommentBean.content)
                    extradata.put("partyId", mPartyId)
                    extradata.put("partyOwnerId", mPartyProcessPresenter!!.getPartyOwnerId())
                    extradata.put("reportComment", report)
                    json.put("extraData", extradata)
                } catch (e: Exception) {
                    Logz.e(e)
                }
                // Goes through the private overload, which still requires a positive userId before
                // showing anything.
                showUserInfoDialog(user, json.toString())
            }

            // 分享派对（当前未实现）
            override fun shareParty(actionType: Int) {

            }
        }


    /**
     * USB设备事件接收器
     * 监听USB设备插拔
     */
    inner class UsbReceiver : BroadcastReceiver() {
        /**
         * Registered in initListener through LocalBroadcastManager, which delivers only intents
         * sent with that same manager inside the app process. The Sensors tracking hook runs
         * before the action is examined.
         */
        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            when (intent.action) {
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                    //插入
                }

                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    //拔出
                }

                else -> {}
            }
        }
    }

    /**
     * 耳机插拔事件接收器
     * 监听有线耳机的插拔变化
     */
    inner class HeadsetPlugReceiver : BroadcastReceiver() {
        /**
         * Registered through LocalBroadcastManager like UsbReceiver. Intents without a "state"
         * extra are ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            if (intent.hasExtra("state")) {
                // For ACTION_HEADSET_PLUG, state 0 means unplugged and any other value means
                // plugged; the default of 0 is never reached because hasExtra was checked first.
                when (intent.getIntExtra("state", 0)) {
                    0 -> {
                        // 耳机拔出
                    }
                    else -> {
                        // 耳机插入
                    }
                }
            }
        }
    }

    /**
     * Telephony状态监听器
     * 监听通话状态变化（保留功能）
     */
    private inner class TelePhonyListener : PhoneStateListener() {
        /**
         * initListener registers it with LISTEN_CALL_STATE, and releaseResource removes it with
         * LISTEN_NONE. The override only forwards to super.
         */
        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            super.onCallStateChanged(state, incomingNumber)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is kept in mRootView because every component and block is built against it
        // with findViewById.
        mRootView = inflater.inflate(R.layout.fragment_my_party_room, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The steps below run in a fixed order: arguments, EventBus, ViewModels, initComponent,
        // initListener, mediator, comment and seat blocks, then the presenter. Later steps
        // dereference objects created by earlier ones.
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // The key must match the one newInstance writes; a missing key yields 0, and mPartyId
            // stays 0 unless baseInfoProvider supplies a party.
            mPartyId = it.getLong("KEY_PARTY_ID")
        }

        // 注册EventBus事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registering an object that EventBus already holds throws, so the isRegistered check
            // makes a repeated onViewCreated harmless. releaseResource performs the matching
            // unregister.
            EventBus.getDefault().register(this)
        }

        // 获取父Activity作为基础信息提供者
        baseInfoProvider = activity as IBaseInfoProvider?

        // 初始化房间模式ViewModel
        mRoomModeViewModel = ViewModelProviders.of(baseActivity).get(RoomModeViewModel::class.java)
        // 初始化Party信息ViewModel
        partyInfoViewModel = ViewModelProviders.of(requireActivity()).get(PartyInfoViewModel::class.java).apply {
            // 监听游戏结束列表数据变化
            gameOverListLiveData.observe(viewLifecycleOwner, Observer { ignored ->
                Logz.d("结束游戏，刷新列表")
                // Observers attached with viewLifecycleOwner fire only once the view is started.
                // initComponent has already built the container block by then, so the null-safe
                // call normally reaches it.
                mPartyGameContainerBlock?.gameOverLiveData?.postValue(true)
            })

            // 监听派对分享事件
            getSharePartyLiveData.observe(viewLifecycleOwner, Observer { bean ->
                Logz.d("分享派对 %s", bean)
                // Passes the position from the share bean straight to the mediator's shareParty.
                mPartyRoomMediator?.shareParty(bean.position)
            })

            // 监听上麦事件
            getPartyOnMicLiveData.observe(viewLifecycleOwner, Observer { ignored ->
                Logz.d("上麦 %s", ignored)
                // Forwards the shared "go on mic" signal to the bottom input component, which
                // performs the mic action.
                bottomInputComponent?.triggerOnMic()
            })

            // 设置房间所有者标识
            isOwnerLiveData?.postValue(true)
        }

        // 初始化用户信息ViewModel
        mUserViewModel = ViewModelProviders.of(baseActivity).get(UserInfoBlockVieModel::class.java)

        // 记录房间创建时间，用于后续数据分析
        mCreateTimeMillis = System.currentTimeMillis()

        // Adds the status-bar height to the existing top padding so the main content starts below
        // it. For example, 16 px of padding plus a 72 px status bar gives 88 px. The other sides
        // keep their values.
        val mClMainContent = mRootView!!.findViewById<ConstraintLayout>(R.id.clMainContent)
        mClMainContent.setPaddingRelative(
            mClMainContent.paddingLeft,
            mClMainContent.paddingTop + StatusBarUtil.getStatusBarHeight(context),
            mClMainContent.paddingRight,
            mClMainContent.paddingBottom
        )

        // 初始化组件化架构
        GiftExtraInfoManager.onCreate()
        // initComponent must come first: initListener dereferences commentComponent,
        // partyFinishViewComponent, mPartyManagePasswordComponent and leavePartyComponent with !!.
        initComponent()
        initListener()

        // 初始化PartyRoomMediator（中介者模式）
        mPartyRoomMediator = PartyRoomMediator(
            this,
            object : PartyRoomMediator.IProvider {
                override fun onInitRoom() {
                    // Uses mPartyProcessPresenter with !!, which is only assigned near the end of
                    // onViewCreated, so the mediator must not request room init during its own
                    // construction or onViewCreated.
                    mPartyProcessPresenter!!.initWithPartyId(mPartyId)
                }

                override fun getLiveAppId(): String? {
                    // Falls back to an empty app id when the activity has no call info yet.
                    return if (baseInfoProvider!!.myCallInfo == null) "" else baseInfoProvider!!.myCallInfo.appId
                }

                override fun hideLoadingView() {
                    hideLoading()
                }

                override fun onShowUserInfoDialog(user: User) {
                    showUserInfoDialog(user)
                }

                override fun showLoadingView() {
                    showLoading()
                }

                override fun showPartyIntroduce(owner: User, introduce: PartyBaseInfo) {
                    this@MyRoomFragment.showPartyIntroduce(owner, introduce)
                }

                override fun showPartyMenuDialog() {
                    // The mediator's menu request goes through onCloseParty. That method first
                    // closes any open overlay and shows the close-room dialog only when none is
                    // open.
                    onCloseParty()
                }

                override fun showPasswordDialog() {
                    mPartyManagePasswordComponent.showDialog()
                }

                override fun showSharePartyDialog(actionType: Int) {
                    showShareDialog(actionType)
                }

                override fun isRoomOwner(): Boolean {
                    // Both flags are fixed to true, because this fragment is only used for the
                    // current user's own room.
                    return true
                }

                override fun isMyRoom(): Boolean {
                    return true
                }

                override fun clearPasswordIfNeed() {
                    mPartyManagePasswordComponent.clearPasswordIfNeed()
                }

                override fun getChangePasswordSuccessLiveData(): MutableLiveData<Boolean>? {
                    return mPartyManagePasswordComponent.changePasswordLiveData
                }

            }
        )
        // Passes the view lifecycle to the mediator before the comment and seat blocks, which read
        // its base-info LiveData through their providers.
        mPartyRoomMediator?.onViewCreated(view, savedInstanceState)

        // 初始化评论组件
        mCommentMiniBlock = CommentMiniBlock(this, mRootView, object : CommentMiniBlock.IProvider {
            override fun onExpandClick() {
                // mCommentExpandBlock is assigned just below; this callback only runs on a user
                // tap after onViewCreated has finished.
                mCommentExpandBlock.showCommendDetailDialog()
            }

            override val commendComponent: IPartyCommentComponent.IView? get() {
                // Read on demand, so the mini block always sees the current comment component
                // rather than a snapshot.
                return commentComponent
            }

            override fun setEntryRoomEnable(enable: Boolean) {
                // Lets the comment block switch entry-effect playback on or off; it does nothing
                // if the entry manager was not built.
                entryPlayManager?.isEnable = enable
            }
        })

        // 初始化评论展开组件
        mCommentExpandBlock = CommentExpandBlock(this, this, mRootView, object : CommentExpandBlock.IProvider {
            override fun getCommendComponent(): IPartyCommentComponent.IView? {
                return commentComponent
            }

            override fun onCommendDialogDismiss() {
                // Pairs with onCommentBtnClick, which hides the mini block before opening the
                // expanded dialog; dismissing the dialog shows it again.
                mCommentMiniBlock.setVisibility(true)
            }

            override fun sendComment(value: String) {
                bottomInputComponent?.sendComment(value)
            }

            override fun requestAddFriend(partyCommentBean: PartyCommentBean?) {
                commentComponent?.requestAddFriend(partyCommentBean)
            }

            override fun isRoomOwner(): Boolean {
                return true
            }
        }, 0)

        // The same listener instance is also set on commentComponent in initListener, so both
        // comment views route copy and user taps the same way.
        mCommentExpandBlock.setOnCommentItemListener(commentListener)

        // 根据青少年模式初始化组件
        if (YouthModeSceneManager.getInstance().isSupportYouthMode) {
            // Only created when youth mode is supported; the last argument is passed as true for
            // this owner room.
            partyYouthModeComponent = PartyYouthModeComponent(this, mRootView, true)
        }

        // 初始化麦位组件
        mGameMicSeatBlock = GameMicSeatBlock(
            this,
            mRootView,
            object : GameMicSeatBlock.IProvider {
                override val liveAppId: String get() {
                    return if (baseInfoProvider!!.myCallInfo == null) "" else baseInfoProvider!!.myCallInfo.appId
                }

                override val partyBaseInfoData: MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo> get() {
                    // Returns the mediator's shared LiveData, so seat blocks observe the same
                    // base-info updates the mediator posts.
                    return mPartyRoomMediator!!.getPartyBaseInfo()
                }

                override val partyId: Long get() {
                    return mPartyId
                }

                override fun onHostViewClicked(partySeat: PartySeat?) {
                    // On a host seat, an owner who taps someone else gets the host-area management
                    // dialog. Tapping their own seat, or any tap by a non-owner, opens the
                    // user-info dialog.
                    if (partySeat != null && partySeat.seatUser != null && mPartyProcessPresenter != null) {
                        val user: User = partySeat.seatUser
                        if (mPartyProcessPresenter!!.loginUserIsRoomOwner()) {
                            // Compares the logged-in session uid with the seated user's id to tell
                            // self from others.
                            if (ZySessionDbHelper.getSession().sessionUid != user.userId) {
                                partyOperationDialogComponent!!.showHostAreaDialog(user)
                            } else {
                                showUserInfoDialog(user)
                            }
                        } else {
                            showUserInfoDialog(user)
                        }
                    }
                }

                // Shows one error dialog at a time and returns early while one is already up. The
                // message appends the uid to the connection-problem text.
                override fun showErrorDialog(uid: Int) {
                    if (mAgoraErrorDialog != null && mAgoraErrorDialog!!.isShowing) {
                        return
                    }
                    // A one-element array lets the button lambdas record the choice for the
                    // dismiss lambda: 0 for feedback, 1 for retry, -1 when neither button was
                    // pressed. For example, tapping Retry stores 1, and the dismiss callback then
                    // reports actionType "retry".
                    val reportTag = intArrayOf(-1)
                    mAgoraErrorDialog = showPosiNaviDialog(
                        "",
                        ResUtil.getString(R.string.连接好像出现了问题_) + uid,
                        ResUtil.getString(R.string.反馈),
                        { // 点击反馈
                            reportTag[0] = 0
                            mMicSeatBlock.updatePartyAgoraToken()
                            // Opens the feedback page with error code 109, which gotoFeedBack
                            // appends to the URL as content=errorCode:109.
                            gotoFeedBack(109)
                        },
                        ResUtil.getString(R.string.重试),
                        { // 点击重试
                            reportTag[0] = 1
                            mMicSeatBlock.updatePartyAgoraToken()
                        },
                        {
                            val actionType = when (reportTag[0]) {
                                0 -> "feedback"
                                1 -> "retry"
                                else -> "close"
                            }
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_PARTY_PARTYROOM_AGORAERROR_TOAST_CLICK",
                                "partyId",
                                mPartyId,
                                "actionType",
                                actionType,
                                "errorCode",
                                uid
                            )
                        })
                }

                // An empty seat (userId 0) is logged, then ordinary users go to the waiting panel
                // and owner/hostess get the guest-area dialog. An occupied seat opens the gift
                // popup, or user info in youth mode, for ordinary users and the guest-area dialog
                // for owner/hostess.
                override fun onSeatViewClicked(seat: PartySeat?, position: Int) {
                    if (seat == null) {
                        return
                    }
                    if (seat.userId == 0L) {
                        // The isVoice field is 1 when the direct-join switch is on, else 0; micNum
                        // comes from mMicSeatBlock even though this provider serves the game seat
                        // block.
                        val isTouchType = if (DirectJoinSeatHelper.getInstance().isJoinDirectSwitch) 1 else 0
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_PARTY_PARTYROOM_SEAT_CLICK",
                            "position",
                            position,
                            "status",
                            if (seat.isLockState) 1 else 0,
                            "partyId",
                            mPartyId,
                            "micNum",
                            mMicSeatBlock.getEmptySeatCount(),
                            "isVoice",
                            isTouchType,
                            "registerType",
                            if (BindPhoneManager.isNeedToBindPhone()) "other" else "phone",
                            "userType",
                            "2"
                        )
                        if (!mPartyProcessPresenter!!.loginUserIsRoomOwner() && !mMicSeatBlock.isHostess()) {
                            // A user who already holds a mic seat gets a toast instead of a second
                            // waiting panel.
                            if (!mMicSeatBlock.isOnMic()) {
                                showWaitingPanel(mPartyId, position)
                            } else {
                                ShowUtils.toast(resources.getString(R.string.you_already_on_mic))
                            }
                        } else {
                            partyOperationDialogComponent!!.showGuestAreaDialog(seat.seatUser, seat.state, position)
                        }
                    } else {
                        if (seat.seatUser != null) {
                            if (!mPartyProcessPresenter!!.loginUserIsRoomOwner() && !mMicSeatBlock.isHostess()) {
                                if (YouthModeSceneManager.getInstance().isOpenYouthMode) {
                                    showUserInfoDialog(seat.seatUser)
                                } else {
                                    // Gift popup for the seated user, with position 1 and scene 3
                                    // passed unchanged to the gift component.
                                    giftComponent!!.showGiftPopup(seat.seatUser, 1, 3)
                                }
                            } else {
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_PARTY_PARTYROOM_GUESTHEAD_CLICK",
                                    "position",
                                    position,
                                    "partyId",
                                    mPartyId,
                                    "liveType",
                                    "ordinary"
                                )
                                partyOperationDialogComponent!!.showGuestAreaDialog(
                                    seat.seatUser,
                                    seat.state,
                                    position
                                )
                            }
                        }
                    }
                }

                override fun showUserInfo(user: User) {
                }

            }
        )
        // This provider repeats the game seat block's click and error handling, adding role and
        // owner answers. A change to seat behaviour has to be made in both providers.
        mMicSeatBlock = MicSeatBlock(this, mRootView, object : MicSeatBlock.IProvider {
            override fun getUserFirstRole(): Int {
                // Delegates to the fragment's role ranking: 4 owner, 3 hostess, 2 manager, 0
                // audience.
                return this@MyRoomFragment.getUserFirstRole()
            }

            override fun getLiveAppId(): String {
                return if (baseInfoProvider!!.myCallInfo == null) "" else baseInfoProvider!!.myCallInfo.appId
            }

            override fun getPartyBaseInfoData(): MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo> {
                return mPartyRoomMediator!!.getPartyBaseInfo()
            }

            override fun getPartyId(): Long {
                return mPartyId
            }

            override fun isRoomOwner(): Boolean {
                return true
            }

            override fun onHostViewClicked(partySeat: PartySeat?) {
                if (partySeat != null && partySeat.seatUser != null) {
                    val user: User = partySeat.seatUser
                    if (mPartyProcessPresenter!!.loginUserIsRoomOwner()) {
                        if (ZySessionDbHelper.getSession().sessionUid != user.userId) {
                            partyOperationDialogComponent!!.showHostAreaDialog(user)
                        } else {
                            showUserInfoDialog(user)
                        }
                    } else {
                        showUserInfoDialog(user)
                    }
                }
            }

            override fun showErrorDialog(uid: Int) {
                if (mAgoraErrorDialog != null && mAgoraErrorDialog!!.isShowing) {
                    return
                }
                val reportTag = intArrayOf(-1)
                mAgoraErrorDialog = showPosiNaviDialog(
                    "",
                    ResUtil.getString(R.string.连接好像出现了问题_) + uid,
                    ResUtil.getString(R.string.反馈),
                    { // 点击反馈
                        reportTag[0] = 0
                        mMicSeatBlock.updatePartyAgoraToken()
                        gotoFeedBack(109)
                    },
                    ResUtil.getString(R.string.重试),
                    { // 点击重试
                        reportTag[0] = 1
                        mMicSeatBlock.updatePartyAgoraToken()
                    },
                    {
                        val actionType = when (reportTag[0]) {
                            0 -> "feedback"
                            1 -> "retry"
                            else -> "close"
                        }
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_PARTY_PARTYROOM_AGORAERROR_TOAST_CLICK",
                            "partyId",
                            mPartyId,
                            "actionType",
                            actionType,
                            "errorCode",
                            uid
                        )
                    })
            }

            override fun onSeatViewClicked(seat: PartySeat?, position: Int) {
                if (seat == null) {
                    return
                }
                if (seat.userId == 0L) {
                    val isTouchType = if (DirectJoinSeatHelper.getInstance().isJoinDirectSwitch) 1 else 0
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_PARTY_PARTYROOM_SEAT_CLICK",
                        "position",
                        position,
                        "status",
                        if (seat.isLockState) 1 else 0,
                        "partyId",
                        mPartyId,
                        "micNum",
                        mMicSeatBlock.getEmptySeatCount(),
                        "isVoice",
                        isTouchType,
                        "registerType",
                        if (BindPhoneManager.isNeedToBindPhone()) "other" else "phone",
                        "userType",
                        "2"
                    )
                    if (!mPartyProcessPresenter!!.loginUserIsRoomOwner() && !mMicSeatBlock.isHostess()) {
                        if (!mMicSeatBlock.isOnMic()) {
                            showWaitingPanel(mPartyId, position)
                        } else {
                            ShowUtils.toast(resources.getString(R.string.you_already_on_mic))
                        }
                    } else {
                        partyOperationDialogComponent!!.showGuestAreaDialog(seat.seatUser, seat.state, position)
                    }
                } else {
                    if (seat.seatUser != null) {
                        if (!mPartyProcessPresenter!!.loginUserIsRoomOwner() && !mMicSeatBlock.isHostess()) {
                            if (YouthModeSceneManager.getInstance().isOpenYouthMode) {
                                showUserInfoDialog(seat.seatUser)
                            } else {
                                giftComponent!!.showGiftPopup(seat.seatUser, 1, 3)
                            }
                        } else {
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_PARTY_PARTYROOM_GUESTHEAD_CLICK",
                                "position",
                                position,
                                "partyId",
                                mPartyId,
                                "liveType",
                                "ordinary"
                            )
                            partyOperationDialogComponent!!.showGuestAreaDialog(seat.seatUser, seat.state, position)
                        }
                    }
                }
            }

            override fun showUserInfo(user: User) {

            }
        })
        // Both seat blocks exist before either is initialised, because the game block's callbacks
        // use mMicSeatBlock.
        mMicSeatBlock.initBlock()
        mGameMicSeatBlock.initBlock()
        mCommentMiniBlock.initBlock()
        mCommentExpandBlock.initBlock()
        // Created after all blocks and components; until this line every !! on the presenter in
        // their callbacks would throw.
        mPartyProcessPresenter = PartyProcessPresenter(this)
        // 获取基础信息并初始化
        baseInfoProvider?.let { baseInfoProvider ->
            if (baseInfoProvider.baseInfo != null) {
                mPartyProcessPresenter?.setPartyInviteFlag(baseInfoProvider.isPartyInvite)
                mPartyId = baseInfoProvider.baseInfo.partyId
                // mPartyId is a non-null Long, so this let block always runs.
                mPartyId.let {
                    mPartyProcessPresenter?.initWithPartyId(it)
                }
                mPartyProcessPresenter?.onUpdatePartyBaseInfo(baseInfoProvider.baseInfo)
            }
        }
        // Starts the headset statistics under tag 1; handleExitParty stops the same tag.
        HeadSetManager.startReport(1)
        // Marks the logged-in user as wearing bubbles for comments before the presenter fetches
        // the user's wear items.
        CommentBubbleManager.loginUserIsWearInParcel = true
        mPartyProcessPresenter?.getMyWearItems()
    }

    /**
     * Builds the components against mRootView with the current mPartyId, then starts update
     * polling. It runs from onViewCreated before the presenter and mediator exist, so the
     * providers here reach those only when later invoked.
     */
    private fun initComponent() {
        // Uses the myroom package's PartyCommentComponent, not the party-package class imported
        // for the listener type.
        commentComponent = com.dorvinia.squeak.live.myroom.components.PartyCommentComponent(this, mRootView)
        bottomInputComponent = PartyBottomInputComponent(mPartyId, this, mRootView)
        giftComponent = PartyGiftComponent(this, mRootView)
        mPartyBigGiftComponent = PartyBigGiftComponent(mPartyId, mRootView)
        partyFinishViewComponent = PartyFinishViewComponent(mRootView)
        partyOperationDialogComponent = PartyOperationDialogComponent(
            this,
            mRootView,
            mPartyId,
            PartyOperationDialogComponent.IProvider {
                // Share requests from the operation dialog go to the mediator with action type 2.
                mPartyRoomMediator!!.shareParty(2)
            })
        // Skipped only if dismissPendant has already run; startRelatedPolling later dereferences
        // this component with !! for a non-zero party id.
        if (!mDismissPendant) {
            mPartyPendantComponent = PartyPendantComponent(this, mRootView)
        }
        mPartyManagePasswordComponent = PartyManagePasswordComponent(baseActivity, mRootView, mPartyId)
        mPartySettingsComponent = PartySettingsComponent(this, mRootView,
            object :PartySettingsComponent.IProvider{
                // Reads the mode from the mediator at call time, so settings always see the latest
                // mode.
                override fun getPartyMode(): Int =
                    mPartyRoomMediator!!.getPartyMode()

                override fun getPartyPasswordLiveData(): MutableLiveData<String>? =
                    mPartyManagePasswordComponent.getPasswordLiveData()
                override fun showProgress(isShow: Boolean) {
                    if (isShow) {
                        // Maps the boolean onto the fragment's progress dialog: true shows it with
                        // argument true, false dismisses it.
                        showProgressDialog(true)
                    } else {
                        dismissProgressDialog()
                    }
                }

                override fun updatePartyBaseInfoData(info: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo) {
                    // Settings changes that return new base info are posted through the mediator,
                    // so the seat blocks watching that LiveData refresh too.
                    mPartyRoomMediator!!.postResponsePartyBaseInfo(info)
                }

                override fun onShowSwitchPartyMode() {
                    // Debug-only toast before the mediator shows the mode-switch dialog.
                    DebugUtil.toast("显示修改模式对话框")
                    mPartyRoomMediator!!.showSwitchPartyMode()
                }

                override fun handlePartyLockDialog() {
                    // Posting true asks the password component to open its password-setting
                    // dialog.
                    mPartyManagePasswordComponent.getShowSettingPasswordDialogLiveData().postValue(true)
                }
            })
        onlineUsersComponent = OnlineUsersComponent(this, mRootView)// 初始化在线用户组件
        // Starts the online-users component for the current party id; later updates arrive through
        // onPartyMainDataPolling.
        onlineUsersComponent.init(mPartyId)
        bgMusicComponent = BgMusicDialogView(this, this, mPartyId)// 初始化背景音乐组件
        // Built only when a context is available.
        leavePartyComponent = context?.let{ ClosePartyComponent(it,this) } // 初始化离开party的组件
        // Entry effects are drawn into fl_entry_item; releaseResource calls onDestroy on this
        // manager.
        entryPlayManager = EntryPlayManager(mRootView!!.findViewById(R.id.fl_entry_item))// 初始化入场特效
        val danmuGiftLayout: DanmuCountView = mRootView!!.findViewById(R.id.danmuGiftLayout)// 初始化礼物动画组件
        val danmuGiftManager = DanmuGiftManager(danmuGiftLayout, mPartyId)
        // The danmu gift manager follows the fragment's lifecycle, not the view's, so it receives
        // lifecycle events until the fragment itself is destroyed.
        lifecycle.addObserver(danmuGiftManager)
        // 创建转盘和夺宝游戏组件
        if (!mDismissPendant && !YouthModeSceneManager.getInstance().isOpenYouthMode()) {
            mSpinPartyGameBlock = SpinPartyGameBlock(this, mRootView,
                object : SpinPartyGameBlock.IProvider {

                    override fun getPartyId(): Long {
                        return mPartyId
                    }

                    override fun getPartyOwnerId(): Long {
                        return mPartyProcessPresenter!!.getPartyOwnerId()
                    }

                    override fun isVisibleWebView(): Boolean {
                        // Reports whether the other game block's web view is visible and false
                        // when that block is absent. This is the case while this constructor runs,
                        // since that block is assigned afterwards.
                        return if (mDuobaoPartyGameBlock != null) {
                            mDuobaoPartyGameBlock!!.isVisibleDuobaoWebView
                        } else false
                    }

                    override fun isEnableShow(): Boolean {
                        return !mDismissPendant
                    }
                })
            mDuobaoPartyGameBlock = DoubaoPartyGameBlock(
                this, mRootView,

            object : DoubaoPartyGameBlock.IProvider {
                override fun getPartyId(): Long {
                    return mPartyId
                }

                override fun getPartyOwnerId(): Long {
                    return mPartyProcessPresenter!!.partyOwnerId
                }

                override fun isEnableShow(): Boolean {
                    return !mDismissPendant
                }

            })
            }

        // 初始化升级动画组件
        levelUpgradeBlock = LevelUpgradeBlock(this,mRootView)
        // The pay block exists only when the config center enables it; onCloseParty checks it for
        // an open web view.
        if (ConfigCenter.isSupportWechatPay) {
            mLiveWechatPayBlock =
                LiveWechatPayBlock(
                    this, mRootView,
                    object : LiveWechatPayBlock.IProvider {
                        override fun dismissGiftPage() {
                            // Closes the gift popup at the pay block's request; onCloseParty
                            // reopens the popup after closing the pay web view.
                            giftComponent?.dismissGiftPopup()
                        }
                    })
        }
        mPartyGameContainerBlock = PartyGameContainerBlock(this, mRootView!!, object : PartyGameContainerBlock.IProvider {
            override fun getGameModeBeanLiveData(): MutableLiveData<RoomModeBean>? {
                // Hands the container the shared room-mode LiveData, which also decides game mode
                // in onCommentBtnClick and showShareDialog.
                return mRoomModeViewModel?.partyModeUpdateLiveData
            }

            override fun getPartyId(): Long {
                return mPartyId
            }

            override fun userInfoLiveData(): MutableLiveData<String>? {
                return mUserViewModel?.userInfoLiveData
            }

            override fun isOwner(): Boolean {
                return true
            }
        })
        // Started here and stopped in releaseResource.
        DataPollingManager.startCheckUpdatesPolling(mPartyId)
    }

    private fun initListener() {
        // The fragment receives onKeyBoardShow/onKeyBoardHide through this listener;
        // releaseResource destroys it.
        mKeyboardChangeListener = KeyboardChangeListener(activity)
        mKeyboardChangeListener?.setOnSoftKeyBoardChangeListener(this)
        // headset receiver implements
        mHeadsetPlugReceiver = HeadsetPlugReceiver()
        // Listens for ACTION_HEADSET_PLUG; registration is skipped when there is no activity.
        val filterHeadsetPlug = IntentFilter()
        filterHeadsetPlug.addAction(AudioManager.ACTION_HEADSET_PLUG)
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity as Context)
                .registerReceiver(mHeadsetPlugReceiver!!, filterHeadsetPlug)
        }

        mUsbReceiver = UsbReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity as Context)
                .registerReceiver(mUsbReceiver!!, intentFilter)
        }
        // requireActivity throws if the fragment is detached. The listener is created once and
        // reused if initListener runs again.
        mTelephonyMgr = requireActivity().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (mTelePhonyListener == null) {
            mTelePhonyListener = TelePhonyListener()
        }
        mTelephonyMgr!!.listen(mTelePhonyListener, PhoneStateListener.LISTEN_CALL_STATE)
        // Attaches commentListener so copy and user-info taps in the comment list reach this
        // fragment.
        commentComponent!!.setonCommentItemListener(commentListener)
        partyFinishViewComponent!!.setOnFinishComponentListener {
            // The finish overlay's callback closes the room through shouldClosePartyRoom(true),
            // which runs handleExitParty and finishes the activity.
            shouldClosePartyRoom(true)
        }

        mPartyManagePasswordComponent.setOnPartyPartyPasswordListener(
            object : PartyManagePasswordComponent.OnPartyManagePasswordListener {
                override fun onChangePasswordSuccess(password: String) {
                    // A toast appears only when both the old and new passwords are non-empty and
                    // they differ. For example, "1234" to "5678" shows it, while "" to "5678" or
                    // "5678" to "" do not. The new value is stored in every case.
                    if (!TextUtils.isEmpty(mPartyProcessPresenter!!.getLockPassword()) && mPartyProcessPresenter!!.getLockPassword() != password && !TextUtils.isEmpty(
                            password
                        )
                    ) {
                        ShowUtils.toast(ResUtil.getString(R.string.party_lock_room_lock_hint))
                    }
                    mPartyProcessPresenter!!.setLockPassword(password)
                }

                override fun onChangePasswordFailed() {
                }

                override fun getUserFirstRole():Int {
                    // Password permissions use the same role ranking as the rest of the fragment.
                    return this@MyRoomFragment.getUserFirstRole()
                }
            })

        leavePartyComponent!!.setOnClosePartyListener {
            // The close-party listener's last expression is the presenter's lock check, so the
            // listener yields the room's current lock state.
            mPartyProcessPresenter!!.isLockRoom()
        }
    }

    // 跳转到应用详情设置页，以便用户手动开启权限
    private fun requestsPermission() {
        val intent = Intent()
        // Opens the system app-details settings page for this package, where the user can grant
        // permissions by hand.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", ApplicationContext.getPackageName(), null)
        // startActivityForResult on a fragment throws when the fragment is not attached, hence the
        // isAdded check.
        if (isAdded) {
            startActivityForResult(intent, REQUEST_PERMISSION)
        }
    }

    private fun showPermissionDialog() {
        if (mSafeDialog == null) {
            // The arguments follow the order of showOperateSureDialog's full overload: negative
            // text, positive text, positive action (open settings), negative action (finish the
            // activity), and false in the isCancelable slot.
            mSafeDialog = showPosiNaviDialog("",
                resources.getString(R.string.live_my_room_dialog_permission_title),
                resources.getString(R.string.live_my_room_dialog_permission_cancel),
                resources.getString(R.string.live_my_room_dialog_permission_setting),
                { requestsPermission() },
                {
                    if (activity != null) {
                        requireActivity().finish()
                    }
                }, false)
        } else {
            // The cached dialog is shown again only when it is not already showing, so repeated
            // resumes do not stack dialogs.
            if (!mSafeDialog!!.isShowing) {
                mSafeDialog!!.show()
            }
        }
    }

    private fun closePermissionDialog() {
        if (mSafeDialog != null && mSafeDialog!!.isShowing) {
            mSafeDialog!!.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Order on resume: settings refresh, clear input focus, resume big gifts, recheck record
        // permission, report exposure, resume pendant.
        mPartySettingsComponent?.onFragmentResume()
        bottomInputComponent!!.clearInputFiledFocus()
        mPartyBigGiftComponent!!.onResume()
        // Record permission is rechecked on every resume, so returning from the settings page with
        // permission granted dismisses the dialog. Still lacking it shows the dialog again.
        if (!PermissionUtil.checkPermissionInFragment(this, PERMISSION_REQUEST_RECORD, PermissionUtil.PermissionEnum.RECORD, false)) {
            showPermissionDialog()
        } else {
            closePermissionDialog()
        }
        // Skipped on the first resume, whose exposure event is sent by startRelatedPolling; later
        // resumes report it here with the current lock state.
        if (!mIsFirstResume && mPartyProcessPresenter != null) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_PARTY_PARTYROOM_EXPOSURE",
                "partyId",
                mPartyId,
                "isExJump",
                2,
                "content",
                "",
                "status",
                if (mPartyProcessPresenter!!.isLockRoom()) "lock" else "unlock",
                "liveType",
                "ordinary",
                "isFull",
                0
            )
        } else {
            mIsFirstResume = false
        }
        mPartyPendantComponent?.onResume()
    }

    override fun onPause() {
        // While the activity is finishing, resources are released here rather than waiting for
        // onDestroy; hasDestroy makes the later onDestroy call a no-op.
        if (activity != null && requireActivity().isFinishing) {
            releaseResource()
        }
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Pauses the big-gift component while the fragment is not visible; onResume resumes it.
        mPartyBigGiftComponent?.onStop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for code 100 (requestRecordPermission) are handled. A denial shows a toast
        // pointing to system settings, and an empty result array is ignored.
        if (requestCode == PERMISSION_REQUEST_PRIVATE_CHAT && grantResults.isNotEmpty()
            && grantResults[0] != PackageManager.PERMISSION_GRANTED
        ) {
            ShowUtils.toast(getString(R.string.live_party_waiting_component_system_settings))
        }
    }

    override fun getPartyId(): Long {
        return mPartyId
    }

    override fun getPartyOwnerId(): Long {
        // Throws if called before the presenter is created.
        return mPartyProcessPresenter!!.getPartyOwnerId()
    }

    override fun getMyLifecycle(): Lifecycle {
        return lifecycle
    }

    fun closeTurnTableGameWebView() {
        // Closes whichever game web views exist; missing blocks are skipped.
        mSpinPartyGameBlock?.closeWebView()
        mDuobaoPartyGameBlock?.closeWebView()
    }

    fun closeWebView() {
        mPartyBigGiftComponent?.closeWebViewByJs()
    }

    /**
     * 执行退出派对时的清理工作
     * 1. 销毁各个组件
     * 2. 停止主数据和礼物数据轮询，通知服务端离开派对
     * 3. 清除GiftExtraInfoManager、PartyUserInfoManager等缓存
     * 4. 重置PartyDataRepository和MyRoomChannelManager
     * 5. 上报SDK数据并停止HeadSetManager统计
     */
    override fun handleExitParty() {
        // Tears down the components, stops the presenter's polling, tells the server the user left
        // (non-zero id only), and clears shared managers. shouldClosePartyRoom calls it directly,
        // and releaseResource calls it too.
        commentComponent?.onLifeCycleDestroy()                  // 停止消息轮询
        bottomInputComponent?.onLifeCycleDestroy()
        guestOperationComponent?.onLifeCycleDestroy()
        partyIntroduceComponent?.onLifeCycleDestroy()
        giftComponent?.onLifeCycleDestroy()
        partyUserInfoComponent?.onLifeCycleDestroy()
        partyFinishViewComponent?.onLifeCycleDestroy()
        partyOperationDialogComponent?.onLifeCycleDestroy()
        partyOperationFunctionComponent?.onLifeCycleDestroy()
        partyYouthModeComponent?.onLifeCycleDestroy()
        mPartyProcessPresenter?.apply {
            stopRequestPartyMainDataPolling()                   // 主数据轮询
            stopRequestGiftDataPolling()            // 礼物数据轮询
        }

        // With an id of 0 no party was joined, so the leave request is skipped.
        if (mPartyId != 0L) {
            mPartyProcessPresenter?.requestLeaveParty(mPartyId)// 通知服务端离开派对
        }
        mPartyProcessPresenter?.onDestroy()
        mPartyBigGiftComponent?.destroy()
        mPartyPendantComponent?.onLifeCycleDestroy()
        mPartySettingsComponent?.onLifeCycleDestroy()
        // onlineUsersComponent is lateinit, so this call assumes initComponent completed.
        onlineUsersComponent.onLifeCycleDestroy()
        leavePartyComponent?.onLifeCycleDestroy()
        bgMusicComponent?.onLifeCycleDestroy()
        GiftExtraInfoManager.onDestroy()
        // Clears singleton caches so the next room starts without this party's user info,
        // repository entry or channel values.
        PartyUserInfoManager.getInstance().cleanAllCache()      // 清除用户信息管理器的所有缓存数据
        PartyDataRepository.getInstance().remove(mPartyId)
        MyRoomChannelManager.getInstance().resetValue()
        isLiveEnd = true
        // The report steps run in order: set type 1, send the detail report, disable reporting,
        // then release the helper.
        PartySDKReportHelper.getInstance().setReportType(1)
        PartySDKReportHelper.getInstance().sendRequestReportLiveDetail()
        PartySDKReportHelper.getInstance().setEnable(false)
        PartySDKReportHelper.getInstance().release()
        HeadSetManager.stopReport(1)
        PartyFeedbackInfoManager.clear()
    }

    /**
     * The popup is built once and reused. Padding is reapplied and the menu items rebuilt on every
     * call, so labels and the new-feature badge reflect the current state.
     */
    override fun showExitDialog(isOnSeat: Boolean, isPartyOwner: Boolean) {
        if (mListPopupWindowExt == null) {
            mListPopupWindowExt = ListPopupWindowExt(getActivityContext())
            if (RTLUtil.isRTL()) {
                mListPopupWindowExt!!.withPadding(
                        Utils.dpToPx(0f).toInt(),
                        Utils.dpToPx(8f).toInt(),
                        0,
                        Utils.dpToPx(8f).toInt())
            } else {
                mListPopupWindowExt!!.withPadding(
                        0,
                        Utils.dpToPx(8f).toInt(),
                        Utils.dpToPx(0f).toInt(),
                        Utils.dpToPx(8f).toInt())
            }
            // Anchors the popup to tvCloseParty and dereferences the fragment view with !!, so
            // this is only valid while the view exists.
            mListPopupWindowExt!!.withAnchorView(view!!.findViewById(R.id.tvCloseParty))
                .withDropDownGravity(Gravity.END)
                .withHorizontalOffset(Utils.dpToPx(14f).toInt())
                .withBackgroundDrawable(getActivityContext().resources.getDrawable(R.drawable.shape_bg_party_close_window))
                .withVerticalOffset(Utils.dpToPx(14f).toInt())
                .withOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                    if (mListPopupWindowExt!!.getAdapter() != null) {
                        // The clicked item is cast to ItemMenuModel and dereferenced with !!; a
                        // null item throws.
                        val model = mListPopupWindowExt!!.getAdapter()
                                .getItem(position) as ItemMenuModel?
                        if (model!!.key == R.id.key_party_host_menu_exit) {
                            if (activity != null) {
                                partyInfoViewModel?.onGameStateChanged(102) //关闭所有的游戏界面
                                // Reports the stay time as now minus mCreateTimeMillis, then
                                // closes the popup and finishes the activity, which triggers
                                // releaseResource from onPause.
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_PARTY_PARTYROOM_CLOSE_CLICK",
                                    "partyId",
                                    mPartyId,
                                    "duration",
                                    System.currentTimeMillis() - mCreateTimeMillis,
                                    "liveType",
                                    "ordinary",
                                    "userType",
                                    "2",
                                    true
                                )
                                mListPopupWindowExt!!.dismiss()
                                requireActivity().finish()
                            }
                        } else if (model.key == R.id.party_viewer_feedback_room) {
                            // A second tap within 500 ms is still tracked but ignored.
                            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                                SensorsDataAutoTrackHelper.trackListView(parent, view, position)
                                return@withOnItemClickListener
                            }
                            // Fills PartyFeedbackInfoManager with band, party id and time before
                            // the network check, so the values are recorded even when the page
                            // does not open.
                            val mine = UserManager.getMineUserInfo()
                            if (mine != null) {
                                PartyFeedbackInfoManager.getInstance().setTiya(mine.band)
                            }
                            PartyFeedbackInfoManager.getInstance().partyId = "" + mPartyId
                            PartyFeedbackInfoManager.getInstance().setHappenedTime("" + System.currentTimeMillis())
                            Logz.d("reporting PartyFB:" + PartyFeedbackInfoManager.getInfo())
                            // Offline taps show a no-network toast and keep the popup open.
                            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                                SensorsDataAutoTrackHelper.trackListView(parent, view, position)
                                return@withOnItemClickListener
                            }
                            if (mListPopupWindowExt!!.isShowing) {
                                mListPopupWindowExt!!.dismiss()
                            }
                            // Error code 0 adds no errorCode parameter to the feedback URL.
                            gotoFeedBack(0)
                        } else if (model.key == R.id.key_party_host_menu_settings) {
                            mPartySettingsComponent!!.showPartyRoomSettingPage()
                            mListPopupWindowExt!!.dismiss()
                        }
                    }
                    // Every click is tracked exactly once: the early returns track before leaving,
                    // and all other paths reach this call.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position)
                }
                .withSelector(resources.getDrawable(R.drawable.ripple_background_white))
        }
        val list = ArrayList<ItemMenuModel>()
        list.add(ItemMenuModel(R.id.key_party_host_menu_exit, "\ue925", ResUtil.getString(R.string.party_exit_confirm)))
        // The flag defaults to true and is written false right after being read. The first menu
        // ever opened shows the settings badge, and every later menu does not.
        val isNewFeature: Boolean = ApplicationContext.getSharedPreferences(Context.MODE_PRIVATE)
            .getBoolean("isNewSettingFeature", true)
        list.add(ItemMenuModel(R.id.key_party_host_menu_settings, "\ue032", ResUtil.getString(R.string.live_party_settings), isNewFeature))
        ApplicationContext.getSharedPreferences(Context.MODE_PRIVATE).edit().putBoolean("isNewSettingFeature", false).apply()
        list.add(ItemMenuModel(R.id.party_viewer_feedback_room, "\ue93b", ResUtil.getString(R.string.party_feedback)))
        val adapter = PartyCloseWindowAdapter(list)
        if (RTLUtil.isRTL()) {
            mListPopupWindowExt!!.withPadding(
                    Utils.dpToPx(0f).toInt(),
                    Utils.dpToPx(8f).toInt(),
                    0,
                    Utils.dpToPx(8f).toInt())
        } else {
            mListPopupWindowExt!!.withPadding(
                    0,
                    Utils.dpToPx(8f).toInt(),
                    Utils.dpToPx(0f).toInt(),
                    Utils.dpToPx(8f).toInt())
        }
        // Sets the fresh adapter, notifies it, then shows the popup at the anchor configured
        // above.
        mListPopupWindowExt!!.withAdapter(adapter)
        mListPopupWindowExt!!.adapter.notifyDataSetChanged()
        mListPopupWindowExt!!.show()
    }

    override fun pushSteamHttpDnsHandle() {
    }

    /**
     * 反馈页跳转
     */
    private fun gotoFeedBack(errCode: Int) {
        var reUrl: String? = null
        if (!TextUtils.isNullOrEmpty(mFeedbackUri)) {
            reUrl = mFeedbackUri + "?type=live"
            if (errCode > 0) {
                reUrl = mFeedbackUri + "?type=live&content=errorCode:" + errCode
            }
            trackGotoFeedBack()
            val intent = WebViewActivity.intentFor(getActivityContext(), reUrl, "")
            intent.putExtra("comeFromParty", true)
            getActivityContext().startActivity(intent)
        } else {
            // 如果没有请求到，立即请求，并提示
            mPartyProcessPresenter!!.requestFeedbackInfo()
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
        }
    }

    private fun trackGotoFeedBack() {
        // Logs the help click with the pull stream address, current network type and transaction
        // id from PartyFeedbackInfoManager. The other fields are sent empty or -1.
        val instance = PartyFeedbackInfoManager.getInstance()
        ZYUmsAgentUtil.onEvent(
                "EVENT_PARTY_PARTYROOM_HELP_CLICK",
                "partyId", mPartyId,
                "liveType", "ordinary",
                "host", "",
                "ip", "",
                "url", PartyFeedbackInfoManager.getString(instance.pullStreamAddress),
                "processId", "",
                "errType", -1,
                "errMsg", "",
                "net", PartyFeedbackInfoManager.getString(ConnectivityUtils.getCurrentNetworkType()),
                "transactionId", PartyFeedbackInfoManager.getString(instance.mTransactionId)
        )
    }

    override fun showGameDialog() {
        // The first button's event type is "throwing_dice" and the second's "mora". After the
        // network check, each posts PartySendCommentEvent(6, ...) with random game content of kind
        // 1 or 2.
        val gamePartyDialog = LiveCommonDialog.createGamePartyDialog(
            baseActivity,
            {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_GAME_CLICK",
                    "partyId",
                    getPartyId().toString(),
                    "type",
                    "throwing_dice"
                )
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(getString(R.string.common_no_net_hint))
                    return@createGamePartyDialog
                }
                EventBus.getDefault().post(
                    PartySendCommentEvent(
                        6,
                        PartyCommentBean.getRandomGameContent(1)
                    )
                )
            },
            {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_GAME_CLICK",
                    "partyId",
                    getPartyId().toString(),
                    "type",
                    "mora"
                )
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return@createGamePartyDialog
                }
                EventBus.getDefault().post(
                    PartySendCommentEvent(
                        6,
                        PartyCommentBean.getRandomGameContent(2)
                    )
                )
            }
        )
        // Shows the dialog wrapped in SafeDialog.
        SafeDialog(baseActivity, gamePartyDialog).show()
    }

    private fun getTimbreType(responsePartyBaseInfo: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo?): Int {
        // Uses the party's own timbreType only when both the outer and inner messages carry it. A
        // null response or a missing field falls back to ConfigCenter's default.
        return if (responsePartyBaseInfo?.hasPartyBaseInfo() == true && responsePartyBaseInfo.partyBaseInfo?.hasTimbreType() == true) {
            responsePartyBaseInfo.partyBaseInfo.timbreType
        } else {
            ConfigCenter.defaultRoomTimbreType()
        }
    }

    override fun getUserFirstRole(): Int {
        // Ranks the roles by priority, so an owner who is also a hostess gets 4. Without a
        // presenter the result is 0, the same as an ordinary audience member.
        mPartyProcessPresenter?.let {
            return when {
                it.loginUserIsRoomOwner() -> 4    // 房主
                mMicSeatBlock.isHostess() -> 3    // 主持人
                it.loginUserIsManager() -> 2    // 管理员
                else -> 0    // 普通观众
            }
        }
        return 0
    }

    override fun getActivityContext(): Context {
        // Throws when the fragment is not attached to a context.
        return requireContext()
    }

    override fun resumeAllPolling() {
        // Youth mode off resumes the presenter, comment and seat polling and the big-gift
        // component; stopAllPolling is the exact inverse.
        mPartyProcessPresenter?.setYouthMode(false)
        commentComponent?.setYouthMode(false)
        mMicSeatBlock.setYouthMode(false)

        mPartyBigGiftComponent?.onResume()
    }

    override fun stopAllPolling() {
        mPartyProcessPresenter?.setYouthMode(true)
        commentComponent?.setYouthMode(true)
        mMicSeatBlock.setYouthMode(true)

        mPartyBigGiftComponent?.onStop()
    }

    /**
     * Returns 0 whatever the seats hold; seat-click analytics read the count from mMicSeatBlock
     * instead.
     */
    override fun getEmptySeatCount(): Int = 0

    override fun shouldClosePartyRoom(done: Boolean) {
        // Does nothing unless done is true and an activity is attached. It then runs
        // handleExitParty and finishes through RoomActivity.finishActivity. If the cast or that
        // call throws, it falls back to a plain finish.
        if (done && activity != null) {
            this.handleExitParty()
            try {
                val roomActivity = activity as RoomActivity?
                roomActivity?.finishActivity()
            } catch (e: Exception) {
                requireActivity().finish()
            }
        }
    }

    /**
     * 监听到推流地址
     * @param partyId
     * @param pushStreamUrl
     */
    override fun onPushStreamUrl(partyId: Long, pushStreamUrl: String) {
        if (TextUtils.isNullOrEmpty(pushStreamUrl)) {
            return
        }
    }

    /**
     * 监听到拉流地址
     * @param partyId
     * @param pullStreamUrl
     */
    override fun onPullStreamUrl(partyId: Long, pullStreamUrl: String) {
        // Only logs the pull stream URL.
        Logz.d("MyRoomFragment onPullStreamUrl partyId == %s, pullStreamUrl == %s", partyId, pullStreamUrl)
    }

    override fun requestRecordPermission(partyId: Long): Boolean {
        // Uses request code 100, whose denial onRequestPermissionsResult turns into a settings
        // toast.
        return PermissionUtil.checkPermissionInFragment(this, PERMISSION_REQUEST_PRIVATE_CHAT, PermissionUtil.PermissionEnum.RECORD)
    }

    override fun showBgMusicPanel() {
        // Opens the music list panel and then logs the click with the party id.
        bgMusicComponent!!.showBgMusicListPanel()
        ZYUmsAgentUtil.onEvent(
                "EVENT_PARTY_PARTYROOM_MUSIC_CLICK",
                "partyId", mPartyId)
    }

    override fun showReportDialog(targetUserId: Long) {
    }

    override fun showCommentAreaDialog(user: User, reportExtra: String) {
        // Does nothing if the operation dialog component was not created.
        partyOperationDialogComponent?.showCommentAreaDialog(user, reportExtra)
    }

    override fun showCopyCommentDialog(copyStr: CharSequence) {
        // Confirmation dialog. The cancel action is empty, and confirm copies the text as
        // plain-text ClipData labelled with the app name, then shows a toast.
        showPosiNaviDialog("", resources.getString(R.string.chat_message_long_click_copy),
                resources.getString(R.string.dialog_cancel), {},
                resources.getString(R.string.dialog_confirm), {
                    val clipboardManager =
                        ApplicationContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(resources.getString(R.string.app_name), copyStr))
                    // context!! throws if the fragment detached while the dialog was open.
                    toast(context!!.resources.getString(R.string.has_copy_chat_content))
                })
    }

    override fun showOnSeatPanel(partyId: Long) {
        // Each call creates a new panel component and replaces the previous reference; the panel
        // opens only with an attached activity.
        onSeatOperationComponent = PartyOnSeatOperationComponent.newInstance(partyId)
        if (activity != null && requireActivity().supportFragmentManager != null) {
            onSeatOperationComponent?.initPanelWithPartyId(requireActivity(), mPartyId)
        }
    }

    override fun isNeedShowBindPhoneDialog(position: Int): Boolean {
        return false
    }

    override fun onReportPartyResult(isSuccess: Boolean) {
    }

    override fun showWaitingPanel(partyId: Long, position: Int) {
        // A new waiting component is created on every call and replaces guestOperationComponent.
        // handleExitParty destroys only the latest one.
        guestOperationComponent = PartyWaitingComponent.newInstance(partyId)
        if (activity != null && requireActivity().supportFragmentManager != null) {
            guestOperationComponent?.initPanelWithPartyId(requireActivity(), this, mPartyId)
        }
    }

    override fun showLoading() {
        // Both loading methods dereference the mediator with !!, so they cannot be used before
        // onViewCreated builds it.
        mPartyRoomMediator!!.showLoadingView()
    }

    override fun hideLoading() {
        mPartyRoomMediator!!.hideLoadingView()
    }

    override fun showPartyIntroduce(user: User, introduce: PartyBaseInfo) {
        // The intro component is created once and reused; whether the owner view is shown comes
        // from the presenter at call time.
        if (partyIntroduceComponent == null) {
            partyIntroduceComponent = PartyIntroduceComponent.newInstance()
        }
        if (activity != null && requireActivity().supportFragmentManager != null) {
            partyIntroduceComponent!!.showPartyIntroduceDialog(activity, user, introduce, mPartyProcessPresenter!!.loginUserIsRoomOwner())
        }
    }

    override fun showPartyRoomSettingPage() {
        mPartySettingsComponent!!.showPartyRoomSettingPage()
    }

    override fun onFeedbackRender(feedbackUri: String?) {
        // Stores the URI that gotoFeedBack needs before it can open the page.
        this.mFeedbackUri = feedbackUri
    }

    override fun showOperatePanel() {
        // Audience members (role 0) get no operation panel; the role is computed again when the
        // panel is built.
        if (getUserFirstRole() == 0) {
            return
        }
        if (partyOperationFunctionComponent == null) {
            partyOperationFunctionComponent = PartyOperationFunctionComponent.newInstance(mPartyId)
        }
        if (activity != null && requireActivity().supportFragmentManager != null) {
            partyOperationFunctionComponent!!.initPanel(requireActivity(), this, getUserFirstRole())
        }
    }

    override fun showOperateSureDialog(title: String, runnable: Runnable) {
        // The confirm dialog's cancel action is empty; only the sure button runs the given
        // runnable.
        showPosiNaviDialog(title, "", ResUtil.getString(R.string.live_party_on_seat_operation_component_cancel), {},
                ResUtil.getString(R.string.live_party_on_seat_operation_component_sure), runnable)
    }

    override fun showAlertDialog(title: String, msg: String, okRunnable: Runnable) {
        CommonDialog.alertDialog(context, title, msg, "", okRunnable).show()
    }

    override fun showOperateSureMuteDialog(title: String, runnable: Runnable) {
    }

    override fun showOperateSureMuteDialog(title: String, runnable: Runnable, cancel: String, sure: String) {
        // Same as showOperateSureDialog but with caller-supplied button texts.
        showPosiNaviDialog(title, "", cancel,
                {},
                sure,
                runnable)
    }

    override fun hideProgressDialog() {
        dismissProgressDialog()
    }

    override fun showBackground(backgroundImg: String) {

    }

    override fun onCurrentPartyRoomMode(roomMode: Int) {
        Logz.d("onPartyRoomMode....%s", roomMode)
    }

    override fun isHostess(): Boolean {
        return mMicSeatBlock.isHostess()
    }

    override fun onBanedOperate(isBanned: Boolean) {
        // The ban guide appears only when the user is banned and the first-ban flag is still set.
        if (SharedPreferencesLiveUtils.getIsFirstBanParty() && isBanned) {
            bottomInputComponent!!.showGuideForBanned()
        }
    }

    override fun insertPartyRoomSettingComment(partyCommentBean: PartyCommentBean) {
        Logz.d("party配置信息:开始插入到评论中")
        // Inserts the settings notice into the comment list, which removes old items once full.
        commentComponent!!.onAddItemAndAutoRemoveAtFull(partyCommentBean)
    }

    override fun onCommentBtnClick(): Boolean {
        // Reads game mode from the activity-scoped RoomModeViewModel. In game mode it hides the
        // mini comment view and opens the expanded dialog in edit state. The return value says
        // whether that happened.
        val isGameOn =
            ViewModelProviders.of(baseActivity).get(RoomModeViewModel::class.java).partyModeUpdateLiveData?.value?.isGameMode == true
        if (isGameOn) {
            mCommentMiniBlock.setVisibility(false)
            mCommentExpandBlock.showCommendDetailDialog()
            mCommentExpandBlock.showEditStatus()
        }
        return isGameOn
    }

    /**
     * 派对基础信息请求成功监听,一般都是在用来初始化房间的各种轮询
     */
    override fun startRelatedPolling(responsePartyBaseInfo: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo) {
        // Reports the first exposure event here, since onResume skips it the first time.
        ZYUmsAgentUtil.onEvent(
            "EVENT_PARTY_PARTYROOM_EXPOSURE",
            "partyId",
            mPartyId,
            "isExJump",
            2,
            "content",
            "",
            "status",
            if (mPartyProcessPresenter!!.isLockRoom()) "lock" else "unlock",
            "liveType",
            "ordinary",
            "isFull",
            0
        )
        //启动各种轮询
        Logz.d("startPartyMainDataPolling....")
        // Comment observers are registered before comment polling starts, so the first polled
        // batch reaches both comment blocks.
        mCommentExpandBlock.onCommendPollingReady()
        mCommentMiniBlock.registerCommentObserver()
        mPartyProcessPresenter?.apply {
            startRequestPartyMainDataPolling()
            startRequestGiftDataPolling()
        }

        commentComponent?.apply {
            renderBaseInfo(responsePartyBaseInfo)
            startCommentsPolling()
        }

        mSpinPartyGameBlock?.startRequestPartyGamePolling()
        mDuobaoPartyGameBlock?.startRequestPartyGamePolling()

        // Pendant and settings fetches need a real party id; the owner id passed to settings comes
        // from the presenter.
        if (mPartyId != 0L) {
            mPartyPendantComponent!!.startFetchPendantInfo(mPartyId)
            mPartySettingsComponent!!.startFetchPartySettings(mPartyProcessPresenter!!.partyOwnerId)
        }
        partyYouthModeComponent?.renderYoungModeSetting()

        // Publishes party id, owner id and the owner's band to the shared ViewModel; a missing
        // band becomes an empty string.
        partyInfoViewModel?.apply {
            partyId = mPartyId
            ownerId = mPartyProcessPresenter!!.getPartyOwnerId()
            band = responsePartyBaseInfo.partyBaseInfo?.partyOwner?.band ?: ""
        }

        // Posting through the mediator updates the base-info LiveData that both seat blocks
        // observe.
        mPartyRoomMediator!!.postResponsePartyBaseInfo(responsePartyBaseInfo)

        mUserViewModel?.let {
            // Role is computed after the presenter has base info, so owner and manager checks
            // reflect the loaded party.
            it.role = getUserFirstRole()
            Logz.d("set Party Id %s", mPartyId)
            it.partyId = mPartyId
        }
        //配置语音编码器
        baseInfoProvider?.run {
            // Configures profile 1 and then joins the voice channel with the call info's app id,
            // channel, uid, token and the timbre from getTimbreType. The join is skipped when the
            // activity has no call info.
            myCallInfo?.let {
                LiveConnectManager.configProfile(
                    appId = it.appId,
                    profile = 1
                )
                LiveConnectManager.joinChannel(
                    appId = it.appId,
                    channel = it.channelId,
                    uid = it.uniqueId,
                    token = it.callToken,
                    timbreType = getTimbreType(responsePartyBaseInfo)
                )
            }
        }
    }

    override fun showGiftPopup(actionUser: User, position: Int, scene: Int) {
        // Dereferences giftComponent with !!, unlike the no-argument overload below.
        giftComponent!!.showGiftPopup(actionUser, position, scene)
    }

    override fun showGiftPopup() {
        giftComponent?.showGiftPopup()
    }

    override fun showLockTip(lock: Boolean, psw: String) {
        mPartyManagePasswordComponent.showLockTip(lock, psw)
    }

    override fun showNetError() {
        mPartyRoomMediator!!.showNetError()
    }

    override fun showToast(message: String) {
        ShowUtils.toast(message)
    }

    override fun dismissPendant() {
        // Setting the flag makes both game providers' isEnableShow return false. The blocks also
        // stop polling and hide their entrances here.
        mDismissPendant = true

        // 停止夺宝游戏轮询并隐藏入口
        mDuobaoPartyGameBlock?.stopRequestPartyGamePolling()
        mDuobaoPartyGameBlock?.hideEntrance()

        // 停止转盘游戏轮询并隐藏入口
        mSpinPartyGameBlock?.stopRequestPartyGamePolling()
        mSpinPartyGameBlock?.hideEntrance()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventYouthMode(event: YouthMode?) {
        // Any non-null YouthMode event stops both game blocks and hides their entrances, whatever
        // the event contains.
        if (event != null) {
            mDuobaoPartyGameBlock?.stopRequestPartyGamePolling()
            mDuobaoPartyGameBlock?.hideEntrance()
            mSpinPartyGameBlock?.stopRequestPartyGamePolling()
            mSpinPartyGameBlock?.hideEntrance()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomUserInfoAddFriendReportEvent(event: RoomUserInfoAddFriendReportEvent?) {
        if (event != null) {
            // Sends two events for one add-friend tap: the room-popup event with source and party
            // id, and the friend-list event with page "room".
            ZYUmsAgentUtil.onEvent(
                "EVENT_PARTY_PARTYROOM_INFOPOPUP_ADD_CLICK",
                "targetId", event.targetUserId,
                "liveType", "ordinary",
                "source", event.source,
                "partyId", mPartyId
            )
            ZYUmsAgentUtil.onEvent(
                "EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK",
                "targetId", event.targetUserId,
                "page", "room"
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomUserInfoChatReportEvent(event: RoomUserInfoChatReportEvent?) {
        if (event != null) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_PARTY_PARTYROOM_INFOPOPUP_CHAT_CLICK",
                "targetId", event.targetUserId,
                "liveType", "ordinary",
                "source", event.source,
                "partyId", mPartyId
            )
        }
    }

    override fun showPasswordDialog(partyId: Long, responsePartyBaseInfo: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo): Boolean {
        // Always answers false, so this fragment never shows the password dialog from here.
        return false
    }

    override fun onPartyMainDataPolling(responsePartyMainDataPolling: ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling) {
        // Each main-data poll goes to the online-users component and to the mediator, which
        // redistributes it through its LiveData.
        onlineUsersComponent.onPartyMainDataPolling(responsePartyMainDataPolling)
        mPartyRoomMediator!!.postResponsePartyMainDataPolling(responsePartyMainDataPolling)
    }

    override fun onPartyStatus(status: Int) {
        // Status 2 or 3 shows the finish overlay; any other value, for example 1, hides it.
        if (status == 2 || status == 3) {
            //显示结束房间浮窗
            partyFinishViewComponent!!.showPartyFinish()
        } else {
            partyFinishViewComponent!!.hidePartyFinish()
        }
    }

    override fun showShareDialog(actionType: Int) {
        val viewModel = ViewModelProviders.of(baseActivity).get(RoomModeViewModel::class.java)
        // Reads the current party mode and sub-mode from the shared room-mode ViewModel. The
        // sub-mode falls back to ROOM_MODE_NORMAL when nothing has been posted yet.
        val partyMode = viewModel.getCurrentPartyMode(this)
        val activity = activity

        // 标记分享来源为房间
        activity?.let {
            val intent = activity.intent
            // Writes SHARE_SOURCE "room" into the activity's own intent before the share service
            // is called.
            intent?.putExtra("SHARE_SOURCE", "room")
        }

        val subPartyRoomMode =
            viewModel.partyModeUpdateLiveData.value?.subPartyRoomMode ?: RoomModeBean.ROOM_MODE_NORMAL
        ModuleServiceUtil.ShareService.module.livePartyShare(
            activity as BaseActivity?,
            getPartyId(),
            "",
            actionType,
            partyMode,
            subPartyRoomMode
        )
    }

    override fun showUserInfoDialog(user: User) {
        if (partyUserInfoComponent == null) {
            partyUserInfoComponent = PartyUserInfoComponent.newInstance()
        }
        if (activity != null && requireActivity().supportFragmentManager != null) {
            // Users with an id of 0 or less get no dialog. The report extra comes from
            // getReportJson, without comment details.
            if (user.userId > 0) {
                partyUserInfoComponent!!.showUserInfoDialog(activity, this, user, mPartyId, getReportJson(user), 1)
            }
        }
    }

    private fun showUserInfoDialog(user: User?, extra: String) {
        if (partyUserInfoComponent == null) {
            partyUserInfoComponent = PartyUserInfoComponent.newInstance()
        }
        if (activity != null && requireActivity().supportFragmentManager != null) {
            // Same as the public overload but takes a nullable user and a prebuilt report extra,
            // as the comment listener needs.
            if (user != null && user.userId > 0) {
                partyUserInfoComponent!!.showUserInfoDialog(activity, this, user, mPartyId, extra, 1)
            }
        }
    }

    private fun getReportJson(user: User): String {
        // Produces {"scene":"party","extraData":{"partyId","partyOwnerId"}}. If the presenter is
        // null, the exception is caught and only {"scene":"party"} is returned.
        val json = JSONObject()
        val extradata = JSONObject()
        try {
            json.put("scene", "party")
            extradata.put("partyId", mPartyId)
            extradata.put("partyOwnerId", mPartyProcessPresenter!!.getPartyOwnerId())
            json.put("extraData", extradata)
        } catch (e: Exception) {
            Logz.e(e)
        }
        return json.toString()
    }

    override fun showOperateSureDialog(title: String, okRunable: Runnable, cancelRunnable: Runnable) {
        // Like the two-argument version, but the cancel button runs cancelRunnable.
        showPosiNaviDialog(title, "", ResUtil.getString(R.string.live_party_on_seat_operation_component_cancel),
                cancelRunnable,
                ResUtil.getString(R.string.live_party_on_seat_operation_component_sure), okRunable)
    }

    override fun showOperateSureDialog(title: String, okRunable: Runnable, cancelRunnable: Runnable, cancel: String, sure: String) {
        // Defaults isCancelable to true.
        showOperateSureDialog(title, okRunable, cancelRunnable, cancel, sure, true)
    }

    override fun showOperateSureDialog(title: String, okRunable: Runnable, cancelRunnable: Runnable, cancel: String, sure: String, isCancelable: Boolean) {
        // Passes both texts, both actions and isCancelable through to showPosiNaviDialog in that
        // order.
        showPosiNaviDialog(title, "",
                cancel,
                sure,
                okRunable, cancelRunnable, isCancelable)
    }

    /**
     * 关闭房间监听 点击后执行的方法
     */
    override fun onCloseParty() {
        // Back-style chain that closes only the first open overlay and returns. The order is: game
        // web views, input editor, gift popup, pay web view, operation dialog. The close-room
        // dialog appears only when none is open. For example, with the keyboard and gift popup
        // both open, the first press hides the keyboard and the second closes the popup.
        if (mDuobaoPartyGameBlock != null) {
            if (mDuobaoPartyGameBlock!!.isVisibleDuobaoWebView) {
                mDuobaoPartyGameBlock!!.closeWebView()
                return
            }
        }
        if (mSpinPartyGameBlock != null) {
            if (mSpinPartyGameBlock!!.isVisibleGameWebView()) {
                mSpinPartyGameBlock!!.closeWebView()
                return
            }
        }
        if (bottomInputComponent != null) {
            if (bottomInputComponent!!.isEditorFrameVisible()) {
                bottomInputComponent!!.hideAllKeyboard()
                return
            }
        }
        if (giftComponent != null) {
            if (giftComponent!!.isShowGiftPopup) {
                giftComponent!!.dismissGiftPopup()
                return
            }
        }
        if (mLiveWechatPayBlock != null) {
            if (mLiveWechatPayBlock!!.isShowWebview) {
                mLiveWechatPayBlock!!.closeWechatWebView()
                // Closing the pay web view brings the gift popup back, since the pay block closed
                // it when it opened.
                giftComponent!!.showGiftPopup()
                return
            }
        }
        if (partyOperationDialogComponent != null) {
            if (partyOperationDialogComponent!!.isDialogShow()) {
                partyOperationDialogComponent!!.closeDialog()
                return
            }
        }
        if (activity != null) {
            mPartyProcessPresenter!!.showCloseRoomDialog()
        }
    }

    override fun onKeyBoardShow(keyboardHeight: Int) {
        // While the party intro dialog is open, keyboard changes are not passed to the input or
        // comment views.
        if (partyIntroduceComponent != null && partyIntroduceComponent!!.isShow) {
            return
        }
        bottomInputComponent!!.onKeyBoardShow(keyboardHeight)
        mCommentExpandBlock.onKeyBoardShow(keyboardHeight)
    }

    override fun onKeyBoardHide(keyboardHeight: Int) {
        if (partyIntroduceComponent != null && partyIntroduceComponent!!.isShow) {
            return
        }
        bottomInputComponent!!.onKeyBoardHide(keyboardHeight)
        mCommentExpandBlock.onKeyBoardHide(keyboardHeight)
    }

    override fun hasComments(): Boolean {
        // True only when the comment component exists and holds at least one comment.
        return commentComponent != null && commentComponent!!.getCommentInfo() != null && !commentComponent!!.getCommentInfo().isEmpty()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy; the hasDestroy guard makes it a no-op if onPause already
        // released everything.
        releaseResource()
        super.onDestroy()
    }

    fun releaseResource() {
        // Order matters: unregister EventBus and stop seat and update polling first so no callback
        // arrives mid-teardown. Then remove the receivers and telephony listener, run
        // handleExitParty, send the quit-room stream report, clean the RDS data, leave the voice
        // channel and dispose the subscription.
        if (!hasDestroy) {
            hasDestroy = true
            Logz.d("连接流程：资源释放中...")
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            // Stops the static seat polling with argument true.
            MicSeatViewModel.stopSeatPolling(true)
            DataPollingManager.stopCheckUpdatePolling()
            entryPlayManager?.onDestroy()
            mKeyboardChangeListener?.destroy()
            if (mHeadsetPlugReceiver != null && activity != null) {
                LocalBroadcastManager.getInstance(activity as Context).unregisterReceiver(mHeadsetPlugReceiver!!)
            }
            if (mUsbReceiver != null && activity != null) {
                LocalBroadcastManager.getInstance(activity as Context).unregisterReceiver(mUsbReceiver!!)
            }
            // LISTEN_NONE removes the call-state listener registered in initListener.
            mTelephonyMgr?.listen(mTelePhonyListener, PhoneStateListener.LISTEN_NONE)
            handleExitParty()
            mListPopupWindowExt?.dismiss()

            // Reports room exit with the stored original and push stream URLs before the RDS data
            // is cleared on the next line.
            LiveRdsDnsUtils.LiveStreamQuitRoomReport(mOriginStreamUrl, "EVENT_LIVE_STREAM_PUSH_QUIT_ROOM_DATA", 0L, mPushStreamUrl)
            LiveRDSEventManager.getInstance().cleanAllData()
            LiveConnectManager.leaveChannel()
            DisposableUtil.safeDispose(mDisposable)
            Logz.d("连接流程：资源释放完成...")
        }
    }

    override fun showProgressDialog() {
        showProgressDialog(true)
    }

    companion object {
        /**
         * PERMISSION_REQUEST_PRIVATE_CHAT and REQUEST_PERMISSION share the value 100 but return
         * through different callbacks: onRequestPermissionsResult and onActivityResult.
         */
        const val PERMISSION_REQUEST_PRIVATE_CHAT = 100
        /**
         * Request code for the record-permission check on each resume.
         */
        const val PERMISSION_REQUEST_RECORD = 101
        private const val REQUEST_PERMISSION = 100

        /**
         * 创建Fragment实例
         * @param partyId 派对ID
         * @param userId 用户ID
         * @param pushUrl 推流地址（未使用）
         * @return MyRoomFragment实例
         */
        fun newInstance(partyId: Long, userId: Long, pushUrl: String?): MyRoomFragment =
            MyRoomFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one onViewCreated reads. KEY_USER_ID is also stored,
                    // but nothing in this class reads it.
                    putLong("KEY_PARTY_ID", partyId)
                    putLong("KEY_USER_ID", userId)
                }
            }
    }
}
