/*
 * Turns upload lifecycle events, received as EventBus subscriber calls, into JSON reports posted
 * through the RDS agent. A single shared instance keys everything by upload id: getTransactionId
 * assigns a transaction id and a start time the first time an id is seen, and later reports reuse
 * that id and measure cost from that time. Each handler builds its JSON on
 * ThreadExecutor.BACKGROUND, and the async and result-check handlers may chain into
 * receiveUploadEnd for an end report. Any exception while building or posting a report is logged
 * and itself reported as EVENT_ERROR_EVENT_EXPECTION.
 */
package com.dorvinia.cylavik.uploadlibrary.utils;

import androidx.collection.LongSparseArray;

import com.dorvinia.cylavik.rds.RdsAgentFactory;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.UniqId;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.cylavik.uploadlibrary.listener.UploadAsyncRdsEvent;
import com.dorvinia.cylavik.uploadlibrary.listener.UploadCompleteRdsEvent;
import com.dorvinia.cylavik.uploadlibrary.listener.UploadEndEvent;
import com.dorvinia.cylavik.uploadlibrary.listener.UploadResultCheckRdsEvent;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class UploadRds {
    /**
     * Eager singleton; the constructor is private, so getInstance is the only way to reach the
     * maps below.
     */
    private static UploadRds instance = new UploadRds();

    /**
     * Maps upload id to transaction id; filled only by getTransactionId, and nothing in this class
     * removes entries.
     */
    private LongSparseArray<Long> idMap = new LongSparseArray<>();
    /**
     * Maps upload id to the wall-clock milliseconds when its transaction id was first assigned;
     * this is the start point for every cost and speed value.
     */
    private LongSparseArray<Long> timeMap = new LongSparseArray<>();

    private UploadRds() {
    }

    public static UploadRds getInstance() {
        return instance;
    }

    /**
     * Each constant names the report it is posted under; the error one wraps failures from the
     * other four.
     */
    public final static String EVENT_ERROR_EVENT_EXPECTION = "EVENT_ERROR_EVENT_EXPECTION";
    public final static String EVENT_SUPPORT_UPLOAD_ASYNC = "EVENT_SUPPORT_UPLOAD_ASYNC";
    public final static String EVENT_SUPPORT_UPLOAD_CALLBACK = "EVENT_SUPPORT_UPLOAD_CALLBACK";
    public final static String EVENT_SUPPORT_UPLOAD_RESULT_CHECK = "EVENT_SUPPORT_UPLOAD_RESULT_CHECK";
    public final static String EVENT_SUPPORT_UPLOAD_END = "EVENT_SUPPORT_UPLOAD_END";


    /**
     * Reports that building or posting another event failed, carrying that event's name and the
     * exception message; its own failures are only logged, so it never throws back into the
     * handler's catch block.
     */
    private void postEventErrorEventException(String eventId, String errMsg) {
        try {
            JSONObject j = new JSONObject();
            j.put("eventId", eventId);
            j.put("errMsg", errMsg);
            RdsAgentFactory.getRdsAgent().postEvent(ApplicationContext.getContext(), EVENT_ERROR_EVENT_EXPECTION, j.toString(), 0);
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/utils/UploadRds");
            LogzUtils.e(e);
        }
    }

    public long getTransactionId(long uplaodId) {
        // A missing key yields the default 0, so 0 means no transaction yet; the first call for an
        // id generates one and records the start time, and later calls return the stored value
        // without touching timeMap.
        long transactionId = idMap.get(uplaodId, 0l);
        if (transactionId == 0) {
            transactionId = UniqId.getUniqId();
            idMap.put(uplaodId, transactionId);
            timeMap.put(uplaodId, System.currentTimeMillis());
        }
        return transactionId;
    }


    /**
     * Runs on the subscriber's calling thread only long enough to queue the work; the JSON report
     * is built and posted on the background executor.
     */
    @Subscribe
    public void receiveUpliadResultCheck(final UploadResultCheckRdsEvent uploadResultCheckRdsEvent) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject j = new JSONObject();
                try {
                    j.put("transactionId", getTransactionId(uploadResultCheckRdsEvent.getUploadId()));
                    j.put("uploadId", String.valueOf(uploadResultCheckRdsEvent.getUploadId()));
                    j.put("errType", uploadResultCheckRdsEvent.getErrType());
                    j.put("errCode", uploadResultCheckRdsEvent.getErrCode());
                    j.put("errMsg", uploadResultCheckRdsEvent.getErrMsg());
                    // A non-positive ASCost and a negative rCode are left out of the JSON instead
                    // of being sent.
                    if (uploadResultCheckRdsEvent.getASCost() > 0) {
                        j.put("ASCost", uploadResultCheckRdsEvent.getASCost());
                    }
                    if (uploadResultCheckRdsEvent.getrCode() >= 0) {
                        j.put("rCode", uploadResultCheckRdsEvent.getrCode());
                    }
                    RdsAgentFactory.getRdsAgent().postEvent(ApplicationContext.getContext(), EVENT_SUPPORT_UPLOAD_RESULT_CHECK, j.toString(), 0);

                    // Every rCode other than 1 and 5 ends the upload here with an end report of
                    // type 1; for example rCode 0, or a -1 that was left out of the JSON above,
                    // still produces an end report, while rCode 5 produces none.
                    if(uploadResultCheckRdsEvent.getrCode() != 1 && uploadResultCheckRdsEvent.getrCode() != 5){
                        UploadEndEvent uploadEndEvent = new UploadEndEvent(uploadResultCheckRdsEvent.getUploadId(), getTransactionId(uploadResultCheckRdsEvent.getUploadId()), 1, uploadResultCheckRdsEvent.getErrType(), uploadResultCheckRdsEvent.getErrCode(), uploadResultCheckRdsEvent.getrCode(),uploadResultCheckRdsEvent.getSize());
                        receiveUploadEnd(uploadEndEvent);
                    }
                } catch (Exception e) {
                    LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/utils/UploadRds$3");
                    LogzUtils.e(e);
                    postEventErrorEventException(EVENT_SUPPORT_UPLOAD_RESULT_CHECK, e.getMessage());
                }
            }
        });
    }

    @Subscribe
    public void receiveUploadAsync(final UploadAsyncRdsEvent uploadAsyncRdsEvent) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject j = new JSONObject();
                try {
                    j.put("transactionId", getTransactionId(uploadAsyncRdsEvent.getUploadId()));
                    j.put("uploadId", String.valueOf(uploadAsyncRdsEvent.getUploadId()));
                    j.put("eTime", System.currentTimeMillis());
                    if (uploadAsyncRdsEvent.getASCost() > 0) {
                        j.put("ASCost", uploadAsyncRdsEvent.getASCost());
                    }
                    // When an exception message is present, it replaces the error fields, flag and
                    // rCode, so the report carries one set or the other.
                    if (uploadAsyncRdsEvent.getExceptionMsg() != null) {
                        j.put("exceptionMsg", uploadAsyncRdsEvent.getExceptionMsg());
                    } else {
                        j.put("errType", uploadAsyncRdsEvent.getErrType());
                        j.put("errCode", uploadAsyncRdsEvent.getErrCode());
                        j.put("errMsg", uploadAsyncRdsEvent.getErrMsg());
                        if (uploadAsyncRdsEvent.getFlag() >= 0) {
                            j.put("flag", uploadAsyncRdsEvent.getFlag());
                        }
                        if (uploadAsyncRdsEvent.getrCode() >= 0) {
                            j.put("rCode", uploadAsyncRdsEvent.getrCode());
                        }
                    }
                    // Because getTransactionId ran at the top of this task, the start time is
                    // normally present; cost is the milliseconds from the first report for this
                    // upload until now.
                    if (timeMap.containsKey(uploadAsyncRdsEvent.getUploadId())) {
                        long cost = System.currentTimeMillis() - timeMap.get(uploadAsyncRdsEvent.getUploadId());
                        j.put("cost", cost);
                    }
                    RdsAgentFactory.getRdsAgent().postEvent(ApplicationContext.getContext(), EVENT_SUPPORT_UPLOAD_ASYNC, j.toString(), 0);

                    // Unlike the result-check handler, every async report, with or without an
                    // exception message, is followed by an end report of type 0.
                    UploadEndEvent uploadEndEvent = new UploadEndEvent(uploadAsyncRdsEvent.getUploadId(), getTransactionId(uploadAsyncRdsEvent.getUploadId()), 0, uploadAsyncRdsEvent.getErrType(), uploadAsyncRdsEvent.getErrCode(), uploadAsyncRdsEvent.getrCode(), uploadAsyncRdsEvent.getSize());
                    receiveUploadEnd(uploadEndEvent);
                } catch (Exception e) {
                    LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/utils/UploadRds$1");
                    LogzUtils.e(e);
                    postEventErrorEventException(EVENT_SUPPORT_UPLOAD_ASYNC, e.getMessage());
                }
            }
        });

    }

    /**
     * Not a subscriber: called from the two handlers above, it queues its own background task, so
     * the end report is posted only after the triggering report's postEvent has returned.
     */
    private void receiveUploadEnd(final UploadEndEvent uploadEndEvent){
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject j = new JSONObject();
                try {
                    j.put("transactionId", getTransactionId(uploadEndEvent.getUploadId()));
                    j.put("uploadId", String.valueOf(uploadEndEvent.getUploadId()));
                    j.put("type", uploadEndEvent.getType());
                    j.put("errType", uploadEndEvent.getErrType());
                    j.put("errCode", uploadEndEvent.getErrCode());
                    j.put("rCode", uploadEndEvent.getrCode());
                    if (timeMap.containsKey(uploadEndEvent.getUploadId())) {
                        long cost = System.currentTimeMillis() - timeMap.get(uploadEndEvent.getUploadId());
                        j.put("cost", cost);
                        // speed is size per millisecond; for a size of 500000 and a cost of 250 it
                        // is 2000. The cost > 0 check skips speed when start and end fall in the
                        // same millisecond, avoiding a division by zero.
                        if(cost >0){
                            j.put("speed", uploadEndEvent.getSize()/cost);
                        }
                    }
                    RdsAgentFactory.getRdsAgent().postEvent(ApplicationContext.getContext(), EVENT_SUPPORT_UPLOAD_END, j.toString(), 0);
                }catch (Exception e){
                    LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/utils/UploadRds$4");
                    LogzUtils.e(e);
                    postEventErrorEventException(EVENT_SUPPORT_UPLOAD_END, e.getMessage());
                }
            }
        });
    }

    /**
     * Reports the upload callback with its message and, when a start time exists, cost and speed
     * computed as in receiveUploadEnd; it triggers no end report.
     */
    @Subscribe
    public void receiveUploadComplete(final UploadCompleteRdsEvent uploadCompleteRdsEvent) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {

                JSONObject j = new JSONObject();
                try {
                    j.put("transactionId", getTransactionId(uploadCompleteRdsEvent.getUploadId()));
                    j.put("uploadId", String.valueOf(uploadCompleteRdsEvent.getUploadId()));
                    j.put("eTime", System.currentTimeMillis());
                    j.put("errMsg", uploadCompleteRdsEvent.getErrMsg());
                    if (timeMap.containsKey(uploadCompleteRdsEvent.getUploadId())) {
                        long cost = System.currentTimeMillis() - timeMap.get(uploadCompleteRdsEvent.getUploadId());
                        j.put("cost", cost);
                        if(cost > 0 ){
                            j.put("speed", uploadCompleteRdsEvent.getSize()/cost);
                        }
                    }
                    RdsAgentFactory.getRdsAgent().postEvent(ApplicationContext.getContext(), EVENT_SUPPORT_UPLOAD_CALLBACK, j.toString(), 0);
                } catch (Exception e) {
                    LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/utils/UploadRds$2");
                    LogzUtils.e(e);
                    postEventErrorEventException(EVENT_SUPPORT_UPLOAD_CALLBACK, e.getMessage());
                }
            }
        });
    }
}
