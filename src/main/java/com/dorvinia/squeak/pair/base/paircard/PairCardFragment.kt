/*
 * Shows a swipeable stack of voice cards and turns swipes and button taps on that stack into like
 * and next actions. A PairCardViewModel publishes page state, the card list, the current card,
 * play state, reply counts and mutual-like results through LiveData, and the observers set up here
 * render them. The empty view and the card list both sit in ViewStubs that are inflated on demand,
 * so many methods treat a stub that can still be found as meaning "not inflated yet". The like and
 * next buttons run a short overlay animation and then make the same programmatic swipe that a
 * finger swipe would. EventBus is registered from onCreate to onDestroy, and a received bottle
 * operation can be stored and then replayed against the top card on the next onResume.
 */
package com.dorvinia.squeak.pair.base.paircard

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.event.BottleOperationEvent
import com.dorvinia.squeak.common.base.event.CurrentPartyByUserEvent
import com.dorvinia.squeak.common.base.event.HadSendTrendEvent
import com.dorvinia.squeak.common.base.event.PairFromPrivateEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.listener.ITabShowListener
import com.dorvinia.squeak.common.base.manager.audio.guide.AudioGuideManager
import com.dorvinia.squeak.common.base.manager.trend.TrendManager
import com.dorvinia.squeak.common.base.manager.voicescene.VoiceSceneManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.DialogUtil
import com.dorvinia.squeak.common.base.utils.VibratorUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.kt.extention.registertEventBus
import com.dorvinia.squeak.common.base.utils.kt.extention.unregisterEventBus
import com.dorvinia.squeak.common.base.view.dialog.PairVoiceSceneLockDialog
import com.dorvinia.squeak.pair.R
import com.dorvinia.squeak.pair.base.paircard.viewmodel.PairCardAdapter
import com.dorvinia.squeak.pair.base.paircard.viewmodel.PairCardViewModel
import com.dorvinia.squeak.pair.base.paircard.viewmodel.VoiceCardDiffCallback
import com.dorvinia.squeak.pair.base.views.view.ZYPairEmptyView
import com.dorvinia.squeak.pair.manager.PairReplyCountMgr
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf.voiceCard
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.max

/**
 * The fragment is also the CardStackListener of its own layout manager, so drag, swipe, appear and
 * disappear callbacks for the stack all arrive in this class.
 */
class PairCardFragment : BaseFragment(), CardStackListener {

    companion object {
        fun newInstance() = PairCardFragment()
    }

