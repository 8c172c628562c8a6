/*
 * Runs the media area of a group space screen: a YouTube / screen-share selector, a skeleton
 * placeholder, a locked "preparing" state and a tip naming the current operator. Shared LiveData
 * drives it. The space's sub mode from GroupSpaceInfoManager chooses between skeleton, selector
 * and media space. The view model's middle-mode text locks or unlocks the selector. The permission
 * owner refreshes the operator tip. Selector taps go out through the provider.
 * requestPermissionAndChangeMode checks the server's fair-permission switch, the caller's
 * ownership, whether anyone holds control, and the manager role before it switches mode, grabs
 * permission or shows a dialog.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.ViewStub
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.bumptech.glide.Glide
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.kotlin.postWithThreadCheck
import com.dorvinia.squeak.base.base.space.event.GroupSpaceExitEvent
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.isEmpty
import com.dorvinia.squeak.base.base.utils.isVisible
import com.dorvinia.squeak.base.base.utils.registerEventBus
import com.dorvinia.squeak.base.base.utils.setRadius
import com.dorvinia.squeak.base.base.utils.unRegisterEventBus
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.groupspace.dialog.GroupSpaceOperatorTipView
import com.dorvinia.squeak.live.groupspace.entity.PermissionOwner
import com.dorvinia.squeak.live.groupspace.entity.SubMode
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceSubModeViewModel
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The block looks up its views inside containerView. Selector taps are passed to the provider
 * rather than handled here.
 */
class SubModeBlock constructor(var fragment: BaseFragment, override val containerView: View, val provider: MediaSelectorProvider) : GroupSpaceBaseBlock(fragment, containerView, false) {

    /**
     * The base activity is the lifecycle owner for every observer below and the
     * ViewModelStoreOwner. Any other component of the same activity therefore gets the same
     * GroupSpaceSubModeViewModel.
     */
    private val activity = fragment.baseActivity

    val subModeViewModel: GroupSpaceSubModeViewModel by lazy {
        ViewModelProvider(activity).get(GroupSpaceSubModeViewModel::class.java)
    }

    /**
     * Found through the activity's whole view hierarchy rather than containerView. Because it is
     * lazy, the lookup happens on the first full-screen tip.
     */
    val viewFullScreenOperatorTips: GroupSpaceOperatorTipView by lazy {
        activity.findViewById<GroupSpaceOperatorTipView>(R.id.viewFullScreenOperatorTips)
    }

    private var safeDialog: SafeDialog? = null

    /**
     * The stub is inflated first so the later steps can find views that come from its layout. The
     * EventBus is registered last, so receive can only fire once views and observers are set up.
     */
    init {
        ensureViewStubInflate()
        initView()
        initViewModel()
        initSubModeState()
        registerEventBus()
    }

