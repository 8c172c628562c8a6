/*
 * Sends queued request tasks over short HTTPS connections, one coroutine per task, and hands a
 * task to the long-connection channel when every candidate host fails. startTask queues a
 * TaskProfile and triggers the base TaskManager loop. In that loop, runOnStartTask encodes each
 * idle profile and calls httpSendRecv, and runOnTimeout ends profiles that outlive their task
 * timeout. httpSendRecv tries hosts in order, and a decoded response flows through onResponse into
 * singleRespHandle, which reports to mLinkCallback and moves the profile to a finished list. A
 * profile's runningJob is set once its coroutine is launched and cleared when it completes, and
 * both loop passes read it to tell in-flight tasks apart.
 */
package com.dorvinia.lizhi.sdk.network.http.manager

import com.zentezo.component.basetool.algorithm.UniqId
import com.zentezo.quasafen.configure.ConfigCenter
import com.zentezo.quasafen.dispatchcenter.DispatchCenterMgr
import com.zentezo.quasafen.dispatchcenter.DispatchLogic
import com.zentezo.quasafen.dispatchcenter.util.ConfigUtils
import com.dorvinia.cylavik.quasafen.model.QuasaFenAllConf
import com.dorvinia.cylavik.quasafen.services.stn.Callback
import com.dorvinia.cylavik.quasafen.services.stn.NetSource
import com.dorvinia.cylavik.weaknetwork.stn.WeakNetworkLogic
import com.dorvinia.socket.network.http.HttpsUtils
import com.dorvinia.socket.network.http.ShortLinkOtherException
import com.dorvinia.socket.network.http.ShortLinkRequestException
import com.dorvinia.socket.network.http.ShortLinkResponseException
import com.dorvinia.socket.network.http.ShortLinkTimeoutException
import com.dorvinia.socket.network.task.INetHook
import com.dorvinia.socket.network.task.Task
import com.dorvinia.socket.network.task.TaskManager
import com.dorvinia.socket.network.task.TaskProfile
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.RDStatUtils
import com.dorvinia.socket.network.util.UrlUtils
import java.util.LinkedHashMap
import java.util.Queue
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

/**
 * mLinkCallback receives final task results, netSource supplies the fallback host list, and
 * netHook decodes responses, ends tasks and switches them to the long channel.
 */
