/*
 * Shows a group-space invitation banner from a JSON push payload, slides it in at the top of the
 * activity's content frame, and removes it after a timeout, a tap, a dismiss or destruction of the
 * block. handleJoinGroupSpace parses the payload into InviteGroupSpaceInfo, and
 * showGroupSpaceInvite adds a PushGroupSpaceInviteView tagged R.id.push_add_friend and starts a
 * ten-second coroutine countdown. removeInviteGroupSpaceIfExist finds the view again by that id
 * instead of keeping a reference to it. It cancels the countdown, animates the banner out, then
 * removes it, and reset clears PushDialogManager.hasAlreadyPushDialog and posts HandlePushEvent.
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
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.R
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.module.action.InviteGroupSpaceData
import com.dorvinia.squeak.live.groupspace.event.GroupSpacePageChangeEvent
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker
import com.dorvinia.squeak.viewmodel.GroupSpaceInviteNotificationViewModel
import com.dorvinia.squeak.views.widgets.PushGroupSpaceInviteView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * des : 群空间邀请弹窗
 */
class GroupSpaceInviteFriendNotifyBlock constructor(
    val activity: BaseActivity,
    private var decorView: WeakReference<View>
) : BaseBlock(activity) {
    companion object {
        /**
         * 10 * 1000L = 10000 ms, so an untouched banner is dismissed after ten seconds.
         */
        private const val TIME_OUT_DISMISS_ADD_FRIEND_WINDOW = 10 * 1000L //超时自动消失时间 单位：ms
    }

    /**
     * At most one countdown is pending: startCountDown cancels the previous job before storing a
     * new one, and removal cancels it so a later timeout does not run removal again.
     */
    private var mCountDownJob: Job? = null //超时自动消失
    /**
     * Fetched lazily on the first countdown and tied to the activity's ViewModel store, so a
     * pending timeout is cancelled when that ViewModel is cleared.
     */
    private val vm by lazy {
        ViewModelProviders.of(activity)
            .get(GroupSpaceInviteNotificationViewModel::class.java)
    }   //提供倒计时协程的作用域

    /**
     * Replaced on every push, including with null when parsing fails.
     */
    private var inviteGroupSpaceInfo: InviteGroupSpaceInfo? = null

    /**
     * Fields map one-to-one to the payload's JSON keys; as an inner class each instance holds a
     * reference to this block.
     */
    inner class InviteGroupSpaceInfo(
        var occurredTime: Long,
        var groupId: Long,
        var partyId: Long,
        var inviteUserId: Long,
        var imageUrl: String,
        var action: String,
        var title: String,
        var userName: String,
        var content: String
    )

    /**
     * Null or empty content, or text that is not a JSON object, gives null. Missing numeric keys
     * become 0 and missing string keys become empty strings, e.g. {"groupId":12} yields groupId
     * 12, partyId 0 and action "".
     */
    private fun parseGroupSPaceInviteInfo(content: String): GroupSpaceInviteFriendNotifyBlock.InviteGroupSpaceInfo? {
        if (TextUtils.isNullOrEmpty(content)) {
            return null
        }
        return try {
            val contentJson = JSONObject(content)
            val occurredTime =
                contentJson.optLong("occurredTime", 0)
            val groupId =
                contentJson.optLong("groupId", 0L)
            val partyId =
                contentJson.optLong("partyId", 0L)
            val inviteUserId =
                contentJson.optLong("inviteUserId", 0L)
            val imageUrl =
                contentJson.optString("imageUrl", "")
            val action =
                contentJson.optString("action")
            val title =
                contentJson.optString("title")
            val userName =
                contentJson.optString("userName")
            val content =
                contentJson.optString("content")
            InviteGroupSpaceInfo(
                occurredTime,
                groupId,
                partyId,
                inviteUserId,
                imageUrl,
                action,
                title,
                userName,
                content
            )
        } catch (e: Throwable) {
            // Any parse failure yields null, which showGroupSpaceInvite treats as "show nothing".
            null
        }
    }

    /**
     * 移除弹窗
     */
    private fun removeInviteGroupSpaceIfExist() {
        try {

            mCountDownJob?.cancel()
            // If the decor view has been collected, `!!` throws and the outer catch still calls
            // reset.
            decorView.get()!!.let { decorView ->
                val parentView = decorView.findViewById<ViewGroup>(android.R.id.content)
                // Null when no banner is attached, which takes the else branch so the push state
                // is still reset.
                val addFriendView = parentView.findViewById<View>(R.id.push_add_friend)
                if (parentView is FrameLayout && addFriendView != null) {
                    val mTranslateAnimation = AnimationUtils.loadAnimation(
                        parentView.context,
                        R.anim.translate_bottom_to_up
                    )
                    addFriendView.startAnimation(mTranslateAnimation)
                    // Removal waits for the slide-up animation to finish instead of detaching the
                    // view at once.
                    mTranslateAnimation.setAnimationListener(object :
                        Animation.AnimationListener {
                        override fun onAnimationStart(arg0: Animation) {}
                        override fun onAnimationRepeat(arg0: Animation) {}
                        override fun onAnimationEnd(arg0: Animation) {
                            // The push-dialog flag is cleared only after the banner has finished
                            // sliding out.
                            reset()
                            // Detaching is deferred to a later main-thread message and skipped
                            // once the activity is finishing or destroyed.
                            ApplicationUtils.mMainHandler.post {
                                try {
                                    if (!activity.isFinishing && !activity.isDestroyed) {
                                        parentView.removeView(
                                            addFriendView
                                        )
                                    }
                                } catch (e: Throwable) {
                                }
                            }
                        }
                    })
                } else {
                    // No banner, or content is not a FrameLayout: reset anyway so the flag is not
                    // left set.
                    reset()
                }
            }
        } catch (e: Exception) {
            // Any failure, including the `!!` above, still resets, so hasAlreadyPushDialog cannot
            // stay true.
            reset()
            e.printStackTrace()
        }

    }

    /**
     * 重置
     */
    private fun reset() {
        // Marks that no push dialog is showing, then signals HandlePushEvent subscribers.
        PushDialogManager.run {
            this.hasAlreadyPushDialog = false
        }
        EventBus.getDefault().post(HandlePushEvent())
    }

    /**
     * 显示群空间邀请弹窗
     */
    private fun showGroupSpaceInvite(inviteGroupSpaceInfo: InviteGroupSpaceInfo?) {
        // An unparseable payload shows nothing and starts no countdown; reset is not called on
        // this path.
        if (inviteGroupSpaceInfo == null) {
            return
        }
        // Nothing is shown if the decor view is gone or its content view is missing or not a
        // FrameLayout.
        decorView.get()?.findViewById<ViewGroup>(android.R.id.content)?.let { parentView ->
            if (parentView is FrameLayout) {
                val addFriendView = PushGroupSpaceInviteView(parentView.context)
                // This id is how removeInviteGroupSpaceIfExist finds the banner later.
                addFriendView.id = R.id.push_add_friend
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.gravity = Gravity.TOP
                val activityLifecycle = ActivityTaskManager.getInstance().topActivity
                // Both branches set the same top margin, the status-bar height plus 4.getDp(), so
                // the banner sits just below the status bar.
                if (activityLifecycle.javaClass.simpleName == "GroupSpaceActivity" || activityLifecycle.javaClass.simpleName == "GroupChatActivity") {
                    layoutParams.setMargins(
                        0,
                        StatusBarUtil.getStatusBarHeight(parentView.context) + 4.getDp(),
                        0,
                        0
                    )
                } else {
                    layoutParams.setMargins(
                        0,
                        StatusBarUtil.getStatusBarHeight(parentView.context) + 4.getDp(),
                        0,
                        0
                    )
                }
                addFriendView.layoutParams = layoutParams
                addFriendView.inflateData(inviteGroupSpaceInfo)
                // The first lambda handles a tap: the banner is removed, then the audio-conflict
                // check runs for the top activity. Its callback ignores dialogRet and does nothing
                // if the email verification dialog is shown. If already in GroupSpaceActivity on
                // the same group, it switches the page in place; otherwise it stores the invite
                // ids and routes the payload's action. The trailing lambda only removes the
                // banner.
                addFriendView.setOnPushAddFriendClickListener({ inviteGroupSpaceInfo ->
                    //用户点击监听
                    removeInviteGroupSpaceIfExist()
                    val topActivity = ActivityTaskManager.getInstance().topActivity
                    if (topActivity is BaseActivity) {
                        ModuleServiceUtil.LiveService.moduleKt.checkIsAudioConflictDialogIntercept(
                            topActivity,
                            inviteGroupSpaceInfo.groupId,
                            { dialogRet ->
                                if (topActivity is BaseActivity && EmailVerityManager.isShowVerityDialogInActivity(
                                        WeakReference(topActivity),
                                        "friendRequestPop"
                                    )
                                ) {
                                } else if (topActivity != null && topActivity.javaClass.name == "com.dorvinia.squeak.live.groupspace.activity.GroupSpaceActivity" && inviteGroupSpaceInfo.groupId == InviteGroupSpaceData.currentGroupId) {
                                    //用户在当前群中，直接进入群空间即可，不需要进页面
                                    Logz.tag("jdoe").d("用户在当前群中，直接进入群空间即可，不需要进页面")
                                    // Page index 0 and tracker source 5 record that the invite
                                    // opened the group the user was already viewing.
                                    EventBus.getDefault().post(GroupSpacePageChangeEvent(0))
                                    GroupSpaceTracker.setFromType(5)
                                } else {
                                    //点击来源
                                    InviteGroupSpaceData.isNeedReport = true
                                    // Stored before handleActionString so the values are in place
                                    // when the routed action runs.
                                    InviteGroupSpaceData.groupID = inviteGroupSpaceInfo.groupId
                                    InviteGroupSpaceData.partyId = inviteGroupSpaceInfo.partyId
                                    InviteGroupSpaceData.inviteUserId =
                                        inviteGroupSpaceInfo.inviteUserId
                                    RouterManager.getInstance()
                                        .handleActionString(
                                            topActivity,
                                            inviteGroupSpaceInfo.action,
                                            false,
                                            0
                                        )
                                }
                            })
                    }
                }) { removeInviteGroupSpaceIfExist() }
                // Added as the last child of the content frame, so it draws above the page
                // content.
                parentView.addView(addFriendView)
                val mTranslateAnimation = AnimationUtils.loadAnimation(
                    parentView.context,
                    R.anim.translate_top_to_bottom
                )
                addFriendView.startAnimation(mTranslateAnimation)
                // Started after the enter animation begins; any earlier countdown is cancelled
                // first.
                startCountDown()
            }
        }
    }

    /**
     * 开启协程倒计时，超时后自动移除弹窗
     */
    private fun startCountDown() {
        mCountDownJob?.cancel()
        // Runs on Dispatchers.Main so the removal below touches views on the main thread.
        mCountDownJob = vm.viewModelScope.launch(Dispatchers.Main) {
            try {
                // Cancellation during delay throws CancellationException, which this catch takes,
                // so a cancelled countdown returns without removing anything.
                delay(TIME_OUT_DISMISS_ADD_FRIEND_WINDOW)
            } catch (e: Exception) {
                e.printStackTrace()
                return@launch
            }
            try {
                // Logs the thread name, expected to be the main thread.
                Logz.d("removeAddFriendIfExist ${Thread.currentThread().name}")
                removeInviteGroupSpaceIfExist()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 推送请求弹窗
     */
    fun handleJoinGroupSpace(content: String) {
        // A failed parse stores null here and shows nothing.
        inviteGroupSpaceInfo = parseGroupSPaceInviteInfo(content)
        showGroupSpaceInvite(inviteGroupSpaceInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing on destroy also resets the push flag, through the animation end or the else
        // branch.
        removeInviteGroupSpaceIfExist()
    }
}
