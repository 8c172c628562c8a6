/*
 * Stores a downloaded stream in a temp file through a RandomAccessFile, as the SplitTask for
 * cached online playback. prepare looks up the cached range for seekPos in OnlineTempFileUtils,
 * creates the directory and file if needed, reports the range to the listener and seeks to its
 * start. writeData then writes chunks at the file pointer, and onTotalSize sizes the file.
 * isDownloadSuccess records the covered range and closes the file. Every file operation depends on
 * prepare having opened bufferFile first.
 */
package com.dorvinia.squeak.playermodule.conn;

import android.content.Context;
import android.webkit.URLUtil;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.playermodule.util.OnlineTempFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CommonSplitTask extends SplitTask {

    /**
     * Null until prepare opens it, and set back to null by isDownloadSuccess or by any exception
     * in prepare. writeData, onTotalSize and getBuffer do nothing while it is null.
     */
    private RandomAccessFile bufferFile = null;
    private final String tempPath;
    /**
     * Requested start offset. prepare replaces it with the resolved startPos, and
     * isDownloadSuccess saves it as the range start.
     */
    private long seekPos;

    protected CommonSplitTask(Context context, RequestMsg msg, long seekPos, String tempPath, SplitCallbackListener listener, NeedCheckNetworkInterface needChecker) {
        super(context, msg, listener, needChecker);
        this.tempPath = tempPath;
        this.seekPos = seekPos;
    }

    @Override
    protected boolean writeData(byte[] ip, int ipLength, int size) throws IOException {
        if (bufferFile != null && ip != null) {
            boolean writeFinish = false;
            while (!writeFinish) {
                try {
                    bufferFile.write(ip, ipLength, size);
                    writeFinish = true;
                } catch (IOException ex) {
                    String message = ex.getMessage();
                    if (message == null || message.contains("No space left on device") == false) {
                        throw ex;
                    }
                    if (OnlineTempFileUtils.getTempFilesCount() <= 1) {
                        throw ex;
                    }
                    LogzTagUtils.e("the cached storage is full, delete a tmp file.");
                    OnlineTempFileUtils.deleteOldestTempFile(this.url);
                }
            }
        }
        return true;
    }

    @Override
    protected boolean prepare() {
        boolean pass = false;
        try {
            OnlineTempFileUtils.Range range = OnlineTempFileUtils.getRange(url, seekPos);
            LogzTagUtils.e("[initSplit] range = %s", range);
            // A null range means nothing to fetch. At seekPos 0 the listener is told the task
            // finished; otherwise it receives -1, -1 buffer positions. Either way prepare returns
            // false.
            if (range == null) {
                if (listener != null) {
                    synchronized (listener) {
                        if (listener != null) {
                            if (seekPos == 0) {
                                listener.notifyFinish(this, 0, getErrCode(), extras);
                            } else {
                                listener.notifyBufferPos(this, extras, -1, -1);
                            }
                        }
                    }
                }
                return false;
            }
            if (bufferFile == null) {
                // The parent directory is tempPath up to and including the last '/'. For example,
                // "/a/b/x.tmp" gives "/a/b/".
                File temp = new File(tempPath.substring(0, tempPath.lastIndexOf('/') + 1));
                if (!temp.exists()) {
                    temp.mkdirs();
                }
                LogzTagUtils.setTag("CommonSplitTask");
                LogzTagUtils.d("CommonSplitTask prepareDownload");
                temp = new File(tempPath);
                boolean isFileCreateSuc = temp.exists();
                // A newly created file also gets a fake range registered for this url before it is
                // opened.
                if (!isFileCreateSuc) {
                    isFileCreateSuc = temp.createNewFile();
                    OnlineTempFileUtils.initFakeRange(this.url);
                }
                if (isFileCreateSuc) {
                    bufferFile = new RandomAccessFile(temp, "rw");
                    pass = true;
                } else {
                    pass = false;
                    bufferFile = null;
                }
            } else {
                pass = true;
            }
            LogzTagUtils.e("initSplit: range = %s, bufferFile = %s", range, bufferFile);
            if (range != null) {
                // Starts below 10 restart at 0. For example, a range starting at 7 writes from 0,
                // while one starting at 10 resumes at 10.
                startPos = (range.start >= 10 ? range.start : 0L);
                // an end of Long.MAX_VALUE - 1 marks an unknown end
                endPos = (range.end == 9223372036854775806L ? -1L : range.end);
                if (listener != null) {
                    synchronized (listener) {
                        if (listener != null) {
                            listener.notifyBufferPos(this, extras, startPos, endPos);
                        }
                    }
                }
            }
            // The file pointer and seekPos both move to startPos, so writes continue there and
            // isDownloadSuccess records its range from there.
            if (bufferFile != null) {
                bufferFile.seek(startPos);
                seekPos = startPos;
            }
        } catch (FileNotFoundException ex) {
            LogzTagUtils.e(ex, "CommonSplitTask");
            bufferFile = null;
            return false;
        } catch (IOException ex) {
            LogzTagUtils.e(ex, "CommonSplitTask");
            bufferFile = null;
            return false;
        } catch (Exception ex) {
            LogzTagUtils.e(ex, "CommonSplitTask");
            bufferFile = null;
            return false;
        }
        return pass;
    }

    @Override
    protected boolean onTotalSize(long size) {
        if (bufferFile != null) {
            try {
                bufferFile.setLength(size);
            } catch (IOException ex) {
                LogzTagUtils.e(ex);
            }
        }
        return true;
    }

    @Override
    protected boolean isDownloadSuccess() {
        if (bufferFile != null) {
            // Saves the range from seekPos to the smaller of startPos and endPos. For example,
            // seekPos 0, startPos 5000 and endPos 8000 store (0, 5000), while an unknown end of -1
            // stores -1. The file is closed even when setRange fails.
            boolean pass = OnlineTempFileUtils.setRange(url, new OnlineTempFileUtils.Range(seekPos, (startPos > endPos ? endPos : startPos)));
            try {
                bufferFile.close();
            } catch (IOException e) {
                LogzTagUtils.e(e, "CommonSplitTask");
            }
            bufferFile = null;
            return pass;
        } else {
            return false;
        }
    }

    @Override
    protected boolean isRetryable() {
        // Builds the .prop and .tmp names from the URL's guessed file name in the online temp
        // directory, deletes whichever exist, and always returns false.
        String fileName = URLUtil.guessFileName(url, null, null);
        File propFile = new File(OnlineTempFileUtils.getOnlineTempDir() + fileName + ".prop");
        File tempFile = new File(OnlineTempFileUtils.getOnlineTempDir() + fileName + ".tmp");
        if (propFile != null && propFile.exists()) {
            propFile.delete();
        }
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        return false;
    }

    @Override
    protected byte[] getBuffer() {
        // Reads the first 10 bytes of the file and then restores the file pointer, so later writes
        // continue at the same place. Bytes that are not present stay 0. A missing file or an
        // IOException returns null.
        if (bufferFile != null) {
            try {
                long pos = bufferFile.getFilePointer();
                bufferFile.seek(0);
                byte[] bf = new byte[10];
                bufferFile.read(bf);
                bufferFile.seek(pos);
                return bf;
            } catch (IOException ex) {
                LogzTagUtils.e(ex);
            }
        }
        return null;
    }
}
