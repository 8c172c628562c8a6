/*
 * Uploads one local file to the upload service slice by slice, resuming from a byte offset kept in
 * the service's upload config. upload() validates the file, runUpload() builds
 * fileSlicePartStructs from that offset, and requestUploadData() sends the slice at
 * slicePartIndex; each rcode-0 slice response advances the index and sends the next, and the last
 * slice triggers requestUploadSuccess(), which posts the file's MD5 and size. Other rcodes retry
 * the slice, restart the whole file or end the run through endUploadOnFail(). Progress callbacks
 * write the running byte count back into the config offset, which pause and resume rely on.
 */
package com.quasafen.cos.xml.transfer;

import android.text.TextUtils;

import com.quasafen.cos.xml.CosXmlSimpleService;
import com.quasafen.cos.xml.UploadConfig;
import com.quasafen.cos.xml.common.ClientErrorCode;
import com.quasafen.cos.xml.common.UploadFinish;
import com.quasafen.cos.xml.common.UploadResult;
import com.quasafen.cos.xml.exception.CosXmlClientException;
import com.quasafen.cos.xml.exception.CosXmlServiceException;
import com.quasafen.cos.xml.listener.CosXmlResultListener;
import com.quasafen.cos.xml.model.CosXmlRequest;
import com.quasafen.cos.xml.model.CosXmlResult;
import com.quasafen.cos.xml.model.object.FileSlicePartStruct;
import com.quasafen.cos.xml.model.object.PostFormRequest;
import com.quasafen.cos.xml.model.object.PostObjectRequest;
import com.quasafen.cos.xml.utils.UpLoadFileUtils;
import com.quasafen.upload.core.event.UpLoadRDSEvent;
import com.quasafen.upload.core.util.LogServer;
import com.dorvinia.socket.network.util.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks one run through slicePartIndex and the start fields, which runUpload snapshots so that
 * reported bytes, slice counts and durations cover only the current run, not slices finished
 * before a resume.
 */
public final class UploadTask extends BaseUploadTask {
    /**
     * Compared against the rcode parsed from slice responses and from the completion response; in
     * both, 1000, 1002 and 1003 lead to a whole-file retry, while 1001 retries only the current
     * slice and appears only in the slice path.
     */
    public static final int REQUEST_SUCCESS = 0;// rcode: 0 成功
    public static final int UPLOAD_FINISH = 200;// rcode: 200 上传完成
    public static final int UPLOAD_RETRY = 1000;// rcode: 1000 重试
    public static final int SLICE_UPLOAD_FAIL = 1001;// rcode: 1001 分片上传失败
    public static final int UPLOAD_TIMEOUT = 1002;// rcode: 1002 超时
    public static final int UPLOAD_PARAMA_ERROR = 1003;// rcode: 1003 参数错误
    public static final int UPLOAD_CANCLE = 1004;// rcode: 1004 上层取消上传


    /**
     * 当前开始上传的时间
     */
    private long startUploadTime = 0L;

    /**
     * 当前开始上传的文件偏移量
     */
    private long startUploadOffset = 0L;

    /**
     * 当前开始上传的分片偏移开始量，前面已经上传了startSlicePartIndex片
     */
    private int startSlicePartIndex = 0;

    /**
     * 当前上传的分片序号
     */
    private int slicePartIndex = 0;

    /**
     * True from the moment the completion request is built until its callback has finished;
     * pauseSafely refuses to pause while it is set, and the atomic type lets the response callback
     * and pauseSafely share it.
     */
    private AtomicBoolean sendingCompleteRequest = new AtomicBoolean(false);


    /**
     * 文件分块结构体列表
     */
    private List<FileSlicePartStruct> fileSlicePartStructs = new ArrayList<>();

    /**
     * 文件本地绝对路径
     */
    private String srcPath;

    /**
     * 单片的大小，即每块文件分块大小
     */
    private long sliceSize;


    /**
     * 总的文件长度
     */
    private long fileLength;

    /**
     * Stores the inputs; fileLength stays 0 until checkParameter reads it from the file. sliceSize
     * must be non-zero, because runUpload and initSlicePart divide by it and a zero divisor throws
     * ArithmeticException.
     */
    UploadTask(
            CosXmlSimpleService cosXmlService,
            String srcPath,
            long sliceSize) {
        this.cosXmlService = cosXmlService;
        this.srcPath = srcPath;
        this.sliceSize = sliceSize;
    }


