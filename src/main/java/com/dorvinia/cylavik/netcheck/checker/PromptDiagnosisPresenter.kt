/*
 * Runs a network diagnosis on a background thread, passes each step's progress to the callback on
 * the main thread, and then reports what it collected. startCheck subscribes to the step stream
 * from NetCheckTask, and onFlowNext counts the steps that fail. onFlowError or onFlowEnd then
 * appends to the shared mOutResult buffer and starts a report if an error occurred or any step
 * failed. startReport posts the buffer through Feedback and falls back to email when posting
 * fails, and both end paths finish by flushing and uploading logs. startCheck must run first,
 * because it sets the mContext and mLifecycle that startReport reads.
 */
package com.dorvinia.cylavik.netcheck.checker

import android.content.Context
import android.text.Html

import com.trello.rxlifecycle2.LifecycleTransformer
import com.dorvinia.cylavik.quasafen.util.ITRDStatUtils
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.netcheck.checker.callback.PromptDiagnosisCallback
import com.dorvinia.cylavik.netcheck.checker.netchecktask.Feedback
import com.dorvinia.cylavik.netcheck.checker.netchecktask.LogzFlushDispatch
import com.dorvinia.cylavik.netcheck.checker.netchecktask.NetCheckTask
import com.dorvinia.cylavik.netcheck.checker.netchecktask.StepResult
import com.dorvinia.squeak.base.base.utils.LogzUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONObject

class PromptDiagnosisPresenter {

    private var mCallback: PromptDiagnosisCallback? = null
    /**
     * Holds either the error text or the final JSON of one run; startCheck clears it so a report
     * carries only the latest run.
     */
    private val mOutResult = StringBuffer()
    private var mContext: Context? = null
    /**
     * Set by startCheck and reused by startReport, so the report stream is bound to the same
     * lifecycle as the check.
     */
    lateinit var mLifecycle: LifecycleTransformer<StepResult>


    private fun endProgress() {
        mCallback?.onCheckEnd()
    }

    private fun setCallback(callback: PromptDiagnosisCallback?) {
        mCallback = callback
    }

    fun startCheck(
        context: Context,
        lifecycle: LifecycleTransformer<StepResult>,
        callback: PromptDiagnosisCallback?
    ) {
        // A null callback leaves the callback from a previous run in place, because setCallback is
        // skipped.
        callback?.let {
            setCallback(it)
            it.onCheckStart()
        }
        mContext = context
        mLifecycle = lifecycle
        mOutResult.setLength(0)

        // A fresh counter for each call, shared only by this run's onFlowNext and onFlowEnd, so
        // counts from earlier runs never carry over.
        val errorCount = AtomicInteger(0)

        // NetCheckTask fills this object while the steps run; onFlowEnd serializes it only after
        // completion.
        val resultObject = JSONObject()
        val netCheckTask = NetCheckTask(context, null)
        // observeOn with delayError true lets step results already queued reach the main thread
        // before an error is delivered.
        netCheckTask.startCheck2(resultObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread(), true)
            .compose(lifecycle)
            .subscribe(
                { onFlowNext(it, errorCount) },
                { onFlowError(it) },
                { onFlowEnd(resultObject, errorCount) })
    }

    private fun onFlowNext(stepResult: StepResult, errorCount: AtomicInteger) {

        // A negative status marks a failed step; zero and positive values count as passing.
        if (stepResult.status < 0) {
            errorCount.andIncrement
        }

        // Failed step text is wrapped in a red font tag with a trailing line break, so "DNS fail"
        // shows in red; other text is passed through unchanged.
        val logInfo: CharSequence? = if (stepResult.status < 0) {
            Html.fromHtml(String.format("<font color='red'>%s</font><br/>", stepResult.info))
        } else {
            stepResult.info
        }

        mCallback?.onChecking(stepResult.progress, logInfo)

        LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/PromptDiagnosisPresenter")
        LogzUtils.d(logInfo)
    }

    private fun onFlowError(throwable: Throwable) {
        LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/PromptDiagnosisPresenter")
        LogzUtils.d(throwable)

        // After an error onFlowEnd never runs, so this path ends progress itself and always
        // reports, whatever the error count.
        endProgress()

        mOutResult.append(throwable.localizedMessage)
        mCallback?.onCheckError(throwable.localizedMessage)

        startReport()
        LogzUpload()

    }

    private fun onFlowEnd(jsonObject: JSONObject, errorCount: AtomicInteger) {
        endProgress()

        // The JSON is indented by 4 spaces so the report stays readable.
        mOutResult.append(jsonObject.toString(4))

        // A report is sent only when at least one step failed; for example, errorCount 0 calls
        // onCheckAllOK and sends no report.
        if (errorCount.get() > 0) {
            startReport()
        } else {
            mCallback?.onCheckAllOK()
        }

        LogzUpload()
    }

    private fun startReport() {
        // Becomes 1 only when the upload fails and email is used instead; this value goes to the
        // stat event as the error count.
        val reportErrCount = AtomicInteger(0)

        val flowable = Flowable
            .just(mOutResult.toString())
            .map { content: String ->
                val jsonObj = Feedback.feedBack(content)
                // A reply that has respCode counts as delivered; otherwise respContent becomes the
                // exception message, which onErrorReturn handles.
                if (jsonObj.has("respCode")) {
                    return@map StepResult()
                } else {
                    throw Exception(jsonObj.getString("respContent"))
                }
            }
            .onErrorReturn { throwable: Throwable ->
                LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/PromptDiagnosisPresenter\$startReport\$2")
                LogzUtils.d("feedback error!reason=%s", throwable.message)
                // The upload error is swallowed here, so the stream still emits a StepResult and
                // the success consumer runs.
                reportErrCount.set(1)
                Feedback.sendEmail(mOutResult.toString())
                return@onErrorReturn StepResult()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread(), true)
            .compose(mLifecycle)
            .doOnSubscribe { mCallback?.onReportStart() }
            .doFinally { mCallback?.onReportEnd() }
        // The success consumer posts status 0. The error consumer runs only when something fails
        // after onErrorReturn, and it posts -1 with the throwable text.
        flowable.subscribe(
            Consumer { t: StepResult? ->
                ITRDStatUtils.postEventNetCheckReport(mContext, reportErrCount.get().toLong(), 0, "")
            },
            Consumer { throwable: Throwable ->
                mCallback?.onReportError()
                ITRDStatUtils.postEventNetCheckReport(mContext, reportErrCount.get().toLong(), -1, throwable.toString())
            }
        )
    }

    private fun LogzUpload() {
        //先flush日志再上报
        LogzFlushDispatch.flushDispatch(mContext)
        Logz.send(System.currentTimeMillis(), 16, false, true)
    }

}
