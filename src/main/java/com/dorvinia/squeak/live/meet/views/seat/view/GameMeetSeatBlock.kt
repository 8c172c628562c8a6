/*
 * Shows the seats of a meet room in game mode and keeps them current. Polled seat data, the
 * friend-relation map and the room-lock status each redraw the seats by rebuilding a PartySeat
 * list through refreshSeatView. During each redraw the block also tracks how long each other user
 * has spent on a seat, and trims that record when it grows too large. EventBus events and RTC
 * volume reports trigger relation refreshes, extra polls and speaking-state bookkeeping. An
 * IProvider supplied by the host screen handles clicks, dialogs and the party identifiers.
 */
package com.dorvinia.squeak.live.meet.views.seat.view

import android.util.ArrayMap
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.event.LikeUserUpdateEvent
import com.dorvinia.squeak.common.base.event.MeetRoomSeatAddFriendEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.module.party.MeetRoomActivityIntent
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.bean.RoomKickingMemberEvent
import com.dorvinia.squeak.live.bean.SeatRecordTimeBean
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.base.utils.DisplayUtil
import com.dorvinia.squeak.live.common.models.GameLocationViewModel
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect
import com.dorvinia.squeak.live.meet.activity.MeetRoomActivity
import com.dorvinia.squeak.live.meet.mini.MeetMiniFloatManager
import com.dorvinia.squeak.live.meet.mini.viewmodel.MeetFloatOperateViewModel
import com.dorvinia.squeak.live.meet.viewmodel.MeetLockAndTopicViewModel
import com.dorvinia.squeak.live.meet.viewmodel.MeetRoomViewModel
import com.dorvinia.squeak.live.meet.viewmodel.SeatRelationsViewModel
import com.dorvinia.squeak.live.meet.views.GameMeetSeatViewContainer
import com.dorvinia.squeak.live.meet.views.MeetSeatViewContainer
import com.dorvinia.squeak.live.myroom.views.SeatViewContainer
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent
import com.dorvinia.squeak.live.party.models.bean.PartySeat
import com.dorvinia.squeak.live.party.models.bean.SeatInfo
import com.dorvinia.squeak.live.party2.micSeat.viewmodel.MicSeatViewModel
import com.dorvinia.squeak.rtc.event.RTCAudioVolumeInfoEvent
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * Everything the block needs is wired up in init: view models, LiveData observers tied to
 * mFragment's lifecycle, the seat click listener and EventBus registration. containerView is
 * dereferenced with !!, so a block built with a null view fails as soon as init runs.
 */
class GameMeetSeatBlock(private val mFragment: BaseFragment, override val containerView: View?, private var mProvider: IProvider) : BaseBlock(mFragment), LayoutContainer {
    private val bigVoice: Int = 229

    //主房其他人的数据
    private lateinit var mMeetRoomMainViewModel: MeetRoomViewModel             //房间数据

    //红点嘉宾操作面板
    private lateinit var mMeetFloatOperateViewModel: MeetFloatOperateViewModel

    //关系链数据
    private lateinit var mSeatRelationsViewModel: SeatRelationsViewModel

    //房间锁的相关数据
    private lateinit var mMeetLockAndTopicViewModel: MeetLockAndTopicViewModel
    /**
     * Holds milliseconds derived from the server's minute value, and stays 0 until
     * initAddFriendGuideSyncServerInfo finds a config.
     */
    private var mSeatGuideExpireTime: Long = 0L // 展示下麦引导过期的时间
    /**
     * Holds milliseconds as well; getOnSeatTime subtracts it from a user's total seat time, so a
     * negative result means that user has been seated for less than this span in total.
     */
    private var mCloseRoomGuideExpireTime: Long = 0L // 展示下麦引导过期的时间
    private var mIsOpenCloseRoomGuide: Boolean = false  //是否打开关闭派对室 引导查房策略
    private var mCloseRoomShowAddFriendMaxCount: Int = 0
    private var mIsOpenSeatGuide: Boolean = false  //是否打开 展示 添加好友的opclive的下麦引导策略
    private var mIsShowSeatGuide: Boolean = false //是否已展示下麦引导
    /**
     * Starts at 50 and is replaced by initAddFriendGuideSyncServerInfo whenever a server config
     * exists; checkSeatTimeMapSize trims mOnSeatTimeMap against it.
     */
    private var mOnSeatTimeMapMaxSize: Int = 50 //超过多少开始清理
    /**
     * Before a poll it holds the users seen in the previous poll; during the poll each user seen
     * again is removed, so what remains afterwards are the users who have left their seats.
     */
    private var mLastOnSeatUserIdSet: HashSet<Long> = HashSet()
    /**
     * Collects the non-empty, non-self seat users of the poll in progress, and becomes the next
     * mLastOnSeatUserIdSet once the poll has been processed.
     */
    private var mCurrentOnSeatUserIdSet: HashSet<Long> = HashSet()
    /**
     * Keyed by user id, this holds each user's accumulated seat time, and entries remain after the
     * user leaves, so a user who sits down again keeps adding to the same total.
     */
    private var mOnSeatTimeMap: HashMap<Long, SeatRecordTimeBean> = HashMap()
    private val mSeatAllCount: Int = 10 //最大座位数.。
    private var isFirst = true
    /**
     * Receives a user only from onEventRoomKickingMemberEvent, and only when the event's partyId
     * matches this room.
     */
    private var mRoomKickingMemberSet: HashSet<Long> = HashSet() //正在被踢的用户
    /**
     * Filled by onHandlerVolumeEvent with the uniqueId of the host seat and of every occupied seat
     * in state 3.
     */
    private val seatUserSet = HashSet<Int>()
    /**
     * Maps an RTC uniqueId to the most recent volume reported for it; later reports overwrite
     * earlier ones.
     */
    private val speakInfoMap = ArrayMap<Int, Int>()