    /**
     * Returns false when the path names a missing, unreadable or directory file; the first such
     * failure moves the task to FAILED with INVALID_ARGUMENT and sets IS_EXIT, so a later call
     * returns false without reporting again. A null srcPath passes unchecked and leaves fileLength
     * as it was.
     */
    private boolean checkParameter() {
        if (srcPath != null) {
            File file = new File(srcPath);
            if (!file.exists() || file.isDirectory() || !file.canRead()) {
                if (IS_EXIT.get()) {
                    return false;
                }
                updateState(TransferState.FAILED, new CosXmlClientException(ClientErrorCode.INVALID_ARGUMENT.getCode(),
                        "srcPath is is invalid: " + srcPath));
                IS_EXIT.set(true);
                return false;
            } else {
                fileLength = file.length();
            }
        }

        return true;
    }


    /**
     * complete is the whole-file byte count built by the slice progress listener. It is stored as
     * the config offset so a later runUpload resumes from it; while paused or cancelled it is
     * skipped, so callbacks arriving after a stop change neither the listener nor the saved
     * offset.
     */
    private void dispatchProgressChange(long complete,
                                        long target) {
        TransferState state = getTaskState();
        if (state != TransferState.PAUSED && state != TransferState.CANCELED) {
            // 暂停可能还有回调
            if (uploadProgressListener != null) {
                uploadProgressListener.onProgress(complete, target);
            }
            cosXmlService.getUploadConfig().setOffset(complete);
        }

    }


