/*
 * Shows a party-invite banner at the top of the activity's content FrameLayout when handleJoinRoom
 * receives a PushInvite2PartyMsg. The banner is removed with an exit animation on close, ignore,
 * avatar tap, a 10-second timeout or onDestroy. The activity-scoped JoinRoomPushViewModel holds
 * isShowingJoinRoomView, which removeJoinRoomIfExist checks so each shown banner is removed once,
 * and its viewModelScope runs the timeout. Tapping join cancels the timeout, observes the join
 * result and requests entry. A successful result for the same party opens the room.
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
import com.dorvinia.squeak.R
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.viewmodel.JoinRoomPushViewModel
import com.dorvinia.squeak.views.widgets.PushJoinRoomView
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushInvite2PartyMsg
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 展示进房邀请通知弹窗
 */
class JoinRoomNotifyBlock constructor(val activity: BaseActivity,var decorView:View):BaseBlock(activity) {

    companion object {
        /**
         * 10000 ms, so the banner removes itself 10 seconds after it appears unless a join tap
         * cancels the timer first.
         */
        private const val TIME_OUT_DISMISS_ADD_FRIEND_WINDOW: Long = 10000 // 超时无操作自动移除进房邀请弹窗
    }

    /**
     * Timeout job. Each startCountDown replaces it, and cancelCountDown cancels it;
     * removeJoinRoomIfExist calls cancelCountDown too.
     */
    private var mCountDownJob: Job? = null

    //是否已经移除弹窗
    private var isRemoveContentView:Boolean = false

    /**
     * Obtained from the activity, so the showing flag and the join result LiveData are shared with
     * any other user of the same view model in that activity.
     */
    private val vm by lazy {
        ViewModelProviders.of(activity).get(JoinRoomPushViewModel::class.java)
    }