    /**
     * 关闭房间的超过多少秒下麦了就不再显示更新关系链
     * 在close房间的超过x秒后下麦，优先清理这个人的关系链
     */
    private fun checkSeatTimeMapSize() {
        // Nothing happens until the map is larger than the limit. For example, with a limit of 50,
        // the first pass runs only once the map holds 51 or more entries.
        val currentSize = mOnSeatTimeMap.size
        if (currentSize <= mOnSeatTimeMapMaxSize) {
            return //没有超出长度限制
        }
        Logz.d("MeetSeatBlock SeatTime checkSeatTimeMapSize超出长度限制 size = $currentSize")
        // The first pass drops only entries for users who are not currently seated and whose total
        // seat time is below mCloseRoomGuideExpireTime; users still on a seat are always kept.
        val iterator = mOnSeatTimeMap.entries.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // 用户在超时下麦态则可以清理
            if (!mLastOnSeatUserIdSet.contains(next.key) && getOnSeatTime(next.value) < 0) {
                Logz.d("MeetSeatBlock SeatTime checkSeatTimeMapSize 移除的用户 userId = ${next.value.userId} , userName = ${next.value.user.nickname}")
                iterator.remove()
            }
        }

        //清理完后还是大于90%则再移除一次，当然还得判断mLastOnSeatUserIdSet
        if (mOnSeatTimeMap.size > (0.9 * mOnSeatTimeMapMaxSize)) {
            Logz.d("MeetSeatBlock SeatTime checkSeatTimeMapSize 二次触发长度限制 size = ${mOnSeatTimeMap.size}")
            // The second pass runs when more than 90% of the limit remains, which is over 45
            // entries for a limit of 50, and it drops off-seat users whatever their seat time.
            var count = 0
            val iterator = mOnSeatTimeMap.entries.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (!mLastOnSeatUserIdSet.contains(next.key)) {
                    // The loop stops once count exceeds 30% of the limit. With a limit of 50 that
                    // is 15, so the return happens right after the 16th removal.
                    count++
                    Logz.d("MeetSeatBlock SeatTime checkSeatTimeMapSize 二次移除的用户 count = $count userId = ${next.value.userId} , userName = ${next.value.user.nickname}")
                    iterator.remove()
                    //作用到30%就停止移出了
                    if (count > 0.3 * mOnSeatTimeMapMaxSize) {
                        Logz.d("MeetSeatBlock SeatTime checkSeatTimeMapSize return 二次移除的用户 count = $count")
                        return
                    }
                }
            }
        }
    }

    /**
     * When the user is off the seat (timestamp 0), only the stored total is used. Otherwise the
     * time since the current sit-down is added. Example: a total of 60000, a sit-down 30000 ms ago
     * and an expire time of 120000 give 90000 - 120000 = -30000.
     */
    private fun getOnSeatTime(seatRecordTimeBean: SeatRecordTimeBean): Long {
        var time = 0L
        time = if (seatRecordTimeBean.currentOnSeatTimeStamp == 0L) {
            seatRecordTimeBean.lastOnSeatTotalTime
        } else {
            (seatRecordTimeBean.lastOnSeatTotalTime
                    + (System.currentTimeMillis() - seatRecordTimeBean.currentOnSeatTimeStamp))
        }
        return time - mCloseRoomGuideExpireTime
    }

    /**
     * Defaults to true, meaning friend, for empty seats (userId <= 0) and for users missing from
     * the relation map. A seat therefore shows as a friend until the map holds an explicit false
     * for that user.
     */
    private fun getRelation(userId: Long): Boolean {
        if (userId <= 0) {
            return true
        }
        val mapRelations = mSeatRelationsViewModel.mRelationsList.value
        if (mapRelations != null && mapRelations.isNotEmpty() && mapRelations.containsKey(userId)) {
            val b = mapRelations[userId]
            if (b != null) {
                return b
            }
        }
        return true
    }

    /**
     * 优化下麦策略：处理用户每次轮询的上下麦情况
     */
    private fun handOnSeatTimeAfterForeach() {
        // This must run after every seat of a poll has gone through handleOnSeatTime, because only
        // then are the users left in mLastOnSeatUserIdSet exactly the ones who have left.
        if (!isHandelSeatTime()) {
            return
        }
        //不在线的一个个的添加结束的下麦时间戳
        if (mLastOnSeatUserIdSet.isNotEmpty()) {
            // Each user remaining here was seated last poll and not this poll, so their open seat
            // session is closed below.
            val iterator = mLastOnSeatUserIdSet.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (mOnSeatTimeMap.containsKey(next)) {
                    val beanNew = mOnSeatTimeMap[next]
                    if (beanNew == null) {
                        continue
                    }
                    Logz.d("MeetSeatBlock SeatTime handOnSeatTimeAfterForeach轮训后下麦的用户 userId = ${beanNew.userId} , userName = ${beanNew.user.nickname}")
                    // The open session is folded into the total. Example: a total of 60000 with a
                    // sit-down 45000 ms ago becomes 105000, and the zero timestamp then marks the
                    // user as off the seat for getOnSeatTime.
                    beanNew.lastOnSeatTotalTime = beanNew.lastOnSeatTotalTime + (
                            System.currentTimeMillis()
                                    - beanNew.currentOnSeatTimeStamp)
                    beanNew!!.currentOnSeatTimeStamp = 0L
                    beanNew.partySeat.seat = -1 //下麦了就标记为-1
                    mOnSeatTimeMap.put(next, beanNew)
                }
            }
        }
        Logz.d("MeetSeatBlock SeatTime handOnSeatTimeAfterForeach currentSize = ${mCurrentOnSeatUserIdSet.size} , lastSize = ${mLastOnSeatUserIdSet.size}")
        // Rotates the sets so that this poll's seated users become the baseline for the next poll,
        // and clears the collector for that next poll.
        mLastOnSeatUserIdSet.clear()
        mLastOnSeatUserIdSet.addAll(mCurrentOnSeatUserIdSet)
        mCurrentOnSeatUserIdSet.clear()
        // Trimming comes after the rotation, so that the check in checkSeatTimeMapSize protects
        // the users who are seated now.
        checkSeatTimeMapSize()
    }

    /**
     * Appends placeholder seats so that the view always receives mSeatAllCount entries. New seat
     * numbers continue from the list size, which assumes the polled seats are numbered from 1.
     */
    private fun handleFixCount(partySeats: ArrayList<PartySeat>) {
        //修复展示至满
        if (partySeats.size < 10) {
            // Example: with 7 polled seats, seats 8, 9 and 10 are added with state 2.
            for (i in (partySeats.size + 1)..mSeatAllCount) {
                val partySeatTemp = PartySeat()
                partySeatTemp.state = 2
                partySeatTemp.seat = i
                partySeats.add(partySeatTemp)
            }
        }
    }

    /**
     * Does nothing when mKeyRoomCount is 0 or at least the number of seats. Otherwise it sets the
     * trailing seats to state 2 so that only mKeyRoomCount seats stay open.
     */
    private fun handleKeyLock(partySeats: ArrayList<PartySeat>) {
        Logz.d("MeetSeatBlock handleKeyLock mKeyRoomCount = $mKeyRoomCount ,partySeats.size = ${partySeats.size}")
        //只处理钥匙房间，钥匙房间人数不小于麦位数时不作处理
        if (mKeyRoomCount != 0 && mKeyRoomCount < partySeats.size) {
            // Example: 10 seats and a key count of 4 give realCount 6, so indices 9 down to 4 get
            // state 2.
            val realCount = partySeats.size - mKeyRoomCount
            for (i in 1..realCount) {
                partySeats[partySeats.size - i].state = 2
            }
        }
    }

    /**
     * Order matters here. Padding runs last, so the key lock counts only the polled seats, and the
     * padded seats arrive already set to state 2.
     */
    private fun handleLock(partySeats: ArrayList<PartySeat>) {
        handleRoomLock(partySeats)
        handleKeyLock(partySeats)
        handleFixCount(partySeats)
    }

    /**
     * Called once per polled seat in refreshSeatView, before handOnSeatTimeAfterForeach runs for
     * that poll, and does nothing unless isHandelSeatTime allows seat-time tracking.
     */
    private fun handleOnSeatTime(partySeat: PartySeat?) {
        if (!isHandelSeatTime()) {
            return
        }
        hideSeatGuideViewForSeatChanged(partySeat)
        // Empty seats and the local session user are never timed, so they never enter
        // mOnSeatTimeMap or either user-id set.
        if (partySeat == null || partySeat.userId == 0L || partySeat.userId == ZySessionDbHelper.getSession().sessionUid) {
            return
        }
        /**
         * 收集本次轮询的用户数据
         */
        mCurrentOnSeatUserIdSet.add(partySeat.userId)
        /**
         * 上一轮 和 本次轮 都有
         * 用户在线时候修改cache的值为最新值，且修改下麦状态为未标记
         */
        if (mLastOnSeatUserIdSet.contains(partySeat.userId)) {
            // The user was seated in both polls, so their session continues and only the cached
            // seat and user data are refreshed; the timestamp stays as it is.
            if (mOnSeatTimeMap.containsKey(partySeat.userId)) {
                val beanNew = mOnSeatTimeMap[partySeat.userId]
                if (beanNew != null) {
                    beanNew.partySeat = partySeat
                    beanNew.user = partySeat.seatUser
                    mOnSeatTimeMap[partySeat.userId] = beanNew
                }
            }
            // Removing the user here is what lets handOnSeatTimeAfterForeach treat every user
            // still left in the set as having left the seat.
            mLastOnSeatUserIdSet.remove(partySeat.userId)
        } else { // 上一轮 没有  本轮有
            // 表示是二次上麦
            if (mOnSeatTimeMap.containsKey(partySeat.userId)) {
                // The user has a record but was absent last poll, so a new session starts now
                // while the earlier total is kept.
                val beanNew = mOnSeatTimeMap[partySeat.userId]
                if (beanNew != null) {
                    beanNew.currentOnSeatTimeStamp = System.currentTimeMillis() //重置二上麦时间
                    beanNew.partySeat = partySeat
                    beanNew.user = partySeat.seatUser
                    mOnSeatTimeMap[partySeat.userId] = beanNew
                    Logz.d("MeetSeatBlock SeatTime handleOnSeatTime遍历 新增用户-二次上麦 userId = ${partySeat.userId} , userName = ${partySeat.seatUser.nickname} , seatNo = ${partySeat.seat}，timeStamp = ${beanNew.currentOnSeatTimeStamp}")
                }
            } else { // 表示是第一次上麦
                // A new record starts with a total of 0 and the current time, and is skipped when
                // the seat has no user object.
                if (partySeat.seatUser != null) {
                    val bean = SeatRecordTimeBean(partySeat.userId, partySeat.seatUser, partySeat, System.currentTimeMillis(), 0L)
                    mOnSeatTimeMap[partySeat.userId] = bean
                    Logz.d("MeetSeatBlock SeatTime handleOnSeatTime遍历 新增用户-第一次上麦 userId = ${partySeat.userId} , userName = ${partySeat.seatUser.nickname} , seatNo = ${partySeat.seat}，timeStamp = ${bean.currentOnSeatTimeStamp}")
                }
            }
        }
    }

    // 密码锁
    private fun handleRoomLock(partySeats: ArrayList<PartySeat>) {
        //关房间锁了
        val meetLockAndTopic = mMeetLockAndTopicViewModel.mMeetLockStatus.value ?: return
        partySeats.forEach {
            if (meetLockAndTopic.isLock) {
                it.state = 1
            }else {
                it.state = 1
            }
        }
    }

    private fun hideSeatGuideViewForSeatChanged(partySeat: PartySeat?) {
    }

    /*
    *SeatBlock.initAddFriendGuideSyncServerInfo
    * 初始化 AddFriendGuide SyncServerInfo 数据
    * */
    private fun initAddFriendGuideSyncServerInfo() {
        // Without a server config all guide flags stay false and both expire times stay 0, so
        // isHandelSeatTime returns false and no seat time is tracked.
        val matchRoomAddFriendGuide = SyncServerInfoManager.getInstance().syncServerInfo.matchRoomAddFriendGuide
        if (null != matchRoomAddFriendGuide) {
            mIsOpenSeatGuide = matchRoomAddFriendGuide.isOpenSeatGuide
            // Example: a value of 2 minutes becomes 2 * 60 * 1000 = 120000 ms.
            mSeatGuideExpireTime = matchRoomAddFriendGuide.seatGuideExpireMinute * 60 * 1000L
            mIsOpenCloseRoomGuide = matchRoomAddFriendGuide.isOpenCloseRoomGuide
            mCloseRoomGuideExpireTime = matchRoomAddFriendGuide.closeRoomGuideExpireMinute * 60 * 1000L
            mCloseRoomShowAddFriendMaxCount = matchRoomAddFriendGuide.closeRoomShowAddFriendMaxCount
            // The map limit is at least 30. Example: a max count of 20 gives 30, while 40 gives
            // (1.2 * 40).toInt() = 48.
            mOnSeatTimeMapMaxSize = if (mCloseRoomShowAddFriendMaxCount < 30) {
                30
            } else {
                (1.2 * mCloseRoomShowAddFriendMaxCount).toInt() //可也超过20%
            }
        }
    }

    /**
     * 游戏模式监听
     */
    private fun initGameModelListener() {
        // Both view models come from the activity scope, so they are the same instances that other
        // fragments of that activity get.
        val roomModeViewModel = ViewModelProviders.of(mFragment.baseActivity).get(RoomModeViewModel::class.java)
        val gameLocationViewModel = ViewModelProviders.of(mFragment.baseActivity).get(GameLocationViewModel::class.java)
        roomModeViewModel.partyModeUpdateLiveData.observe(mFragment) { newModeBean ->
            if (newModeBean != null) {
                val represent = newModeBean.subPartyRoomMode
                Logz.d("alex GameMeetSeatBlock 游戏模式监听回调，结果为:${represent}")
                // Only the game, screen-sharing and YouTube modes show the game seat container;
                // every other mode swaps back to the regular seat container.
                if (represent != RoomModeBean.ROOM_MODE_GAME && represent != RoomModeBean.ROOM_MODE_SCREEN_SHAERING && represent != RoomModeBean.ROOM_MODE_YOUTUBE) {
                    containerView!!.findViewById<GameMeetSeatViewContainer>(R.id.gameMeetSeatViewContainer).visibility = View.GONE
                    containerView!!.findViewById<MeetSeatViewContainer>(R.id.seatViewContainer).visibility = View.VISIBLE
                } else {
                    containerView!!.findViewById<GameMeetSeatViewContainer>(R.id.gameMeetSeatViewContainer).visibility = View.VISIBLE
                    containerView!!.findViewById<MeetSeatViewContainer>(R.id.seatViewContainer).visibility = View.GONE
                    //如果是游戏模式，则把悬浮窗位置传出去 116为网页头bar高度，根据顶部X轴获取
                    val mLocation = IntArray(2)
                    val topXView = containerView!!.findViewById<View>(R.id.vWebViewTopLine)
                    // getLocationOnScreen writes x into index 0 and y into index 1, so the bottom
                    // edge of vWebViewTopLine is its screen y plus its height, converted from px
                    // to dip.
                    topXView.getLocationOnScreen(mLocation)
                    val newX = DisplayUtil.px2dip(mFragment.activity, (mLocation[1] + topXView.height).toFloat())
                    val location = intArrayOf(newX, 116)
                    // postValue is the LiveData call that may be used from any thread, and the
                    // posted pair reaches its observers on the main thread.
                    gameLocationViewModel.location.postValue(location)
                }
            }
        }
    }

    private fun isHandelSeatTime(): Boolean {
        // Three conditions must all hold: at least one guide is on; the close-room guide is on
        // with a nonzero max count, or the seat guide has not been shown yet; and at least one
        // expire time is nonzero. Example: seat guide on, close-room guide off, not yet shown and
        // 120000 ms gives true.
        return (mIsOpenSeatGuide || mIsOpenCloseRoomGuide) && (mIsOpenCloseRoomGuide && mCloseRoomShowAddFriendMaxCount != 0 || !mIsShowSeatGuide) && (mSeatGuideExpireTime != 0L || mCloseRoomGuideExpireTime != 0L)
    }

    private fun refreshSeatView() {
        // Reads the latest shared poll response instead of taking a parameter, so any observer can
        // trigger a redraw and always gets current data. An empty response leaves the current
        // seats on screen.
        val responseSeatInfoPolling = MicSeatViewModel.mSeatPollingData.value
        if (responseSeatInfoPolling != null && responseSeatInfoPolling.seatsCount > 0) {
            val partySeats = ArrayList<PartySeat>()
            for (seat in responseSeatInfoPolling.seatsList) {
                val partySeat = PartySeat.covertFromProtocol(seat)
                //实时获取最新好友状态
                partySeat.isFriend = getRelation(partySeat.userId)
                Logz.d("link坐席返回:$partySeat")

                // 如果座位上有用户，缓存对应的装扮数据
                if (partySeat.seatUser != null && partySeat.seatUser.userId > 0) {
                    // Each occupied seat's wear items are cached by user id before the seats are
                    // drawn.
                    AvatarBoxManager.put(partySeat.seatUser.userId, partySeat.seatUser.wearItems)
                }

                handleOnSeatTime(partySeat)

                partySeats.add(partySeat)
            }
            // Once the loop has ended, the users who left in this poll are settled and the
            // tracking sets are rotated.
            handOnSeatTimeAfterForeach()
            // The lock and padding steps change seat states in place, after seat-time tracking, so
            // placeholder seats never reach handleOnSeatTime.
            handleLock(partySeats)

            // The second argument passed to onSeats is always false from this block.
            containerView!!.findViewById<GameMeetSeatViewContainer>(R.id.gameMeetSeatViewContainer).onSeats(partySeats,false)
        }
    }

    /**
     * 刷新关系链状态
     */
    private fun requestRefreshRelationInfo() {
        // Collects the user ids of occupied seats, asks the view model to reload relations, and on
        // the first call decides whether the share dialog should appear.
        val responseSeatInfoPolling = MicSeatViewModel.mSeatPollingData.value
        if (responseSeatInfoPolling != null && responseSeatInfoPolling.seatsCount > 0) {
            val userIds = ArrayList<Long>()
            for (seat in responseSeatInfoPolling.seatsList) {
                val partySeat = PartySeat.covertFromProtocol(seat)
                if (partySeat.userId == 0L) {
                    //空座位不需要更新关系链
                    continue
                }
                userIds.add(partySeat.userId)
            }
            // The count is passed even when it is 0, so the first call consumes the one-time check
            // in showShareDialog either way.
            showShareDialog(userIds.size)
            if (userIds.size > 0) {
                // 拉取关系链信息
                mSeatRelationsViewModel.refreshRelationsStatus(userIds)
            }
        }
    }

    private fun showShareDialog(size: Int) {
        // isFirst makes this check happen at most once per block, however many polls or relation
        // refreshes follow.
        if (!isFirst) return
        isFirst = false
        //人数为1&非创建房间才弹
        if (size == 1 && !MeetRoomActivityIntent.isFromCreateRoom(mMeetRoomMainViewModel.mSource)) {
            // The dialog waits 3000 ms on the main handler; the block, the activity type and a
            // room switch are checked again when it runs.
            ApplicationUtils.mMainHandler.postDelayed({
                try {
                    // Any of these conditions skips the dialog quietly, and exceptions thrown
                    // while showing it are caught and ignored.
                    if (isDestroyed() || mFragment == null || mFragment.activity == null || mFragment.activity !is MeetRoomActivity) {
                        return@postDelayed
                    }
                    if ((mFragment.activity as MeetRoomActivity).isSwitchingRoom) {
                        return@postDelayed
                    }
                    mProvider.showShareDialog()
                } catch (e: Exception) {
                }
            }, 3000)
        }
    }

    //清除说话状态
    fun cleanSpeakingStatus() {
        // Clears the speaking indicator on every occupied seat of the last poll, leaving empty
        // seats untouched.
        val responseSeatInfoPolling = MicSeatViewModel.mSeatPollingData.value
        if (responseSeatInfoPolling != null && responseSeatInfoPolling.seatsCount > 0) {
            for (seat in responseSeatInfoPolling.seatsList) {
                //将所有users的说话状态置为false
                if (seat.userId > 0) {
                    containerView!!.findViewById<GameMeetSeatViewContainer>(R.id.gameMeetSeatViewContainer).onSpeaking(seat.seat, false)
                }
            }
        }
    }

    /**
     * Read by handleKeyLock during each redraw, so a change through setKeyRoomCount shows at the
     * next poll, relation or lock update.
     */
    private var mKeyRoomCount: Int = 0//钥匙房间的人数，0的时候表示未设置密码

    fun setKeyRoomCount(keyRoomCount: Int) {
        mKeyRoomCount = keyRoomCount
    }

    fun startSeatPolling() {
        Logz.tag("startSeatPolling").d(">>>>>>startSeatPolling1")
        // Polling state lives in MicSeatViewModel members, not in a view model instance, so the
        // result arrives through the mSeatPollingData observer set up in init.
        MicSeatViewModel.startSeatPolling(mProvider.partyId, mProvider.liveAppId, true, true)
    }

    fun refreshOptPanel(maxVoiceUserUrl: String, onSeatCount: Int, seatList: ArrayList<PartySeat>) {
        // Bundles the loudest user's URL, the occupied-seat count and the seats into one value and
        // posts it to the float operate view model.
        mMeetFloatOperateViewModel.mSeatListData.postValue(MeetFloatOperateViewModel.SeatList(maxVoiceUserUrl, onSeatCount, seatList))
    }

    init {
        // The mode listener and the server config come first. The view models below must be
        // assigned before any observer can call refreshSeatView or requestRefreshRelationInfo.
        initGameModelListener()
        initAddFriendGuideSyncServerInfo()
        //CODE 获取主房Section的数据源
        mMeetRoomMainViewModel = ViewModelProvider(mFragment.activity as FragmentActivity).get(MeetRoomViewModel::class.java)
        //CODE 获取红点操作面板
        mMeetFloatOperateViewModel = ViewModelProvider(mFragment).get(MeetFloatOperateViewModel::class.java)
        //CODE 获取坐席相关逻辑处理以及拉取数据
        mSeatRelationsViewModel = ViewModelProvider(mFragment).get(SeatRelationsViewModel::class.java)
        //添加好友 结果监听
        mSeatRelationsViewModel.mAddFriendResult.observe(mFragment, Observer { ret ->
            if (ret) {
                // The toast appears only on success, but relations are refreshed whatever the
                // result was.
                ShowUtils.toast(ResUtil.getString(R.string.user_friend_relation_view_impl_successful_addition_of_friends))
            }
            requestRefreshRelationInfo()
        })
        //监听关系链变化
        mSeatRelationsViewModel.mRelationsList.observe(mFragment, Observer {
            // Each change of the relation map triggers a redraw, so isFriend picks up the new
            // values from getRelation.
            refreshSeatView()
        })

        //CODE 订阅房间锁以及topic房间配置变化
        mMeetLockAndTopicViewModel = ViewModelProvider(mFragment.activity as FragmentActivity).get(MeetLockAndTopicViewModel::class.java)
        // A change of lock status triggers a redraw, so handleRoomLock sees the new value.
        mMeetLockAndTopicViewModel.mMeetLockStatus.observe(mFragment, Observer {
            refreshSeatView()
        })
        //监听座位数据拉取回来
        MicSeatViewModel.mSeatPollingData.observe(mFragment, Observer {
            // Each poll redraws the seats, reloads relations, and posts a PartySeatInfoEvent built
            // from the response for other EventBus listeners.
            refreshSeatView()
            // 拉取关系链数据
            requestRefreshRelationInfo()
            EventBus.getDefault().post(PartySeatInfoEvent(SeatInfo.covertFromProtocol(mProvider.partyId, it)))
            if (it == null) {
                return@Observer
            }
            // While the mini party window is active, it receives the number of seats whose userId
            // is above 0.
            if (MeetMiniFloatManager.getInstance().isMiniPartyActive() && it.seatsList != null) {
                var seatCount = 0
                it.seatsList.forEach { sit ->
                    if (sit.userId > 0) {
                        seatCount++
                    }
                }
                MeetMiniFloatManager.getInstance().refreshSeatCount(seatCount)
            }
        })
        // 统一处理token错误
        MicSeatViewModel.mUpdateTokenError.observe(mFragment, Observer {
            // Token errors from polling are handed to the provider, which shows the dialog.
            mProvider.showErrorDialog(it)
        })

        // 座位送礼显示
        MicSeatViewModel.mPartyGiftEffect.observe(mFragment, Observer {
            // Redraws from the last poll with gift effects attached. Unlike refreshSeatView, this
            // path skips seat-time tracking, so gift updates never change seat durations.
            val responseSeatInfoPolling = MicSeatViewModel.mSeatPollingData.value
            if (responseSeatInfoPolling != null && responseSeatInfoPolling.seatsCount > 0) {
                val partySeats = ArrayList<PartySeat>()
                for (seat in responseSeatInfoPolling.seatsList) {
                    val partySeat = PartySeat.covertFromProtocol(seat)
                    if (partySeat != null) {
                        // 如果座位上有用户，缓存对应的装扮数据
                        if (partySeat.seatUser != null && partySeat.seatUser.userId > 0) {
                            AvatarBoxManager.put(partySeat.seatUser.userId, partySeat.seatUser.wearItems)
                        }
                    }
                    //实时获取最新好友状态
                    partySeat.isFriend = getRelation(partySeat.userId)
                    // Every effect whose receiverId matches the seat's user is attached to that
                    // seat, so one seat may receive several effects.
                    it.forEach { effect ->
                        if (effect.receiverId == seat.userId) {
                            partySeat.giftEffects.add(PartyGiftEffect.convertFromProtocol(effect))
                        }
                    }
                    partySeats.add(partySeat)
                }
                // The same lock and padding steps run here, so seat states match those drawn by
                // refreshSeatView.
                handleLock(partySeats)
                containerView!!.findViewById<GameMeetSeatViewContainer>(R.id.gameMeetSeatViewContainer).onSeats(partySeats,false)
            }
        })

        // 座位点击事件
        containerView!!.findViewById<GameMeetSeatViewContainer>(R.id.gameMeetSeatViewContainer).setOnSeatViewContainerClickListener(
            object : SeatViewContainer.OnSeatViewContainerClickListener {
                override fun onSeatViewClicked(partySeat: PartySeat?, pos: Int) {
                    // Clicks on a seat or on the host are passed straight to the provider,
                    // together with the seat and its position.
                    mProvider.onSeatViewClicked(partySeat,pos)
                }

                override fun onHostViewClicked(partySeat: PartySeat?) {
                    mProvider.onHostViewClicked(partySeat)
                }
            }
        )
        // The isRegistered check keeps the block from being registered with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unless the mini party window is still showing, the shared poll data is replaced by an
        // empty response. Observers then see seatsCount 0 and skip redrawing.
        if (!MeetMiniFloatManager.getInstance().isMiniPartyActive()) {
            MicSeatViewModel.mSeatPollingData.value = ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling.newBuilder().build()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMeetRoomSeatAddFriend(meetRoomSeatAddFriendEvent: MeetRoomSeatAddFriendEvent?) {
        // Events with no user id, or a user id of 0 or below, are ignored; the rest trigger a
        // relation refresh only when isRefresh is set.
        if (meetRoomSeatAddFriendEvent == null || meetRoomSeatAddFriendEvent.userId <= 0) {
            return
        }
        if (meetRoomSeatAddFriendEvent.isRefresh) {
            requestRefreshRelationInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPartyGuestOperationSuccess(operationSuccessEvent: PartyGuestOperationSuccessEvent?) {
        operationSuccessEvent?:return

        // An extra poll is requested on the IO dispatcher, and its result arrives through the
        // mSeatPollingData observer.
        GlobalScope.launch(Dispatchers.IO) {
            MicSeatViewModel.requestSeatPolling(mProvider.partyId, mProvider.liveAppId, true)
        }
    }

    /*
     * 用户正在被踢中
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRoomKickingMemberEvent(roomKickingMemberEvent: RoomKickingMemberEvent) {
        // Only kick events for this room's partyId are recorded.
        if (roomKickingMemberEvent.partyId == mProvider.partyId) {
            mRoomKickingMemberSet.add(roomKickingMemberEvent.userId)
        }
    }

    /**
     * 好友关系变更通知：座位上的用户关系变化时刷新关系链
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateUsersRelation(usersRelation: ZYComuserModelPtlbuf.usersRelation) {
        Logz.d("MeetSeatBlock SeatTime 好友关变更系通知 aUserId = ${usersRelation.aUserId} , bUserId = ${usersRelation.bUserId}")
        // Events without an aUserId are ignored, and so are changes whose bUserId is the local
        // user.
        if (usersRelation.aUserId == 0L) {
            return
        }
        //自己的关系链变化就不触发了
        val mineUserInfo = UserManager.getMineUserInfo()
        if (mineUserInfo != null && usersRelation.bUserId == mineUserInfo.id) {
            return
        }
        val responseSeatInfoPolling = MicSeatViewModel.mSeatPollingData.value
        if (responseSeatInfoPolling != null && responseSeatInfoPolling.seatsCount > 0) {
            for (seat in responseSeatInfoPolling.seatsList) {
                // Relations are refreshed only when bUserId is seated in the last poll.
                if (seat.userId == usersRelation.bUserId) {
                    requestRefreshRelationInfo()
                }
            }
        }
    }

    /*
    * 关注状态变化，刷新关系链
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserFollowStatusChange(event: LikeUserUpdateEvent) {
        // Any follow-status change reloads relations for all seated users, whoever the event
        // concerns.
        requestRefreshRelationInfo()
    }

    /**
     * 说话音量变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandlerVolumeEvent(speakerInfoEvent: RTCAudioVolumeInfoEvent) {
        // Null speaker entries are skipped. Each remaining entry stores its volume under its
        // uniqueId converted to Int.
        for (temp in speakerInfoEvent.speakerInfos) {
            if (temp == null) {
                continue
            }
            speakInfoMap[temp.uniqueId.toInt()] = temp.volume
        }
        val responseSeatInfoPolling = MicSeatViewModel.mSeatPollingData.value
        if (responseSeatInfoPolling != null) {
            // The host seat is always added to seatUserSet, while other seats are added only when
            // they are occupied and in state 3.
            if (responseSeatInfoPolling.hasHostSeat()) {
                seatUserSet.add(responseSeatInfoPolling.hostSeat.uniqueId)
            }
            if (responseSeatInfoPolling.seatsCount > 0) {
                for (seat in responseSeatInfoPolling.seatsList) {
                    if (seat.state == 3 && seat.userId > 0) {
                        seatUserSet.add(seat.uniqueId)
                        val uniqId = seat.uniqueId
                        if (seatUserSet.contains(uniqId)) {
                            val volume = speakInfoMap.get(uniqId) ?: 0
                        }
                    }
                }
            }
        }
    }

    /**
     * Implemented by the host screen. It supplies the party identifiers used for polling and
     * handles dialogs and seat clicks.
     */
    interface IProvider {

        fun showErrorDialog(errorCode: Int)
        val liveAppId: String
        val partyId: Long

        fun showShareDialog()

        fun onHostViewClicked(partySeat: PartySeat?)

        fun onSeatViewClicked(partySeat: PartySeat?, position: Int)
    }

    companion object {
        /**
         * 定时轮训检查时长为5秒
         */
        const val TIMING_POLLING_SEAT_GUIDE = 5 * 1000L
    }
}
