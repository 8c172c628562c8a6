/*
 * Keeps an NTP-corrected clock. startSync launches an endless loop on the IO dispatcher. Each
 * round resolves hosts, queries them through Sntp, keeps the reply with the smallest round-trip
 * delay, and stores it in a TimeKeeper in memory and a TimeCache on disk. The constructor first
 * reloads the disk cache into the keeper when it still fits the current boot, so now can answer
 * before the first network sync. All queries read only the keeper: when it is empty, now,
 * getRoundTripDelay and getTimeOffset return null and nowForce uses the system clock.
 */
package com.zentezo.component.basetool.ntp

import android.content.Context
import android.os.SystemClock

import com.zentezo.component.basetool.common.Logger
import com.zentezo.component.basetool.common.Statistic

import java.net.InetAddress

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 同步 NTP，并不断校正时间
 */
class RealNtpImpl(private val context: Context) : RealTime {
    companion object {
        private val DEFAULT_HOSTS = arrayListOf(
            "time.apple.com",
            "ntp1.aliyun.com",
            "ntp2.aliyun.com",
            "ntp3.aliyun.com",
            "ntp4.aliyun.com",
            "ntp5.aliyun.com",
            "ntp6.aliyun.com",
            "0.europe.pool.ntp.org",
            "1.europe.pool.ntp.org",
            "pool.ntp.org",
        )
        private const val TAG = "RealNtpImpl"
    }

