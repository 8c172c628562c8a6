/*
 * Drives the lock-and-topic header of a meeting room, redrawing a status pill, a topic label and
 * lock icons whenever the activity-scoped lock status or group LiveData emits, or a MiniLockEvent
 * arrives on the bus. Everything funnels into refreshLockViewStatus, which compares the new topic
 * and lock state with the previous ones to decide whether to remeasure and relayout. For the room
 * owner, two Lottie views stand for the two states: a tap plays one animation and sends
 * requestLockHandle, and that animation's end listener swaps the views and reflows the text
 * through refreshOWnerView. Guests get a static ImageView instead. While an owner animation plays,
 * isAnimRunning makes refreshes return early. A lock guide bubble is shown while a stored MMKV
 * flag is still true and is dismissed through a delayed Runnable that clears the flag.
 */
package com.dorvinia.squeak.live.meet.block

import android.animation.Animator
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import cn.com.projectx.archDemo.base.BaseBlock
import com.airbnb.lottie.LottieAnimationView
import com.cpiz.android.bubbleview.BubbleTextView
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.VibratorUtils
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.utils.DisplayUtil
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.meet.event.MiniLockEvent
import com.dorvinia.squeak.live.meet.viewmodel.MeetHeadExtInfoViewModel
import com.dorvinia.squeak.live.meet.viewmodel.MeetLockAndTopicViewModel
import com.dorvinia.squeak.live.meet.views.AutoFocusView
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc: 通话房间房间信息区域颈部父View
 */