class ShortLinkTaskManager(val mLinkCallback: Callback,
                        val netSource: NetSource,
                        netHook: INetHook,
                        context: CoroutineContext) : TaskManager(netHook,context) {
    override val TAG: String = "lzhttp"
    /**
     * Starts true and is flipped by the first getAndSet, so only one stat event, the first decoded
     * success or first task timeout, whichever comes first, passes true as the last argument of
     * postEventHttpRespState.
     */
    private val mFisrt = AtomicBoolean(true)

    /**
     * Does nothing unless the dispatch center is enabled. callStatus is 4 for timeouts, an
     * exception code or -1 for other failures, 2 for a response that would not decode and 200 for
     * a decoded one.
     */
    fun analyDispatch(isSuccess: Boolean, host: String, callStatus: Int) {
        if (ConfigUtils.dispatchCenterEnable()) {
            NetUtil.info(NetUtil.logger, "${NetUtil.EVENTNET_TAG} analyDispatch isSuccess is ${isSuccess}, host is ${host}, callStatus is ${callStatus}");
            DispatchLogic.onTaskEvent(isSuccess, ConfigCenter.configBean.appId.toString(), mutableListOf(host), callStatus);
        }
    }

    /**
     * The second argument is true only when the host at position 0 of the list answered.
     */
    private fun analyWeakNetWork(isSuccess: Boolean, index: Int, rtt: Int) {
        NetUtil.info(NetUtil.logger,"${NetUtil.EVENTNET_TAG} analyWeakNetWork isSuccess is ${isSuccess},index is ${index},rtt is ${rtt}");
        WeakNetworkLogic.onTaskEvent(isSuccess, index == 0, rtt)
    }

    // 每次请求读写的超时
    private val PER_REQUEST_TIMEOUT = 12000L
    /**
     * Runs asynchronously; the caller returns as soon as the coroutine is launched, and the
     * outcome arrives through onResponse, mNetHook or the long-channel switch.
     */
    private fun httpSendRecv(reqBuf: ByteArray, profile: TaskProfile,synList: Queue<TaskProfile>) {
        var finished = ArrayList<TaskProfile>();
        var job = launch() {
            val task = profile.task
            // Dispatch-center URLs, filtered to HTTPS, take priority, and netSource's short-link
            // hosts are used only when that list is null or empty.
            var hosts = UrlUtils.filterHttpsUrl(DispatchCenterMgr.instance.getUrls(ConfigCenter.configBean.appId.toString()))
            if (hosts == null || hosts.isEmpty()) {
                NetUtil.info(NetUtil.logger,"httpSendRecv() hosts from netSource shortLinkHttpHost");
                val httpHosts = netSource.shortLinkHttpHosts
                hosts = httpHosts?.asList()
            }
            NetUtil.info(NetUtil.logger,"EVENT_NET httpSendRecv() hosts=$hosts");

            var ips = ArrayList<Any>()
            // Elements are either plain host strings or ShortLinkIp entries; if neither source
            // yields a list, hosts!! throws inside the coroutine.
            ips.addAll(hosts!!.toList())

            // One id for all attempts of this send, so every stat event from the loop below shares
            // the same transactionId.
            val transactionId = UniqId.getUniqId()
            // 依次尝试各个host，全部失败后切换到长连接
            var index = 0
            ips.forEach {
                // A ShortLinkIp is reached by its ip, while its host name goes into the Host
                // header below.
                val  host = if (it is String) {
                            it
                          } else {
                              (it as QuasaFenAllConf.ShortLinkIp).ip
                          }
                try {
                    profile.task.currentHost = host
                    // retryTimes is 1-based while index is 0-based, e.g. the second host gives
                    // retryTimes 2 and an "index" header of 1.
                    profile.task.retryTimes = index + 1
                    profile.transferProfile.startSendTime = NetUtil.now()
                    profile.transferProfile.sendDataSize = reqBuf.size
                    var heards = LinkedHashMap<String, String>()
                    if (it is QuasaFenAllConf.ShortLinkIp) {
                        heards["Host"] = it.host
                    }
                    heards["index"] = index.toString()
                    heards["version"] = "5"
                    // A null body makes respBuffer!! throw, which the final Exception catch turns
                    // into a move to the next host.
                    val respBuffer = HttpsUtils.postForByteArray(host + task.cgi, reqBuf, heards)
                    // Records the payload plus a fixed 50, e.g. a 1000-byte request is counted as
                    // 1050.
                    profile.transferProfile.sentSize = profile.transferProfile.sendDataSize + 50
                    onResponse(transactionId, host,index, profile, respBuffer!!, finished)
                    // forEach is inline, so this leaves both the host loop and the coroutine,
                    // skipping the long-channel fallback.
                    return@launch
                } catch (sle: ShortLinkTimeoutException) {
                    var endTime = NetUtil.now()
                    RDStatUtils.postEventHttpRespState(transactionId,profile.task.cmdId, 4, 4, endTime - profile.transferProfile.startSendTime, sle.message, host,index+ 1, false)
                    analyDispatch(false,host, 4)
                } catch (sle: ShortLinkRequestException) {
                    profile.transferProfile.sentSize = profile.transferProfile.sendDataSize + 50
                    var endTime = NetUtil.now()
                    profile.transferProfile.lastReceivePkgTime = endTime
                    mNetHook.onTaskEndShort(profile.task.taskId, profile.task.cmdId,profile, 1, sle.code)
                    RDStatUtils.postEventHttpRespState(transactionId,profile.task.cmdId, 1, sle.code, endTime - profile.transferProfile.startSendTime, sle.message, host,index + 1, false)
                    analyDispatch(false,host, sle.code)
                    val param = profile
                    finished.add(param)
                    return@launch
                } catch (sle: ShortLinkResponseException) {
                    profile.transferProfile.sentSize = profile.transferProfile.sendDataSize + 50
                    var endTime = NetUtil.now()
                    profile.transferProfile.lastReceivePkgTime = endTime
                    RDStatUtils.postEventHttpRespState(transactionId,profile.task.cmdId, 1, sle.code, endTime - profile.transferProfile.startSendTime, sle.message, host,index+ 1, false)
                    analyDispatch(false,host, sle.code)
                } catch (sle: CancellationException) {
                    NetUtil.warn(NetUtil.logger,TAG,sle)
                    var endTime = NetUtil.now()
                    profile.transferProfile.lastReceivePkgTime = endTime
                    mNetHook.onTaskEndShort(profile.task.taskId, profile.task.cmdId,profile, 5, -1)
                    RDStatUtils.postEventHttpRespState(transactionId,profile.task.cmdId, 5, -1, endTime - profile.transferProfile.startSendTime, sle.message, host,index + 1,false)
                    return@launch
                } catch (sle: ShortLinkOtherException) {
                    NetUtil.warn(NetUtil.logger,TAG,sle)
                    var endTime = NetUtil.now()
                    profile.transferProfile.lastReceivePkgTime = endTime
                    RDStatUtils.postEventHttpRespState(transactionId,profile.task.cmdId, 3, -1, endTime - profile.transferProfile.startSendTime, sle.message, host,index + 1, false)
                    analyDispatch(false,host, -1)
                } catch (re: Exception) {
                    NetUtil.warn(NetUtil.logger,TAG,re)
                    var endTime = NetUtil.now()
                    profile.transferProfile.lastReceivePkgTime = endTime
                    RDStatUtils.postEventHttpRespState(transactionId,profile.task.cmdId, 3, -1, endTime - profile.transferProfile.startSendTime, re.message, host,index + 1,false)
                    analyDispatch(false,host, -1)
                }
                // Advanced only after a failed attempt, since every success or terminal error has
                // already returned.
                index++
            }
            // Reached only when every host failed or the list was empty.
            val param = profile
            finished.add(param)

            // The profile leaves synList before the long channel takes it, so the loop passes stop
            // seeing it.
            removeFinish(synList, finished)
            NetUtil.info(NetUtil.logger, "EVENT_NET  all http is failure,switch long link,task op is " + ("${profile.task.cmdId} "));
            // Any exception from the switch is swallowed, so the coroutine still completes and
            // clears runningJob.
            try {
                mNetHook.changeToLongChannel(profile)
            }catch (e: Exception) {
            }
        }
        // The order matters: if the job has already completed, invokeOnCompletion runs its handler
        // at once, so runningJob still ends up null.
        profile.runningJob = job
        job.invokeOnCompletion { profile.runningJob = null }
    }
    /**
     * Returns false when the task is kept for a retry and true when it is finalized and added to
     * finished. failHandle -14 or -15 always finalizes, e.g. a timeout passes -15 even with
     * retries left.
     */
    private fun singleRespHandle(finished: MutableList<TaskProfile>, profile: TaskProfile, errType: Int, errCode: Int, failHandle: Int): Boolean {
        var failHandle = failHandle
        val curTime = NetUtil.now()
        // With no retries left, failHandle is forced to -14, which makes the retry branch below
        // impossible.
        if (profile.remainRetryCount <= 0)
            failHandle = -14
        // Only failures (errType != 0) can retry, each retry spending one remainRetryCount.
        if (profile.remainRetryCount > 0 && errType != 0 && -14 != failHandle && -15 != failHandle) {
            profile.remainRetryCount = profile.remainRetryCount - 1
            profile.transferProfile.errorType = errType
            profile.transferProfile.errorCode = errCode
            profile.pushHistory()
            return false
        }
        profile.endTaskTime = curTime
        val taskFailHandle = mLinkCallback.onTaskResultShort(2, errType, errCode, failHandle, profile.task, profile.endTaskTime - profile.startTaskTime)
        // The callback's result is kept only for a successful, not send-only task whose job is
        // still set; otherwise the raw errCode is stored.
        profile.errCode = if (profile.task.sendOnly || profile.runningJob == null || errType != 0) errCode else taskFailHandle
        profile.errType = errType
        profile.transferProfile.errorType = errType
        profile.transferProfile.errorCode = errCode
        profile.pushHistory()
        // Breaks the task-to-profile link made in startTask.
        profile.task.userContext = null
        mTaskStat.onTaskLife(profile.endTaskTime, profile.startTaskTime)
        finished.add(profile)
        return true
    }

    /**
     * Only mTaskList is emptied; running jobs are not cancelled here.
     */
    override fun clearTasks() {
        mTaskList.clear()
    }
    /**
     * Called from the send coroutine with the body of one host's reply; finished is that
     * coroutine's own list.
     */
    fun onResponse(transactionId: Long,
                   host: String, index: Int, profile: TaskProfile, body: ByteArray,finished: MutableList<TaskProfile>) {
        val taskCmd = profile.task.cmdId
        // The same fixed 50 used for sentSize is added, e.g. an 800-byte body counts as 850
        // received.
        profile.transferProfile.receivedSize = body.size + 50
        profile.transferProfile.receiveDataSize = body.size
        profile.transferProfile.lastReceivePkgTime = NetUtil.now()
        val netCost = profile.transferProfile.lastReceivePkgTime - profile.transferProfile.startSendTime

        mTaskStat.onTaskNet(netCost, 0, profile.transferProfile.sentSize.toLong(), profile.transferProfile.receivedSize.toLong())
        // A result of 0 means the body decoded into a response; anything else is a decode failure.
        val encodeResult = mNetHook.buf2Resp(profile.task.taskId, profile.task.cmdId,profile.task.userContext, body, TAG)
        profile.transferProfile.loopEndTaskTime = NetUtil.now()
        mTaskStat.onTaskWork(profile.transferProfile.loopEndTaskTime, profile.transferProfile.loopStartTaskTime)
        if (encodeResult != 0) {
            // 251 and 252 also call checkAuthed(true). The host is still reported to the dispatch
            // center as a success with status 2, because it answered.
            if (encodeResult == 251 || encodeResult == 252) {
                analyWeakNetWork(false, index, netCost.toInt());
                mNetHook.checkAuthed(true)
                mNetHook.onTaskEndShort(profile.task.taskId, profile.task.cmdId,profile, 4, encodeResult)
                RDStatUtils.postEventHttpRespState(transactionId,profile.task.cmdId, 2, encodeResult, netCost, "", host, index + 1,false)
                analyDispatch(true,host, 2)
                finished.add(profile)
            } else {
                analyWeakNetWork(false, index, netCost.toInt());
                NetUtil.info(NetUtil.logger,TAG + " task buf2Resp error TaskDecode. taskId={profile.task.taskId};cmdId={profile.task.cmdId}, encodeResult={encodeResult}")
                mNetHook.onTaskEndShort(profile.task.taskId, profile.task.cmdId,profile, 4, encodeResult)
                RDStatUtils.postEventHttpRespState(transactionId,profile.task.cmdId, 2, encodeResult, netCost, "", host,index + 1, false)
                analyDispatch(true,host, 2)
                finished.add(profile)
            }
        }else {
            analyWeakNetWork(true, index, netCost.toInt());
            NetUtil.info(NetUtil.logger,TAG + " task buf2Resp ok. taskId={profile.task.taskId};cmdId={profile.task.cmdId}")
            // Passes errType 0, so singleRespHandle always finalizes the task here.
            singleRespHandle(finished, profile, 0, 0, encodeResult)
            // A short-link success is also reported to mLinkCallback with all-zero error values.
            mLinkCallback.onLongLinkNetworkError(0, 0, "", 0)
            RDStatUtils.postEventHttpRespState(transactionId,taskCmd, 0, 200, netCost, "", host,index+ 1, mFisrt.getAndSet(false))
            analyDispatch(true,host, 200)
        }
    }

    /**
     * Both redo and retry just start another send pass, and retryTasks ignores its arguments.
     */
    override fun redoTasks() {
        triggerSend()
    }

    override fun retryTasks(errType: Int, errCode: Int, failHandle: Int, srcTaskId: Int) {
        triggerSend()
    }
    /**
     * Starts at most one coroutine per idle profile per pass.
     */
    override fun runOnStartTask(synList: Queue<TaskProfile>, finished: MutableList<TaskProfile>) {
        var iterator = synList.iterator()
        while (iterator.hasNext()) {
            val profile = iterator.next()
            // A set runningJob means a send is already in flight for this profile.
            if (profile.runningJob != null) {
                continue
            }
            // mCodecBuf is shared, so it is reset before each profile is encoded.
            mCodecBuf.reset()
            profile.transferProfile.loopStartTaskTime = NetUtil.now()
            mTaskStat.onTaskWait(profile.transferProfile.loopStartTaskTime, profile.startTaskTime)
            val reqResult = req2Buf(profile.task.taskId, profile.task.cmdId,profile.task.userContext, mCodecBuf, TAG)
            if (reqResult != 0) {
                // An encoding failure ends the task, with errType 4, code -1 and failHandle -14,
                // before any network use.
                singleRespHandle(finished, profile, 4, -1, -14)
                continue
            }
            httpSendRecv(mCodecBuf.toByteArray(),profile,synList)

            // The flow-control check runs once per profile, even if it is sent again later.
            if (profile.antiAvalancheChecked) {
                continue
            }
            profile.antiAvalancheChecked = true
            if (!mNetHook.avalancheCheck(profile.task, mCodecBuf.size())) {
                NetUtil.warn(NetUtil.logger, TAG + " Flow control break shortlink loop")
                // Stopping here leaves the remaining profiles for a later pass, although this
                // profile's request is already launched.
                break
            }
        }
    }

    private var mNextTimeoutCheck: Long = 0L
    /**
     * Skips work until mNextTimeoutCheck, e.g. a check at 5000 sets the next to 6000, so a call at
     * 5500 returns at once.
     */
    override fun runOnTimeout(synList: Queue<TaskProfile>, finished: MutableList<TaskProfile>) {
        val curTime = NetUtil.now()
        if (curTime < mNextTimeoutCheck)
            return
        mNextTimeoutCheck = 1000 + curTime
        var iterator = synList.iterator()
        while (iterator.hasNext()) {
            val profile = iterator.next()
            if (profile.runningJob != null) {
                // An overdue read-write is only logged; the task keeps running.
                if (0 < profile.transferProfile.startSendTime && (curTime - profile.transferProfile.startSendTime) >= profile.transferProfile.readWriteTimeout ) {
                    NetUtil.info(NetUtil.logger,TAG + " task read-write timeout, taskId=" + profile.task.taskId + ";cmdId=" + profile.task.cmdId + ", startSendTime=" +                             profile.transferProfile.startSendTime + ", readWriteTimeOut=" + profile.transferProfile.readWriteTimeout)
                }
            }
            // Task timeout counts from startTaskTime, not from the send, and the running job is
            // not cancelled here.
            if ((curTime - profile.startTaskTime) >= profile.taskTimeout) {
                NetUtil.info(NetUtil.logger,TAG + " task timeout, taskId=" + profile.task.taskId + ";cmdId=" + profile.task.cmdId + ", startSendTime=" + profile.transferProfile.startSendTime + ", curTime=" + curTime + ", timeout=" + profile.taskTimeout)
                RDStatUtils.postEventHttpRespState(profile.task.transactionId ?: -1, profile.task.cmdId, 4 , 4, curTime - profile.startTaskTime, "timeout", profile.task.currentHost ?: "" , profile.task.retryTimes, mFisrt.getAndSet(false))
                analyDispatch(false,profile.task.currentHost ?: "", 4)
                // failHandle -15 makes singleRespHandle finalize regardless of retries left.
                singleRespHandle(finished, profile, 2, -1, -15)
            }
        }
        // Drops all profiles finalized in this pass from synList.
        removeFinish(synList, finished)
    }

    /**
     * Always returns true; the send happens on the next loop pass that triggerSend starts.
     */
    override fun startTask(task: Task): Boolean {
        val profile = TaskProfile(task)
        // Zero retries means singleRespHandle ends a task on its first result.
        profile.remainRetryCount = (0)
        task.userContext = profile
        mTaskList.add(profile)
        mTaskStat.onTaskAdd()
        triggerSend()
        return true
    }

    /**
     * The cancel stat is counted even when no task matches. The result is whether a profile with
     * that taskId was removed, and cancelling its job leads to the CancellationException branch of
     * httpSendRecv.
     */
    override fun stopTask(taskId: Int): Boolean {
        mTaskStat.onTaskCancel()
        val profile = with(NetUtil) { mTaskList.removeIf0 { it.task.taskId == taskId } }
        if (profile != null && profile.runningJob != null) {
            profile.runningJob!!.cancel()
        }

        return profile != null
    }

    /**
     * The base loop starts as soon as the manager is constructed.
     */
    init {
       runLoop()
    }
}
