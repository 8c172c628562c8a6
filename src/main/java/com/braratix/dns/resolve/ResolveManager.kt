/*
 * Resolves a domain by running every configured resolve method in parallel, merging their answers
 * into one weighted, sorted list and posting it on the event bus. queryIps drops a domain already
 * listed in runningQueue and otherwise hands it to hostChannel. A single loop, started from init,
 * takes one domain at a time and collects the per-method lists from doQuery's flow into
 * resultCorrect. When the flow completes, the domain is released, the top records are published
 * and a correction statistic is reported.
 */
package com.braratix.dns.resolve

import android.util.Log
import com.braratix.dns.bus.CommEvent
import com.braratix.dns.bus.EventId
import com.braratix.dns.bus.KBus
import com.braratix.dns.model.ResolveRecord
import com.braratix.dns.resolve.method.ResolveFactory
import com.braratix.dns.resolve.method.ResolveMethod
import com.braratix.dns.util.ConfigUtils
import com.braratix.dns.util.InetUtil
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.RDStatUtils
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion

/**
 * methods is copied into methodList once, during init, so assigning methods later does not change
 * which methods doQuery runs.
 */
class ResolveManager(override val coroutineContext: CoroutineContext, var methods: List<ResolveMethod>?) :
    CoroutineScope {
    private val TAG = "QUASAFEN_DNS.ResolveManager"

    private val methodList = mutableListOf<ResolveMethod>()
    /**
     * Created with no capacity, so send in queryIps suspends until the loop in resolve receives,
     * and a new domain waits while the current one is being resolved.
     */
    private val hostChannel = Channel<String>()
    private var runningQueue = ConcurrentLinkedQueue<String>()

    private var runningJob = ConcurrentLinkedQueue<Job>()
    /**
     * Upper bound on the number of records published for one domain.
     */
    private val maxSize = 6

    init {
        methods?.let { methodList.addAll(it) }
        resolve()
    }

    private fun cancelJob() {
        runningJob.forEach {
            it.cancel()
            NetUtil.logger.log(
                Log.WARN,
                TAG,
                "resultCorrect() cancel job=$it. isActive=${it.isActive}, isCancelled=${it.isCancelled}, isCompleted=${it.isCompleted}"
            )
        }
    }

    /**
     * Folds one method's list into the running set. The first non-empty list is taken as it is.
     * For each later list, every record whose ip is already in the set adds its weight to the
     * existing record, and correctStatus becomes 1. For example, weights 2 and 3 for the same ip
     * give 5.
     */
    private fun resultCorrect(
        newList: List<ResolveRecord>?,
        resultList: LinkedHashSet<ResolveRecord>,
        correctStatus: AtomicInteger
    ) {
        NetUtil.logger.log(
            Log.INFO,
            TAG,
            "resultCorrect() recordList.size=${resultList.size}, newList=$newList"
        )

        // A method that failed or timed out sends an empty list, which leaves the set unchanged.
        if (newList.isNullOrEmpty()) {
            NetUtil.logger.log(Log.WARN, TAG, "newList is null or empty")
            return
        }

        if (resultList.isEmpty()) {
            resultList.addAll(newList)
            NetUtil.logger.log(Log.INFO, TAG, "resultCorrect() first correct.")
            return
        }

        resultList.forEach { record ->
            newList.forEach {
                if (record.ip == it.ip) {
                    record.weight = record.weight + it.weight
                    correctStatus.set(1)
                    NetUtil.logger.log(
                        Log.INFO,
                        TAG,
                        "resultCorrect() has same ip. ip=${it.ip}, it.method=${record.method}, record.method=${it.method}"
                    )
                }
            }
        }
        resultList.addAll(newList)
    }

    // publishes the resolve result on the event bus
    private fun save(domain: String, resultList: List<ResolveRecord>) {
        launch {
            KBus.post(CommEvent(EventId.EVENT_DNS_RESOLVE_RESULT, domain, resultList))
        }
    }

    /**
     * Releases the domain so queryIps accepts it again, and drops the job references of the
     * finished query.
     */
    private fun reset(domain: String) {
        runningQueue.remove(domain)
        runningJob.clear()
    }

    /**
     * Orders records by ResolveRecord's own comparison and keeps at most maxSize of them, so 9
     * records become 6.
     */
    private fun sorted(resultList: LinkedHashSet<ResolveRecord>) =
        resultList.toMutableList().apply {
            sort()
        }.take(maxSize)

    private fun correctReport(domain: String, status: Int, resultList: List<ResolveRecord>, cost: Long) {
        var ips = ""
        resultList.forEach {
            ips += "${it.ip},"
        }
        // The IPs are joined with commas, and substringBeforeLast strips the trailing one.
        RDStatUtils.postEventNetResolveCorrection(
            domain,
            status,
            ips.substringBeforeLast(","),
            cost
        )
    }

    private fun resolve() {
        // Each pass handles one domain to the end, because collect suspends until every method job
        // inside doQuery has finished.
        CoroutineScope(coroutineContext).launch {
            while (true) {
                val resultList = LinkedHashSet<ResolveRecord>()
                val domain = hostChannel.receive()
                val correctStatus = AtomicInteger(0)
                val startTime = System.currentTimeMillis()
                doQuery(domain)
                    .onCompletion {
                        NetUtil.logger.log(Log.INFO, TAG, "resolve() onCompletion. recordList=$resultList")
                        // reset
                        reset(domain)
                        // sorted
                        val list = sorted(resultList)
                        // save
                        save(domain, list)
                        // Status 1 means at least one ip was returned by more than one method,
                        // otherwise 0. Cost is the milliseconds from taking the domain off the
                        // channel to completion.
                        correctReport(domain, correctStatus.get(), list, System.currentTimeMillis() - startTime)
                    }.collect {
                        resultCorrect(it, resultList, correctStatus)
                    }
                NetUtil.logger.log(Log.INFO, TAG, "resolve() 下一个")
            }
        }
    }

    private suspend fun doQuery(domain: String): Flow<List<ResolveRecord>> {
        // channelFlow completes only after all the child jobs launched here finish, so the slowest
        // method, capped at 10 seconds, sets how long each domain takes.
        return channelFlow {
            methodList.forEach { method ->
                val job = launch(Dispatchers.IO) {
                    var results: MutableList<ResolveRecord> = mutableListOf()
                    try {
                        withTimeout(TimeUnit.SECONDS.toMillis(10L)) {
                            // Type 1 issues only the query with false. Any other type also issues
                            // the query with true when ConfigUtils.ipV6 is set.
                            when (InetUtil.getIpSupportType()) {
                                1 -> {
                                    results = ResolveFactory.getResolve(method).queryIPs(domain, method, false)
                                }

                                else -> {
                                    results = ResolveFactory.getResolve(method).queryIPs(domain, method, false)
                                    if (ConfigUtils.ipV6) {
                                        results.addAll(
                                            ResolveFactory.getResolve(method).queryIPs(domain, method, true)
                                        )
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // The timeout throws an Exception subclass, which is caught here so the
                        // job still sends whatever results already held, for example the first
                        // query's records when only the second one timed out.
                        NetUtil.logger.log(Log.ERROR, TAG, "doQuery() Exception: ${e.message}")
                    }
                    NetUtil.logger.log(
                        Log.DEBUG,
                        TAG,
                        "doQuery() send result domain=$domain, method=$method, results=$results"
                    )
                    send(results)
                    runningJob.remove(coroutineContext[Job])
                }
                runningJob.add(job)
            }
        }
    }


    /**
     * Returns at once. The domain stays in runningQueue from here until reset runs in
     * onCompletion, so repeated calls for it are ignored during that time.
     */
    fun queryIps(domain: String) {
        CoroutineScope(coroutineContext).launch {
            if (runningQueue.contains(domain)) {
                NetUtil.logger.log(Log.WARN, TAG, "the $domain is resolving!")
                return@launch
            }
            NetUtil.logger.log(Log.INFO, TAG, "queryIps() domain=$domain")
            runningQueue.offer(domain)
            hostChannel.send(domain)
        }
    }


}