    private fun cancelCountDown(){
        mCountDownJob?.cancel()
    }
    /**
     * 显示请求进入房间通知
     */
    private fun showJoinRoomNotification(pushInvite2PartyMsg: PushInvite2PartyMsg?) {
        // The banner and its click handlers read both user and partyInfo, so when either is
        // missing nothing is shown and no timer starts.
        if (pushInvite2PartyMsg?.user == null || pushInvite2PartyMsg.partyInfo == null) {
            return
        }
        // Nothing is added unless the content container is a FrameLayout; otherwise the call ends
        // without setting the showing flag.
        var content = (decorView.findViewById(android.R.id.content) as? View) ?: return
        if(content is FrameLayout) {
            val context = decorView.context
            val pushJoinRoomView = PushJoinRoomView(context).apply {
                // This fixed id is how removeJoinRoomIfExist finds the banner again.
                id = R.id.push_join_room
            }
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.TOP
            pushJoinRoomView.apply {
                // The banner is anchored at Gravity.TOP, so its top padding grows by the status
                // bar height to keep its content below the status bar.
                setPadding(
                    paddingLeft,
                    paddingTop + StatusBarUtil.getStatusBarHeight(decorView.context),
                    paddingRight,
                    paddingBottom
                )
                this.layoutParams = layoutParams
            }
            pushJoinRoomView.inflateData(pushInvite2PartyMsg)
            pushJoinRoomView.setOnPushJoinRoomClickListener(onJoinRoom = {
                val topActivity = ActivityTaskManager.getInstance().topActivity
                if (topActivity is BaseActivity && EmailVerityManager.isShowVerityDialogInActivity(WeakReference(topActivity),"friendRequestPop")) {
                    // When the verification check returns true, the tap stops here, so the banner
                    // and its running timeout stay as they were.
                    return@setOnPushJoinRoomClickListener
                }

                cancelCountDown()
                pushJoinRoomView.startLoading()
                vm.joinRoomResultLiveData.observeForever {
                    // Once any removal has run, isRemoveContentView stays true, so this observer
                    // ignores later results.
                    if (isRemoveContentView) {
                        return@observeForever
                    }
                    removeJoinRoomIfExist()
                    // Any result closes the banner. The room opens only when result is true and
                    // its partyId matches the invite's, so a result for another party just closes
                    // it.
                    if (it.result && pushInvite2PartyMsg?.partyInfo?.partyId == it.partyId) {
                        NavActivityUtils.startMeetRoomActivity(activity, it.partyId, 309)
                    }
                }


                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "\$element_name",
                    "加入房间",
                    "\$title",
                    "通讯录-进房邀请通知弹窗",
                    "page_type",
                    "public",
                    "page_business_type",
                    "my_friends",
                    "page_business_id",
                    pushInvite2PartyMsg?.user?.userId ?: 0L,
                    "element_business_type",
                    pushInvite2PartyMsg?.partyInfo?.subPartyType ?: 0L,
                    "element_business_id",
                    pushInvite2PartyMsg?.partyInfo?.partyId ?: 0L
                )
                vm.requestEntryRoom(null, pushInvite2PartyMsg?.partyInfo?.partyId ?: 0L, 3)
            }, onClose = {
                removeJoinRoomIfExist()
            }, onIgnore = {
                removeJoinRoomIfExist()
            }, onClickUserAvatar = {
                removeJoinRoomIfExist()
                Logz.d("showAddFriendNotification 跳转个人中心")
                ModuleServiceUtil.UserService.module.enterFriendCenter(activity, pushInvite2PartyMsg.user.userId)
            })

            // The banner is added as the last child, so it draws over the existing content, and
            // then slides in.
            content.addView(pushJoinRoomView)
            val translateAnimation = AnimationUtils.loadAnimation(decorView.context, R.anim.translate_top_to_bottom)
            pushJoinRoomView.startAnimation(translateAnimation)

            startCountDown()
            // Set last, and removeJoinRoomIfExist acts only while this is true, so a removal can
            // only take effect after the banner has been added.
            vm.isShowingJoinRoomView = true
        }

    }

    /**
     * 开始倒计时
     */
    private fun startCountDown() {
        //取消之前的job
        mCountDownJob?.cancel()
        // Runs on the main dispatcher, so removal touches views on the UI thread. Cancelling
        // during delay throws a CancellationException, which the catch below absorbs.
        mCountDownJob = vm.viewModelScope.launch(Dispatchers.Main) {
            try {
                delay(TIME_OUT_DISMISS_ADD_FRIEND_WINDOW)
                Logz.d("removeJoinRoomIfExist ${Thread.currentThread().name}")
                removeJoinRoomIfExist()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 处理进房邀请
     */
    fun handleJoinRoom(pushInvite2PartyMsg: PushInvite2PartyMsg){

        // The screen-view event is logged on every call, before showJoinRoomNotification decides
        // whether a banner appears.
        ZYUmsAgentUtil.onEvent(
            "ViewScreen",
            "\$title",
            "通讯录-进房邀请通知弹窗",
            "page_type",
            "public",
            "page_business_type",
            "my_friends",
            "page_business_id",
            pushInvite2PartyMsg.partyInfo?.partyId ?: 0L,
            "page_status",
            pushInvite2PartyMsg.partyInfo.subPartyType,
            "page_content",
            pushInvite2PartyMsg.user.userId
        )

        showJoinRoomNotification(pushInvite2PartyMsg)
    }

    override fun onDestroy() {
        super.onDestroy()
        vm.joinRoomResultLiveData.removeObservers(activity)
        // This also cancels the timeout and starts the exit animation if the banner is still
        // flagged as showing.
        removeJoinRoomIfExist()
    }

    /**
     * 移除进房邀请视图
     */
    fun removeJoinRoomIfExist() {
        try {
            // The timer is cancelled on every call, even when no banner is showing.
            cancelCountDown()
            if (vm.isShowingJoinRoomView) {
                // If the cast fails, the outer catch handles it, and the flag stays unchanged.
                val token = (decorView.findViewById(android.R.id.content) as ViewGroup)
                val pushJoinRoom: View? =
                    token.findViewById(R.id.push_join_room)
                // The flag is cleared before the animation, so a second call, for example a
                // timeout right after a close, does nothing more.
                vm.isShowingJoinRoomView = false
                if (token is FrameLayout && pushJoinRoom != null) {
                    //播放收起动画，结束后移除视图
                    val translateAnimation = AnimationUtils.loadAnimation(
                        decorView.context,
                        R.anim.translate_bottom_to_up
                    )
                    // The exit animation starts first, and the view is removed only when
                    // onAnimationEnd fires.
                    pushJoinRoom.startAnimation(translateAnimation)
                    translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {}

                        override fun onAnimationStart(animation: Animation?) {}

                        override fun onAnimationEnd(animation: Animation?) {
                            // Removal is posted to the main handler and skipped if the activity is
                            // finishing or destroyed, when there is nothing left to update.
                            ApplicationUtils.mMainHandler.post {
                                try {
                                    if (activity.isFinishing || activity.isDestroyed) {
                                        return@post
                                    }
                                    token.removeView(pushJoinRoom)
                                } catch (e: Throwable) {

                                }
                            }
                        }
                    })
                }
                // This is set even when the banner view was not found, which still silences the
                // join-result observer.
                isRemoveContentView = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
