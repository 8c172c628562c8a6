/*
 * Runs a sequence of network diagnostics on an IO thread and reports each stage to a callback and
 * the final outcome to a result listener. startCheck gathers device, DNS and CDN results into one
 * StringBuilder and one shared JSONObject. It then loads the check address data if none was set
 * and runs the network test with it. Every callback call goes through postRunnable, which moves to
 * the main thread for UI callbacks and stops delivering once cancel clears callBack under a
 * class-wide lock. startCheck2 is a reactive variant that emits StepResult items instead of
 * calling back.
 */
package com.dorvinia.cylavik.netcheck.checker.netchecktask

import android.content.Context
import com.dorvinia.cylavik.netcheck.R
import com.dorvinia.cylavik.netcheck.checker.callback.NetCheckCallBack
import com.dorvinia.cylavik.netcheck.checker.callback.NetCheckResultListener
import com.dorvinia.cylavik.netcheck.checker.callback.NetCheckerProgressListener
import com.dorvinia.cylavik.netcheck.checker.callback.UICheckCallBack
import com.dorvinia.cylavik.netcheck.checker.model.CheckAddressBean
import com.dorvinia.cylavik.netcheck.util.NetCheckerUtils
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import com.dorvinia.squeak.base.base.utils.LogzUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import org.json.JSONObject
import org.reactivestreams.Publisher

/**
 * [Class] 这个类的主要作用的检测网络信息等。
 *
 */
