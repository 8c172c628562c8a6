/*
 * Scales speaking-wave views up and down with reported voice volume, one animator per seat id. A
 * seat must be registered with put before startPlay does anything; the first startPlay for an id
 * lazily builds its AnimatorObject, and later calls reuse it. Each AnimatorObject remembers the
 * scale it last animated toward, so every new animation starts where the previous one aimed.
 * stopAll, stopPlay and clear shrink or cancel the animators, and clear also forgets every
 * registered seat.
 */
package com.dorvinia.squeak.live.groupspace.manager

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper

@Deprecated("")
object GroupSpaceMicAnimatorManager {

    val TIME = 200L
    val MAX_SCALE = 1.35f
    val MIN_SCALE = 0.99f

    /**
     * Seat layouts by id; startPlay uses this only as a registration check, and stopAll iterates
     * its keys.
     */
    var waveItemViewMap = hashMapOf<Long, ConstraintLayout>()

    /**
     * Built lazily in startPlay; entries stay until clear, even after remove drops the seat.
     */
    private var waveAnimationMap = hashMapOf<Long, AnimatorObject>()

    private fun buildAnimatorObject(waveView: ImageView?): AnimatorObject {

        val sXA = PropertyValuesHolder.ofFloat("scaleX", MIN_SCALE, MAX_SCALE, MIN_SCALE)

        val sYA = PropertyValuesHolder.ofFloat("scaleY", MIN_SCALE, MAX_SCALE, MIN_SCALE)

        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(waveView, sXA, sYA)

        return AnimatorObject(
            objectAnimator,
            waveView
        )
    }

    fun clear() {
        // Animators are cancelled before the map is emptied, so none keeps running with no
        // reference left here.
        waveItemViewMap.clear()
        waveAnimationMap.apply {
            forEach {
                val key = it.key
                val animatorObject = it.value
                val objectAnimator = animatorObject.objectAnimator
                objectAnimator.cancel()
            }
        }
        waveAnimationMap.clear()
    }

    fun put(uniqueId: Long, constraintLayout: ConstraintLayout) {
        waveItemViewMap.put(uniqueId, constraintLayout)
    }

    fun remove(uniqueId: Long) {
        waveItemViewMap.remove(uniqueId)
    }

    fun setSpeakAniStart(animatorObject: AnimatorObject, volume: Int) {
        // Scale is 1 plus volume/168, clamped to 0.99..1.35; for example, volume 42 gives 1.25,
        // while volume 84 gives 1.5 and is clamped to 1.35.
        val scale: Float =
            (1 + volume / (255.0f - 87)).coerceAtLeast(MIN_SCALE).coerceAtMost(MAX_SCALE)
        // Index 0 is the scaleX holder and index 1 the scaleY holder, in the order
        // buildAnimatorObject passes them.
        animatorObject.objectAnimator.values[0]
            .setFloatValues(animatorObject.mCurrentScale, scale)
        animatorObject.objectAnimator.values[1]
            .setFloatValues(animatorObject.mCurrentScale, scale)
        animatorObject.objectAnimator.start()
        animatorObject.waveView?.visibility = View.VISIBLE
        animatorObject.mCurrentScale = scale
    }

    // 停止语音动画
    fun setSpeakAniStop(animatorObject: AnimatorObject) {
        // Shrinks from the last target back to MIN_SCALE; the view's visibility is left as it is.
        animatorObject.objectAnimator.values[0]
            .setFloatValues(animatorObject.mCurrentScale, MIN_SCALE)
        animatorObject.objectAnimator.values[1]
            .setFloatValues(animatorObject.mCurrentScale, MIN_SCALE)
        animatorObject.objectAnimator.start()
        animatorObject.mCurrentScale = MIN_SCALE
    }

    fun startPlay(uniqueId: Long, volume: Int) {
        // Non-positive ids and volumes are ignored entirely, so volume 1 is the lowest value that
        // reaches renderSeatSpeaking.
        if (uniqueId > 0 && volume > 0) {
            if (!waveItemViewMap.containsKey(uniqueId)) return
            val constraintLayout: ConstraintLayout? = waveItemViewMap.get(uniqueId)
            // Both branches render; the first one also creates and stores the animator on the
            // first call for this id.
            if (waveAnimationMap[uniqueId] == null) {
                val animatorObject = buildAnimatorObject(null)
                waveAnimationMap.put(uniqueId, animatorObject)
                waveAnimationMap[uniqueId]?.let {
                    renderSeatSpeaking(
                        uniqueId,
                        it,
                        volume
                    )
                }
            } else {
                waveAnimationMap[uniqueId]?.let {
                    renderSeatSpeaking(
                        uniqueId,
                        it,
                        volume
                    )
                }
            }
        }
    }

    fun renderSeatSpeaking(
        uniqueId: Long,
        animatorObject: AnimatorObject,
        volume: Int
    ) {
        // Only volumes above 1 grow the wave; volume exactly 1 animates it back to MIN_SCALE.
        if (volume > 1) {
            setSpeakAniStart(animatorObject, volume)
        } else {
            setSpeakAniStop(animatorObject)
        }
    }

    fun stopAll() {
        // The current session's own uid is skipped, so the local user's wave keeps its state.
        val sessionUid = ZySessionDbHelper.getSession().sessionUid
        waveItemViewMap.entries.forEach {
            val uniqueId = it.key
            val constraintLayout = it.value
            if (uniqueId != sessionUid) {
                stopPlay(uniqueId)
            }
        }
    }

    fun stopPlay(uniqueId: Long) {
        // Ids that never went through startPlay have no animator and return here.
        if (uniqueId <= 0) return
        val animatorObject = waveAnimationMap[uniqueId] ?: return
        setSpeakAniStop(animatorObject)
    }

    /**
     * mCurrentScale starts at MIN_SCALE and always holds the last target scale.
     */
    class AnimatorObject(
        var objectAnimator: ObjectAnimator,
        var waveView: ImageView?,
        var mCurrentScale: Float = MIN_SCALE,
    )
}
