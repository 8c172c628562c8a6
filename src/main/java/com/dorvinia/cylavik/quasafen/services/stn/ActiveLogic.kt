/*
 * Tracks whether the app is in the foreground and whether it counts as active, and publishes both
 * on the two subjects. setForeground records each real change, marks the app active, and schedules
 * onInActive on an INACTIVE_TIMEOUT timer when moving to the background. signalActive emits from
 * setForeground only when isActive flips, while signalForeground emits on every change.
 */
package com.dorvinia.cylavik.quasafen.services.stn

import com.dorvinia.socket.network.util.NetUtil
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.subjects.PublishSubject

object ActiveLogic {
    /**
     * 5分钟
     */
    const val INACTIVE_TIMEOUT = (5 * 60 * 1000).toLong()

    val signalForeground: PublishSubject<Boolean> = PublishSubject.create<Boolean>()

    val signalActive: PublishSubject<Boolean> = PublishSubject.create<Boolean>()

    /**
     * 在用户使用app期间可能因为某些原因进入后台又重新回到前台，
     * 此为app是否处于活跃状态
     */
    var isActive = true

    /**
     * 是否前台标志位
     */
    private var foregroundFlag: Boolean = false

    /**
     * 上一次前后台切换时间,用于把前台切换到后台时,判断用户不活跃时间的参考时间点
     */
    private var mLastForegroundChangeTime = NetUtil.now()
    private var mAlarm: Disposable = DisposableHelper.DISPOSED

    fun getForeground(): Boolean {
        return foregroundFlag
    }

    fun lastForegroundChangeTime(): Long {
        return mLastForegroundChangeTime
    }

    fun setForeground(value: Boolean) {
        NetUtil.info(NetUtil.logger, "setForeground() value=$value")
        // Repeated calls with the same value return early, so the timestamp and the pending timer
        // are left untouched.
        if (value == foregroundFlag) {
            return
        }
        foregroundFlag = value
        val oldActive = isActive
        isActive = true
        mLastForegroundChangeTime = NetUtil.now()
        // Cancels any pending background timer, so an earlier timeout cannot mark the app inactive
        // after it returns to the foreground.
        mAlarm.dispose()
        if (!value) {
            mAlarm = NetUtil.createTimer(INACTIVE_TIMEOUT, null, ::onInActive)
        }
        val isChange = oldActive != isActive
        signalForeground.onNext(value)
        if (isChange) signalActive.onNext(isActive)
    }

    /**
     * 不在前台时设置为不活跃
     */
    private fun onInActive(): Boolean {
        if (!foregroundFlag) isActive = false
        signalActive.onNext(isActive)
        return true
    }
}