    private lateinit var mPairCardViewModel: PairCardViewModel
    private lateinit var mListAdapter: PairCardAdapter
    /**
     * Lazy, so the context is read only on first use, which happens after the view exists; the
     * fragment passes itself in as the listener.
     */
    private val mLayoutManager: CardStackLayoutManager by lazy { CardStackLayoutManager(context, this) }
    private var mCurrentCardData: voiceCard? = null
    /**
     * Copy of the ViewModel's current card position; -1 means there is no current card, and
     * onResume, the play-state observer and the party event all skip their per-card work in that
     * case.
     */
    private var mCurrentCardPosition: Int = -1
    /**
     * Holds the layout manager's top view whenever the position is non-negative;
     * handleBottleOperation runs the overlay animation on this view and falls back to a plain
     * swipe when it is null.
     */
    private var mCurrentCardView: View? = null
    /**
     * Created on first use in showLockDialog and reused afterwards, so its listener is attached
     * only once.
     */
    private var mDialogPairVoiceSceneLock: PairVoiceSceneLockDialog? = null
    /**
     * Bottle operation waiting to be replayed; handleBottleOperation consumes it on the next
     * onResume and then clears it.
     */
    private var mBottleOperationEvent: BottleOperationEvent? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pair_card, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registertEventBus(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel must be assigned before initViewModelObserve and initData run, because
        // both of them read it.
        mPairCardViewModel = ViewModelProviders.of(this).get(PairCardViewModel::class.java)
        initViewModelObserve()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Visible-only work: playback, exposure events and the room refresh happen only when the
        // user-visible hint is set.
        if (userVisibleHint) {
            mPairCardViewModel.mIsPageVisibility = true
            mPairCardViewModel.refreshVoiceCard()
            // Waits 300 ms and then checks isResumed, so playback does not start if the fragment
            // was paused during the delay.
            mPairCardViewModel.myViewModelScope.launch(Dispatchers.Main) {
                try {
                    delay(300L)
                    if (isResumed) {
                        mPairCardViewModel.startPlay()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            mPairCardViewModel.exposureCobub()
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_EXPOSURE", "scene", mCurrentCardData?.voiceType)
            // The room status is refreshed only when a current card exists.
            if (mCurrentCardPosition != -1) {
                mPairCardViewModel.refreshRoomStatus()
            }
        }
        // Runs whether or not the page is visible, so a stored bottle operation is replayed on
        // every resume.
        handleBottleOperation()
    }


    override fun onPause() {
        super.onPause()
        // Pausing always marks the page as hidden and stops playback, which balances the startPlay
        // scheduled in onResume.
        mPairCardViewModel.mIsPageVisibility = false
        mPairCardViewModel.stopPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    private fun initEmptyView(){
        // An inflated ViewStub removes itself from the hierarchy, so failing to find it means the
        // empty view already exists (or there is no view); this makes the method safe to call on
        // every state change.
        if (view?.findViewById<ViewStub>(R.id.vsEmptyView) == null) {
            return
        }
        view?.findViewById<ViewStub>(R.id.vsEmptyView)?.inflate()
        view?.findViewById<ZYPairEmptyView>(R.id.emptyView)?.setOnPairEmptyViewListener(object :ZYPairEmptyView.OnPairEmptyViewListener{
            override fun onClickRetryRequest() {
                mPairCardViewModel.refreshVoiceCard()
            }

            override fun onClickGoChatPage() {
                // Moves the host to tab 0 only when the activity implements ITabShowListener; any
                // other host ignores the tap.
                if (activity is ITabShowListener) {
                    (activity as ITabShowListener).changedTabPosition(0)
                }
            }
        })
    }

    private fun initData(){
        TrendManager.refreshTrendList()
        mPairCardViewModel.requestReplayCount()
    }


    private fun initViewModelObserve(){

        // Page states map to views as follows: 0 shows loading, 1 inflates the cards and hides the
        // empty view, 2 shows the error and 3 shows the empty state.
        mPairCardViewModel.mPageState.observe(this, Observer {
            when(it){
                0 -> {
                    setEmptyView()
                    view?.findViewById<ZYPairEmptyView>(R.id.emptyView)?.showLoading()
                }
                1 -> {
                    initEmptyView()
                    view?.findViewById<ZYPairEmptyView>(R.id.emptyView)?.hideAllView()
                    initCardView()
                    view?.findViewById<CardStackView>(R.id.rvCardListView)?.visibility = View.VISIBLE
                }
                3 -> {
                    setEmptyView()
                    view?.findViewById<ZYPairEmptyView>(R.id.emptyView)?.showEmpty()
                }
                2 -> {
                    setEmptyView()
                    view?.findViewById<ZYPairEmptyView>(R.id.emptyView)?.showError()
                }
            }
        })

        // initCardView does nothing after the first inflation, so it can be called on every list
        // emission; the diff is applied each time, and a first refresh also forces a full rebind.
        mPairCardViewModel.mCurrentVoiceCardList.observe(this, Observer {data ->
            initCardView()
            refreshData(data.data)
            if (data.isFirstRefresh == true) {
                mListAdapter.notifyDataSetChanged()
            }
        })

        mPairCardViewModel.mCurrentVoiceCardInfo.observe(this, Observer { info ->
            mCurrentCardData = info.currentCardData
            mCurrentCardPosition = info.currentCardPosition
            // A negative position clears the view reference, so later bottle operations swipe
            // without the overlay animation.
            mCurrentCardView = if (info.currentCardPosition < 0) {
                null
            } else {
                mLayoutManager.topView
            }
        })

        mPairCardViewModel.mPlayState.observe(this, Observer {state ->
            if (view?.findViewById<ViewStub>(R.id.vsCard) != null) {
                return@Observer
            }

            if(mListAdapter.voiceCards.isEmpty()){
                return@Observer
            }

            // The adapter records which card is playing, and only the current item is redrawn
            // instead of the whole list.
            mListAdapter.setPlayStatus(state.isPlaying, state.playingCard)

            if(mCurrentCardPosition != -1){
                mListAdapter.notifyItemChanged(mCurrentCardPosition)
            }
        })

        // Any reply-count change rebinds every card, once the card list has been inflated and is
        // non-empty.
        mPairCardViewModel.mReplayCount.observe(this, Observer {
            if (view?.findViewById<ViewStub>(R.id.vsCard) != null) {
                return@Observer
            }

            if(!mListAdapter.voiceCards.isEmpty()){
                mListAdapter.notifyDataSetChanged()
            }
        })

        // A result is acted on only if a session exists, it is not marked handled and its list is
        // non-empty; only the first entry is shown per emission.
        mPairCardViewModel.mEachLikeCardList.observe(this, Observer { result ->
            if(!ZySessionDbHelper.getSession().hasSession()){
                return@Observer
            }
            if(result.isHandle){
                return@Observer
            }
            if(result.eachLikeList.isEmpty()){
                return@Observer
            }

            val card = result.eachLikeList[0] as voiceCard
            val cardData = card.user
            // Vibrates for 100 ms, opens the pair-success screen with no transition, creates or
            // updates the conversation and then reports back through handelEachLikeList(false).
            VibratorUtils.vibrator(context, 100)
            NavActivityUtils.startPairSuccessActivityForResult(context, cardData.userId, cardData.nickname, cardData.cardImage,
                    card.descTags, card.trackUrl, card.voiceType, if (card.isRecommend) 1 else 0, card.recommendType)
            activity!!.overridePendingTransition(0, 0)
            ModuleServiceUtil.IMService.module.createOrUpdateConversationFromVoiceCard(card)
            mPairCardViewModel.handelEachLikeList(false)
        })

    }

    /**
     * The diff is computed against the adapter's old list, and the list is swapped before the
     * updates are dispatched, because the resulting insert and remove callbacks make RecyclerView
     * rebind from the new list.
     */
    @Synchronized
    private fun refreshData(allData: List<voiceCard>) {
        val oldData = mListAdapter.voiceCards
        val diffResult = DiffUtil.calculateDiff(VoiceCardDiffCallback(oldData, allData))
        mListAdapter.voiceCards = allData
        diffResult.dispatchUpdatesTo(mListAdapter)
    }

    private fun initCardView(){
        (view?.findViewById<ViewStub>(R.id.vsCard) ?: return).inflate()
        mLayoutManager.setStackFrom(StackFrom.Top)
        // Two cards are visible at once; the card behind is offset by 8, scaled to 0.88 and drawn
        // at 0.5 alpha, and a drag ratio of 0.3 counts as a swipe.
        mLayoutManager.setVisibleCount(2)
        mLayoutManager.setTranslationInterval(8.0f)
        mLayoutManager.setScaleInterval(0.88f)
        mLayoutManager.setAlphaInterval(0.5f)
        mLayoutManager.setSwipeThreshold(0.3f)
        mLayoutManager.setMaxDegree(20.0f)
        // The allowed swipe directions depend on whether a trend has been sent, so they are set
        // here and again when HadSendTrendEvent arrives.
        setDirections()
        mLayoutManager.setCanScrollHorizontal(true)
        mLayoutManager.setCanScrollVertical(true)
        mLayoutManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        mLayoutManager.setOverlayInterpolator(LinearInterpolator())

        val clickListener = object : PairCardAdapter.CardClickListener{

            override fun likeClick(position: Int, rightOverlay: View, rightCircle : View, rightLike : View) {
                // Like and next share the -1 guard key with an 800 ms window, which is longer than
                // the 400 ms overlay animation that follows.
                if (ButtonUtils.isFastDoubleClick(-1, 800)) {
                    return
                }
                clickLikeAnim(rightOverlay, rightCircle, rightLike)
            }

            override fun nextClick(position: Int, leftOverlay: View, leftCircle: View, leftNext: View) {
                if (ButtonUtils.isFastDoubleClick(-1, 800)) {
                    return
                }
                clickNextAnim(leftOverlay, leftCircle, leftNext)
            }

            override fun userPortraitClick(position: Int, card: voiceCard) {
                if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                    return
                }
                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_AVATAR_CLICK", "scene", card.voiceType, "userType", if (card.isRecommend) 1 else 0,
                        "toUserId", card.user.userId)
                NavActivityUtils.startFriendCenterActivity(activity, card.user.userId, 3, card.reportJson)
            }

            override fun replyClick(position: Int, card: voiceCard) {
                if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                    return
                }
                // A reply needs three things: a network connection, a loaded reply count and a
                // count above zero; each failing check returns early.
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) { // 没有网络提示
                    ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                    return
                }
                if (!PairReplyCountMgr.getInstance().hadInitReplyCount()) { //判断次数是否获取
                    ShowUtils.toast(ResUtil.getString(R.string.string_pair_reply_request))
                    // Shows a toast and requests the count again, and the user has to tap once
                    // more after it arrives.
                    PairReplyCountMgr.getInstance().requestReplyCount()//再重新获取一次
                    return
                }

                // With no replies left, only an analytics event with status 0 is sent and no chat
                // is opened.
                if (PairReplyCountMgr.getInstance().replyCount <= 0) {
                    ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_REPLY_CLICK", "templateNumber", card.templateId
                            , "status", 0, "scene", card.voiceType, "isUnlock", if (TrendManager.isSendTrend) 1 else 0, "userType", if (card.isRecommend) 1 else 0
                            , "toUserId", card.user.userId, "voiceId", card.voiceId
                            , "reportJson", card.reportJson)
                    return
                }

                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_REPLY_CLICK", "templateNumber", card.templateId, "status", 1, "toUserId", card.user.userId,
                        "scene", card.voiceType, "isUnlock", if (TrendManager.isSendTrend) 1 else 0, "voiceId", card.voiceId, "reportJson", card.reportJson)
                val cardData = card.user
                // The player duration is divided by 1000 and passed as a Long along with the card
                // and user fields to open the reply chat.
                NavActivityUtils.startPrivateChatActivity((activity), card.voiceType, VoiceSceneManager.getInstance().getVoiceSceneNameByType(card.voiceType), card.voiceId,
                        cardData.userId, cardData.nickname, cardData.cardImage, card.trackUrl, (ZYVoicePlayer.getInstance().duration / 1000).toLong(), "matchup_reply")
            }

