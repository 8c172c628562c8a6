/*
 * Shows a friend-request banner at the top of the activity's content frame when a new-fans push
 * arrives, and lets the user accept, ignore, close it or open the requester's profile.
 * handleAddFriend logs an exposure event and then builds the PushAddFriendView, slides it in,
 * starts a coroutine countdown in the view model's scope and sets vm.isShowingAddFriendView.
 * Button taps, countdown expiry and onDestroy all dismiss through removeAddFriendIfExist. That
 * method cancels the countdown, plays the exit animation and detaches the view, and reset then
 * clears PushDialogManager.hasAlreadyPushDialog and posts HandlePushEvent. The showing flag lives
 * on the activity-scoped view model, which is the state that links showing and removal.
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
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.R
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.AddFriendEent
import com.dorvinia.squeak.common.base.event.ClickPushAddFriendEvent
import com.dorvinia.squeak.common.base.event.UpdateContactFriendRequestEvent
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.viewmodel.UserRelationViewModel
import com.dorvinia.squeak.views.widgets.PushAddFriendView
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Holds the decor view through a WeakReference, so every lookup of the content frame has to allow
 * for it having been collected.
 */
class AddFriendNotifyBlock(
    val activity: BaseActivity,
    private var decorView: WeakReference<View>
) : BaseBlock(activity) {

    /**
     * Created lazily from the activity's ViewModelProviders store, so isShowingAddFriendView and
     * the LiveData fields are shared with anything else using the same activity's
     * UserRelationViewModel.
     */
    private val vm: UserRelationViewModel by lazy {
        ViewModelProviders.of(activity).get(UserRelationViewModel::class.java)
    }
    /**
     * The pending auto-dismiss coroutine. It is null before the first banner, replaced by
     * startCountDown and cancelled by removeAddFriendIfExist.
     */
    private var mCountDownJob: kotlinx.coroutines.Job? = null

    private fun removeAddFriendIfExist() {
        try {
            // Cancelling first stops the countdown from firing a second removal after a manual
            // dismissal.
            mCountDownJob?.cancel()
            if (vm.isShowingAddFriendView) {
                val mMainView = decorView.get()?.findViewById<ViewGroup>(android.R.id.content)
                // If the decor view has been collected, mMainView is null and the !! throws; the
                // catch below still calls reset.
                val view = mMainView!!.findViewById<View>(R.id.push_add_friend)
                if (mMainView is FrameLayout && view != null) {
                    val animation = AnimationUtils.loadAnimation(
                        mMainView.getContext(),
                        R.anim.translate_bottom_to_up
                    )
                    view.startAnimation(animation)
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}
                        // reset runs as soon as the exit animation ends, before the view is
                        // actually detached.
                        override fun onAnimationEnd(animation: Animation) {
                            reset()
                            // Removal is posted to the main handler rather than done inside the
                            // animation callback, so the view is not detached while its parent is
                            // still dispatching the animation. The flag is only cleared when the
                            // removal really happens, so it stays true if the activity is
                            // finishing.
                            ApplicationUtils.mMainHandler.post {
                                try {
                                    if (activity.isFinishing || activity.isDestroyed) {
                                    } else {
                                        mMainView.removeView(view)
                                        vm.isShowingAddFriendView = false
                                    }
                                } catch (t: Throwable) {
                                }
                            }
                        }

                        override fun onAnimationRepeat(animation: Animation) {}
                    })
                } else {
                    // No FrameLayout or no banner with that id means there is nothing to animate,
                    // so only the push slot is released.
                    reset()
                }
            } else {
                reset()
            }
        } catch (e: Exception) {
            reset()
            e.printStackTrace()
        }
    }

    /**
     * Releases the global push-dialog slot and posts HandlePushEvent on the default EventBus so
     * subscribers can move on to the next push.
     */
    private fun reset() {
        PushDialogManager.hasAlreadyPushDialog = false
        EventBus.getDefault()
            .post(HandlePushEvent())
    }

    /**
     * Returns silently on a null message, a null requester, a missing content frame or a
     * non-FrameLayout frame; in those cases no countdown starts and the showing flag is unchanged.
     */
    private fun showAddFriendNotification(pushOwnNewFansMsg: ZYUserBusinessPtlbuf.PushOwnNewFansMsg?) {
        if (pushOwnNewFansMsg == null || pushOwnNewFansMsg.requestUser == null) {
            return
        }
        val mMainView = decorView.get()?.findViewById<ViewGroup>(android.R.id.content)
        if (mMainView == null || mMainView !is FrameLayout) {
            return
        }
        val mainFrameLayout = mMainView
        val context = mainFrameLayout.context
        val pushAddFriendView = PushAddFriendView(context)
        // The fixed id is how removeAddFriendIfExist later finds this view inside
        // android.R.id.content.
        pushAddFriendView.id = R.id.push_add_friend
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Full width and pinned to the top of the frame.
        params.gravity = Gravity.TOP
        //群聊界面的静默通知条UI特殊
        if (ActivityTaskManager.getInstance().topActivity.javaClass.simpleName == "GroupChatActivity") {
            params.setMargins(0, 0, 0, 0)
        } else {
            // Everywhere else, the top margin equals the status bar height so the banner sits just
            // below it.
            params.setMargins(0, StatusBarUtil.getStatusBarHeight(mMainView.getContext()), 0, 0)
        }
        pushAddFriendView.layoutParams = params
        pushAddFriendView.inflateData(pushOwnNewFansMsg)
        pushAddFriendView.setOnPushAddFriendClickListener(
            //accept click
            {
                EventBus.getDefault().post(ClickPushAddFriendEvent(true))
                //更新通讯录好友请求状态
                UpdateContactFriendRequestEvent.send(true, pushOwnNewFansMsg.requestUser.userId)
                //消失静默通知条
                removeAddFriendIfExist()
                //reportJson:上报原样返回的推送后端返回的reportJson
                ZYUmsAgentUtil.onEvent(
                    "EVENT_CHAT_FRIENDLIST_FRIENDREQUEST_CLICK",
                    "targetId", pushOwnNewFansMsg.requestUser.userId,
                    "actionType", "accept",
                    "page", "friendRequestsPop",
                    "reason", pushOwnNewFansMsg.reason.value.toString(),
                    "reportJson", pushOwnNewFansMsg.reportJson.toString(),
                    "source", pushOwnNewFansMsg.sceneType.value.toString(),
                    true
                )
                Logz.d("showAddFriendNotification onAccept")

                // If the top activity is a BaseActivity and the email verification dialog is
                // shown, the tap ends here. The banner is already gone and the click is logged,
                // but no add-friend request is sent.
                val _topActivity = ActivityTaskManager.getInstance().topActivity
                if (_topActivity is BaseActivity) {
                    if (EmailVerityManager.isShowVerityDialogInActivity(
                            WeakReference(_topActivity),
                            "friendRequestPop"
                        )
                    ) {
                        return@setOnPushAddFriendClickListener
                    }
                }
                //未弹出验证弹窗时直接添加好友
                vm.invokeAddFriend(pushOwnNewFansMsg.requestUser.userId)
                // The request result arrives through addFriendLiveData. On success it shows a
                // toast and broadcasts AddFriendEent with TYPE.ACCEPT for this user id.
                vm.addFriendLiveData.observeForever { responseAddFriendPostWrapper ->
                    if (responseAddFriendPostWrapper.isSuccess) {
                        Logz.d("onAccept success")
                        ShowUtils.toast(ResUtil.getString(R.string.已接受))
                        EventBus.getDefault().post(
                            AddFriendEent(
                                pushOwnNewFansMsg.requestUser.userId,
                                AddFriendEent.TYPE.ACCEPT
                            )
                        )
                    } else {
                        Logz.d("onAccept failed")
                    }
                }
            },
            //close click
            {
                //消失静默通知条
                removeAddFriendIfExist()
                Logz.d("showAddFriendNotification onClose")
            },
            //ignore click
            {
                EventBus.getDefault().post(ClickPushAddFriendEvent(false))
                //更新通讯录好友请求状态
                UpdateContactFriendRequestEvent.send(false, pushOwnNewFansMsg.requestUser.userId)
                //消失静默通知条
                removeAddFriendIfExist()
                //reportJson:上报原样返回的推送后端返回的reportJson
                ZYUmsAgentUtil.onEvent(
                    "EVENT_CHAT_FRIENDLIST_FRIENDREQUEST_CLICK",
                    "targetId", pushOwnNewFansMsg.requestUser.userId,
                    "actionType", "ignore",
                    "page", "friendRequestsPop",
                    "reason", pushOwnNewFansMsg.reason.value.toString(),
                    "reportJson", pushOwnNewFansMsg.reportJson.toString(),
                    "source", pushOwnNewFansMsg.sceneType.value.toString(),
                    true
                )
                Logz.d("showAddFriendNotification onIgnore")

                // Mirrors accept: the result comes back through ignoreLiveData, and success
                // broadcasts AddFriendEent with TYPE.IGNORE and then shows a toast.
                vm.invokeIgnore(pushOwnNewFansMsg.requestUser.userId)
                vm.ignoreLiveData.observeForever { responseIgnoreFriendApplyPostWrapper ->
                    if (responseIgnoreFriendApplyPostWrapper.isSuccess) {
                        Logz.d("ignore success")
                        EventBus.getDefault().post(
                            AddFriendEent(
                                pushOwnNewFansMsg.requestUser.userId,
                                AddFriendEent.TYPE.IGNORE
                            )
                        )
                        ShowUtils.toast(ResUtil.getString(R.string.已忽略))
                    } else {
                        Logz.d("ignore failed")
                    }
                }
            },
            //avatar click
            {
                //消失静默通知条
                removeAddFriendIfExist()
                Logz.d("showAddFriendNotification 跳转个人中心")
                //消失静米默通知，跳转到个人中心
                ModuleServiceUtil.UserService.module.enterFriendCenter(
                    activity,
                    pushOwnNewFansMsg.requestUser.userId
                )
            }
        )
        // The view is added on top of the existing content and then slides in with
        // translate_top_to_bottom.
        mainFrameLayout.addView(pushAddFriendView)
        pushAddFriendView.startAnimation(
            AnimationUtils.loadAnimation(
                mainFrameLayout.context,
                R.anim.translate_top_to_bottom
            )
        )
        // The countdown starts only after the view is attached, so a timeout always has a banner
        // to look up.
        startCountDown()
        vm.isShowingAddFriendView = true
    }

    /**
     * Only one countdown is kept: the previous job is cancelled before a new one launches on the
     * main dispatcher. For example, a banner shown at t is removed at t + 5000 ms unless a tap or
     * onDestroy cancels the job earlier.
     */
    private fun startCountDown() {
        mCountDownJob?.cancel()
        mCountDownJob = vm.viewModelScope.launch(Dispatchers.Main) {
            try {
                // Cancellation during delay throws CancellationException, which is caught here;
                // return@launch then skips the removal.
                delay(TIME_OUT_DISMISS_ADD_FRIEND_WINDOW)
            } catch (e: Exception) {
                e.printStackTrace()
                return@launch
            }
            try {
                Logz.d("removeAddFriendIfExist ${Thread.currentThread().name}")
                removeAddFriendIfExist()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Public entry point for a push. The exposure event reports sceneType.description as source,
     * whereas the click events report sceneType.value.
     */
    fun handleAddFriend(pushOwnNewFansMsg: ZYUserBusinessPtlbuf.PushOwnNewFansMsg) {
        //reportJson:上报原样返回的推送后端返回的reportJson
        ZYUmsAgentUtil.onEvent(
            "EVENT_CHAT_FRIENDREQUEST_TOAST_EXPOSURE",
            "targetId", pushOwnNewFansMsg.requestUser.userId,
            "reason", pushOwnNewFansMsg.reason.value.toString(),
            "reportJson", pushOwnNewFansMsg.reportJson.toString(),
            "source", pushOwnNewFansMsg.sceneType.description.toString(),
            true
        )
        showAddFriendNotification(pushOwnNewFansMsg)
    }

    /**
     * Dismisses any visible banner and drops the LiveData observers registered with the activity
     * as lifecycle owner.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeAddFriendIfExist()
        vm.addFriendLiveData.removeObservers(activity)
        vm.ignoreLiveData.removeObservers(activity)
        vm.pushAddFriendLiveData.removeObservers(activity)
    }

    companion object {
        /**
         * Auto-dismiss delay in milliseconds.
         */
        private const val TIME_OUT_DISMISS_ADD_FRIEND_WINDOW = 5000L
    }
}
