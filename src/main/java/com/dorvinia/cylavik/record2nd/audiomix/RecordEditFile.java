/*
 * Saves recording-edit state to disk in the background and reads it back. After start, each
 * writeCrashStatusObj call copies new state into one shared RecordEdit and wakes the worker
 * thread. The worker writes that state as one text line, alternating between the base path plus
 * "_1" and plus "_2", each ending in ".cfg". The static helpers and readMaxCrashStatusObj check
 * that pair of files and pick one to load, and readObj also turns an older serialized file into
 * the text form.
 */
package com.dorvinia.cylavik.record2nd.audiomix;

import android.util.Log;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.PrintWriter;

public class RecordEditFile implements Runnable {
  /**
   * Single state object written by run on the worker thread and updated in place by
   * writeCrashStatusObj, so both threads share this instance.
   */
  private RecordEdit mRecordEdit;
  /**
   * Only stop and the end of run set this true, and once it is true start launches no new thread.
   */
  private boolean isQuit;
  private boolean isRunning;
  /**
   * True while there is nothing new to write; run blocks on mLock until writeCrashStatusObj or
   * stop clears it.
   */
  private boolean isPause;
  private String mCrashFilePath;
  private Object mLock = new Object();
  /**
   * 0 selects the "_1" file and 1 the "_2" file for the next write.
   */
  private int mWriteIndex = 0;

  public static final String AFX = ".cfg";

