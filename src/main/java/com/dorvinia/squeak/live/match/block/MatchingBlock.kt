/*
 * Drives the voice-matching card: it observes the activity-scoped MatchMainViewModel and, on each
 * page-status or scroll change, slides the clMatchingRoot container by translationX and starts or
 * stops the loading animation, the hint rotation and the avatar loop. When status becomes 102 and
 * the current keyword's type is in SearchTopicBlock.MULTI_ROOM_RANGE_TYPE, it asks the ViewModel
 * for a random chat room. The reply opens a room at once, waits for an EventBus push guarded by a
 * main-handler timeout, or restarts polling. A successful polling result plays a slide-out then
 * slide-in portrait animation before moving the status to 104. Analytics events are sent when
 * matching starts, when it is left, and when it succeeds.
 */
package com.dorvinia.squeak.live.match.block

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import cn.com.projectx.archDemo.base.BaseBlock

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.bean.MatchRoomKeyBean
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.BlurUtils
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.repeatPro
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.common.base.view.slideup.SlideUpLayout
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.adapter.MatchingHintsAdapter
import com.dorvinia.squeak.live.match.manager.MatchingAvatarsManager
import com.dorvinia.squeak.live.match.view.widget.ImageCycleContainer
import com.dorvinia.squeak.live.match.view.widget.MatchMyPortraitView
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import com.dorvinia.squeak.live.match.widget.scrollviewpager.ScrollViewpager
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import java.util.Collections

import kotlin.math.abs

import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every view lookup dereferences containerView with !!, so it must be non-null from construction
 * onward; the ViewModel is taken from the fragment's activity, so the state is shared with
 * anything else using the same activity.
 */
