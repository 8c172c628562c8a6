/*
 * Wraps a download listener so that socket failures, and completed downloads whose saved size does
 * not match the expected length, re-enqueue the same task with this listener until a retry limit
 * is reached. One counter limits retries. It is shared by both retry paths and is never reset.
 * Once it is used up, failures go to the abstract three-argument error method that subclasses
 * implement.
 */
package com.liulishuo.okdownload.core.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.FileNotFoundException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * 封装一个DownloadListener，实现简单重试功能
 */
public abstract class SimpleDownloadListener extends DownloadListener3 {

    /**
     * Retries are allowed while curRetryTime is at most this value, so the default of 3 permits
     * four re-enqueues (counter values 0, 1, 2 and 3).
     */
    private int maxRetryTime = 3;
    private int curRetryTime = 0;

    public SimpleDownloadListener(){

    }

    /**
     * A negative limit is ignored and the default of 3 is kept, while a limit of 0 still allows
     * one retry.
     */
    public SimpleDownloadListener(int maxRetryTime){
        if(maxRetryTime >= 0) {
            this.maxRetryTime = maxRetryTime;
        }
    }

    @Override
    protected void warn(@NonNull DownloadTask task) {

    }

    @Override
    protected void error(@NonNull DownloadTask task, @NonNull Exception e) {
        // SocketTimeoutException is tested on its own because it does not extend SocketException.
        // Any other exception type, or a used-up counter, goes straight to the subclass.
        if(e != null && (e instanceof SocketTimeoutException || e instanceof SocketException) && curRetryTime <= maxRetryTime) {
            curRetryTime++;
            Util.d("SimpleDownloadListener", String.format("retry on SocketException: %s", e.getMessage()));
            // Re-enqueues the same task with this same listener, so the counter carries over into
            // the next attempt.
            task.enqueue(this);
        } else {
            error(task, e, e.getMessage());
        }
    }

    public abstract void error(@NonNull DownloadTask task, @NonNull Exception e, String errorMsg);

    @Override
    public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

    }

    @Override
    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
        if(cause == EndCause.COMPLETED) {
            // A COMPLETED end is passed to super only when the total offset equals the total
            // length. Otherwise super.taskEnd is skipped and the end is handled as a retry or a
            // failure.
            if(task.getInfo() != null && task.getInfo().getTotalOffset() == task.getInfo().getTotalLength()) {
                super.taskEnd(task, cause, realCause, model);
            }else {
                if(curRetryTime > maxRetryTime) {
                    // The FileNotFoundException is not a socket error, so error forwards it
                    // directly to the abstract error method instead of retrying again.
                    error(task, new FileNotFoundException("下载文件大小不正确"));
                } else {
                    curRetryTime++;
                    task.enqueue(this);
                }

                if(task.getInfo() != null) {
                    Util.d("SimpleDownloadListener", String.format("taskInfo: %s", task.getInfo().toString()));
                }
            }
        } else{
            super.taskEnd(task, cause, realCause, model);
        }
    }
}
