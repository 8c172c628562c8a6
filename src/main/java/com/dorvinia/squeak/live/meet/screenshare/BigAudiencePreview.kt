/*
 * Hosts one screen-share render view inside bigVideoPreviewContainer, under a cover layer of
 * control buttons that a tap on the container fades in or out. Button taps go to
 * mOnClickSwitchPortraitListener, and the rotate button turns the render view in 90° steps,
 * swapping its size between two cached rects. Which mic buttons show depends on isOnSeat, on the
 * audience-mode flag from ModuleServiceUtil, and on RoomAudienceModeViewModel from the hosting
 * BaseActivity. EventBus events update these while the view is attached. Callers feed video
 * through updatePreview and clear it with stopPreview.
 */
package com.dorvinia.squeak.live.meet.screenshare

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.models.RoomAudienceModeViewModel
import com.dorvinia.squeak.live.party.event.MeetRoomWaitingSeatInfoEvent
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent
import kotlinx.android.synthetic.main.audient_screen_share_big_preview.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 听众屏幕共享大窗口界面逻辑
 */
class BigAudiencePreview @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
)  : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object{
       /**
        * 16 / 9f is a Float division, so the value is about 1.7778, not the integer 1.
        */
       const val  RATIO = 16 / 9f
    }
    /**
     * Both sets are built on first use and reused; each run cancels the other set first, so only
     * one fade runs at a time.
     */
    var mOperateGoneAnimSet :AnimatorSet? = null
    var mOperateVisibleAnimSet :AnimatorSet? = null
    /**旋转90°的rect*/
    private var mRotateRect: Rect? = null
    /** 原始rect */
    private var mOriginRect: Rect? = null
    /**
     * Flips on every rotate tap and picks which cached rect the next tap applies;
     * correctRotationIfNeed sets it back to false.
     */
    private var mIsPort: Boolean = false

    /**
     * Set by updateWaitingStatus and read when the cover opens, so the mic button can show in
     * audience mode once status 2 has arrived.
     */
    private var isOnSeat = false
    var mOnClickSwitchPortraitListener: OnClickSwitchPortraitListener? = null

    /**
     * Inflation must come before initListener, because the synthetic view fields resolve against
     * the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.audient_screen_share_big_preview, this)
        initListener()

    }

    /**
     * Sizes are captured only on the first call and kept after that, even if updatePreview later
     * adds a new view; the rotated rect swaps the sides, so a 1080x608 view gives 608x1080.
     */
    private fun inflateRect(view: View) {
        if (mOriginRect == null)
            mOriginRect = Rect(0, 0, view.width, view.height)

        if (mRotateRect == null)
            mRotateRect = Rect(0, 0, mOriginRect!!.height(), mOriginRect!!.width() * 1)
    }

    private fun initListener() {
        // The switch button stays hidden until the cover is first shown.
        bigSwitchPortrait.visibility = View.INVISIBLE
        //上麦监听
        bigShangMic.setOnClickListener {
            mOnClickSwitchPortraitListener?.onClickShangMic()
        }
        //开关闭麦监听
        bigMic.setOnClickListener {
            mOnClickSwitchPortraitListener?.onClickMicOperate()
        }
        //切换横竖屏监听
        bigSwitchPortrait.setOnClickListener {
            // Rotation is cleared and the cover hidden, with no fade, before the listener is told.
            correctRotationIfNeed()
            setBigAudiencePreviewOperateGroup(false)
            mOnClickSwitchPortraitListener?.onClickSwitchPortrait()
        }
        bigRotatePreview.setOnClickListener {
            // Taps within 500 ms of the previous one are dropped, so a double tap does not rotate
            // twice.
            if (ButtonUtils.isFastDoubleClick(-1, 500)) return@setOnClickListener
            if (bigVideoPreviewContainer.childCount == 0) return@setOnClickListener

            val renderView = bigVideoPreviewContainer.getChildAt(0)
            inflateRect(renderView)
            val params = renderView.layoutParams as FrameLayout.LayoutParams
            // Traced from the start: the first tap sets 608x1080 and rotation 90, and the second
            // sets 1080x608 and rotation 180. Size alternates while rotation keeps adding 90.
            if (!mIsPort) {
                params.width = mRotateRect!!.width()
                params.height = mRotateRect!!.height()
            } else {
                params.width = mOriginRect!!.width()
                params.height = mOriginRect!!.height()
            }
            renderView.layoutParams = params
            renderView.rotation = (renderView.rotation + 90)
            mIsPort = !mIsPort
        }
        //窗口点击监听
        bigVideoPreviewContainer.setOnClickListener {
            // Cover visibility is the toggle state. On hide, the group is set GONE first, then
            // runOperateGoneAnim shows the cover again and fades it out.
            if (isBigAudiencePreviewOperateGroupShow()) {
                setBigAudiencePreviewOperateGroup(false)
                runOperateGoneAnim()
            } else {
                setBigAudiencePreviewOperateGroup(true)
                runOperateVisibleAnim()
            }
        }
    }

    //是否展示操作group
    private fun isBigAudiencePreviewOperateGroupShow() :Boolean{
        return bigCoverBg.visibility == View.VISIBLE
    }

    /**
     * 操作浮层隐藏动画
     */
    private fun runOperateGoneAnim() {
        // The end listener sets the cover GONE once the fade to alpha 0 finishes.
        if (mOperateGoneAnimSet == null) {
            mOperateGoneAnimSet = AnimatorSet()
            val goneAlphaAnim: ObjectAnimator = ObjectAnimator.ofFloat(bigCoverBg, "alpha", 1.0f, 0.0f)
            mOperateGoneAnimSet?.duration = 200
            mOperateGoneAnimSet?.play(goneAlphaAnim)
            mOperateGoneAnimSet?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    bigCoverBg.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
        }

        if (mOperateVisibleAnimSet?.isRunning() == true)
            mOperateVisibleAnimSet?.cancel()

        if (mOperateGoneAnimSet?.isRunning() == true)
            mOperateGoneAnimSet?.cancel()

        // Made visible so the fade from alpha 1 can be seen, since
        // setBigAudiencePreviewOperateGroup(false) has just set it GONE.
        bigCoverBg.setVisibility(View.VISIBLE)
        mOperateGoneAnimSet?.start()
    }

    /**
     * 操作浮层展示动画
     */
    private fun runOperateVisibleAnim() {

        if (mOperateVisibleAnimSet == null) {
            mOperateVisibleAnimSet = AnimatorSet()
            val visibleAlphaAnim: ObjectAnimator = ObjectAnimator.ofFloat(bigCoverBg, "alpha", 0.0f, 1.0f)
            mOperateVisibleAnimSet?.duration = 200
            mOperateVisibleAnimSet?.play(visibleAlphaAnim)
        }
        if (mOperateGoneAnimSet?.isRunning() == true)
            mOperateGoneAnimSet?.cancel()

        if (mOperateVisibleAnimSet?.isRunning() == true)
            mOperateVisibleAnimSet?.cancel()

        // Set after the cancels, because cancelling the fade-out set also fires its end listener,
        // which would leave the cover GONE.
        bigCoverBg.setVisibility(View.VISIBLE)
        mOperateVisibleAnimSet?.start()
    }

    /**
     * bigRotatePreview ends up GONE in both branches.
     */
    private fun setBigAudiencePreviewOperateGroup(isShow: Boolean){
        if (isShow) {
            bigCoverBg.visibility = View.VISIBLE
            bigSwitchPortrait.visibility = View.VISIBLE
            bigRotatePreview.visibility = View.GONE
        } else {
            bigCoverBg.visibility = View.GONE
            bigSwitchPortrait.visibility = View.GONE
            bigRotatePreview.visibility = View.GONE
        }
        
        // The mic button shows only with the cover open, and only when the user is on seat or the
        // room is not in audience mode.
        if (isShow && (isOnSeat || !ModuleServiceUtil.LiveService.module.isAudienceMode())) {
            bigMic.visibility = View.VISIBLE
        } else {
            bigMic.visibility = View.GONE
        }

        // If the LiveData value is null, bigShangMic keeps its current visibility. In audience
        // mode with the mic hidden, the mic text is still reset to the open state.
        val baseActivity = this.context as BaseActivity
        ViewModelProvider(baseActivity).get(RoomAudienceModeViewModel::class.java).audienceModeLiveData?.value?.let {
            if (it && isShow) {
                if (bigMic.visibility == View.GONE) {
                    updateMicStatus(true)
                }
                bigShangMic.visibility = View.VISIBLE
            } else {
               bigShangMic.visibility = View.GONE
            }
        }
    }

    /**
     * 关闭窗口的时候，如果存在旋转需要恢复旋转状态
     */
    fun correctRotationIfNeed() {
        // Only the first child is checked. A view turned to 360 is nonzero, so it is reset too.
        val childAt = bigVideoPreviewContainer.getChildAt(0)
        childAt?.let {
            if (it.rotation != 0f) {
                it.rotation = 0f
                mIsPort = false
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered only while attached, so events stop once the view leaves the window.
        EventBus.getDefault().register(this)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The isRegistered check keeps a second detach from calling unregister on an object that
        // is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 说明：预览窗口是否需要显示麦克风按钮
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMeetRoomWaitingSeatInfoEvent(event: MeetRoomWaitingSeatInfoEvent) {
        Logz.d("听众屏幕共享：eventBus event.status:${event.status}")
        updateWaitingStatus(event.status)
    }

    /**
     * 说明：预览窗口是否需要显示麦克风按钮
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPartyGuestOperationSuccess(operationSuccessEvent: PartyGuestOperationSuccessEvent?) {
        operationSuccessEvent?.let{
            // Any other operation value is ignored, and a null event does nothing.
            when (it.operation) {
                //下麦操作
                4 -> {
                    updateMicStatus(false)
                }
                //上麦操作
                5 -> {
                    updateMicStatus(true)
                }
            }
        }
    }

    /**
     * 停止预览
     */
    fun stopPreview(){
        // The cover is hidden right away, with no fade.
        bigVideoPreviewContainer.removeAllViews()
        setBigAudiencePreviewOperateGroup(false)
    }

    /**
     * 显示开关麦
     */
    fun updateMicStatus(isOpenMic: Boolean){
        // Only the button text changes here; its visibility is set elsewhere.
        if (isOpenMic) {
            bigMic.text = "\ue05c"
        } else {
           bigMic.text = "\ue05b"
        }
    }


    /**
     * 更新窗口
     */
    fun updatePreview(textureView: View?){
        // With a null view, only the video is cleared and the cover is left as it is.
        if(textureView == null){
            bigVideoPreviewContainer.removeAllViews()
        }else{
            setBigAudiencePreviewOperateGroup(false)
            // A View can have only one parent, and addView throws IllegalStateException if it
            // still has one, so it is detached first.
            if (textureView.parent != null) {
                val parent = textureView.parent
                (parent as ViewGroup).removeView(textureView)
            }
            bigVideoPreviewContainer.removeAllViews()
            val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.gravity = Gravity.CENTER
            bigVideoPreviewContainer.addView(textureView, layoutParams)
            // A reused view that was turned earlier is set back upright, and mIsPort is cleared to
            // match.
            correctRotationIfNeed()
        }
    }


    /**
     * 更新交友/约会麦克风按钮
     * 0 未排麦，可上麦
     * 1 排麦中，可取消排麦
     * 2 已排麦，等待嘉宾上麦, 台下观众已上麦
     */
    fun updateWaitingStatus(waitingStatus:Int){
        // Outside audience mode, with the cover open, the user counts as on seat; the mic shows
        // and the waiting-status styling is skipped.
        if (!ModuleServiceUtil.LiveService.module.isAudienceMode() && bigCoverBg.visibility == View.VISIBLE) {
            isOnSeat = true
            bigMic.visibility = View.VISIBLE
            return
        }
        isOnSeat = false
        // Statuses 0 and 1 share text but differ in colour and background. Any other value changes
        // no styling and leaves isOnSeat false.
        when (waitingStatus) {
            0 -> {
                bigShangMic.setTextColor(ResUtil.getColor(R.color.color_ffffff))
                bigShangMic.text = "\ue963"
                bigShangMic.background = ResUtil.getDrawable(R.drawable.rect_shape_oval_solid_33ffffff)
                bigMic.visibility = View.GONE
            }
            1 -> {
                bigShangMic.text = "\ue963"
                bigShangMic.setTextColor(ResUtil.getColor(R.color.color_000000))
                bigShangMic.background = ResUtil.getDrawable(R.drawable.base_shape_ffffff_circle)
                bigMic.visibility = View.GONE

            }
            2 -> {
                bigShangMic.setTextColor(ResUtil.getColor(R.color.color_ffffff))
                bigShangMic.text = "\ue96c"
                bigShangMic.background = ResUtil.getDrawable(R.drawable.rect_shape_oval_solid_33ffffff)
                if (bigCoverBg.visibility == View.VISIBLE) {
                    bigMic.visibility = View.VISIBLE
                } else {
                    bigMic.visibility = View.GONE
                }
                // Only status 2 marks the user as on seat.
                isOnSeat = true
            }
        }
    }

    /**
     * Receives the switch, bigShangMic and mic taps from initListener.
     */
    interface OnClickSwitchPortraitListener{
        fun onClickSwitchPortrait()
        fun onClickShangMic()
        fun onClickMicOperate()
    }
}
