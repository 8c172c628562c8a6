/*
 * Runs a home-page entry button that slides in, then brings three portrait bubbles into place one
 * after another, and opens the random-connect screen when tapped. On resume the entry is hidden,
 * then after 400 ms it slides in; when that slide ends the bubble animation starts and an exposure
 * is logged. Meanwhile portraits are requested from the view model, handed to
 * RandomConnectAnimHelper, and set on each bubble when a GetRandomConnectImageEvent for its key
 * arrives on the main thread. On pause the entry is hidden after 200 ms and default covers are
 * restored. A tap is logged first, then checked against network, calls, mini party and group space
 * before navigating.
 */
package com.dorvinia.squeak.live.party.components

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.util.TypedValue
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.makeramen.roundedimageview.RoundedImageView
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.LocaleUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.event.GetRandomConnectImageEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.views.dialog.SureCancelDialog
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.helpers.RandomConnectAnimHelper
import com.dorvinia.squeak.live.party.models.model.RandomConnectionViewModel

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Needs a non-null containerView holding clRandomConnect, tvRandomConnect, llIcon, flImages and
 * image1 to image3; most methods dereference it with !! and would throw otherwise.
 */
class RandomConnectionBlock(
    val fragment: BaseFragment,
    override val containerView: View?,
    private var provider: IProvider
) :
    BaseBlock(fragment), LayoutContainer {

    /**
     * Lets the host decide whether a phone-binding prompt must come first; a true answer stops
     * navigation.
     */
    interface IProvider {
        fun isNeedShowBindPhoneDialog(bindType: Int): Boolean
    }

    private lateinit var viewModel: RandomConnectionViewModel
    private var transactionAnimator: ValueAnimator? = null
    /**
     * Slide distance of the entry in pixels; initAnimator negates it under RTL so the entry comes
     * in from the other side.
     */
    private var transactionAnimatorMaxX = ViewUtils.dipToPx(84f)
    private var mImagesAnimatorSet: AnimatorSet? = null
    private var mFragment: BaseFragment? = null
    private var mContext: Context? = null
    private lateinit var mShowImage1Worker: Runnable
    private lateinit var mShowImage2Worker: Runnable
    private lateinit var mShowImage3Worker: Runnable
    private lateinit var mStartImagesAnimWorker: Runnable
    /**
     * Becomes true only when the delayed slide-in actually runs, and gates dismissRandomConnect.
     */
    private var isShowEntry = false

    /**
     * The workers are assigned after initAnimator and initListener. This works only because
     * animator and click callbacks read them later; reading a lateinit worker before the
     * constructor finishes would throw.
     */
    init {
        mFragment = fragment
        viewModel = ViewModelProvider(mFragment!!).get(RandomConnectionViewModel::class.java)
        mContext = fragment.activity

        initView()
        initViewModelObserve()
        initAnimator()
        initListener()

        registerEventBus()

        // doWorkBeforeAnim posts each worker when that bubble's animator starts, so a bubble stays
        // hidden until its own motion begins.
        mShowImage1Worker = Runnable {
            containerView!!.findViewById<RoundedImageView>(R.id.image1)?.visibility = View.VISIBLE
        }
        mShowImage2Worker = Runnable {
            containerView!!.findViewById<RoundedImageView>(R.id.image2)?.visibility = View.VISIBLE
        }
        mShowImage3Worker = Runnable {
            containerView!!.findViewById<RoundedImageView>(R.id.image3)?.visibility = View.VISIBLE
        }

        mStartImagesAnimWorker = Runnable {
            startImageAnim()
        }
    }

    // 首页邂逅入口点击 触发
    private fun cobubClick() {
        if (containerView!!.findViewById<FrameLayout>(R.id.flImages).visibility == View.VISIBLE) {
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYLIST_RANDOMCALL_CLICK", "type", "open")
        } else {
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYLIST_RANDOMCALL_CLICK", "type", "close")
        }
    }

    // 首页邂逅入口曝光 触发
    private fun cobubExposure() {
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYLIST_RANDOMCALL_MATCHING_EXPOSURE")
    }

    /**
     * Only the start callback does work, and it posts the runnable to the main handler instead of
     * running it inline.
     */
    private fun doWorkBeforeAnim(animator: Animator?, b: Runnable?) {
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {
                doWorkOnMain(b)
            }
        })
    }

    private fun doWorkOnMain(worker: Runnable?) {
        if (worker != null) {
            ApplicationUtils.mMainHandler.post(worker)
        }
    }

    private fun gotoRandomConnectActivity() {
        // Navigates only when the provider reports that no phone-binding prompt is needed for 102;
        // a null context also skips navigation.
        if (!provider.isNeedShowBindPhoneDialog(102)) {
            mContext?.let { NavActivityUtils.startRandomConnectActivity(it) }
        }
    }

    private fun hideImages() {
        // GONE rather than INVISIBLE, so each bubble appears only once its worker runs.
        containerView!!.findViewById<RoundedImageView>(R.id.image1).visibility = View.GONE
        containerView!!.findViewById<RoundedImageView>(R.id.image2).visibility = View.GONE
        containerView!!.findViewById<RoundedImageView>(R.id.image3).visibility = View.GONE
    }

    private fun initAnimator() {
        // Example: 84 dp at density 2 gives 168 px, so in LTR the entry starts 168 px to the right
        // (in RTL 168 px to the left) and slides to 0 in 200 ms.
        val translationX = if (RTLUtil.isRTL()) -transactionAnimatorMaxX.toFloat() else transactionAnimatorMaxX.toFloat()
        transactionAnimator = ObjectAnimator.ofFloat(containerView!!.findViewById<ConstraintLayout>(R.id.clRandomConnect), "translationX",  translationX, 0f).setDuration(200)

        transactionAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            // Runs after the slide finishes, and also after a cancel of a running slide, since
            // Android follows cancel with end.
            override fun onAnimationEnd(animation: Animator?) {
                doWorkOnMain(mStartImagesAnimWorker)
                cobubExposure()
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {
                // Made visible here because startEntryAnim set it GONE; at this moment it is still
                // offset by the full slide distance.
                containerView!!.findViewById<ConstraintLayout>(R.id.clRandomConnect).visibility = View.VISIBLE
            }
        })
    }

    private fun initListener() {
        containerView!!.findViewById<ConstraintLayout>(R.id.clRandomConnect).run {
            setOnClickListener {
                // Logged before any check, so taps that are blocked below are counted too.
                cobubClick()
                // Only the first matching branch acts. No network and an active call only toast;
                // an open mini party or a group space is closed first, sometimes after
                // confirmation; otherwise navigation happens directly.
                when {
                    !ModuleServiceUtil.HostService.module.isNetworkConnected -> {
                        ShowUtils.toastNoNetHint()
                    }
                    ModuleServiceUtil.LiveService.moduleKt.isAudioConflict() -> {
                        //去邂逅要注意是否正在跟好友通话中，如果是，toast提示“当前正在通话中，无法进入邂逅交友房”
                        ShowUtils.toast(ResUtil.getString(R.string.party_can_not_entry_room_during_calling))
                    }
                    ModuleServiceUtil.LiveService.module.isMiniPartyActive() -> {
                        //已开小窗，在麦上时要提示，点击"确认"，关闭小窗，进入；不在麦上直接关闭小窗进入
                        if (ModuleServiceUtil.LiveService.module.isMiniOnSeat()) {
                            // Confirm closes the mini party before navigating; Cancel does
                            // nothing.
                            val dialog: Dialog = SureCancelDialog(
                                mContext!!,
                                ResUtil.getString(com.dorvinia.squeak.common.R.string.sure_to_change_to_another_room),
                                "",
                                ResUtil.getString(com.dorvinia.squeak.common.R.string.dialog_Cancel),
                                {},
                                ResUtil.getString(com.dorvinia.squeak.common.R.string.dialog_Sure),
                                {
                                    ModuleServiceUtil.LiveService.module.closeMiniParty()
                                    gotoRandomConnectActivity()
                                }
                            )
                            if (!dialog.isShowing) {
                                dialog.show()
                            }
                        } else {
                            ModuleServiceUtil.LiveService.module.closeMiniParty()
                            gotoRandomConnectActivity()
                        }
                    }
                    ModuleServiceUtil.LiveService.moduleKt.isGroupSpace() -> {
                        //在群空间中时提示“此操作会中断当前语音聊天，是否确认？”，取消或确认
                        fragment.showPosiNaviDialog(
                            ResUtil.getString(R.string.此操作会中断当前语音聊天_是否确认), "",
                            ResUtil.getString(R.string.取消),
                            ResUtil.getString(R.string.确定)
                        ) {
                            // Runs only on confirm, in this order: set exit type, close the space
                            // and leave the channel, then navigate.
                            ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4)
                            ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel()
                            gotoRandomConnectActivity()
                        }
                    }
                    else -> {
                        gotoRandomConnectActivity()
                    }
                }
            }
        }

    }


    private fun initView() {
        // Only these five language codes change the label size, e.g. Japanese gets 7 sp and
        // Chinese 11 sp; other languages keep the layout's size.
        if ("ar" == LocaleUtil.getLocaleLanguage()) {
            containerView!!.findViewById<TextView>(R.id.tvRandomConnect).setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F)
        } else if ("en" == LocaleUtil.getLocaleLanguage()) {
            containerView!!.findViewById<TextView>(R.id.tvRandomConnect).setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F)
        } else if ("in" == LocaleUtil.getLocaleLanguage()) {
            containerView!!.findViewById<TextView>(R.id.tvRandomConnect).setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0F)
        } else if ("zh" == LocaleUtil.getLocaleLanguage()) {
            containerView!!.findViewById<TextView>(R.id.tvRandomConnect).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F)
        } else if ("ja" == LocaleUtil.getLocaleLanguage()) {
            containerView!!.findViewById<TextView>(R.id.tvRandomConnect).setTextSize(TypedValue.COMPLEX_UNIT_SP, 7.0F)
        }
    }

    private fun initViewModelObserve() {
        // Each published portrait list goes to the helper; the bitmaps are read back by key in
        // onEventGetRandomConnectImage.
        viewModel.randomConnectionPortraitList.observe(mFragment!!, Observer {
            RandomConnectAnimHelper.getInstance().loadImages(it)
        })
    }


    private fun registerEventBus() {
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    private fun requestRandomConnectionPartyPortrait() {
        viewModel.requestRandomConnectionPartyPortrait()
    }

    private fun resetImages() {
        // Replaces portraits from the last show with the default cover.
        containerView!!.findViewById<RoundedImageView>(R.id.image1).setImageResource(R.mipmap.app_default_user_cover)
        containerView!!.findViewById<RoundedImageView>(R.id.image2).setImageResource(R.mipmap.app_default_user_cover)
        containerView!!.findViewById<RoundedImageView>(R.id.image3).setImageResource(R.mipmap.app_default_user_cover)
    }

    private fun startEntryAnim() {

        // Starting from a blank state lets every resume replay the whole entry sequence.
        hideImages()
        containerView!!.findViewById<ConstraintLayout>(R.id.clRandomConnect)?.visibility = View.GONE

        // Cancelling before start restarts a slide already in progress. isShowEntry turns true
        // only here, so a pause within these 400 ms leaves dismissRandomConnect with nothing to
        // do.
        ApplicationUtils.mMainHandler.postDelayed({
            transactionAnimator?.cancel()
            transactionAnimator?.start()
            isShowEntry = true
        }, 400)
    }

    private fun startImageAnim() {
        // Each bubble starts 35 dp below its resting place and overshoots slightly as it settles.
        val translationY = ViewUtils.dipToPx(35f).toFloat()

        val downAnimator1 = ObjectAnimator.ofFloat(containerView!!.findViewById<RoundedImageView>(R.id.image1), "translationY", translationY, 0f).setDuration(250).apply {
            interpolator =  OvershootInterpolator()
        }

        val downAnimator2 = ObjectAnimator.ofFloat(containerView!!.findViewById<RoundedImageView>(R.id.image2), "translationY", translationY, 0f).setDuration(250).apply {
            interpolator =  OvershootInterpolator()
            // Delays of 0, 400 and 200 ms order the arrivals image1, image3, image2. Each runs 250
            // ms, so all settle 650 ms after the set starts.
            startDelay = 400
        }

        val downAnimator3 = ObjectAnimator.ofFloat(containerView!!.findViewById<RoundedImageView>(R.id.image3), "translationY", translationY, 0f).setDuration(250).apply {
            interpolator =  OvershootInterpolator()
            startDelay = 200
        }

        doWorkBeforeAnim(downAnimator1, mShowImage1Worker)
        doWorkBeforeAnim(downAnimator2, mShowImage2Worker)
        doWorkBeforeAnim(downAnimator3, mShowImage3Worker)

        mImagesAnimatorSet = AnimatorSet()
        // The set starts all three together; the staggering comes only from each animator's own
        // start delay.
        mImagesAnimatorSet!!.play(downAnimator1).with(downAnimator2).with(downAnimator3)
        mImagesAnimatorSet!!.start()

    }

    fun dismissRandomConnect() {
        // Does nothing unless the entry was shown. The hide, flag reset and cover reset run 200 ms
        // later on the main handler.
        if (isShowEntry) {
            ApplicationUtils.mMainHandler.postDelayed({
                containerView!!.findViewById<ConstraintLayout>(R.id.clRandomConnect)?.visibility = View.GONE
                isShowEntry = false
                resetImages()
            }, 200L)


        }
    }

    fun expandUI() {
        // INVISIBLE keeps the icon's space in the layout. The flImages visibility set here is what
        // cobubClick reports as open.
        containerView!!.findViewById<LinearLayout>(R.id.llIcon).visibility = View.INVISIBLE
        containerView!!.findViewById<FrameLayout>(R.id.flImages).visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGetRandomConnectImage(getRandomConnectImageEvent: GetRandomConnectImageEvent?) {
        if (getRandomConnectImageEvent != null) {
            // The bitmap is fetched by the event's key before any key is matched, so an unmatched
            // key updates no view.
            val bitmap: Bitmap = RandomConnectAnimHelper.getInstance().getBitmaps(getRandomConnectImageEvent.key)

            try {
                // Any exception while building or applying the drawable is caught, leaving the
                // bubble's current image.
                val drawable: RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext!!.resources, bitmap)
                drawable.isCircular = true

                // ImagesKey indices 1, 2 and 3 map to image1, image2 and image3. The first two are
                // also set to half opacity; image3's alpha is left as is.
                if (getRandomConnectImageEvent.key == RandomConnectAnimHelper.ImagesKey[1]) {
                    containerView?.findViewById<RoundedImageView>(R.id.image1)?.setImageDrawable(drawable)
                    containerView?.findViewById<RoundedImageView>(R.id.image1)?.alpha = 0.5f
                    containerView?.findViewById<RoundedImageView>(R.id.image1)?.invalidate()
                } else if (getRandomConnectImageEvent.key == RandomConnectAnimHelper.ImagesKey[2]) {
                    containerView?.findViewById<RoundedImageView>(R.id.image2)?.setImageDrawable(drawable)
                    containerView?.findViewById<RoundedImageView>(R.id.image2)?.alpha = 0.5f
                    containerView?.findViewById<RoundedImageView>(R.id.image2)?.invalidate()
                } else if (getRandomConnectImageEvent.key == RandomConnectAnimHelper.ImagesKey[3]) {
                    containerView?.findViewById<RoundedImageView>(R.id.image3)?.setImageDrawable(drawable)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the entry so the next resume can replay the whole sequence.
        dismissRandomConnect()
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        // Each resume replays the slide-in and requests fresh portraits.
        showRandomConnect()
    }

    fun showRandomConnect() {
        // Animation and request start independently, so portraits may arrive before or after the
        // bubbles move.
        startEntryAnim()
        requestRandomConnectionPartyPortrait()
    }

    fun unExpandUI() {
        // Reverses expandUI by removing the frame from the layout; cobubClick then reports close.
        containerView!!.findViewById<FrameLayout>(R.id.flImages).visibility = View.GONE
        containerView!!.findViewById<LinearLayout>(R.id.llIcon).visibility = View.VISIBLE
    }
}
