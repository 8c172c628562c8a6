/*
 * Downloads one byte range of a URL over HTTP on a background thread and passes the bytes to
 * subclasses through writeData, reporting retries, total size, progress, errors and completion to
 * a SplitCallbackListener. run() calls prepare(), then loops: it sets a Range header from startPos
 * and endPos, opens a connection, reads the end and total size from Content-Range, and copies the
 * stream in 16 KiB blocks. Each block advances startPos, so a later attempt resumes where the last
 * one stopped. Listener calls lock the captured listener and recheck the field, and cancel() nulls
 * it under that same lock, so callbacks stop after cancellation.
 */
package com.dorvinia.squeak.playermodule.conn;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.LockUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.playermodule.util.OnlineTempFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public abstract class SplitTask extends ConnectTask {
    /**
     * Cap on the counter kept in startTime, which counts consecutive failed connection attempts
     * rather than all attempts.
     */
    private static final int TRY_COUNT = 3;

    protected RequestMsg request;
    /**
     * Next byte to request; the Range header starts here and each written block moves it forward.
     */
    protected long       startPos;
    /**
     * Range end taken from Content-Range, or the request's total size when that header is missing
     * or unparsable.
     */
    protected long       endPos;
    protected long       totalSize;

    private final Context    context;
    /**
     * Sent with error and finish callbacks; holds a copy of the request bundle plus "index" (task
     * id) and "retry".
     */
    protected     Bundle     extras;
    private       int        retry;
    /**
     * 16 KiB (16384 bytes); each writeData call gets one block of at most this size.
     */
    private static final int BLOCK_SIZE = 1024 * 16;
    protected SplitCallbackListener listener;

    /**
     * When it returns true, run() checks connectivity before opening a connection.
     */
    protected NeedCheckNetworkInterface networkChecker;

    public interface NeedCheckNetworkInterface {
        boolean needCheckNetwork();
    }

    /**
     * 创建一个文件分片下载任务
     *
     * @param request 下载相关属性
     */
    protected SplitTask(Context context, RequestMsg request, SplitCallbackListener listener, NeedCheckNetworkInterface networkChecker) {
        // The request bundle is copied into a new Bundle, so adding "index" and later "retry"
        // leaves the request's own bundle unchanged.
        Logz.e("request.url = %s", request.getUrl());
        this.request = request;
        this.listener = listener;
        this.networkChecker = networkChecker;
        this.extras = new Bundle();
        if (request.getBundle() != null) {
            this.extras.putAll(request.getBundle());
        }
        this.extras.putInt("index", request.getTaskId());
        this.context = context;
        this.retry = 0;
        url = request.getUrl();
    }

    /**
     * Called once the total size is known on each connection; run() ignores the returned value.
     */
    protected abstract boolean onTotalSize(long total);

    /**
     * Receives each filled block; the return value is not checked, and an IOException whose
     * message says the disk is full is reported as error type -6.
     */
    protected abstract boolean writeData(byte[] buffer, int offset, int count) throws IOException;

    /**
     * Decides after the loop whether the finish or the error callback fires.
     */
    protected abstract boolean isDownloadSuccess();

    protected abstract boolean isRetryable();

    protected abstract byte[] getBuffer();

    /**
     * Returning false aborts run() with error type -8 and code -100 before any connection is made.
     */
    protected abstract boolean prepare();

    /**
     * Takes the text between the first '-' and the last '/': for "bytes 7000000-8005125/8005126"
     * this returns 8005125. It returns -1 when either character is absent.
     */
    private long getEndPos(String range) {
        //Content-Range: bytes 7000000-8005125/8005126
        int index = range.lastIndexOf('/');
        int dash  = range.indexOf('-');
        if (-1 == dash || -1 == index) {
            return -1;
        }
        String subString = range.substring(dash + 1, index);
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
        LogzTagUtils.e("subString = %s", subString);
        long endPosNum = 0;
        try{
            endPosNum = Long.parseLong(subString);
        }catch (Exception e){
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
            LogzTagUtils.e(e);
            // When the middle part does not parse as a number, the total after '/' is used as the
            // end instead.
            endPosNum = Long.parseLong(range.substring(index + 1));
        }
        return endPosNum;
    }

    /**
     * For "bytes 7000000-8005125/8005126" this returns 8005126; -1 if there is no '/'.
     */
    private long getTotalSize(String range) {
        int index = range.lastIndexOf('/');
        if (-1 == index) {
            return -1;
        }
        return Long.parseLong(range.substring(index + 1));
    }

    /**
     * 当前区间的数据是否下载完成
     */
    private boolean isFinish() {
        // Requires startPos > 0, so a task that has not yet written anything (startPos 0) never
        // counts as finished, even if endPos is unknown.
        return startPos > 0 && endPos > 0 && startPos >= endPos;
    }

    /**
     * 通知任务取消
     */
    @Override
    public void cancel() {
        // The listener is read once into a local, so the lock object stays fixed. It is nulled
        // under that lock, so a notification already running completes first, and any later one
        // sees null.
        SplitCallbackListener callback = listener;
        if (callback != null) {
            synchronized (callback) {
                listener = null;
            }
        }
        super.cancel();
    }


    @Override
    public void notifyStep(int step) {
        // run() sends step 2 once a connection is open and step 3 once its input stream is open.
        SplitCallbackListener callback = listener;
        if (callback != null) {
            synchronized (callback) {
                if (listener != null) {
                    listener.notifyConnectStep(this, step);
                }
            }
        }
    }


    /**
     * 任务执行
     */
    @Override
    public void run() {
        // The power lock taken here is released on the early return below and after the retry
        // loop.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        LockUtils.acquirePowerLock();
        if (request == null || !prepare()) {
            LockUtils.releasePowerLock();
            setErrType(-8);
            notifyError(-8, -100);
            return;
        }

        // startTime serves as the retry counter; the loop also stops when cancelled or when
        // isFinish() holds.
        startTime = 0;
        while (running && startTime < TRY_COUNT && !isFinish()) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
            LogzTagUtils.e("startTime = %s, url = %s", startTime, request.getUrl());
            // retry records the attempt index last reported, which the error and finish callbacks
            // put into extras.
            retry = (int) startTime;
            SplitCallbackListener callback = listener;
            if (callback != null) {
                synchronized (callback) {
                    if (listener != null) {
                        listener.notifyRetryCount(this, retry);
                    }
                }
            }

            long count = startTime + 1;
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                // The Range header is rebuilt on every pass, so a reconnect asks only for bytes
                // from the current startPos onward.
                setHeader();
                if (count == 1) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                    LogzTagUtils.e("before SplitTask:Download Url: %s", request.getUrl());
                }
                boolean isNeedCheckNetwork = (networkChecker != null && networkChecker.needCheckNetwork());
                boolean isConnected = ConnectivityUtils.isConnect(ApplicationContext.getContext());
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                LogzTagUtils.d("SplitTask luoying interface = %s, needCheck = %s, isConnected = %s, count = %s", networkChecker, isNeedCheckNetwork, isConnected, count);
                if (isNeedCheckNetwork) {
                    if (!isConnected) {
                        // When offline, the counter advances and the task waits 2 seconds; on the
                        // third offline pass it throws ConnectException, which the SocketException
                        // handler records as type -2, code 3.
                        startTime = count;
                        if (startTime >= TRY_COUNT) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                            LogzTagUtils.d("SplitTask luoying interface throws ConnectException.");
                            throw new ConnectException("retry connect error, no network! retry count = " + startTime);
                        } else {
                            // An interrupt during this sleep reaches the generic handler below and
                            // sets error type -7.
                            Thread.sleep(2000);
                            continue;
                        }
                    }
                    if (isConnected) {
                        // When the check is requested and the device is online, the loop ends
                        // without connecting, and run() then reports error type -5 unless
                        // isDownloadSuccess() holds.
                        running = false;
                        continue;
                    }
                }
                try {
                    conn = openConnection2(this.request);
                } catch (Exception e) {
                    // A failed open still advances the counter before the exception reaches the
                    // handlers, so repeated connect failures end the loop after three tries.
                    startTime = count;
                    throw e;
                }
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                LogzTagUtils.e("conn = %s", conn);
                if (conn == null) {
                    startTime = count;
                    if (startTime >= TRY_COUNT) {
                        throw new ConnectException("retry connect error! retry count = " + startTime);
                    } else {
                        continue;
                    }
                }
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                LogzTagUtils.e( "conn.responseCode = %s", conn.getResponseCode());
                // Resetting here means only consecutive connect failures count; a read failure
                // after connecting leaves the counter at 0, so the loop reconnects and resumes at
                // startPos.
                startTime = 0;

                notifyStep(2);

                setErrType(0);

                String range = conn.getHeaderField("Content-Range");
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                LogzTagUtils.e("endPos, Content-Range = %s, serverSize = %s", range, request.getTotalSize());
                if (range != null) {
                    this.endPos = getEndPos(range);
                    this.totalSize = getTotalSize(range);
                }

                // An end or total of zero or less, from a missing or unparsable header, falls back
                // to the size stored in the request.
                if (this.endPos <= 0) {
                    this.endPos = request.getTotalSize();
                }

                if (this.totalSize <= 0) {
                    this.totalSize = request.getTotalSize();
                }

                onTotalSize(this.totalSize);

                if (this.listener != null) {
                    synchronized (this.listener) {
                        if (this.listener != null) {
                            this.listener.notifyTotalSize(this, this.totalSize);
                        }
                    }
                }

                OnlineTempFileUtils.Range record = OnlineTempFileUtils.getRange(this.url, 0);
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                LogzTagUtils.e("range = %s", record);
                // When the record for this url at index 0 ends at Long.MAX_VALUE - 1, it is
                // reinitialised with the total size now known.
                if (null != record && record.end == Long.MAX_VALUE - 1) {
                    OnlineTempFileUtils.initRange(this.url, this.totalSize);
                }
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                LogzTagUtils.e("endPos = %s, conn.getContentLength = %s", this.endPos, conn.getContentLength());
                is = conn.getInputStream();
                notifyStep(3);
                byte[] buffer = new byte[BLOCK_SIZE];
                // Stops as soon as startPos reaches endPos or the task is no longer running.
                while (running && startPos < endPos) {
                    int len = is.read(buffer);
                    if (len > 0) {

                        if (isBlock()) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                            LogzTagUtils.e( "block here startPos = %s, endPos = %s", startPos, endPos);
                            awaitUnblock();
                        }

                        // Keeps reading until the 16 KiB block is full or the stream returns no
                        // more data, so writeData gets full blocks except at the end.
                        int offset = len;
                        while (running && offset < BLOCK_SIZE) {
                            len = is.read(buffer, offset, BLOCK_SIZE - offset);
                            if (len <= 0) {
                                break;
                            } else {
                                offset += len;
                            }
                        }
                        writeData(buffer, 0, offset);
                        startPos += offset;
                        if (listener != null) {
                            synchronized (listener) {
                                if (listener != null && running) {
                                    // Reports the last byte written, not the next one: after a
                                    // 16384-byte block from 7000000, startPos is 7016384 and
                                    // 7016383 is reported.
                                    listener.notifyBufferPos(this, extras, startPos - 1, endPos);
                                }
                            }
                        }
                    }
                }
            } catch (SocketTimeoutException timeout) {
                // SocketTimeoutException must come before IOException, and SocketException before
                // it too, since Java rejects a subclass catch placed after its superclass.
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                LogzTagUtils.e(timeout, "SplitTask");
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                LogzTagUtils.d("Timeout stamp Splittask of %s ended time is %d, retryCount = %s",url, System.currentTimeMillis(), startTime);
                setErrType(-1);
                errCode = 2;
            } catch (SocketException io) {
                // Also catches the ConnectException thrown above, because it is a SocketException.
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                LogzTagUtils.e(io, "SplitTask");
                setErrType(-2);
                errCode = 3;
            } catch (IOException ex) {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                LogzTagUtils.e(ex, "SplitTask");
                String errMsg = ex.getMessage();
                // The disk-full case is found only by matching the exception message text.
                if (null != errMsg && errMsg.contains("No space left on device")) {
                    setErrType(-6);     //磁盘不足
                    errCode = 0;
                } else {
                    setErrType(-2);
                    errCode = 4;
                }
            } catch (TimeoutException timeout) {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                LogzTagUtils.e(timeout, "SplitTask");
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                LogzTagUtils.d("Timeout stamp Splittask of %s ended time is %d, retryCount = %s",url, System.currentTimeMillis(), startTime);
                setErrType(-1);
                errCode = 2;
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                LogzTagUtils.e(e, "SplitTask");
                // Only this exact message maps to -2; any other exception maps to -7.
                if (e.getMessage() != null && e.getMessage().equals("err redirect url")) {
                    setErrType(-2);       //重定向错误
                } else {
                    setErrType(-7);       //其它原因
                }
                errCode = 4;
            } finally {
                // Runs on every pass, including passes that leave through continue, where the
                // stream and connection are still null.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }

                if (conn != null) {
                    conn.disconnect();
                }

            }
        }

        // The outcome depends only on isDownloadSuccess(); the error type and code kept from the
        // last failing pass go into the callback.
        if (isDownloadSuccess()) {
            notifyFinish(0, getErrCode());
        } else {
            if (running) {
                notifyError(getErrType(), getErrCode());
            } else {
                // A loop that stopped because running went false, through cancel or the online
                // network check, is reported as type -5.
                notifyError(-5, getErrCode());
            }
        }
        LockUtils.releasePowerLock();
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
        LogzTagUtils.d("OnLinePlayer SpliteTask remove from TaskList.... taskId = %s", taskId());
        // Reached on every path except the early return after a failed prepare().
        ConnectionHelpr.getInstance().removeTask(this);
    }

    /**
     * 通知任务执行出错
     */
    private void notifyError(int errType, int errCode) {
        // Stores the last retry index into extras before the callback, so the listener can see how
        // many attempts were made.
        SplitCallbackListener callback = listener;
        if (callback != null) {
            synchronized (callback) {
                if (listener != null) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/SplitTask");
                    LogzTagUtils.d("OnlinePlayer download unfinish:%d, retry:%d", errCode, retry);
                    extras.putInt("retry", retry);
                    listener.notifyError(this, errType, errCode, extras);
                }
            }
        }
    }

    /**
     * 通知任务执行完成
     */
    private void notifyFinish(int errType, int errCode) {
        SplitCallbackListener callback = listener;
        if (callback != null) {
            synchronized (callback) {
                if (listener != null) {
                    extras.putInt("retry", retry);
                    listener.notifyFinish(this, errType, errCode, extras);
                }
            }
        }
    }

    private void setHeader() {
        // startPos 7016384 and endPos 8005125 give "bytes=7016384-8005125"; while endPos is 0 or
        // less the range is open-ended, as in "bytes=0-".
        request.setHeader("Range", "bytes=" + startPos + "-" + ((endPos > 0) ? String.valueOf(endPos) : ""));
        // Any connection other than Wi-Fi is labelled "2g".
        request.setHeader("Net-Type", ConnectivityUtils.isWIFI(ApplicationContext.getContext()) ? "wifi" : "2g");
    }
}