    /**
     * Re-anchors spaceSeat's top to the bottom of spaceMedia when showing, or spaceTitle when
     * hiding, and animates the change with a 200 ms AutoTransition. When hiding, the selector also
     * slides up by its own height over the same 200 ms: a 180 px tall selector moves from 0 to
     * -180. When showing, the constraint set puts its translationY back to 0.
     */
    private fun animMediaSpaceView(visible: Boolean) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(containerView.findViewById<ConstraintLayout>(R.id.clContentBackground))
        val topType = if (visible) R.id.spaceMedia else R.id.spaceTitle
        constraintSet.connect(R.id.spaceSeat, ConstraintSet.TOP, topType, ConstraintSet.BOTTOM)
        if (visible) {
            constraintSet.setTranslationY(R.id.clMediaSelector, 0f)
        } else {
            val transHeight = containerView.findViewById<ConstraintLayout>(R.id.clMediaSelector).height.toFloat()
            val animation = TranslateAnimation(0f, 0f, 0f, -transHeight)
            animation.duration = 200L
            containerView.findViewById<ConstraintLayout>(R.id.clMediaSelector).startAnimation(animation)
        }
        val transitionSet: TransitionSet = AutoTransition()
        transitionSet.duration = 200L
        transitionSet.addListener(object : TransitionListenerAdapter() {
            // The selector and spaceMedia are only removed after the layout animation ends, so
            // they stay on screen while it runs. hideSelectModeView still keeps the selector if a
            // middle-mode tip appeared meanwhile.
            override fun onTransitionEnd(transition: Transition) {
                if (!visible) {
                    hideSelectModeView()
                    containerView.findViewById<Space>(R.id.spaceMedia).gone()
                }
            }
        })
        // beginDelayedTransition must come before applyTo, or the constraint change would jump
        // instead of animating.
        TransitionManager.beginDelayedTransition(containerView.findViewById<ConstraintLayout>(R.id.clContentBackground), transitionSet)
        constraintSet.applyTo(containerView.findViewById<ConstraintLayout>(R.id.clContentBackground))
    }

    /**
     * Reverses showMediaMiddleMode. The early return makes it idempotent, since null is posted to
     * the middle-mode LiveData repeatedly.
     */
    private fun closeMiddleMode() {
        if (containerView.findViewById<Group>(R.id.groupDisableMiddleMode).visibility == View.VISIBLE) {
            return
        }
        containerView.findViewById<Group>(R.id.groupDisableMiddleMode).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.tvMediaPreparingTips).visibility = View.GONE
        // Drops the selector back to translationZ 0 and makes both selector buttons tappable
        // again.
        containerView.findViewById<ConstraintLayout>(R.id.clMediaSelector)?.setTranslationZ(0f)
        containerView.findViewById<View>(R.id.viewBgSelectorYouTube)?.setClickable(true)
        containerView.findViewById<View>(R.id.viewBgSelectorScreenShare)?.setClickable(true)
        containerView.findViewById<IconFontTextView>(R.id.iftCloseMediaArea).visibility = View.VISIBLE
        // Outside NORMAL a media mode owns the area, so the unlocked selector is hidden again.
        if (getSubMode() != SubMode.NORMAL) {
            hideSelectModeView()
        }
    }

    private fun ensureViewStubInflate() {
        // A ViewStub whose parent is non-null has not been inflated yet. After inflation it leaves
        // the hierarchy and the lookup returns null, so repeat calls do nothing.
        containerView.findViewById<ViewStub>(R.id.viewStubNormalMode)?.let { viewStub ->
            if (viewStub.parent != null) {
                viewStub.inflate()
            }
        }
    }

    private fun getPermissionOwner(): PermissionOwner? {
        return GroupSpaceInfoManager.permissionOwner.value
    }

    /**
     * A missing LiveData or an unknown value both count as NORMAL here. Code that must tell
     * "unknown" apart reads the LiveData directly instead.
     */
    private fun getSubMode(): SubMode {
        return GroupSpaceInfoManager.groupSpaceSubModeLiveData?.value
                ?: SubMode.NORMAL
    }

    /**
     * Only collapses when no middle-mode tip is showing, so a locked selector is never animated
     * away.
     */
    private fun hideMediaSpaceView() {
        if (subModeViewModel.mediaMiddleModeLiveData.value == null) {
            animMediaSpaceView(false)
        }
    }

    /**
     * Public, and also called when the hide transition ends. The same middle-mode guard keeps a
     * locked selector visible.
     */
    fun hideSelectModeView() {
        if (subModeViewModel.mediaMiddleModeLiveData.value == null) {
            containerView.findViewById<ConstraintLayout>(R.id.clMediaSelector).visibility = View.GONE
        }
    }

    /**
     * Acts only while the skeleton is visible. The selector is shown first, so fading the
     * skeleton's alpha to 0 over 600 ms reveals it. The skeleton is set GONE on both end and
     * cancel so it never keeps covering the selector.
     */
    private fun hideSkeletonView() {
        if (containerView.findViewById<View>(R.id.viewSkeletonMedia).visibility != View.VISIBLE) {
            return
        }
        showSelectModeView()
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(containerView.findViewById<View>(R.id.viewSkeletonMedia), "alpha", 0f).setDuration(600)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator?) {
                containerView.findViewById<View>(R.id.viewSkeletonMedia).visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator?) {
                containerView.findViewById<View>(R.id.viewSkeletonMedia).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
        })
        animator.start()
    }

    private fun initFullScreenObserver() {
        subModeViewModel.shareScreenFullScreenMode.observe(activity, Observer {
        })
    }

    private fun initPermissionOwnerObserver() {
        // Only a non-null owner refreshes the tip. showOperateTips itself still returns early
        // until the sub mode is known and the media space is showing.
        GroupSpaceInfoManager.permissionOwner.observe(activity, Observer { owner ->
            owner?.run {
                showOperateTips()
            }
        })
    }

    private fun initSubModeObserver() {
        // A null sub mode clears the middle mode. Any known sub mode fades out the skeleton first.
        // Example: NORMAL arriving while the skeleton shows runs hideSkeletonView, which shows the
        // selector and starts the fade. The NORMAL branch then clears the middle mode and shows
        // the selector again, which has no further effect.
        GroupSpaceInfoManager.groupSpaceSubModeLiveData?.observe(activity, Observer { subMode ->
            if (subMode == null) {
                subModeViewModel.mediaMiddleModeLiveData.postWithThreadCheck(null)
            } else {
                hideSkeletonView()
            }

            // In a media mode the selector is hidden, but the media space is kept or animated open
            // to hold the content.
            if (subMode == SubMode.YOUTUBE || subMode == SubMode.SCREEN_SHARE) {
                hideSelectModeView()
                showMediaSpaceView()
            }

            if (subMode == SubMode.NORMAL) {
                subModeViewModel.mediaMiddleModeLiveData.postWithThreadCheck(null)
                showSelectModeView()
            }
        })
    }

    /** Until the space's sub mode is known the media area shows its skeleton; the sub mode observer takes over. */
    private fun initSubModeState() {
        if (GroupSpaceInfoManager.groupSpaceSubModeLiveData?.value == null) {
            containerView.findViewById<View>(R.id.viewSkeletonMedia).visibility = View.VISIBLE
        }
    }

    /**
     * Rounds the selector's corners by 12 dp. Each tap is logged to GroupSpaceTracker before being
     * forwarded.
     */
    private fun initView() {
        containerView.findViewById<ConstraintLayout>(R.id.clMediaSelector).setRadius(12.getDp())
        Glide.with(activity).load(R.drawable.live_space_media_bg).into(containerView.findViewById<ImageView>(R.id.ivMediaSelectorBg))
        containerView.findViewById<View>(R.id.viewBgSelectorYouTube).click {
            GroupSpaceTracker.clickYouTubeButton()
            provider.onYouTubeClick()
        }
        containerView.findViewById<View>(R.id.viewBgSelectorScreenShare).click {
            GroupSpaceTracker.clickScreenShareButton()
            provider.onScreenShareClick()
        }
        containerView.findViewById<IconFontTextView>(R.id.iftCloseMediaArea).click {
            // Collapsing is only allowed in NORMAL. In a media mode the close icon does nothing.
            if (getSubMode() == SubMode.NORMAL) {
                GroupSpaceTracker.clickCollapseMediaArea()
                hideMediaSpaceView()
            }
        }
    }

    private fun initViewModel() {
        // Null values are skipped. Any other requested mode goes through switchMode's same-mode
        // check.
        subModeViewModel.switchModeLiveData.observe(activity, Observer {
            it?.let {
                switchMode(it)
            }
        })
        subModeViewModel.showLoadingLiveData.observe(activity, Observer {
            if (it) {
                activity.showProgressDialog()
            } else {
                activity.dismissProgressDialog()
            }
        })

        initSubModeObserver()
        // Null text unlocks the selector, and any text locks it with that text shown as the tip.
        subModeViewModel.mediaMiddleModeLiveData.observe(activity, Observer {
            if (it == null) {
                closeMiddleMode()
            } else {
                showMediaMiddleMode(it)
            }
        })

        initPermissionOwnerObserver()
        initFullScreenObserver()
    }

    /**
     * True only when an owner id exists and equals the logged-in session's uid. Both sides are
     * read on every call, so the answer follows the latest LiveData and session.
     */
    private fun isAlreadyHasPermission(): Boolean {
        val operatorId = GroupSpaceInfoManager.permissionOwner.value?.userId
        val uid = ZySessionDbHelper.getSession().sessionUid
        return operatorId != null && operatorId == uid
    }

    /**
     * The server-synced switch picks which branch of requestPermissionAndChangeMode applies.
     */
    private fun isFairPermissionMode(): Boolean {
        return SyncServerInfoManager.getInstance().syncServerInfo.spacePermissionSwitch
    }

    /**
     * Roles 1 and 2 count as manager. A missing group info or role is not a manager.
     */
    private fun isGroupManager(): Boolean {
        val role = GroupSpaceInfoManager.groupInfoLiveData.value?.role
        return role != null && role == 1 || role != null && role == 2
    }

    private fun isMediaManager(): Boolean {
        return GroupSpaceInfoManager.isMediaManager()
    }

    /**
     * A missing owner and any id of zero or below both mean nobody currently holds control.
     */
    private fun isOperatorNull(): Boolean {
        val operatorId = GroupSpaceInfoManager.permissionOwner.value?.userId
        return operatorId == null || operatorId <= 0
    }

    private fun requestPermissionInternal(subMode: SubMode) {
        // Runs on Main in the view model's scope, so it follows the view model's lifetime rather
        // than this block's. The current sub mode is read when the request is sent.
        subModeViewModel.viewModelScope.launch(Dispatchers.Main) {
            activity.showProgressDialog()
            val permissionRsp = subModeViewModel.requestOperatePermission(getPartyId(), subMode, getSubMode())
            activity.dismissProgressDialog()
            if (!isActive) {
                return@launch
            }
            // A null response is reported with the no-network toast and nothing changes. A
            // response without a grab result is dropped silently.
            if (permissionRsp == null) {
                ToastUitls.showShortToast(R.string.no_net)
                return@launch
            }
            if (permissionRsp.getGrabResult()) {
                switchMode(subMode)
            }
        }
    }

    /**
     * Locks the selector: it is raised to translationZ 30 above its siblings, both buttons stop
     * taking taps, and the close icon is hidden so the area can't be collapsed. While already
     * locked it returns early, and the text stays as first set.
     */
    private fun showMediaMiddleMode(tips: String) {
        if (containerView.findViewById<Group>(R.id.groupDisableMiddleMode).visibility == View.GONE) {
            return
        }
        containerView.findViewById<Group>(R.id.groupDisableMiddleMode).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.tvMediaPreparingTips).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.tvMediaPreparingTips).text = tips
        containerView.findViewById<ConstraintLayout>(R.id.clMediaSelector)?.setTranslationZ(30f)
        containerView.findViewById<View>(R.id.viewBgSelectorYouTube)?.setClickable(false)
        containerView.findViewById<View>(R.id.viewBgSelectorScreenShare)?.setClickable(false)

        showSelectModeView()

        containerView.findViewById<IconFontTextView>(R.id.iftCloseMediaArea).visibility = View.GONE
    }

    /**
     * Animates only when spaceMedia is not already visible, so repeated calls don't restart the
     * layout transition.
     */
    private fun showMediaSpaceView() {
        if (!containerView.findViewById<Space>(R.id.spaceMedia).isVisible()) {
            animMediaSpaceView(true)
        }
        containerView.findViewById<Space>(R.id.spaceMedia).visible()
    }

    private fun showNoPermissionDialog() {
        // Skipped once the activity is finishing or destroyed.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.showDialog(ResUtil.getString(R.string.只有管理员和第一个操作的人才有控制权限), "", ResUtil.getString(R.string.string_comfirm), null)
        }
    }

    private fun showOperateTips() {
        // Needs a known sub mode, a shown media space and a non-empty owner name. Otherwise the
        // existing tip stays untouched.
        if (GroupSpaceInfoManager.groupSpaceSubModeLiveData.value == null) {
            return
        }
        if (containerView.findViewById<Space>(R.id.spaceMedia).visibility == View.GONE) {
            return
        }
        var name = getPermissionOwner()?.name ?: return
        if (name.isEmpty()) {
            return
        }
        // Long names are cut to 20 characters plus "...". A 25-character name becomes its first 20
        // characters followed by "...", 23 in all.
        if (name.length > 20) {
            name = name.substring(0, 20)
            name += "..."
        }
        val tips = ResUtil.getString(R.string.xxx正在控制, name)
        // Only one tip view shows at a time. Full screen uses the activity-level view and hides
        // the one in the block; the other case does the reverse.
        if (isFullScreenMode()) {
            containerView.findViewById<GroupSpaceOperatorTipView>(R.id.viewNormalOperatorTips).visibility = View.GONE
            viewFullScreenOperatorTips.visibility = View.VISIBLE
            viewFullScreenOperatorTips.showTips(tips)
        } else {
            viewFullScreenOperatorTips.visibility = View.GONE
            containerView.findViewById<GroupSpaceOperatorTipView>(R.id.viewNormalOperatorTips).visibility = View.VISIBLE
            containerView.findViewById<GroupSpaceOperatorTipView>(R.id.viewNormalOperatorTips).showTips(tips)
        }
    }

    private fun showSelectModeView() {
        containerView.findViewById<ConstraintLayout>(R.id.clMediaSelector).visibility = View.VISIBLE
        showMediaSpaceView()
    }

    /**
     * Unlike the animated path, spaceMedia is made visible at once and alpha is reset to 1, so a
     * skeleton faded earlier by hideSkeletonView shows fully again.
     */
    private fun showSkeletonView() {
        if (containerView.findViewById<View>(R.id.viewSkeletonMedia).visibility == View.VISIBLE) {
            return
        }
        containerView.findViewById<View>(R.id.viewSkeletonMedia).visibility = View.VISIBLE
        containerView.findViewById<View>(R.id.viewSkeletonMedia).alpha = 1f
        containerView.findViewById<Space>(R.id.spaceMedia).visibility = View.VISIBLE
        hideSelectModeView()
    }

    private fun showWillGrabOthersPermissionDialog(confirmRunnable: Runnable) {
        // A missing owner name falls back to an empty string in the message. The confirm action is
        // wrapped so the confirm click is logged after the caller's runnable runs.
        val name = getPermissionOwner()?.name ?: ""
        if (!activity.isFinishing && !activity.isDestroyed) {
            GroupSpaceTracker.switchPermissionDialogExpose(GroupSpaceInfoManager.groupId, GroupSpaceInfoManager.partyId, 2)
            val newConfirmRunnable = Runnable {
                confirmRunnable.run()
                GroupSpaceTracker.clickSwitchPermissionDialogConfirm(2)
            }
            activity.showPosiNaviDialog(ResUtil.getString(R.string.此操作会停止xxx的控制_是否确认, name), "", ResUtil.getString(R.string.dialog_cancel), ResUtil.getString(R.string.确定), newConfirmRunnable, false)
        }
    }

    /**
     * Does nothing when GroupSpaceInfoManager.subMode already matches. Otherwise it asks the view
     * model to update the party with the target's modeCode, with no permission check of its own.
     */
    private fun switchMode(subMode: SubMode) {
        if (GroupSpaceInfoManager.subMode == subMode) {
            return
        }
        subModeViewModel.requestUpdatePartyMode(getPartyId(), subMode.modeCode)
    }

    protected fun getPartyId(): Long {
        return GroupSpaceInfoManager.partyId
    }

    /**
     * Counts as full screen if the activity requested landscape or the view model's flag is true.
     * A null flag counts as false.
     */
    fun isFullScreenMode(): Boolean {
        return activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || subModeViewModel.shareScreenFullScreenMode.value == true
    }

    fun onConfigurationChanged(newConfig: Configuration) {

    }

    /**
     * Unregistering the EventBus keeps receive from running on this block after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        safeDialog?.dismiss()
        safeDialog = null
        unRegisterEventBus()
    }

    override fun onPause() {
        super.onPause()
        // While the sub mode is still unknown, the skeleton is shown again so the area doesn't
        // show a stale selector when the screen comes back.
        if (GroupSpaceInfoManager.groupSpaceSubModeLiveData.value == null) {
            showSkeletonView()
        }
    }

    override fun onSpaceExit() {
        super.onSpaceExit()
    }

    /**
     * Delivered on the main thread. On space exit it pins spaceSeat below spaceMedia at once, the
     * same anchor as the shown layout but without animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receive(event: GroupSpaceExitEvent) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(containerView.findViewById<ConstraintLayout>(R.id.clContentBackground))
        constraintSet.connect(R.id.spaceSeat, ConstraintSet.TOP, R.id.spaceMedia, ConstraintSet.BOTTOM)
        constraintSet.applyTo(containerView.findViewById<ConstraintLayout>(R.id.clContentBackground))
    }

    /**
     * NORMAL never needs permission. In both modes the caller switches directly if they already
     * hold control, and requests permission if nobody holds it. The modes differ when someone else
     * controls. In non-fair mode only roles 1 and 2 get the takeover confirmation and everyone
     * else gets the no-permission dialog. In fair mode every caller gets the confirmation.
     * Example: a non-manager tapping YouTube while another user controls gets the no-permission
     * dialog in non-fair mode, but the confirmation in fair mode.
     */
    fun requestPermissionAndChangeMode(subMode: SubMode) {
        if (subMode == SubMode.NORMAL) {
            switchMode(subMode)
            return
        }

        //判断是否是公平模式
        if (!isFairPermissionMode()) {
            if (isAlreadyHasPermission()) {
                //如果是自己操作，直接切换
                switchMode(subMode)
                return
            }

            //如果当前没有操作者就请求切屏权限
            if (isOperatorNull()) {
                requestPermissionInternal(subMode)
                return
            }

            //房主和管理员确认后可以顶替当前操作者的权限
            if (isGroupManager()) {
                showWillGrabOthersPermissionDialog(Runnable {
                    requestPermissionInternal(subMode)
                })
                return
            }

            //不是管理员还想切屏，提示无权限
            showNoPermissionDialog()
        } else {
            //如果是公平模式

            //如果是自己操作，直接切换
            if (isAlreadyHasPermission()) {
                switchMode(subMode)
                return
            }

            //如果当前没有操作者就请求切屏权限
            if (isOperatorNull()) {
                requestPermissionInternal(subMode)
                return
            }

            //当前已经有人操作，无论是否是管理员或者房主，都需要弹出弹窗
            showWillGrabOthersPermissionDialog(Runnable {
                requestPermissionInternal(subMode)
            })
        }
    }
}
