/*
 * Sends one task's file to the server in chunks of changing size through a single request/response
 * object, starting from the task's stored currentSize. dispatch reads the chunk at offset, hashes
 * it and sends it. onResponse moves offset forward from the server's reply. While the server's
 * flag stays FLAG_UPLOAD, uploading saves progress and queues the next dispatch on the executor,
 * so each chunk goes out only after the previous reply. When offset reaches size, dispatch sends
 * flag 1 with the MD5 of the whole file. Network errors are retried through a delayed Trigger up
 * to three times. Success, cancel and failure all finish in end, which notifies the listener,
 * closes the file and cancels the trigger.
 */
package com.dorvinia.cylavik.uploadlibrary.network.scene;

import com.google.protobuf.ByteString;
import com.cylavik.lkit.protocol.LauUpload;
import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.MultiDispatchState;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.sdk.platformtools.IOUtils;
import com.dorvinia.cylavik.sdk.platformtools.Md5Util;
import com.dorvinia.cylavik.sdk.platformtools.Trigger;
import com.dorvinia.cylavik.sdk.platformtools.TriggerExecutor;
import com.dorvinia.cylavik.uploadlibrary.LzUploadManager;
import com.dorvinia.cylavik.uploadlibrary.listener.UploadAsyncRdsEvent;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.cylavik.uploadlibrary.network.scene.clientpackets.ITLauRequestAsyncUpload;
import com.dorvinia.cylavik.uploadlibrary.network.scene.reqresp.ITReqRespAsyncUpload;
import com.dorvinia.cylavik.uploadlibrary.network.scene.serverpackets.ITLauResponseAsyncUpload;
import com.dorvinia.cylavik.uploadlibrary.utils.MsgUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;

/**
 * 异步、断点上传Scene
 *
 */
public class ITRequestAsyncUploadScene extends QuasaFenSceneBase implements ResponseHandle {

    /**
     * Chunk size limits in bytes; length starts at the minimum and is grown or shrunk before each
     * chunk by changeChunckLength.
     */
    private static int MAX_CHUNCK_LENGTH = 200 * 1024;// 200K字节
    private static int MIN_CHUNCK_LENGTH = 2 * 1024;// 2K字节
    private static int CHUNCK_STEP_LENGTH = 4 * 1024;// 4K字节
    /**
     * Thresholds in milliseconds, compared against how long the previous chunk took.
     */
    private static int WAIT_TIME_1000 = 1000;
    private static int WAIT_TIME_1300 = 1300;
    private static int WAIT_TIME_1500 = 1500;
    private static int WAIT_TIME_2000 = 2000;
    /* 当前分片长度 */
    public int length = MIN_CHUNCK_LENGTH;

    /* 上传分块时间 */
    private long chunckUploadTime;
    /**
     * chunckStartTime is set when dispatch reads a chunk and chunckEndTime when uploading handles
     * the reply. dispatch sets the end time back to 0 after using it, so a chunk with no
     * successful reply gives a duration of 0 next time.
     */
    private long chunckStartTime;
    private long chunckEndTime;

    /**
     * Time of the last progress callback; used to send at most one callback per second.
     */
    private long           postSpeedTime;
    /**
     * Opened the first time dispatch needs it and kept across chunks; cancelScene closes it and
     * sets it to null, so a later dispatch would open it again.
     */
    private RandomAccessFile mInputStream;

    public  long         uploadId;
    public  BaseUpload   baseUpload;         // 需要上传的任务
    /**
     * Bytes the server has accepted; the next chunk is read from this position.
     */
    public  int          offset;             // 已上传的偏移量
    /**
     * Copied into each request and replaced by the flag in each reply that carries one.
     */
    public  int          flag;               // 标志位：0,还需要上传，1，上传结束，2，取消上传
    /**
     * Count of failures in a row; set back to 0 when a reply has rcode 0.
     */
    private int          mRetryTimes;
    /**
     * Set by cancelScene; any reply that arrives after that takes the error branch of onResponse.
     */
    private boolean isCancel;
    /**
     * Passed to the listener's onCancel.
     */
    private boolean delete;
    private Trigger trigger;
    private final ExecutorService executorService;


