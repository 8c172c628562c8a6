/*
 * Runs screen sharing inside a group space. The user who holds the permission is asked for
 * screen-capture consent, and the share is then started through GroupSpaceScreenShareManager.
 * Every other user renders the remote stream of uid 1001, either in a small inline preview or in a
 * full-screen big preview. Input comes from GroupSpaceInfoManager live data, from RTC engine
 * callbacks this block registers for, and from an EventBus video-size event. Mode changes go out
 * as posts to GroupSpaceSubModeViewModel.switchModeLiveData. The preview views come from ViewStubs
 * that are inflated once, guarded by mInitView, and recoverScreenShare undoes everything that was
 * started. The host must forward onActivityResult, onConfigurationChanged and the save and restore
 * state calls to this block.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.kotlin.postWithThreadCheck
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.registerEventBus
import com.dorvinia.squeak.base.base.utils.unRegisterEventBus
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.ChangeShareScreenVideoSizeEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.kt.extention.toast
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.groupspace.entity.PermissionOwner
import com.dorvinia.squeak.live.groupspace.entity.SubMode
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceScreenShareManager
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceEnterPartyViewModel
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceMicViewModel
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceScreenShareViewModel
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceSubModeViewModel
import com.dorvinia.squeak.live.groupspace.views.screenshare.SpaceAudienceScreenShareBigPreview
import com.dorvinia.squeak.live.groupspace.views.screenshare.SpaceAudienceScreenShareSmallPreview
import com.dorvinia.squeak.live.groupspace.views.screenshare.SpaceOperatorScreenSharePreview
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker
import com.dorvinia.squeak.rtc.RTCAGEventHandler
import com.dorvinia.squeak.rtc.RTCLiveConnectManager
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Construction inflates the big preview, resolves the view models and registers every observer.
 * The fragment's activity must therefore already exist when this is created, or the
 * activity-scoped view models stay null and every post to them is skipped.
 */
