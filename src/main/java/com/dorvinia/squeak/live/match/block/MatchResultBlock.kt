/*
 * Runs the screen shown during and after a one-to-one voice match call. It reacts to the page
 * status published by MatchMainViewModel: status 104 resets per-call state and joins the RTC
 * channel, while other statuses leave the channel and, when a call just ended, tell the server and
 * log a connect-result event. RTC callbacks in mVoiceListener set connection flags on the shared
 * view model, and the call timer in MatchResultViewModel starts only once both sides have joined.
 * Scroll offsets, follow and relation events, identity pushes and volume reports then adjust the
 * profile views, the follow button, the tag rows and the first-use guides.
 */
package com.dorvinia.squeak.live.match.block

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.airbnb.lottie.LottieAnimationView
import com.appsflyer.AppsFlyerLib
import com.yalantis.ucrop.util.BitmapLoadUtils
import com.dorvinia.squeak.live.R
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.bean.TagBean
import com.dorvinia.squeak.common.base.bean.Tags
import com.dorvinia.squeak.common.base.event.CloseMatchEvent
import com.dorvinia.squeak.common.base.event.LikeUserUpdateEvent
import com.dorvinia.squeak.common.base.event.ZYNetStateChangedMoreInfoEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.score.ScoreDialogManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.BlurUtils
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.TagsUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.utils.kt.extention.repeatPro
import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerConstraintLayout
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerIconFontTextView
import com.dorvinia.squeak.common.base.view.slideup.SlideUpLayout
import com.dorvinia.squeak.common.base.views.tag.TagAnimationLayout
import com.dorvinia.squeak.live.match.adapter.MatchResultHintsAdapter
import com.dorvinia.squeak.live.match.view.fragment.MatchResultReportDialogFragment
import com.dorvinia.squeak.live.match.view.widget.InterceptConstraintLayout
import com.dorvinia.squeak.live.match.view.widget.MatchGuideView
import com.dorvinia.squeak.live.match.view.widget.MatchMyPortraitView
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import com.dorvinia.squeak.live.match.viewmodel.MatchResultViewModel
import com.dorvinia.squeak.rtc.RTCAGEventHandler
import com.dorvinia.squeak.rtc.RTCLiveConnectManager
import com.dorvinia.squeak.rtc.event.RTCAudioVolumeInfoEvent
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Built from the hosting fragment and its inflated root view. Nearly every method looks views up
 * through containerView!!, so a null containerView throws. The LiveData observers wrap their
 * bodies in try/catch and only print such exceptions.
 */
class MatchResultBlock(val fragment: BaseFragment, override var containerView: View?) : BaseBlock(fragment), LayoutContainer {

    /**
     * Activity-scoped and shared with the rest of the match screen. It holds pageStatus,
     * lastStatus, the matched user, callInfo and the two connection flags that mVoiceListener
     * sets. initViewModel assigns it before anything else in init runs.
     */
    lateinit var mViewModel: MatchMainViewModel
    private lateinit var mMatchResultViewModel: MatchResultViewModel
    /**
     * RTC uid reported for this device by onJoinChannelSuccess, and -1 until then.
     * onEventAudioVolumeIndication compares volume entries with it to animate the local seat.
     */
    private var mineAgoraUid: Int = -1
    /**
     * Becomes true once the partner publishes identity (pubPairUserInfo). Each channel join and
     * resetTag set it back to false. While it is false the follow button stays hidden, follow
     * clicks are ignored, avatar taps show a hint instead of the profile, and the offline avatar
     * is not turned black and white.
     */
    private var isPairImageVisible: Boolean = false
    /**
     * Set when the partner drops or the join timeout fires, and cleared when status 104 starts a
     * new call. getUserStatus reports "left" for it ahead of any other state.
     */
    private var isPairUserLeave: Boolean = false
    /**
     * Whether the partner is already a friend. It is fed by the follow check, the add-friend
     * result and the follow and relation events, and it decides together with isPairImageVisible
     * whether the follow button shows.
     */
    private var isFriend: Boolean = false
    private var otherAgoraUid: Int = -1
    /**
     * Number of threshold intervals already logged by renderCallingTime in the current call.
     * startCount resets it to 0.
     */
    var afMathcupEffectiveDuration = 0
    private var isTriggerScore = false
    /**
     * Scope the hints rotation job runs in; onDestroy cancels it.
     */
    private var mMainScope: CoroutineScope = MainScope()
    /**
     * elapsedRealtime when status 104 began. onUserJoined uses it to log how long the partner took
     * to join.
     */
    private var initTime: Long = 0
    /**
     * Set by the close button after it logs its own connect-result event with type "end". The
     * status observer checks it so the same call is not logged twice, and status 104 clears it.
     */
    private var isCloseBtnClick = false
    /**
     * Pending 3-second auto-hide for the first-call guide; hideCallFirstGuide cancels it.
     */
    private var mShowCallGuideJob: Job? = null
    /**
     * Hints rotation job. While it is active initMatchResultHints does nothing, and update cancels
     * it once the page settles on status 101 or 102.
     */
    private var mRepeatJob: Job? = null
    /**
     * Last speaking animation loaded by renderSeatSpeaking for either seat, kept so it can be
     * cancelled.
     */
    private var mAnimationBack: Animation? = null
    /**
     * Last timer value passed to renderCallingTime, in seconds. It is compared with END_TIME to
     * decide whether the add-friend button may show after the call.
     */
    private var connectedTime: Long = 0
    /**
     * renderCallingTime logs effective-duration events only while this is false;
     * renderPairUserOffline sets it to false.
     */
    private var reported = false
    /**
     * Loading-spinner animator inflated once at construction from fragment.context.
     * resetViewsStatus points it at iftLoading before status 104 starts it, and
     * changeConnectStatus cancels it when both sides are connected.
     */
    private val animatorSet: AnimatorSet =
        AnimatorInflater.loadAnimator(fragment.context, R.animator.bg_music_list_loading) as AnimatorSet
    /**
     * elapsedRealtime when the call timer started. A value of 0 means the timer never started,
     * which makes the logged duration 0. The close button resets it to 0 after logging.
     */
    internal var reportTime: Long = 0
    /**
     * Polling result captured when status 104 begins. Its host flags feed the userType and
     * toUserType fields of the connect-result events, which fall back to 0 when it is null.
     */
    private var responseBean: ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling? = null
    /**
     * Created on first use by initMatchResultHints and reused for later calls.
     */
    var hintsAdapter: MatchResultHintsAdapter? = null

    /**
     * Empty until the first status 102 arrives. While it is empty, the status observer logs no
     * connect-result event. After that it holds "next" or "voice_match" as chosen in that
     * observer.
     */
    private var sourceType = ""