    /**
     * Picks the next chunk size from the previous chunk's duration. Starting from 8192: ≤1000 ms
     * gives 16384; ≤1300 ms gives 12288; ≤1500 ms gives 4096 (never below 2048); ≤2000 ms gives
     * 6144 (integer 3/4); over 2000 ms gives 2048. A duration of 0 (first chunk, or after a retry)
     * matches no branch and leaves length as it is.
     */
    private void changeChunckLength() {
        if (chunckUploadTime > 0 && chunckUploadTime <= WAIT_TIME_1000) {
            length = 2 * length;
        } else if (chunckUploadTime > WAIT_TIME_1000 && chunckUploadTime <= WAIT_TIME_1300) {
            length = length + CHUNCK_STEP_LENGTH;
        } else if (chunckUploadTime > WAIT_TIME_1300 && chunckUploadTime <= WAIT_TIME_1500) {
            length = (length - CHUNCK_STEP_LENGTH > MIN_CHUNCK_LENGTH) ?
                    (length - CHUNCK_STEP_LENGTH) :
                    MIN_CHUNCK_LENGTH;
        } else if (chunckUploadTime > WAIT_TIME_1500 && chunckUploadTime <= WAIT_TIME_2000) {
            length = 3 * length / 4;
        } else if (chunckUploadTime > WAIT_TIME_2000) {
            length = MIN_CHUNCK_LENGTH;
        }

        // Doubling could pass the cap, so the size is held to 204800 bytes.
        if (length > MAX_CHUNCK_LENGTH) {
            length = MAX_CHUNCK_LENGTH;
        }

        /* 最后的时候，设置size */
        if (offset + length > baseUpload.size) {
            // The last chunk is cut to the bytes left; with size 10000 and offset 8000, a length
            // of 4096 becomes 2000.
            length = baseUpload.size - offset;
        }

        Logz.tag("AsyncUpload").i("AsyncUpload changeChunckLength new length =%s,MAX_CHUNCK_LENGTH =%s",
                length, MAX_CHUNCK_LENGTH);
    }