    /**
     * The client exception takes precedence over the service exception; with neither, the UNKNOWN
     * code and message are reported and updateState receives a null exception.
     */
    private void endUploadOnFail(CosXmlClientException cosXmlClientException,
                                 CosXmlServiceException cosXmlServiceException) {
        Exception e = null;
        int errrorCode = ClientErrorCode.UNKNOWN.getCode();
        String errorMsg = ClientErrorCode.UNKNOWN.getErrorMsg();
        if (cosXmlClientException != null) {
            errrorCode = cosXmlClientException.errorCode;
            errorMsg = cosXmlClientException.getMessage();
            e = cosXmlClientException;
        } else if (cosXmlServiceException != null) {
            errrorCode = cosXmlServiceException.getStatusCode();
            errorMsg = cosXmlServiceException.getMessage();
            e = cosXmlServiceException;
        }

        long execTimeMils = System.currentTimeMillis() - startUploadTime;

        // Bytes and slices completed in this run: the current slice's start offset minus the
        // offset the run began at. Example with 100-byte slices resuming at 200: failing on index
        // 4, whose offset is 400, reports 200 bytes and 2 slices. Because this reads
        // fileSlicePartStructs, it has to run before clear() empties the list.
        long uploadBytes = fileSlicePartStructs.get(slicePartIndex).offset - startUploadOffset;
        int uploadSliceParts = slicePartIndex - startSlicePartIndex;
        // 上传失败，统计上传数据埋点
        UpLoadRDSEvent.INSTANCE.postEndUpLoadEvent(
                cosXmlService.getUploadId(),
                errrorCode,
                errorMsg,
                0,
                execTimeMils,
                uploadBytes,
                uploadSliceParts);

        // After the end event, the task moves to FAILED and the result listener receives the
        // original pair of exceptions, not the one chosen above.
        updateState(TransferState.FAILED, e);
        if (uploadResultListener != null) {
            uploadResultListener.onFail(cosXmlClientException, cosXmlServiceException);
        }
        NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "onUploadFail status:" + errrorCode + ",errMsg:" + errorMsg + ",uploadId:" + cosXmlService.getUploadId());

    }

    /**
     * start is the byte where the remaining data begins and fileStart is how many bytes remain.
     * Full slices are appended at start + i * sliceSize, and a shorter last slice holds the
     * remainder. Example: start 250, fileStart 230, sliceSize 100 gives sliceNum 3, slices at 250
     * and 350 of 100 bytes, and one at 450 of 30 bytes.
     */
    private void initSlicePart(long start, long fileStart) {

        int sliceNum = (int) (fileStart / sliceSize) + 1;

        int i = 0;

        for (i = 0; i < sliceNum - 1; i++) {
            FileSlicePartStruct  fileSlicePartStruct = new FileSlicePartStruct();
            fileSlicePartStruct.offset = start + i * sliceSize;
            fileSlicePartStruct.sliceSize = sliceSize;
            fileSlicePartStructs.add(fileSlicePartStruct);
        }
        // When fileStart divides evenly, the loop's sliceNum - 1 full slices already cover it and
        // no shorter slice is added; with fileStart 0 nothing is added at all.
        if (fileStart % sliceSize != 0) {
            FileSlicePartStruct  fileSlicePartStruct = new FileSlicePartStruct();
            fileSlicePartStruct.offset = start + i * sliceSize;
            fileSlicePartStruct.sliceSize = fileStart % sliceSize;
            fileSlicePartStructs.add(fileSlicePartStruct);
        }
        if (IS_EXIT.get()) {
            return;
        }
        NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "总共分的片数为:" + sliceNum + ",文件总大小：" + fileLength + ",分片大小：" + sliceSize + "，uploadId:" + cosXmlService.getUploadId());
    }


    /**
     * Sends the cancel request without waiting for it, and its outcome is only logged; the task is
     * failed with code 1004 right away, before the server answers.
     */
    private void requestUploadCancel() {
        PostFormRequest postFormRequest = new PostFormRequest(srcPath);
        cosXmlService.postObjectAsync(UploadConfig.UPLOAD_CACEL, postFormRequest, new CosXmlResultListener() {
            @Override
            public void onFail(CosXmlRequest request,
                               CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(),LogServer.UPLOADTAG + "取消上传请求失败,Thread:" + Thread.currentThread().getName());
            }

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "取消上传请求成功,Thread:" + Thread.currentThread().getName());
            }
        }, null);
        endUploadOnFail(new CosXmlClientException(ClientErrorCode.UPLOAD_DATA_RESP_RCODE_1004.getCode(),
                ClientErrorCode.UPLOAD_DATA_RESP_RCODE_1004.getErrorMsg()), null);
    }


    /**
     * Sends the slice at slicePartIndex, or returns without sending when no slices were built or
     * the path is empty. Each call replaces postObjectRequest, which the response callbacks
     * compare against to drop answers to earlier requests.
     */
    private void requestUploadData() {
        if (fileSlicePartStructs.size() == 0 || TextUtils.isEmpty(srcPath)) {
            return;
        }

        FileSlicePartStruct fileSlicePartStruct = fileSlicePartStructs.get(slicePartIndex);
        // Start of this attempt, used for the per-slice duration reported on success or failure;
        // it is reset on every resend of the same slice.
        fileSlicePartStruct.startTime = System.currentTimeMillis();
        postObjectRequest = new PostObjectRequest(srcPath, fileSlicePartStruct.offset, fileSlicePartStruct.sliceSize);
        NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "UploadTask requestUploadData postObjectRequest：" + postObjectRequest);
        postObjectRequest.setNeedMD5(true);
        // The slice's byte range goes both to the request constructor and into the offset and size
        // headers.
        postObjectRequest.setCustomerHeader("offset", String.valueOf(fileSlicePartStruct.offset));
        postObjectRequest.setCustomerHeader("size", String.valueOf(fileSlicePartStruct.sliceSize));
        postObjectRequest.setTaskStateListener((taskId, state) -> {
            if (IS_EXIT.get()) {
                return;
            }
            if (getTaskState() != TransferState.CANCELED && getTaskState() != TransferState.PAUSED) {
                // 暂停可能还有回调
                updateState(TransferState.IN_PROGRESS, null);
            }
        });

        postObjectRequest.setProgressListener((complete, target) -> {

            // complete counts bytes of this slice only; adding the slices before it gives the
            // whole-file position. Example: slice index 2 with 100-byte slices and 40 bytes sent
            // gives 240. target is passed through as the request reports it.
            long completeProgress = complete + slicePartIndex * sliceSize;

            dispatchProgressChange(completeProgress, target);

        });

        updateState(TransferState.IN_PROGRESS, null);

        cosXmlService.postObjectAsync(UploadConfig.UPLOAD_PATH, postObjectRequest, new CosXmlResultListener() {

            // Reports the failed attempt, then bRetry chooses between restarting the whole file
            // (true) and resending this slice (false).
            private void onUploadSliceFail(FileSlicePartStruct fileSlicePartStruct, int rcode, String msg, boolean bRetry) {
                // 上报单片失败数据
                UpLoadRDSEvent.INSTANCE.postSliceUpLoadEvent(
                        cosXmlService.getUploadId(),
                        rcode,
                        msg,
                        fileSlicePartStruct.offset,
                        fileSlicePartStruct.sliceSize,
                        System.currentTimeMillis() - fileSlicePartStruct.startTime);

                if (bRetry) {
                    retryUploadFile(rcode, msg);
                } else {
                    retryUploadSlice(rcode, msg);
                }
            }

            private void onUploadSliceSuccess(FileSlicePartStruct fileSlicePartStruct) {
                // 上报单片成功数据
                UpLoadRDSEvent.INSTANCE.postSliceUpLoadEvent(
                        cosXmlService.getUploadId(),
                        0,
                        "",
                        fileSlicePartStruct.offset,
                        fileSlicePartStruct.sliceSize,
                        System.currentTimeMillis() - fileSlicePartStruct.startTime);
            }

            @Override
            public void onFail(CosXmlRequest request,
                               CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                // Drops callbacks for a request that has since been replaced, such as a slice that
                // was already resent.
                if (request != postObjectRequest) {
                    return;
                }
                NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "=============================当前第" + slicePartIndex + "分片上传失败,结束上传，uploadId:" + cosXmlService.getUploadId() + "，Thread:" + Thread.currentThread().getName());

                // Same precedence as endUploadOnFail: client error code, then service status code,
                // then UNKNOWN. Transport failures go to a slice resend, not a file restart.
                int rcode = ClientErrorCode.UNKNOWN.getCode();
                String errorMsg = ClientErrorCode.UNKNOWN.getErrorMsg();
                if (clientException != null) {
                    rcode = clientException.errorCode;
                    errorMsg = clientException.getMessage();
                } else if (serviceException != null) {
                    rcode = serviceException.getStatusCode();
                    errorMsg = serviceException.getMessage();
                }

                onUploadSliceFail(fileSlicePartStruct, rcode, errorMsg, false);
            }

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                if (request != postObjectRequest) {
                    return;
                }
                // A null result is ignored and no next request is sent.
                if (result != null) {
                    // A slice that completes after a pause or cancel ends the run with 2001 or
                    // 1004 instead of advancing, so no further slice goes out.
                    if (getTaskState() == TransferState.PAUSED) {
                        endUploadOnFail(new CosXmlClientException(ClientErrorCode.UPLOAD_DATA_RESP_RCODE_2001.getCode(),
                                ClientErrorCode.UPLOAD_DATA_RESP_RCODE_2001.getErrorMsg()), null);
                        return;
                    }
                    if (getTaskState() == TransferState.CANCELED) {
                        endUploadOnFail(new CosXmlClientException(ClientErrorCode.UPLOAD_DATA_RESP_RCODE_1004.getCode(),
                                ClientErrorCode.UPLOAD_DATA_RESP_RCODE_1004.getErrorMsg()), null);
                        return;
                    }

                    FileSlicePartStruct fileSlicePartStruct = fileSlicePartStructs.get(slicePartIndex);
                    NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "=============================当前第" + slicePartIndex + "分片上传成功,result is " + result.toString() + ",uploadId:" + cosXmlService.getUploadId() + "，Thread:" + Thread.currentThread().getName());
                    UploadResult uploadResult = result.parseUploadResult();
                    int rcode = uploadResult.getrCode();
                    String msg = uploadResult.getMessage();


                    // 上传成功逻辑处理
                    switch (rcode) {
                        case REQUEST_SUCCESS + 0:
                            // A non-last slice advances the index and resets sliceRetryCount, so
                            // the retry limit applies to each slice separately; the last slice
                            // sets SLICE_COMPLETED and sends the completion request instead of
                            // another slice.
                            if (slicePartIndex < fileSlicePartStructs.size() - 1) { // 当前是否为最后一片
                                onUploadSliceSuccess(fileSlicePartStruct);
                                ++slicePartIndex;
                                sliceRetryCount = 0;
                                requestUploadData();
                            } else {
                                onUploadSliceSuccess(fileSlicePartStruct);
                                updateState(TransferState.SLICE_COMPLETED, null); // 以便外部上层处理完成事件
                                requestUploadSuccess();
                            }
                            break;
                        case SLICE_UPLOAD_FAIL:
                            onUploadSliceFail(fileSlicePartStruct, rcode, msg, false);
                            break;
                        case UPLOAD_RETRY:
                        case UPLOAD_TIMEOUT:
                        case UPLOAD_PARAMA_ERROR:
                            onUploadSliceFail(fileSlicePartStruct, rcode, msg, true);
                            break;
                        // A slice response carrying 200 ends the run through the failure path with
                        // that code and message, as 1004 does below.
                        case UPLOAD_FINISH:
                            endUploadOnFail(new CosXmlClientException(rcode, msg), null);
                            break;
                        case UPLOAD_CANCLE:
                            endUploadOnFail(new CosXmlClientException(rcode, msg), null);
                            break;
                        // Any other rcode is ignored: no state change and no next request.
                        default:
                            break;
                    }
                }
            }
        }, fileSlicePartStruct);
    }

    /**
     * 发送完成请求
     */
    private void requestUploadSuccess() {
        // Set before the form is prepared so pauseSafely refuses to pause while the completion
        // request is being built and sent.
        sendingCompleteRequest.set(true);
        PostFormRequest formRequest = new PostFormRequest(srcPath);
        if (cosXmlService != null) {
            if (cosXmlService.getUploadConfig() != null) {
                String suffix = cosXmlService.getUploadConfig().getSuffix();
                if (!TextUtils.isEmpty(suffix)) {
                    formRequest.setCustomerHeader("suffix", suffix);
                }
            }
        }
        // The MD5 covers the whole file at srcPath, and the size header is fileLength from
        // checkParameter, not the bytes sent in this run.
        String fileMd5 = UpLoadFileUtils.getFileMD5(new File(srcPath));
        formRequest.setCustomerHeader("md5", fileMd5);
        formRequest.setCustomerHeader("size", String.valueOf(fileLength));
        NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "requestUploadSuccess 文件的md5为:" + fileMd5 + " 耗时为:" +
                (System.currentTimeMillis() - startUploadTime) + ",uploadId:" + cosXmlService.getUploadId());

        // Start of the completion request, so its own duration can be reported apart from the
        // whole-run duration.
        long successStartTime = NetUtil.now();
        cosXmlService.postObjectAsync(UploadConfig.UPLOAD_SUCCESS, formRequest, new CosXmlResultListener() {
            @Override
            public void onFail(CosXmlRequest completeRequest, CosXmlClientException e, CosXmlServiceException serviceException) {
                NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "完成请求失败,uploadId:" + cosXmlService.getUploadId());
                // The flag is cleared only after the failure has been reported.
                endUploadOnFail(e, serviceException);
                sendingCompleteRequest.set(false);
            }

            @Override
            public void onSuccess(CosXmlRequest completeRequest, CosXmlResult result) {
                try {
                    // Any exception thrown in this block, from parsing or from listener callbacks,
                    // is caught and dropped; the finally clears sendingCompleteRequest either way.
                    UploadFinish uploadFinish = result.parseUploadFinish();
                    int rcode = uploadFinish.getRCode();
                    String message = uploadFinish.getMessage();
                    long successEndTime = NetUtil.now();
                    switch (rcode) {
                        // The slice count adds 1 because slicePartIndex is not advanced past the
                        // last slice. Example: five slices, a run started at index 2 and finished
                        // at index 4 reports 3 slices and fileLength - startUploadOffset bytes.
                        case REQUEST_SUCCESS + 0:
                            // 通知上传成功事件
                            UpLoadRDSEvent.INSTANCE.postEndUpLoadEvent(
                                    cosXmlService.getUploadId(),
                                    rcode,
                                    message,
                                    successEndTime - successStartTime,
                                    successEndTime - startUploadTime,
                                    fileLength - startUploadOffset,
                                    slicePartIndex - startSlicePartIndex + 1);
                            NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "uploadId:" + cosXmlService.getUploadId() + "，上传成功");
                            updateState(TransferState.FINISH, null);
                            if (uploadResultListener != null) {
                                uploadResultListener.onSuccess(uploadFinish);
                            }

                            NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "完成上传协议请求成功,请求信息为:" + result + " 解析的内容为:" + uploadFinish.toString() + ",uploadId:" + cosXmlService.getUploadId());
                            break;
                        case UPLOAD_RETRY:
                        case UPLOAD_TIMEOUT:
                        case UPLOAD_PARAMA_ERROR:
                            NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "完成上传协议请求失败，uploadFinish:" + uploadFinish.toString() + ",uploadId:" + cosXmlService.getUploadId());
                            // The limit is checked here as well as in retryUploadFile, so the
                            // over-limit case logs its own message before failing.
                            if (fileRetryCount < cosXmlService.getUploadConfig().getRetryCount()) {
                                retryUploadFile(rcode, message);
                            } else {
                                NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "onFailed 重试次数大于最大次数，直接回调用户层面失败");
                                endUploadOnFail(new CosXmlClientException(rcode, message), null);
                            }
                            break;
                        case UPLOAD_CANCLE:
                            endUploadOnFail(new CosXmlClientException(rcode, message), null);
                            break;
                        default:
                            break;
                    }
                } catch (Exception ignored) {
                } finally {
                    sendingCompleteRequest.set(false);
                }
            }
        }, null);
    }


    /**
     * Starts a run from the config offset: slicePartIndex is the slice holding that offset, so
     * offset 250 with 100-byte slices gives index 2. The list is built only when empty, so a
     * resume after pause keeps the existing slices and recomputes just the index and start values.
     */
    private void runUpload() {
        startUploadTime = System.currentTimeMillis();
        long offset = cosXmlService.getUploadConfig().getOffset();
        slicePartIndex = (int) (offset / sliceSize);
        startUploadOffset = offset;
        startSlicePartIndex = slicePartIndex;
        if (fileSlicePartStructs.isEmpty()) {
            // Placeholders for slices sent before this run hold only sliceSize and keep list
            // indexes aligned with slicePartIndex. Example: offset 250, fileLength 480, sliceSize
            // 100 gives two placeholders plus slices at 250, 350 and 450, five entries in all.
            for (int i = 0; i < slicePartIndex; i++) {
                FileSlicePartStruct fileSlicePartStruct = new FileSlicePartStruct();
                fileSlicePartStruct.sliceSize = sliceSize;
                fileSlicePartStructs.add(fileSlicePartStruct);
            }
            NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(),"runUpload uploadId:" + cosXmlService.getUploadId());
            initSlicePart(offset, fileLength - offset);
        }
        // 统计上传开始数据埋点
        UpLoadRDSEvent.INSTANCE.postStartUploadEvent(cosXmlService.getUploadId(), "", fileLength, fileSlicePartStructs.size());
        requestUploadData();
    }

    /**
     * Empties the slice list, resets the index, releases the service and sets the config offset
     * back to 0, so the next runUpload rebuilds the list and starts from the first byte.
     */
    protected void clear() {
        if (fileSlicePartStructs != null) {
            fileSlicePartStructs.clear();
        }
        slicePartIndex = 0;
        cosXmlService.release();
        if (cosXmlService != null) {
            if (cosXmlService.getUploadConfig() != null) {
                cosXmlService.getUploadConfig().setOffset(0);
            }
        }
    }

    /**
     * checkParameter sets fileLength, which runUpload needs for fileLength - offset, so validation
     * has to come first.
     */
    @Override
    protected void upload() {
        if (!checkParameter()) {
            return;
        }
        runUpload();
    }

    /**
     * Boxed from the primitive field; it reads 0 before checkParameter has run.
     */
    public Long getFileLength() {
        return fileLength;
    }

    /**
     * clear() runs last because requestUploadCancel reports through endUploadOnFail, which reads
     * fileSlicePartStructs at slicePartIndex. The retry counters are zeroed so a later upload
     * starts with its full retry budget.
     */
    @Override
    protected void internalCancel() {

        fileRetryCount = 0;
        sliceRetryCount = 0;
        if (postObjectRequest != null) {
            cosXmlService.cancel(postObjectRequest);
        }
        requestUploadCancel();
        clear();
    }

    /**
     * Only stops the in-flight slice request; the slice list and the config offset are kept.
     */
    @Override
    protected void internalFailed() {
        if (postObjectRequest != null) {
            cosXmlService.cancel(postObjectRequest);
        }
    }

    /**
     * After a finished upload the saved offset returns to 0 and the slice list is emptied.
     */
    @Override
    protected void internalFinished() {
        clear();
    }

    /**
     * Stops the in-flight slice and reports the pause as a failure with code 2001 through
     * endUploadOnFail. The slice list and saved offset stay, so internalResume can continue from
     * that offset; IS_EXIT is cleared afterwards.
     */
    @Override
    protected void internalPause() {
        if (postObjectRequest != null) {
            NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "internalPause postObjectRequest：" + postObjectRequest);
            cosXmlService.cancel(postObjectRequest);
        }
        endUploadOnFail(new CosXmlClientException(ClientErrorCode.UPLOAD_DATA_RESP_RCODE_2001.getCode(),
                ClientErrorCode.UPLOAD_DATA_RESP_RCODE_2001.getErrorMsg()), null);

        IS_EXIT.set(false);
        NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(),LogServer.UPLOADTAG + "internalPause IS_EXIT.set(false),uploadId:" + cosXmlService.getUploadId());
    }


    /**
     * Sets taskState to WAITING directly without updateState, clears IS_EXIT so checkParameter can
     * report again, and reruns upload(), which reuses the kept slice list.
     */
    @Override
    protected void internalResume() {
        taskState = TransferState.WAITING;
        IS_EXIT.set(false);
        upload();
    }


    /**
     * Returns false and leaves the task running while the completion request is in flight;
     * otherwise calls pause() and returns true.
     */
    public boolean pauseSafely() {
        if (sendingCompleteRequest.get()) {

            NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "pauseSafely sendingCompleteRequest：true,uploadId:" + cosXmlService.getUploadId());
            return false;
        }
        pause();

        return true;
    }

    /**
     * A whole-file retry: clear() empties the slices and resets the saved offset to 0, certificate
     * info is refreshed, and upload() starts again from the first byte. fileRetryCount is not
     * reset when a slice succeeds, so it bounds file restarts across the run; past the limit the
     * run fails with rcode and msg.
     */
    protected void retryUploadFile(int rcode, String msg) {
        if (fileRetryCount < cosXmlService.getUploadConfig().getRetryCount()) {
            ++fileRetryCount;
            NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "再次重试retryUploadFile，重试次数为:" + fileRetryCount + ",uploadId:" + cosXmlService.getUploadId());
            clear();
            cosXmlService.refreshUploadCertInfo();
            upload();
        } else {
            NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "重试超过最大次数，上传失败" + ",uploadId:" + cosXmlService.getUploadId());
            // If reporting with a client exception throws IllegalArgumentException, the failure is
            // reported again as a service exception that carries only msg.
            try {
                endUploadOnFail(new CosXmlClientException(rcode, msg), null);
            } catch (IllegalArgumentException ex) {
                endUploadOnFail(null, new CosXmlServiceException(msg));
            }
        }
    }

    /**
     * Resends the slice at the unchanged slicePartIndex while sliceRetryCount is below the
     * configured limit; otherwise the run fails with the same IllegalArgumentException fallback as
     * retryUploadFile.
     */
    protected void retryUploadSlice(int rcode, String msg) {
        if (sliceRetryCount < cosXmlService.getUploadConfig().getRetryCount()) {
            ++sliceRetryCount;
            NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "再次重试retryUploadSlice，重试次数为:" + sliceRetryCount + ",uploadId:" + cosXmlService.getUploadId());
            requestUploadData();
        } else {
            NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "重试超过最大次数，上传失败" + ",uploadId:" + cosXmlService.getUploadId());
            try {
                endUploadOnFail(new CosXmlClientException(rcode, msg), null);
            } catch (IllegalArgumentException ex) {
                endUploadOnFail(null, new CosXmlServiceException(msg));
            }
        }
    }
}
