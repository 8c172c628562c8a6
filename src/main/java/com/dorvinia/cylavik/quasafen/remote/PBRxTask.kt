/*
 * Exposes a protobuf request as an RxJava Observable. Subscribing sends the task through
 * QuasaFenSvcProxy, disposing cancels it, and onTaskEnd pushes the response or a TaskException
 * into a replay subject. A timeout wrapper cancels the task and emits an error if no result
 * arrives in time.
 */
package com.dorvinia.cylavik.quasafen.remote

import com.google.protobuf.MessageLite
import com.dorvinia.cylavik.quasafen.util.NetStatusUtil
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.NetUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.ReplaySubject
import java.util.concurrent.TimeUnit

@Suppress("MemberVisibilityCanBePrivate")
open class PBRxTask<T : MessageLite.Builder, R : MessageLite.Builder>(request: T, resp: R) :
	PBTaskWrapper<T, R>(request, resp) {
	/**
	 * Replays up to three items, so a subscriber that arrives after onTaskEnd still receives the
	 * response and the completion.
	 */
	protected val mEmitter: ReplaySubject<R> = ReplaySubject.createWithSize(3)
	protected var mDisposed: Boolean = false
	protected var mParams: Array<*>? = null
	private fun onSubScribe(d: Disposable?) {
		// When mParams is set and there is no connection, the task is only logged and not sent.
		if (mParams != null && !NetStatusUtil.isConnected(ApplicationUtils.context)) {
			NetUtil.info(NetUtil.logger, "EVENT_NET  cache and not network")
		} else {
			QuasaFenSvcProxy.send(this)
		}
	}

	open fun observe(): Observable<R> {
		return observe0().subscribeOn(NetUtil.IO)
	}

	protected open fun observe0(): Observable<R> {
		return observe0(properties.getLong("timeout", DEFAULT_REQ_TIMEOUT))
	}

	protected open fun onDispose() {
		mDisposed = true
		QuasaFenSvcProxy.cancel(this)
	}

	override fun onTaskEnd(taskId: Int, errType: Int, errCode: Int) {
		// Results that arrive after disposal are dropped.
		if (mDisposed) {
			return
		}
		val tId = if (taskId == -1) this.taskId else taskId
		NetUtil.info(
			NetUtil.logger,
			"PTW.onTaskEnd: taskId=$tId;cmdId=$op, errType=$errType, errCode=$errCode"
		)
		if (errCode == 0 && errType == 0) {
			mEmitter.onNext((mResponse))
			mEmitter.onComplete()
		} else {
			mEmitter.onError(TaskException(tId, op, errType, errCode))
		}
	}

	open fun observe(timeout: Long): Observable<R> {
		return observe0(timeout).subscribeOn(NetUtil.IO)
	}

	protected open fun observe0(timeout: Long): Observable<R> {
		return mEmitter
			.timeout(
				1000 + getSafeTimeout(timeout),
				TimeUnit.MILLISECONDS,
				NetUtil.IO,
				ObservableSource {
					QuasaFenSvcProxy.cancel(this@PBRxTask)
					it.onError(TaskException(-1, -1, 2, -1))
				})
			.doOnLifecycle(
				{ onSubScribe(it) },
				{ onDispose() })
	}

}
