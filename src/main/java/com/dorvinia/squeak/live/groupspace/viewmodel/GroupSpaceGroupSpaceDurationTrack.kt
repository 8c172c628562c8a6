/*
 * Measures how long a user stays in a group space and reports each span through GroupSpaceTracker.
 * Lifecycle callbacks start and stop a main-thread coroutine that ticks TRACK_DURATION times, one
 * second apart, and mStartTimeMills marks when the current span began. A span is reported when the
 * ticker finishes, or when the space info stream reports a sub-mode different from mCurrentMode,
 * and a new span then starts. No report is sent while mStartTimeMills is zero.
 */
package com.dorvinia.squeak.live.groupspace.viewmodel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleOwner
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.common.base.utils.kt.extention.isNull
import com.dorvinia.squeak.live.groupspace.entity.SubMode
import com.dorvinia.squeak.live.groupspace.entity.createSubMode
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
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
 * 停留时长打点
 */
object GroupSpaceGroupSpaceDurationTrack : GroupSpaceLifecycleOwner() {
    /**
     * Sub-mode of the span being timed; each incoming space type is compared against it to detect
     * a mode change.
     */
    private var mCurrentMode: SubMode? = null



    init {
        GroupSpaceLifecycleManager.registerLifecycle(this)
        GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.observeForever {
            // Only successful responses that carry data count; anything else leaves the mode and
            // the timer untouched.
            val groupSpaceInfoEntity = it?.takeIf { data -> data.isSuccess && data.data != null }?.data
            val groupSpaceInfo = groupSpaceInfoEntity?.groupSpaceInfo
            groupSpaceInfo?.space?.also { space ->
                if (mCurrentMode != null) {
                    var changedMode = mCurrentMode
                    if (changedMode?.modeCode == space.subPartyType) {

                        // The mode is unchanged, so there is nothing to report.
                        changedMode = null
                    }

                    changedMode?.also {
                        Logz.tag(TAG).d("空间信息返回数据，模式：${space.subPartyType} 本地模式：$mCurrentMode 模式变更，触发打点")
                        // Reports the span under the previous mode's code with occasion 5, then
                        // restarts timing through the loop branch.
                        trackGroupSpaceDuration(
                            isLoopTrack = true,
                            occasionType = 5,
                            mode = it.modeCode.toString()
                        )
                    }
                }

                // Also covers the first valid response, when no mode has been stored yet.
                if (mCurrentMode.isNull() || mCurrentMode?.modeCode != space.subPartyType
                ) {
                    mCurrentMode = createSubMode(space.subPartyType)
                }
            }
        }
    }

    private const val TAG = "群空间-群组语音停留时长"

    //打点间隔
    private const val DELAY_TIME = 1000L

    //打点次数
    private const val TRACK_DURATION = 300

    /**
     * Clears the start time, stops the ticker and re-reads the mode from the latest space info.
     * Until a ticker sets a new start, any report is skipped.
     */
    private fun reset() {
        mStartTimeMills = 0L
        startSendJob?.cancel()
        mCurrentMode =
            GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.value?.data?.groupSpaceInfo?.space?.let {
                createSubMode(it.subPartyType)
            }
    }

    /**
     * Zero means no span is running. It is set when the ticker coroutine begins.
     */
    var mStartTimeMills = 0L

    private var startSendJob: Job? = null

    private fun startSendJob() {
        // The job is kept so that reset can cancel it.
        startSendJob = GlobalScope.launch(Dispatchers.Main) {
            mStartTimeMills = System.currentTimeMillis()
            (1..TRACK_DURATION).asFlow().onEach {
                delay(DELAY_TIME)
            }.collect {
                Logz.tag(TAG).d("startSendJob " + it)
                // Only the final tick reports (occasion 6). That report restarts the span, so this
                // repeats every five minutes while in the space.
                if (it == TRACK_DURATION) {
                    trackGroupSpaceDuration(
                        isLoopTrack = true,
                        occasionType = 6
                    )
                }
            }
        }
    }

    private fun startTimeDuration() {
        reset()
        startSendJob()
    }

    override fun onSpaceEnter() {
        super.onSpaceEnter()
        Logz.tag(TAG).d("onSpaceEnter")
        startTimeDuration()
    }

    override fun onSpaceExit() {
        super.onSpaceExit()
        Logz.tag(TAG).d("onSpaceExit")
        reset()
    }

    /**
     * Minimizing only logs; timing keeps running.
     */
    override fun onSpaceMinimize(minimizeCode: MinimizeCode, saveStateMap: MutableMap<String, Any>) {
        Logz.tag(TAG).d("onSpaceMinimize " + minimizeCode)
    }

    override fun onSpaceRestoreFromMinimize(
        minimizeCode: MinimizeCode,
        saveStateMap: Map<String, Any?>
    ) {
        super.onSpaceRestoreFromMinimize(minimizeCode, saveStateMap)
        Logz.tag(TAG).d("onSpaceRestoreFromMinimize " + minimizeCode)
    }

    /**
     * For a looped occasion 6 the duration is fixed at 1000 × 300 = 300000 ms; otherwise it is the
     * time elapsed since mStartTimeMills. Afterwards a loop call starts a new span and any other
     * call stops timing.
     */
    fun trackGroupSpaceDuration(
        isLoopTrack: Boolean = false,
        occasionType: Int,
        mode: String = GroupSpaceTracker.getMode()
    ) {
        if (mStartTimeMills != 0L) {
            Logz.tag(TAG).d("trackGroupSpaceDuration isLoopTrack " + isLoopTrack)
            GroupSpaceTracker.trackGroupSpaceDuration(
                duration = if (isLoopTrack && occasionType == 6) (DELAY_TIME * TRACK_DURATION) else System.currentTimeMillis() - mStartTimeMills,
                occasionType = occasionType.toString(),
                mode = mode
            )
        }
        if(isLoopTrack) {
            startTimeDuration()
        }else{
            reset()
        }
    }

    /**
     * The body is empty, but calling it initializes the object, which runs the init block that
     * registers with the lifecycle manager.
     */
    fun init() {

    }

    override fun onAfterSpaceEnter() {
    }

    override fun onServerEnterSpaceResp(
        success: Boolean,
        enterSpaceInfo: ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty?
    ) {
    }
}
