/*
 * Shows a pop-up of recommended friends on top of rootView. exePop inflates the layout, wraps each
 * MightKnowUser in a FriendUser, and builds an avatar helper and a detail helper. It then starts
 * in avatar mode and plays a spring entry animation. changeShowAvatar and changeShowDetail swap
 * the visible helper, update the showDetail flag and send analytics events. An empty child
 * Fragment supplies the lifecycle, so its ON_DESTROY, dismiss and dismissView all end in
 * dismissRealView, which cleans up and plays the exit animation at most once.
 */
package com.dorvinia.squeak.usermodule.friendpage.recommend

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.transition.TransitionManager
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.ActivityLeakFixer
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.friendpage.recommend.showavatar.ShowAvatarHelper
import com.dorvinia.squeak.usermodule.friendpage.recommend.showdetail.ShowDetailHelper
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf
import org.greenrobot.eventbus.EventBus

class RecommendFriendsListBlock(
    val fragment: BaseFragment,
    val rootView: ViewGroup,
    val friendsData: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder,
    val mightKnowUsersList: List<ZYComuserModelPtlbuf.MightKnowUser>
) :
    IChangeScene,
    IRecommendPop,
    LifecycleObserver {
    /**
     * 作用说明：做整体弹窗内容的根容器，挂在rootView下
     */
    var showRecommendRootView: ViewGroup? = null
    /**
     * The inner content container. It gets outline clipping and elevation, slides out on exit, and
     * is the transition root when switching to detail mode.
     */
    var clShowContentRoot: ViewGroup? = null
    var showAvatarHelper: ShowAvatarHelper? = null
    var showDetailHelper: ShowDetailHelper? = null

    /**
     * Used only as a lifecycle source attached to the host, and also handed to ShowDetailHelper.
     */
    val childFragment = Fragment()
    /**
     * Set to true at construction, before anything is inflated. It turns false on the first
     * dismissRealView, so a later dismissRealView returns before the exit animation and close
     * event.
     */
    private var show = false
    /**
     * False in avatar mode and true in detail mode. It decides which close event dismissRealView
     * reports.
     */
    private var showDetail = false
    var enterAnimation: SpringAnimation? = null

    init {
        // 通过子Fragment的生命周期在宿主销毁时关闭弹窗
        val childFragmentTransaction = fragment.childFragmentManager.beginTransaction()
        childFragmentTransaction.add(childFragment, RecommendFriendsListBlock::class.java.simpleName)
        childFragmentTransaction.commitAllowingStateLoss()
        // Removing first keeps the block from being registered twice as an observer of the same
        // lifecycle.
        childFragment.lifecycle.removeObserver(this)
        childFragment.lifecycle.addObserver(this)
        show = true
    }

    private fun dismissRealView() {
        // These cleanup steps run on every call, even after the pop-up is already closed.
        ActivityLeakFixer.fixInputMethodManagerLeak(fragment.context)
        fragment.lifecycle.removeObserver(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // commitAllowingStateLoss schedules the removal instead of running it at once. When the
        // removed child reaches ON_DESTROY and calls back in, show is already false, so that call
        // stops at the check below.
        if (childFragment.isAdded) {
            val childFragmentTransaction = fragment.childFragmentManager.beginTransaction()
            childFragmentTransaction.remove(childFragment)
            childFragmentTransaction.commitAllowingStateLoss()
        }
        if (!show) return
        show = false
        // Jumps the spring to its final position so the exit slide starts from the settled layout
        // and not mid-bounce.
        if (enterAnimation?.isRunning == true) {
            enterAnimation?.skipToEnd()
        }
        exeExitAnimation()
        // Detail mode adds the detail helper's success count to the close event, or 0 when the
        // helper is gone.
        if (showDetail) {
            ZYUmsAgentUtil.onEvent("\$AppClick",
                "\$title",
                "好友推荐展开弹窗",
                "\$element_name",
                "关闭",
                "page_type",
                "chat",
                "business_num",
                friendsData.friendCount,
                "element_business_id",
                showDetailHelper?.infoStatistics?.sendSuccessCount ?: 0)
        } else {
            ZYUmsAgentUtil.onEvent("\$AppClick",
                "\$title",
                "好友推荐初始弹窗",
                "\$element_name",
                "关闭",
                "page_type",
                "chat",
                "business_num",
                friendsData.friendCount)
        }
    }

    /**
     * Takes the same path as the child Fragment's ON_DESTROY.
     */
    override fun dismiss() {
        onDestroy()
    }

    override fun dismissView() {
        dismissRealView()
    }

    private fun initList() {
        // With no users nothing is inflated and the helpers stay null, so the later ?. calls do
        // nothing. show still stays true.
        if (mightKnowUsersList.isEmpty()) return
        val userList = ArrayList<FriendUser>(mightKnowUsersList.size)
        mightKnowUsersList.forEach {
            userList.add(FriendUser(it))
        }
        // With attachToRoot true, inflate returns rootView, so the content view is looked up
        // inside rootView.
        showRecommendRootView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.layout_recommend_friend_on_contacts, rootView, true)
            .findViewById(R.id.cl_recomment_content)
        showDetailHelper = ShowDetailHelper(childFragment, this, userList, friendsData)
        showAvatarHelper = ShowAvatarHelper(this, userList, friendsData)
        clShowContentRoot = showRecommendRootView?.findViewById(R.id.cl_show_content_root)
        // Clipping to the custom outline lets the 23dp elevation cast a shadow that follows that
        // outline.
        clShowContentRoot?.outlineProvider = RecommendViewOutlineProvider()
        clShowContentRoot?.clipToOutline = true
        clShowContentRoot?.elevation = 23.dp.toFloat()
        StatusBarUtil.compatStatusBar(showRecommendRootView?.context, clShowContentRoot)
        showAvatarHelper?.init(showRecommendRootView!!)
        showDetailHelper?.initExe(showRecommendRootView!!)
        // The pop-up always opens in avatar mode, which also sends the first exposure events.
        changeShowAvatar()
        exeEnterAnimation()
    }


    fun exePop() {
        initList()
    }

    fun exeEnterAnimation() {
        // The spring starts 100dp above its resting place and settles at translation 0. The start
        // velocity is positive, so it is already moving down.
        val springAnimationY = SpringAnimation(showRecommendRootView, DynamicAnimation.TRANSLATION_Y, 0F)
        springAnimationY.setStartVelocity(70.dp.toFloat())
        springAnimationY.setStartValue(-100.dp.toFloat())
        springAnimationY.start()
        enterAnimation = springAnimationY
    }

    fun exeExitAnimation() {
        // If exePop never inflated the view, clShowContentRoot is null and nothing is animated or
        // removed.
        clShowContentRoot?.let { clShowContentRoot ->
            ObjectAnimator.ofPropertyValuesHolder(clShowContentRoot,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                    0F,
                    -clShowContentRoot.height.toFloat())).apply {
                duration = 250
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            // The removal and the nulling of references are posted, so they run
                            // after this callback returns.
                            rootView.post {
                                rootView.removeView(showRecommendRootView)
                                showRecommendRootView = null
                                this@RecommendFriendsListBlock.clShowContentRoot = null
                                showAvatarHelper = null
                                showDetailHelper = null
                            }
                            // This runs before the posted block, so showDetailHelper is still set
                            // when enableMainNavTab is called.
                            showDetailHelper?.enableMainNavTab()
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationStart(animation: Animator?) {
                        }
                    }
                )
            }.start()
        }
    }

    /**
     * Fired by childFragment's lifecycle, since init observes that lifecycle.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dismissRealView()
    }

    override fun isShow(): Boolean {
        return show
    }

    override fun changeShowAvatar() {
        showDetail = false
        showDetailHelper?.hideView()
        showAvatarHelper?.showView()
        // Friend ids are joined with the default ", " separator inside braces. For users 5 and 7
        // this gives "{5, 7}" with business_num 2.
        ZYUmsAgentUtil.onEvent("ViewScreen",
            "\$title",
            "好友推荐初始弹窗",
            "page_type",
            "chat",
            "page_business_id",
            mightKnowUsersList.joinToString(prefix = "{", postfix = "}") { mightKnowUser ->
                mightKnowUser.relationCommon.user.userId.toString()
            },
            "business_num",
            mightKnowUsersList.size)
        // Sends one exposure event per recommended user, carrying that user's reason and report
        // JSON.
        mightKnowUsersList.forEach {
            ZYUmsAgentUtil.onEvent("ElementExposure", "\$title", "好友推荐弹窗", "\$element_name", "好友", "page_type", "chat", "page_business_id", it.relationCommon.user.userId, "element_business_content", it.relationCommon.reason.value, "report_json", it.relationCommon.reportJson, true)
        }
    }


    override fun changeShowDetail() {
        // Animates the layout change under the content root caused by the hide and show calls
        // below.
        TransitionManager.beginDelayedTransition(clShowContentRoot as ViewGroup)
        showDetail = true
        showAvatarHelper?.hideView()
        showDetailHelper?.showView()
        val showFriendIds = mightKnowUsersList.joinToString(prefix = "{", postfix = "}") { mightKnowUser ->
            mightKnowUser.relationCommon.user.userId.toString()
        }
        // The online count goes in "position" and the total friend count in "business_num". For
        // example, 5 friends with 2 online reports position 2 and business_num 5.
        val onLineCount = friendsData.friendList
            .filter { it.online }.size
        val allFriendCount = friendsData.friendList.size
        ZYUmsAgentUtil.onEvent("ViewScreen",
            "\$title",
            "好友推荐展开弹窗",
            "page_type",
            "chat",
            "page_business_id",
            showFriendIds,
            "position",
            onLineCount, "business_num", allFriendCount)
    }

    /**
     * Always the opposite of isShowDetail, because one flag backs both.
     */
    override fun isShowAvatar(): Boolean {
        return !showDetail
    }

    override fun isShowDetail(): Boolean {
        return showDetail
    }
}