  @Override
  public void run() {
    isRunning = true;
    isQuit = false;
    isPause = true;
    mWriteIndex = 0;
    String writePath = mCrashFilePath + "_1";
    // Each pass waits for a wake-up, writes once, then switches the target file. After stop wakes
    // the wait, the current state is still written once more before the loop condition ends the
    // thread.
    while (!isQuit) {
      if (isPause) {
        synchronized (mLock) {
          try {
            mLock.wait();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }

      Log.d("AACEncodeThread", " audioEdit tmp1RecordEdit.totalSampNum path = " + writePath);
      writeObj(writePath, mRecordEdit);
      // Worked through: the first write goes to "_1" and the index becomes 1, so the next path is
      // "_2"; after that write the index reaches 2, wraps to 0, and the path returns to "_1".
      mWriteIndex++;
      if (mWriteIndex > 1) {
        mWriteIndex = 0;
      }
      if (mWriteIndex == 0) {
        writePath = mCrashFilePath + "_1";
      } else {
        writePath = mCrashFilePath + "_2";
      }

      // Set the pause flag again so the next pass blocks until new state arrives.
      isPause = true;
    }
    isQuit = true;
    isRunning = false;
  }

  /**
   * 开启编辑线程
   */
  public void start(String crashFilePath) {
    if (!isQuit) {
      this.mCrashFilePath = crashFilePath;
      // The shared state object is created only here, so writeCrashStatusObj needs start to have
      // run first.
      mRecordEdit = new RecordEdit();
      new Thread(this).start();
    }
  }

  /**
   * 停止线程
   */
  public void stop() {
    isQuit = true;
    // Clearing the pause flag lets run go past its wait instead of blocking again.
    isPause = false;
    synchronized (mLock) {
      mLock.notify();
    }
  }

  /**
   * 添加编辑内容
   *
   * @param recordEdit
   */
  public void writeCrashStatusObj(RecordEdit recordEdit) {

    // Fields are copied one by one into the shared object; the reference the worker writes is
    // never replaced.
    mRecordEdit.audioEgineHandle = recordEdit.audioEgineHandle;
    mRecordEdit.micOn = recordEdit.micOn;
    mRecordEdit.currentVolume = recordEdit.currentVolume;
    mRecordEdit.lastVolume = recordEdit.lastVolume;
    mRecordEdit.music1On = recordEdit.music1On;
    mRecordEdit.music2On = recordEdit.music2On;
    mRecordEdit.FIFOCount = recordEdit.FIFOCount;
    mRecordEdit.tansNum = recordEdit.tansNum;

    mRecordEdit.musicPath = recordEdit.musicPath;
    mRecordEdit.mAudioType = recordEdit.mAudioType;
    mRecordEdit.musicPath1 = recordEdit.musicPath1;
    mRecordEdit.mAudioType1 = recordEdit.mAudioType1;
    mRecordEdit.readSampNum = recordEdit.readSampNum;
    mRecordEdit.totalSampNum = recordEdit.totalSampNum;
    mRecordEdit.Song1Pos1 = recordEdit.Song1Pos1;
    mRecordEdit.Song2Pos1 = recordEdit.Song2Pos1;
    mRecordEdit.musicListTAG = recordEdit.musicListTAG;
    mRecordEdit.musicBoxTAG = recordEdit.musicBoxTAG;


    // Clear the pause flag before notifying so that run writes when it wakes.
    isPause = false;
    synchronized (mLock) {
      mLock.notify();
    }
  }

  public static void deleteCrashStatusFiles(String crashFileBasePath) {
    File crashFile1 = new File(crashFileBasePath + "_1" + ".cfg");
    File crashFile2 = new File(crashFileBasePath + "_2" + ".cfg");

    if (crashFile1.exists()) {
      crashFile1.delete();
    }

    if (crashFile2.exists()) {
      crashFile2.delete();
    }
  }

  /**
   * Returns the path, without ".cfg", of whichever file in the pair was modified more recently,
   * with "_1" on a tie. Returns null unless both files exist.
   */
  public static String getMaxCrashStatusPath(String basePath) {
    File crashFile1 = new File(basePath + "_1" + ".cfg");
    File crashFile2 = new File(basePath + "_2" + ".cfg");

    if (crashFile1.exists() && crashFile2.exists()) {
      if (crashFile1.lastModified() >= crashFile2.lastModified()) {
        return basePath + "_1";
      } else {
        return basePath + "_2";
      }
    }
    return null;
  }

  /**
   * True only when both files exist; a single file on its own counts as none.
   */
  public static boolean hasMaxCrashStatusFile(String basePath) {
    File crashFile1 = new File(basePath + "_1" + ".cfg");
    File crashFile2 = new File(basePath + "_2" + ".cfg");

    if (crashFile1.exists() && crashFile2.exists()) {
      return true;
    }
    return false;
  }

  /**
   * Chooses by file size rather than by modification time: the larger file wins, "_1" on a tie.
   * Returns null unless both exist.
   */
  public RecordEdit readMaxCrashStatusObj(String basePath) {


    File crashFile1 = new File(basePath + "_1" + ".cfg");
    File crashFile2 = new File(basePath + "_2" + ".cfg");

    if (crashFile1.exists() && crashFile2.exists()) {
      if (crashFile1.length() >= crashFile2.length()) {
        return readObj(basePath + "_1");
      } else {
        return readObj(basePath + "_2");
      }
    }
    return null;

  }

  /**
   * Writes record.toString() as one line to path plus ".cfg". Does nothing for a null record or a
   * null or empty path, and IO errors are only logged.
   */
  public void writeObj(String path, RecordEdit record) {
    if (record == null || path == null || path.length() <= 0) {
      return;
    }

    File datafFile = new File(path + AFX);
    if (!datafFile.exists()) {
      try {
        datafFile.createNewFile();
      } catch (IOException e) {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/RecordEditFile");
        LogzUtils.e(e);
      }
    }

    PrintWriter writter = null;
    try {
      // A PrintWriter opened on a File truncates earlier content, so the file holds only the
      // latest state line.
      writter = new PrintWriter(datafFile);
      writter.println(record.toString());
    } catch (FileNotFoundException e) {
      LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/RecordEditFile");
      LogzUtils.e(e);
    } finally {
      if (writter != null) {
        writter.close();
      }
    }
  }

  /**
   * Loads state from path, first as a Java-serialized SerializedRecordEdit stored at the path
   * itself, otherwise as a text line at path plus ".cfg". Returns null when neither file exists,
   * the text line is empty, or reading fails.
   */
  public RecordEdit readObj(String path) {
    LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/RecordEditFile");LogzUtils.e("recordtest path=%s", path);
    RecordEdit readRecord = null;
    File data_file = new File(path);
    if (data_file.exists()) {

      FileInputStream fis = null;
      ObjectInputStream ois = null;
      LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/RecordEditFile");LogzUtils.e("recordtest file  exist delete f 000 =%s", data_file.getName());
      try {
        fis = new FileInputStream(data_file);
        ois = new ObjectInputStream(fis);
        SerializedRecordEdit temp = (SerializedRecordEdit) ois.readObject();
        readRecord = temp.generateRecordEditObj();
        // The serialized file is deleted once decoded, and below the state is saved again in text
        // form, so later reads take the ".cfg" branch.
        data_file.delete();
      } catch (FileNotFoundException e) {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/RecordEditFile");
        LogzUtils.e(e);
      } catch (IOException e) {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/RecordEditFile");
        LogzUtils.e(e);
      } catch (ClassNotFoundException e) {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/RecordEditFile");
        LogzUtils.e(e);
      } finally {
        try {
          if (ois != null) {
            ois.close();
          }
          if (fis != null) {
            fis.close();
          }
        } catch (IOException e) {
          LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/RecordEditFile");
          LogzUtils.e(e);
        }
      }
      if (readRecord != null) {
        writeObj(path, readRecord);
      }
    } else {
      data_file = new File(path + AFX);
      if (data_file.exists()) {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/RecordEditFile");LogzUtils.e("recordtest file  exist delete f 111 =%s", data_file.getName());
        BufferedReader fis = null;
        FileInputStream inputStream = null;
        try {
          inputStream = new FileInputStream(data_file);
          fis = new BufferedReader(new InputStreamReader(inputStream));
          String strs = null;
          // Only the first line is parsed, matching the single line that writeObj prints.
          strs = fis.readLine();
          LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/RecordEditFile");LogzUtils.e("recordtest file  exist strs=%s", strs);
          if (strs != null && strs.length() > 0) {
            readRecord = new RecordEdit();
            readRecord.fromString(strs);

          }
        } catch (FileNotFoundException e) {
          LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/RecordEditFile");
          LogzUtils.e(e);
        } catch (IOException e) {
          LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/RecordEditFile");
          LogzUtils.e(e);
        } finally {
          try {
            if (fis != null) {
              fis.close();
            }
            if (inputStream != null) {
              inputStream.close();
            }
          } catch (IOException e) {
            LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/RecordEditFile");
            LogzUtils.e(e);
          }
        }
      }else{
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/RecordEditFile");LogzUtils.e("recordtest file not exist");
      }
    }


    return readRecord;
  }

}
