/*
 * Adapts the socket layer's TaskManager to this package's LongLinkTaskManager, which does the long
 * link work. The init copies the service's net configuration, TCP router and foreground state into
 * this package's NetSource and ActiveLogic, builds the engine with a hook that forwards each call
 * to the socket layer's hook, and passes link status on to netCore. startTask records a
 * TaskProfile in mTaskList before the engine gets the task, and onTaskEnd takes that profile back
 * out. stopTask and clearTasks keep mTaskList and the engine in step, and most other overrides
 * delegate to the engine, its longLink or its connectMonitor.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.dispense.NetCore as LinkCore
import com.dorvinia.cylavik.quasafen.services.stn.ActiveLogic as LinkActiveLogic
import com.dorvinia.cylavik.quasafen.services.stn.DynamicTimeout
import com.dorvinia.cylavik.quasafen.services.stn.NetSource as LinkSource
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import com.dorvinia.socket.network.task.TaskManager as LinkTaskManager
import com.dorvinia.socket.network.task.TaskProfile
import java.io.OutputStream
import java.nio.ByteBuffer
import java.util.Queue
import kotlin.coroutines.CoroutineContext

/**
 * The long link (TCP) as the long connection's NetCore drives it (ComponentInject.getLongTaskManager):
 * this package's LongLinkTaskManager under socket.network.task's TaskManager; task ends go to
 * NetCore.onTaskResultLong (with the task's TaskProfile as its user context) and link status
 * changes to NetCore.onLongLinkConnStatusChange.
 */
