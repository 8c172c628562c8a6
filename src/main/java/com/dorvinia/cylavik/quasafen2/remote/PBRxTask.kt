/*
 * Runs a protobuf request as an RxJava Observable. Subscribing sends the task through
 * QuasaFenSvcProxy, and disposing marks it disposed and cancels it. onTaskEnd then pushes the
 * filled response, or a TaskException, into a replay subject. If no item arrives before the
 * deadline, a fallback cancels the task and fails the stream.
 */
package com.dorvinia.cylavik.quasafen2.remote

import com.google.protobuf.MessageLite
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.ReplaySubject
import java.util.concurrent.TimeUnit

open class PBRxTask<T : MessageLite.Builder, R : MessageLite.Builder>(
    request: T,
    resp: R
) : PBTaskWrapper<T, R>(request, resp) {
    protected var mDisposed: Boolean = false

    /**
     * Keeps up to three items, so a subscriber that attaches after onTaskEnd still gets the
     * response and completion.
     */
    protected val mEmitter: ReplaySubject<R> = ReplaySubject.createWithSize(3)

    open fun observe(): Observable<R> {
        return observe0().subscribeOn(NetUtil.IO)
    }

    open fun observe(timeout: Long): Observable<R> {
        return observe0(timeout).subscribeOn(NetUtil.IO)
    }

    protected open fun observe0(): Observable<R> {
        // Falls back to DEFAULT_REQ_TIMEOUT, 60000 ms, when no totalTimeout value is set.
        val totalTimeout: Long = properties.getLong("totalTimeout", DEFAULT_REQ_TIMEOUT)

        return observe0(totalTimeout)
    }

    protected open fun observe0(timeout: Long): Observable<R> {
        // The deadline is 1000 ms past getSafeTimeout, so a safe timeout of 60000 gives 61000 ms.
        // doOnLifecycle sends the task on every subscribe and runs onDispose on every dispose.
        return mEmitter.timeout(
            1000 + getSafeTimeout(timeout),
            TimeUnit.MILLISECONDS,
            NetUtil.IO,
            ObservableSource<R> { observer ->
                QuasaFenSvcProxy.cancel(this)
                // errType 2 with -1 elsewhere marks a timeout raised here rather than one reported
                // by the service.
                observer.onError(
                    TaskException(
                        -1,
                        -1,
                        2,
                        -1
                    )
                )
            }
        ).doOnLifecycle(
            Consumer<Disposable> { subscription -> send(subscription) },
            Action { onDispose() }
        )
    }

    protected open fun onDispose() {
        // Set before cancelling so that any later onTaskEnd returns without touching the subject.
        mDisposed = true
        QuasaFenSvcProxy.cancel(this)
    }

    private fun send(disposable: Disposable) {
        QuasaFenSvcProxy.send(this)
    }

    override fun onTaskEnd(taskId: Int, errType: Int, errCode: Int) {
        if (mDisposed) {
            return
        }

        var id = taskId
        // A taskId of -1 means the caller has none, so the wrapper's own id is used.
        if (id == -1) {
            id = this.taskId
        }
        val cmdId = this.cmdId
        NetUtil.logger.info("PTW.onTaskEnd: taskId={};cmdId={}, errType={}, errCode={}", id, cmdId, errType, errCode)
        // Success needs both values to be zero; anything else becomes a TaskException carrying all
        // four numbers.
        if (errCode == 0 && errType == 0) {
            mEmitter.onNext(mResponse)
            mEmitter.onComplete()
        } else {
            mEmitter.onError(TaskException(id, cmdId, errType, errCode))
        }
    }

}
