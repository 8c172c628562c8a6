/*
 * Polls the server for an order's payment result and reports it once to an OnPayListener. query or
 * queryTiming posts queryTask on the main-thread handler. The task runs at most once per object:
 * it sends one query, then starts a 4-second interval on a single background thread that repeats
 * it. Each response code goes through handlerRcode, which ends polling through notifyResult and
 * dispose on a final code or once the retry limit is passed.
 */
package pay.cylavik.dorvinia.com.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorvinia.cylavik.lzlogan.Logz;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import pay.cylavik.dorvinia.com.core.utils.PayRdsUtil;

public class PaymentResultQuery {
    @SuppressWarnings("WeakerAccess")
    private String tag = "PayWay";
    @SuppressWarnings("WeakerAccess")
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable queryTask;
    @SuppressWarnings("WeakerAccess")
    private long orderId;
    private String tpType;

    /**
     * query interval in milliseconds
     */
    @SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
    private final int retryInterval = 4000;
    @SuppressWarnings("WeakerAccess")
    private final int maxRetryCount;
    @SuppressWarnings("WeakerAccess")
    private int retryCount;
    @SuppressWarnings("WeakerAccess")
    private Disposable disposable;
    @SuppressWarnings("WeakerAccess")
    private OnPayListener listener;
    private String app;
    /**
     * Set by the first run of queryTask and never reset, so one instance polls at most once.
     */
    private final AtomicBoolean hasQuery = new AtomicBoolean(false);
    public static ResultQuery rQuery = new DefaultTcpQuery();

    public PaymentResultQuery(String app, long orderId, OnPayListener listener, long maxCycle) {
        this.listener = listener;
        this.app = app;
        this.orderId = orderId;
        maxRetryCount = time2Count(maxCycle);
        initQueryTask();
    }

    public PaymentResultQuery(String app, long orderId, OnPayListener listener) {
        this(app, orderId, listener, 0);
    }

    private void initQueryTask() {
        queryTask = new Runnable() {
            @Override
            public void run() {
                // getAndSet checks and marks in one atomic step, so a task posted by both query
                // and queryTiming starts polling only once.
                if (!hasQuery.getAndSet(true)) {
                    Logz.d(tag + " start query maxRetryCount = " + maxRetryCount);
                    sendScene();

                    disposable = Flowable.interval(retryInterval, TimeUnit.MILLISECONDS, Schedulers.single())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    // A null listener means dispose already ran, so the tick stops
                                    // the interval instead of querying.
                                    if (listener != null) {
                                        sendScene();
                                    } else {
                                        dispose();
                                    }
                                }
                            });
                }
            }
        };
    }

    private void sendScene() {
        rQuery.query(app, String.valueOf(orderId), new ResultQuery.OnQueryListener() {
            @Override
            public void onReceiveCode(int rCode) {
                handlerRcode(rCode);
            }
        });
    }

    /**
     * maxCycle / retryInterval is long division, so the fraction is dropped before rint: 10000 ms
     * gives 2, 3999 ms gives 0, and 0 means no retry limit.
     */
    private int time2Count(long maxCycle) {
        return (int) Math.rint(maxCycle / retryInterval);
    }

    @SuppressWarnings("unused")
    public void queryTiming() {
        if (!hasQuery.get()) {
            // Waits 20 seconds before the first query, unless query runs first.
            handler.postDelayed(queryTask, 20 * 1000);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void query() {
        if (!hasQuery.get()) {
            handler.removeCallbacks(queryTask);
            handler.post(queryTask);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void handlerRcode(int rCode) {
        Logz.tag("pay").i(" query rCode = " + rCode + ", retry count = " + retryCount);
        // retryCount counts responses, not ticks. With maxRetryCount 2, the third non-final code
        // triggers the timeout.
        retryCount += 1;
        boolean needRetry = true;
        // Codes 0, 3 and 4 are final; any other code, including -1 from a failed request, keeps
        // polling.
        switch (rCode) {
            case 0:
                needRetry = false;
                notifyResult(OnPayListener.STATUS_SUCCESS);
                break;

            case 3:
                needRetry = false;
                notifyResult(OnPayListener.STATUS_FAIL_INEXISTENCE);
                break;
            case 4:
                needRetry = false;
                notifyResult(OnPayListener.STATUS_FAIL);
                break;
            default:
                break;
        }

        if (needRetry && maxRetryCount > 0 && retryCount > maxRetryCount) {
            notifyResult(OnPayListener.STATUS_QUERY_TIMEOUT);
        }

        // Runs only when no listener remains, for example after notifyResult has disposed, and
        // only if a tpType was set.
        if (listener == null && !TextUtils.isEmpty(tpType)) {
            PayRdsUtil.postOrderResultEvent(orderId, tpType, "", rCode);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void notifyResult(int status) {
        Logz.i(tag + " query notifyResult:" + status);
        if (listener != null) {
            if (status != OnPayListener.STATUS_SUCCESS) {
                listener.onPayFail(orderId, status);
            } else {
                listener.onPaySuccess(orderId);
            }
        }
        dispose();
    }

    @SuppressWarnings("WeakerAccess")
    public void dispose() {
        Logz.d(tag + " query dispose orderId = " + orderId);
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // Clearing the listener makes later notifyResult calls report nothing, so the result is
        // delivered once.
        listener = null;
        handler.removeCallbacks(queryTask);
    }

    public void setTpType(String tpType) {
        this.tpType = tpType;
    }
}
