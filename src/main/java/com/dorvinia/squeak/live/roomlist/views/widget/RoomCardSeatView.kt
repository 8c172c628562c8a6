/*
 * Shows one seat's avatar and a two-layer wave ring whose scale pulses with the speaker's volume.
 * A single ObjectAnimator drives the "volume" property, so each frame goes through setVolume,
 * which scales both wave images and records the reached scale in mCurrentScale. renderSeatSpeaking
 * turns a volume into a target in mNewScale and runs the animator from the current scale to that
 * target. setSpeakAniStop instead animates back to MIN_SCALE.
 */
package com.dorvinia.squeak.live.roomlist.views.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.Keep

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.roomlist.entity.SeatUser

import kotlin.math.max

class RoomCardSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var mWaveBack: ImageView
    private lateinit var mWaveFront: ImageView
    private lateinit var mAnimation: ObjectAnimator
    private lateinit var mAvatar: ImageView
    /**
     * Scale the rings last reached, never below MIN_SCALE. The next animation starts from this
     * value, so the ring continues without a jump.
     */
    private var mCurrentScale: Float = MIN_SCALE
    private var mNewScale: Float = mCurrentScale

    init {
        inflate(context, R.layout.view_room_card_seat, this)
        initAnimation()
        initView()
    }

    private fun initAnimation() {
        // The property name makes the animator call setVolume by reflection, which is why that
        // setter must keep its name. These start values are replaced by setFloatValues before
        // every later start.
        mAnimation =
            ObjectAnimator.ofFloat(this, "volume", mCurrentScale, MAX_SCALE, mCurrentScale)
        mAnimation.duration = 200L
    }

    private fun initView() {
        mWaveBack = findViewById(R.id.ent_mode_wave_back)
        mWaveFront = findViewById(R.id.ent_mode_wave_front)
        mAvatar = findViewById(R.id.ivAvatar)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here stops the animator from calling setVolume after the view leaves the
        // window.
        mAnimation.cancel()
    }

    /**
     * 根据音量渲染说话波动
     */
    fun renderSeatSpeaking(volume: Int) {
        Logz.d("speakerInfo: volume: $volume")
        //音量大于1才显示波动
        if (volume > 1) {
            val range = MAX_SCALE - MIN_SCALE
            //将音量右移4位再除以10, 得到增加的倍率
            val factor = (volume shr 4) / 10.0f
            Logz.d("speakerInfo: random scale: $factor")

            //如果增加的倍率超过可增加范围, 则采用最大倍率
            //否则在增加的倍率上加1.2
            if (factor > range) {
                mNewScale = MAX_SCALE
            } else {
                mNewScale = factor + 1.2f
            }
            //倍率不超过最大倍率
            if (mNewScale > MAX_SCALE) {
                mNewScale = MAX_SCALE
            }
            setSpeakAniStart()
        } else {
            setSpeakAniStop()
        }
    }

    /**
     * 渲染头像
     */
    fun renderUser(user: SeatUser?) {
        if (user == null) {
            visibility = View.INVISIBLE
            return
        } else {
            visibility = View.VISIBLE
        }
        LZImageLoader.getInstance().displayImage(
            user.portrait,
            mAvatar,
            ImageOptionsModel.myUserConverOptions
        )

        // Any state other than 3 shrinks the rings back to MIN_SCALE, even though the avatar stays
        // visible.
        if (user.state != 3) {
            Logz.d("收到坐席状态变更为非开麦状态，停止播放动画")
            stopWaveAnim()
        }
    }

    /**
     * 启动Wave动画
     */
    fun setSpeakAniStart() {
        Logz.d("speakerInfo: random start mCurrentScale: $mCurrentScale")
        Logz.d("speakerInfo: random start mNewScale: $mNewScale")
        // The run starts from wherever the previous one left off, so a restart in mid-pulse
        // continues smoothly.
        mAnimation.setFloatValues(mCurrentScale, mNewScale)
        mWaveBack.visibility = View.VISIBLE
        mWaveFront.visibility = View.VISIBLE
        mAnimation.start()
    }

    /**
     * 停止Wave动画
     */
    fun setSpeakAniStop() {
        Logz.d("speakerInfo: random  stop mCurrentScale: $mCurrentScale")
        Logz.d("speakerInfo: random stop mNewScale: $mNewScale")
        mAnimation.setFloatValues(mCurrentScale, MIN_SCALE)
        mAnimation.start()
        // Reset immediately, but setVolume keeps overwriting it each frame while the shrink
        // animation runs.
        mCurrentScale = MIN_SCALE
        mNewScale = mCurrentScale;
    }

    /**
     * Wave动画，通过setVolume来驱动
     */
    @Keep
    fun setVolume(value: Float) {
        mWaveBack.scaleX = value
        mWaveBack.scaleY = value
        // The front ring stays 0.21 smaller than the back one; a back scale of 1.42 gives a front
        // scale of 1.21.
        mWaveFront.scaleX = value - 0.21000001f
        mWaveFront.scaleY = value - 0.21000001f
        mCurrentScale = max(value, MIN_SCALE)
    }

    fun startWaveAnim(volume: Int) {
        renderSeatSpeaking(volume)
    }

    fun stopWaveAnim() {
        setSpeakAniStop()
    }

    companion object {
        private const val MAX_SCALE = 1.4200001f
        private const val MIN_SCALE = 1f
    }
}
