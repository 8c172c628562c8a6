package com.zentezo.im5.fileduallane;

import android.content.Context;

import com.zentezo.im5.fileduallane.base.Configure;
import com.zentezo.im5.fileduallane.extra.OnUploadExtraCallback;
import com.zentezo.im5.fileduallane.upload.UploadChannel;
import com.zentezo.im5.mlog.Logs;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The entry of the file lane: numbers each upload, keeps it until it ends and lets it be
 * cancelled. The uploaders themselves (OSSImpl on Aliyun OSS, AWSImpl on AWS S3) are not in the
 * build (README, IM SDK), so an upload of an existing file ends in onFail with ERR_NO_UPLOADER.
 */
public class FileTransferClient {
    private static final String TAG = "im5.FileTransferClient";
    public static final int ERR_FILE_NOT_FOUND = -1;
    public static final int ERR_NO_UPLOADER = -2;

    private static final AtomicInteger REQ_ID = new AtomicInteger();
    private static final ConcurrentHashMap<Integer, OnUploadExtraCallback> TASKS = new ConcurrentHashMap<>();
    private static Context context;
    private static Configure configure;

    public static void init(Context ctx, Configure cfg) {
        context = ctx == null ? null : ctx.getApplicationContext();
        configure = cfg;
    }

    public static int upLoad(String path, String contentType, UploadChannel channel, OnUploadExtraCallback callback) {
        int reqId = REQ_ID.incrementAndGet();
        TASKS.put(reqId, callback);
        callback.onStart(reqId);
        if (path == null || !new File(path).isFile()) {
            end(reqId);
            callback.onFail(3, ERR_FILE_NOT_FOUND, "file not found: " + path);
            return reqId;
        }
        Logs.w(TAG, "upLoad() no uploader for " + channel + " (" + contentType + ")");
        end(reqId);
        callback.onFail(3, ERR_NO_UPLOADER, "no uploader");
        return reqId;
    }

    private static void end(int reqId) {
        TASKS.remove(reqId);
    }

    public static void cancel(int reqId) {
        OnUploadExtraCallback callback = TASKS.remove(reqId);
        if (callback != null) {
            callback.onCancel();
        }
    }
}
