/*
 * Holds the state of the group space the user is currently in: ids, tracking source and session,
 * and LiveData for space info, sub mode, group info and permission owner. requestSpaceInfo fetches
 * space info through commonRequest and allows at most one active job at a time. On success it
 * stores the polling timestamp, updates sub mode and permission owner only when they differ, then
 * publishes the entity. The init block registers the object with the lifecycle manager and the
 * event bus, so exit and exception events both reach destroy, which reports leaving, cancels the
 * request and resets ids and LiveData.
 */
package com.dorvinia.squeak.live.groupspace.manager

import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.kotlin.postWithThreadCheck
import com.dorvinia.squeak.base.base.space.event.GroupSpaceExceptionInvokeEvent
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleOwner
import com.dorvinia.squeak.base.base.space.lifecycle.LifecycleState
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.base.base.utils.registerEventBus
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.module.user.friends.FindsFriendsActivityIntent
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceMicBlock
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceInfoEntity
import com.dorvinia.squeak.live.groupspace.entity.PermissionOwner
import com.dorvinia.squeak.live.groupspace.entity.SubMode
import com.dorvinia.squeak.live.groupspace.entity.createSubMode
import com.dorvinia.squeak.live.groupspace.models.GroupSpaceSceneWrapper
import com.dorvinia.squeak.live.groupspace.report.GroupSpaceHeadsetReport
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupInfoData
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceGroupSpaceDurationTrack
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceMicTracker
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import kotlinx.coroutines.Job

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 空间基础信息
 */
object GroupSpaceInfoManager : GroupSpaceLifecycleOwner() {

    //离开空间的类型
    const val NORMAL_EXIT = 1
    const val BANNED_EXIT = 2
    const val KICK_EXIT = 3
    const val VOICE_CONFLICT_EXIT = 4
    const val MODE_SWITCH = 5
    const val NORMAL = 6

    private const val TAG = "群组空间信息（房间内）"
    private var isRequestSeatPolling = false//是否正在请求轮训的座位信息
    var groupId = 0L
    /**
     * The getter is static for Java callers; startSeatOnceRequest compares this id with incoming
     * polling events, and destroy resets it to 0.
     */
    @get:JvmStatic
    var partyId = 0L

    /**
     * The in-flight space info request; while it is non-null and active, requestSpaceInfo returns
     * without starting another.
     */
    private var mSpaceInfoJob: Job? = null
    var trackResetSource = false//打点重置标记

    /**
     * Default entry source, restored by destroy and used by setEnterSource for any unrecognised
     * value.
     */
    var trackEnterSource: String = "group_im"
    var trackSessionId: String = ""

    //房间信息
    val mGroupSpaceInfoEntityLiveData: MutableLiveData<PostWrapper<GroupSpaceInfoEntity>> = MutableLiveData()
    //房间模式
    val groupSpaceSubModeLiveData: MutableLiveData<SubMode> = MutableLiveData()
    /**
     * Falls back to SubMode.NORMAL when the LiveData holds nothing, for example after destroy
     * posts null.
     */
    val subMode: SubMode
        get() = groupSpaceSubModeLiveData.value ?: SubMode.NORMAL
    //组信息
    val groupInfoLiveData: MutableLiveData<GroupInfoData> = MutableLiveData()

    //空间权限所属用户
    val permissionOwner: MutableLiveData<PermissionOwner> = MutableLiveData()

    //派对场景类型
    var occasionType = 1

    /**
     * Runs on first access of the object, so lifecycle and event bus callbacks start only once
     * something touches GroupSpaceInfoManager.
     */
    init {
        GroupSpaceLifecycleManager.registerLifecycle(this)
        registerEventBus()
    }

    //轨道麦离开打点
    val groupSpaceHeadsetReport = GroupSpaceHeadsetReport()

