/*
 * Runs a process-wide, one-per-second countdown for one partyId at a time, and when it reaches
 * zero calls a weakly held callback with that partyId on the main thread. A call to startCountDown
 * cancels any running timer unless the same nonzero partyId is asked for again. stopCountDown and
 * a stream error both clear the stored id and callback. All state sits in object fields shared by
 * every caller, so the callback should be set before the countdown reaches zero.
 */
package com.dorvinia.squeak.live.meet.share.group

import com.dorvinia.cylavik.lzlogan.Logz
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * @description 面板计时器
 */
object ShareGroupMgr {
    private var mDisposable: Disposable? = null

    /**
     * Held weakly, so the owner is not kept alive by the timer; if the owner has been collected,
     * the invoke is skipped.
     */
    var mCountDownCallback: WeakReference<((Long) -> Unit)?>? = null //倒计时结束回调

    private var mCurrentDownDownPartyId: Long = 0L // 当前需要倒计时的partyId

    fun startCountDown(partyId: Long, countdownTime: Long) {
        // When the same nonzero partyId is requested again, no new timer starts; the callback
        // fires at once only if the stored disposable reports disposed.
        if (mCurrentDownDownPartyId == partyId && mCurrentDownDownPartyId != 0L) {
            // 避免多次调用
            if (mDisposable?.isDisposed == true) {
                mCountDownCallback?.get()?.invoke(partyId)
            }
            return
        }
        mCurrentDownDownPartyId = partyId
        mDisposable?.dispose()
        Logz.d("开始计时 ${countdownTime}s")
        // Worked example: with countdownTime 3, interval emits 0, 1, 2 and 3, and take(4) keeps
        // all four; the map turns them into 3, 2, 1, 0, so the callback fires about 3 seconds
        // after start.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(countdownTime + 1)
            .map { countdownTime - it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so that a later start or stop can cancel this timer.
                    mDisposable = d
                }

                override fun onError(e: Throwable) {
                    // Clearing the id lets a later call with the same partyId start a fresh timer.
                    mCurrentDownDownPartyId = 0L
                    mCountDownCallback = null
                }

                override fun onNext(t: Long) {
                    Logz.d("onNext $t")
                    if (t == 0L) {// 倒计时结束
                        // Passes the current field, not the captured argument, so a stop before
                        // zero would pass 0.
                        mCountDownCallback?.get()?.invoke(mCurrentDownDownPartyId)
                        Logz.d("开始可用")
                    }
                }

                override fun onComplete() {
                }
            })
    }

    fun stopCountDown() {
        mDisposable?.dispose()
        mCurrentDownDownPartyId = 0L
        mCountDownCallback = null
        mDisposable = null
    }
}