class GroupSpaceScreenShareBlock(
    val fragment: BaseFragment,
    containerView: View?, val provider: IProvider
) : GroupSpaceBaseBlock(fragment, containerView), RTCAGEventHandler {

    companion object {
        private const val TAG = "【群组空间屏幕共享】"
        /**
         * The request code sent with the screen-capture intent, and the only one onActivityResult
         * reacts to.
         */
        private const val MEDIA_PROJECTION_REQUEST_CODE = 1000
    }

    /**
     * Counts consecutive poor network-quality reports while in screen-share mode. Any good report
     * resets it to zero, and so does showing the warning toast.
     */
    private var mBadNetworkCount = 0
    private var mGroupSpaceScreenShareViewModel: GroupSpaceScreenShareViewModel? = null
    private var mGroupSpaceSubModeViewModel: GroupSpaceSubModeViewModel? = null
    private var groupSpaceMicViewModel: GroupSpaceMicViewModel? = null

    /**
     * Read from live data on every access, so it can change between two uses. A null owner makes
     * the dialogs use an empty name and makes setControllerText show nothing.
     */
    private val permissionOwner: PermissionOwner? get()= GroupSpaceInfoManager.permissionOwner.value

    /**
     * Becomes true once both ViewStubs are inflated. A ViewStub can only be inflated once, so
     * initPreview returns early when this is set. recoverScreenShare and setControllerText also
     * skip their view work while it is false.
     */
    private var mInitView = false
    /**
     * The audience render surface. A non-null value means a remote stream is being pulled; the
     * space-info observer and onConfigurationChanged both test for this. switchScreenSize
     * dereferences it with !!.
     */
    private var mTextureView: View? = null

    /**
     * The channel info from the latest space data. onActivityResult reads its appId, channelId,
     * uniqueId and callToken once the user grants consent.
     */
    private var partyCallChannelInfo: ZYPartyModelPtlbuf.PartyCallChannelInfo? = null

    /**
     * Inflated with no parent. switchScreenSize attaches it to flFullScreenContainer for full
     * screen and detaches it again for the inline view.
     */
    private lateinit var spaceAudienceScreenShareBigPreview: SpaceAudienceScreenShareBigPreview

    /**
     * 是否是横屏的分享
     */
    private var isLanForShareScreen = false

    /**
     * 是否在退出房间，退出房间后，不处理其他监听
     */
    private var mIsExit = false

    /**
     * Looked up in the hosting activity's view tree rather than in containerView, and only on the
     * first full-screen switch.
     */
    private val flFullScreenContainer by lazy {
        fragment.getBaseActivity().findViewById<FrameLayout>(R.id.flFullScreenContainer)
    }

    /**
     * Set just before refreshBigPreViewOrientation requests a new orientation. The next
     * onConfigurationChanged call then clears it and returns without resizing the preview.
     */
    private var isChangeBigPreViewOrientation = false

    private var lastMode: Int? = null

    /**
     * initView must run first so that the lateinit big preview exists before any observer
     * registered in initBlock can fire. Setting isLanForShareScreen last makes landscape the
     * assumed video shape until a size event arrives.
     */
    init {
        initView()
        initBlock()
        isLanForShareScreen = true
    }


    /**
     * The view models are resolved before the observers are registered because the observer
     * callbacks post to them.
     */
    override fun initBlock() {
        super.initBlock()
        initViewModel()
        initObserver()
    }

    private fun initView() {
        spaceAudienceScreenShareBigPreview =
            View.inflate(fragment.context, R.layout.live_groupspace_big_audience_preview_inc, null) as SpaceAudienceScreenShareBigPreview
    }

    private fun initObserver() {
        registerEventBus()
        RTCLiveConnectManager.enginEventHandler.addEventHandler(this)
        // First sub-mode observer. When this user is the operator and the mode becomes
        // SCREEN_SHARE, it inflates the previews and shows the operator's small preview.
        GroupSpaceInfoManager.groupSpaceSubModeLiveData.observe(fragment) {
            if (it != null && GroupSpaceInfoManager.isOperator() && it == SubMode.SCREEN_SHARE) {
                Logz.tag(TAG)
                    .d("当前是权限操作者，先预览显示主播预览视图")
                initPreview()
                containerView?.findViewById<SpaceOperatorScreenSharePreview>(R.id.spaceOperatorScreenShareSmallPreview)?.visible()
            }
        }
        // A successful party entry clears mIsExit, which was set by onSpaceBeforeExit. After that
        // the space-info observer handles updates again.
        fragment.activity?.let {
            ViewModelProviders.of(it).get(GroupSpaceEnterPartyViewModel::class.java).mEnterSpacePartyLiveData.observe(
                it, {
                    if (it.isSuccess) {
                        mIsExit = false
                    }
                })
        }
        // Keeps the "controlling" tip current on every sub-mode change. It does nothing until the
        // previews are inflated.
        GroupSpaceInfoManager.groupSpaceSubModeLiveData.observe(fragment, {
            setControllerText()
        })
        lastMode = GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.value?.data?.groupSpaceInfo?.space?.subPartyType
        // For each space-info update this observer either resets, ignores the update, or starts
        // sharing or previewing. The checks are ordered so that each later check only sees updates
        // the earlier ones let through.
        GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.observe(fragment, {
            // A missing or failed result, empty data, or a pending exit all tear down any running
            // share or preview.
            if (it == null || !it.isSuccess || it.data == null || mIsExit) {
                Logz.tag(TAG)
                    .d("不处理场景")
                recoverScreenShare()
                return@observe
            }
            // Any subPartyType other than the SCREEN_SHARE modeCode resets and returns, so every
            // branch below only ever sees screen-share mode.
            if (it.data!!.groupSpaceInfo?.space?.subPartyType != SubMode.SCREEN_SHARE.modeCode) {
                recoverScreenShare()
                Logz.tag(TAG)
                    .d("切到非屏幕共享直接重置 UI 视图")
                return@observe
            } else if (it.data!!.groupSpaceInfo?.space?.subPartyType != SubMode.SCREEN_SHARE.modeCode && mGroupSpaceScreenShareViewModel?.mSubMode == SubMode.SCREEN_SHARE) {
                Logz.tag(TAG)
                    .d("现在不是屏幕共享模式&&前面是屏幕共享模式")
                recoverScreenShare()
                mGroupSpaceScreenShareViewModel?.mSubMode = null
                return@observe
            } else if (GroupSpaceScreenShareManager.lastOperatorUserId == ZySessionDbHelper.getSession().sessionUid && GroupSpaceInfoManager.isOperator() && it.data!!.groupSpaceInfo?.space?.subPartyType == SubMode.SCREEN_SHARE.modeCode) {
                Logz.tag(TAG)
                    .d("主播角度：操作者没有变化（自己没有被抢权限），还是处于屏幕共享模式，不处理")
                return@observe
            } else if (GroupSpaceScreenShareManager.lastOperatorUserId == ZySessionDbHelper.getSession().sessionUid && !GroupSpaceInfoManager.isOperator() && it.data!!.groupSpaceInfo?.space?.subPartyType == SubMode.SCREEN_SHARE.modeCode) {
                Logz.tag(TAG)
                    .d("主播角度：操作者变了 && 当前还是屏幕共享模式（被别人抢着屏幕共享权限）")
                recoverScreenShare()
            }
            // An audience member who is already pulling the stream ignores repeated updates that
            // keep the same mode.
            if (!GroupSpaceInfoManager.isOperator() && it.data!!.groupSpaceInfo?.space?.subPartyType == SubMode.SCREEN_SHARE.modeCode && mTextureView != null) {
                Logz.tag(TAG)
                    .d("观众角度：模式是屏幕共享&非操作者&正在拉屏幕共享视频流，数据没有变更，不处理")
                return@observe
            }
            // Records the current permission owner, or 0 when there is none. The comparison below
            // with the session uid decides whether this device is the one that shares.
            GroupSpaceScreenShareManager.lastOperatorUserId = GroupSpaceInfoManager.permissionOwner.value?.userId ?: 0
            Logz.tag(TAG)
                .d("开始处理模式变更 $it ")
            // Copies the current sub mode into the view model. checkBitrate and
            // onConfigurationChanged read it there.
            mGroupSpaceScreenShareViewModel?.mSubMode = GroupSpaceInfoManager.groupSpaceSubModeLiveData.value
            initPreview()
            setControllerText()
            Logz.tag(TAG)
                .d("DOREME 信息：uniqueId ${GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.value?.data?.groupSpaceInfo?.spaceExtra?.screenShareChannelInfo?.uniqueId ?: null}")
            // Runs only when the update carries channel info. The sharer goes through the consent
            // flow; everyone else binds the remote video using uniqueId as the uid.
            it.data?.groupSpaceInfo?.spaceExtra?.screenShareChannelInfo?.let { partyCallChannelInfo ->
                if (GroupSpaceScreenShareManager.lastOperatorUserId == ZySessionDbHelper.getSession().sessionUid) {
                    Logz.tag(TAG)
                        .d("主播端开始屏幕共享")
                    handleOwnerRoomMode(partyCallChannelInfo)
                } else {
                    this.partyCallChannelInfo = partyCallChannelInfo
                    startPreview(partyCallChannelInfo.uniqueId)
                }
            }
        })
    }

    /**
     * Falls back to NORMAL when the live data holds no value yet.
     */
    private fun getSubMode(): SubMode {
        return GroupSpaceInfoManager.groupSpaceSubModeLiveData.value ?: SubMode.NORMAL
    }

    /**
     * Entry point for the share button. Below Android Q only a toast is shown; otherwise the path
     * depends on whether this user holds the permission.
     */
    fun clickScreenShare() {
        if (!isSupportScreenShare()) {
            ResUtil.getString(R.string.你的设备系统过低请升级).toast()
            return
        }
        if (GroupSpaceInfoManager.isOperator()) {
            clickYoutubeWithOperator()
        } else {
            clickScreenShareWithNotOperator()
        }
    }

    /**
     * In NORMAL mode the switch is posted at once. In YOUTUBE mode the user confirms first. Any
     * other mode, SCREEN_SHARE included, does nothing.
     */
    private fun clickYoutubeWithOperator() {
        if (getSubMode() == SubMode.NORMAL) {
            changeToScreenShare()
        } else if (getSubMode() == SubMode.YOUTUBE) {
            val string1 = ResUtil.getString(R.string.此操作会关闭YouTube功能_是否确认)
            makeSureStartGameDialog(string1) { changeToScreenShareMode() }
        }
    }

    private fun clickScreenShareWithNotOperator() {
        requestPermissionAndChangeToScreenShare();
    }

    /**
     * A user who is not the operator must get the permission first, and the host provider handles
     * that.
     */
    private fun requestPermissionAndChangeToScreenShare() {
        provider.requestPermissionAndChangeToScreenShare()
    }

    private fun changeToScreenShareMode() {
        // Only posts the request; GroupSpaceSubModeViewModel carries out the actual mode switch.
        mGroupSpaceSubModeViewModel?.switchModeLiveData?.postWithThreadCheck(SubMode.SCREEN_SHARE)
    }

    private fun changeToScreenShare() {
        mGroupSpaceSubModeViewModel?.switchModeLiveData?.postWithThreadCheck(SubMode.SCREEN_SHARE)
    }

    /**
     * Validates the channel info, swaps the visible previews to the operator one, and asks the
     * system for screen-capture consent. Consent is requested only while screenSharePid is -1; any
     * other value is taken as a share process already running, so nothing is asked.
     */
    private fun handleOwnerRoomMode(partyCallChannelInfo: ZYPartyModelPtlbuf.PartyCallChannelInfo) {
        if (mGroupSpaceScreenShareViewModel?.checkPartyCallInfo(partyCallChannelInfo) == false) {
            Logz.tag(TAG)
                .d("DOREME 信息不合法，切回普通模式")
            // When validation fails, the own UI is reset here. The space itself is not told to
            // change mode at this point.
            recoverScreenShare()
            return
        }
        this.partyCallChannelInfo = partyCallChannelInfo
        containerView?.findViewById<SpaceOperatorScreenSharePreview>(R.id.spaceOperatorScreenShareSmallPreview)?.visible()
        spaceAudienceScreenShareBigPreview.visibility = View.GONE
        containerView?.findViewById<SpaceAudienceScreenShareSmallPreview>(R.id.spaceAudienceScreenShareSmallPreview)?.visibility =
            View.GONE
        Logz.tag(TAG)
            .d("子进程是否在？ ${GroupSpaceScreenShareManager.screenSharePid}")
        fragment.activity?.let {
            if (GroupSpaceScreenShareManager.screenSharePid == -1) {
                Logz.tag(TAG)
                    .d("开始请求屏幕共享授权")
                val mediaProjectionManager = it.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                it.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), MEDIA_PROJECTION_REQUEST_CODE)
            }
        }
    }

    /**
     * The host activity must forward its results here. If this user lost the permission while the
     * consent dialog was open, the result is dropped. A granted result starts the share with the
     * stored channel info, using empty strings for a null appId or callToken. Any other result
     * posts NORMAL, which releases the permission.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == MEDIA_PROJECTION_REQUEST_CODE) {
            if (!provider.isOperator()) {
                return
            }
            if (resultCode == Activity.RESULT_OK) {
                GroupSpaceTracker.clickStartScreenShare()
                fragment.activity?.let { activity ->
                    partyCallChannelInfo?.let {
                        GroupSpaceScreenShareManager.startScreenShare(
                            it.appId ?: "",
                            it.channelId,
                            it.uniqueId,
                            it.callToken ?: "",
                            activity.applicationContext, resultCode, data
                        )
                    }
                }
            } else {
                fragment.activity?.let {
                    Logz.tag(TAG)
                        .d("释放权限，请求切换到普通模式")
                    mGroupSpaceSubModeViewModel?.switchModeLiveData?.postWithThreadCheck(SubMode.NORMAL)
                }
            }
        }
    }

    /**
     * The full-screen flag is read before it is posted as false so that orientation can still be
     * restored below. Before the previews are inflated, only that flag is cleared.
     */
    private fun recoverScreenShare() {
        val shareScreenFullScreenMode = mGroupSpaceSubModeViewModel?.shareScreenFullScreenMode?.value == true
        mGroupSpaceSubModeViewModel?.shareScreenFullScreenMode?.postWithThreadCheck(false)
        if (!mInitView) {
            return
        }
        fragment.activity?.let {
            StatusBarUtil.showSysBar(it)
            it.findViewById<SpaceOperatorScreenSharePreview>(R.id.spaceOperatorScreenShareSmallPreview)?.gone()
            GroupSpaceScreenShareManager.stopScreenShare()
            // Unbinds the remote video of uid 1001, the same uid that startPreview binds and the
            // size event filters on.
            RTCLiveConnectManager.setupRemoteVideo(1001, null)
            it.findViewById<SpaceAudienceScreenShareSmallPreview>(R.id.spaceAudienceScreenShareSmallPreview)?.visibility = View.GONE
            it.findViewById<SpaceAudienceScreenShareSmallPreview>(R.id.spaceAudienceScreenShareSmallPreview)?.updatePreview(null)
            spaceAudienceScreenShareBigPreview.visibility = View.GONE
            spaceAudienceScreenShareBigPreview.updatePreview(null)
            mTextureView = null
            // The activity is rotated back to portrait only if full screen was active when this
            // call started.
            if (shareScreenFullScreenMode) {
                switchScreenOrientation(false)
            }
        }
        // Clearing the stored mode and zeroing the last operator means the next space-info update
        // is evaluated from scratch.
        mGroupSpaceScreenShareViewModel?.mSubMode = null
        GroupSpaceScreenShareManager.lastOperatorUserId = 0L
    }

    /**
     * Creates a fresh texture view and binds it to the given uid. If the fragment has no context,
     * nothing happens and mTextureView keeps its old value.
     */
    private fun startPreview(uid: Int) {
        containerView?.findViewById<SpaceOperatorScreenSharePreview>(R.id.spaceOperatorScreenShareSmallPreview)?.gone()
        val textureView = fragment.context?.let {
            RTCLiveConnectManager.createTextureView(
                it
            )
        }
        Logz.tag(TAG)
            .d("获取一个 textureView：成功 ${textureView != null}")
        textureView?.let {
            mTextureView = it
            // If the activity is already locked to landscape, the stream goes straight into the
            // big preview. Otherwise it goes into the small preview, with close enabled only for
            // media managers. A "preparing" middle state is also posted, and it stays until
            // onFirstRemoteVideoFrame clears it.
            if (fragment.activity != null && fragment.activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                spaceAudienceScreenShareBigPreview.visibility = View.VISIBLE
                spaceAudienceScreenShareBigPreview.updatePreview(it)
            } else {
                Logz.tag(TAG).d("isMediaManager ${SyncServerInfoManager.getInstance().syncServerInfo.spacePermissionSwitch}")
                containerView?.findViewById<SpaceAudienceScreenShareSmallPreview>(R.id.spaceAudienceScreenShareSmallPreview)?.enableClose(
                    GroupSpaceInfoManager.isMediaManager()
                )
                containerView?.findViewById<SpaceAudienceScreenShareSmallPreview>(R.id.spaceAudienceScreenShareSmallPreview)?.visibility =
                    View.VISIBLE
                containerView?.findViewById<SpaceAudienceScreenShareSmallPreview>(R.id.spaceAudienceScreenShareSmallPreview)?.startPreview(it)
                Logz.tag(TAG)
                    .d("显示中间状态")
                mGroupSpaceSubModeViewModel?.mediaMiddleModeLiveData?.postWithThreadCheck(ResUtil.getString(R.string.屏幕共享准备中))
            }
            Logz.tag(TAG)
                .d("观众端开始预览 获取到 TextureView 交给 SDK 开始渲染 ，调用 SDK:setupRemoteVideo,入参：uid is $uid")
            RTCLiveConnectManager.setupRemoteVideo(uid, it)
        }
    }

    /**
     * Requires containerView to hold both stubs the first time this runs, because the non-null
     * casts throw otherwise. The listeners are attached right after each inflate because the
     * preview views only exist from that point on.
     */
    private fun initPreview() {
        if (mInitView) {
            return
        }
        Logz.tag(TAG)
            .d("initPreview")
        val previewView = (containerView?.findViewById(R.id.vsSmallOperatorPreviewView) as ViewStub).inflate() as SpaceOperatorScreenSharePreview
        registerOperatorListener()
        (containerView?.findViewById(R.id.vsSpaceAudienceSmallPreviewView) as ViewStub).inflate()
        registerAudienceListener()
        mInitView = true
    }

    /**
     * The close dialog text depends on role. The operator is asked to stop and release the
     * permission, a media manager is asked to stop the owner's control, and anyone else gets an
     * empty message. Confirming posts NORMAL.
     */
    private fun registerOperatorListener() {
        containerView?.findViewById<SpaceOperatorScreenSharePreview>(R.id.spaceOperatorScreenShareSmallPreview)?.apply {
            mOnClickSwitchLandscapeListener = object : SpaceOperatorScreenSharePreview.OnClickSwitchLandscapeListener {
                override fun onCloseScreenShare() {
                    val string = if (GroupSpaceInfoManager.isOperator()) {
                        ResUtil.getString(R.string.此操作会关闭当前功能并释放权限_是否确认)
                    } else if (GroupSpaceInfoManager.isMediaManager()) {
                        ResUtil.getString(R.string.此操作会停止xxx的控制并释放权限_是否确认, this@GroupSpaceScreenShareBlock.permissionOwner?.name ?: "")
                    } else {
                        ""
                    }
                    (fragment.activity as BaseActivity).showPosiNaviDialog(
                        string, "",
                        ResUtil.getString(R.string.dialog_new_version_cancel).toString(),
                        ResUtil.getString(R.string.确定).toString(), Runnable {
                            Logz.tag(TAG)
                                .d("释放权限，请求切换到普通模式")
                            mGroupSpaceSubModeViewModel?.switchModeLiveData?.postWithThreadCheck(SubMode.NORMAL)
                        }, Runnable {}, true
                    )
                }
            }
        }
    }

    /**
     * The big preview is visible exactly while the audience is in full screen.
     */
    private fun isShowBigPreView(): Boolean {
        return spaceAudienceScreenShareBigPreview.visibility == View.VISIBLE
    }

    private fun registerAudienceListener() {
        containerView?.findViewById<SpaceAudienceScreenShareSmallPreview>(R.id.spaceAudienceScreenShareSmallPreview)?.apply {
            mOnClickSwitchLandscapeListener = object : SpaceAudienceScreenShareSmallPreview.OnClickSwitchLandscapeListener {
                // For a landscape stream the activity is rotated, and the resulting configuration
                // change calls switchScreenSize(true). For a portrait stream the view is enlarged
                // directly without rotating.
                override fun onClickSwitchLandscape() {
                    if (isLanForShareScreen) {
                        switchScreenOrientation(true)
                    } else {
                        switchScreenSize(true)
                    }
                    mGroupSpaceSubModeViewModel?.shareScreenFullScreenMode?.postWithThreadCheck(true)
                }

                // Records that the dialog was shown, then asks to stop the current owner's
                // control. Confirming records the confirm and posts NORMAL.
                override fun onCloseScreenShare() {
                    (this@GroupSpaceScreenShareBlock.fragment.activity as BaseActivity).let { baseActivity ->
                        GroupSpaceTracker.switchPermissionDialogExpose(GroupSpaceInfoManager.groupId, GroupSpaceInfoManager.partyId, 1)
                        baseActivity.showPosiNaviDialog(
                            baseActivity.getString(R.string.此操作会停止xxx的控制并释放权限_是否确认, this@GroupSpaceScreenShareBlock.permissionOwner?.name ?: ""), "",
                            ResUtil.getString(com.dorvinia.squeak.common.R.string.dialog_new_version_cancel).toString(),
                            ResUtil.getString(R.string.确定).toString(), Runnable {
                                GroupSpaceTracker.clickSwitchPermissionDialogConfirm(1)
                                Logz.tag(TAG)
                                    .d("释放权限，请求切换到普通模式")
                                mGroupSpaceSubModeViewModel?.switchModeLiveData?.postWithThreadCheck(SubMode.NORMAL)
                            }, Runnable {}, false
                        )
                    }
                }
            }
        }
        spaceAudienceScreenShareBigPreview.mOnClickSwitchPortraitListener = object :
            SpaceAudienceScreenShareBigPreview.OnClickSwitchPortraitListener {
            // This mirrors onClickSwitchLandscape. If the activity is in landscape it is rotated
            // back and the configuration change shrinks the view; otherwise the view is shrunk
            // directly.
            override fun onClickSwitchPortrait() {
                if (isLanScreen()) {
                    switchScreenOrientation(false)
                } else {
                    switchScreenSize(false)
                }
                mGroupSpaceSubModeViewModel?.shareScreenFullScreenMode?.postWithThreadCheck(false)
            }

            // Sends the same request, with the same codes, as the branch of onClickMicOperate that
            // opens the mic.
            override fun onClickShangMic() {
                val viewModel =
                    fragment.activity?.let {
                        ViewModelProviders.of(it).get(GroupSpaceMicViewModel::class.java)
                    }
                viewModel?.sendRequestPartyFunModeGuestOperation(provider.getPartyId(), 1, 1, true)
            }

            override fun onClickMicOperate() {
                val fragmentActivity = fragment.activity
                if (null != fragmentActivity) {
                    val viewModel = ViewModelProvider(fragmentActivity).get(
                        GroupSpaceMicViewModel::class.java
                    )
                    // Toggles the mic by sending code 3 when the mic is open and code 1 when it is
                    // closed.
                    if (viewModel.micIsOpen) {
                        Logz.tag(TAG)
                            .d("下麦")
                        viewModel.sendRequestPartyFunModeGuestOperation(provider.getPartyId(), 3, 1, true)
                    } else {
                        Logz.tag(TAG)
                            .d("上麦")
                        viewModel.sendRequestPartyFunModeGuestOperation(provider.getPartyId(), 1, 1, true)
                    }
                }
            }

        }
    }

    /**
     * The mic and sub-mode view models are scoped to the activity and shared with other users of
     * that scope. The screen-share view model is scoped to this fragment. When the activity is
     * absent, the activity-scoped ones stay null.
     */
    private fun initViewModel() {
        groupSpaceMicViewModel = fragment.activity?.let {
            ViewModelProviders.of(it).get(GroupSpaceMicViewModel::class.java)
        }
        mGroupSpaceScreenShareViewModel = ViewModelProviders.of(fragment).get(GroupSpaceScreenShareViewModel::class.java)
        fragment.activity?.let {
            mGroupSpaceSubModeViewModel =
                ViewModelProvider(it).get(GroupSpaceSubModeViewModel::class.java)
        }
    }

    /**
     * Reads the share process id that onSaveInstanceState stored and zeroes the key so a second
     * restore cannot kill it again. For example, a saved 4321 kills that process, while a saved 0
     * or -1 does nothing.
     */
    fun onRestoreSaveInstance(saveInstanceState: Bundle?) {
        val lastKillProcess = saveInstanceState?.getInt("ScreenShareProcessId", 0) ?: 0
        saveInstanceState?.putInt("ScreenShareProcessId", 0)
        Logz.tag(TAG)
            .d("onRestoreSaveInstance killProcess $lastKillProcess")
        // 0 or -1 means no screen share process was saved
        if (lastKillProcess > 0) {
            android.os.Process.killProcess(lastKillProcess)
        }
    }

    fun onSaveInstanceState(saveInstanceState: Bundle?) {
        // Stores -1 when no share process exists, which is the same value handleOwnerRoomMode
        // checks for.
        saveInstanceState?.putInt("ScreenShareProcessId", GroupSpaceScreenShareManager.screenSharePid)
    }

    /**
     * Shows nothing before the previews are inflated or when there is no permission owner. A name
     * longer than 20 characters is cut: a 25-character name becomes its first 20 characters plus
     * "...", 23 characters in all.
     */
    private fun setControllerText() {
        if (!mInitView) {
            return
        }
        var name = this.permissionOwner?.name ?: return
        if (name.length > 20) {
            name = name.substring(0, 20) + "..."
        }
        val displayText: String = ResUtil.getString(R.string.xxx正在控制, name)
        containerView?.findViewById<SpaceAudienceScreenShareSmallPreview>(R.id.spaceAudienceScreenShareSmallPreview)?.setControllerTips(
            displayText
        )
    }

    /**
     * The dialog is shown only when the activity is a BaseActivity that is not finishing or
     * destroyed; otherwise the confirm action can never run.
     */
    private fun makeSureStartGameDialog(tips: String, invokeConfirm: () -> Unit) {
        val baseActivity = fragment.activity as? BaseActivity
        if (baseActivity != null && !baseActivity.isFinishing && !baseActivity.isDestroyed) {
            baseActivity.showPosiNaviDialog(
                tips,
                "",
                ResUtil.getString(R.string.room_introduce_edit_activity_no_release).toString(),
                ResUtil.getString(R.string.确定).toString(),
                { invokeConfirm() },
                false
            )
        }
    }

    /**
     * The screen observer started by onSpaceMinimize with EXIT_GROUP is stopped when restoring
     * with the same code.
     */
    override fun onSpaceRestoreFromMinimize(minimizeCode: MinimizeCode, saveStateMap: MutableMap<String, Any>) {
        super.onSpaceRestoreFromMinimize(minimizeCode, saveStateMap)
        if (minimizeCode == MinimizeCode.EXIT_GROUP) {
            GroupSpaceScreenShareManager.stopScreenObserver()
        }
    }

    override fun onSpaceExit() {
        super.onSpaceExit()
        // The observer is also stopped on exit, whatever minimize state came before.
        GroupSpaceScreenShareManager.stopScreenObserver()
    }

    override fun onSpaceMinimize(minimizeCode: MinimizeCode, saveStateMap: MutableMap<String, Any>) {
        super.onSpaceMinimize(minimizeCode, saveStateMap)
        if (minimizeCode == MinimizeCode.EXIT_GROUP) {
            // The screen observer runs only for the EXIT_GROUP minimize case.
            GroupSpaceScreenShareManager.startScreenObserver()
        }
    }

    /**
     * Undoes the EventBus and engine-handler registrations made in initObserver. The LiveData
     * observers are bound to lifecycles and need no removal here.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logz.tag(TAG)
            .d("onDestroy")
        unRegisterEventBus()
        mTextureView = null
        RTCLiveConnectManager.enginEventHandler.removeEventHandler(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventChangeShareScreenVideoSize(event: ChangeShareScreenVideoSizeEvent) {
        // Only uid 1001 is handled. The stream counts as landscape when it is wider than tall, or
        // when it is rotated by 90 or 270 degrees. For example, 720x1280 at rotation 90 is
        // landscape, and 720x1280 at rotation 0 is portrait.
        if (1001 == event.uid) {
            isLanForShareScreen = false
            if (event.width > event.height) {
                isLanForShareScreen = true
            } else if (event.rotation == 270 || event.rotation == 90) {
                isLanForShareScreen = true
            }
            Logz.tag(TAG)
                .d("刷新大屏幕预览图方向")
            // The orientation is only changed while the big preview is shown; the inline view
            // keeps the activity as it is.
            if (isShowBigPreView()) {
                Logz.tag(TAG)
                    .d("刷新大屏幕预览图方向 ing")
                refreshBigPreViewOrientation()
            }
        }
    }

    /**
     * A landscape stream rotates the activity only if it is not already in landscape, while a
     * portrait stream always requests portrait. In both cases the flag is set first, so the
     * configuration change that follows does not resize the preview.
     */
    private fun refreshBigPreViewOrientation() {
        if (isLanForShareScreen) {
            if (!isLanScreen()) {
                isChangeBigPreViewOrientation = true
                Logz.tag(TAG)
                    .d("刷新大屏幕预览图方向 ing isLanForShareScreen $isLanForShareScreen")
                switchScreenOrientation(isLanForShareScreen)
            }
        } else {
            isChangeBigPreViewOrientation = true
            Logz.tag(TAG)
                .d("刷新大屏幕预览图方向 ing isLanForShareScreen $isLanForShareScreen")
            switchScreenOrientation(isLanForShareScreen)
        }
    }

    /**
     * Compares the requested orientation, not the orientation currently on screen.
     */
    private fun isLanScreen(): Boolean = fragment.activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

    /**
     * Acts only for an audience member who is pulling a screen-share stream. A configuration
     * change caused by a rotation of the video itself is consumed once through the flag. After
     * that, landscape gives full screen and portrait gives the inline preview.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        if (provider.isOperator() || mGroupSpaceScreenShareViewModel?.mSubMode?.modeCode != SubMode.SCREEN_SHARE.modeCode || mTextureView == null) {
            return
        }
        if (isChangeBigPreViewOrientation) {
            isChangeBigPreViewOrientation = false
            return
        }
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> switchScreenSize(true)
            Configuration.ORIENTATION_PORTRAIT -> switchScreenSize(false)
            else -> {
            }
        }
    }

    /**
     * Setting mIsExit before the reset makes the space-info observer only reset, until a
     * successful re-entry clears the flag.
     */
    override fun onSpaceBeforeExit() {
        super.onSpaceBeforeExit()
        mIsExit = true
        Logz.tag(TAG)
            .d("退出群组空间onSpaceBeforeExit")
        mGroupSpaceScreenShareViewModel?.mSubMode = null
        recoverScreenShare()
    }

    /**
     * Android Q is API level 29.
     */
    private fun isSupportScreenShare(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Sets the requested orientation on the activity. The configuration change this can cause
     * reaches onConfigurationChanged only if the host forwards it.
     */
    private fun switchScreenOrientation(isLan: Boolean) {
        if (isLan) {
            Logz.tag(TAG)
                .d("switchScreen切换屏幕方向：横屏")
            fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            Logz.tag(TAG)
                .d("switchScreen切换屏幕方向：竖屏")
            fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun switchScreenSize(isBig: Boolean) {
        if (isBig) {
            // The view is removed before it is added so it never has two parents and ends up as
            // the top child, filling the container.
            flFullScreenContainer?.removeView(spaceAudienceScreenShareBigPreview)
            flFullScreenContainer?.addView(
                spaceAudienceScreenShareBigPreview,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            StatusBarUtil.hideSysBar(fragment.activity)
            // mTextureView must be non-null here, which holds on the paths that reach this method
            // after startPreview has run.
            spaceAudienceScreenShareBigPreview.updatePreview(mTextureView!!)
            spaceAudienceScreenShareBigPreview.visibility = View.VISIBLE
            spaceAudienceScreenShareBigPreview.updateMicStatus(provider.isOpenMic())
        } else {
            StatusBarUtil.showSysBar(fragment.activity)
            (spaceAudienceScreenShareBigPreview.parent as? ViewGroup)?.removeView(spaceAudienceScreenShareBigPreview)
            spaceAudienceScreenShareBigPreview.visibility = View.GONE
            containerView?.findViewById<SpaceAudienceScreenShareSmallPreview>(R.id.spaceAudienceScreenShareSmallPreview)?.updatePreview(
                mTextureView!!
            )
        }
    }

    /**
     * Only counted in screen-share mode. Reports above 3 count as bad, and four in a row show one
     * toast and restart the count. For example, 4, 5, 4, 6 toasts on the 6; 4, 5, 2 resets to
     * zero.
     */
    private fun checkBitrate(txQuality: Int) {
        if (mGroupSpaceScreenShareViewModel?.mSubMode == SubMode.SCREEN_SHARE) {
            if (txQuality > 3) {
                mBadNetworkCount++
                if (mBadNetworkCount >= 4) {
                    Logz.tag(TAG)
                        .d("网络检测:网络差拉")
                    ShowUtils.toast(ResUtil.getString(R.string.live_voice_call_manager_current_poor_network_will_affect_lianmai_quality))
                    mBadNetworkCount = 0
                }
            } else {
                mBadNetworkCount = 0
            }
        }
    }

    /**
     * Engine callbacks can arrive off the main thread, so the work is posted to the main handler.
     * The previews are inflated if needed and the "preparing" middle state set in startPreview is
     * cleared.
     */
    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        ApplicationUtils.mMainHandler.post {
            if (uid != 1001) {
                return@post
            }
            initPreview()
            Logz.tag(TAG)
                .d("onFirstFrameRender  $uid width  $width height $height 移除中间状态")
            mGroupSpaceSubModeViewModel?.mediaMiddleModeLiveData?.postWithThreadCheck(null)
        }
    }

    override fun onJoinChannelSuccess(uid: Int) {
        Logz.tag(TAG)
            .d("onJoinChannelSuccess $uid")
    }

    override fun onUserOffline(uid: Int) {
        Logz.tag(TAG)
            .d("onUserOffline $uid")
    }

    /**
     * Other uids are ignored. On the operator's device the remote audio of uid 1001 is muted. An
     * audience member inflates the previews and starts rendering on the main thread.
     */
    override fun onUserJoined(uid: Int) {
        if (uid != 1001) {
            return
        }
        Logz.tag(TAG)
            .d("onUserJoined $uid")
        if (provider.isOperator()) {
            RTCLiveConnectManager.workerThread.rtcEngine?.let {
                Logz.tag(TAG)
                    .d("muteAllRemoteAudioStreams")
                it.muteRemoteAudioStream(uid, true)
            }
        } else {
            ApplicationUtils.mMainHandler.post {
                initPreview()
                startPreview(uid)
            }
        }
    }

    override fun onExtraCallback(type: Int, vararg data: Any?) {
    }

    /**
     * Posted to the main thread so that mBadNetworkCount and the toast are only touched there.
     */
    override fun onNetworkQuality(quality: Int) {
        ApplicationUtils.mMainHandler.post {
            checkBitrate(quality)
        }
    }

    /**
     * Host callbacks the block needs for permission requests, role and mic state, and the party id
     * used in mic requests.
     */
    interface IProvider {
        fun requestPermissionAndChangeToScreenShare()
        fun isOwner(): Boolean
        fun isOpenMic(): Boolean
        fun isOperator(): Boolean
        fun getPartyId(): Long
    }
}
