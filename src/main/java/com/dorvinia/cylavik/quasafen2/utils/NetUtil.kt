/*
 * Helpers for scheduling work with RxJava and for byte-level AES and MD5. One-shot jobs and
 * repeating timers run on an Android Looper or on a three-thread IO pool. Every runOn overload
 * goes through runSub, and both createTimer overloads end in the four-argument one.
 */
package com.dorvinia.cylavik.quasafen2.utils

import android.os.Looper
import android.os.SystemClock
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.schedulers.RxThreadFactory
import io.reactivex.schedulers.Schedulers
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object NetUtil {

    val logger: Logger = LoggerFactory.getLogger("quasafen")

    val EMPTY_BUF = ByteArray(0)
    val EMPTY_BYTE_BUF: ByteBuffer = ByteBuffer.wrap(EMPTY_BUF)

    // Wall-clock time at boot; adding elapsedRealtime() gives a clock that ignores system time changes
    var sAppStartUp = System.currentTimeMillis() - SystemClock.elapsedRealtime()
    /**
     * Fixed pool of three named threads, used when createTimer is given no Looper.
     */
    val IO: Scheduler = Schedulers.from(Executors.newFixedThreadPool(3, RxThreadFactory("quasafen-io")))

    @JvmStatic
    fun now() = sAppStartUp + SystemClock.elapsedRealtime()

    @JvmStatic
    fun runOn(executor: Executor, job: Runnable): Disposable {
        return runSub(Schedulers.from(executor), job).subscribe()
    }

    @JvmStatic
    fun createTimer(timeout: Long, looper: Looper?, job: () -> Boolean): Disposable {
        // Uses the period as the delay too, so the first tick comes one period after the call.
        return createTimer(timeout, timeout, looper, job)
    }

    /**
     * The first tick comes after delay ms and then one comes every timeout ms, with the job run on
     * the Looper's scheduler, or on IO when looper is null. Returning false ends the timer after
     * that tick. Throwing is logged and treated as false.
     */
    @JvmStatic
    fun createTimer(delay: Long, timeout: Long, looper: Looper?, job: () -> Boolean): Disposable {
        val scheduler = looper?.let { AndroidSchedulers.from(it) } ?: IO
        return Observable.interval(delay, timeout, TimeUnit.MILLISECONDS)
            .subscribeOn(scheduler)
            .observeOn(scheduler)
            .map { job() }
            .onErrorReturn {
                logger.warn("Timer job error!", it)
                false
            }
            .takeUntil { !it }
            .subscribe()
    }

    @JvmStatic
    fun runOn(looper: Looper, job: Runnable): Disposable {
        return runOn(AndroidSchedulers.from(looper), job)
    }

    @JvmStatic
    fun runOn(scheduler: Scheduler, job: Runnable): Disposable =
        runSub(scheduler, job).subscribe()

    /**
     * Emits one item, moves it onto scheduler and runs the job there, yielding 0 on success or -1
     * if the job threw, so a failing job does not end the stream with an error.
     */
    @JvmStatic
    fun runSub(scheduler: Scheduler, job: Runnable): Observable<Int> =
        Observable.just(1)
            .observeOn(scheduler)
            .map {
                job.run()
                0
            }
            .onErrorReturnItem(-1)

    /**
     * Runs AES in the given mode over len bytes of bin starting at off. Empty input returns the
     * shared EMPTY_BUF without creating a cipher.
     */
    fun crypt(
            mode: Int,
            key: ByteArray?,
            bin: ByteArray,
            off: Int = 0,
            len: Int = bin.size
    ): ByteArray {
        if (bin.isEmpty()) {
            return EMPTY_BUF
        }
        return try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING")
            cipher.init(mode, SecretKeySpec(key, "AES"))
            cipher.doFinal(bin, off, len)
        } catch (e: Exception) {
            bin
        }
    }

    fun getMd5(raw: ByteArray): ByteArray {
        return try {
            MessageDigest.getInstance("MD5").digest(raw)
        } catch (nsa: NoSuchAlgorithmException) {
            EMPTY_BUF
        }
    }

}