            override fun playVoiceClick(position: Int, card: voiceCard) {
                if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                    return
                }

                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_VIOCONTROL_CLICK", "scene", card.voiceType, "page", "bottle"
                        , "userType", if (card.isRecommend) 1 else 0, "toUserId", card.user.userId, "voiceId", card.voiceId)
                // Playback is refused while an audio conflict, a mini party or a group space is
                // active, and each case shows its own toast.
                if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                    ShowUtils.toast(ResUtil.getString(R.string.voice_call_is_on_try_later_listener))
                    return
                }
                if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
                    ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                    return
                }
                if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                    ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
                    return
                }

                mPairCardViewModel.playOrPause()
            }
        }

        // The adapter starts with an empty list and is filled by refreshData from the list
        // observer.
        mListAdapter = PairCardAdapter(ArrayList(), clickListener)

        view?.findViewById<CardStackView>(R.id.rvCardListView)?.layoutManager = mLayoutManager
        view?.findViewById<CardStackView>(R.id.rvCardListView)?.adapter = mListAdapter
        val itemAnimator = view?.findViewById<CardStackView>(R.id.rvCardListView)?.itemAnimator
        // Turning off change animations lets notifyItemChanged for play-state updates redraw the
        // card in place instead of cross-fading it.
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
    }

    /**
     * Every overlay is first reset (overlays and icons hidden, circles at scale 0, buttons and
     * reply text fully shown), and values follow the drag only when isAnim is true.
     */
    private fun cardDraggingAnim(targetView: View, isAnim: Boolean){
        val leftOverlay = targetView.findViewById<View>(R.id.left_overlay)
        leftOverlay?.alpha = 0f
        val leftNext = targetView.findViewById<View>(R.id.left_next)
        leftNext?.alpha = 0f
        val leftCircle = targetView.findViewById<View>(R.id.left_circle)
        leftCircle?.scaleX = 0f
        leftCircle?.scaleY = 0f
        val rightOverlay = targetView.findViewById<View>(R.id.right_overlay)
        rightOverlay?.alpha = 0f
        val rightLike = targetView.findViewById<View>(R.id.right_like)
        rightLike?.alpha = 0f
        val rightCircle = targetView.findViewById<View>(R.id.right_circle)
        rightCircle?.scaleX = 0f
        rightCircle?.scaleY = 0f
        val iftClickNext = targetView.findViewById<View>(R.id.iftClickNext)
        iftClickNext?.alpha = 1f
        val iftClickLike = targetView.findViewById<View>(R.id.iftClickLike)
        iftClickLike?.alpha = 1f
        val tvReply = targetView.findViewById<View>(R.id.tvReply)
        tvReply?.alpha = 1f
        val tvReplyTip = targetView.findViewById<View>(R.id.tvReplyTip)
        tvReplyTip?.alpha = 1f
        if (!isAnim) {
            return
        }

        // The overlay interpolator was set to linear, so itemRatio equals the drag ratio.
        val itemRatio = mLayoutManager.cardStackSetting.overlayInterpolator.getInterpolation(mLayoutManager.cardStackState.ratio)
        // The buttons fade out twice as fast as the drag: at ratio 0.2 their alpha is 0.6, and
        // from ratio 0.5 on it is 0.
        val itemNextAlpha = max(1.0f - 2.0f * itemRatio, 0.0f)

        // The scale is 1.3 times the ratio while ratio times 1.4 is at most 1 (ratio up to about
        // 0.714), and 1 above that; at ratio 0.5 the scale is 0.65.
        val scale: Float = if (itemRatio * 1.4 <= 1.0) (itemRatio * 1.3).toFloat() else 1.0f

        // The icon alpha is 2 times the scale minus 1, clamped at 0 below: at scale 0.65 it is
        // 0.3, at scale 0.26 it is negative and shows as 0, and at scale 1 it is 1.
        val itemLikeAlpha = 2.0f * scale - 1.0f
        // Only a left or right drag changes the views; any other direction keeps the reset values.
        when (mLayoutManager.cardStackState.direction) {
            Direction.Left -> {
                leftOverlay?.alpha = scale
                leftCircle?.scaleX = scale
                leftCircle?.scaleY = scale
                leftNext?.alpha = if (itemLikeAlpha > 0) itemLikeAlpha else 0f
                iftClickNext?.alpha = itemNextAlpha
                iftClickLike?.alpha = itemNextAlpha
                tvReply?.alpha = itemNextAlpha
                tvReplyTip?.alpha = itemNextAlpha
            }
            Direction.Right -> {
                rightOverlay?.alpha = scale
                rightCircle?.scaleX = scale
                rightCircle?.scaleY = scale
                rightLike?.alpha = if (itemLikeAlpha > 0) itemLikeAlpha else 0f
                iftClickNext?.alpha = itemNextAlpha
                iftClickLike?.alpha = itemNextAlpha
                tvReply?.alpha = itemNextAlpha
                tvReplyTip?.alpha = itemNextAlpha
            }
            else -> {
            }
        }

    }

    /**
     * Without a sent trend, liking opens the lock dialog and no animation or swipe happens.
     */
    private fun clickLikeAnim(rightOverlay : View, rightCircle : View, rightLike : View){
        if (!TrendManager.isSendTrend) {
            showLockDialog(false)
            return
        }

        rightOverlay.alpha = 1f
        val animatorSet = AnimatorSet()
        // The circle grows and fades in over 200 ms; the icon's five evenly spaced keyframes over
        // 400 ms keep it hidden for the first 100 ms, fade it in up to 200 ms and then hold it.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(rightCircle, "scaleX", 0f, 1.0f).setDuration(200),
                ObjectAnimator.ofFloat(rightCircle, "scaleY", 0f, 1.0f).setDuration(200),
                ObjectAnimator.ofFloat(rightCircle, "alpha", 0f, 1.0f).setDuration(200),
                ObjectAnimator.ofFloat(rightLike, "alpha", 0f, 0f, 1f, 1f, 1f).setDuration(400)
        )
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {

            }

            override fun onAnimationEnd(p0: Animator?) {
                // Ending the animation swipes the card right, which onCardSwiped reports to the
                // ViewModel as a like.
                swipeCard(false)
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationStart(p0: Animator?) {

            }

        })
        animatorSet.start()
    }

    /**
     * Mirrors clickLikeAnim for the left side, but has no trend check, because next is always
     * allowed.
     */
    private fun clickNextAnim(leftOverlay : View, leftCircle: View, leftNext : View){
        leftOverlay.alpha = 1f
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(leftCircle, "scaleX", 0f, 1.0f).setDuration(200),
                ObjectAnimator.ofFloat(leftCircle, "scaleY", 0f, 1.0f).setDuration(200),
                ObjectAnimator.ofFloat(leftCircle, "alpha", 0f, 1.0f).setDuration(200),
                ObjectAnimator.ofFloat(leftNext, "alpha", 0f, 0f, 1f, 1f, 1f).setDuration(400)
        )
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {

            }

            override fun onAnimationEnd(p0: Animator?) {
                // Ending the animation swipes the card left, which onCardSwiped reports as next.
                swipeCard(true)
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationStart(p0: Animator?) {

            }

        })

        animatorSet.start()
    }

    private fun setEmptyView(){
        initEmptyView()
        view?.findViewById<ZYPairEmptyView>(R.id.emptyView)?.visibility = View.VISIBLE
        // The card list is hidden only after its stub has been inflated; before that there is no
        // list to hide.
        if (view?.findViewById<ViewStub>(R.id.vsCard) == null) {
            view?.findViewById<CardStackView>(R.id.rvCardListView)?.visibility = View.GONE
        }
    }

    private fun setDirections(){
        // HORIZONTAL allows both directions, while LEFT blocks right swipes (likes) until a trend
        // has been sent.
        mLayoutManager.setDirections(if (TrendManager.isSendTrend) Direction.HORIZONTAL else Direction.LEFT)
        Logz.d("PairCardFragment 设置滑动方向限制 setDirections isSendTrend ${TrendManager.isSendTrend}")
    }

    private fun showLockDialog(isClick: Boolean){
        // The dialog is built once and only when a context exists; both of its buttons turn card
        // scrolling back on.
        if (null == mDialogPairVoiceSceneLock && context != null) {
            mDialogPairVoiceSceneLock = PairVoiceSceneLockDialog(context!!)
            mDialogPairVoiceSceneLock!!.setOnVoiceLockDialogListener(object : PairVoiceSceneLockDialog.OnVoiceLockDialogListener {
                override fun onClickRecord() {
                    mCurrentCardData?.let {
                        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_TOAST_RECORDNOW_CLICK", "scene", it.voiceType, "source", "matcheslike")
                    }
                    NavActivityUtils.startRecordVoiceActivity(context, "matches_toast")
                    view?.findViewById<CardStackView>(R.id.rvCardListView)?.setCanScroll(true)
                }

                override fun onClickCancel() {
                    view?.findViewById<CardStackView>(R.id.rvCardListView)?.setCanScroll(true)
                }
            })
        }

        // Returns any dragged card and locks scrolling so the stack stays still while the dialog
        // is open.
        view?.findViewById<CardStackView>(R.id.rvCardListView)?.cancelMove()
        view?.findViewById<CardStackView>(R.id.rvCardListView)?.setCanScroll(false)

        // Records the blocked like and the dialog exposure for the current card, if there is one.
        mCurrentCardData?.let {
            mPairCardViewModel.operateCobub("EVENT_MATCHUP_FINDFRIEND_LIKE_CLICK", it)
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_TOAST_UNLOCKRECORDING_EXPOSURE", "scene", it.voiceType, "source", "matcheslike")
        }

        DialogUtil.safeShowDialog(activity, mDialogPairVoiceSceneLock)
    }

    /**
     * Sends the reply-back result for the current card and does nothing when there is no current
     * card.
     */
    private fun cocubsFriendReplyCallBack(result : Int) {
        mCurrentCardData?.let {
            val cardData = it.user
            // The active type defaults to 2; an onlineCode from 1 to 999 gives 0 and one from 1000
            // to 1999 gives 1, so a code of 1500 is sent as 1.
            var onlineType = 2
            it.onlineState?.let { onlineState ->
                val onlineCode = it.onlineState.onlineCode
                if (onlineCode in 1..999) {
                    onlineType = 0
                } else if (onlineCode in 1000..1999) {
                    onlineType = 1
                }
            }
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_REPLY_BACK_RESULT", "result", result, "scene", it.voiceType,
                    "voiceId", it.voiceId, "toUserId", cardData.userId.toString(), "userType", if (it.isRecommend) 1 else 0,
                    "gender", if (cardData.gender == 1) 1 else 0, "isUnlock", if (TrendManager.isSendTrend) 1 else 0, "userActiveType", onlineType,
                    "isTimedDestruction", if (it.timedDestruction) 1 else 0, "module", it.recommendType)
        }
    }

    /**
     * Replays a stored bottle operation once: operation 1 likes and 0 moves to next, animated on
     * the top view when one is known. The event is cleared in every case.
     */
    private fun handleBottleOperation(){

        mBottleOperationEvent?.apply {
            mPairCardViewModel.mHandleSource = source
            when (operation) {
                1 -> if (mCurrentCardView == null) {
                    swipeCard(false)
                } else {
                    clickLikeAnim(mCurrentCardView!!.findViewById(R.id.right_overlay), mCurrentCardView!!.findViewById(R.id.right_circle), mCurrentCardView!!.findViewById(R.id.right_like))
                }
                0 -> if (mCurrentCardView == null) {
                    swipeCard(true)
                } else {
                    clickNextAnim(mCurrentCardView!!.findViewById(R.id.left_overlay), mCurrentCardView!!.findViewById(R.id.left_circle), mCurrentCardView!!.findViewById(R.id.left_next))
                }
            }

        }
        mBottleOperationEvent = null
    }

    /**
     * isLeft true swipes left (next) and false swipes right (like); the swipe setting must be set
     * before swipe() so that the animation uses this direction.
     */
    private fun swipeCard(isLeft: Boolean) {
        val setting = SwipeAnimationSetting.Builder()
                .setDirection(if (isLeft) Direction.Left else Direction.Right)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(AccelerateInterpolator())
                .build()
        mLayoutManager.setSwipeAnimationSetting(setting)
        view?.findViewById<CardStackView>(R.id.rvCardListView)?.swipe()
    }


    override fun onCardDraggingAnim(targetView: View, isAnim: Boolean) {
        cardDraggingAnim(targetView, isAnim)
    }

    /**
     * A right drag past 0.8 without a sent trend opens the lock dialog, which cancels the drag.
     */
    override fun onCardDragging(direction: Direction, ratio: Float) {
        Logz.d("PairCardFragment 卡片回调 onCardDragging 卡片拖动 d = ${direction.name}, r = $ratio")
        if (direction == Direction.Right) {
            if (ratio > 0.8 && !TrendManager.isSendTrend) {
                showLockDialog(false)
            }
        }
    }

    override fun onCardSwiped(direction: Direction) {
        Logz.d("PairCardFragment 卡片回调 onCardSwiped 卡片切换 p = ${mLayoutManager.topPosition}, d = $direction")
        // topPosition has already moved past the swiped card, so the swiped index is one less:
        // swiping the first card leaves topPosition 1, which gives index 0.
        val position = mLayoutManager.topPosition - 1
        if (position == -1) {
            return
        }
        // Guards against a list that shrank before the callback arrived.
        if (position >= mListAdapter.voiceCards.size) {
            return
        }

        val card = mListAdapter.voiceCards[position] as voiceCard
        // Right is sent as a like and left as next; next also passes the card's voice type to the
        // audio guide, with the context cast to Activity.
        if(direction == Direction.Right){
            mPairCardViewModel.like(card)
        }else if(direction == Direction.Left){
            mPairCardViewModel.next(card)
            context?.let { AudioGuideManager.clickDisLike(it as Activity, card.voiceType) }
        }

    }

    override fun onCardRewound() {
        Logz.d("PairCardFragment 卡片回调 onCardRewound 卡片恢复 ${mLayoutManager.topPosition}")
    }

    override fun onCardCanceled() {
        Logz.d("PairCardFragment 卡片回调 onCardCanceled 卡片取消操作 ${mLayoutManager.topPosition}")
    }

    /**
     * Out-of-range positions are ignored; otherwise the card, its position and its view go to the
     * ViewModel.
     */
    override fun onCardAppeared(view: View?, position: Int) {
        Logz.d("PairCardFragment 卡片回调 onCardAppeared 卡片出现 $position")
        if (position < 0) {
            return
        }

        if (position >= mListAdapter.voiceCards.size) {
            return
        }

        mPairCardViewModel.cardAppeared(mListAdapter.voiceCards[position] as voiceCard, position, view)
    }

    override fun onCardDisappeared(view: View?, position: Int) {
        Logz.d("PairCardFragment 卡片回调 onCardDisappeared 卡片消失 $position")
        mPairCardViewModel.cardDisappeared()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenPairFromPrivateEvent(pairFromPrivateEvent: PairFromPrivateEvent?) {
        // The same mutual-like handling as the observer uses, called here with true.
        mPairCardViewModel.handelEachLikeList(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHadSendTrendEventEvent(hadSendTrendEvent: HadSendTrendEvent) {
        Logz.d("PairCardFragment 设置滑动方向限制 onHadSendTrendEventEvent isSendTrend ${TrendManager.isSendTrend}")
        // Re-applies the swipe directions so that right swipes work once a trend has been sent.
        setDirections()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCurrentPartyByUser(currentPartyByUserEvent: CurrentPartyByUserEvent) {
        // Only fromType 2 is handled; the current card is redrawn and its room exposure is
        // reported.
        if (currentPartyByUserEvent.fromType != 2) {
            return
        }

        if(mCurrentCardPosition != -1){
            mListAdapter.notifyItemChanged(mCurrentCardPosition)
            mPairCardViewModel.reportRoomExposure()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBottleOperationEvent(event: BottleOperationEvent?) {
        if(event == null){
            return
        }
        // Rebinds the cards only once the card stub has been inflated.
        if (view?.findViewById<ViewStub>(R.id.vsCard) == null) {
            mListAdapter.notifyDataSetChanged()
        }
        // Source 3 is stored and replayed on resume. For source 1, operation 2 logs reply result
        // 0, while operation 0 logs result 1 and is also stored for replay; other combinations are
        // ignored.
        if (3 == event.source) {
            mBottleOperationEvent = event
        } else if (1 == event.source) {
            if (event.operation == 2) {
                cocubsFriendReplyCallBack(0)
            } else if (event.operation == 0) {
                cocubsFriendReplyCallBack(1)
                mBottleOperationEvent = event
            }
        }
    }

}
