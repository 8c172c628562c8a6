/*
 * Base class for the top space-entry mini bar. initBlock runs subclass view setup, decides whether
 * to play a one-time entry animation, starts observing group space info and registers for
 * EventBus; onDestroy unregisters and cancels the animation if it is still running. Each
 * successful info update is reduced to (userId, avatar URL) pairs and passed to updateData, which
 * switches the status Lottie depending on whether the session user is in that list; the exposure
 * event is posted once. The entry animation moves the mini bar and the provider's space view
 * together, notifies subclasses through onFirstEntryAnimEnd and stops if the pager is scrolled.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.space.event.GroupSpaceExitEvent
import com.dorvinia.squeak.base.base.utils.dpFloat
import com.dorvinia.squeak.base.base.utils.registerEventBus
import com.dorvinia.squeak.base.base.utils.unRegisterEventBus
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.kt.extention.isNull
import com.dorvinia.squeak.common.base.utils.kt.extention.mark
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceInfoViewModel
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin

/**
 * 【顶部空间入口MiniBar】的基类：
 * 提取各入口共有的业务逻辑（比如初始动画）。
 */
abstract class BaseGroupSpaceMiniBarBlock(
    open val activity: BaseActivity,
    override val containerView: View?,
    open val provider: IProvider
) : BaseBlockWithLayout(activity, containerView) {

    companion object {
        private const val TAG = "【顶部空间入口MiniBar】"
        /**
         * Bit kept in mPrivateFlag while the first-show animation applies; set through mark.
         */
        private const val FLAG_IS_FIRST = 0x00000001
    }

    /**
     * Bit set shared with subclasses through setPrivateFlag and getPrivateFlag.
     */
    private var mPrivateFlag = 0x0

    /**
     * Ensures the mini bar exposure is posted only on the first successful update for this block
     * instance.
     */
    private var hasPosted = false
    /**
     * Ensures onFirstEntryAnimEnd is called only once, even though the update listener fires on
     * every frame after 38%.
     */
    private var hasHandleAnimEnd = false

    /**
     * Scoped to the activity, so the same instance and LiveData are shared with anything else that
     * uses this ViewModel in the activity.
     */
    protected val groupSpaceInfoViewModel by lazy {
        ViewModelProvider(activity).get(GroupSpaceInfoViewModel::class.java)
    }

    /**
     * Supplies the space view that animates along with the mini bar; it may return null, and every
     * use here is null-safe.
     */
    interface IProvider {
        fun getSpaceView(): ViewGroup?
    }
    /**
     * Name of the Lottie file currently applied; it starts as the not-in-room file, so a first
     * update where the user is absent does not reload it.
     */
    private var lottieRes = "live_groupspace_minibar_no_in_room.json"

    protected fun setPrivateFlag(int: Int) {
        mPrivateFlag = int
    }

    protected fun getPrivateFlag(): Int = mPrivateFlag

    protected open fun initView() {

    }

    private fun initObserver() {
        groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.observe(lifecycleOwner, Observer {
            val newSpace = it?.data?.groupSpaceInfo?.space
            // Both a non-null space and isSuccess are required; any other update is ignored and
            // the previous display stays.
            if (newSpace != null && it.isSuccess) {
                Logz.tag(TAG).d("当前模式是：${newSpace.subPartyType}， 当前在线人数：${newSpace.onlineCount}")
                updateData(it.data?.groupSpaceInfo?.spaceExtra?.subTypeEntryImage ?: "",
                    newList = newSpace.onlineUsersOrBuilderList.map { user ->
                        val id = user.userId
                        val avatar = user.portrait.url
                        Pair(id, avatar)
                    }.toMutableList(),
                    newSpace.subPartyType, newSpace.onlineCount)
                // Posted only on the first successful update, using the online count from that
                // update.
                if (!hasPosted) {
                    it.data?.let { groupSpaceInfoEntity ->
                        GroupSpaceTracker.postMiniBarExposure(groupSpaceInfoEntity.groupId,
                            groupSpaceInfoEntity.partyId,
                            newSpace.onlineCount)
                    }
                    hasPosted = true
                }
            }
        })
    }
    /**
     * Overrides must call super, or the in-room Lottie status stops updating.
     */
    @CallSuper
    protected open fun updateData(
        subTypeEntryImage: String? = "",
        newList: MutableList<Pair<Long, String>>,
        subPartyType: Int,
        onlineCount: Long
    ) {
        updateMyStatusLottie(isInSpace(newList))
    }

    protected fun getRoomModeText(type: Int, subType: Int): String {
        return RoomModeBean.getModeText(type, subType)
    }

    /**
     * True when any pair's id equals the current session uid.
     */
    private fun isInSpace(newList: MutableList<Pair<Long, String>>): Boolean {
        return !newList.find { it.first == ZySessionDbHelper.getSession().sessionUid }.isNull()
    }

    //更新我的空间状态
    private fun updateMyStatusLottie(inSpace: Boolean) {
        val newLottieRes = if (inSpace) {
            "live_groupspace_minibar_in_room.json"
        } else {
            "live_groupspace_minibar_no_in_room.json"
        }
        // Reloads and replays only when membership changes, so repeated updates with the same
        // state do not restart the animation.
        if (lottieRes != newLottieRes) {
            Logz.tag(TAG).d("updateMyStatusLottie $newLottieRes")
            containerView!!.findViewById<LottieAnimationView>(R.id.lottieMiniBarInRoom)
                .setAnimation(newLottieRes)
            containerView!!.findViewById<LottieAnimationView>(R.id.lottieMiniBarInRoom).playAnimation()
            lottieRes = newLottieRes
        }
    }


    /**
     * Delivered on the main thread, and only between registerEventBus in initBlock and
     * unRegisterEventBus in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSpaceExit(event: GroupSpaceExitEvent) {
        onEventSpaceExit()
    }

    abstract fun onEventSpaceExit()


    /**
     * initView runs before the animation decision, so subclass views are set up before
     * onFirstEntryAnimEnd(false) or the entry animation touches them.
     */
    override fun initBlock() {
        super.initBlock()
        //是否首次进入
        initView()
        updateFirstAnimFlag()

        initObserver()
        registerEventBus()
    }

    private fun updateFirstAnimFlag() {
        // Defaults to true, so a fresh install plays the animation. The flag is written false
        // right after scheduling, so it is scheduled at most once even if the block is destroyed
        // before it runs.
        val animFlag = SharedPreferencesUtils.getMmkvBoolean("FLAG_IS_FIRST_SHOW_MINI_BAR_ANIM", true)
        if (animFlag) {
            mPrivateFlag = mPrivateFlag.mark(FLAG_IS_FIRST)
            animFirstEntry()
            SharedPreferencesUtils.putMmkvBoolean("FLAG_IS_FIRST_SHOW_MINI_BAR_ANIM", false)
            Logz.tag(TAG).d("首次动画")
            mPrivateFlag = mPrivateFlag.mark(FLAG_IS_FIRST)
        } else {
            // When the animation is skipped, subclasses get onFirstEntryAnimEnd(false)
            // synchronously during initBlock.
            onFirstEntryAnimEnd(false)
        }
    }

    // region 首次入口打开动画
    private fun animFirstEntry() {
        // Both views start fully transparent and shifted up by the mini bar height, so nothing
        // shows during the 500 ms delay before the animator starts.
        val translationValue = activity.resources.getDimension(R.dimen.groupspace_mini_bar_height)
        containerView!!.findViewById<FrameLayout>(R.id.clMiniBar).alpha = 0f
        containerView!!.findViewById<FrameLayout>(R.id.clMiniBar).translationY = -translationValue
        provider.getSpaceView()?.translationY = -translationValue

        containerView!!.findViewById<FrameLayout>(R.id.clMiniBar)
            .postDelayed({
                val firstEntryAnim: ValueAnimator = ValueAnimator()
                // Kept in a field so the pager callback and onDestroy can cancel it.
                this.firstEntryAnim = firstEntryAnim
                val arrowImage = provider.getSpaceView()?.findViewById<View>(R.id.iftvArrowDown)
                firstEntryAnim.setFloatValues(0f, 1f)
                firstEntryAnim.duration = 4000
                val finalTranslationValue = translationValue
                // A linear interpolator makes animatedFraction equal the elapsed share of the 4000
                // ms; all easing is computed in the update listener.
                firstEntryAnim.interpolator = TimeInterpolator { input: Float -> input }
                firstEntryAnim.addUpdateListener { animation: ValueAnimator ->
                    val fraction = animation.animatedFraction
                    // Damped oscillation around 1. At fraction 0 the sine term is about -0.924, so
                    // alpha is about 0.076; at 0.0625 the sine is 0, so alpha is exactly 1. At
                    // 0.38 the factor 6^-3.8 is about 0.001, so alpha stays within 0.001 of 1.
                    val alpha =
                        (1 + sin((fraction - 0.0625) * 7.853981633974483 / 0.25) * 6.0.pow(-10.0 * fraction)).toFloat()

                    // The shown alpha never decreases and is capped at 1, so the bar fades in
                    // steadily while the raw value overshoots.
                    val finalAlpha = min(1f, max(containerView!!.findViewById<FrameLayout>(R.id.clMiniBar).alpha, alpha))
                    containerView!!.findViewById<FrameLayout>(R.id.clMiniBar).alpha = finalAlpha
                    provider.getSpaceView()?.alpha = finalAlpha

                    // Uses the raw alpha, so it overshoots, e.g. alpha 0.076 gives -0.924 times
                    // the height. The mini bar is clamped to at most 0, while the space view is
                    // not clamped and bounces below its rest position.
                    val translationY = (alpha - 1f) * finalTranslationValue
                    containerView!!.findViewById<FrameLayout>(R.id.clMiniBar).translationY = min(0f, translationY)
                    provider.getSpaceView()?.translationY = translationY
                    // From 38% of the run (about 1520 ms) on, the end callback fires once and the
                    // arrow starts to bob.
                    if (fraction >= 0.38f) {
                        if (!hasHandleAnimEnd) {
                            hasHandleAnimEnd = true
                            onFirstEntryAnimEnd()
                        }
                        // Arrow bob with 4 dp amplitude and a period of 0.4 of the fraction, i.e.
                        // 1600 ms.
                        arrowImage?.translationY = (sin(PI * fraction / 0.2) * 4.dpFloat).toFloat()
                    }
                }
                firstEntryAnim.addListener(object : AnimatorListenerAdapter() {
                    // Restores both views to full opacity and rest position, whether the animation
                    // ends or is cancelled.
                    private fun onEnd() {
                        containerView!!.findViewById<FrameLayout>(R.id.clMiniBar).alpha = 1f
                        containerView!!.findViewById<FrameLayout>(R.id.clMiniBar).translationY =
                            0f
                        provider.getSpaceView()?.alpha = 1f
                        provider.getSpaceView()?.translationY = 0f
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        onEnd()
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        onEnd()
                    }

                    // Re-applies the hidden starting state at the moment the animator starts.
                    override fun onAnimationStart(animation: Animator?) {
                        containerView!!.findViewById<FrameLayout>(R.id.clMiniBar).alpha = 0f
                        containerView!!.findViewById<FrameLayout>(R.id.clMiniBar).translationY =
                            -finalTranslationValue
                        provider.getSpaceView()?.alpha = 0f
                        provider.getSpaceView()?.translationY = -finalTranslationValue
                    }
                })
                // A pager scroll cancels a running animation and then removes this callback; if
                // the animation is not running, the callback stays registered.
                containerView!!.findViewById<ViewPager2>(R.id.vpGroupSpace).registerOnPageChangeCallback(object :
                    ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                        //当用户滑动viewpager2时，取消首次打开空间入口动画
                        if (this@BaseGroupSpaceMiniBarBlock.firstEntryAnim != null && this@BaseGroupSpaceMiniBarBlock.firstEntryAnim?.isRunning == true) {
                            this@BaseGroupSpaceMiniBarBlock.firstEntryAnim?.cancel()
                            containerView!!.findViewById<ViewPager2>(R.id.vpGroupSpace).unregisterOnPageChangeCallback(this)
                        }
                    }
                })
                firstEntryAnim.start()
            }, 500)
    }

    /**
     * Default no-op; finishFirstAnim is true when reached through the animation and false when the
     * animation was skipped.
     */
    protected open fun onFirstEntryAnimEnd(finishFirstAnim: Boolean = true) {
    }

    /**
     * Null until the delayed runnable creates the animator.
     */
    private var firstEntryAnim: ValueAnimator? = null

    /**
     * Cancelling fires the listener's onEnd, which resets the views to their rest state.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus()
        if (firstEntryAnim != null && firstEntryAnim?.isRunning == true) {
            firstEntryAnim?.cancel()
        }
    }
}
