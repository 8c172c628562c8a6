/*
 * Runs a request that yields a Deferred, waits for it with an optional time limit, and reports the
 * outcome. Both commonRequest variants launch a coroutine, wrap the await in
 * withTimeoutOrNullInner, and treat any null result as failure. The BaseViewModel variant also
 * shows and hides a loading flag around the request. commonRequestSync does the same wait but
 * returns the value or null. requestITRequestMyWallet builds one such Deferred.
 */
package com.dorvinia.squeak.common.base.network

import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 通用网络请求
 *
 * @param scope 发起请求所在的协程作用域
 * @param onRequest 发起网络请求
 * @param onSuccess 请求成功返回[T]类型替换为请求处理的类型
 * @param onError 请求失败
 * @param onErrorWithThrowable 请求失败带回错误信息
 */
fun <T> commonRequest(
    scope: CoroutineScope = GlobalScope,
    onStartRequestBlock:() -> Unit = {},
    timeOut: Long = 60 * 1000,
    onRequest: () -> Deferred<T>,
    onError: () -> Unit = {},
    onSuccess: (T?) -> Unit,
    dispatchers:CoroutineDispatcher = Dispatchers.Main,
    onErrorWithThrowable:(Throwable)->Unit = {}
): Job =
    scope.launch(dispatchers) {
        // This runs on the chosen dispatcher, Main by default, before onRequest creates the
        // Deferred.
        onStartRequestBlock()
        // Stays null when no exception was caught, for example when the request itself returns
        // null, so the error callback then gets a TimeoutException.
        var ext:Throwable? = null
        val result = withTimeoutOrNullInner(timeOut) {
            try {
                val requestAwait = onRequest().await()
                Logz.d("commonRequest请求回来")
                // If the coroutine was cancelled while awaiting, this throws a
                // CancellationException, which the catch below turns into null and stores in ext.
                ensureActive()
                requestAwait
            } catch (e: Exception) {
                e.printStackTrace()
                Logz.d("出现异常了")
                ext = e
                null
            }
        }
        // After cancellation no callback runs at all. A request that returned null goes to
        // onError, so onSuccess only ever sees a non-null value.
        if (isActive) {
            if (result == null) {
                onError()
                onErrorWithThrowable(ext?: TimeoutException())
            } else {
                onSuccess(result)
            }
        }
    }

/**
 * 同步通用网络请求
 *
 * @param onRequest 发起网络请求
 */
suspend fun <T> commonRequestSync(
    timeOut: Long = 60 * 1000,
    onRequest: () -> Deferred<T>
) =
    withTimeoutOrNullInner(timeOut) {
        // Timeout, exception and a null value all come back as null, and the caller cannot tell
        // them apart.
        try {
            val requestAwait = onRequest().await()
            Logz.d("commonRequest请求回来")
            ensureActive()
            requestAwait
        } catch (e: Exception) {
            e.printStackTrace()
            Logz.d("出现异常了")
            null
        }
    }


/**
 * Pairs a fresh request builder with a response builder, sets the op code and a request header,
 * and starts the task. The returned Deferred is meant to be passed as onRequest.
 */
fun requestITRequestMyWallet(): Deferred<ZYPartyBusinessPtlbuf.ResponseMyWallet.Builder> {
    val task = PBCoTask<ZYPartyBusinessPtlbuf.RequestMyWallet.Builder, ZYPartyBusinessPtlbuf.ResponseMyWallet.Builder>(
        ZYPartyBusinessPtlbuf.RequestMyWallet.newBuilder(),
        ZYPartyBusinessPtlbuf.ResponseMyWallet.newBuilder()
    )
    task.setOP(22292)
    task.lazySetParam {
        it.head = PbHeadHelper.getPbHead()
    }
    return task.sendAsync()
}

// 超时返回 null，请求过程中抛出的异常同样返回 null
private suspend fun <T> withTimeoutOrNullInner(
    timeMillis: Long,
    block: suspend CoroutineScope.() -> T
) = try {
    // The default timeOut of 60 * 1000 gives 60000 ms, that is 60 seconds before null is returned.
    // A timeOut of 0, which the group screens pass, means no limit (withTimeoutOrNull would end at once).
    if (timeMillis > 0) withTimeoutOrNull(timeMillis, block) else coroutineScope(block)
} catch (e: Exception) {
    // The catch also takes CancellationException, so cancellation yields null here as well.
    // Callers then check isActive before acting on that null.
    null
}

/**
 * 通用网络请求
 *
 * @param onRequest 发起网络请求
 * @param onSuccess 请求成功返回[T]类型替换为请求处理的类型
 * @param onError 请求失败
 * @param onErrorWithThrowable 请求失败带回错误信息
 */
fun <T> BaseViewModel.commonRequest(
    onStartRequestBlock:() -> Unit = {},
    timeOut: Long = 60L * 1000L,
    isShowLoading:Boolean = false,
    onRequest: () -> Deferred<T>,
    onError: () -> Unit = {},
    onSuccess: (T?) -> Unit,
    dispatchers:CoroutineDispatcher = Dispatchers.Main,
    onErrorWithThrowable: (Throwable) -> Unit = {}
): Job =
    viewModelScope.launch(dispatchers) {
        // postValue can be called from any dispatcher. The flag is cleared before either callback
        // runs.
        if (isShowLoading){
            showLoadingLiveData.postValue(true)
        }
        onStartRequestBlock()
        var ext:Throwable? = null
        val result = withTimeoutOrNullInner(timeOut) {
            try {
                val requestAwait = onRequest().await()
                Logz.d("commonRequest请求回来")
                ensureActive()
                requestAwait
            } catch (e: Exception) {
                e.printStackTrace()
                Logz.d("出现异常了")
                ext = e
                null
            }
        }
        // If viewModelScope was cancelled, no callback runs and the loading flag is not cleared.
        if (isActive) {
            if (result == null) {
                if (isShowLoading){
                    showLoadingLiveData.postValue(false)
                }
                onError()
                onErrorWithThrowable(ext?: TimeoutException())
            } else {
                if (isShowLoading){
                    showLoadingLiveData.postValue(false)
                }
                onSuccess(result)
            }
        }
    }
