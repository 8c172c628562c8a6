/*
 * ILog backend built on the native Xlog library, which is loaded once when the class loads. Each
 * instance wraps its own Xlog. init opens the file appender by choosing log and cache directories,
 * a per-process file name and a debug or release mode. The level methods pass tag, source
 * position, the numeric fields and message straight through. setLogLevel uses a static Xlog call,
 * while getLogLevel reads through the instance.
 */
package com.zentezo.im5.mlog;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.zentezo.im5.netcore.xlog.Xlog;

import java.io.File;
import java.util.List;

public class XLogImpl implements ILog {

    static{
        // Runs before any Xlog call from this class; an Exception thrown while loading is only
        // printed.
        try{
            System.loadLibrary("im5xlog");
        }catch(Exception e){
            e.printStackTrace();

        }

    }

    private Xlog xLog;

    public XLogImpl() {
        xLog = new Xlog();
    }


    private void initLog(Context context) {
        String externalFileDir = context.getExternalFilesDir(null).getAbsolutePath();
        String externalCacheDir = context.getExternalCacheDir().getAbsolutePath();
        // On API 19 and below, the internal files and cache directories replace the external ones.
        if (Build.VERSION.SDK_INT <= 19) {
            if(context != null) {
                externalFileDir = context.getFilesDir().getAbsolutePath();
                externalCacheDir = context.getCacheDir().getAbsolutePath();
            }
        }

        // Both paths end in im5/log/sdk/ and are created if missing before the appender is opened
        // on them.
        String logPath = externalFileDir + "/im5/log/sdk/";
        String cacheLogPath = externalCacheDir + "/im5/log/sdk/";
        File logFile = new File(logPath);
        if (!logFile.exists()) {
            logFile.mkdirs();
        }
        File cacheFile = new File(cacheLogPath);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }

        // Debuggable builds open the appender with first argument 0 and echo to the console. Other
        // builds pass 1 and keep the console off. Both pass the cache path, then the log path,
        // then the file name.
        if (isDebug(context)) {
            //debug日志
            Xlog.appenderOpen(0, 0, cacheLogPath, logPath, getLogFileName(context), 0,
                    "");
            Xlog.setConsoleLogOpen(true);
        } else {
            //release版本的日志
            Xlog.appenderOpen(1, 0, cacheLogPath, logPath, getLogFileName(context), 0,
                    "");
            Xlog.setConsoleLogOpen(false);
        }
    }

    private boolean checkPermission(Context pContext) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pContext.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Derives the file name from the current process by appending whatever follows the first
     * colon, so process pkg:push gives im5sdk_push. A name without a colon, a null context, a null
     * process list or no matching pid all keep im5sdk.
     */
    private String getLogFileName(Context pContext) {
        String logFileName = "im5sdk";
        if (pContext == null) {
            return logFileName;
        }
        int pid = Process.myPid();
        String processName = null;
        ActivityManager activityManager = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
        List activityList;
        if (activityManager.getRunningAppProcesses() == null) {
            return logFileName;
        }
        activityList = activityManager.getRunningAppProcesses();
        // index mirrors the loop position so the matching element can be read back from the list
        // by position.
        int index = 0;
        for (Object aActivityList : activityList) {
            ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) aActivityList;
            if (process.pid == pid) {
                processName = ((ActivityManager.RunningAppProcessInfo) activityList.get(index)).processName;
                break;
            }
            index++;
        }
        Log.d("xLogImpl", "processName=" + processName);
        if (TextUtils.isEmpty(processName)) {
            return logFileName;
        }
        if (processName.indexOf(":") != -1) {
            int splitIndex = processName.indexOf(":") + 1;
            logFileName = logFileName + "_" + processName.substring(splitIndex);
        }
        Log.d("xLogImpl", "logFileName=" + logFileName);
        return logFileName;
    }

    private boolean isDebug(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        // Reads the debuggable bit from the application flags; a null context counts as a release
        // build.
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void init(Context context) {
        initLog(context);
    }

    @Override
    public void logV(String tag, String fileName, String func, int line, int i1, long l, long l1, String msg) {
        xLog.logV(tag, fileName, func, line, i1, l, l1,msg);
    }

    @Override
    public void logI(String tag, String fileName, String func, int line, int i1, long l, long l1, String msg) {
        xLog.logI(tag, fileName, func, line, i1, l, l1, msg);
    }

    @Override
    public void logD(String tag, String fileName, String func, int line, int i1, long l, long l1, String msg) {
        xLog.logD(tag, fileName, func, line, i1, l, l1, msg);
    }

    @Override
    public void logW(String tag, String fileName, String func, int line, int i1, long l, long l1, String msg) {
        xLog.logW(tag, fileName, func, line, i1, l, l1, msg);
    }

    @Override
    public void logE(String tag, String fileName, String func, int line, int i1, long l, long l1, String msg) {
        xLog.logE(tag, fileName, func, line, i1, l, l1, msg);

    }

    @Override
    public void logF(String tag, String fileName, String func, int line, int i1, long l, long l1, String msg) {
        xLog.logF(tag, fileName, func, line, i1, l, l1, msg);

    }

    @Override
    public int getLogLevel() {
        return xLog.getLogLevel();
    }

    @Override
    public void setLogLevel(int i) {
        // Static setter, unlike getLogLevel, which reads through the instance.
        Xlog.setLogLevel(i);

    }

    @Override
    public void close() {
        // Closes the appender that init opened through initLog.
        xLog.appenderClose();
    }


    @Override
    public void appenderFlush(boolean b) {
        xLog.appenderFlush(b);
    }
}
