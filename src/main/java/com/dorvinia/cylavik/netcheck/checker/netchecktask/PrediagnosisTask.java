/*
 * Runs a one-off pre-diagnosis network check. It loads the diagnosis address data, and only when
 * that data has result code 200 and is not empty does it run a NetCheckTask against it. The work
 * moves to the IO executor when called on the main thread. Success is reported through the RDS
 * callback on the main handler, with the time elapsed since startDiagnosis, and both success and
 * failure are then forwarded to an optional listener.
 */
package com.dorvinia.cylavik.netcheck.checker.netchecktask;

import android.content.Context;

import com.dorvinia.cylavik.netcheck.checker.callback.NetCheckResultListener;
import com.dorvinia.cylavik.netcheck.checker.model.CheckAddressBean;
import com.dorvinia.cylavik.netcheck.checker.model.NetCheckConfig;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import org.json.JSONObject;

public class PrediagnosisTask {
    NetCheckResultListener mNetCheckResultListener;
    private NetCheckTask netCheckTask;

    /**
     * The listener is stored before starting, since the background diagnosis reads the field
     * later.
     */
    public void startDiagnosis(Context context, NetCheckResultListener listener) {
        this.mNetCheckResultListener = listener;
        startDiagnosis(context);
    }

    public void startDiagnosis(final Context context) {
        // Captured on the calling thread before any thread hop, so the reported time includes
        // waiting in the IO queue.
        final long startTime = System.currentTimeMillis();
        // Keeps the address loading and the network check off the main thread. Calls from other
        // threads run synchronously.
        if (Thread.currentThread() == ApplicationUtils.mMainThread) {
            ThreadExecutor.IO.execute(new Runnable() {
                @Override
                public void run() {
                    diagnosis(context, startTime);
                }
            });
        } else {
            diagnosis(context, startTime);
        }
    }

    private void diagnosis(Context context, long startTime) {
        LogzUtils.i("NetCheckTaskManager Thread = %s", Thread.currentThread());
        CheckAddressBean checkAddressData = CheckAddressBean.getDiagnosisCheakAddressData(context);
        // A null result, a non-200 code or an empty diagnosis list ends the run silently. The
        // listener is not called in any of these cases.
        if (checkAddressData == null) {
            return;
        }
        if (checkAddressData.getResultCode() != 200) {
            return;
        }
        //如果是空的就不拨测
        if (checkAddressData.isDiagnosisIsEmpty()) {
            return;
        }
        // Stored in a field, so running a second diagnosis on the same object replaces the
        // reference to the earlier task.
        netCheckTask = new NetCheckTask(context, null);
        netCheckTask.setCheckAddressData(checkAddressData);
        netCheckTask.setResultListener(new NetCheckResultListener() {
            @Override
            public void onSuccess(final JSONObject jsonObject, String CondId, String errCode, final int responseCode, int triggerSeconds) {
                final long timeUsed = System.currentTimeMillis() - startTime;
                if (NetCheckConfig.getNetCheckRdsCallback() != null) {
                    ApplicationUtils.mMainHandler.post(() ->
                            NetCheckConfig.getNetCheckRdsCallback().postEventNetHttpPrenetchecker(CheckAddressBean.PREDIAGNOSIS_URL,
                                    responseCode, timeUsed, jsonObject.toString()));
                }
                if (mNetCheckResultListener != null) {
                    // Forwarded unchanged, after the RDS report has been queued on the main
                    // handler.
                    mNetCheckResultListener.onSuccess(jsonObject, CondId, errCode, responseCode, triggerSeconds);
                }
            }

            @Override
            public void onFail(Exception exception) {
                if (mNetCheckResultListener != null) {
                    mNetCheckResultListener.onFail(exception);
                }
            }
        });
        netCheckTask.executeNetTask();
    }
}