class NetCheckTask (private val mContext: Context, private var callBack: NetCheckCallBack?):
    INetCheckTask {

    /**
     * Set by setCheckAddressData, or loaded by startCheck and emitPrepare when still null; both
     * write it back so later steps reuse it.
     */
    private var checkAddressData: CheckAddressBean? = null
    /**
     * Called directly on the worker thread rather than through postRunnable.
     */
    private var mResultListener: NetCheckResultListener? = null

    /**
     * Clears both listeners under the same class-level lock that postRunnable takes, so no new
     * runnable is posted or run after this returns; runnables already queued find callBack null
     * through their ?. calls.
     */
    fun cancel() {
        synchronized(NetCheckTask::class.java) {
            callBack = null
            mResultListener = null
        }
    }

    /**
     * Returns at once; the whole check runs on the IO executor.
     */
    override fun executeNetTask() {
        ThreadExecutor.IO.execute { startCheck() }
    }

    fun setCheckAddressData(checkAddressData: CheckAddressBean?) {
        this.checkAddressData = checkAddressData
    }

    /**
     * UI callbacks are posted to the main handler; any other callback runs inline on the worker
     * thread while the lock is held. With callBack null the runnable is dropped.
     */
    private fun postRunnable(runnable: Runnable) {
        synchronized(NetCheckTask::class.java) {
            if (callBack != null) {
                if (callBack is UICheckCallBack) {
                    ApplicationUtils.mMainHandler.post(runnable)
                } else {
                    runnable.run()
                }
            }
        }
    }

    /**
     * The stage numbers passed to onCheckTypeChange go 1, then 2, then 0 before the address-based
     * test.
     */
    private fun startCheck() {
        val res = StringBuilder()
        //检测结果存入Json
        val jsonObj = JSONObject()
        try {
            LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/netchecktask/NetCheckTask")
            LogzUtils.i(Thread.currentThread().name + "--->net测试线程")

            postRunnable {  callBack?.onStart() }
            postRunnable { callBack?.onCheckTypeChange(1, mContext.getString(R.string.checking_device_info)) }
            // Each step appends its text to res and writes its findings into jsonObj, so the JSON
            // keeps what earlier steps stored even if a later one throws.
            res.append(NetCheckerUtils.checkDeviceInfo(mContext, jsonObj))//begin 1:设备和网络信息
            res.append(NetCheckerUtils.checkhttpAppdns(jsonObj))
            postRunnable { callBack?.onCheckTypeChange(
                2,
                mContext.getString(R.string.checking_device_info)
            ) }
            res.append(NetCheckerUtils.checkCdnTest(jsonObj))//begin 3 资源测试

            postRunnable { callBack?.onCheckTypeChange(0, mContext.getString(R.string.checking_net_info)) }

            // An address bean already given through setCheckAddressData is kept; only a missing
            // one is fetched.
            if (checkAddressData == null) {
                checkAddressData = CheckAddressBean.getCheckAddressData()
            }

            // Posted even when the fetch gave null; the inner let then skips loadCheckAddressBean.
            postRunnable {
                callBack?.let {
                    checkAddressData?.let { data ->
                        it
                            .loadCheckAddressBean(
                                data,
                                data.contactUs
                            )
                    }
                }
            }
            // Without address data the listener gets onSuccess with an empty contact and -1 for
            // both codes, while the callback gets onFailed. mResultListener must be set on this
            // path, or the !! throws into the catch below.
            if (checkAddressData == null) {
                mResultListener!!.onSuccess(jsonObj, res.toString(), "", -1, -1)
                postRunnable {
                    callBack?.let {
                        it.onFailed(
                            jsonObj,
                            null,
                            mContext.getString(R.string.check_failed)
                        )
                    }
                }
                return
            }
            // A result code other than 200 reports what was gathered so far and skips the network
            // test.
            if (checkAddressData!!.resultCode != 200) {
                mResultListener!!.onSuccess(
                    jsonObj,
                    res.toString(),
                    checkAddressData!!.contactUs,
                    checkAddressData!!.resultCode,
                    checkAddressData!!.autoTriggerTime
                )
                postRunnable {
                    callBack?.let {
                        it.onSuccess(
                            jsonObj,
                            res.toString(),
                            checkAddressData!!.contactUs
                        )
                    }
                }
                return
            }

            // begin 4 网络测试
            res.append(NetCheckerUtils.checkNet2(
                checkAddressData,
                jsonObj,
                object : NetCheckerProgressListener<Any> {
                    // Progress from checkNet2 is forwarded one event at a time through
                    // postRunnable, so for UI callbacks it arrives on the main thread.
                    override fun progress(
                        type: Int, data: Any?,
                        progressValue: Int,
                        errorCode: Int, errorMsg: String?
                    ) {
                        postRunnable { callBack?.netCheckProgress(type, data, progressValue, errorCode, errorMsg) }
                    }
                }))

            if (mResultListener != null) {
                mResultListener!!.onSuccess(
                    jsonObj,
                    res.toString(),
                    checkAddressData!!.contactUs,
                    checkAddressData!!.resultCode,
                    checkAddressData!!.autoTriggerTime
                )
            }
            postRunnable {
                callBack?.let {
                    it.onSuccess(
                        jsonObj,
                        res.toString(),
                        checkAddressData!!.contactUs
                    )
                }
            }
        } catch (e: Exception) {
            LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/netchecktask/NetCheckTask")
            LogzUtils.e(e)
            // Any exception from the steps above replaces the collected text with the failure
            // message; a null message is appended as the text null.
            if (res.isNotEmpty()) {
                res.delete(0, res.length)
            }
            res.append(mContext.getString(R.string.check_failed)).append(e.message)
            LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/netchecktask/NetCheckTask")
            LogzUtils.e(e)
            if (mResultListener != null) {
                mResultListener!!.onFail(e)
            }

            postRunnable {
                callBack?.let {
                    it.onFailed(
                        jsonObj,
                        e,
                        res.toString()
                    )
                }
            }
        }


    }

    /**
     * Returns this so it can be chained after the constructor and before executeNetTask.
     */
    fun setResultListener(resultListener: NetCheckResultListener?): NetCheckTask {
        mResultListener = resultListener
        return this
    }


    //===== Rx ========


    fun startCheck2(jsonObj: JSONObject):Flowable<StepResult> {

        LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/netchecktask/NetCheckTask")
        LogzUtils.i(Thread.currentThread().name + "--->net测试线程")
        // LATEST backpressure keeps only the newest unconsumed item when downstream lags.
        // concatWith subscribes to the second publisher only after emitPrepare completes, so
        // checkNet2 sees the address data it loaded. An error from emitPrepare ends the stream
        // without running checkNet2.
        return Flowable.create<StepResult>({emitPrepare(it,jsonObj)},BackpressureStrategy.LATEST)
                .concatWith(Publisher {
                    NetCheckerUtils.checkNet2(checkAddressData,jsonObj).subscribe(it)
                })
    }

    /**
     * Emits a TITLE step and a DEVICE step, then completes only if address data is set or can be
     * fetched; this path touches neither callBack nor mResultListener.
     */
    private fun emitPrepare(emitter:FlowableEmitter<StepResult>,jsonObj: JSONObject){
        val prepareStep = StepResult()
        prepareStep.type = "TITLE"
        prepareStep.info = mContext.getString(R.string.checking_device_info) + "\n"
        emitter.onNext(prepareStep)
        val prepareStep2 = StepResult()
        prepareStep2.type = "DEVICE"
        prepareStep2.info = NetCheckerUtils.checkDeviceInfo(mContext, jsonObj)//begin 1:设备和网络信息
        emitter.onNext(prepareStep2)
        if (checkAddressData == null) {
            checkAddressData = CheckAddressBean.getCheckAddressData()
        }
        if (checkAddressData == null) {
            emitter.onError(Exception(mContext.getString(R.string.check_failed)))
        }else{
            emitter.onComplete()
        }
    }

}