    /**
     * Collects ids, role, mode and on-mic users from the tracker and mic block; stay duration is
     * the current time minus START_ENTER_SPACE_TIME, so 5000 ms after entering gives 5000.
     */
    private fun leaveGroupSpace() {
        val sessionId = GroupSpaceTracker.getSessionId()
        val groupId = GroupSpaceTracker.getGroupId()
        val partyId = GroupSpaceTracker.getPartyId()
        val creatorId = GroupSpaceMicBlock.MicSeat.GroupCreatorId.toString()
        val wheatUserList = GroupSpaceTracker.getWheatUserList()
        // This local String shadows the Int field and is converted back with toInt for the
        // duration report.
        val occasionType = occasionType.toString()
        val mode = GroupSpaceTracker.getMode()
        val role = GroupSpaceTracker.getRoleReportString()
        val onlineCount = GroupSpaceMicBlock.MicSeat.groupSpaceInfoEntity?.groupSpaceInfo?.space?.onlineCount ?: 0L
        val stayDuration = System.currentTimeMillis() - GroupSpaceMicBlock.MicSeat.START_ENTER_SPACE_TIME
        // Both conditions must hold to skip: an empty or null session id together with a party id
        // of the string "0" means no leave report is sent.
        if (sessionId.isNullOrEmpty() && partyId == "0") {
            Logz.tag(GroupSpaceMicBlock.MicSeat.TAG).d("用户被踢了，不能打点")
            return
        }
        GroupSpaceMicTracker.leaveGroupSpace(
            sessionId = sessionId,
            pageBusinessId = groupId,
            spaceId = partyId,
            ownerId = creatorId,
            wheatUserList = wheatUserList,
            occasionType = occasionType,
            mode = mode,
            userRole = role,
            businessNum = onlineCount.toInt(),
            duration = stayDuration,
        )
        //上报空间时长数据
        GroupSpaceGroupSpaceDurationTrack.trackGroupSpaceDuration(false, occasionType.toInt())
    }

    /**
     * 处理后台传递的权限相关的数据
     */
    fun updatePermissionOwner(groupSpaceInfoEntity: GroupSpaceInfoEntity) {
        // Posts only when the user id changes. If the server sends no owner while one was set, the
        // old id is not null and the new one is null, so PermissionOwner(null, null) is posted; if
        // both are null, nothing is posted.
        val oldPermission = permissionOwner.value
        val newPermissionSimpleUser = groupSpaceInfoEntity.groupSpaceInfo?.space?.permissionOwner
        if (newPermissionSimpleUser?.userId != oldPermission?.userId) {
            Logz.tag(TAG).i("25344 空间信息返回 权限变更为：${newPermissionSimpleUser?.userId},${newPermissionSimpleUser?.name}")
            permissionOwner.postWithThreadCheck(PermissionOwner(newPermissionSimpleUser?.userId, newPermissionSimpleUser?.name))
        }
    }

    /**
     * 处理后台传递的模式型数据
     */
    fun updateSubMode(groupSpaceInfoEntity: GroupSpaceInfoEntity) {
        // A null subPartyType keeps the current mode; a code equal to the current modeCode also
        // posts nothing.
        val subModeCode = groupSpaceInfoEntity.groupSpaceInfo?.space?.subPartyType
        subModeCode?.let {
            if (groupSpaceSubModeLiveData.value?.modeCode != it) {
                val subMode = createSubMode(it)
                Logz.tag(TAG).i("25344 空间信息返回 模式变更为：${subMode}")
                groupSpaceSubModeLiveData.postWithThreadCheck(subMode)
            }
        }
    }

    /**
     * 停止请求并清空数据等操作
     */
    fun destroy() {
        // leaveGroupSpace runs first so the report still reads occasionType and the mic block
        // state before anything is reset.
        Logz.tag(TAG).i("停止空间信息。")
        leaveGroupSpace()
        mSpaceInfoJob?.cancel()
        mSpaceInfoJob = null
        groupId = 0L
        partyId = 0L
        trackSessionId = ""
        trackEnterSource = "group_im"
        // Posting null clears every observer's data; subMode then reads as SubMode.NORMAL and
        // isOperator returns false.
        groupInfoLiveData.postWithThreadCheck(null)// 组信息
        permissionOwner.postWithThreadCheck(null)
        mGroupSpaceInfoEntityLiveData.postWithThreadCheck(null)
        groupSpaceSubModeLiveData.postWithThreadCheck(null)
    }

    /**
     * The Long onlineCount is narrowed to Int; 0 when no space info has been received.
     */
    fun getOnlineCount(): Int {
        val groupSpaceInfo = mGroupSpaceInfoEntityLiveData.value?.data?.groupSpaceInfo
        return groupSpaceInfo?.space?.onlineCount?.toInt() ?: 0
    }


    //判断是否为群管理员
    fun isGroupManager(): Boolean {
        // A role of 1 or 2 returns true; a null or any other role returns false.
        val groupRole = groupInfoLiveData.value?.role
        return groupRole == 1
                || groupRole == 2
    }

    //判断用户是否具备媒体管理权限（群管理员或服务端开关开启）
    fun isMediaManager(): Boolean {
        return isGroupManager() || SyncServerInfoManager.getInstance().syncServerInfo.spacePermissionSwitch
    }

    //判断当前用户是否为权限拥有者
    fun isOperator(): Boolean {
        // False when there is no owner or the owner has no user id; otherwise true only for the
        // logged-in session uid.
        val uid = permissionOwner.value?.userId
        return null != uid && uid == ZySessionDbHelper.getSession().sessionUid
    }

