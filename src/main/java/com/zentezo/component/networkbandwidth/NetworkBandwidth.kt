package com.zentezo.component.networkbandwidth

import android.net.TrafficStats
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import com.zentezo.component.networkbandwidth.logic.ConnectionQuality
import kotlin.math.exp
import kotlin.math.ln

/**
 * Measures the download bandwidth of the device. While sampling is on (startSampling and
 * stopSampling calls are counted), the bytes received by the device (TrafficStats) are read once a
 * second on a worker thread; each reading adds a sample in kbit/s to a geometric moving average
 * (the plain mean of the first 20 samples, then an exponential one), from which the connection
 * quality is judged. Samples below 20 kbit/s are left out as idle time.
 */
object NetworkBandwidth {
    private const val SAMPLE_INTERVAL_MS = 1000L
    private const val DECAY = 0.05
    private const val CUTOVER = 20
    private const val MIN_SAMPLE_KBITS = 20.0
    private const val POOR_KBITS = 150.0
    private const val MODERATE_KBITS = 550.0
    private const val GOOD_KBITS = 2000.0

    private val lock = Any()
    private var samplingCount = 0
    private var handler: Handler? = null
    private var lastRxBytes = -1L
    private var lastSampleTime = 0L

    /** mean of ln(kbit/s) over the samples */
    private var logAverage = 0.0
    private var sampleCount = 0

    private val sampleRunnable = object : Runnable {
        override fun run() {
            synchronized(lock) {
                takeSample()
                handler?.postDelayed(this, SAMPLE_INTERVAL_MS)
            }
        }
    }

    @JvmStatic
    fun startSampling() {
        synchronized(lock) {
            if (samplingCount++ > 0) {
                return
            }
            val thread = HandlerThread("NetworkBandwidth")
            thread.start()
            lastRxBytes = TrafficStats.getTotalRxBytes()
            lastSampleTime = SystemClock.elapsedRealtime()
            handler = Handler(thread.looper).also { it.postDelayed(sampleRunnable, SAMPLE_INTERVAL_MS) }
        }
    }

    @JvmStatic
    fun stopSampling() {
        synchronized(lock) {
            if (samplingCount == 0 || --samplingCount > 0) {
                return
            }
            takeSample()
            handler?.removeCallbacks(sampleRunnable)
            handler?.looper?.quit()
            handler = null
        }
    }

    /**
     * The name of the current ConnectionQuality.
     */
    @JvmStatic
    fun getCurrentBandwidthQuality(): String {
        val kbits = getDownloadKBitsPerSecond()
        return when {
            kbits < 0 -> ConnectionQuality.UNKNOWN
            kbits < POOR_KBITS -> ConnectionQuality.POOR
            kbits < MODERATE_KBITS -> ConnectionQuality.MODERATE
            kbits < GOOD_KBITS -> ConnectionQuality.GOOD
            else -> ConnectionQuality.EXCELLENT
        }.toString()
    }

    /**
     * The averaged download rate in kbit/s, -1 before the first sample.
     */
    @JvmStatic
    fun getDownloadKBitsPerSecond(): Double {
        synchronized(lock) {
            return if (sampleCount == 0) -1.0 else exp(logAverage)
        }
    }

    @JvmStatic
    fun addSample(bytes: Long, timeMs: Long) {
        if (bytes <= 0 || timeMs <= 0) {
            return
        }
        val kbits = bytes * 8.0 / timeMs
        if (kbits < MIN_SAMPLE_KBITS) {
            return
        }
        synchronized(lock) {
            logAverage = if (sampleCount < CUTOVER) {
                (logAverage * sampleCount + ln(kbits)) / (sampleCount + 1)
            } else {
                logAverage * (1 - DECAY) + ln(kbits) * DECAY
            }
            sampleCount++
        }
    }

    private fun takeSample() {
        val rxBytes = TrafficStats.getTotalRxBytes()
        val now = SystemClock.elapsedRealtime()
        if (rxBytes != TrafficStats.UNSUPPORTED.toLong() && lastRxBytes >= 0) {
            addSample(rxBytes - lastRxBytes, now - lastSampleTime)
        }
        lastRxBytes = rxBytes
        lastSampleTime = now
    }
}
