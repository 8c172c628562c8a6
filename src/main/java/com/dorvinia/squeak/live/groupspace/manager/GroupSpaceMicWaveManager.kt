/*
 * Tracks one Lottie wave view per id so speaking animations can be started and stopped by id.
 * startPlay shows and plays a view only for a positive id with positive volume, and never restarts
 * one already animating. Stopping cancels the animation and hides the view; clear stops every view
 * before emptying the map.
 */
package com.dorvinia.squeak.live.groupspace.manager

import com.airbnb.lottie.LottieAnimationView
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper

/**
 *
 * @ProjectName:    Squeak
 * @Description:    群语音空间的音浪动画请求管理器
 */
object GroupSpaceMicWaveManager {

    private var waveViewMap: MutableMap<Long, LottieAnimationView> = mutableMapOf()

    /**
     * Views are stopped before the map is emptied so none stays visible and animating after losing
     * its entry.
     */
    fun clear() {
        waveViewMap.forEach { (_, view) ->
            stopPlay(view)
        }
        waveViewMap.clear()
    }

    fun put(uniqueId: Long, view: LottieAnimationView) {
        waveViewMap[uniqueId] = view
    }

    fun remove(uniqueId: Long){
        waveViewMap.remove(uniqueId)
    }

    fun startPlay(uniqueId: Long, volume: Int) {
        // Zero or negative ids and volumes never start a wave.
        if (uniqueId > 0 && volume > 0 && waveViewMap.containsKey(uniqueId)) {
            val view = waveViewMap[uniqueId]
            if (view?.isAnimating == false) {
                view.playAnimation()
                view.visible()
            }
        }
    }

    /**
     * 除了自己，停全部音浪动画
     */
    fun stopAll() {
        // The entry whose key equals the session uid is skipped, so the current user's wave keeps
        // playing.
        val userId = ZySessionDbHelper.getSession().sessionUid
        waveViewMap.forEach { (uid, view) ->
            if (uid != userId) {
                stopPlay(view)
            }
        }
    }

    fun stopPlay(uniqueId: Long) {
        if (uniqueId > 0 && waveViewMap.containsKey(uniqueId)) {
            stopPlay(waveViewMap[uniqueId])
        }
    }

    private fun stopPlay(view: LottieAnimationView?) {
        view?.run {
            this.cancelAnimation()
            this.gone()
        }
    }
}
