/*
 * Singleton that tracks one group space through NORMAL, SPACING and MINIMIZE and relays each
 * change to every registered observer. Callers drive it by calling onSpaceResume, onSpaceMinimize,
 * onSpaceRestoreFromMinimize and onServerEnterSpaceResp, while exit arrives either directly or as
 * a GroupSpaceExitEvent. The current minimize code, the shared save-state map and the cached
 * server response are kept between calls. Observers that register late are replayed the enter
 * callbacks and the cached response.
 */
package com.dorvinia.squeak.base.base.space.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.base.base.space.event.GroupSpaceExceptionInvokeEvent
import com.dorvinia.squeak.base.base.space.event.GroupSpaceExitEvent
import com.dorvinia.squeak.base.base.space.event.GroupSpaceToExitEvent
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import java.util.concurrent.LinkedBlockingQueue

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc: 主要管理生命期 observers, space state 状态切换；
 *
 * */
object GroupSpaceLifecycleManager {

    const val TAG = "GroupSpaceLifecycleManager"

    /**
     * 生命期通知框架
     *
     * */
    private var lifecycleList: LinkedBlockingQueue<GroupSpaceLifecycleObserver>? = null


    /**
     * 当前最小化 code，优先级高的才覆盖
     *
     * */
    private var minimizeCode: MinimizeCode? = null




    /**
     * 最小化时保存的状态，退房或 reset 时清理
     *
     * */
    private var saveStateMap: MutableMap<String, Any?>? = null



    /**
     * Runs on first access to the object, so the EventBus subscription and the activity hook exist
     * from then on.
     */
    init {
        EventBus.getDefault().register(this)
        registerActivityLifecycle()
    }

    /**
     * 发出主动退房事件
     *
     * */
    @JvmStatic
    fun closeSpaceMinimizeAndLeaveChannel(){
        // Only posts the event; this object's state stays unchanged until onSpaceExit runs.
        EventBus.getDefault().post(
            GroupSpaceToExitEvent()
        )
    }


