/*
 * Scores probe timings and chooses a probe implementation by name. score sums the samples once and
 * passes that sum to standardDeviation. It returns the average plus the standard deviation, adding
 * an offset only for the LOCAL method, and wraps all three figures in a ScoreResult.
 */
package com.braratix.dns.util

import com.braratix.dns.resolve.method.ResolveMethod
import com.braratix.dns.sonar.ISonar
import com.braratix.dns.sonar.combination.CombinationSys
import com.braratix.dns.sonar.ping.PingSys
import com.braratix.dns.sonar.tcp.TcpSys
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.TAGUtils

class ProbeUtils {
    companion object {
        private val TAG = TAGUtils.TAG_DNS + ".ProbeUtils"

        @JvmStatic
        fun score(items: List<Double>, critical: Int, delta: Int, resoleMethod: ResolveMethod?) = sum(items).let {
            val avg = it / items.size
            val standardDeviation = standardDeviation(items, it)
            var score = avg + standardDeviation
            if (resoleMethod == ResolveMethod.LOCAL) {
                score += offset(avg, critical, delta)
            }
            NetUtil.logger.log(4, TAG, "score=$score, critical=$critical, delta=$delta, resoleMethod=$resoleMethod")
            ScoreResult(score, avg,standardDeviation)
        }

        /**
         * 偏移
         */
        private fun offset(time: Double, critical: Int, delta: Int): Double {
            // At or below critical the full delta is added. Above it the bonus shrinks in
            // proportion: critical 50, delta 10 and time 100 give 500 / 100 = 5.0. Note that
            // critical * delta is computed in Int arithmetic before the division.
            return if (time <= critical) delta.toDouble() else (critical * delta / time)
        }

        /**
         * 标准差
         */
        private fun standardDeviation(items: List<Double>, sum: Double): Double {
            if (items.isEmpty()) return 0.0
            val avg = sum / items.size
            var variance = 0.0
            items.forEach {
                val temp = (it - avg)
                variance += (temp * temp)
            }
            // Dividing by n rather than n - 1 gives the population deviation.
            val standardDeviation = Math.sqrt(variance / items.size)
            NetUtil.logger.log(3, TAG, "sum=$sum, avg=$avg, variance=$variance, standardDeviation=$standardDeviation")
            return standardDeviation
        }

        private fun sum(items: List<Double>): Double {
            var r = 0.0
            items.forEach {
                r += it
            }
            return r
        }

        /**
         * Any type other than "ping" or "tcp-conn", including an empty string, falls back to
         * CombinationSys.
         */
        fun getSonar(type: String): ISonar = when (type) {
            "ping" -> PingSys()
            "tcp-conn" -> TcpSys()
            else -> CombinationSys()
        }
    }

    data class ScoreResult(var score: Double, var avg: Double, var standardDeviation: Double)
}
