/*
 * Keeps one process-wide sync state for a party, with a baseline timestamp per op in
 * mUpdateTimeMap and the latest pushed timestamp per op in mTargetTimeMap. Push notifications and
 * a compensating poll loop both end in postUpdatePollingEvent, which turns an op code into an
 * EventBus event carrying the party id. startCheckUpdatesPolling posts initial events, then
 * repeatedly sends the current baselines to the server and posts an event for each op it flags as
 * needing an update. onUpdateOpTimestamp advances baselines, and stopCheckUpdatePolling cancels
 * the loop and clears both maps and the party id.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.live.common.tag.TagConstants
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs

/**
 *  UpdateOp 类型同步
 */
object DataPollingManager {
    /**
     * Op codes key both timestamp maps, fill the request entries and select the event posted in
     * postUpdatePollingEvent.
     */
    const val OP_PARTY_MAIN_POLLING = 22274

    const val OP_SEAT_POLLING = 22275

    const val OP_SPACE_INFO = 25344

    const val OP_SPACE_SEAT = 25348

    /**
     * 礼物轮训 OP
     */
    const val OP_GIFT_POLLING = 22277

    /**
     * 评论轮训 OP
     */
    const val OP_COMMENT_POLLING = 22278

    /**
     * YouTube轮训
     */
    const val OP_YOUTUBE_POLLING = 22426


    // 基准的时间戳
    private val mUpdateTimeMap = hashMapOf<Int, Long>()
    // 推送获得的最新的时间戳
    private val mTargetTimeMap = hashMapOf<Int, Long>()

    /**
     * Set by startCheckUpdatesPolling and reset to 0 by stopCheckUpdatePolling.
     */
    private var mPartyId = 0L
    /**
     * Start time of the latest request, used to measure how much of the interval has already
     * passed.
     */
    private var mLastRequestTime = 0L
    private var mCheckUpdateJob: Job? = null
    /**
     * Seconds between request starts; 2 until a successful response supplies requestInterval, and
     * it is not reset by stopCheckUpdatePolling.
     */
    private var mCheckDelaySecond = 2

    /**
     * Selects which ops initTrigger posts and which ops buildUpdateParams sends.
     */
    enum class Type {
        MEET, GROUP_SPACE
    }

    /**
     * False when no job exists or the job has finished or been cancelled.
     */
    fun isCheckUpdate() = mCheckUpdateJob?.isActive ?: false

    /**
     * The target just written equals timeStamp, so this posts only when the baseline is strictly
     * older: with baseline 100, a push of 150 posts and a push of 100 does not.
     */
    fun onReceiveUpdatePushNotify(partyId: Long, op: Int, timeStamp: Long) {
        // 是否要执行更新的时间戳
        mTargetTimeMap[op] = timeStamp
        val oUpdateTime = mUpdateTimeMap[op] ?: 0L
        val oTargetTime = mTargetTimeMap[op] ?: 0L
        if (oUpdateTime < oTargetTime) {
            Logz.d("postUpdatePollingEvent  推送更新 ${getOPName(op)}")
            postUpdatePollingEvent(partyId, op)
        }
    }

    /**
     * 推送有自己的时间逻辑需要跟新时刷新这个时间戳
     */
    fun onUpdateOpTimestamp(op: Int, timeStamp: Long) {
        // Overwritten unconditionally, so the baseline can also move backwards.
        mUpdateTimeMap[op] = timeStamp
    }
    
