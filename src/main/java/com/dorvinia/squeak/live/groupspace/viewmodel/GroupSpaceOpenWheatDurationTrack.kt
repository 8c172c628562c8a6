/*
 * Tracks how long the current user stays on a mic seat in a group space and reports it through
 * GroupSpaceTracker. startTimeDuration launches a coroutine that counts seconds up to
 * TRACK_DURATION, reports a full block and restarts itself. Leaving the space reports the partial
 * time since the last restart and then clears the timer. mStartTimeMills and startSendJob are the
 * shared state, and reset zeroes the start time and cancels the running job.
 */
package com.dorvinia.squeak.live.groupspace.viewmodel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleOwner
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceMicSeatManager
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * 群空间：开麦时长相关的上报
 */
object GroupSpaceOpenWheatDurationTrack : GroupSpaceLifecycleOwner() {

    private val TAG = "群空间-开麦时长计时相关"


    /**
     * 本地执行计时上报的时长
     */
    private val TRACK_DURATION = 300//300秒 = 5分钟

    /**
     * 开始计时的时间戳
     */
    private var mStartTimeMills = 0L


    /**
     * Handle of the counting coroutine, kept so reset can cancel it before a new one starts;
     * without that, two counters would run and report twice.
     */
    private var startSendJob: Job? = null
    private val DELAY_TIME = 1000L

    /**
     * Runs once, on first access of the object; callbacks from GroupSpaceLifecycleManager only
     * arrive after that, which calling the empty init() can trigger.
     */
    init {
        GroupSpaceLifecycleManager.registerLifecycle(this)
    }


    fun init() {

    }

    /**
     * 判断是否上麦
     */
    private fun checkIsOnMic(): Boolean {
        // 麦位状态 3 且为当前登录用户
        val index =
            GroupSpaceMicSeatManager.getOnlineList()?.find {
                // When the online list is null, find is never run and the check returns false, so
                // no report is sent.
                it.state == 3 && it.userInfo.userId == ZySessionDbHelper.getSession().sessionUid
            }
        return index != null
    }


    override fun onAfterSpaceEnter() {

    }

    override fun onSpaceEnter() {
        super.onSpaceEnter()
        Logz.tag(TAG).d("onSpaceEnter")
    }


    override fun onServerEnterSpaceResp(
        success: Boolean,
        enterSpaceInfo: ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty?
    ) {
    }

    override fun onSpaceMinimize(minimizeCode: MinimizeCode, saveStateMap: Map<String, Any?>) {
        Logz.tag(TAG).d("onSpaceMinimize $minimizeCode")
    }

    override fun onSpaceRestoreFromMinimize(
        minimizeCode: MinimizeCode,
        saveStateMap: Map<String, Any?>
    ) {
        super.onSpaceRestoreFromMinimize(minimizeCode, saveStateMap)
        Logz.tag(TAG).d("onSpaceRestoreFromMinimize $minimizeCode")
    }

    override fun onSpaceExit() {
        super.onSpaceExit()
        Logz.tag(TAG).d("onSpaceExit")
        reset()
    }

    override fun onSpaceBeforeExit() {
        super.onSpaceBeforeExit()
        Logz.tag(TAG).d("onSpaceBeforeExit")
        // Reports the partial duration before the space is torn down; this call also resets the
        // timer, so nothing carries into the next space.
        trackOpenWheatDuration()
    }


    /**
     * 重新计时
     */
    private fun reset() {
        Logz.tag(TAG).d("重置计时")
        // Zeroing the start time makes trackOpenWheatDuration skip its report until a new count
        // begins.
        mStartTimeMills = 0
        startSendJob?.cancel()
    }


    /**
     * 开始计时
     */
    fun startTimeDuration() {
        reset()
        startSendJob()
    }

    /**
     * 开始发送
     */
    private fun startSendJob() {
        startSendJob = GlobalScope.launch(Dispatchers.Main) {
            // The start time is set inside the coroutine, so mStartTimeMills stays 0 until it is
            // dispatched on the main thread, and an exit in that gap reports nothing.
            mStartTimeMills = System.currentTimeMillis()
            (1..TRACK_DURATION).asFlow().onEach {
                // Each emitted second waits DELAY_TIME first, so value n is collected about n
                // seconds after start, and 300 values give the five-minute block.
                delay(DELAY_TIME)
            }.collect {
                Logz.tag(TAG).d("开麦时长计时数据【单位:s】 ${it}s")
                //到达本地执行上报时长，也清空计时相关
                if (it == TRACK_DURATION) {
                    // At the last value this reports and restarts; the restart's reset cancels
                    // this very job, which has already collected its final value, and then
                    // launches a new one.
                    trackOpenWheatDuration(isLoopTrack = true)
                }
            }
        }
    }


    /**
     * 更新开麦时长埋点数据
     * isLoopTrack 是否本地到达时长后的循环任务触发
     * true 时重新开始计时
     *
     */
    fun trackOpenWheatDuration(isLoopTrack: Boolean = false) {
        Logz.tag(TAG).d("trackOpenWheatDuration isLoopTrack $isLoopTrack")
        // Reports only when the user is on a mic seat and a count is running; either way, the
        // timer is restarted or reset below.
        if (checkIsOnMic() && mStartTimeMills != 0L) {
            // A loop report always sends 300 * 1000 = 300000 ms rather than measured time; an exit
            // 90 s after start sends about 90000 ms.
            GroupSpaceTracker.trackOpenWheatDuration(
                if (isLoopTrack) TRACK_DURATION * 1000L
                else (System.currentTimeMillis() - mStartTimeMills)
            )
        }
        if (isLoopTrack) {
            startTimeDuration()
        } else {
            //如果没有进行计时的时候，属于非法操作，不会更新脏的开麦时长数据
            reset()
        }

    }

}
