// Stand-in for the Logan fork (com.dianping.logan), which no registry serves: the file commands
// behind Logan. Records are appended as text lines to one file a day under the configured path,
// named by the date (yyyy-MM-dd, LoganUtil.getDateStr). The fork encrypts and compresses each
// record; this stand-in writes them plain.
package com.dianping.logan.protocol;

import com.dianping.logan.config.LoganConfig;
import com.dianping.logan.util.LoganUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class LoganProtocol {
    public static final String CMD_OPEN = "logan_open";
    public static final String CMD_WRITE = "logan_write";
    public static final String CMD_FLUSH = "logan_flush";
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = -1;

    private static final LoganProtocol sInstance = new LoganProtocol();

    private LoganConfig config;
    private OnLoganProtocolStatus statusListener;
    private OutputStream out;
    private String openDay;

    public static LoganProtocol newInstance() {
        return sInstance;
    }

    public synchronized void logan_init(LoganConfig config) {
        this.config = config;
        closeQuietly();
    }

    public synchronized void setOnLoganProtocolStatus(OnLoganProtocolStatus listener) {
        this.statusListener = listener;
    }

    public synchronized File getLogDir() {
        return config == null || config.path == null ? null : new File(config.path);
    }

    public synchronized void logan_open(String day) {
        closeQuietly();
        File dir = getLogDir();
        int code = CODE_FAIL;
        if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
            try {
                out = new FileOutputStream(new File(dir, day), true);
                openDay = day;
                code = CODE_SUCCESS;
            } catch (IOException e) {
                out = null;
            }
        }
        status(CMD_OPEN, code);
    }

    public synchronized void logan_write(String line) {
        String today = LoganUtil.getDateStr(System.currentTimeMillis());
        if (out == null || !today.equals(openDay)) {
            logan_open(today);
        }
        int code = CODE_FAIL;
        if (out != null && line != null) {
            try {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                code = CODE_SUCCESS;
            } catch (IOException e) {
                closeQuietly();
            }
        }
        status(CMD_WRITE, code);
    }

    public synchronized void logan_flush() {
        int code = CODE_SUCCESS;
        if (out != null) {
            try {
                out.flush();
            } catch (IOException e) {
                code = CODE_FAIL;
            }
        }
        status(CMD_FLUSH, code);
    }

    private void status(String cmd, int code) {
        if (statusListener != null) {
            statusListener.loganProtocolStatus(cmd, code);
        }
    }

    private void closeQuietly() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
                // the file is reopened on the next write
            }
            out = null;
            openDay = null;
        }
    }
}