    /**
     * 开启检查更新轮询(补偿轮询)
     */
    fun startCheckUpdatesPolling(partyId: Long, type: Type = Type.MEET) {
        mPartyId = partyId
        // Cancels any earlier loop so only one poll job runs at a time.
        mCheckUpdateJob?.cancel()
        // Runs on Main so events are posted from the main thread, while requests switch to IO.
        mCheckUpdateJob = GlobalScope.launch(Dispatchers.Main) {
            Logz.tag(TagConstants.ROOM_CHECKUP_DATE_POLLING).i("Thread:${Thread.currentThread().name} msg:开启检查更新轮训  startCheckUpdatesPolling")
            // Initial events go out before the first request, so subscribers load without waiting
            // for the server.
            initTrigger(type, partyId)
            if (!isActive) return@launch // 线程不活跃何必执行
            // Recorded before the request so its duration counts toward the wait interval.
            mLastRequestTime = System.currentTimeMillis()
            val buildUpdateParams = buildUpdateParams(type)
            var rr = withContext(Dispatchers.IO) { commonRequestSync(20000L) { PartySceneWrapperKT.sendITPartyCheckUpdatesPollingAsync(partyId, buildUpdateParams) } }
            while (true) {
                // A null result or non-zero rcode skips processing, keeps the previous interval
                // and retries on the next pass.
                if (rr?.rcode == 0) {
                    val checkResultList = rr?.checkResultListList
                    checkResultList?.forEach { checkResult ->
                        if (checkResult.needToUpdate) {
                            Logz.tag(TagConstants.ROOM_CHECKUP_DATE_POLLING).i("Thread:${Thread.currentThread().name} msg:postUpdatePollingEvent  补偿轮训更新 ${getOPName(checkResult.op)}")
                            postUpdatePollingEvent(partyId, checkResult.op)
                        }
                    }
                    // Example: with an interval of 2 and a 500 ms request, the wait below is 1500
                    // ms; a 3000 ms request gives no wait.
                    mCheckDelaySecond = rr?.requestInterval ?: mCheckDelaySecond
                }
                // abs keeps the elapsed time non-negative if the clock moves backwards.
                val uiLifeSpace = abs(System.currentTimeMillis() - mLastRequestTime)
                if (uiLifeSpace < mCheckDelaySecond * 1000L) {
                    withContext(Dispatchers.IO) { delay(mCheckDelaySecond * 1000L - uiLifeSpace) }
                }
                // Checked after the wait so a cancellation during the delay sends no further
                // request.
                if (!isActive) return@launch
                mLastRequestTime = System.currentTimeMillis()
                // Rebuilt each pass so baselines advanced by onUpdateOpTimestamp are sent.
                val buildUpdateParams = buildUpdateParams(type)
                rr = withContext(Dispatchers.IO) { commonRequestSync(20000L) { PartySceneWrapperKT.sendITPartyCheckUpdatesPollingAsync(partyId, buildUpdateParams) } }
            }
        }
    }

    /**
     * 停止补偿轮训
     */
    fun stopCheckUpdatePolling() {
        Logz.tag(TagConstants.ROOM_TICK).i("停止补偿轮训。")
        mCheckUpdateJob?.cancel()
        mCheckUpdateJob = null
        // With the baselines cleared, the next start sends 0 for every op.
        mUpdateTimeMap.clear()
        mTargetTimeMap.clear()
        mPartyId = 0L
    }

    fun getPartyId() = mPartyId

    /**
     * Returns 0 for an op whose baseline has never been set.
     */
    fun getUpdateOpTimeStamp(op: Int) = mUpdateTimeMap[op] ?: 0L

    /**
     * 构建请求更新的参数
     */
    private fun buildUpdateParams(type: Type = Type.MEET): ArrayList<ZYPartyModelPtlbuf.PartyDataCheckUpdates> {
        Logz.tag(TagConstants.ROOM_CHECKUP_DATE_POLLING).i("Thread:${Thread.currentThread().name} msg:构建请求参数 type is $type")
        // MEET sends comment, main, seat and YouTube ops; GROUP_SPACE sends space info, space seat
        // and YouTube; an unset baseline is sent as 0.
        val partyCheckUpdates = arrayListOf<ZYPartyModelPtlbuf.PartyDataCheckUpdates>()
        if (type == Type.MEET) {
            partyCheckUpdates.add(getBuilderParam(mUpdateTimeMap.getOrDefault(OP_COMMENT_POLLING, 0L), OP_COMMENT_POLLING))
            partyCheckUpdates.add(getBuilderParam(mUpdateTimeMap.getOrDefault(OP_PARTY_MAIN_POLLING, 0L), OP_PARTY_MAIN_POLLING))
            partyCheckUpdates.add(getBuilderParam(mUpdateTimeMap.getOrDefault(OP_SEAT_POLLING, 0L), OP_SEAT_POLLING))
            partyCheckUpdates.add(getBuilderParam(mUpdateTimeMap.getOrDefault(OP_YOUTUBE_POLLING, 0L), OP_YOUTUBE_POLLING))
        } else if (type == Type.GROUP_SPACE) {
            partyCheckUpdates.add(getBuilderParam(mUpdateTimeMap.getOrDefault(OP_SPACE_INFO, 0L), OP_SPACE_INFO))
            partyCheckUpdates.add(getBuilderParam(mUpdateTimeMap.getOrDefault(OP_SPACE_SEAT, 0L), OP_SPACE_SEAT))
            partyCheckUpdates.add(getBuilderParam(mUpdateTimeMap.getOrDefault(OP_YOUTUBE_POLLING, 0L), OP_YOUTUBE_POLLING))
        }

        // Per-entry parameter logging happens only in debug builds.
        if (ApplicationUtils.IS_DEBUG) {
            partyCheckUpdates.forEach { checkUpdates -> 
                Logz.tag(TagConstants.ROOM_CHECKUP_DATE_POLLING).i("Thread:${Thread.currentThread().name} msg:请求参数：OP ${checkUpdates.op} time stamp ${checkUpdates.timestamp}") 
            }
        }
        return partyCheckUpdates
    }

