package com.dorvinia.cylavik.record.audiomix;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Keeps RecordEdit snapshots on disk: writeObj/readObj store one snapshot as a line of
 * RecordEdit.toString() in path + ".cfg"; the crash writer (start/writeCrashStatusObj/stop) saves
 * each snapshot it is given on its own thread, alternating "<base>_1.cfg" and "<base>_2.cfg" so
 * that one file always holds a complete earlier snapshot.
 */
public class RecordEditFile implements Runnable {
    public static final String AFX = ".cfg";
    private final Object mLock = new Object();
    private RecordEdit mRecordEdit;
    private String mCrashFilePath;
    private boolean isQuit;
    private boolean isPause = true;
    private int mWriteIndex = 0;

    @Override
    public void run() {
        while (true) {
            RecordEdit snapshot;
            synchronized (mLock) {
                while (isPause && !isQuit) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (isPause) {
                    return;
                }
                isPause = true;
                snapshot = new RecordEdit();
                snapshot.fromString(mRecordEdit.toString());
            }
            writeObj(mCrashFilePath + (mWriteIndex == 0 ? "_1" : "_2"), snapshot);
            mWriteIndex = 1 - mWriteIndex;
        }
    }

    /**
     * 开启编辑线程
     */
    public void start(String crashFilePath) {
        mCrashFilePath = crashFilePath;
        mRecordEdit = new RecordEdit();
        new Thread(this, "RecordEditFile").start();
    }

    /**
     * 停止线程; a snapshot still pending is written first.
     */
    public void stop() {
        synchronized (mLock) {
            isQuit = true;
            mLock.notifyAll();
        }
    }

    /**
     * 添加编辑内容
     */
    public void writeCrashStatusObj(RecordEdit recordEdit) {
        if (recordEdit == null || mRecordEdit == null) {
            return;
        }
        synchronized (mLock) {
            mRecordEdit.fromString(recordEdit.toString());
            mRecordEdit.lastVolume = recordEdit.lastVolume;
            isPause = false;
            mLock.notifyAll();
        }
    }

    public static void deleteCrashStatusFiles(String crashFileBasePath) {
        new File(crashFileBasePath + "_1" + AFX).delete();
        new File(crashFileBasePath + "_2" + AFX).delete();
    }

    /**
     * The base path (without ".cfg") of the newer of the two crash files, or null unless both
     * exist.
     */
    public static String getMaxCrashStatusPath(String basePath) {
        File crashFile1 = new File(basePath + "_1" + AFX);
        File crashFile2 = new File(basePath + "_2" + AFX);
        if (crashFile1.exists() && crashFile2.exists()) {
            return crashFile1.lastModified() >= crashFile2.lastModified() ? basePath + "_1" : basePath + "_2";
        }
        return null;
    }

    public static boolean hasMaxCrashStatusFile(String basePath) {
        return new File(basePath + "_1" + AFX).exists() && new File(basePath + "_2" + AFX).exists();
    }

    /**
     * Writes record.toString() as one line to path + ".cfg", replacing earlier content.
     */
    public void writeObj(String path, RecordEdit record) {
        if (record == null || path == null || path.length() <= 0) {
            return;
        }
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new File(path + AFX));
            writer.println(record.toString());
        } catch (IOException e) {
            LogzUtils.e(e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * The snapshot in path + ".cfg", or null when the file is missing, empty or unreadable.
     */
    public RecordEdit readObj(String path) {
        File file = new File(path + AFX);
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            if (line == null || line.trim().isEmpty()) {
                return null;
            }
            RecordEdit recordEdit = new RecordEdit();
            recordEdit.fromString(line);
            return recordEdit;
        } catch (Exception e) {
            LogzUtils.e(e);
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogzUtils.e(e);
            }
        }
    }
}
