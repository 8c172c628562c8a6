/*
 * Networking helpers: logging under the EVENT_NET tag, MD5 and AES, a monotonic clock, and RxJava
 * helpers that run a job once or on a timer. Hashing, encryption and job failures are turned into
 * fallback values rather than thrown.
 */
package com.dorvinia.socket.network.util

import android.os.Looper
import android.os.SystemClock
import com.zentezo.component.basetool.common.Logger
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.schedulers.RxThreadFactory
import io.reactivex.schedulers.Schedulers
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Queue
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.JvmStatic

object NetUtil {

    val EVENTNET_TAG = "EVENT_NET "

    val logger: Logger
        get() = Logger.out

    @JvmName("infoExt")
    fun Logger.info(infoMessage: String) {
        // Each extension ignores its receiver and writes to Logger.out through logger; only info
        // is gated by enableLog, the others always log.
        if (enableLog) logger.log(4, EVENTNET_TAG, infoMessage)
    }

    @JvmName("debugExt")
    fun Logger.debug(info: String) {
        logger.log(3, EVENTNET_TAG, info)
    }

    @JvmName("warnExt")
    fun Logger.warn(info: String) {
        logger.log(5, EVENTNET_TAG, info)
    }

    @JvmName("warnExt")
    fun Logger.warn(info: String, e: Throwable) {
        // The exception's message is appended directly after info with no separator, and no stack
        // trace is logged.
        logger.log(5, EVENTNET_TAG, info + e.message)
    }

    @JvmName("errorExt")
    fun Logger.error(info: String) {
        logger.log(6, EVENTNET_TAG, info)
    }

    @JvmName("errorExt")
    fun Logger.error(info: String, e: Throwable) {
        logger.log(6, EVENTNET_TAG, info + e.message)
    }


    // The same logging in the form that its callers use: info(logger, message).
    @JvmName("loggerOf")
    fun getLogger(): Logger = logger

    fun info(logger: Logger, infoMessage: String) = logger.info(infoMessage)

    fun debug(logger: Logger, info: String) = logger.debug(info)

    fun warn(logger: Logger, info: String) = logger.warn(info)

    fun warn(logger: Logger, info: String, e: Throwable) = logger.warn(info, e)

    fun error(logger: Logger, info: String) = logger.error(info)

    fun error(logger: Logger, info: String, e: Throwable) = logger.error(info, e)

    // ... and info(message), to the same logger.
    fun info(infoMessage: String) = logger.info(infoMessage)

    fun warn(info: String) = logger.warn(info)

    fun warn(info: String, e: Throwable) = logger.warn(info, e)

    fun error(info: String) = logger.error(info)

    val EMPTY_BUF = ByteArray(0)
    val EMPTY_BYTE_BUF = ByteBuffer.wrap(EMPTY_BUF);

    /**
     * Returns the 16-byte MD5 digest of raw, or EMPTY_BUF if no MD5 provider exists.
     */
    fun getMd5(raw: ByteArray): ByteArray {
        return try {
            val md5 = MessageDigest.getInstance("MD5")
            md5.digest(raw)

        } catch (ex: NoSuchAlgorithmException) {
            return EMPTY_BUF;
        }
    }

    /**
     * Removes and returns only the first element, in iterator order, that matches filter, or null
     * when none matches.
     */
    fun <E> Queue<E>.removeIf0(filter: (element: E) -> Boolean): E? {
        val each = iterator()
        while (each.hasNext()) {
            val next = each.next()
            if (filter(next)) {
                each.remove()
                return next
            }
        }
        return null
    }

    /**
     * Wall-clock time at boot, computed once; now adds current elapsedRealtime, so it advances
     * steadily even if the system clock is changed later. E.g. wall 1,000,000 at 400,000 ms uptime
     * gives 600,000; 50 ms later now is 1,000,050.
     */
    var sAppStartUp = System.currentTimeMillis() - SystemClock.elapsedRealtime();


    @JvmStatic
    fun now() = sAppStartUp + SystemClock.elapsedRealtime()

    @JvmStatic
    fun runOn(looper: Looper, job: Runnable): Disposable {
        val scheduler = AndroidSchedulers.from(looper);
        return runOn(scheduler, job);
    }

    @JvmStatic
    fun runOn(executor: Executor, job: Runnable): Disposable {
        val scheduler = Schedulers.from(executor)
        return runOn(scheduler, job)
    }

    /**
     * Emits one item, moves to scheduler, runs job there and yields 0; an exception from job
     * becomes -1, so subscribers never see an error.
     */
    @JvmStatic
    fun runSub(scheduler: Scheduler, job: Runnable) = Observable.just(1)
            .observeOn(scheduler)
            .map { job.run(); 0 }
            .onErrorReturnItem(-1)!!

    @JvmStatic
    fun runOn(scheduler: Scheduler, job: Runnable): Disposable {
        return runSub(scheduler, job)
                .subscribe()
    }

    @JvmStatic
    fun createTimer(timeout: Long, looper: Looper?, job: () -> Boolean): Disposable {
        return createTimer(timeout, timeout, looper, job);
    }


    /**
     *  循环执行 直到结束
     */
    @JvmStatic
    fun createTimer(delay: Long, timeout: Long, looper: Looper?, job: () -> Boolean): Disposable {
        // Without a Looper the job runs on IO. The first call comes after delay ms, then every
        // timeout ms; errors map to false and takeUntil ends on the first false. E.g. delay 0,
        // timeout 1000, job true, true, false: runs at 0, 1000, 2000 ms.
        val scheduler = if (looper != null) AndroidSchedulers.from(looper) else IO;

        return Observable
                .interval(delay, timeout, TimeUnit.MILLISECONDS)
                .subscribeOn(scheduler)
                .observeOn(scheduler)
                .map { job() }
                .onErrorReturn { false }
                .takeUntil { !it }
                .subscribe();
    }

    /**
     * AES in ECB mode with PKCS5 padding over len bytes of bin from off; mode is a Cipher mode
     * constant. Empty bin returns EMPTY_BUF, and any failure, such as a null or wrong-length key,
     * returns bin unchanged.
     */
    fun crypt(mode: Int, key: ByteArray?, bin: ByteArray, off: Int = 0, len: Int = bin.size): ByteArray {
        if (bin.isEmpty()) return EMPTY_BUF;
        return try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING")
            cipher.init(mode, SecretKeySpec(key, "AES"));
            return cipher.doFinal(bin, off, len);
        } catch (e: Exception) {
            bin
        }
    }

    /**
     * Three-thread pool used by createTimer when no Looper is given.
     */
    val IO: Scheduler = Schedulers.from(Executors.newFixedThreadPool(3, RxThreadFactory("quasafen-io")));

    var enableLog = true;

}