    /**
     * Display name for log lines, or an empty string for an unknown op.
     */
    fun getOPName(op: Int): String {
        return when (op) {
            OP_PARTY_MAIN_POLLING -> "主轮训";
            OP_SEAT_POLLING -> "坐席";
            OP_GIFT_POLLING -> "礼物";
            OP_COMMENT_POLLING -> "评论";
            OP_YOUTUBE_POLLING -> "YouTube";
            OP_SPACE_INFO -> "空间信息";
            OP_SPACE_SEAT -> "空间坐席"
            else -> ""
        }
    }

    /**
     * 构建参数
     */
    private fun getBuilderParam(timeStamp: Long, op: Int): ZYPartyModelPtlbuf.PartyDataCheckUpdates {
        // Builds one request entry pairing an op with its baseline timestamp.
        return ZYPartyModelPtlbuf.PartyDataCheckUpdates.newBuilder().apply {
            this.op = op
            this.timestamp = timeStamp
        }.build()
    }

    /**
     * 首次触发
     */
    private fun initTrigger(type: Type = Type.MEET, partyId: Long) {
        Logz.tag(TagConstants.ROOM_CHECKUP_DATE_POLLING).d("触发首次加载数据坐席数据 partyId $partyId")
        // MEET posts main, seat and comment but not YouTube; GROUP_SPACE posts space info and
        // space seat.
        if (type == Type.MEET) {
            postUpdatePollingEvent(partyId, OP_PARTY_MAIN_POLLING)
            postUpdatePollingEvent(partyId, OP_SEAT_POLLING)
            postUpdatePollingEvent(partyId, OP_COMMENT_POLLING)
        } else if (type == Type.GROUP_SPACE) {
            postUpdatePollingEvent(partyId, OP_SPACE_INFO)
            postUpdatePollingEvent(partyId, OP_SPACE_SEAT)
        }
    }

    /**
     * 发送数据更新事件
     */
    private fun postUpdatePollingEvent(partyId: Long, opName: Int) {
        // Independent checks: an op matching no branch, such as the gift op, posts nothing.
        if (opName == OP_COMMENT_POLLING) {
            Logz.d("postUpdatePollingEvent  OP_COMMENT_POLLING")
            EventBus.getDefault().post(UpdateCommentPollingEvent(partyId))
        }
        if (opName == OP_PARTY_MAIN_POLLING) {
            Logz.d("postUpdatePollingEvent  OP_PARTY_MAIN_POLLING")
            EventBus.getDefault().post(UpdateMainPollingEvent(partyId))
        }
        if (opName == OP_SEAT_POLLING) {
            Logz.d("postUpdatePollingEvent  OP_SEAT_POLLING")
            EventBus.getDefault().post(UpdateSeatPollingEvent(partyId))
        }
        if (opName == OP_YOUTUBE_POLLING) {
            Logz.d("postUpdatePollingEvent  OP_YOUTUBE_POLLING")
            EventBus.getDefault().post(UpdateYouTubeEvent(partyId))
        }
        if (opName == OP_SPACE_SEAT) {
            Logz.d("postUpdatePollingEvent  OP_SPACE_SEAT")
            EventBus.getDefault().post(UpdateSpaceSeatEvent(partyId))
        }

        if (opName == OP_SPACE_INFO) {
            Logz.d("postUpdatePollingEvent  OP_SPACE_INFO")
            EventBus.getDefault().post(UpdateSpaceInfoEvent(partyId))
        }
    }



    /**
     * Each event carries only the party id, so subscribers learn what changed from the event type
     * alone.
     */
    data class UpdateSpaceInfoEvent(val partyId: Long) // 空间信息

    data class UpdateGiftPollingEvent(val partyId: Long) // 礼物

    data class UpdateCommentPollingEvent(val partyId: Long) // 评论

    data class UpdateMainPollingEvent(val partyId: Long) // 主轮询

    data class UpdateSeatPollingEvent(val partyId: Long) // 坐席

    data class UpdateYouTubeEvent(val partyId: Long) // YouTube

    data class UpdateSpaceSeatEvent(val partyId: Long) // 空间坐席变更
}
