/*
 * Runs one screen-sharing session for a group space through ScreenSharingClient and shuts it down
 * when the space exits, an exception event arrives, or the shared space info leaves screen-share
 * mode. On first use the singleton registers with the space lifecycle manager and the event bus.
 * It also acts as the client's state listener, which is how it learns the sharing child process
 * id. recycle clears all shared state: mSS, screenSharePid, lastOperatorUserId, the pending start
 * job and the info observer.
 */
package com.dorvinia.squeak.live.groupspace.manager

import android.content.Context
import android.content.Intent

import androidx.lifecycle.Observer

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.base.base.space.event.GroupSpaceExceptionInvokeEvent
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleOwner
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.base.base.utils.registerEventBus
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceInfoEntity
import com.dorvinia.squeak.live.groupspace.entity.SubMode
import com.dorvinia.squeak.live.meet.screenshare.agora.ScreenSharingClient
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object GroupSpaceScreenShareManager : GroupSpaceLifecycleOwner(),
    ScreenSharingClient.IStateListener {

    /**
     * True only after startScreenShareInner and until stopScreenShare or recycle; it keeps stop
     * and changeSize from reaching the client when nothing was started.
     */
    private var mSS = false
    private var mStartScreenShareJob: Job? = null
    var screenSharePid = -1// 屏幕共享的子进程的id
    var lastOperatorUserId = 0L// 最后的操作者

    /**
     * Runs once, on first access to the object, so the lifecycle and event-bus registrations
     * happen lazily and only once.
     */
    init {
        GroupSpaceLifecycleManager.registerLifecycle(this)
        registerEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionInvoke(event: GroupSpaceExceptionInvokeEvent) {
        recycle()
    }

    override fun onGrand(isGrand: Boolean) {
    }

    override fun onError(error: Int) {
    }

    override fun onGetProcessId(pid: Int) {
        // This id is later passed to killProcess in recycle, so it must be the child's real pid or
        // stay -1.
        screenSharePid = pid
        Logz.d("子进程设置 ID $pid")
    }

    override fun binderDied() {
    }

    override fun toast(msg: String?) {
    }

    override fun onServerEnterSpaceResp(success: Boolean, enterSpaceInfo: ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty?) {
    }

    override fun onAfterSpaceEnter() {
    }

    override fun onSpaceMinimize(minimizeCode: MinimizeCode, saveStateMap: Map<String, Any>) {
    }

    override fun onSpaceRestoreFromMinimize(minimizeCode: MinimizeCode, saveStateMap: Map<String, Any?>) {
    }

    /**
     * 退出空间
     */
    override fun onSpaceExit() {
        super.onSpaceExit()
        Logz.tag(TAG).d("onSpaceExit")
        recycle()
    }

    override fun onTokenWillExpire() {
        // Refreshes for whichever party GroupSpaceInfoManager currently holds.
        onNewToken(GroupSpaceInfoManager.partyId, 1)
    }

    /**
     * 刷新token
     * @param partyId Long
     * @param type Int
     */
    fun onNewToken(partyId: Long, type: Int) {
        // Only a non-null response with rcode 0 hands the new call token to the running client. A
        // null response, a non-zero rcode or an error only logs, and the old token stays in place.
        commonRequest(onError = {
            Logz.tag(TAG).d("刷新屏幕共享的 token onError")
        }, onRequest = {
            PartySceneWrapperKT.sendRequestUpdatePartyAgoraTokenAsync(
                partyId,
                type
            )
        }, onSuccess = {
            it ?: return@commonRequest
            Logz.tag(TAG).d("刷新屏幕共享的 token success rcode ${it.rcode} ")
            if (it.rcode == 0) {
                val rCode = it.myCallInfo
                Logz.tag(TAG).d(
                    "刷新屏幕共享的 token success rCode ${rCode.appId} ${rCode.channelId} ${rCode.uniqueId} "
                )
                ScreenSharingClient.getInstance().renewToken(rCode.callToken)
            }
        })
    }

    /**
     * 延迟两秒后在主线程开启屏幕共享
     */
    fun startScreenShare(appId: String, channelId: String, uid: Int, token: String, activity: Context, resultCode: Int, data: Intent?) {
        // Cancelling the earlier pending job means several calls within two seconds lead to one
        // start, using the last call's arguments.
        mStartScreenShareJob?.cancel()
        // The job is not tied to any screen's lifecycle; only stopScreenShare and recycle cancel
        // it.
        mStartScreenShareJob = GlobalScope.launch {
            delay(2 * 1000L)
            withContext(Dispatchers.Main) {
                Logz.tag(TAG).d("屏幕共享权限授权成功，开启子进程 appId:$appId channelId $channelId uid:$uid")
                startScreenShareInner(activity, appId, token, channelId, uid, resultCode, data)
            }
        }
    }

    fun startScreenShareInner(activity: Context, appId: String, callToken: String, channelName: String, uid: Int, resultCode: Int, data: Intent?) {
        Logz.tag(TAG).d("主播端要屏蔽远端的录屏音频流 $uid")
        // The listener is set before start so that onGetProcessId can record the child pid.
        ScreenSharingClient.getInstance().setListener(this)
        // Only the application context is handed to the client, so the passed activity is not held
        // beyond this call.
        ScreenSharingClient.getInstance().start(activity.applicationContext, appId, callToken, channelName, uid, resultCode, data, true)
        mSS = true
    }

    /**
     * 停止屏幕共享
     */
    fun stopScreenShare() {
        // Does nothing when sharing was never started or was already stopped.
        if (mSS) {
            ScreenSharingClient.getInstance().stop(ApplicationContext.getContext(), true)
            mSS = false
            screenSharePid = -1
            lastOperatorUserId = -1
            mStartScreenShareJob?.cancel()
        }
    }

    fun changeSize() {
        if (mSS) {
            ScreenSharingClient.getInstance().changeSize()
        }
    }

    /**
     * Both branches act only on successful posts. The first recycles when the space is no longer
     * in screen-share mode. The second recycles when it still is, but the local user was the last
     * operator and has lost operator rights.
     */
    private val mGroupSpaceInfoObserver = Observer<PostWrapper<GroupSpaceInfoEntity>> {
        if (it?.isSuccess == true && it.data != null && it.data?.groupSpaceInfo?.space?.subPartyType != SubMode.SCREEN_SHARE.modeCode) {
            Logz.tag(TAG).d("非最小化场景，回收数据")
            recycle()
            return@Observer
        }
        if (it?.isSuccess == true && it.data?.groupSpaceInfo?.space?.subPartyType == SubMode.SCREEN_SHARE.modeCode) {// 异常情况再走这个分支
            // 当前人不是操作者了
            if (lastOperatorUserId == ZySessionDbHelper.getSession().sessionUid && !GroupSpaceInfoManager.isOperator()) {
                Logz.tag(TAG).d("【被抢了权限,切到非屏幕共享场景】最小化场景，之前是我自己是操作者，现在不是，需要停止屏幕共享")
                recycle()
            }
        }
    }

    fun startScreenObserver() {
        Logz.tag(TAG).d("开始在单例理处理最小化的逻辑")
        // observeForever has no lifecycle owner, so this observer stays registered until
        // stopScreenObserver runs, either directly or through recycle.
        GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.observeForever(mGroupSpaceInfoObserver)
    }

    fun stopScreenObserver() {
        Logz.tag(TAG).d("停止在单例理处理最小化的逻辑")
        GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.removeObserver(mGroupSpaceInfoObserver)
    }

    fun destroy() {
        recycle()
    }

    /**
     * Can be called repeatedly; later calls find the pid at -1 and only repeat the resets below.
     */
    private fun recycle() {
        Logz.tag(TAG).d(" recycle ")
        // The client is stopped here only when a child pid was reported. Because the pid is reset
        // before stopScreenShare runs, that call still sees mSS and stops the client.
        if (screenSharePid != -1) {
            android.os.Process.killProcess(screenSharePid)
            screenSharePid = -1
            stopScreenShare()
        }
        ScreenSharingClient.getInstance().setListener(null)
        mSS = false
        lastOperatorUserId = 0L
        mStartScreenShareJob?.cancel()
        stopScreenObserver()
    }

    private const val TAG = "群组空间屏幕共享管理者"
}
