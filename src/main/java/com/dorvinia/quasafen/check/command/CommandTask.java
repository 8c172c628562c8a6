/*
 * Base for tasks that run an external command through Runtime.exec and produce a typed result for
 * subclasses. execCommand2 starts the process and waits for it to exit. It then reads all of
 * stdout and stderr, closes the streams, destroys the process, passes the stderr text to onResult
 * and returns the stdout text. The process and its streams sit in fields so a subclass, for
 * example in cancel, can reach the one currently running.
 */
package com.dorvinia.quasafen.check.command;

import com.dorvinia.quasafen.check.utils.BaseUtil;
import com.dorvinia.socket.network.util.LogUtils;
import com.dorvinia.socket.network.util.TAGUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

public abstract class CommandTask<T> {

    private final String TAG = TAGUtils.TAG_CHECK + ".CommandTask";
    /**
     * Static, so one value is shared by every CommandTask instance and subclass.
     */
    protected static float progress;
    protected String command;
    protected boolean running = false;
    protected Process process;
    protected InputStream inputStream = null;
    protected InputStream errorStream = null;

    protected T resultData;

    protected abstract void cancel();

    protected Process exec2(String cmd) throws IOException {
        return Runtime.getRuntime().exec(cmd);
    }

    protected String execCommand2(String cmd) throws InterruptedException, IOException {
        String result = "";
        String errorResult = "";
        LogUtils.info(TAG, "execCommand() [command]:" + cmd);
        process = exec2(cmd);
        // Output is read only after the process has exited; status is logged but not otherwise
        // used.
        int status = process.waitFor();
        LogUtils.info(TAG, "execCommand() [status]: " + status);
        inputStream = process.getInputStream();
        errorStream = process.getErrorStream();
        BufferedInputStream in = new BufferedInputStream(inputStream);
        BufferedInputStream err = new BufferedInputStream(errorStream);

        try {
            result = readStream(in);
            errorResult = readStream(err);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            BaseUtil.closeAllCloseable(in, inputStream, err, errorStream);
            process.destroy();
            onResult("");
            throw e;
        }
        BaseUtil.closeAllCloseable(in, inputStream, err, errorStream);
        process.destroy();

        // errorResult may be null when stderr was empty, and the returned result may be null when
        // stdout was empty, because readStream returns null for no bytes.
        onResult(errorResult);
        return result;
    }

    /*
     *  读取输入流的全部内容，按UTF-8转为文本；无内容时返回null
     *
     */
    protected String readStream(InputStream in) throws IOException {

        if (in == null)
            return null;

        final byte[] buffer = new byte[1024];
        int readCount;
        byte[] readBytes = null;
        // The loop ends when read returns 0 or -1. Each later chunk is appended by copying all
        // earlier bytes into a new array: 1500 bytes arriving as 1024 then 476 give a 1024-byte
        // copy, then a 1500-byte array.
        while ((readCount = in.read(buffer)) > 0) {
            if (readBytes == null) {
                readBytes = Arrays.copyOf(buffer, readCount);
            } else {
                int lastLen = readBytes.length;
                byte[] tempBuffer = new byte[lastLen + readCount];
                System.arraycopy(readBytes, 0, tempBuffer, 0, lastLen);
                System.arraycopy(buffer, 0, tempBuffer, lastLen, readCount);
                readBytes = tempBuffer;
            }
        }
        if (readBytes == null) {
            return null;
        } else {
            // Bytes are decoded only once, after all chunks are joined, so a multi-byte UTF-8
            // character split across two reads still decodes whole.
            return new String(readBytes, Charset.forName("UTF-8"));
        }
    }

    /**
     * Holds whatever a subclass stored; it stays null until that happens.
     */
    public T getResultData() {
        return resultData;
    }

    public abstract T run();

    protected abstract void onResult(String errorResult);

    protected abstract void onError(String errorResult);

}