class TcpLinkTaskManager(
    dynamicTimeout: DynamicTimeout,
    activeLogic: LinkActiveLogic,
    private val netCore: LinkCore,
    netSource: LinkSource,
    hook: com.dorvinia.socket.network.task.INetHook,
    context: CoroutineContext
) : LinkTaskManager(hook, context), LongLinkTaskManager.TaskCallback {

    /**
     * Built once in init; every override below that does work goes through it.
     */
    private val engine: LongLinkTaskManager

    init {
        // NetSource and ActiveLogic are filled in here, before the engine below is built with
        // them.
        NetSource.init(netSource.allNetConf)
        // one TCP router: the stub reads the current address from the service's NetSource
        NetSource.tcpRouter = netSource.tcpRouter
        // The foreground state is copied once now, and the subscription keeps ActiveLogic current
        // on each later change.
        ActiveLogic.isForeground = activeLogic.getForeground()
        activeLogic.signalForeground.subscribe { ActiveLogic.isForeground = it }
        // Each member of this hook forwards to the socket layer's hook with the same arguments.
        // The names differ only for the noop: longlink_noop_req_body goes to heartReqBody,
        // longlink_noop_cmdid to heartCmdId and longlink_ispush to isPushCmdId.
        engine = LongLinkTaskManager(dynamicTimeout, ActiveLogic, this, NetSource, object : INetHook {
            override fun getNetInfo() = hook.netInfo
            override fun wakeLock(time: Long) = hook.wakeLock(time)
            override fun longlink_noop_req_body(): ByteBuffer? = hook.heartReqBody()
            override fun longlink_noop_cmdid() = hook.heartCmdId()
            override fun longlink_ispush(taskId: Int, cmdId: Int, body: ByteArray?) = hook.isPushCmdId(taskId, cmdId, body)
            override fun onTaskEndLong(taskId: Int, cmdId: Int, userContext: Any?, errType: Int, errCode: Int) =
                hook.onTaskEndLong(taskId, cmdId, userContext, errType, errCode)
            override fun onTaskEndShort(taskId: Int, cmdId: Int, userContext: Any?, errType: Int, errCode: Int) =
                hook.onTaskEndShort(taskId, cmdId, userContext, errType, errCode)
            override fun req2Buf(taskId: Int, cmdId: Int, userContext: Any?, reqBuffer: OutputStream, tag: String) =
                hook.req2Buf(taskId, cmdId, userContext, reqBuffer, tag)
            override fun buf2Resp(taskId: Int, cmdId: Int, userContext: Any?, respBuffer: ByteArray?, tag: String) =
                hook.buf2Resp(taskId, cmdId, userContext, respBuffer, tag)
            override fun onPush(taskId: Int, cmdId: Int, data: ByteArray?) = hook.onPush(taskId, cmdId, data)
            override fun onResponse(errorType: Int, errorCode: Int, taskId: Int, cmdId: Int, body: ByteBuffer?) =
                hook.onResponse(errorType, errorCode, taskId, cmdId, body)
            override fun checkAuthed(refresh: Boolean): Pair<Int, Int> = hook.checkAuthed(refresh)
            override fun getCurrNetLabel(): Pair<Int, String> = hook.currNetLabel
            override fun onNetState(state: Int, msg: String) = hook.onNetState(state, msg)
            override fun onRecv(taskId: Int, cmdId: Int, cachedSize: Int, packageSize: Int) =
                hook.onRecv(taskId, cmdId, cachedSize, packageSize)
            override fun reportSmartHeart(type: Int, info: HeartInfo, ext: Boolean) = hook.reportSmartHeart(type, info, ext)
            override fun avalancheCheck(task: Task, size: Int) = hook.avalancheCheck(task, size)
            override fun writeFile(fileName: String, data: String) = hook.writeFile(fileName, data)
            override fun readFile(fileName: String): String = hook.readFile(fileName)
        }, context)
        // Every status the engine's long link emits reaches netCore.onLongLinkConnStatusChange
        // unchanged.
        engine.longLink.statusSubject.subscribe(netCore::onLongLinkConnStatusChange)
    }

    override fun connectStatus() = engine.longLink.getConnectStatus()

    override fun setReady(ready: Boolean) = engine.longLink.setReady(ready)

    /**
     * The profile goes into mTaskList before the engine sees the task, so onTaskEnd can find it.
     * It is added whatever addTask returns.
     */
    override fun startTask(task: Task): Boolean {
        mTaskList.add(TaskProfile(task))
        return engine.addTask(task)
    }

    /**
     * Removes every profile whose task has this id; the engine takes the id as a Long.
     */
    override fun stopTask(taskId: Int): Boolean {
        mTaskList.removeIf { it.task.taskId == taskId }
        return engine.stopTask(taskId.toLong())
    }

    /**
     * mTaskList is emptied together with the engine's reset2, so no profile stays behind for a
     * dropped task.
     */
    override fun clearTasks() {
        mTaskList.clear()
        engine.reset2()
    }

    override fun redoTasks() = engine.redoAllTasks()

    override fun makeSureConnected() {
        engine.longLink.makeSureConnected()
    }

    /**
     * The connected flag goes straight to the engine's connectMonitor.tryConnect.
     */
    override fun NetworkChange(connected: Boolean) {
        engine.connectMonitor.tryConnect(connected)
    }

    override fun disconnect(reaseon: Int) = engine.longLink.disconnect(reaseon)

    override fun retryTasks(errType: Int, errCode: Int, failHandle: Int, srcTaskId: Int) {}

    override fun getLongLinkConnectMonitor(): Any = engine.connectMonitor

    override fun taskCount() = engine.taskCount

    override fun runOnStartTask(synList: Queue<TaskProfile>, finished: MutableList<TaskProfile>) {}

    override fun runOnTimeout(synList: Queue<TaskProfile>, finished: MutableList<TaskProfile>) {}

    override fun onTaskAdded(task: Task) {}

    /**
     * Link errors the engine reports through TaskCallback reach netCore.onLongLinkNetworkError
     * with the same type, code, host and port.
     */
    override fun onStatusReport(type: Int, errCode: Int, host: String, port: Int) =
        netCore.onLongLinkNetworkError(type, errCode, host, port)

    /**
     * The profile is matched by identity (===), so only the one startTask made for this very Task
     * object matches. When none is left, for example after stopTask or clearTasks, userContext
     * becomes null. The value netCore returns goes back to the engine.
     */
    override fun onTaskEnd(latecy: Int, resultType: Int, errType: Int, errCode: Int, task: Task, cost: Long): Int {
        task.userContext = mTaskList.find { it.task === task }?.also {
            mTaskList.remove(it)
            it.endTaskTime = NetUtil.now()
        }
        return netCore.onTaskResultLong(latecy, resultType, errType, errCode, task, cost)
    }

    /**
     * onTaskDone takes the same path as onTaskEnd, with its id in the first argument.
     */
    override fun onTaskDone(id: Int, resultType: Int, errType: Int, errCode: Int, task: Task, cost: Long) =
        onTaskEnd(id, resultType, errType, errCode, task, cost)
}