    /**
     * 空间异常时销毁
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionInvoke(event: GroupSpaceExceptionInvokeEvent) {
        // Delivered on the main thread, so the cleanup in destroy runs there.
        destroy()
    }

    /**
     * The parent handler runs before destroy clears this object's state.
     */
    override fun onSpaceExit() {
        super.onSpaceExit()
        destroy()
    }

    /**
     * These lifecycle callbacks are left empty, so entering, minimizing and restoring change no
     * state here.
     */
    override fun onServerEnterSpaceResp(success: Boolean, enterSpaceInfo: ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty?) {

    }

    override fun onSpaceMinimize(minimizeCode: MinimizeCode, saveStateMap: MutableMap<String, Any>) {

    }

    override fun onAfterSpaceEnter() {

    }

    override fun onSpaceRestoreFromMinimize(minimizeCode: MinimizeCode, saveStateMap: Map<String, Any?>) {

    }

    /**
     * 请求群空间信息，上一次请求未结束时不重复请求
     */
    fun requestSpaceInfo(partyId: Long, source: Int = 0) {
        // Skips the call while an earlier request is still active, so a burst of polling events
        // yields one request.
        if (mSpaceInfoJob != null && mSpaceInfoJob!!.isActive) {
            return
        }
        // The request sends the last timestamp stored under 25344, and onSuccess stores the new
        // one, so each call carries the timestamp from the previous success. On error an entity
        // with null info and rcode -1 is posted, flagged false.
        mSpaceInfoJob = commonRequest(
            onRequest = {
                val timeStamp = DataPollingManager.getUpdateOpTimeStamp(25344)
                Logz.tag(TAG).i("25344发起空间信息请求，mSeatTimestamp:$timeStamp, source:$source")
                GroupSpaceSceneWrapper.sendITRequestGroupSpaceInfo(
                    0L,
                    partyId,
                    timeStamp,
                    source
                )
            },
            onError = {
                isRequestSeatPolling = false
                Logz.tag(TAG).i("25344 空间信息返回 onError")
                mGroupSpaceInfoEntityLiveData.postValue(PostWrapper(GroupSpaceInfoEntity(partyId, null, -1, 0L), false))
            },
            onSuccess = {
                it ?: return@commonRequest
                isRequestSeatPolling = false
                Logz.tag(TAG).i("25344 空间信息返回 rcode ${it.rcode}")
                if (it.rcode == 0) {
                    DataPollingManager.onUpdateOpTimestamp(25344, it.timestamp)
                    val groupSpaceInfoEntity = GroupSpaceInfoEntity(
                        it.space.partyId,
                        it.build(),
                        it.rcode,
                        0L
                    )
                    // Sub mode and owner come from the same entity and are updated before the
                    // entity itself is published.
                    updateSubMode(groupSpaceInfoEntity)
                    updatePermissionOwner(groupSpaceInfoEntity)
                    // setValue, unlike the postValue in onError, must be called on the main
                    // thread.
                    mGroupSpaceInfoEntityLiveData.value = PostWrapper(groupSpaceInfoEntity, true)
                } else {
                    // A non-zero rcode publishes the party id and rcode with null info, flagged
                    // false.
                    mGroupSpaceInfoEntityLiveData.value = PostWrapper(GroupSpaceInfoEntity(it.space.partyId, null, it.rcode, 0L), false)
                }
            }
        )
    }

    fun setEnterSource(source: String) {
        // The recognised sources are stored as they are, "chat_list_portrait" maps to
        // FindsFriendsActivityIntent.KEY_CHAT_LIST, and anything else, including an empty string,
        // becomes "group_im".
        when (source) {
            "minimize" -> {
                trackEnterSource = "minimize"
            }
            "group_transition" -> {
                trackEnterSource = "group_transition"
            }
            "h5" -> {
                trackEnterSource = "h5"
            }
            "push" -> {
                trackEnterSource = "push"
            }
            "invite_pop" -> {
                trackEnterSource = "invite_pop"
            }
            "chat_list_portrait" -> {
                trackEnterSource = FindsFriendsActivityIntent.KEY_CHAT_LIST
            }
            else -> {
                trackEnterSource = "group_im"
            }
        }
    }

    /**
     * 首页长轮训补偿轮训机制
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startSeatOnceRequest(event: DataPollingManager.UpdateSpaceInfoEvent) {
        // Events for other parties are ignored. The source argument is 1 while the lifecycle is
        // SPACING and 0 otherwise.
        if (partyId == event.partyId) {
            Logz.tag(TAG).i("25344 补偿轮训 获取空间信息  partyId is ${event.partyId}")
            requestSpaceInfo(event.partyId, if (GroupSpaceLifecycleManager.getCurrentLifecycle() == LifecycleState.SPACING) 1 else 0)
        }
    }
}
