/*
 * Collects callbacks and two flags, then runs a network check, optionally preceded by a CDN check
 * and followed by a feedback task. create() hands the builder to the NetCheckTaskManager
 * singleton, and startCdnCheckThenNetTask runs the chain. The NetCheckTask exists only after
 * startNetTask has run, and cancle() detaches the result listener and the check callback held by
 * the builder.
 */
package com.dorvinia.cylavik.netcheck.checker.netchecktask;

import android.content.Context;

import com.dorvinia.cylavik.cdn.CDNChecker;
import com.dorvinia.cylavik.cdn.callback.HandleSuccessCdnCheckerCallback;
import com.dorvinia.cylavik.netcheck.checker.callback.NetCheckCallBack;
import com.dorvinia.cylavik.netcheck.checker.callback.NetCheckResultListener;

import org.json.JSONObject;

public class NetCheckTaskBuilder {
    private NetCheckCallBack mCheckCallBack;
    private NetCheckResultListener mNetCheckResultListener;
    private FeedBackTask.FeedBackListener mFeedBackListener;
    private CDNChecker.CDNCheckerCallback mCDNCheckerCallback;
    private boolean autoCDNChecker;
    private boolean autoFeedBack;

    private NetCheckTask mNetCheckTask;

    public NetCheckTaskBuilder() {
    }

    /**
     * A new NetCheckTask is created on each call, replacing any earlier one in mNetCheckTask; only
     * the latest one is cancelled by cancle().
     */
    private void startNetTask(Context context) {
        mNetCheckTask = new NetCheckTask(context, mCheckCallBack);
        mNetCheckTask
                .setResultListener(new NetCheckResultListener() {
                    @Override
                    public void onFail(Exception e) {
                        // The listener field is read when the result arrives, not when the task
                        // starts, so a cancle() in between stops the result from being forwarded.
                        if (mNetCheckResultListener != null) {
                            mNetCheckResultListener.onFail(e);
                        }

                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject, String netFailReason, String appMd5, int point, int reportType) {
                        if (mNetCheckResultListener != null) {
                            mNetCheckResultListener.onSuccess(jsonObject, netFailReason, appMd5, point, reportType);
                        }

                        // Feedback starts after the listener has been told, and needs a non-null
                        // jsonObject because its text form is passed to FeedBackTask together with
                        // appMd5.
                        if (autoFeedBack) {
                            FeedBackTask feedBackTask = new FeedBackTask(context, jsonObject.toString(), appMd5, mFeedBackListener);
                            feedBackTask.executeNetTask();
                        }

                    }
                })
                .executeNetTask();

    }

    void startCdnCheckThenNetTask(Context context, String ykId) {
        if (autoCDNChecker) {
            CdnCheckTask cdnCheckTask = new CdnCheckTask(ykId, new HandleSuccessCdnCheckerCallback(mCDNCheckerCallback) {
                @Override
                public void onChecked(boolean valid) {
                    startNetTask(context);
                }
            });
            cdnCheckTask.executeNetTask();
        } else {
            startNetTask(context);
        }
    }

    public void cancle() {
        mNetCheckResultListener = null;
        mCheckCallBack = null;
        // the net task only exists once the optional CDN check has finished
        if (mNetCheckTask != null) {
            mNetCheckTask.cancel();
        }
    }


    /**
     * Returns the manager, not a task; the builder is passed by reference, so the manager sees the
     * fields as they stand whenever it reads them.
     */
    public NetCheckTaskManager create() {
        return NetCheckTaskManager.getInstance().setTaskBuilder(this);

    }

    public NetCheckTaskBuilder setAutoCDNChecker(boolean autoCDNChecker) {
        this.autoCDNChecker = autoCDNChecker;
        return this;
    }

    public NetCheckTaskBuilder setAutoFeedBack(boolean autoFeedBack) {
        this.autoFeedBack = autoFeedBack;
        return this;
    }

    public NetCheckTaskBuilder setCDNCheckerCallback(CDNChecker.CDNCheckerCallback cdnCheckerCallback) {
        this.mCDNCheckerCallback = cdnCheckerCallback;
        return this;
    }

    public NetCheckTaskBuilder setFeedBackListener(FeedBackTask.FeedBackListener feedBackListener) {
        this.mFeedBackListener = feedBackListener;
        return this;
    }

    public NetCheckTaskBuilder setNetCheckCallBack(NetCheckCallBack netCheckCallBack) {
        this.mCheckCallBack = netCheckCallBack;
        return this;
    }

    /**
     * Protected and returning void, so it sits outside the public chained setters.
     */
    protected void setNetCheckResultListener(NetCheckResultListener netCheckResultListener) {
        this.mNetCheckResultListener = netCheckResultListener;
    }
}