    public ITRequestAsyncUploadScene(BaseUpload baseUpload, int flag, boolean isDelete,ExecutorService executorService) {
        ITReqRespAsyncUpload reqResp = new ITReqRespAsyncUpload();
        setReqResp(reqResp);
        this.executorService = executorService;
        // When uploadRetry's delay runs out, the trigger queues dispatch on the same executor that
        // carries normal chunks.
        this.trigger = new Trigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                Logz.tag("AsyncUpload").e("AsyncUpload trigger execute");
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Logz.tag("AsyncUpload").e("trigger dispatch at：" + Thread.currentThread().getName());
                        dispatch();
                    }
                });
                return true;
            }
        }, false);

        this.baseUpload = baseUpload;
        this.uploadId = baseUpload.uploadId;
        // Starts from the saved byte count, so a restarted task sends only what the server has not
        // yet confirmed.
        this.offset = baseUpload.currentSize;
        this.flag = flag;
        this.delete = isDelete;
        if (baseUpload != null) {
            Logz.tag("AsyncUpload").i("AsyncUpload ITRequestAsyncUploadScene uploadId=%s,offset=%s,flag=%s,delete=%s，this=%s",
                    uploadId, offset, flag, delete, this);
        }


    }

    /**
     * Synchronized so that closing the file and setting it to null happen as one step. It also
     * cancels any pending retry on the trigger.
     */
    public synchronized void cancelScene() {
        Logz.tag("AsyncUpload").i("cancelScene isCancel=true");
        isCancel = true;
        try {
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
        } catch (IOException e) {
            Logz.tag("AsyncUpload").e(e);
        }
        trigger.cancel();
    }

    @Override
    protected int getSecurityLimit() {
        // No limit and no blocking check, so the base scene's security checks never stop this
        // scene.
        return Integer.MAX_VALUE;
    }

    @Override
    protected MultiDispatchState checkSecurity(ITReqResp reqResp) {
        return MultiDispatchState.EOk;
    }

    @Override
    public int getOp() {
        return reqResp.getOP();
    }

    @Override
    public int dispatch() {
        Logz.tag("AsyncUpload").i("AsyncUpload ITRequestAsyncUploadScene dispatch threadId=%s， uploadId=%s",
                Thread.currentThread().getName(), uploadId);
        byte[] buffer = null;

        // Without a positive server upload id nothing is sent and -1 is returned.
        if (uploadId > 0) {

            String md5 = null;

            // While bytes remain, a data chunk is sent; otherwise the final request is built in
            // the else branch.
            if (baseUpload != null && offset < baseUpload.size) {
                try {
                    if (mInputStream == null) {
                        mInputStream = new RandomAccessFile(baseUpload.uploadPath, "r");
                    }

                    // Duration of the previous chunk, or 0 when no reply set an end time since the
                    // last dispatch.
                    chunckUploadTime = (chunckEndTime == 0) ? 0 : chunckEndTime - chunckStartTime;
                    chunckStartTime = System.currentTimeMillis();
                    chunckEndTime = 0;

                    Logz.tag("AsyncUpload").i("AsyncUpload start chunk, task : uploadid=%d, length=%s, chunckUploadTime=%s",
                            baseUpload.uploadId, length, chunckUploadTime);


                    // Must run after the duration is known and before the read, so that the read
                    // uses the adjusted length.
                    changeChunckLength();

                    // Reads length bytes starting at offset from the open file.
                    buffer = IOUtils.getBytesFromInputStream(mInputStream, offset, length);

                    if (buffer != null && buffer.length != 0) {

                        Logz.tag("AsyncUpload").i("AsyncUpload start chunk, task : uploadid=%d,buffer.length=%s,length=%s",
                                baseUpload.uploadId, buffer.length, length);
                        // The hash covers only this chunk's bytes.
                        md5 = Md5Util.getBytesMD5String(buffer);
                    }
                } catch (Exception e) {
                    // After the error event the method goes on to send; md5 and buffer stay null,
                    // so those request fields are not set in this call.
                    Logz.tag("AsyncUpload").e("AsyncUpload occurs exception=%s", e.toString());
                    EventBus.getDefault()
                            .post(new UploadAsyncRdsEvent(uploadId, -99, e.getMessage()));

                }
            } else if (baseUpload != null) {
                // length set to the full size and flag set to 1 mark the closing request; the MD5
                // below covers the whole file.
                length = baseUpload.size;
                flag = 1;
                try {
                    if (mInputStream == null) {
                        mInputStream = new RandomAccessFile(baseUpload.uploadPath, "r");
                    }
                    // 整个文件只用于计算md5，不随请求发送
                    md5 = Md5Util.getBytesMD5String(IOUtils.getBytesFromInputStream(mInputStream, 0, length));

                    Logz.tag("AsyncUpload").i("AsyncUpload ITRequestAsyncUploadScene md5 = %s", md5);
                } catch (Exception e) {
                    Logz.tag("AsyncUpload").e("AsyncUpload ITRequestAsyncUploadScene exception=%s", e.toString());
                    EventBus.getDefault()
                            .post(new UploadAsyncRdsEvent(uploadId, -97, e.getMessage()));
                }
            }
            Logz.tag("AsyncUpload").i("AsyncUpload start chunk, task : upload offset=%s,length=%s,md5=%s,uploadId=%s,flag=%s,time = %s,scene=%s",
                    offset, length, md5, uploadId, flag, chunckUploadTime, this);
            // The request belongs to the one reqResp and is reused across dispatches; a field not
            // set in this call keeps its value from the previous one.
            ITLauRequestAsyncUpload request = (ITLauRequestAsyncUpload) reqResp.getRequest();
            request.uploadId = uploadId;
            request.offset = offset;
            request.length = length;

            if (baseUpload != null) {
                request.size = baseUpload.size;
            }
            if (md5 != null) {
                request.md5 = md5;
            }
            if (buffer != null && buffer.length > 0) {
                request.buffer = ByteString.copyFrom(buffer);
            }
            request.flag = flag;
            Logz.tag("AsyncUpload").e("AsyncUpload upload finish, wait for flag=1");
            // This scene is passed as the handler, so the reply arrives in onResponse.
            return sendRequest(reqResp, this);
        } else {
            Logz.tag("AsyncUpload").e("AsyncUpload resp dispatch return -1");
            return -1;
        }
    }

    @Override
    public long getTimeout() {
        if (baseUpload != null) {
            // Time left until the task's absolute deadline.
            return baseUpload.timeout - System.currentTimeMillis();
        }
        return super.getTimeout();
    }

    @Override
    public void onResponse(int netId, int errorType, int errorCode, String errorMsg,
                           ITReqResp reqResp) {

        Logz.tag("AsyncUpload").i("AsyncUpload resp netId=%s,errType=%s,errCode=%s,errMsg=%s,threadId=%s,flag=%s,isCancel=%s",
                netId, errorType, errorCode, errorMsg, Thread.currentThread().getName(), flag, isCancel);

        // Any errorType other than 0 and 4, a missing reqResp, or a cancelled scene counts as a
        // failure. Failures 1 to 3 are retried; on the 4th the upload fails with isNetError true.
        if ((errorType != 0 && errorType != 4) || reqResp == null || isCancel) {
            mRetryTimes++;
            Logz.tag("AsyncUpload").e("AsyncUpload retry or fail：" + mRetryTimes);
            if (mRetryTimes <= 3) {
                uploadRetry();
            } else {
                EventBus.getDefault().post(new UploadAsyncRdsEvent(uploadId, errorType, errorCode, -1, -1, 0, errorMsg, baseUpload.size));
                uploadFailed(errorType, errorCode, errorMsg, baseUpload, true);
            }
        } else {

            ITLauResponseAsyncUpload responseAsyncUpload = (ITLauResponseAsyncUpload) reqResp.getResponse();
            LauUpload.ResponseLauAsyncUpload resp = responseAsyncUpload.pbResp;
            if (resp != null) {

                int rcode = resp.getRcode();
                Logz.tag("AsyncUpload").i("AsyncUpload resp rCode = " + rcode);

                switch (rcode) {
                    // No break, so rcode 0 clears the retry count and then runs the same offset
                    // handling as rcode 4.
                    case 0: {
                        mRetryTimes = 0;
                        Logz.tag("AsyncUpload").i("AsyncUpload finish, task : baseUpload=%s", baseUpload.toString());
                    }
                    case 4: {
                        if (resp.hasOffset() && resp.hasLength()) {
                            // The new offset is the end of the range the server reports. With
                            // offset 8000 and length 2000 it becomes 10000, cut down to size if it
                            // goes past.
                            offset = resp.getOffset() + resp.getLength();
                            offset = offset > baseUpload.size ? baseUpload.size : offset;
                        }
                        if (resp.hasFlag()) {
                            // The server's flag picks the next step below; a reply without one
                            // keeps the previous flag.
                            flag = resp.getFlag();
                        }

                        Logz.tag("AsyncUpload").i("AsyncUpload flag switch case, task: baseUpload=%s,offset=%s,flag=%s", baseUpload.toString(), offset, flag);
                        // A flag value outside 0, 1 and 2 takes no action, so no next chunk is
                        // queued.
                        switch (flag) {
                            case BaseUpload.FLAG_UPLOAD_FINISH: {
                                uploadSuccess(errorType, errorCode, errorMsg, resp.getExtra());
                                EventBus.getDefault().post(new UploadAsyncRdsEvent(uploadId, errorType, errorCode, flag, rcode, resp.getCost(), errorMsg, baseUpload.size));
                                break;
                            }
                            case BaseUpload.FLAG_UPLOAD: {
                                uploading(resp);
                                break;
                            }
                            case BaseUpload.FLAG_UPLOAD_CANCEL: {
                                uploadCancel(errorType, errorCode, errorMsg);
                                EventBus.getDefault().post(new UploadAsyncRdsEvent(uploadId, errorType, errorCode, flag, rcode, 0, errorMsg, baseUpload.size));
                                break;
                            }
                        }
                    }
                    break;
                    // rcodes 1 and 2 only log and then fall into case 3, so all three fail the
                    // upload with isNetError false and no retry.
                    case 1: {
                        Logz.tag("AsyncUpload").e("AsyncUpload resp 1 , task: baseUpload=%s , ID无效", baseUpload.toString());
                        Logz.tag("AsyncUpload").e("AsyncUpload resp 2 , task: baseUpload=%s, 上传超时", baseUpload.toString());
                    }
                    case 2: {
                        Logz.tag("AsyncUpload").e("AsyncUpload resp 2 , task: baseUpload=%s, 上传超时", baseUpload.toString());
                    }
                    case 3: {
                        uploadFailed(errorType, errorCode, errorMsg, baseUpload, false);
                        EventBus.getDefault().post(new UploadAsyncRdsEvent(uploadId, errorType, errorCode, -1, rcode, 0, errorMsg, baseUpload.size));
                        Logz.tag("AsyncUpload").e("AsyncUpload resp 3 , task: baseUpload=%s, 校验错误", baseUpload.toString());
                        break;
                    }
                    // Any other rcode is ignored: no state change and no further dispatch.
                    default: {
                        break;
                    }
                }
            }
        }
    }

    private void uploadSuccess(int errType, int errCode, String errMsg, ByteString extra) {
        // Saves the task as complete (currentSize = size) before both onSuccess overloads are
        // called, the second with the server's extra bytes.
        baseUpload.successUpload();
        if (LzUploadManager.uploadStatusListener != null) {
            LzUploadManager.uploadStatusListener.onSuccess(baseUpload);
            LzUploadManager.uploadStatusListener.onSuccess(baseUpload, extra);
        }
        end(errType, errCode, errMsg);
        Logz.tag("AsyncUpload").i("AsyncUpload finish, task : baseUpload=%s", baseUpload.toString());
    }

    private void uploading(LauUpload.ResponseLauAsyncUpload resp) {
        // For a paused task the reply is taken but nothing is saved and no next chunk is queued,
        // so sending stops here.
        if (baseUpload != null && baseUpload.uploadStatus != BaseUpload.STATUS_PAUSED) {
            baseUpload.uploadStatus = BaseUpload.STATUS_RUNNING;
            // Saving offset as currentSize means a later run of this scene resumes from this
            // point.
            baseUpload.currentSize = offset;
            Logz.tag("AsyncUpload").i("AsyncUpload current size：" + baseUpload.currentSize);
            chunckEndTime = System.currentTimeMillis();
            baseUpload.replaceUpload();
            if ((System.currentTimeMillis() - postSpeedTime) > 1000) {
                // Bytes per millisecond times 1000 gives bytes per second; 20480 bytes in 500 ms
                // gives 40960. Progress is a fraction from 0 to 1.
                float speed = resp.getLength() * 1.0f / (chunckEndTime - chunckStartTime) * 1000;
                float progress = baseUpload.currentSize * 1.0f / baseUpload.size;
                if (LzUploadManager.uploadStatusListener != null) {
                    LzUploadManager.uploadStatusListener.onProgress(baseUpload, progress, speed);
                }
                postSpeedTime = System.currentTimeMillis();
            }

            // The next chunk runs on the executor, not inside this response callback.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    dispatch();
                }
            });
            Logz.tag("AsyncUpload").i("AsyncUpload uploading, baseUpload=%s", baseUpload.toString());
        }
    }

    private void uploadCancel(int errType, int errCode, String errMsg) {
        if (LzUploadManager.uploadStatusListener != null) {
            LzUploadManager.uploadStatusListener.onCancel(baseUpload, delete);
            LzUploadManager.uploadStatusListener.onComplete(baseUpload);
        }
        // The task record is removed from storage after the listener is told.
        baseUpload.deleteUpload();
        end(errType, errCode, errMsg);
        Logz.tag("AsyncUpload").i("AsyncUpload uploadCancel, baseUpload=%s",baseUpload.toString());
    }

    /**
     * isNetError is true when network retries run out and false for rcodes 1 to 3. A task given
     * here is removed from storage.
     */
    private void uploadFailed(int errType, int errCode, String errMsg, BaseUpload baseUpload,
                              boolean isNetError) {
        if (LzUploadManager.uploadStatusListener != null && baseUpload != null) {
            LzUploadManager.uploadStatusListener.onFailed(baseUpload, isNetError, MsgUtil.getErrorMsg(errType, errCode,errMsg));
        }
        if (baseUpload != null) {
            baseUpload.deleteUpload();
        }
        end(errType, errCode, errMsg);

        Logz.tag("AsyncUpload").e("AsyncUpload resp, task : baseUpload=%s, errType=%d, errCode=%d, errMsg=%s, baseUpload=%s, isNetErr=%b",
                baseUpload.toString(), errType, errCode, errMsg, baseUpload.toString(),isNetError);
    }

    private void uploadRetry() {
        // Chunk size drops to the minimum, and dispatch runs again through the trigger after 10
        // seconds.
        length = MIN_CHUNCK_LENGTH;
        trigger.delayed(10*1000);
        if (LzUploadManager.uploadStatusListener != null) {
            LzUploadManager.uploadStatusListener.onRetry(baseUpload, mRetryTimes, false);
        }
        Logz.tag("AsyncUpload").i("AsyncUpload uploadRetry ITRequestAsyncUploadScene onresponse net error mRetryTimes =%s", mRetryTimes);
    }

    /**
     * Order: the listener's onComplete, then cancelScene (sets isCancel, closes the file, cancels
     * the trigger), then the scene is ended with the error values.
     */
    private void end(int errType, int errCode, String errMsg) {
        if (LzUploadManager.uploadStatusListener != null) {
            LzUploadManager.uploadStatusListener.onComplete(baseUpload);
        }
        cancelScene();
        SceneEndHandler.end(errType, errCode, errMsg, this);
    }

}
