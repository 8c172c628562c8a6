/*
 * Tests whether a host answers by running the system ping command once. It then polls the child
 * process until the process exits or a timeout in milliseconds runs out. ping builds the command
 * line, starts it with Runtime.exec and passes the process to waitFor. waitFor suspends in steps
 * of at most 100 ms between exit checks. The result is true when the process exits within the
 * timeout.
 */
package com.dorvinia.cylavik.quasafen.util

import android.os.Build
import com.dorvinia.socket.network.util.NetUtil
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.NANOSECONDS
import kotlin.math.min
import kotlinx.coroutines.delay

object NetStateUtils {


    const val PING_DEFAULT_IP = "www.baidu.com"

    /**
     * ping 指定url
     * @param url "www.google.com"
     * @param timeout 多少毫秒
     * @return true Ping通，false 未通 或 网络断开
     * ping通不一定能说明互联网可用
     */
    suspend fun ping(url: String,timeout: Int): Boolean {
        NetUtil.info(NetUtil.logger, "NetStateUtils start ping url=$url")
        val start = NetUtil.now()
        val builder = StringBuilder()
        try {
            // Builds the command as "ping -c 1 " plus the host, for one echo request. Devices up
            // to JELLY_BEAN use the absolute binary path, and later ones use the bare command
            // name.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                builder.append("/system/bin/ping -c 1 ")
            } else {
                builder.append("ping -c 1 ")
            }
            builder.append(url)
            val process = Runtime.getRuntime().exec(builder.toString())
            NetUtil.info(NetUtil.logger, "NetStateUtils executePing process = $process")
            if (null == process) {
                return false
            }
            val status = waitFor(process, timeout.toLong(), TimeUnit.MILLISECONDS)
            NetUtil.info(NetUtil.logger, "NetStateUtils executePing time = ${NetUtil.now() - start} status= $status")
            if (status) {
                NetUtil.info(NetUtil.logger, "NetStateUtils executePing time = ${NetUtil.now() - start} status= $status")
                return true
            }

        } catch (e: Exception) {
            // Any failure to start or wait, including cancellation during delay, is logged at info
            // level and ends in false.
            NetUtil.info(NetUtil.logger, " ${e.message}")
        }
        return false
    }

    @Throws(InterruptedException::class)
    suspend fun waitFor(p: Process, timeout: Long,unit: TimeUnit):Boolean{
        val startTime: Long = System.nanoTime()
        var rem: Long = unit.toNanos(timeout)

        do {
            try {
                // exitValue throws IllegalThreadStateException while the process is still running.
                // A normal return means it has exited, and its value is discarded.
                p.exitValue()
                return true
            } catch (ex: IllegalThreadStateException) {
                if (rem > 0) {
                    // Waits for the remaining time plus one millisecond, capped at 100. With 250
                    // ms left it waits 100 ms, and with 0.5 ms left it waits 1 ms.
                    delay(min(NANOSECONDS.toMillis(rem) + 1, 100L))
                }
            }
            // Remaining time is recomputed from the start stamp, so the time spent in delay counts
            // against the timeout.
            rem = unit.toNanos(timeout) - (System.nanoTime() - startTime)
        } while (rem > 0)
        return false
    }

}