    /**
     * Attached to the layout animation of both tag rows. It switches intercept on clRoot on while
     * the tags animate in and off when they finish. renderPairUserOffline also switches it off
     * directly.
     */
    private val mLayoutAnimationListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            containerView?.findViewById<InterceptConstraintLayout>(R.id.clRoot)?.apply {
                setIntercept(false)
            }
        }

        override fun onAnimationStart(animation: Animation?) {
            containerView?.findViewById<InterceptConstraintLayout>(R.id.clRoot)?.apply {
                setIntercept(true)
            }
        }
    }

    /**
     * Added to the RTC engine when status 104 joins a channel, and removed on other statuses and
     * in onDestroy. Only the join, user-joined and user-offline callbacks act. Their view changes
     * are posted to ApplicationUtils.mMainHandler rather than made inside the callback.
     */
    private val mVoiceListener: RTCAGEventHandler = object : RTCAGEventHandler {
        override fun onNetworkQuality(quality: Int) {

        }

        override fun onExtraCallback(type: Int, vararg data: Any?) {

        }

        // Local join. It records the uid, then tries to start the timer, which succeeds only if
        // the partner has already joined. It also arms the join timeout so that a partner who
        // never arrives ends the call.
        override fun onJoinChannelSuccess(uid: Int) {
            Logz.d("匹配连接:自己连接上，uid=$uid")
            mViewModel.isMeConnected = true
            mineAgoraUid = uid
            changeConnectStatus()
            startCountTimeout()
        }

        override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {

        }

        /** * 对方用户  */
        override fun onUserJoined(uid: Int) {
            Logz.d("匹配连接:对方连接上，uid=$uid")
            // The guard turns a repeated partner-join callback into a no-op. The uid, the timer
            // start and the waiting-time event therefore happen once until the flag is cleared by
            // resetUserStatus or onUserOffline.
            if (!mViewModel.isPairUserConnected) {
                mViewModel.isPairUserConnected = true
                otherAgoraUid = uid
                changeConnectStatus()
                // The timeout runnable is dropped on the main thread and the timeout tick is
                // stopped, so the runnable from startCountTimeout cannot mark this joined partner
                // as offline.
                ApplicationUtils.mMainHandler.post { mMatchResultViewModel.mTickTimeout = null }
                mMatchResultViewModel.stopTimeoutTick()
                // analy waitingjoin_result
                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_WAITINGJOIN_RESULT", "duration", SystemClock.elapsedRealtime() - initTime)
            }
        }

        // Partner left. The channel is left and the timeout stopped right away. The posted block
        // calls stopCount before renderPairUserOffline so the timer stops before the ended layout
        // is drawn, and it moves the page to status 105 last.
        override fun onUserOffline(uid: Int) {
            Logz.d("匹配连接:对方掉线，uid=$uid")
            mViewModel.isPairUserConnected = false
            isPairUserLeave = true
            RTCLiveConnectManager.leaveChannel()
            mMatchResultViewModel.stopTimeoutTick()
            ApplicationUtils.mMainHandler.post {
                stopCount()
                renderPairUserOffline()
                mMatchResultViewModel.mTickTimeout = null
                mViewModel.updatePageStatus(105)
            }
        }
    }

    /**
     * Shuffled copy of the hints from mCallingHintsList. It is declared above init, so it already
     * exists when init registers that observer.
     */
    var hintsList = arrayListOf<String>()

    /**
     * initViewModel runs first so the lateinit view models are set before any listener or
     * subscriber can read them, and EventBus registration comes last. EventBus throws if the same
     * subscriber registers twice, hence the isRegistered check.
     */
    init {
        initViewModel()
        initListener()
        initView()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * These properties are declared after the init block, and Kotlin runs initializers in
     * declaration order. They still hold their defaults (0 and null) while init runs, so code
     * reached from init must not use them. The threshold is the number of timer seconds per
     * effective-duration event.
     */
    var afMathcupEffectiveDurationThreshold = 60
    private var myTagList: MutableList<Tags> = ArrayList()
    private var pairTagList: MutableList<Tags> = ArrayList()

    /**
     * Called from both join callbacks. It acts only when both mViewModel flags are true, so
     * whichever side joins second starts the timer.
     */
    private fun changeConnectStatus() {
        Logz.d("匹配连接:开始计时判断外层=" + mViewModel.isPairUserConnected + " :" + mViewModel.isMeConnected)
        if (mViewModel.isPairUserConnected) {
            if (mViewModel.isMeConnected) {
                ApplicationUtils.mMainHandler.post {
                    // Checked inside the posted block because the partner may drop between the
                    // post and its run. In that case the offline layout has already been drawn and
                    // must not be replaced by a running timer.
                    if (isPairUserLeave) {
                        return@post
                    }
                    Logz.d("匹配连接:开始计时")
                    containerView!!.findViewById<TextView>(R.id.tvPairUserName).text = mViewModel.matchUser?.nickname
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvLeaveStatus).visibility = View.INVISIBLE
                    animatorSet.cancel()
                    startCount()
                    containerView!!.findViewById<IconFontTextView>(R.id.iftLoading).visibility = View.GONE
                    mMatchResultViewModel.setLastTickTime()
                }
            }
        }
    }


    private fun initViewModel() {
        // Both view models come from the activity's ViewModelProvider, so other fragments of that
        // activity get the same instances. This tick observer renders the timer. stopCount removes
        // it and startCount adds a new one.
        mMatchResultViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(MatchResultViewModel::class.java)
        mMatchResultViewModel.mTickResult.observe(fragment, Observer {
            try {
                renderCallingTime(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        mViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(MatchMainViewModel::class.java)
        // Main state switch, and every status first re-runs update. Statuses other than 104 and
        // 105 detach the RTC listener, leave the channel and, if a call just ended, end it on the
        // server and log it. Status 104 sets up a new call and 102 records where the next match
        // came from. The result root is shown for 104 and 105 and hidden for everything else.
        mViewModel.mCurrentStatus.observe(fragment, { status ->
            try {
                update()
                var checkSource: String = "voice_match"
                if (status != 104 && status != 105) {
                    RTCLiveConnectManager.enginEventHandler?.removeEventHandler(mVoiceListener)
                    RTCLiveConnectManager.leaveChannel()
                    // Status 101 maps to "voice_match", 102 to "next", and any other status to an
                    // empty type in the logged event.
                    val connectType = when (status) {
                        101 -> "voice_match"
                        102 -> "next"
                        else -> ""
                    }
                    // Logging needs a non-empty sourceType and a previous status of 104 or 105. A
                    // status change that ends no call, such as 101 to 102, ends nothing on the
                    // server and logs nothing.
                    if (!TextUtils.isEmpty(sourceType)) {
                        if (mViewModel.lastStatus == 104 || mViewModel.lastStatus == 105) {
                            mMatchResultViewModel.mTickTimeout = null
                            mMatchResultViewModel.stopTimeoutTick()
                            requestLeave()
                            // Skipped when the close button already logged this call with type
                            // "end".
                            if (!isCloseBtnClick) {
                                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_CONNECT_RESULT",
                                        "toUserId", mViewModel.matchUser?.userId ?: 0L,
                                        "userType", if (responseBean?.isMeHost == true) 1 else 0,
                                        "duration", if (reportTime != 0L) SystemClock.elapsedRealtime() - reportTime else 0L,
                                        "gender", if (mViewModel.mOnlineVoiceMatchPollingResult.value?.matchUser?.userInfo?.gender == 1) 1 else 2,
                                        "content", mViewModel.keyword,
                                        "status", getUserStatus(),
                                        "toUserType", if (responseBean?.matchUser?.isHost == true) 1 else 0,
                                        "type", connectType,
                                        "channelId", RTCLiveConnectManager.channelId,
                                        "source", sourceType,
                                        "reportJson", mViewModel.reportJson,
                                        true)
                            }
                        }
                    }
                } else if (status == 104) {
                    // Resets the state of the previous call before anything of the new one is
                    // drawn: the leave flag, the close flag, reportTime, the hints, the captured
                    // response, the timer text and the view styling.
                    Logz.d("匹配连接:进入状态初始化")
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvLeaveStatus).visibility = View.INVISIBLE
                    initTime = SystemClock.elapsedRealtime()
                    //analy：reportTime
                    reportTime = 0
                    isCloseBtnClick = false
                    //初始化匹配状态Hints
                    initMatchResultHints()
                    responseBean = null
                    isPairUserLeave = false
                    renderCallingTime(0)
                    // Removes the tick observers and stops the tick job, so a timer left over from
                    // the previous call does not keep changing the display.
                    stopCount()
                    resetViewsStatus()
                    containerView!!.findViewById<ConstraintLayout>(R.id.clShowMeInfo).visibility = View.VISIBLE
                    if (mViewModel.mOnlineVoiceMatchPollingResult.value != null) {
                        responseBean = mViewModel.mOnlineVoiceMatchPollingResult.value
                    }
                    // Without callInfo nothing joins the channel, and the block stays on the reset
                    // layout.
                    if (mViewModel.callInfo != null) {
                        // The connection flags are cleared before joining, so the join callbacks
                        // of this call decide when the timer starts. resetViewsStatus above has
                        // already pointed animatorSet at iftLoading.
                        resetUserStatus()
                        animatorSet.start()
                        containerView!!.findViewById<IconFontTextView>(R.id.iftLoading).visibility = View.VISIBLE
                        RTCLiveConnectManager.apply {
                            setSpeakerMode(true)
                            configProfile("Lizhi_Tiya_1V1_20211115", 1)
                            configRole("Lizhi_Tiya_1V1_20211115", 1)
                            // callInfo.uniqueId is forced with !!. If it is null, the
                            // NullPointerException lands in this observer's catch, and the rest of
                            // the branch does not run, including attaching mVoiceListener.
                            joinChannel("Lizhi_Tiya_1V1_20211115", mViewModel.callInfo?.channelId, mViewModel.callInfo?.uniqueId!!,
                                    mViewModel.callInfo?.callToken, 0)
                            isPairImageVisible = false
                            openMic()
                        }
                        // The listener is added after joinChannel is called. A join callback
                        // delivered before this line would not reach mVoiceListener.
                        RTCLiveConnectManager.enginEventHandler?.addEventHandler(mVoiceListener)
                        containerView!!.findViewById<TextView>(R.id.tvPairUserName).text = ResUtil.getString(R.string.连接中)
                        Logz.d("MatchStatus.STATUS_CALL %s %s", mViewModel.matchUser?.userId, mViewModel.matchUser?.tags)
                        val finalTag = mViewModel.matchUser?.tags ?: ""
                        Logz.d("match polling result tags is %s, Status is %s, userId %s", finalTag, mViewModel.pageStatus, mViewModel.matchUser?.userId)
                        renderMicState()
                        renderBroadCastState()
                        // Profiles and the page-view event need a known matched user. The event's
                        // content and status fields carry the sizes of myTagList and pairTagList,
                        // which the two render calls just above filled and capped at 4 each.
                        mViewModel.matchUser?.let {
                            renderMineInfo(UserManager.mineUserInfo)
                            renderPairInfo(it)
                            ZYUmsAgentUtil.onEvent("\$AppViewScreen",
                                    "\$title", "语音速配聊天页",
                                    "page_type", "matchup",
                                    "page_business_id", it.userId.toString(),
                                    "page_content", myTagList.size.toString(),
                                    "page_status", pairTagList.size.toString())
                            // The answer arrives in mCheckFollowLiveData and sets the follow
                            // button.
                            mViewModel.checkFollowStatus(it.userId)
                        }
                    }
                }
                // This runs after the block above has already logged with the old sourceType, so
                // the value chosen here applies to the call that ends after this one. For example,
                // 104 then 102 sets "next", while 101 then 102 sets "voice_match".
                if (status == 102) {
                    if (mViewModel.lastStatus == 104 || mViewModel.lastStatus == 105) {
                        checkSource = "next"
                    }
                    sourceType = checkSource
                    Logz.e("打点验证:mViewModel.getLastStatus()=${mViewModel.lastStatus} sourceType=$sourceType")
                }
                if (status == 104 || status == 105) {
                    containerView!!.findViewById<ConstraintLayout>(R.id.clMatchResultRoot).visibility = View.VISIBLE
                } else {
                    containerView!!.findViewById<ConstraintLayout>(R.id.clMatchResultRoot).visibility = View.INVISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        // Scroll gestures re-run update so the translations and alpha follow the current offset.
        mViewModel.mScrollOrientation.observe(fragment, {
            try {
                update()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        // On success the follow frame is hidden and a success toast is shown. On failure isFriend
        // is false and a different toast appears. showAddFriend then recomputes the button from
        // isFriend and isPairImageVisible.
        mViewModel.mAddFriendResultLiveData.observe(fragment) {
            try {
                Logz.d("添加好友结果 %s", it)
                isTriggerScore = true
                if (it.isSuccess) {
                    containerView!!.findViewById<FrameLayout>(R.id.clFollow).visibility = View.INVISIBLE
                    isFriend = true
                    ShowUtils.toast(ResUtil.getString(R.string.user_friend_relation_view_impl_successful_addition_of_friends))
                } else {
                    isFriend = false
                    ShowUtils.toast(ResUtil.getString(R.string.live_voice_call_activity_failed_to_obtain_permission))
                }
                showAddFriend()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Answer to the follow check started with each call. It sets isFriend and the follow frame
        // directly, without the isPairImageVisible gate that showAddFriend applies.
        mViewModel.mCheckFollowLiveData.observe(fragment) {
            try {
                if (it.data) {
                    isFriend = true
                    containerView!!.findViewById<FrameLayout>(R.id.clFollow).visibility = View.INVISIBLE
                } else {
                    isFriend = false
                    containerView!!.findViewById<FrameLayout>(R.id.clFollow).visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // True shows a progress dialog with false passed to it; false dismisses the dialog.
        mViewModel.showLoadingLiveData.observe(fragment) {
            try {
                if (it) {
                    fragment.showProgressDialog(false)
                } else {
                    fragment.dismissProgressDialog()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Replaces hintsList with the new hints in random order. During status 104 it tries to
        // start the rotation, which does nothing while a rotation job is still active.
        mViewModel.mCallingHintsList.observe(fragment) {
            try {
                if (hintsList.isNotEmpty()) {
                    hintsList.clear()
                }
                hintsList.addAll(it)
                hintsList.shuffle()
                if (mViewModel.pageStatus == 104) {
                    initMatchResultHints()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Adds one hint to the SlideUpLayout on each repeatPro callback, with a period of 20 000 ms.
     * The first callback adds the fixed in-call hint, and later ones cycle through hintsList
     * starting at index 1. With three hints the order is: fixed, h[1], h[2], h[0], h[1]. An empty
     * list hides the hints view, and an active job makes the call a no-op.
     */
    private fun initMatchResultHints() {
        if (mRepeatJob?.isActive == true) {
            return
        }
        if (hintsList.isEmpty()) {
            containerView!!.findViewById<SlideUpLayout>(R.id.sulMatchResultHints).visibility = View.GONE
            return
        }
        if (hintsAdapter == null) {
            hintsAdapter = MatchResultHintsAdapter(fragment.context)
        }
        containerView!!.findViewById<SlideUpLayout>(R.id.sulMatchResultHints).setAdapter(hintsAdapter)
        var index = 0
        val hintLength = hintsList.size
        // hintLength is captured when the job starts, and index counts callbacks within this job
        // only.
        mRepeatJob = repeatPro(period = 20 * 1000L, onRepeatInMain = { count ->
            Logz.d("repeat %s %s", count, hintsList.size)
            if (index == 0) {
                hintsAdapter?.addData(ResUtil.getString(R.string.通话中提示))
            } else {
                hintsAdapter?.addData(hintsList[index % hintLength])
            }
            index++
        }, scope = mMainScope)
        containerView!!.findViewById<SlideUpLayout>(R.id.sulMatchResultHints).visibility = View.VISIBLE
    }

    /**
     * Attaches every click and touch handler once at construction. Each handler reads the current
     * call state when it fires.
     */
    private fun initListener() {
        /** * 开关麦  */
        containerView!!.findViewById<IconFontTextView>(R.id.iftMicOperate).setOnClickListener {
            // Flips the microphone, then renderMicState reads the new state back from
            // RTCLiveConnectManager to redraw the button.
            if (RTCLiveConnectManager.isMicOpen()) {
                RTCLiveConnectManager.closeMic()
            } else {
                RTCLiveConnectManager.openMic()
            }
            renderMicState()
        }
        /** * 开关扬声器  */
        containerView!!.findViewById<IconFontTextView>(R.id.iftBroadCastOperate).setOnClickListener {
            // Flips speaker mode, then renderBroadCastState redraws the icon from the resulting
            // mode.
            if (RTCLiveConnectManager.isSpeakerMode()) {
                RTCLiveConnectManager.setSpeakerMode(false)
            } else {
                RTCLiveConnectManager.setSpeakerMode(true)
            }
            renderBroadCastState()
        }
        //关注
        containerView!!.findViewById<FrameLayout>(R.id.clFollow).setOnClickListener {
            // Ignored when an email-verification dialog is shown instead, and while the partner's
            // identity is not public. Otherwise it requests the friendship, and the outcome comes
            // back through mAddFriendResultLiveData.
            if (EmailVerityManager.isShowVerityDialogInFragment(WeakReference(fragment), "realTimeVoiceMatch")) return@setOnClickListener
            Logz.d("点击匹配follow %s", mViewModel.matchUser?.userId)
            if (!isPairImageVisible) {
                Logz.d("对方没有公开身份,直接返回")
                return@setOnClickListener
            }
            mViewModel.matchUser?.let {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK", "targetId", mViewModel.matchUser?.userId, "page", "1v1")
                mViewModel.requestAddFriend(it.userId)
                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_FOLLOW_CLICK",//action_follow
                        "toUserId", mViewModel.matchUser?.userId ?: 0L
                )
            }
        }
        //主动公开身份
        containerView!!.findViewById<ConstraintLayout>(R.id.clShowMeInfo).setOnClickListener {
            Logz.d("点击公开身份 %s", mViewModel.matchUser?.userId)
            mViewModel.matchUser?.let {
                fragment.showProgressDialog()
                // The progress dialog shown above is closed in this callback for both outcomes.
                mMatchResultViewModel.sendRequestOnlineVoiceMatchPublicIdentity(it.userId, mViewModel.callInfo?.channelId) { isSuccess ->
                    // The view model toasts a failure itself.
                    fragment.dismissProgressDialog()
                    Logz.d("公开身份回调 %s", isSuccess)
                }
            }
        }
        //被动公开身份跳转
        containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_success_pair_result).setOnClickListener {
            // Fast double taps are filtered out. While the partner is anonymous, a tap shows an
            // explanation, and only during status 104. Once the partner is public, a tap opens the
            // partner's profile with request code 14.
            if (!ButtonUtils.isFastDoubleClick()) {
                Logz.d("点击对方头像 %s", mViewModel.matchUser?.userId)
                if (!isPairImageVisible) {
                    if (mViewModel.mCurrentStatus.value == 104) {
                        fragment.showAlertDialog("", ResUtil.getString(R.string.公开身份提示) )
                        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_AVATAR_CLICK", "type", "fuzzy", "toUserId", mViewModel.matchUser?.userId ?: 0L)
                    }
                    return@setOnClickListener
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_AVATAR_CLICK", "type", "clear", "toUserId", mViewModel.matchUser?.userId ?: 0L)
                }
                mViewModel.matchUser?.apply {
                    NavActivityUtils.startFriendCenterActivityForResult(fragment.context, mViewModel.matchUser?.userId!!, 14)
                }
            }
        }
        containerView!!.findViewById<IconFontTextView>(R.id.iftSetting).setOnClickListener {
            // A successful report asks the pager to scroll on with CALL_REPORTED_TO_MATCHING.
            MatchResultReportDialogFragment(object : MatchResultReportDialogFragment.IProvider {
                override fun onReportedSuccess() {
                    mViewModel.mScrollTo.postValue(MatchMainViewModel.ScrollToType.CALL_REPORTED_TO_MATCHING)
                }
            }, fragment).show(fragment.activity!!.supportFragmentManager, "MatchResultReportDialogFragment")
        }
        // Ends the call by asking the server to end it and logging the result with type "end".
        // isCloseBtnClick is set so the status observer does not log the call again.
        // onEventCloseMatch reuses this whole path through performClick.
        containerView!!.findViewById<IconFontTextView>(R.id.iftCloseMatch).setOnClickListener {
            requestLeave()
            isCloseBtnClick = true
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_CONNECT_RESULT",
                    "toUserId", mViewModel.matchUser?.userId ?: 0L,
                    "userType", if (responseBean?.isMeHost == true) 1 else 0,
                    "gender", if (mViewModel.mOnlineVoiceMatchPollingResult.value?.matchUser?.userInfo?.gender == 1) 1 else 2,
                    "content", mViewModel.keyword,
                    "duration", if (reportTime != 0L) SystemClock.elapsedRealtime() - reportTime else 0L,
                    "status", getUserStatus(),
                    "toUserType", if (responseBean?.matchUser?.isHost == true) 1 else 0,
                    "type", "end",
                    "channelId", RTCLiveConnectManager.channelId,
                    "source", sourceType,
                    "reportJson", mViewModel.reportJson,
                    true)
            reportTime = 0
            // Finishes the activity only when mIsMainTab is explicitly false. A value of true or
            // null posts a scroll request instead.
            if (mViewModel.mIsMainTab.value == false) {
                fragment.activity?.finish()
            } else {
                mViewModel.mScrollTo.postValue(MatchMainViewModel.ScrollToType.CALL_TO_ONLINE_BY_CLOSE_CALL)
            }
            // The score-dialog flag is used once and then cleared.
            if (mViewModel.isTriggerScoreDialog) {
                ScoreDialogManager.canShowScoreDialog()
                mViewModel.isTriggerScoreDialog = false
            }
        }
        // Any touch-down on the result root dismisses the first-call guide. Returning false leaves
        // the event unconsumed, so child views still receive it.
        containerView!!.findViewById<ConstraintLayout>(R.id.clMatchResultRoot).setOnTouchListener { _, motionEvent ->
            motionEvent?.let {
                if (it.action == MotionEvent.ACTION_DOWN) {
                    hideCallFirstGuide()
                }
            }
            false
        }
    }

    /**
     * "left" takes priority over "online", and "not_join" covers a partner who never joined.
     */
    private fun getUserStatus(): String {
        return if (isPairUserLeave) "left" else if (mViewModel.isPairUserConnected) "online" else "not_join"
    }

    /**
     * Sets the timer font from assets and gives both portraits the same 120 by 120 size.
     */
    private fun initView() {
        containerView!!.findViewById<TextView>(R.id.tvTimeCountDown).apply {
            this.typeface = Typeface.createFromAsset(fragment.activity?.assets, "fonts/DINAlternateBold.ttf")
        }
        containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_success_mine).apply {
            this.setMyPortraitView(120f, 120f)
        }
        containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_success_pair_result).apply {
            this.setMyPortraitView(120f, 120f)
        }
    }

    /**
     *  CALL_STATUS 加入频道 定时任务
     */
    fun renderCallingTime(time: Long) {
        // Formats seconds as hh:mm:ss. For 3725: 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60 =
        // 5, giving "01:02:05". Locale.CHINA is used for formatting instead of the device default.
        val s = String.format(Locale.CHINA, "%02d:%02d:%02d", time / 60 / 60 % 60, time / 60 % 60, time % 60)
        containerView!!.findViewById<TextView>(R.id.tvTimeCountDown).text = s
        // Stored so the add-friend rules can compare the call length with END_TIME after the timer
        // stops.
        connectedTime = (time)
        if (!reported) {
            // Logs one effective-duration event to AppsFlyer, the analytics helper and TYTracker
            // whenever the completed thresholds exceed the count already logged. With a threshold
            // of 60: 59 s gives 0 and logs nothing, 60 s gives 1 > 0 and logs (count 1), 120 s
            // gives 2 > 1 and logs again. Each call logs at most one event.
            if (time / afMathcupEffectiveDurationThreshold > afMathcupEffectiveDuration) {
                afMathcupEffectiveDuration++
                AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_mathcup_effective_duration", null)
                ZYUmsAgentUtil.onEvent("af_mathcup_effective_duration")
                TYTracker.onVoiceMatchingValidDuration()
            }
        }
        Logz.d("renderCallingTime :$s time:$time")
    }

    /**
     *  开启CALL_STATUS 加入频道 定时任务
     */
    private fun startCount() {
        // The view styling, reportTime, the observer and the tick job are set up on the main
        // thread. The observer is added here because stopCount removes every mTickResult observer
        // owned by the fragment, including the one from initViewModel.
        ApplicationUtils.mMainHandler.post {
            containerView!!.findViewById<TextView>(R.id.tvTimeCountDown).setTextColor(ResUtil.getColor(R.color.color_18D19B))
            containerView!!.findViewById<EnhancerConstraintLayout>(R.id.ClShowTime).setBackgroundColor(ResUtil.getColor(R.color.primary_10))
            containerView!!.findViewById<EnhancerIconFontTextView>(R.id.eifDisconnect).gone()
            containerView!!.findViewById<LottieAnimationView>(R.id.laCountDown).visible()
            reportTime = SystemClock.elapsedRealtime()
            mMatchResultViewModel.mTickResult.observe(fragment, Observer {
                try {
                    renderCallingTime(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
            mMatchResultViewModel.startResultTickJob()
        }
        // Runs at once, before the posted block, so the effective-duration count is back at 0
        // before the first tick of this call arrives.
        afMathcupEffectiveDuration = 0

    }


    /**
     * Hides the first-call guide and cancels its pending auto-hide job.
     */
    internal fun hideCallFirstGuide() {
        val guideView = containerView?.findViewById<MatchGuideView>(R.id.callGuideView)
        guideView?.hide()
        mShowCallGuideJob?.cancel()
    }

    private fun hideOtherLeaveLeftGuide() {
        containerView?.findViewById<MatchGuideView>(R.id.otherLeaveLeftGuideView)?.hide()
    }

    private fun hideOtherLeaveRightGuide() {
        containerView?.findViewById<MatchGuideView>(R.id.otherLeaveRightGuideView)?.hide()
    }

    /**
     * When speaking, the seat's indicator is shown with a freshly loaded scale animation.
     * Otherwise the animation in mAnimationBack is cancelled and the view is hidden.
     */
    private fun renderSeatSpeaking(view: View, isSpeaking: Boolean) {
        if (isSpeaking) {
            mAnimationBack = AnimationUtils.loadAnimation(fragment.context, R.anim.scale_zoom_out_3)
            view.visibility = View.VISIBLE
            view.setAnimation(mAnimationBack)
            mAnimationBack?.startNow()
        } else {
            mAnimationBack?.cancel()
            view.clearAnimation()
            view.visibility = View.GONE
        }
    }


    /**
     *  停止CALL_STATUS 加入频道 定时任务
     */
    private fun stopCount() {
        // Observer removal is posted to the main thread, while stopResultTickJob runs at once.
        ApplicationUtils.mMainHandler.post {
            mMatchResultViewModel.mTickResult.removeObservers(fragment)
        }
        mMatchResultViewModel.stopResultTickJob()
    }

    /**
     *  CALL_STATUS 加入频道 定时任务, 超时
     */
    private fun startCountTimeout() {
        // Stores a runnable on MatchResultViewModel and starts its timeout tick. If the runnable
        // runs, it ends the call as if the partner had left, but only when the partner never
        // joined and the page is still at status 104. onUserJoined clears it in the normal case.
        mMatchResultViewModel.mTickTimeout = Runnable {
            if (!mViewModel.isPairUserConnected) {
                if (mViewModel.pageStatus == 104) {
                    Logz.d("匹配连接:超时显示离线")
                    RTCLiveConnectManager.leaveChannel()
                    stopCount()
                    renderPairUserOffline()
                    isPairUserLeave = true
                    mMatchResultViewModel.mTickTimeout = null
                    mViewModel.updatePageStatus(105)
                }
            }
        }
        mMatchResultViewModel.startTimeoutTick()
    }

    /**
     * A call that is still active when the page stops is logged as a check result.
     */
    override fun onStop() {
        super.onStop()
        if (mViewModel.mCurrentStatus?.value == 104) {
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_ACTION_CHECK_RESULT", "toUserId", mViewModel.matchUser?.userId
                    ?: 0L,
                    "source", "1v1")
        }
    }

    /**
     * Clears both connection flags so the next join callbacks start from a clean state.
     */
    private fun resetUserStatus() {
        Logz.d("匹配连接:重置连接状态")
        mViewModel.isMeConnected = false
        mViewModel.isPairUserConnected = false
    }

    /**
     * 根据页面状态和滑动偏移刷新视图
     */
    private fun update() {
        // Returns early when the scroll pair is missing or the status is -1. Translations and
        // alpha are reset first, so each run starts from rest before applying the current offset.
        val pair = mViewModel.getScrollOrientationAndOffset()
        if (pair == null) {
            return
        }
        val status = mViewModel.pageStatus
        if (status == -1) {
            return
        }
        Logz.d("状态：" + status)
        resetViewsLocation()
        containerView!!.findViewById<ConstraintLayout>(R.id.clMatchResultRoot).visibility = View.INVISIBLE
        when (status) {
            101 -> {
                containerView!!.findViewById<ConstraintLayout>(R.id.clMatchResultRoot).visibility = View.INVISIBLE
                containerView!!.findViewById<FrameLayout>(R.id.clFollow).visibility = View.INVISIBLE
                // Once the page has fully settled on 101, the timer display, tick job and hints
                // rotation are reset. The early return also skips showAllGuide.
                if (pair.offset == 0f) {
                    containerView!!.findViewById<ImageView>(R.id.playVoiceLottiePair).visibility = View.VISIBLE
                    renderCallingTime(0)
                    mMatchResultViewModel.resetResultTickJobValue()
                    stopCount()
                    if (mRepeatJob?.isActive == true) {
                        mRepeatJob?.cancel()
                    }
                    return
                }
            }
            102 -> {
                containerView!!.findViewById<ConstraintLayout>(R.id.clMatchResultRoot).visibility = View.INVISIBLE
                containerView!!.findViewById<FrameLayout>(R.id.clFollow).visibility = View.INVISIBLE
                // Clears the friend and identity flags so the next partner starts anonymous and
                // not followed.
                resetTag()
                // Same reset as for 101 once settled, but without the return, so the guides are
                // still updated.
                if (pair.offset == 0f) {
                    renderCallingTime(0)
                    mMatchResultViewModel.resetResultTickJobValue()
                    stopCount()
                    if (mRepeatJob?.isActive == true) {
                        mRepeatJob?.cancel()
                    }
                }
            }
            104, 105 -> {
                // The alpha of 1 is replaced below by the scroll-dependent alpha. Both
                // orientations translate the views the same way; only orientation 2 hides the
                // local portrait.
                setScrollChangeAlpha(1f)
                containerView!!.findViewById<ConstraintLayout>(R.id.clMatchResultRoot).visibility = View.VISIBLE
                showAddFriend()
                // In 105 the follow frame is hidden again unless isShowAddFriend holds. That check
                // adds the connectedTime >= END_TIME condition that showAddFriend lacks.
                if (status == 105 && !isShowAddFriend()) {
                    notShowAddFriend()
                }
                if (status == 104) {
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvCenterLeaveStatus).visibility = View.INVISIBLE
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvLeaveStatus).visibility = View.INVISIBLE
                    showBlurView()
                }
                // Passes 1 - |offset|. An offset of 0.25 gives 0.75, which setScrollChangeAlpha
                // turns into 0.5.
                if (pair.orientation == 2) {
                    setScrollChangeAlpha(1 - Math.abs(pair.offset))
                    containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_success_mine).visibility = View.INVISIBLE
                    scrollLeft(pair.offset)
                } else {
                    setScrollChangeAlpha(1 - Math.abs(pair.offset))
                    containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_success_mine).visibility = View.VISIBLE
                    scrollLeft(pair.offset)
                }
            }
        }
        showAllGuide()
    }

    /**
     * Draws the partner's card image blurred into both the real and the placeholder pair portrait,
     * keeping the partner anonymous until pubPairUserInfo.
     */
    private fun showBlurView() {
        BlurUtils.blurCircle(fragment.baseActivity.applicationContext, mViewModel.matchUser?.cardImage, containerView!!.findViewById<MatchMyPortraitView?>(R.id.ivHeader_success_pair_result).myPortraitView)
        BlurUtils.blurCircle(fragment.baseActivity.applicationContext, mViewModel.matchUser?.cardImage, containerView!!.findViewById<MatchMyPortraitView?>(R.id.ivHeader_fake_success_pair_result).myPortraitView)
    }

    private fun hideAllGuide() {
        hideCallFirstGuide()
        hideOtherLeaveLeftGuide()
        hideOtherLeaveRightGuide()
    }

    /**
     * Shown at most once while the stored preference flag is true, and only at status 104 with
     * orientation -1. Showing it clears the flag. In any other state the guide is hidden.
     */
    private fun showCallFirstGuide() {
        if (mViewModel.pageStatus == 104 &&
                mViewModel.getScrollOrientationAndOffset()?.orientation == -1) {
            if (SharedPreferencesCommonUtils.getKeyMatchCallFirstShowGuide()) {
                containerView!!.findViewById<MatchGuideView>(R.id.callGuideView).show()
                SharedPreferencesCommonUtils.setKeyMatchCallFirstShowGuide(false)
                if (mShowCallGuideJob?.isActive != true) {
                    // 3 秒后在主线程收起引导
                    mShowCallGuideJob = GlobalScope.launch(Dispatchers.IO) {
                        delay(3 * 1000)
                        withContext(Dispatchers.Main) {
                            containerView?.findViewById<MatchGuideView>(R.id.callGuideView)?.hide()
                        }
                    }
                }
            }
        } else {
            hideCallFirstGuide()
        }
    }

    /**
     * Shown at most once while its preference flag is true, and only at status 105. In any other
     * status it is hidden.
     */
    private fun showOtherLeaveLeftGuide() {
        if (mViewModel.pageStatus == 105) {
            if (SharedPreferencesCommonUtils.getKeyMatchOtherLeaveFirstShowLeftGuide()) {
                containerView!!.findViewById<MatchGuideView>(R.id.otherLeaveLeftGuideView).show()
                SharedPreferencesCommonUtils.setKeyMatchOtherLeaveFirstShowLeftGuide(false)
            }
        } else {
            hideOtherLeaveLeftGuide()
        }
    }

    /**
     * Same rule as the left guide, with its own preference flag.
     */
    private fun showOtherLeaveRightGuide() {
        if (mViewModel.pageStatus == 105) {
            if (SharedPreferencesCommonUtils.getKeyMatchOtherLeaveFirstShowRightGuide()) {
                containerView!!.findViewById<MatchGuideView>(R.id.otherLeaveRightGuideView).show()
                SharedPreferencesCommonUtils.setKeyMatchOtherLeaveFirstShowRightGuide(false)
            }
        } else {
            hideOtherLeaveRightGuide()
        }
    }

    /**
     * Called at the end of update, so the guides follow every status and scroll change.
     */
    private fun showAllGuide() {
        showCallFirstGuide()
        showOtherLeaveLeftGuide()
        showOtherLeaveRightGuide()
    }


    /**
     * Unsubscribes from EventBus, hides the guides, detaches the RTC listener, leaves the channel,
     * and cancels mMainScope and the hints job.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        hideAllGuide()
        RTCLiveConnectManager.enginEventHandler?.removeEventHandler(mVoiceListener)
        RTCLiveConnectManager.leaveChannel()
        mMainScope.cancel()
        mRepeatJob?.cancel()
    }

    /**
     * Slides the controls as the page scrolls. Mic, setting and speaker buttons move down by |p|
     * times 80 dp, while the timer, hints and close button move up by |p| times 90 dp. At p = 0.5
     * that is 40 dp and 45 dp.
     */
    private fun scrollLeft(herfPercentage: Float) {
        val offsetY = ViewUtils.dipToPx(80f)
        val offsetY2 = ViewUtils.dipToPx(90f)
        val willY = Math.abs(herfPercentage) * offsetY
        val willY2 = Math.abs(herfPercentage) * offsetY2
        containerView!!.findViewById<IconFontTextView>(R.id.iftMicOperate).translationY = willY
        containerView!!.findViewById<IconFontTextView>(R.id.iftSetting).translationY = willY
        containerView!!.findViewById<IconFontTextView>(R.id.iftBroadCastOperate).translationY = willY
        containerView!!.findViewById<TextView>(R.id.tvTimeCountDown).translationY = -willY2
        containerView!!.findViewById<SlideUpLayout>(R.id.sulMatchResultHints).translationY = -willY2
        containerView!!.findViewById<IconFontTextView>(R.id.iftCloseMatch).translationY = -willY2

        // Horizontal shift of the partner's views: |p| times 26% of the display width, negated in
        // RTL. At p = 0.5 on a 1080 px display that is 0.5 × 280.8 = 140.4 px.
        val offsetX4 = Math.abs(herfPercentage) * (ViewUtils.getDisplayWidth(fragment.activity).toFloat() * 0.26).toFloat() * getRTLX()
        containerView!!.findViewById<IconFontTextView>(R.id.iftvLeaveStatus).translationX = offsetX4
        containerView!!.findViewById<ImageView>(R.id.playVoiceLottiePair).translationX = offsetX4
        containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_success_pair_result).translationX = offsetX4
        containerView!!.findViewById<IconFontTextView>(R.id.iftLoading).translationX = offsetX4
        containerView!!.findViewById<TextView>(R.id.tvPairUserName).translationX = offsetX4
        containerView!!.findViewById<FrameLayout>(R.id.clFollow).translationX = offsetX4
    }

    /**
     * Maps alpha a to 2a - 1, clamped at 0, so the root fades twice as fast. For example, a = 0.75
     * gives 0.5, and any a at or below 0.5 gives 0.
     */
    private fun setScrollChangeAlpha(alpha: Float) {
        var mAlpha = 1 - 2 * (1 - alpha)
        if (mAlpha < 0f) {
            mAlpha = 0f
        }
        containerView!!.findViewById<ConstraintLayout>(R.id.clMatchResultRoot).alpha = mAlpha
    }

    /**
     * Puts every view moved by scrollLeft back at zero offset and restores full alpha.
     */
    private fun resetViewsLocation() {
        containerView!!.findViewById<ConstraintLayout>(R.id.clMatchResultRoot).translationX = 0.0f
        containerView!!.findViewById<IconFontTextView>(R.id.iftMicOperate).translationY = 0.0f
        containerView!!.findViewById<IconFontTextView>(R.id.iftSetting).translationY = 0.0f
        containerView!!.findViewById<IconFontTextView>(R.id.iftBroadCastOperate).translationY = 0.0f
        containerView!!.findViewById<TextView>(R.id.tvTimeCountDown).translationY = 0.0f
        containerView!!.findViewById<SlideUpLayout>(R.id.sulMatchResultHints).translationY = 0.0F
        containerView!!.findViewById<IconFontTextView>(R.id.iftCloseMatch).translationY = 0.0F

        containerView!!.findViewById<ConstraintLayout>(R.id.clMatchResultRoot).alpha = 1.0f
        containerView!!.findViewById<IconFontTextView>(R.id.iftvLeaveStatus).translationX = 0f
        containerView!!.findViewById<ImageView>(R.id.playVoiceLottiePair).translationX = 0f

        containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_success_pair_result).translationX = 0.0f

        containerView!!.findViewById<IconFontTextView>(R.id.iftLoading).translationX = 0f
        containerView!!.findViewById<TextView>(R.id.tvPairUserName).translationX = 0.0f
        containerView!!.findViewById<FrameLayout>(R.id.clFollow).translationX = 0.0f
    }

    /**
     * 根据音量刷新双方的说话动画
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAudioVolumeIndication(speakerInfoEvent: RTCAudioVolumeInfoEvent) {
        // A volume above 10 counts as speaking. Each entry's uniqueId is converted with toInt and
        // matched against the two stored uids, and an entry matching neither is ignored.
        for (speakerInfo in speakerInfoEvent.speakerInfos) {
            val isSpeaking = speakerInfo.volume > 10
            if (ApplicationUtils.IS_DEBUG) {
                Logz.d("speakerInfo:" + speakerInfo.uniqueId + "," + speakerInfo.volume)
            }
            if (speakerInfo.uniqueId.toInt() == mineAgoraUid) {
                renderSeatSpeaking(containerView!!.findViewById(R.id.playVoiceLottieMine), isSpeaking)
            }
            if (speakerInfo.uniqueId.toInt() == otherAgoraUid) {
                renderSeatSpeaking(containerView!!.findViewById(R.id.playVoiceLottiePair), isSpeaking)
            }
        }
    }

    /**
     * 语音冲突触发关闭匹配
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCloseMatch(event: CloseMatchEvent) {
        // Only data equal to 2 closes the call. Clicking the close button runs the same end, log
        // and navigation steps as a user tap.
        val dataNew = event.data
        if (dataNew != null && 2 == dataNew) {
            //触发中止1v1通话
            Logz.tag("MatchResultBlock").d("onEventCloseMatch# 因语音冲突被动关闭1v1通话")
            containerView!!.findViewById<IconFontTextView>(R.id.iftCloseMatch).performClick()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserFollowStatusChange(event: LikeUserUpdateEvent) {
        // Applies only to the current partner. Operate 1 clears isFriend and lets showAddFriend
        // decide, then hides the button again outside status 104 while connectedTime is below
        // END_TIME. Operate 2 marks a friend and hides the button. Other operate values do
        // nothing.
        val user = mViewModel.matchUser?.userId
        if (user != null && event.user?.id == user) {
            if (event.operate == 1) {
                //取关
                isFriend = false
                containerView!!.findViewById<FrameLayout>(R.id.clFollow).visibility = View.VISIBLE
                showAddFriend()
                if (mViewModel.pageStatus != 104 && connectedTime < END_TIME) {
                    hideAddFriend()
                }
            } else if (event.operate == 2) {
                containerView!!.findViewById<FrameLayout>(R.id.clFollow).visibility = View.INVISIBLE
                isFriend = true
                showAddFriend()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRelationUpDate(event: ZYComuserModelPtlbuf.usersRelation) {
        // isFriend needs relationFlag 3 and checkFlag 3 together; any other pair clears it. The
        // same END_TIME rule as above then applies outside status 104.
        if (mViewModel.matchUser != null) {
            isFriend = event.relationFlag.toInt() == 3 && event.checkFlag == 3
            showAddFriend()
            if (mViewModel.pageStatus != 104 && connectedTime < END_TIME) {
                hideAddFriend()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetStateChanged(event: ZYNetStateChangedMoreInfoEvent) {
        // Logged only during status 104. Network type 0 maps to 1, type 1 to 2, and all others to
        // 3.
        if (mViewModel.pageStatus == 104) {
            ZYUmsAgentUtil.onEvent("NetworkAnomaly",
                    "page_business_id", mViewModel.matchUser?.userId ?: 0L,
                    "element_business_id", mViewModel.callInfo?.channelId ?: 0,
                    "view_source", "1v1",
                    "occasion_type", when (event.netState.type) {
                0 -> 1
                1 -> 2
                else -> 3
            })
        }
    }

    /**
     * Switches to the ended-call layout: greys the timer, shows the disconnect tip, hides the mic
     * and speaker buttons and the hints, and keeps the setting button. Both tag rows are cleared
     * by passing null to the render methods.
     */
    private fun renderPairUserOffline() {
        containerView!!.findViewById<TextView>(R.id.tvTimeCountDown).setTextColor(ResUtil.getColor(R.color.color_c0c0c0))
        containerView!!.findViewById<EnhancerConstraintLayout>(R.id.ClShowTime).setBackgroundColor(ResUtil.getColor(R.color.black_05))
        containerView!!.findViewById<EnhancerIconFontTextView>(R.id.eifDisconnect).visible()
        containerView!!.findViewById<LottieAnimationView>(R.id.laCountDown).gone()
        // Clears intercept on clRoot directly, in case a tag layout animation was still running.
        reported = false
        containerView!!.findViewById<InterceptConstraintLayout>(R.id.clRoot)?.apply {
            setIntercept(false)
        }
        containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_success_pair_result).visibility = View.VISIBLE
        containerView!!.findViewById<ImageView>(R.id.playVoiceLottiePair).visibility = View.INVISIBLE
        containerView!!.findViewById<IconFontTextView>(R.id.iftvLeaveStatus).visibility = View.VISIBLE
        containerView!!.findViewById<IconFontTextView>(R.id.iftLoading).visibility = View.GONE
        containerView!!.findViewById<ConstraintLayout>(R.id.clShowMeInfo).visibility = View.INVISIBLE
        renderMineInfo(null)
        renderPairInfo(null)
        containerView!!.findViewById<TextView>(R.id.tvPairUserName).text = mViewModel.matchUser?.nickname
        containerView!!.findViewById<SlideUpLayout>(R.id.sulMatchResultHints).visibility = View.GONE
        containerView!!.findViewById<TextView>(R.id.tvDisConnectTips).visibility = View.VISIBLE

        containerView!!.findViewById<IconFontTextView>(R.id.iftMicOperate).visibility = View.GONE
        containerView!!.findViewById<IconFontTextView>(R.id.iftBroadCastOperate).visibility = View.GONE
        containerView!!.findViewById<IconFontTextView>(R.id.iftSetting).visibility = View.VISIBLE

        // isShowAddFriend also requires connectedTime >= END_TIME, so a call that ended at 45 s
        // with a public, non-friend partner hides the button.
        if (isShowAddFriend()) {
            showAddFriend()
        } else {
            notShowAddFriend()
        }
        showMatchUserMark()
        // The black-and-white conversion applies only to a partner whose clear image was loaded by
        // pubPairUserInfo.
        if (isPairImageVisible) {
            if (containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_success_pair_result) != null)
                showAvatarBlackWhite(containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_success_pair_result).myPortraitView)
        }
    }

    private fun showMatchUserMark() {
        containerView!!.findViewById<IconFontTextView>(R.id.iftvLeaveStatus).visibility = View.INVISIBLE
        containerView!!.findViewById<IconFontTextView>(R.id.iftvCenterLeaveStatus).visibility = View.VISIBLE
    }

    private fun showAvatarBlackWhite(imageView: ImageView) {
        BitmapLoadUtils.convertToBlackWhite(imageView)
    }

    /**
     * Asks the server to end the call only when callInfo has a non-empty channel id.
     */
    private fun requestLeave() {
        Logz.d("匹配连接:请求离开 currentChannelId=" + mViewModel.callInfo?.channelId)
        if (!TextUtils.isEmpty(mViewModel.callInfo?.channelId)) {
            mMatchResultViewModel.requestRequestEndOnlineVoiceMatch(mViewModel.callInfo?.channelId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoiceMatchPublicIdentityMsg(data: ZYPartyBusinessPtlbuf.PushOnlineVoiceMatchPublicIdentityMsg) {
        // Reveals the partner only for a push with rcode 0 about this call's channel and this
        // partner, and only while the status is 104.
        if (data.rcode == 0) {
            if (data.channelId == mViewModel.callInfo?.channelId && mViewModel.matchUser?.userId == data.publicIdentityUserId) {
                //对方公开身份
                if (mViewModel.pageStatus == 104) {
                    pubPairUserInfo()
                }
            }
        }
    }

    /** * 按钮动态显示或隐藏  */
    private fun isShowAddFriend(): Boolean = isPairImageVisible && !isFriend && connectedTime >= END_TIME

    /**
     * Shows both the follow frame and its add-friend icon.
     */
    private fun showInner() {
        containerView!!.findViewById<FrameLayout>(R.id.clFollow).visibility = View.VISIBLE
        containerView!!.findViewById<IconFontTextView>(R.id.iftAddFriend).visibility = View.VISIBLE
    }

    /** * 公开对方信息  */
    private fun pubPairUserInfo() {
        // Marks the partner public, then loads the clear card image over the blurred one from
        // showBlurView. The follow frame fades in over 300 ms only when the follow check has
        // returned not-following. With no check result yet, it stays as showAddFriend left it.
        isPairImageVisible = true
        showAddFriend()
        LZImageLoader.getInstance().displayImage(mViewModel.matchUser?.cardImage, containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_success_pair_result).myPortraitView, ImageOptionsModel.mCircleImageOptions)
        if (mViewModel.mCheckFollowLiveData.value != null && mViewModel.mCheckFollowLiveData.value?.data == false) {
            containerView!!.findViewById<FrameLayout>(R.id.clFollow).visibility = View.VISIBLE
            val animation = ObjectAnimator.ofFloat(containerView!!.findViewById<FrameLayout>(R.id.clFollow), "alpha", 0f, 1f)
            animation.setDuration(300).start()
        }
    }

    /**
     * Shows the follow button only for a public partner who is not a friend. Unlike
     * isShowAddFriend, it ignores connectedTime.
     */
    private fun showAddFriend() {
        if (!isFriend) {
            if (isPairImageVisible) {
                showInner()
            } else {
                hideAddFriend()
            }
        } else {
            hideAddFriend()
        }
    }

    /**
     * Hides the follow frame and its add-friend icon, with the same effect as hideAddFriend.
     */
    private fun notShowAddFriend() {
        containerView!!.findViewById<FrameLayout>(R.id.clFollow).visibility = View.INVISIBLE
        containerView!!.findViewById<IconFontTextView>(R.id.iftAddFriend).visibility = View.INVISIBLE
    }

    private fun hideAddFriend() {
        containerView!!.findViewById<FrameLayout>(R.id.clFollow).visibility = View.INVISIBLE
        containerView!!.findViewById<IconFontTextView>(R.id.iftAddFriend).visibility = View.INVISIBLE
    }

    /** * 麦克风状态  */
    private fun renderMicState() {
        // Redraws the mic button's colour, icon and background from the engine's current mic
        // state.
        if (RTCLiveConnectManager.isMicOpen()) {
            containerView!!.findViewById<IconFontTextView>(R.id.iftMicOperate).setTextColor(ResUtil.getColor(R.color.primary_100))
            containerView!!.findViewById<IconFontTextView>(R.id.iftMicOperate).setText(ResUtil.getString(R.string.ic_party_operation_open_mic))
            containerView!!.findViewById<IconFontTextView>(R.id.iftMicOperate).setBackgroundDrawable(ResUtil.getDrawable(R.drawable.bg_circle_18d19b))
        } else {
            containerView!!.findViewById<IconFontTextView>(R.id.iftMicOperate).setTextColor(ResUtil.getColor(R.color.black_60))
            containerView!!.findViewById<IconFontTextView>(R.id.iftMicOperate).setText(ResUtil.getString(R.string.ic_party_operation_close_mic))
            containerView!!.findViewById<IconFontTextView>(R.id.iftMicOperate).setBackgroundDrawable(ResUtil.getDrawable(R.drawable.selector_meet_room_change_bg))
        }
    }

    /**
     * Picks the speaker icon from the engine's current speaker mode.
     */
    private fun renderBroadCastState() {
        if (RTCLiveConnectManager.isSpeakerMode()) {//扬声器
            containerView!!.findViewById<IconFontTextView>(R.id.iftBroadCastOperate).text = ResUtil.getString(R.string.ic_open_speaker)
        } else {
            containerView!!.findViewById<IconFontTextView>(R.id.iftBroadCastOperate).text = ResUtil.getString(R.string.ic_close_speaker)
        }
    }

    /** * 渲染自己的信息  */
    private fun renderMineInfo(mineInfo: User?) {
        // Sets gender and age only when age is above 0, so an age of 0 leaves the earlier values.
        // A non-null createTag result, even an empty one, installs a slide-in layout animation
        // (mirrored for RTL). The list is cut to 4 entries before showTags, and no tags leaves the
        // row gone.
        myTagList.clear()
        if (mineInfo != null) {
            if (mineInfo.age > 0) {
                when (mineInfo.gender) {
                    MAlE -> {
                        containerView!!.findViewById<TextView>(R.id.iftMineGender)?.let {
                            it.setTextColor(ResUtil.getColor(R.color.color_76d6ff))
                            it.text = ResUtil.getString(R.string.ic_gender_male)
                        }
                    }
                    FEMAlE -> {
                        containerView!!.findViewById<TextView>(R.id.iftMineGender)?.let {
                            it.setTextColor(ResUtil.getColor(R.color.color_ff8ad8))
                            it.setText(ResUtil.getString(R.string.ic_gender_female))
                        }
                    }
                    else -> {
                        containerView!!.findViewById<TextView>(R.id.iftMineGender)?.let {
                            it.text = ""
                        }
                    }
                }
                containerView!!.findViewById<TextView>(R.id.tvMineAge).text = mineInfo.age.toString()
            }
            val info = createTag(mineInfo.tags)
            if (info != null) {
                myTagList.addAll(info)
                val animation = if (RTLUtil.isRTL()) {
                    AnimationUtils.loadAnimation(fragment.context, R.anim.item_animation_translate_right_to_left)
                } else {
                    AnimationUtils.loadAnimation(fragment.context, R.anim.item_animation_translate_left_to_right)
                }
                val controller = LayoutAnimationController(animation)
                // Each tag starts 0.3 of the animation's duration after the previous one, in child
                // order.
                controller.delay = 0.3f
                controller.order = LayoutAnimationController.ORDER_NORMAL
                containerView!!.findViewById<TagAnimationLayout>(R.id.tgMyTags).layoutAnimation = controller
                containerView!!.findViewById<TagAnimationLayout>(R.id.tgMyTags).visibility = View.VISIBLE
                containerView!!.findViewById<TagAnimationLayout>(R.id.tgMyTags).setLayoutAnimationListener(mLayoutAnimationListener)
            }
            if (myTagList.size >= 4) {
                // Keeps only the first 4 entries; with 6 tags, indices 0 to 3 are shown.
                myTagList = myTagList.subList(0, 4)
            }
            if (myTagList.size > 0) {
                showTags(myTagList, containerView!!.findViewById<TagAnimationLayout>(R.id.tgMyTags))
            } else {
                containerView!!.findViewById<TagAnimationLayout>(R.id.tgMyTags).visibility = View.GONE
            }
        } else {
            myTagList.clear()
            containerView!!.findViewById<TagAnimationLayout>(R.id.tgMyTags).visibility = View.GONE
        }
    }

    /** * 渲染对方的信息  */
    private fun renderPairInfo(user: ZYComuserModelPtlbuf.user?) {
        // Same steps as renderMineInfo for the partner. The slide directions are swapped so the
        // partner's tags enter from the opposite side.
        pairTagList.clear()
        if (user != null) {
            if (user.age > 0) {
                when (user.gender) {
                    MAlE -> {
                        containerView!!.findViewById<TextView>(R.id.iftPairGender)?.let {
                            it.setTextColor(ResUtil.getColor(R.color.color_76d6ff))
                            it.text = ResUtil.getString(R.string.ic_gender_male)
                        }
                    }
                    FEMAlE -> {
                        containerView!!.findViewById<TextView>(R.id.iftPairGender)?.let {
                            it.setTextColor(ResUtil.getColor(R.color.color_ff8ad8))
                            it.setText(ResUtil.getString(R.string.ic_gender_female))
                        }
                    }
                    else -> {
                        containerView!!.findViewById<TextView>(R.id.iftPairGender)?.let {
                            it.text = ""
                        }
                    }
                }
                containerView!!.findViewById<TextView>(R.id.tvPairAge).text = user.age.toString()
            }
            val info = createTag(user.tags)
            if (info != null) {
                pairTagList.addAll(info)
                val animation = if (RTLUtil.isRTL()) {
                    AnimationUtils.loadAnimation(fragment.context, R.anim.item_animation_translate_left_to_right)
                } else {
                    AnimationUtils.loadAnimation(fragment.context, R.anim.item_animation_translate_right_to_left)
                }
                val controller = LayoutAnimationController(animation)
                controller.delay = 0.3f
                controller.order = LayoutAnimationController.ORDER_NORMAL
                containerView!!.findViewById<TagAnimationLayout>(R.id.tgPairTags).layoutAnimation = controller
                containerView!!.findViewById<TagAnimationLayout>(R.id.tgPairTags).visibility = View.VISIBLE
                containerView!!.findViewById<TagAnimationLayout>(R.id.tgPairTags).setLayoutAnimationListener(mLayoutAnimationListener)
            }
            if (pairTagList.size >= 4) {
                pairTagList = pairTagList.subList(0, 4)
            }
            if (pairTagList.size > 0) {
                showTags(pairTagList, containerView!!.findViewById<TagAnimationLayout>(R.id.tgPairTags))
            } else {
                containerView!!.findViewById<TagAnimationLayout>(R.id.tgPairTags).visibility = View.GONE
            }
        } else {
            pairTagList.clear()
            containerView!!.findViewById<TagAnimationLayout>(R.id.tgPairTags).visibility = View.GONE
        }
    }

    /**
     * Restores the in-call layout: controls and hints visible, disconnect tip and icon hidden,
     * timer back to its active colours.
     */
    private fun resetViewsStatus() {
        containerView!!.findViewById<IconFontTextView>(R.id.iftMicOperate).visibility = View.VISIBLE
        containerView!!.findViewById<IconFontTextView>(R.id.iftBroadCastOperate).visibility = View.VISIBLE
        containerView!!.findViewById<IconFontTextView>(R.id.iftSetting).visibility = View.VISIBLE
        containerView!!.findViewById<TextView>(R.id.tvDisConnectTips).visibility = View.GONE
        containerView!!.findViewById<MatchMyPortraitView>(R.id.ivHeader_success_pair_result).visibility = View.VISIBLE
        containerView!!.findViewById<SlideUpLayout>(R.id.sulMatchResultHints).visibility = View.VISIBLE
        // The spinner animator gets its target here, before status 104 starts it.
        animatorSet.setTarget(containerView!!.findViewById<IconFontTextView>(R.id.iftLoading))
        containerView!!.findViewById<TextView>(R.id.tvTimeCountDown).setTextColor(ResUtil.getColor(R.color.color_18D19B))
        containerView!!.findViewById<EnhancerConstraintLayout>(R.id.ClShowTime).setBackgroundColor(ResUtil.getColor(R.color.primary_10))
        containerView!!.findViewById<EnhancerIconFontTextView>(R.id.eifDisconnect).gone()
        containerView!!.findViewById<ConstraintLayout>(R.id.clShowMeInfo).visibility = View.INVISIBLE
    }

    /**
     * Cleared on status 102 so the flags from the previous partner don't carry over.
     */
    private fun resetTag() {
        isFriend = false
        isPairImageVisible = false
    }

    /**
     * Sign for horizontal offsets: -1 in RTL, 1 otherwise.
     */
    private fun getRTLX(): Float {
        return if (RTLUtil.isRTL()) {
            -1f
        } else {
            1f
        }
    }

    /**
     * Renders the given tags into the layout through ShowTags with the MATCHRESULT source.
     */
    private fun showTags(tags: MutableList<Tags>, tagsLayout: TagAnimationLayout) {
        val showTags = com.dorvinia.squeak.common.base.viewmodel.ShowTags().apply {
            this.showTagList = tags
            this.fromType = com.dorvinia.squeak.common.base.viewmodel.ShowTags.FROMTYPE.MATCHRESULT
        }
        showTags.showTags(tagsLayout, "", true)
    }

    /**
     *  标签集合
     */
    private fun handleUserTags(tags: String?, needCache: Boolean = false) {
        if (tags.isNullOrEmpty() && !needCache) {
            myTagList.clear()
            pairTagList.clear()
            containerView!!.findViewById<TagAnimationLayout>(R.id.tgMyTags).visibility = View.GONE
            return
        }
        containerView!!.findViewById<TagAnimationLayout>(R.id.tgMyTags).visibility = View.VISIBLE
        if (myTagList.size >= 4) {
            myTagList = myTagList.subList(0, 4)
        }
        if (myTagList.size > 0) {
            containerView!!.findViewById<TagAnimationLayout>(R.id.tgMyTags).gravity = 0
            val showTags = com.dorvinia.squeak.common.base.viewmodel.ShowTags().apply {
                this.showTagList = myTagList
                this.fromType = com.dorvinia.squeak.common.base.viewmodel.ShowTags.FROMTYPE.MATCHRESULT
            }
            showTags.showTags(containerView!!.findViewById<TagAnimationLayout>(R.id.tgMyTags), "", true)
        }
    }

    /***数据转换*/
    private fun createTag(tags: String): List<Tags>? {
        // Parses the tag JSON with TagsUtils and joins the tags of every bean that has any. An
        // empty string returns null, and a non-empty string whose beans carry no tags returns an
        // empty list. Example: beans with 2 and 3 tags give one list of 5, in bean order.
        var list: List<Tags>? = null
        if (!TextUtils.isEmpty(tags)) {
            val lists = mutableListOf<TagBean>()
            val lists2 = mutableListOf<Tags>()
            lists.addAll(TagsUtils.getListDataFromJson(tags))
            for (i in lists.indices) {
                if ((lists[i].tags != null && lists[i].tags.size > 0)) {
                    list = lists[i].tags
                    lists2.addAll(list)
                }
            }
            list = lists2
        }
        return list
    }

    companion object {
        private const val TAG = "MatchResultBlock"
        /**
         * Compared with connectedTime, the call timer in seconds. MAlE and FEMAlE are matched
         * against the users' gender values.
         */
        const val END_TIME = 60
        const val MAlE = 1
        const val FEMAlE = 2

    }
}
