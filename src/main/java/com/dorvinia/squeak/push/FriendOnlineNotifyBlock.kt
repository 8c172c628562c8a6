/*
 * Shows a banner at the top of the activity's content when a friend-back-online push arrives, and
 * takes it down after a timeout or when the user acts on it. handleFriendOnline records the push
 * delay and a view event, then showFriendOnlineNotification builds the banner, adds it to the
 * content FrameLayout, slides it in, starts the countdown and sets the shared showing flag on the
 * view model. removeFriendOnlineIfExist is the one teardown path used by the timeout, every tap
 * and onDestroy. The invite action opens a switch-room dialog when already in a party, or asks the
 * view model to enter the user's own room and reacts to the LiveData result.
 */
package com.dorvinia.squeak.push

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.squeak.R
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.party.block.SwitchMyRoomBlock
import com.dorvinia.squeak.common.base.party.viewmodel.SwitchMyRoomViewModel
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.viewmodel.FriendOnlinePushViewModel
import com.dorvinia.squeak.views.widgets.PushFriendOnlineView
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FriendOnlineNotifyBlock(val activity: BaseActivity, private var decorView: View) : BaseBlock(activity) {
    /**
     * Set by removeFriendOnlineIfExist once the banner is cleared and never reset here, so the
     * room-result observer ignores any result that arrives after that.
     */
    private var isRemoveContentView: Boolean = false //若本实例中已执行移除布局操作，则不再执行相关操作
    /**
     * The pending auto-dismiss coroutine; startCountDown cancels any earlier one before launching
     * a new one, so at most one timer runs per instance.
     */
    private var countDownJob: Job? = null
    /**
     * Scoped to the activity, so the showing flag and room-result LiveData are shared with
     * anything else in the same activity that asks for this view model class.
     */
    private val vm by lazy { ViewModelProviders.of(activity).get(FriendOnlinePushViewModel::class.java) }
    private val switchMyRoomViewModel by lazy { ViewModelProviders.of(activity).get(SwitchMyRoomViewModel::class.java) }
    private var switchMyRoomBlock: SwitchMyRoomBlock? = null

    companion object {
        /**
         * 5 * 1000 gives 5000 ms before the banner dismisses itself.
         */
        private const val TIME_OUT_DISMISS_ADD_FRIEND_WINDOW = 5 * 1000L
    }

    private fun cancelCountDown() {
        countDownJob?.cancel()
    }

    private fun getPartyingId(): Long {
        return ModuleServiceUtil.LiveService.module.currentPartyId
    }

    /**
     * Push delay from handleFriendOnline, sent as business_num in every event; e.g.
     * serverTimeMillis 10,000 and pokedTimeMillis 9,200 give 800.
     */
    internal var time: Long = 0

    /**
     * True in a mini party or a party room; this picks the "party" or "other" view_source and
     * which invite path runs.
     */
    internal fun isPartying(): Boolean {
        return ModuleServiceUtil.LiveService.module.isMiniPartyActive || ModuleServiceUtil.LiveService.module.isInPartyRoom
    }

    private fun isRoomer(): Boolean {
        return ModuleServiceUtil.LiveService.module.isInMyRoom
    }

    /**
     * Returns without showing anything, starting a countdown or touching the flag when the message
     * or its user is null, or when the content view is not a FrameLayout.
     */
    private fun showFriendOnlineNotification(pushFriendBackOnlineMsg: ZYUserBusinessPtlbuf.PushFriendBackOnlineMsg?) {
        if (pushFriendBackOnlineMsg == null || pushFriendBackOnlineMsg.user == null) {
            return
        }
        val b = decorView.findViewById<ViewGroup>(android.R.id.content)
        if (b == null || b !is FrameLayout) return
        val pushFriendOnlineView = PushFriendOnlineView(decorView.context)
        // The fixed id is how removeFriendOnlineIfExist finds this view again in the content
        // layout.
        pushFriendOnlineView.id = R.id.push_friend_online
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP
        }
        // Adds the status bar height to the top padding so the content clears the status bar; e.g.
        // 8 px padding and a 24 px bar give 32 px.
        pushFriendOnlineView.setPadding(pushFriendOnlineView.paddingLeft, pushFriendOnlineView.paddingTop + StatusBarUtil.getStatusBarHeight(decorView.context), pushFriendOnlineView.paddingRight, pushFriendOnlineView.paddingBottom)
        pushFriendOnlineView.layoutParams = layoutParams
        pushFriendOnlineView.inflateData(pushFriendBackOnlineMsg)
        // The four lambdas are passed in order: open private chat, invite to a room, close only,
        // and open the friend center; each of them dismisses the banner.
        pushFriendOnlineView.setOnPushFriendOnlineClickListener(
                {
                    ZYUmsAgentUtil.onEvent("\$AppClick", "\$element_name", "聊天", "\$title", "好友上线提醒弹窗", "page_type", "public", "page_business_type", "my_friends", "page_business_id", pushFriendBackOnlineMsg.user.userId, "view_source", if (isPartying()) "party" else "other", "business_num", time)
                    removeFriendOnlineIfExist()
                    NavActivityUtils.startPrivateChatActivity(
                            activity,
                            pushFriendBackOnlineMsg.user.userId,
                            pushFriendBackOnlineMsg.user.name,
                            pushFriendBackOnlineMsg.user?.portrait?.url ?: "",
                            "COME_FROM_PUSH_FRIEND_ONLINE")
                },
                {
                    // Registered on each invite tap, before the email check, so it is in place
                    // when requestEntryMyRoom posts a result; a failed result only dismisses, a
                    // successful one also opens the room.
                    vm.entryMyRoomResultLiveData.observeForever { result ->
                        if (isRemoveContentView) return@observeForever
                        removeFriendOnlineIfExist()
                        if (result.result) {
                            NavActivityUtils.startMeetRoomActivity(activity, result.partyId, pushFriendBackOnlineMsg.user.userId, result.reportJson, 310)
                        }
                    }
                    val topActivity = ActivityTaskManager.getInstance().topActivity
                    // When a verification dialog is shown on top, the tap does nothing more: the
                    // banner stays and the countdown keeps running.
                    if (topActivity is BaseActivity && EmailVerityManager.isShowVerityDialogInActivity(WeakReference(topActivity), "friendRequestPop")) {
                        return@setOnPushFriendOnlineClickListener
                    }
                    // Stops the timer so the banner cannot vanish while the dialog or loading
                    // state is on screen.
                    cancelCountDown()
                    ZYUmsAgentUtil.onEvent("\$AppClick", "\$element_name", "邀请加入房间", "\$title", "好友上线提醒弹窗", "page_type", "public", "page_business_type", "my_friends", "page_business_id", pushFriendBackOnlineMsg.user.userId, "view_source", if (isPartying()) "party" else "other", "business_num", time)
                    if (isPartying()) {
                        // Built once per instance and kept for later taps.
                        if (switchMyRoomBlock == null) {
                            switchMyRoomBlock = SwitchMyRoomBlock(activity, object : SwitchMyRoomBlock.IProvider {
                                override val inviteUserId: Long
                                    get() = pushFriendBackOnlineMsg.user.userId

                                override val isRunOnce: Boolean
                                    get() = true

                                override val source: String
                                    get() = "FriendOnlineNotify"
                            })
                        }
                        // Statuses from other sources are skipped; 0 shows loading on the banner,
                        // 1 and 2 both dismiss it, other values do nothing, and exceptions are
                        // swallowed.
                        switchMyRoomViewModel?.switchMyRoomStatusLiveData?.observeForever {
                            try {
                                if (it.source != "FriendOnlineNotify") return@observeForever
                                when (it.status) {
                                    0 -> {
                                        pushFriendOnlineView.startLoading()
                                    }
                                    1 -> {
                                        removeFriendOnlineIfExist()
                                    }
                                    2 -> {
                                        removeFriendOnlineIfExist()
                                    }
                                }
                            } catch (e: Exception) {

                            }
                        }
                        switchMyRoomBlock?.showSwitchMyRoomDialog()
                    } else {
                        // The result comes back through the entryMyRoomResultLiveData observer
                        // registered above.
                        pushFriendOnlineView.startLoading()
                        vm.requestEntryMyRoom()
                    }
                },
                {
                    removeFriendOnlineIfExist()
                },
                {
                    removeFriendOnlineIfExist()
                    Logz.d("showAddFriendNotification 跳转个人中心")
                    ModuleServiceUtil.UserService.module.enterFriendCenter(activity, pushFriendBackOnlineMsg.user.userId)
                })
        // Added as the last child, so it draws above the rest of the content before sliding in.
        b.addView(pushFriendOnlineView)
        pushFriendOnlineView.startAnimation(AnimationUtils.loadAnimation(decorView.context, R.anim.translate_top_to_bottom))
        startCountDown()
        // Set only after the view is added, so removeFriendOnlineIfExist does nothing for banners
        // that were never shown.
        vm.isShowingFriendOnlineView = true
    }

    private fun startCountDown() {
        countDownJob?.cancel()
        // Runs on the main thread because it touches views; cancelling the job during delay throws
        // CancellationException, which the catch takes, so a cancelled timer only prints the trace
        // and does not remove.
        countDownJob = vm.viewModelScope.launch(Dispatchers.Main) {
            try {
                delay(TIME_OUT_DISMISS_ADD_FRIEND_WINDOW)
                Logz.d("removeFriendOnlineIfExist ${Thread.currentThread().name}")
                removeFriendOnlineIfExist()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun handleFriendOnline(pushFriendBackOnlineMsg: ZYUserBusinessPtlbuf.PushFriendBackOnlineMsg) {
        // Computed before the event so the ViewScreen event and later click events carry the same
        // value; a null user is logged with id 0.
        time = (pushFriendBackOnlineMsg.serverTimeMillis - pushFriendBackOnlineMsg.pokedTimeMillis)
        ZYUmsAgentUtil.onEvent("ViewScreen", "\$title", "好友上线提醒弹窗", "page_type", "public", "page_business_type", "my_friends", "page_business_id", pushFriendBackOnlineMsg.user?.userId ?: 0L, "view_source", if (isPartying()) "party" else "other", "business_num", time)
        showFriendOnlineNotification(pushFriendBackOnlineMsg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses first, then drops observers registered with the activity as owner.
        removeFriendOnlineIfExist()
        vm.entryMyRoomResultLiveData.removeObservers(activity)
    }

    /**
     * Can be called repeatedly: after the first call the flag is false, so later calls only cancel
     * the countdown.
     */
    fun removeFriendOnlineIfExist() {
        try {
            cancelCountDown()
            if (vm.isShowingFriendOnlineView) {
                // Throws if there is no content view; the outer catch then prints it and the flag
                // stays set.
                val b = decorView.findViewById<ViewGroup>(android.R.id.content)!!
                val c = b.findViewById<View>(R.id.push_friend_online)
                // Cleared before the exit animation so a second call during the slide-out does not
                // start another animation.
                vm.isShowingFriendOnlineView = false
                // If the banner view is missing, nothing animates, but the flag is still cleared
                // and isRemoveContentView still set.
                if (b is FrameLayout && c != null) {
                    val animation = AnimationUtils.loadAnimation(decorView.context, R.anim.translate_bottom_to_up)
                    c.startAnimation(animation)
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation) {

                        }

                        override fun onAnimationEnd(animation: Animation) {
                            // Posted to the main handler so the removal runs after the animation
                            // callback returns, and skipped once the activity is finishing or
                            // destroyed.
                            ApplicationUtils.mMainHandler.post {
                                try {
                                    // 页面已结束或销毁时不再移除
                                    if (!activity.isFinishing && !activity.isDestroyed) {
                                        b.removeView(c)
                                    }
                                } catch (e: Throwable) {

                                }
                            }
                        }

                        override fun onAnimationStart(animation: Animation) {

                        }
                    })
                }
                isRemoveContentView = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Non-positive user ids return at once; the share request times out after 20 seconds, a
     * success is ignored and errors go only to the base observer.
     */
    fun sendPartyInvite(inviteUserId: Long, partyId: Long) {
        if (inviteUserId <= 0) return
        ModuleServiceUtil.LiveService.module.requestSharePartyToZYUser(inviteUserId, partyId, 1)
                .asObservable()
                .timeout(20, TimeUnit.SECONDS)
                .subscribe(object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser>>() {
                    override fun onSucceed(result: SceneResult<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser>?) {

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)

                    }
                })
    }
}