    private fun registerActivityLifecycle(){
        val app = ApplicationContext.getContext() as Application
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks{
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) {
                // Matches on the simple class name, so the destruction of any other activity posts
                // nothing.
                if (activity.javaClass.simpleName.equals("NavTabActivity")){
                    Logz.tag(TAG).d("主动关闭进程")
                    EventBus.getDefault().post(
                        GroupSpaceExceptionInvokeEvent()
                    )
                }
            }
        })
    }

    /**
     * 当前状态
     * */
    private var currentLifecycle: LifecycleState = LifecycleState.NORMAL

    /**
     * 获取当前生命周期状态
     *
     * */
    fun getCurrentLifecycle() = currentLifecycle

    private fun setCurrentState(
        state: LifecycleState
    ){
        Logz.tag(TAG).d("GroupSpace lifecycle state changed,currentState:$state,lastState:$currentLifecycle,minimizeCode:$minimizeCode")
        currentLifecycle = state
    }

    fun getMinimizeCode() = minimizeCode

    /**
     * 服务端返回值的缓存
     * */
    private var enterSpaceInfoPair: Pair<Boolean, ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty?> = Pair(false, null)

    /**
     * 收到服务端 response
     *
     * */
    fun onServerEnterSpaceResp(
        success: Boolean,
        enterSpaceInfo: ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty?
    ){

        // Cached so that observers registering later can still be given the response in
        // registerLifecycle.
        enterSpaceInfoPair = Pair(success, enterSpaceInfo)

        lifecycleList?.forEach {
            it.onServerEnterSpaceResp(
                success = success,
                enterSpaceInfo = enterSpaceInfo
            )
        }
    }

    /**
     * 收到退房事件
     *
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpaceExit(
        exitEvent: GroupSpaceExitEvent
    ){

        // The event's success field is not read; every exit event leads to the same transition.
        Logz.tag(TAG).d("接收到退房回调")
        onSpaceExit()
    }

    /**
     * 最小化回调
     *
     * TODO: 状态机兼容、处理
     * @param minimizeCode 最小化 code
     * */
    fun onSpaceMinimize(
        minimizeCode: MinimizeCode
    ){

        // 不在语音房状态不合法
        if (currentLifecycle == LifecycleState.NORMAL) {
            // A minimize is only accepted while the space is SPACING or already MINIMIZE.
            return
        }



        // 优先级高的才覆盖
        if ((this.minimizeCode?.priority ?: -1) >= minimizeCode.priority){
            // With PAUSE_SPACE(1) held, HIDE_SPACE(0) returns here because 1 >= 0, but
            // EXIT_GROUP(2) replaces it. With no code held, -1 lets any code through.
            return
        }
        this.minimizeCode = minimizeCode

        setCurrentState(LifecycleState.MINIMIZE)

        // The first minimize creates the map and stores it, so every observer shares one map
        // across minimizes until exit or reset clears it.
        lifecycleList?.forEach {

            // 必须要是 map，此处不应该为 null
            it.onSpaceMinimize(
                minimizeCode,
                if (saveStateMap != null) saveStateMap!! else HashMap<String, Any?>().also { map ->
                   if (saveStateMap == null) saveStateMap = map
                }
            )
        }

    }

    /**
     * 恢复最小化状态
     *
     * */
    fun onSpaceRestoreFromMinimize(){

        // 只有最小化才能恢复
        if (currentLifecycle != LifecycleState.MINIMIZE) {
            return
        }

        // 只剩退群
        val minimizeCode = this.minimizeCode ?: MinimizeCode.EXIT_GROUP

        // The code is read into a local before it is cleared, so observers still receive the code
        // that caused the minimize.
        this.minimizeCode = null

        setCurrentState(LifecycleState.SPACING)

        lifecycleList?.forEach {
            // 必须要是 map，此处不应该为 null
            it.onSpaceRestoreFromMinimize(
                minimizeCode,
                if (saveStateMap != null) saveStateMap!! else HashMap<String, Any>()
            )
        }
    }

    /**
     * 进入房间（init 进入、resume 进入、minimize 转 resume）
     *
     * 只做状态切换
     *
     * 1. enter space
     *
     * 2. after enter space
     *
     * 通知所有 lifecycle enter Space , after enter space
     *
     * */
    fun onSpaceResume(){
        if (currentLifecycle == LifecycleState.SPACING){
            return
        }

        // Resuming from MINIMIZE goes through restore, so no enter callbacks fire in that case.
        if (currentLifecycle == LifecycleState.MINIMIZE){
            onSpaceRestoreFromMinimize()
            return
        }

        // 状态设置为进房
        minimizeCode = null
        setCurrentState(LifecycleState.SPACING)

        lifecycleList?.forEach {
            it.onSpaceEnter()
        }

        // The second loop runs only after every observer has handled onSpaceEnter.
        lifecycleList?.forEach {
            it.onAfterSpaceEnter()
        }
    }

    /**
     * 注册生命期事件
     *
     * */
    fun registerLifecycle(
        lifecycle: GroupSpaceLifecycleObserver
    ) {
        // 第一次注册时初始化
        if (lifecycleList == null){
            // LinkedBlockingQueue iteration is weakly consistent, so an observer that registers or
            // unregisters during a forEach does not cause a ConcurrentModificationException.
            lifecycleList = LinkedBlockingQueue<GroupSpaceLifecycleObserver>()
        }

        lifecycleList?.add(lifecycle)

        // Only the SPACING state triggers the enter replay for a late registrant.
        if (currentLifecycle == LifecycleState.SPACING){
            lifecycle.onSpaceEnter()
            lifecycle.onAfterSpaceEnter()
        }

        // For a late registrant, success is taken from rcode == 0 on the cached response, so a
        // null response is replayed as a failure.
        val (hasRes, resInfo) = enterSpaceInfoPair
        if (hasRes){
            lifecycle.onServerEnterSpaceResp(
                success = resInfo?.rcode == 0,
                enterSpaceInfo = resInfo
            )
        }

    }


    /**
     * 数据兜底清理
     *
     * */
    fun reset(){
        // Clears the data without notifying any observer and keeps the observer queue.
        saveStateMap?.clear()
        saveStateMap = null
        enterSpaceInfoPair = Pair(false, null)
        currentLifecycle = LifecycleState.NORMAL
        minimizeCode = null
    }

    /**
     * 注销生命期事件
     *
     * */
    fun unRegisterLifecycle(
        lifecycle: GroupSpaceLifecycleObserver
    ){
        lifecycleList?.remove(lifecycle)
    }



    fun onSpaceExit(){
        if (currentLifecycle == LifecycleState.NORMAL) {
            return
        }

        // onSpaceBeforeExit runs while the old state and minimize code are still set. onSpaceExit
        // runs after the state is NORMAL.
        lifecycleList?.forEach {
            it.onSpaceBeforeExit()
        }

        minimizeCode = null
        enterSpaceInfoPair = Pair(false, null)
        setCurrentState(LifecycleState.NORMAL)

        lifecycleList?.forEach {
            it.onSpaceExit()
        }

        // The map is cleared last so that exit callbacks can still read the saved state.
        saveStateMap?.clear()
        saveStateMap = null
    }

}
