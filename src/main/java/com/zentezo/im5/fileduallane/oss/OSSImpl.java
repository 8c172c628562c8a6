/*
 * Uploads a FileTask's file to object storage through the OSS SDK, using the temporary STS
 * credentials carried in the task's OSSUploadData. dispatch stores the event observer and starts
 * ossUpload. ossUpload builds a client for that one call, starts an asynchronous put with callback
 * parameters, and records the returned async task in a static map keyed by task id so that the
 * static cancel can stop it. Progress, success and failure are reported through the task's
 * callback and the stored observer. Status 203 and a server "CallbackFailed" error both go to
 * uploadComplete.
 */
package com.zentezo.im5.fileduallane.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zentezo.im5.fileduallane.base.CommEvent;
import com.zentezo.im5.fileduallane.base.ErrorCode;
import com.zentezo.im5.fileduallane.base.EventObserver;
import com.zentezo.im5.fileduallane.bean.OSSUploadData;
import com.zentezo.im5.fileduallane.network.INetworkAdapter;
import com.zentezo.im5.fileduallane.upload.AbsUploader;
import com.zentezo.im5.fileduallane.upload.FileTask;
import com.zentezo.im5.fileduallane.upload.UploadResult;
import com.zentezo.im5.fileduallane.utils.CommUtils;
import com.zentezo.im5.fileduallane.utils.MD5Utils;
import com.zentezo.im5.mlog.Logs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class OSSImpl extends AbsUploader implements INetworkAdapter {


    private static String TAG = "IM5_FILEDUALLANE.OSSImpl";
    /**
     * Each dispatch call sets this, and the asynchronous callbacks read it later, so it holds
     * whichever observer was passed most recently to this instance.
     */
    private EventObserver<CommEvent> mObserver;
    /**
     * Static, so every instance shares it. An entry is added after each put starts, and cancel
     * looks entries up here.
     */
    private static ConcurrentHashMap<Integer, OSSAsyncTask> mTaskList = new ConcurrentHashMap();


    /***
     * 取消上传
     *
     * @param taskId 任务 Id
     */
    public static void cancel(int taskId) {
        Logs.e(TAG, "OSSImpl cancel()");
        // Does nothing when the id has no entry, for example when it is called before ossUpload
        // has stored the async task.
        if (mTaskList != null && mTaskList.containsKey(taskId)) {
            mTaskList.get(taskId).cancel();
        }
    }

    /**
     * Turns a flat JSON object string into a map of its top-level keys, with getString turning
     * non-string values into text; for example {"a":1} gives a -> "1". A parse failure is logged
     * and yields null instead of an exception.
     */
    private Map<String, String> getMapForJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            String value;
            Map<String, String> valueMap = new HashMap<String, String>();
            while (keyIter.hasNext()) {
                key = (String) keyIter.next();
                value = jsonObject.getString(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            Logs.e(TAG, e.toString());
        }
        return null;
    }


    private void ossUpload(FileTask task) {
        // Throws instead of uploading when the task has no upload data, because every request
        // parameter below is read from it.
        if (task.getOSSUploadData() == null) {
            throw new NullPointerException("UploadData为空，请检查代码");
        }
        Logs.i(TAG, "OSS Upload Start! taskId=" + task.getTaskId());
        final OSSUploadData uploadData = task.getOSSUploadData();
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(uploadData.getAccessKeyId(),
                uploadData.getAccessKeySecret(), uploadData.getToken());

        // The connection timeout comes from the upload data, while the socket read timeout is
        // fixed at 60 seconds.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(uploadData.getTimeout());
        conf.setSocketTimeout(60 * 1000);
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        String endPoint = uploadData.getEndpoint();
        // A new client is created for each upload, holding only this task's credentials and
        // endpoint.
        OSSClient oss = new OSSClient(CommUtils.getContext(), endPoint, credentialProvider, conf);

        // The MD5 is used only in the success log line. It is uppercased when non-empty and kept
        // as returned otherwise.
        String fileMD5 = MD5Utils.getFileMD5String(task.getUpLoadFile());
        if (!TextUtils.isEmpty(fileMD5)) {
            fileMD5 = fileMD5.toUpperCase();
        }
        final String finalFileMD5String = fileMD5;
        PutObjectRequest putObjectRequest = new PutObjectRequest(uploadData.getBucketName(), uploadData.getObjectName(), task.getUpLoadFile().getPath());
        // Callback parameters and variables are parsed from JSON strings, and a string that fails
        // to parse is passed on as null.
        putObjectRequest.setCallbackParam(getMapForJson(uploadData.getCallbackParam()));
        putObjectRequest.setCallbackVars(getMapForJson(uploadData.getCallbackVars()));

        // 设置上传进度回调
        OSSProgressCallback<PutObjectRequest> progressCallback = new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Multiplies before dividing, in long arithmetic, so the percentage is not
                // truncated to zero; for example 512 of 2048 bytes gives 100*512/2048 = 25. The
                // value is only logged, and the callback receives the raw byte counts.
                int progress = (int) (100 * currentSize / totalSize);
                Logs.e(TAG, "progress: " + progress + ", currentSize: " + currentSize + ", totalSize: " + totalSize);
                // A task flagged as cancelled stops its own async put from inside the progress
                // callback and skips reporting progress.
                if (task.isCancel()) {
                    OSSImpl.cancel(task.getTaskId());
                    return;
                }
                if (task.getCallback() != null) {
                    task.getCallback().onProgress(totalSize, currentSize);
                }
            }
        };

        putObjectRequest.setProgressCallback(progressCallback);
        OSSAsyncTask task1 = oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String RequestId = result.getRequestId();
                int statusCode = result.getStatusCode();
                String upLoadId = uploadData.getUpLoadId();
                Logs.i(TAG, "statusCode:" + statusCode + ", RequestId:" + RequestId + ", ObjectKey:" + request.getObjectKey() + ", File md5" + finalFileMD5String + "upLoadId" + upLoadId);
                // Status 203 goes to uploadComplete with the upload id. Any other success status
                // reports success to the callback unless the task was cancelled.
                if (statusCode == 203) {
                    uploadComplete(task, upLoadId, mObserver);
                } else {
                    if (task.getCallback() != null) {
                        UploadResult uploadResult = new UploadResult();
                        uploadResult.setUploadId(upLoadId);
                        if (!task.isCancel()) {
                            task.getCallback().onSuccess(uploadResult);
                        }
                        // The complete event reaches the observer only when the task has a
                        // callback, and it is posted even if the task was cancelled.
                        mObserver.onEvent(new CommEvent(CommEvent.EventType.TYPE_UPLOAD_COMPLETE, task));
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Logs.i(TAG, "OSS ossUpload onFailure() ObjectKey:" + request.getObjectKey());
                // Starts from the unknown code and a generic client message; a service exception
                // replaces both with the server's error code and raw message.
                String errorCode = String.valueOf(ErrorCode.ERROR_CODE_UNKNOWN);
                // 请求异常
                String message = "客户端请求异常";
                if (clientException != null) {
                    // 客户端异常，例如网络异常等
                    message = "客户端请求异常" + ":" + clientException.getMessage();
                    Logs.e(TAG, clientException.getMessage());
                }
                if (serviceException != null) {
                    // 服务端异常
                    errorCode = serviceException.getErrorCode();
                    message = serviceException.getRawMessage();
                    Logs.e(TAG, "服务异常 ErrorCode：" + errorCode + ", RequestId:" + serviceException.getRequestId()
                            + ",HostId:" + serviceException.getHostId() + ",RawMessage:" + message + ", taskId=" + task.getTaskId() + ", uploadId=" + task.getOSSUploadData().getUpLoadId());
                    // 回调失败时按上传完成处理
                    if (TextUtils.equals(errorCode, "CallbackFailed")) {
                        String upLoadId = uploadData.getUpLoadId();
                        uploadComplete(task, upLoadId, mObserver);
                        return;
                    }
                }
                if (task.getCallback() != null) {
                    // A cancelled task gets no failure callback, and the observer is not notified
                    // of failures on this path.
                    if (!task.isCancel()) {
                        int code;
                        try {
                            code = Integer.parseInt(errorCode);
                        } catch (NumberFormatException e) {
                            // 服务端错误码不是数字时按未知错误处理
                            code = Integer.parseInt(String.valueOf(ErrorCode.ERROR_CODE_UNKNOWN));
                        }
                        task.getCallback().onFail(ErrorCode.ERROR_TYPE_SERVER, code, message);
                    }
                }
            }
        });
        // The async task is stored only after asyncPutObject returns, and it replaces any earlier
        // entry with the same task id.
        mTaskList.put(task.getTaskId(), task1);
    }


    @Override
    public void dispatch(FileTask task, EventObserver<CommEvent> observer) {
        // The observer is stored before the null check, so a null task still replaces the observer
        // that pending callbacks will use.
        mObserver = observer;
        if (null != task) {
            ossUpload(task);
        }
    }


    /**
     * 检查 oss 配置参数
     */
    public static void setOSSConfig(OSSConfigure configure) {
        // Only checks the argument for null and logs; no field of the configuration is read here.
        if (configure == null) {
            throw new NullPointerException("setOSSConfig参数为空，请检查代码");
        }
        Logs.i(TAG, "OSS setOSSConfig()");
    }

}