class MatchingBlock(val fragment: BaseFragment, override var containerView: View?) : BaseBlock(fragment),
        LayoutContainer {

    companion object {
        /**
         * 20 * 1000L is 20 000 ms.
         */
        const val MAX_KET_WORD_WAIT_TIME = 20 * 1000L
        /**
         * Delay in ms, 20 000, before the instant-chat entry is shown by
         * startMatchTimeOutToChatJob.
         */
        const val MAX_TO_CHAT_WAIT_TIME = 20 * 1000L
    }

    lateinit var mViewModel: MatchMainViewModel
    private var mKeyWordTimeoutDialog: SafeDialog? = null
    /**
     * Set when status enters 102 and left unchanged otherwise, so leave and success reports
     * measure from the latest entry; 0 makes matchingTime report 0.
     */
    private var matchingStartTime = 0L
    /**
     * Refilled and shuffled on every mMatchHintsList emission; the repeat job indexes it modulo
     * the size it read when it started.
     */
    var hintsList = ArrayList<String>()
    var hintsAdapter: MatchingHintsAdapter? = null
    private var mMatchKeyWordTimeOutJob: Job? = null
    private var mMatchTimeOutToChatJob: Job? = null
    private var mRepeatJob: Job? = null
    /**
     * Scope that the hint repeat job runs in.
     */
    private var mMainScope = MainScope()
    /**
     * Display width in pixels, used as the distance that puts the card fully off screen; it is
     * still 0 while initViewModel runs during init.
     */
    private var screenW = 0F
    /**
     * Makes a successful polling result start the result animation once per round; update clears
     * it when status 102 settles at offset 0.
     */
    private var isSuccessed = false
    /**
     * While true, initMatchingHints returns without starting the hint rotation.
     */
    private var mIsMatchTimeOutToChatStatus = false //是否超时进入即时通话入口
    private lateinit var mMatchingAvatarsManager: MatchingAvatarsManager

    /**
     * initViewModel runs before screenW and mMatchingAvatarsManager are assigned, which is why its
     * initial offset reads the display width directly.
     */
    init {
        initViewModel()
        screenW = ViewUtils.getDisplayWidth(fragment.activity).toFloat()
        mMatchingAvatarsManager =
            MatchingAvatarsManager(containerView!!.findViewById<ImageCycleContainer>(R.id.iccView)) // 匹配头像动效
        initView()
    }

    /**
     * Second half of the result animation: the two fake portraits are shown, animated together for
     * 500 ms with overshoot on the translations, then hidden before the callback runs. The fake
     * own portrait moves from its current translationX through 10 dp to -6% of the width, e.g.
     * -64.8 px on a 1080 px screen, and scales 1 to 1.2. The result portrait comes in from 70 dp,
     * overshoots to -20 dp and settles at 0 while scaling 0.83 to 1; horizontal values are
     * mirrored by getRTLX.
     */
    private fun animEnterIn(animationEndCall: Runnable) {
        val set = AnimatorSet()

        containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_fake_success_pair_result).visibility = View.VISIBLE
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView).visibility = View.VISIBLE

        val myPortraitTranslationX =
            ObjectAnimator.ofFloat(
                containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView),
                "translationX",
                containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView).translationX * getRTLX(),
                ViewUtils.dipToPx(10f).toFloat(),
                -(screenW * 0.06).toFloat() * getRTLX()
            )

        val headerTranslationX =
            ObjectAnimator.ofFloat(
                containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_fake_success_pair_result),
                "translationX",
                ViewUtils.dipToPx(70f) * getRTLX(),
                -ViewUtils.dipToPx(20f) * getRTLX(),
                0f
            )

        val myPortraitScaleX = ObjectAnimator.ofFloat(containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView), "scaleX", 1f, 1.2f)
        val myPortraitScaleY = ObjectAnimator.ofFloat(containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView), "scaleY", 1f, 1.2f)
        val resultScaleX = ObjectAnimator.ofFloat(containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_fake_success_pair_result), "scaleX", 0.83f, 1f)
        val resultScaleY = ObjectAnimator.ofFloat(containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_fake_success_pair_result), "scaleY", 0.83f, 1f)

        myPortraitTranslationX.interpolator = OvershootInterpolator()
        headerTranslationX.interpolator = OvershootInterpolator()
        // AnimatorSet also calls onAnimationEnd after a cancel, so the views are hidden and the
        // callback runs either way.
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_fake_success_pair_result).visibility = View.INVISIBLE
                containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView).visibility = View.INVISIBLE
                animationEndCall.run()

            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) { }
        })
        set.playTogether(myPortraitTranslationX, headerTranslationX, myPortraitScaleX, myPortraitScaleY, resultScaleX, resultScaleY)
        set.duration = 500
        set.start()
    }

    /**
     * First half of the result animation: the real own portrait is hidden and the fake one shown
     * in its place. Over 500 ms the card slides from 0 to a full screen width off, e.g. 1080 px,
     * while the fake portrait drifts back by 10% of the width, e.g. -108 px, both mirrored for
     * RTL.
     */
    private fun animEnterOut(animationEndCall: Runnable) {
        val set = AnimatorSet()
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).visibility = View.INVISIBLE
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView).visibility = View.VISIBLE
        val cardsTranslationX =
            ObjectAnimator.ofFloat(
                containerView!!.findViewById<ConstraintLayout>(R.id.clMatchingRoot),
                "translationX",
                0f,
                screenW * getRTLX()
            )
        // 假头像平移动效
        val fakeMyPortraitTranslationX =
            ObjectAnimator.ofFloat(
                containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView),
                "translationX",
                0f,
                -screenW * 0.1f * getRTLX()
            )
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                animationEndCall.run()
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
        })
        set.playTogether(cardsTranslationX, fakeMyPortraitTranslationX)
        set.duration = 500
        set.start()
    }

    /**
     * Chains animEnterOut and animEnterIn, about 1000 ms in all, before calling animationEndCall.
     */
    private fun animMatchResult(animationEndCall: Runnable) {
        // Passes orientation 4 to the background pager before the card starts moving.
        containerView!!.findViewById<ScrollViewpager>(R.id.scrollBgView).setScrollOrientation(4)
        animEnterOut(Runnable {
            // Pins the card at the off-screen position it just reached so it stays out of view
            // while the portraits animate in.
            containerView!!.findViewById<ConstraintLayout>(R.id.clMatchingRoot).translationX = screenW * getRTLX()
            animEnterIn(Runnable {
                animationEndCall.run()
            })
        })
    }

    /**
     * Makes the extra "picks" start event go out at most once for this block.
     */
    private var mIsFirstReportPicks = true
    /**
     * Room source saved for use when the push arrives.
     */
    private var mWaitingPushSource = 0
    /**
     * Non-null only while a room push is awaited; onRandomChatRoomMatchResult ignores pushes while
     * it is null, and leaving status 102 clears it.
     */
    private var mWaitingPushMatchRoomKeyBean: MatchRoomKeyBean? = null
    /**
     * 匹配倒计时
     */
    private val timeOutRunnable = Runnable {
        Logz.d("0x574B 执行超时计时回到首页")
        mViewModel.mScrollTo?.postValue(MatchMainViewModel.ScrollToType.MATCHING_TO_ONLINE)
        ShowUtils.toast(ResUtil.getString(R.string.首页匹配超时))
    }

    /**
     * time is in seconds, e.g. 8 becomes an 8000 ms delay on the main handler.
     */
    private fun countDownTimeout(time: Int) {
        Logz.d("0x574B 开始超时计时 $time")
        ApplicationUtils.mMainHandler.postDelayed(timeOutRunnable, time * 1000L)
    }

    /**
     * removeCallbacks drops every pending post of timeOutRunnable, so one call is enough even if
     * it was posted more than once.
     */
    private fun cancelCountDown() {
        Logz.d("0x574B 取消超时计时")
        ApplicationUtils.mMainHandler.removeCallbacks(timeOutRunnable)
    }

    /**
     * Shows the instant-chat entry, hides the hints in its place and sets the flag that stops
     * initMatchingHints from bringing the hints back.
     */
    fun handleOpenMatchTimeOutToChatStatus() {
        mIsMatchTimeOutToChatStatus = true
        containerView!!.findViewById<ConstraintLayout>(R.id.clInstantChatRoot).visibility = View.VISIBLE
        containerView!!.findViewById<SlideUpLayout>(R.id.sulMatchingHints).visibility = View.GONE //关闭超时占位文案
        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_TEXT_EXPOSURE") //实时语音聊天文案展现
    }

    /**
     * Only hides the entry and clears the flag; the hints reappear once initMatchingHints runs
     * again.
     */
    private fun handleCloseMatchTimeOutToChatStatus() {
        mIsMatchTimeOutToChatStatus = false
        containerView!!.findViewById<ConstraintLayout>(R.id.clInstantChatRoot).visibility = View.GONE
    }

    /**
     * Starts the hint rotation unless a rotation job is active, the list is empty (the hints view
     * is hidden then) or the instant-chat entry is showing.
     */
    private fun initMatchingHints() {
        if (mRepeatJob?.isActive == true) {
            return
        }
        if (hintsList.isEmpty()) {
            containerView!!.findViewById<SlideUpLayout>(R.id.sulMatchingHints).visibility = View.GONE
            return
        }
        if (mIsMatchTimeOutToChatStatus) return
        if (hintsAdapter == null) {
            hintsAdapter = MatchingHintsAdapter(fragment.context)
        }
        containerView!!.findViewById<SlideUpLayout>(R.id.sulMatchingHints).setAdapter(hintsAdapter)
        // Hint number num is hintsList[num % size]; with 3 hints the calls show indexes 0, 1, 2, 0
        // and so on, one every 10 000 ms.
        val size = hintsList.size
        var num = 0
        mRepeatJob = repeatPro(
            period = 10000,
            onRepeatInMain = {
                hintsAdapter?.addData(hintsList[num % size])
                num++
            },
            scope = mMainScope)
        containerView!!.findViewById<SlideUpLayout>(R.id.sulMatchingHints).visibility = View.VISIBLE
    }

    /**
     * The instant-chat entry acts only while status is 102, the network is up and the tap is not a
     * fast double click; it then opens the 1v1 loading screen and scrolls back to the online page.
     */
    private fun initView() {
        containerView!!.findViewById<ConstraintLayout>(R.id.clInstantChatRoot).setOnClickListener {
            if (mViewModel.mCurrentStatus.value != 102) {
                return@setOnClickListener
            }
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            // The -1 argument is passed as given to the double-click check.
            if (!ButtonUtils.isFastDoubleClick(-1)) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_MATCHUP_FATE_CLICK",
                    "actionType",
                    "start",
                    "source",
                    "voicematching"
                )
                NavActivityUtils.startPair1v1LoadingActivity(fragment.context)
                mViewModel.mScrollTo.postValue(MatchMainViewModel.ScrollToType.MATCHING_TO_ONLINE)
            }
        }
    }

    /**
     * All observers are bound to the fragment lifecycle and each body catches and prints every
     * Exception, so a failing step skips only the rest of that emission.
     */
    private fun initViewModel() {
        mViewModel = ViewModelProvider(
            fragment.activity as FragmentActivity
        ).get(MatchMainViewModel::class.java)

        // Step order counts: source and start time are set before the start report reads them, the
        // leave report runs before update, and a leave report still measures from the previous
        // entry because the start time only changes on entering 102.
        mViewModel.mCurrentStatus.observe(fragment) { status ->
            try {
                randomLocalImage(status)
                setComeFrom(status)
                setMatchingStartTime(status)
                reportLeaveMatching(status)
                update()
                reportMatching(status)

                // Any status other than 102 rewinds the loading animation to frame 0.
                if (!isMatching(status)) {
                    containerView!!.findViewById<LottieAnimationView>(R.id.lottieLoading).frame = 0
                }
                if (isMatching(status)) {
                    val keyword = mViewModel.keyword
                    // The room request is made only when a keyword exists, the ViewModel's
                    // pageStatus is 102 and the keyword type is one of the multi-room types.
                    if (keyword != null && mViewModel.pageStatus == 102 && SearchTopicBlock.MULTI_ROOM_RANGE_TYPE.contains(
                            keyword.type
                        )
                    ) { //处于匹配状态并且搜索匹配单双人元音频类型则进行处理
                        // Inside a voice space the user confirms first: cancel scrolls back to the
                        // online page, confirm closes and leaves the space (exit type 4) and then
                        // starts the request.
                        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                            //处于语音空间时弹窗确认用户是否中断当前的语音聊天
                            fragment.showPosiNaviDialog(
                                ResUtil.getString(R.string.此操作会中断当前语音聊天_是否确认),
                                "",
                                ResUtil.getString(R.string.取消),
                                {
                                    mViewModel.mScrollTo.postValue(MatchMainViewModel.ScrollToType.MATCHING_TO_ONLINE)
                                },
                                ResUtil.getString(R.string.确定),
                                {
                                    ModuleServiceUtil.LiveService.moduleKt
                                        .setCloseSpaceExitType(4)
                                    ModuleServiceUtil.LiveService.moduleKt
                                        .closeSpaceMinimizeAndLeaveChannel()
                                    startHandleMatchingEvent()
                                }
                            )
                        } else {
                            startHandleMatchingEvent()
                        }
                    }
                } else {
                    // Leaving 102 ends any wait for a push: unregistering, cancelling the timeout
                    // and clearing the pending bean make later pushes do nothing.
                    handleCloseMatchTimeOutToChatStatus()
                    //退出匹配
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this)
                    }
                    cancelCountDown()
                    mWaitingPushMatchRoomKeyBean = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Initial position is one screen width to the left in LTR (right in RTL), e.g. -1080 px on
        // a 1080 px screen.
        containerView!!.findViewById<ConstraintLayout>(R.id.clMatchingRoot).translationX =
            -ViewUtils.getDisplayWidth(fragment.activity).toFloat() * getRTLX()
        // Swipe progress changes re-run update so the card follows the finger.
        mViewModel.mScrollOrientation.observe(fragment) {
            try {
                update()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // A fresh list replaces the old one in shuffled order; the rotation is started only while
        // the page is in 102, and an active rotation keeps running on the new contents.
        mViewModel.mMatchHintsList.observe(fragment) {
            try {
                if (hintsList.isNotEmpty()) {
                    hintsList.clear()
                }
                hintsList.addAll(it)
                Collections.shuffle(hintsList)
                if (mViewModel.pageStatus == 102) {
                    initMatchingHints()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Portrait URLs go straight to the cycling avatar container.
        mViewModel.mMatchPortraitsList.observe(fragment) {
            try {
                containerView!!.findViewById<ImageCycleContainer>(R.id.iccView).setImageUrls(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Acts on matchResult 1 only once per round (isSuccessed) and only while pageStatus is
        // 102; the flag is set before the long setup so a repeated emission is ignored.
        mViewModel.mOnlineVoiceMatchPollingResult.observe(fragment) {
            try {
                if (it != null) {
                    //在线语音聊天室匹配响应 成功匹配
                    if (it.matchResult == 1 && !isSuccessed) {
                        if (mViewModel.pageStatus == 102) {
                            isSuccessed = true
                            // 语音聊天室匹配成功 上报大数据
                            reportMatchingSuccess(it)
                            // isConfirming is set here and cleared by update on a new round at
                            // offset 0.
                            mViewModel.isConfirming = true
                            containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_fake_success_pair_result).setMyPortraitView(
                                120f,
                                120f
                            )

                            // Both result portraits get the default cover and then the matched
                            // user's card image, and blurCircle is then applied to each with the
                            // same image.
                            LZImageLoader.getInstance().displayImage(
                                R.mipmap.app_default_user_cover,
                                containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_fake_success_pair_result).myPortraitView,
                                ImageOptionsModel.mCircleImageOptions
                            )
                            LZImageLoader.getInstance().displayImage(
                                it.matchUser?.userInfo?.cardImage,
                                containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_fake_success_pair_result).myPortraitView,
                                ImageOptionsModel.mCircleImageOptions
                            )

                            LZImageLoader.getInstance().displayImage(
                                R.mipmap.app_default_user_cover,
                                containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_success_pair_result).myPortraitView,
                                ImageOptionsModel.mCircleImageOptions
                            )
                            LZImageLoader.getInstance().displayImage(
                                it.matchUser?.userInfo?.cardImage,
                                containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_success_pair_result).myPortraitView,
                                ImageOptionsModel.mCircleImageOptions
                            )

                            BlurUtils.blurCircle(
                                fragment.baseActivity.applicationContext,
                                it.matchUser?.userInfo?.cardImage,
                                containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_success_pair_result).myPortraitView
                            )
                            BlurUtils.blurCircle(
                                fragment.baseActivity.applicationContext,
                                it.matchUser?.userInfo?.cardImage,
                                containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_fake_success_pair_result).myPortraitView
                            )

                            // The matched user and call info are stored on the shared ViewModel
                            // before the animation, for use once status changes.
                            mViewModel.matchUser = it.matchUser?.userInfo
                            mViewModel.callInfo = it.myCallInfo
                            Logz.d("匹配连接:匹配成功开始动画,匹配用户id：${it.matchUser?.userInfo?.userId}")
                            // Status can change during the roughly 1000 ms animation, so 102 is
                            // checked again before the move to 104.
                            animMatchResult(Runnable {
                                if (mViewModel.pageStatus == 102) {
                                    Logz.d("匹配连接:匹配动画结束,匹配用户id：${mViewModel.mOnlineVoiceMatchPollingResult.value?.matchUser?.userInfo?.userId}")
                                    mViewModel.updatePageStatus(104) // 改变匹配状态
                                } else {
                                    Logz.d("匹配连接:匹配动画结束，因动画期间状态已发生变化，不做通话变更处理")
                                }

                            })
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }


    /**
     * 根据页面状态更新界面
     */
    private fun update() {
        val scrollOrientationAndOffset = mViewModel.getScrollOrientationAndOffset() ?: return
        val pageStatus = mViewModel.pageStatus
        if (pageStatus == -1) {
            return
        }
        stopMatching()
        when (pageStatus) {
            100 -> {
                // Status 100 keeps the card a full width off screen.
                containerView!!.findViewById<ConstraintLayout>(R.id.clMatchingRoot).translationX = screenW * getRTLX()
            }
            101 -> {
                mMatchKeyWordTimeOutJob?.cancel()
                mMatchTimeOutToChatJob?.cancel()
                containerView!!.findViewById<LottieAnimationView>(R.id.lottieLoading).visibility = View.GONE
                containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).isMatching = false

                if (scrollOrientationAndOffset.orientation == 1) {
                    containerView!!.findViewById<ConstraintLayout>(R.id.clMatchingRoot).translationX =
                        (screenW - abs(scrollOrientationAndOffset.offset * screenW)) * getRTLX()
                } else {
                    containerView!!.findViewById<ConstraintLayout>(R.id.clMatchingRoot).translationX = screenW * getRTLX()
                }
                Logz.d(
                    "it.offset  %s %s  %s",
                    scrollOrientationAndOffset.offset,
                    scrollOrientationAndOffset.orientation,
                    containerView!!.findViewById<ConstraintLayout>(R.id.clMatchingRoot).translationX
                )
                if (scrollOrientationAndOffset.offset == 0f) {
                    if (mRepeatJob?.isActive == true) {
                        mRepeatJob?.cancel()
                    }
                }
            }
            // At offset 0, status 102 starts a new round: success flags reset, card at 0, matching
            // visuals started. During a swipe with orientation 2 the card sits at |offset| *
            // screenW, e.g. 0.25 gives 270 px; other orientations leave it where it is.
            102 -> {
                Logz.d("STATUS_MATCHING %s", scrollOrientationAndOffset.offset)
                containerView!!.findViewById<LottieAnimationView>(R.id.lottieLoading).visibility = View.VISIBLE
                containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).isMatching = true
                if (scrollOrientationAndOffset.offset == 0f) {
                    isSuccessed = false
                    mViewModel.isConfirming = false
                    containerView!!.findViewById<ConstraintLayout>(R.id.clMatchingRoot).translationX = 0f
                    startMatching()
                    return

                }

                if (scrollOrientationAndOffset.orientation == 2) {
                    containerView!!.findViewById<ConstraintLayout>(R.id.clMatchingRoot).translationX =
                        abs(scrollOrientationAndOffset.offset * screenW) * getRTLX()
                }
            }

            // Statuses 104 and 105 also dismiss the keyword timeout dialog, in addition to
            // cancelling the pending jobs.
            104,
            105 -> {
                containerView!!.findViewById<LottieAnimationView>(R.id.lottieLoading).visibility = View.GONE
                containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).isMatching = false
                mMatchKeyWordTimeOutJob?.cancel()
                mKeyWordTimeoutDialog?.dismiss()
                mMatchTimeOutToChatJob?.cancel()
                if (scrollOrientationAndOffset.orientation == 1) {
                    containerView!!.findViewById<ConstraintLayout>(R.id.clMatchingRoot).translationX =
                        (screenW - abs(scrollOrientationAndOffset.offset * screenW)) * getRTLX()
                } else {
                    containerView!!.findViewById<ConstraintLayout>(R.id.clMatchingRoot).translationX = screenW * getRTLX()
                }

                if (scrollOrientationAndOffset.offset == 0f) {
                    if (mRepeatJob?.isActive == true) {
                        mRepeatJob?.cancel()
                    }
                }
            }
        }

    }

    private fun isMatching(status: Int) = status == 102
    /**
     * Leaving means the ViewModel's previous status was 102 and the new one is 101.
     */
    private fun isLeaveMatching(status: Int) =
        mViewModel.lastStatus == 102 && status == 101
    /**
     * Every status other than 102 reshuffles the local avatar images.
     */
    private fun randomLocalImage(status: Int) {
        if (!isMatching(status)) {
            containerView!!.findViewById<ImageCycleContainer>(R.id.iccView).randomLocalImgData()
        }
    }
    /**
     * 匹配时长
     */
    private fun matchingTime(): Long {
        // Elapsed ms since the last entry into 102, e.g. 12 000 for a start 12 s ago; 0 if
        // matching never started.
        return if (matchingStartTime > 0 ) System.currentTimeMillis() - matchingStartTime else 0
    }
    /**
     * Report source, set on each entry into 102: "voice_match" when the previous status was 101,
     * otherwise "next".
     */
    private var source = ""

    /**
     * 设置匹配来源
     */
    private fun setComeFrom(status: Int) {
        if (isMatching(status)) {
            source = if (mViewModel.lastStatus == 101) {
                "voice_match"
            } else {
                "next"
            }
        }
    }

    /**
     * 设置现在开始匹配时间
     */
    private fun setMatchingStartTime(status: Int) {
        if (isMatching(status)) {
            matchingStartTime = System.currentTimeMillis()
            // Also copied to the ViewModel for anything that shares it.
            mViewModel.matchingStartTime = matchingStartTime
        }
    }

    /**
     * 匹配上报
     */
    private fun reportMatching(status: Int) {
        // A null keyword gives a null type, which is not 0, so nothing is reported.
        if (isMatching(status)) {
            val keyword = mViewModel.keyword
            if (keyword?.type != 0) return // 只上报关键词类型为0的匹配
            ZYUmsAgentUtil.onEvent(
                "EVENT_MATCHUP_REALTIMEVOICE_START_CLICK",
                "source", source, "content",
                mViewModel.keyword?.title, "peopleNum",
                mViewModel.mOnlineVoiceMatchPollingResult.value?.onlineCount, true
            )
            // With the ViewModel's first-entry flag set, the same start event is sent once more
            // with source "picks", at most once per block.
            if (mViewModel.mIsFirstEntryToMatching.value == true && mIsFirstReportPicks) {
                mIsFirstReportPicks = false
                ZYUmsAgentUtil.onEvent(
                    "EVENT_MATCHUP_REALTIMEVOICE_START_CLICK",
                    "source", "picks", "content", mViewModel.keyword?.title, "peopleNum",
                    mViewModel.mOnlineVoiceMatchPollingResult.value?.onlineCount, true
                )
            }
        }
    }

    /**
     * 离开匹配界面上报
     */
    private fun reportLeaveMatching(status: Int) {
        // Reported only for keyword type 0 (a null keyword is skipped), with result 0 and the
        // elapsed time from matchingTime.
        if (isLeaveMatching(status)) {
            // 离开匹配页，上报大数据
            val keyword = mViewModel.keyword
            if (keyword?.type == 0) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_MATCHUP_REALTIMEVOICE_MATCH_RESULT",
                    "toUserId",
                    "",
                    "toUserType",
                    "",
                    "userType",
                    if (mViewModel.mOnlineVoiceMatchPollingResult.value?.isMeHost == true)1 else 0 ,
                    "gender",
                    if (mViewModel.mOnlineVoiceMatchPollingResult.value?.matchUser?.userInfo?.gender == 1) 1 else 2,
                    "content",
                    mViewModel.keyword,
                    "duration",
                    matchingTime(),
                    "result",
                    0,
                    "source",
                    source,
                    "type",
                    if (mViewModel.keyword?.type == 0) 0 else 1,
                    true
                )
            }
        }
    }

    /**
     * Result 1 event: the user id falls back to 0L, host flags give 1 or 0, and gender 1 maps to 1
     * while any other value, null included, maps to 2; gender is read from the ViewModel's current
     * polling value.
     */
    private fun reportMatchingSuccess(mOnlineVoiceMatch: ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling?) {
        ZYUmsAgentUtil.onEvent(
            "EVENT_MATCHUP_REALTIMEVOICE_MATCH_RESULT",
            "toUserId", mOnlineVoiceMatch?.matchUser?.userInfo?.userId ?: 0L,
            "userType", if (mOnlineVoiceMatch?.isMeHost == true) 1 else 0,
            "gender", if (mViewModel.mOnlineVoiceMatchPollingResult.value?.matchUser?.userInfo?.gender == 1) 1 else 2,
            "content", mViewModel.keyword,
            "duration", matchingTime(),
            "result", 1,
            "toUserType", if (mOnlineVoiceMatch?.matchUser?.isHost == true) 1 else 0,
            "source", source, "type", if (mViewModel.keyword?.type == 0) 0 else 1, true
        )
    }

    /**
     * 处理匹配实时滚声聊天室逻辑
     */
    private fun startHandleMatchingEvent() {
        // The jump keyword is looked up in mJumpKeyWordMap by the current keyword and is null when
        // there is no keyword or no entry. matchTagType is passed before it is reset to 0, and
        // polling is stopped while the room request runs.
        val keyWord = mViewModel.keyword
        val keyword =
            if (keyWord == null) null else mViewModel.mJumpKeyWordMap[keyWord]

        handleMultiRoomKeyword(mViewModel.matchTagType, mViewModel.keyword, keyword)
        mViewModel.stopMatchPolling()
        mViewModel.matchTagType = 0
    }

    /**
     * In keyword mode nothing starts unless isForceStart is set. A previous job is cancelled
     * first, so at most one is pending; after MAX_TO_CHAT_WAIT_TIME it shows the instant-chat
     * entry on the main thread.
     */
    private fun startMatchTimeOutToChatJob(isForceStart: Boolean = false) {
        if (mViewModel.isMatchKeywordType() && !isForceStart) {
            Logz.d("口令模式，不启动匹配超过展示1v1文字聊天入口")
            return
        }
        // 启动展示1V1文字聊天入口通知
        mMatchTimeOutToChatJob?.cancel()
        mMatchTimeOutToChatJob =
            mViewModel.viewModelScope.launch {
                delay(MAX_TO_CHAT_WAIT_TIME)
                withContext(Dispatchers.Main) {
                    handleOpenMatchTimeOutToChatStatus()
                }
            }
    }



    /**
     * Starts the hint rotation and the avatar loop, and sets the loader to loop forever;
     * playAnimation is skipped if it is already running so it does not restart.
     */
    private fun startMatching() {   // 开始匹配
        initMatchingHints()   // 开启文案随机展示
        mMatchingAvatarsManager.startDisPlayAvatarLoop()  //随机头像加载
        containerView!!.findViewById<LottieAnimationView>(R.id.lottieLoading).repeatCount = LottieDrawable.INFINITE
        if (!containerView!!.findViewById<LottieAnimationView>(R.id.lottieLoading).isAnimating) {   // 检查动画是否执行
            containerView!!.findViewById<LottieAnimationView>(R.id.lottieLoading).playAnimation()  //执行加载动效
        }
    }

    /**
     * A repeat count of 0 stops the loader from looping again.
     */
    private fun stopMatching() {
        mMatchingAvatarsManager.stopDisPlayAvatarLoop()
        containerView!!.findViewById<LottieAnimationView>(R.id.lottieLoading).repeatCount = 0
    }



    /**
     * 处理实时随机滚声匹配
     */
    private fun handleMultiRoomKeyword(
        entryType: Int = 0,
        keyword: ZYPartyModelPtlbuf.KeyWord?,
        jumpKeyWord: ZYPartyModelPtlbuf.KeyWord?
    ) {
        keyword?.run {
            Logz.d("请求随机房间匹配0x574B")
            mViewModel.requestRequestMatchRandomChatRoom(false, this, entryType) {
                if (mViewModel.pageStatus == 102) {
                    //随机滚声相关 两个匹配源
                    val source = jumpKeyWord?.source ?: this.source
                    // A missing or 0 partyId counts as no room, even when isSuccess is true.
                    if (it.isSuccess && (it.data?.partyId ?: 0L) != 0L) {
                        Logz.d("请求随机房间匹配0x574B 成功，清除本地缓存和背景，跳转到直播间")
                        it.data?.let { forDbResp ->
                            NavActivityUtils.startMeetRoomActivity(
                                fragment.activity,
                                forDbResp.partyId,
                                MatchRoomKeyBean(
                                    this.title,
                                    this.content,
                                    this.count,
                                    this.type,
                                    this.bgUrl,
                                    entryType
                                ),
                                forDbResp.reportJson,
                                100,
                                source
                            )
                        }
                        // The scroll back is posted to the main handler, so it runs after the room
                        // activity has been started.
                        ApplicationUtils.mMainHandler.post {
                            mViewModel.mScrollTo?.postValue(MatchMainViewModel.ScrollToType.MATCHING_TO_ONLINE)
                        }
                    } else {
                        if ((it.data?.waitPushSecond ?: 0) > 0) {
                            Logz.d("请求随机房间匹配0x574B 成功，触发了超时等待推送逻辑")
                            mWaitingPushSource = source
                            mWaitingPushMatchRoomKeyBean  = MatchRoomKeyBean(
                                this.title,
                                this.content,
                                this.count,
                                this.type,
                                this.bgUrl,
                                entryType
                            )
                            registerEventBus()
                            // waitPushSecond is in seconds, e.g. 8 arms an 8000 ms timeout that
                            // returns to the online page.
                            countDownTimeout(it.data?.waitPushSecond?: 0)
                        } else {
                            Logz.d("请求随机房间匹配0x574B 失败")
                            mViewModel.startMatchPolling()
                        }
                    }
                } else {
                    mViewModel.startMatchPolling()
                }
            }
        }
    }

    /**
     * Delivered on the main thread while registered. It opens the room only if a pending bean
     * exists and the page is still 102, using the stored source, then cancels the timeout; the
     * bean and the registration stay until status leaves 102.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRandomChatRoomMatchResult(randomChatRoomMatchResult: ZYPartyModelPtlbuf.RandomChatRoomMatchResult?) {
        if (mWaitingPushMatchRoomKeyBean == null) {
            return
        }

        if (mViewModel.pageStatus == 102 && mWaitingPushMatchRoomKeyBean != null) {
            NavActivityUtils.startMeetRoomActivity(
                fragment.activity,
                randomChatRoomMatchResult?.partyId!!,
                mWaitingPushMatchRoomKeyBean!!,
                randomChatRoomMatchResult?.reportJson,
                100,
                mWaitingPushSource
            )
            ApplicationUtils.mMainHandler.post {
                mViewModel.mScrollTo?.postValue(MatchMainViewModel.ScrollToType.MATCHING_TO_ONLINE)
            }
            cancelCountDown()
        }
    }

    /**
     * Sign multiplier for horizontal offsets, so one screen width of 1080 px becomes -1080 px in
     * RTL.
     */
    private fun getRTLX(): Float {
        return if (RTLUtil.isRTL()) {
            -1f
        } else {
            1f
        }
    }

    /**
     * The isRegistered check is needed because EventBus throws when the same subscriber registers
     * twice.
     */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Only the coroutine jobs are cancelled here; EventBus unregistration and the timeout are
     * handled when status leaves 102.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMatchKeyWordTimeOutJob?.cancel()
        mMatchTimeOutToChatJob?.cancel()
        mRepeatJob?.cancel()
    }

}