    /**
     * SupervisorJob means a failing child does not cancel the scope. Throwables that escape a
     * launched coroutine are only logged by this handler.
     */
    private val ntpCoroutine: CoroutineScope = CoroutineScope(
        SupervisorJob() + object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Logger.w("NTP", "coroutine catch error: ${exception.message}")
            }
        }
    )

    private val sntp: Sntp = SntpImpl()

    // 硬盘缓存（用于下次启动时直接加载上次同步的 NTP 时间）
    private val cache: TimeCache = TimeCache(context)

    // 内存缓存
    private val keeper: TimeKeeper = TimeKeeper()

    init {
        // Runs during construction, so a still-valid cached sync is available before startSync is
        // ever called.
        initBootTimeFromCache()
    }

    /**
     * DNS
     */
    private fun dns(host: String): String {
        // Blocks for name resolution; an UnknownHostException propagates to sync, which then skips
        // this host.
        val inetAddress = InetAddress.getByName(host)
        val address = inetAddress.hostAddress
        return address
    }

    /**
     * 用来保证每次校验有一个结果
     */
    private fun requestTime(ip: String): LongArray {
        // Makes up to 50 attempts with one set of arguments and returns the first success; each
        // failure is logged and retried at once with no pause. If all of them fail, one last call
        // with a different argument runs outside the try, so its exception reaches sync.
        var count = 0
        val tryTimes = 50
        while (count < tryTimes) {
            try {
                Logger.d(TAG, "------ requesting SNTP time")
                val requestTime = sntp.requestTime(
                    ip,
                    50.0f,
                    50.0f,
                    5 * 1000,
                    10 * 1000
                )
                return requestTime
            } catch (e: Exception) {
                Logger.e(TAG, "------ Error requesting SNTP time", e)
            }
            count += 1
        }
        Logger.i(TAG, "---- last attempt for $ip")
        return sntp.requestTime(
            ip,
            50.0f,
            50.0f,
            100,
            10 * 1000
        )
    }

    /**
     * 同步授时
     */
    private fun sync(hostList: List<String>): Boolean {
        val times = ArrayList<Pair<String, LongArray>>()
        // An empty list is replaced by DEFAULT_HOSTS; a non-empty list is used as given, without
        // merging.
        val hosts = if (hostList.isEmpty()) DEFAULT_HOSTS else hostList

        // Hosts are tried in order, and the loop stops after four replies. Any host whose lookup
        // or request throws is skipped silently.
        val MIN_SIZE = 4
        for (host in hosts) {
            try {
                val ip = dns(host)
                val time = requestTime(ip)
                times.add(Pair(host, time))
                if (times.size >= MIN_SIZE) {
                    break
                }
            } catch (e: Exception) {
                // ignore
            }
        }

        // No reply from any host makes this round a failure, and startSync then waits five minutes
        // before retrying.
        if (times.size < 1) {
            return false
        }

        // A linear scan for the reply with the smallest roundTripDelay. Ties keep the earlier
        // host, because only a strictly smaller delay replaces it. Example: delays of 40, 25 and
        // 25 pick the second reply.
        val iterator = times.iterator()
        var minRTItem: Pair<String, LongArray>? = null
        if (iterator.hasNext()) {
            // 初始化一个数据，用于对比找出最小值
            minRTItem = iterator.next()
            if (iterator.hasNext()) {
                // 如果有下一个则变化对比
                var minRT = sntp.roundTripDelay(minRTItem.second)
                // 找出最小值 item
                while (iterator.hasNext()) {
                    val nextRTItem = iterator.next()
                    val nextRT = sntp.roundTripDelay(nextRTItem.second)
                    if (minRT > nextRT) {
                        minRT = nextRT
                        minRTItem = nextRTItem
                    }
                }
            }
        }

        if (minRTItem == null) return false

        // All four values come from the single chosen reply, so offset, time and delay stay
        // consistent with each other.
        val offset = sntp.clockOffset(minRTItem.second)
        val time = sntp.trueTime(minRTItem.second)
        val bootTime = sntp.timeSinceBoot(minRTItem.second)
        val minRT = sntp.roundTripDelay(minRTItem.second)
        Logger.i(TAG, "NTP time from ${minRTItem.first}，offset $offset")

        Statistic.stat(
            "EVENT_INFRA_NTP_BEST",
            mapOf("host" to minRTItem.first, "rt_delay" to minRT, "time_offset" to offset, "ntp" to time)
        )

        // The stored sync is replaced when the new delay is smaller, or when the new time is more
        // than 8 hours (28,800,000 ms) past the stored one. With nothing stored, the delay reads
        // as Long.MAX_VALUE and getSyncTime returns -1, so a normal first result passes. Example:
        // a stored delay of 30, a new delay of 45 and a stored time 9 hours older still lead to
        // replacement.
        val lastRT = getRoundTripDelay() ?: Long.MAX_VALUE
        if (minRT < lastRT || (time - keeper.getSyncTime() > 8 * 60 * 60 * 1000)) {
            // 本次同步到的时间 rt_delay 更小，则使用本次数据
            // 或者距离上次更新间隔 8 小时后，也使用本次数据
            keeper.save(time, bootTime, minRT, offset)
            // Memory and disk are written together so that the next launch restores this same
            // sync.
            cache.cache(time, bootTime, minRT, offset)
        }

        return true
    }

    /**
     * 当前时间往返耗时
     */
    override fun getRoundTripDelay(): Long? {
        return if (keeper.hasTheTime()) keeper.getRoundTripDelay() else null
    }

    /**
     * 系统时间与授时服务器时间的偏差
     */
    override fun getTimeOffset(): Long? {
        return if (keeper.hasTheTime()) keeper.getTimeOffset() else null
    }

    /**
     * NTP 时间
     */
    override fun now(): Long? {
        return if (keeper.hasTheTime()) keeper.now() else null
    }

    /**
     * NTP 时间，如果缺失则返回系统时间
     */
    override fun nowForce(): Long {
        return if (keeper.hasTheTime()) keeper.now() else System.currentTimeMillis()
    }

    /**
     * 开始对时
     */
    override suspend fun startSync(hostList: List<String>) {
        // The loop runs in the class's own scope, so startSync returns at once; each call starts
        // one more loop in that scope.
        ntpCoroutine.launch(Dispatchers.IO) {
            while (true) {
                // Any Exception from a round counts as failure, so sync errors do not end the
                // loop.
                val success = try {
                    sync(hostList)
                } catch (e: Exception) {
                    false
                }

                if (success) {
                    // 1 小时一次
                    delay(60 * 60 * 1000L)
                } else {
                    // 失败则 5 分钟以后重试
                    delay(5 * 60 * 1000L)
                }
            }
        }
    }

    /**
     * 初始化启动时间
     */
    private fun initBootTimeFromCache() {
        // Restores the cache only when its uptime comes from this boot and is less than 8 hours
        // old. Example: a cached uptime of 1,000,000 ms and an elapsedRealtime of 2,000,000 ms
        // give a duration of 1,000,000 ms, about 17 minutes, so the cache is loaded. After a
        // reboot, elapsedRealtime is usually smaller, and the negative duration rejects the cache.
        if (cache.hasCache()) {
            val cachedRTT = cache.getSavedRTT()
            val cachedSntpTime = cache.getSavedSntpTime()
            val cachedTimeOffset = cache.getSavedTimeOffset()
            val cachedUpTime = cache.getSavedUpTime()

            // 重启后 elapsedRealtime 会小于缓存的 uptime，此时缓存不可用
            val duration = SystemClock.elapsedRealtime() - cachedUpTime
            if (duration >= 0 && duration < 8 * 60 * 60 * 1000) {
                // 小于 8 小时
                keeper.save(cachedSntpTime, cachedUpTime, cachedRTT, cachedTimeOffset)
            }
        }
    }
}