class MeetHeadExtractInfoBlock(
        val fragment: BaseFragment,
        override var containerView: View?,
        private var mProvider: IProvider
) : BaseBlock(fragment), LayoutContainer {

    /**
     * Topic from the latest lock status; refreshOWnerView writes it into tvRoomLockTag and its
     * measured width decides whether the label scrolls.
     */
    private var topicText: String = ""
    /**
     * Pixel width of topicText plus 10dp, recomputed only when the topic changes, then compared
     * against hostTopMaxWidth or guestTopMaxWidth.
     */
    private var textWidth: Float = 0f
    private var screenWidth = 0
    /**
     * Half of the screen left after removing 98dp, minus 34dp; e.g. a 1080px screen at density 3
     * gives (1080 - 294) / 2 - 102 = 291.
     */
    private var textMaxWidth = 0
    /**
     * Starting values only; refreshOWnerView recomputes both and also subtracts the measured width
     * of the status text.
     */
    private var hostTopMaxWidth = 0
    private var guestTopMaxWidth = 0
    private var isShowAnim = false

    private var mViewModel: MeetHeadExtInfoViewModel? = null

    /**
     * Set by onAnimationStart of either Lottie view and cleared in onAnimationEnd; while true,
     * owner refreshes are skipped, and the end handlers ignore ends that arrive while it is false.
     */
    private var isAnimRunning = false

    /**
     * Lock state seen on the previous refresh, starting at false; compared with the new state to
     * set isSameLockStatus before being overwritten.
     */
    private var isLock = false

    /**
     * Both flags are recomputed on every refresh; only when both are true is refreshOWnerView not
     * posted again.
     */
    private var isSameTopic = false
    private var isSameLockStatus = false
    private var mLockAndTopicViewModel :MeetLockAndTopicViewModel?=null
    /**
     * Text shown in statusText; its pixel width is subtracted from the space left for the topic.
     */
    private var statusTextString: String = ""
    /**
     * Topic at the end of the previous refresh; it starts empty, so the first non-empty topic
     * counts as changed and gets measured.
     */
    private var preTopicText: String = ""

    private var lockPopupBubble: BubbleTextView? = null // 上锁引导气泡

    private var changeGroupChatlayout: ConstraintLayout? = null

    /**
     * True while handlerLockGuide is showing the bubble, so handlerClick can dismiss it before the
     * timer fires.
     */
    private var isShowPopBubble = false

    companion object{
        /**
         * MMKV boolean key read with a default of true, meaning the guide is still due;
         * dismissLockGuide stores false.
         */
        const val LOCK_GUIDE_KEY = "lock_guide_key"
    }

     /**
      * Set from partyRoomMode in the init observer; while true, unlocking skips the lock guide
      * bubble.
      */
     var gameModel = false

     var screenShareMode = false

    /**
     * Restores the group chat layout, stores the guide as done and hides the bubble; it is posted
     * with a 3 s delay, run directly by handlerClick, and removed in onDestroy.
     */
    private var dismissLockGuide = object : Runnable {
        override fun run() {
            changeGroupChatlayout?.visibility = View.VISIBLE
            MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext()).putBoolean(LOCK_GUIDE_KEY, false)
            lockPopupBubble?.visibility = View.GONE
        }
    }

    init {
        // Width limits come from the window width in pixels, with the dp offsets converted through
        // dip2px.
        screenWidth = DisplayUtil.getWindowWidth(fragment.baseActivity)
        textMaxWidth = (screenWidth - DisplayUtil.dip2px(fragment.baseActivity, 98F)) / 2 - DisplayUtil.dip2px(fragment.baseActivity, 34F)
        hostTopMaxWidth = screenWidth - DisplayUtil.dip2px(fragment.baseActivity, 300F)
        guestTopMaxWidth = screenWidth - DisplayUtil.dip2px(fragment.baseActivity, 260F)
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // init from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Mode 2 sets screenShareMode, mode 1 sets gameModel, and any other mode clears gameModel;
        // mode 2 leaves gameModel unchanged, and null values are skipped.
        val roomModeViewModel = ViewModelProviders.of(fragment.baseActivity).get(RoomModeViewModel::class.java)
        roomModeViewModel.partyModeUpdateLiveData.observe(fragment) {
            it?.let {
                val partyRoomMode = it.subPartyRoomMode
                Logz.d("devtag MeetSeatBlock 游戏模式监听回调，结果为:$partyRoomMode")
                if (partyRoomMode == 2){
                    screenShareMode = true
                }else if (partyRoomMode == 1){
                    gameModel = true
                }else{
                    gameModel = false
                }
            }
        }
        // Activity-scoped view models, so this block shares instances with the rest of the
        // activity; throws if the fragment is no longer attached.
        mViewModel = ViewModelProvider(fragment.activity?:throw NullPointerException("null cannot be cast to non-null type androidx.fragment.app.FragmentActivity")).get(MeetHeadExtInfoViewModel::class.java)

        mLockAndTopicViewModel = ViewModelProvider(fragment.activity?:throw NullPointerException("null cannot be cast to non-null type androidx.fragment.app.FragmentActivity")).get(MeetLockAndTopicViewModel::class.java)
        // Both observers only trigger refreshLockViewStatus, which always reads the current value
        // of mMeetLockStatus rather than the emitted group.
        mLockAndTopicViewModel?.mMeetLockStatus?.observe(fragment) {
            refreshLockViewStatus()
        }

        mViewModel?.partyGroupLiveData?.observe(fragment, Observer {
            refreshLockViewStatus()
        })

        lockPopupBubble = containerView?.findViewById<BubbleTextView>(R.id.lockPopupBubble)
        changeGroupChatlayout = containerView?.findViewById<ConstraintLayout>(R.id.changeGroupChatlayout)

        // The unlock view stays hidden until the first refresh decides which of the two Lottie
        // views to show.
        containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPrivate_public).visibility = View.GONE
    }

    /**
     * Wires click handlers and animator listeners on the owner views; refreshLockViewStatus calls
     * it on each owner refresh.
     */
    private fun lockStatus() {

        // Tapping the pill or the topic opens the topic dialog; isFastDoubleClick drops rapid
        // repeat taps.
        containerView!!.findViewById<ConstraintLayout>(R.id.llRoomLockStatus).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            mProvider.showTopicDialog()
        }

        containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            mProvider.showTopicDialog()
        }

        // Shown while the room is unlocked; a tap needs a network connection, vibrates, plays the
        // lock animation and requests lock = true with an empty callback.
        containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPublic_private).setOnClickListener {
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            if (isAnimRunning) {
                Logz.d("devtag动画还没结束呢")
            }
            VibratorUtils.vibratorGameTime(ApplicationContext.getContext())
            playPublicToPrivate()
            mLockAndTopicViewModel?.requestLockHandle(mProvider.getPartyId(), true, false) {
            }
        }

        // End of the lock animation: swaps in the unlock view reset to frame 0, sets the white
        // background and locked text, then posts refreshOWnerView so the new text is measured on a
        // later main-thread pass.
        containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPublic_private).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                if (!isAnimRunning) {
                    return
                }
                isAnimRunning = false
                containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPublic_private).cancelAnimation()
                containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPrivate_public).visibility = View.VISIBLE
                containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPrivate_public).setFrame(0)
                containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPublic_private).visibility = View.GONE
                containerView!!.findViewById<ConstraintLayout>(R.id.llRoomLockStatus).run {
                    background = ResUtil.getDrawable(R.drawable.bg_ffffff_20_radius_14)
                }
                statusTextString = ResUtil.getString(R.string.房间上锁)
                containerView!!.findViewById<TextView>(R.id.statusText).post {
                    refreshOWnerView()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                isAnimRunning = true
            }

        })

        // Mirror of the listener above for the unlock animation: swaps back to the lock view, uses
        // the green background and the unlocked status text.
        containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPrivate_public).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                if (!isAnimRunning) {
                    return
                }
                containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPrivate_public).cancelAnimation()
                isAnimRunning = false
                containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPublic_private).visibility = View.VISIBLE
                containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPublic_private).setFrame(0)
                containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPrivate_public).visibility = View.GONE
                containerView!!.findViewById<ConstraintLayout>(R.id.llRoomLockStatus).run {
                    background = ResUtil.getDrawable(R.drawable.bg_10cd8d_radius_14)
                }
                statusTextString = ResUtil.getString(R.string.房间解锁)
                containerView!!.findViewById<TextView>(R.id.statusText).post {
                    refreshOWnerView()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                isAnimRunning = true
            }

        })

        // Unlocking also offers the lock guide bubble unless the room is in game mode, then plays
        // the animation and requests lock = false.
        containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPrivate_public).setOnClickListener {
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            if (isAnimRunning) {
                Logz.d("devtag动画还没结束呢")
            }
            VibratorUtils.vibratorGameTime(ApplicationContext.getContext())
            if (!gameModel){
                handlerLockGuide()
            }

            playPrivateToPublic()
            mLockAndTopicViewModel?.requestLockHandle(mProvider.getPartyId(), false, false) {
            }
        }

    }


    /**
     * Plays only if not already animating, so repeated taps or bus events do not restart a running
     * animation.
     */
    private fun playPrivateToPublic() {
        if (!containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPrivate_public).isAnimating) {
            containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPrivate_public).playAnimation()
        }
    }

    private fun playPublicToPrivate() {
        if (!containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPublic_private).isAnimating) {
            containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPublic_private).playAnimation()
        }
    }

    /**
     * Space for the topic is screen width minus status text width minus 234dp for the owner or
     * 200dp for a guest; e.g. 1080px, density 3, status 120px gives 1080 - 120 - 702 = 258, so a
     * 400px topic is clamped to 258 and scrolls.
     */
    private fun refreshOWnerView(){
        if (mProvider.isRoomer()) {
            val width = getContentWidth(containerView!!.findViewById<TextView>(R.id.statusText).paint,statusTextString)
            Logz.d("topic_text 状态文本宽度为" + width)
            hostTopMaxWidth = (screenWidth  - width - DisplayUtil.dip2px(ApplicationContext.getContext(), 234f)).toInt()
            Logz.d("topic_text 房主话题真正的文本宽度为:$hostTopMaxWidth")
            containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).text = topicText
            if (textWidth > hostTopMaxWidth) {
                Logz.d("topic_text 房主大于最大，需要滚动")
                containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).layoutParams.width = hostTopMaxWidth
                startMarquee()
            } else {
                containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).layoutParams.width = textWidth.toInt()
                stopMarquee()
                Logz.d("topic_text 房主小于最大，不需要滚动")
            }
        } else {
            val width = getContentWidth(containerView!!.findViewById<TextView>(R.id.statusText).paint,statusTextString)
            Logz.d("topic_text 状态文本宽度为" + width)
            guestTopMaxWidth = (screenWidth - width - DisplayUtil.dip2px(ApplicationContext.getContext(), 200f)).toInt()
            Logz.d("topic_text 嘉宾话题真正的文本宽度为:$guestTopMaxWidth")
            containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).text = topicText
            if (textWidth > guestTopMaxWidth) {
                Logz.d("topic_text 嘉宾大于最大，需要滚动")
                containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).layoutParams.width = guestTopMaxWidth
                startMarquee()
            } else {
                containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).layoutParams.width = textWidth.toInt()
                stopMarquee()
                Logz.d("topic_text 嘉宾小于最大，不需要滚动")
            }
        }
        containerView!!.findViewById<TextView>(R.id.statusText).text = statusTextString
    }

    /**
     * A repeat limit of -1 makes the marquee loop without end while tvRoomLockTag is too wide for
     * its slot.
     */
    private fun startMarquee(){
        containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag)?.run {
            marqueeRepeatLimit = -1
        }
        containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag)?.run {
            setMarquee(true)
        }
    }

    private fun stopMarquee(){
        containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag)?.run {
            marqueeRepeatLimit = 0
        }
        containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag)?.run {
            setMarquee(false)
        }
    }

    /**
     * Returns the topic unless the label currently shows one of the two placeholder strings, in
     * which case it returns an empty string.
     */
    fun getRoomTag(): String {
        return if (ResUtil.getString(R.string.私密房间默认话题) != containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).text.toString()
                && ResUtil.getString(R.string.仅对群成员公开) != containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).text.toString()) {
            topicText
        } else {
            ""
        }
    }

    /**
     * 计算出该TextView中文字的长度(像素)
     */
    private fun getContentWidth(paint:TextPaint?,text: String?): Float {
        // Empty text measures 0; with a null paint the Rect stays empty and the result is also 0.
        // getTextBounds gives tight glyph bounds, not the advance width.
        if (text.isNullOrEmpty()) {
            return 0f
        }
        val rect = Rect()
        paint?.getTextBounds(text, 0, text.length, rect)
        return rect.width().toFloat()
    }

    /**
     * A TextView marquee only runs while the view is selected or focused, so both are set here;
     * both Lottie views stay hidden until a refresh picks one.
     */
    fun init() {
        containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).isSelected = true
        containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).requestFocus()
        containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPrivate_public)?.visibility = View.GONE
        containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPublic_private)?.visibility = View.GONE
    }

    /**
     * Dismisses the guide early; the delayed callback stays queued and, when it fires, repeats the
     * same writes.
     */
    fun handlerClick() {
        if (isShowPopBubble) {
            isShowPopBubble = false
            dismissLockGuide?.run()
        }
    }

     /**
      * While the stored flag is still true, shows the bubble anchored to arrowGuide and hides the
      * group chat layout until dismissal; otherwise it runs the dismissal at once.
      */
     fun handlerLockGuide() {
        if (MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext()).getBoolean(LOCK_GUIDE_KEY, true)) {
            isShowPopBubble = true
            lockPopupBubble?.visibility = View.VISIBLE
            lockPopupBubble?.setArrowTo(R.id.arrowGuide)
            lockPopupBubble?.postInvalidate()
            changeGroupChatlayout?.visibility = View.INVISIBLE
            // 3 * 1000L is 3000 ms on the main handler.
            ApplicationUtils.mMainHandler.postDelayed(dismissLockGuide, 3 * 1000L)
        } else {
            isShowPopBubble = false
            dismissLockGuide?.run()
        }

    }

    /**
     * Removes the pending dismissal so it cannot touch the views after the block is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        ApplicationUtils.mMainHandler.removeCallbacks(dismissLockGuide)
    }

    /**
     * Delivered on the main thread; it only plays the matching animation and sends no lock
     * request, and the end listeners then update the pill.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPartyBaseInfoEvent(event: MiniLockEvent) {
        if (event.isLock) {
            playPublicToPrivate()
        }else{
            playPrivateToPublic()
        }
    }

     /**
      * Central redraw: reads the lock status, updates topic, icons, background and status text for
      * the owner or guest layout, then posts a relayout if anything changed.
      */
     fun refreshLockViewStatus() {
        if (mProvider.isRoomer() && isAnimRunning) {
            Logz.d("devtag在动画中，暂停刷新")
            return
        }
        // Nothing is drawn until the lock status LiveData holds a value.
        val partyBaseInfo = mLockAndTopicViewModel?.mMeetLockStatus?.value ?: return
        containerView!!.findViewById<ImageView>(R.id.iftRoomStatus).visibility = View.GONE

        topicText = partyBaseInfo.topic
        Logz.d("user_toptopicText =$topicText")
        isSameTopic = topicText == preTopicText
        if (isSameTopic) {
            Logz.d("user_top相同的主题")
        } else {
            Logz.d("user_top不相同的主题")

        }
        if (!isSameTopic) {
            // Adds 10dp to the measured width; e.g. 300px at density 3 becomes 330px.
            textWidth = getContentWidth(containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).paint,topicText) + DisplayUtil.dip2px(ApplicationContext.getContext(), 10f)
            Logz.d("user_top文本的宽度为:$textWidth")
        }

        containerView!!.findViewById<IconFontTextView>(R.id.iftvExpandStatus).visibility = View.GONE
        // Compared before isLock is overwritten a few lines below.
        if (isLock == partyBaseInfo.isLock) {
            isSameLockStatus = true
            Logz.d("devtag相同的锁状态,当前的状态是否为锁:${partyBaseInfo.isLock}")
        } else {
            isSameLockStatus = false

            Logz.d("devtag不同的锁状态,当前的状态是否为锁:${partyBaseInfo.isLock}")

        }
        isLock = partyBaseInfo.isLock
        Logz.d("user_top 是否是锁:isLock=$isLock")
        if (mProvider.isRoomer()) {
                if (partyBaseInfo.isLock) {

                    containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPrivate_public).visibility = View.VISIBLE
                    containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPrivate_public).setFrame(0)
                    containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPublic_private).visibility = View.GONE
                    containerView!!.findViewById<ImageView>(R.id.iftRoomStatus).visibility = View.GONE

                    containerView!!.findViewById<IconFontTextView>(R.id.iftvExpandStatus).visibility = View.VISIBLE
                    // A placeholder is written only when the topic changed and is empty.
                    if (!isSameTopic && (topicText == null || topicText?.isEmpty() == true)) {
                        containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).text = ResUtil.getString(R.string.私密房间默认话题)
                    }
                    statusTextString = ResUtil.getString(R.string.房间上锁)
                    containerView!!.findViewById<ConstraintLayout>(R.id.llRoomLockStatus).run {
                        background = ResUtil.getDrawable(R.drawable.bg_ffffff_20_radius_14)
                    }
                    containerView!!.findViewById<ConstraintLayout>(R.id.llRoomLockStatus).visibility = View.VISIBLE
                } else {

                    containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPublic_private).visibility = View.VISIBLE
                    containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPublic_private).setFrame(0)
                    containerView!!.findViewById<LottieAnimationView>(R.id.iftRoomOwnerStatusPrivate_public).visibility = View.GONE
                    containerView!!.findViewById<ImageView>(R.id.iftRoomStatus).visibility = View.GONE

                    containerView!!.findViewById<IconFontTextView>(R.id.iftvExpandStatus).visibility = View.VISIBLE
                    if (!isSameTopic && (topicText == null || topicText?.isEmpty() == true)) {
                        containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).text = ResUtil.getString(R.string.公开)
                    }
                    statusTextString = ResUtil.getString(R.string.房间解锁)
                    containerView!!.findViewById<ConstraintLayout>(R.id.llRoomLockStatus).run {
                        background = ResUtil.getDrawable(R.drawable.bg_10cd8d_radius_14)
                    }
                    containerView!!.findViewById<ConstraintLayout>(R.id.llRoomLockStatus).visibility = View.VISIBLE
                }
                // Rewires the owner click handlers and animator listeners each time an owner
                // refresh reaches here.
                lockStatus()
                isShowAnim = true
        } else { //不是房主角色
            containerView!!.findViewById<ImageView>(R.id.iftRoomStatus).visibility = View.GONE
            if (partyBaseInfo.isLock) {
                containerView!!.findViewById<ImageView>(R.id.iftRoomStatus).visibility = View.VISIBLE
                containerView!!.findViewById<ImageView>(R.id.iftRoomStatus).setImageResource(R.drawable.meet_room_private)
                if (!isSameTopic && (topicText == null || topicText?.isEmpty() == true)) {
                    containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).text = ResUtil.getString(R.string.私密房间默认话题)
                }
                statusTextString = ResUtil.getString(R.string.房间上锁)
            } else {
                containerView!!.findViewById<ImageView>(R.id.iftRoomStatus).visibility = View.VISIBLE
                containerView!!.findViewById<ImageView>(R.id.iftRoomStatus).setImageResource(R.drawable.meet_room_public)
                if (!isSameTopic && (topicText == null || topicText?.isEmpty() == true)) {
                    containerView!!.findViewById<AutoFocusView>(R.id.tvRoomLockTag).text = ResUtil.getString(R.string.公开)
                }
                statusTextString = ResUtil.getString(R.string.房间解锁)
            }
            containerView!!.findViewById<ConstraintLayout>(R.id.llRoomLockStatus).run {
                background = ResUtil.getDrawable(R.drawable.bg_ffffff_10_radius_14)
            }
            containerView!!.findViewById<ConstraintLayout>(R.id.llRoomLockStatus).visibility = View.VISIBLE
        }
        // Remeasuring is posted to statusText's queue so it runs after the current pass, and only
        // when the topic or the lock state changed.
        if (!isSameTopic || !isSameLockStatus) {
            containerView!!.findViewById<TextView>(R.id.statusText).post {
                refreshOWnerView()
            }
        }
        // Gives arrowGuide the pill's width so the guide bubble's arrow lines up with it; before
        // the first layout this width is 0.
        val wid = containerView!!.findViewById<ConstraintLayout>(R.id.llRoomLockStatus).width
        var arrowParams = containerView!!.findViewById<ConstraintLayout>(R.id.arrowGuide).layoutParams
        arrowParams.width = wid
        containerView!!.findViewById<ConstraintLayout>(R.id.arrowGuide).layoutParams = arrowParams
        containerView!!.findViewById<ConstraintLayout>(R.id.arrowGuide).requestLayout()

        // Saved for the topic comparison on the next refresh.
        preTopicText = topicText
    }

    /**
     * Reads the view model's lock flag, not the isLock field of this block.
     */
    fun isLocked(): Boolean {
        return mLockAndTopicViewModel?.isLock == true
    }

    /**
     * Supplied by the host; this block calls only getPartyId, showTopicDialog and isRoomer.
     */
    interface IProvider {
        fun getPartyId(): Long
        fun showTopicDialog()
        fun isRoomer(): Boolean

        fun actionReport(actionType: String, userType: Int)

        fun showGroupListDialog(group: ZYGroupModelPtlbuf.Group?)

        fun reportGroup()

        fun getMiniView(): View
    }
}
