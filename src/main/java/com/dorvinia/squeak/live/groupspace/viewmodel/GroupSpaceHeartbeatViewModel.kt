/*
 * Polls a group heartbeat in a coroutine loop whose pace the server sets.
 * startGroupSpaceHeartbeatPolling runs passes that each call requestGroupSpaceHeartbeatPolling
 * unless isPause is set, then sleep out the rest of mSeatDelaySecond, which that request updates
 * from the reply. The loop ends when the session uid is not positive or the job is cancelled, as
 * stopGroupSpaceHeartbeatPolling does while resetting the interval to 5 seconds.
 */
package com.dorvinia.squeak.live.groupspace.viewmodel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.groupspace.models.GroupSpaceSceneWrapper
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

class GroupSpaceHeartbeatViewModel : BaseViewModel() {
    /**
     * When true, passes keep running and waiting but send no request.
     */
    var isPause = false
    /**
     * Seconds between pass starts, read fresh on each pass.
     */
    var mSeatDelaySecond : Long = 5
    private var mSeatPollingJob: Job? = null

    companion object {
        private const val TAG = "群组文字页心跳"
    }


    /**
     * Sends one heartbeat for groupId with business type 3 off the main thread; a successful reply
     * sets the interval to its intervalTimes, while a failure keeps the old interval unless it is
     * 0.
     */
    private suspend fun requestGroupSpaceHeartbeatPolling(
        groupId: Long
    ) {
        val businessType = 3
        Logz.tag(TAG).i("请求参数 businessId $groupId businessType $businessType")

        val seatResponse = withContext(Dispatchers.IO) {
            commonRequestSync<ZYCommonBusinessPtlbuf.ResponseClientHeartbeat.Builder>(20000L) {
                GroupSpaceSceneWrapper.requestGroupSpaceHeartbeatPollingAsync(businessType,groupId)
            }
        }

        if (null != seatResponse && seatResponse.rcode == 0) {
            Logz.tag(TAG).i("请求成功 businessId $groupId businessType $businessType")
            mSeatDelaySecond = seatResponse.intervalTimes
        } else {
            Logz.tag(TAG).i("请求失败 businessId $groupId businessType $businessType")
            if (mSeatDelaySecond == 0L) {
                mSeatDelaySecond = 5
            }
        }
    }

    /**
     * 开启群组心跳轮询，每隔 mSeatDelaySecond 秒请求一次，
     * 用户未登录时停止轮询
     */
    fun startGroupSpaceHeartbeatPolling(groupId: Long) {
        // Cancelling the earlier job first keeps one loop per view model.
        mSeatPollingJob?.cancel()
        mSeatPollingJob = GlobalScope.launch(Dispatchers.Main) {
            try {
                while (isActive) {
                    if (ZySessionDbHelper.getSession().sessionUid <= 0) {
                        this@launch.cancel()
                        return@launch
                    }
                    val requestLoopStartTs = System.currentTimeMillis()
                    if(!isPause){
                        requestGroupSpaceHeartbeatPolling(
                            groupId
                        )
                    }
                    val requestLoopEndTs = System.currentTimeMillis()
                    val deltaTime = abs(requestLoopEndTs - requestLoopStartTs)

                    // Waits only the remainder: with a 5-second interval and a 1200 ms request it
                    // delays 3800 ms, and a request of 5000 ms or more skips the wait.
                    if (deltaTime < mSeatDelaySecond * 1000) {
                        withContext(Dispatchers.IO) {
                            delay(mSeatDelaySecond * 1000 - deltaTime)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    fun stopGroupSpaceHeartbeatPolling() {
        Logz.tag(TAG).i("停止群组心跳轮训")
        mSeatPollingJob?.cancel()
        mSeatPollingJob = null
        mSeatDelaySecond = 5
        isPause = true
    }
}
