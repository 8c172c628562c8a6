/*
 * Connects a native ANR-signal detector to the Java-side message records. Constructing an instance
 * stores the two trace file paths and the Application in static fields and starts the native
 * detector once per process. The private @Keep callbacks read those files line by line. In
 * onANRDumped, a callback checks whether the main queue's head message is overdue, then writes the
 * LogMonitor history, the overdue message and, when blocked, process error-state info through the
 * native writers. isAnrBefore stays true after the first blocked ANR.
 */
package com.elvofen.trace_canary;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.dorvinia.cylavik.lzlogan.Logz;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Keep
public class SignalAnrTracer {
    private static Application sApplication;
    /**
     * An empty value means there is no print path, and printTrace then does nothing.
     */
    private static String sAnrTraceFilePath = "";
    private static String sPrintTraceFilePath = "";
    /**
     * Process-wide guard: later instances update the static paths and application but do not
     * restart the native detector.
     */
    private static boolean hasInit;
    public static boolean hasInstance;
    private static boolean isAnrBefore;
    private static boolean isMainThreadBlocked;
    private static boolean currentForeground;
    private static String anrMessageString = "";
    private static long anrMessageWhen;
    /**
     * Thresholds in ms, applied to the head message's when minus uptime; a more negative value
     * means longer overdue.
     */
    private static final long FOREGROUND_MSG_THRESHOLD = -2000;
    private static final long BACKGROUND_MSG_THRESHOLD = -10000;

    public static boolean isIsAnrBefore() {
        return isAnrBefore;
    }

    public static boolean isIsMainThreadBlocked() {
        return isMainThreadBlocked;
    }

    /**
     * The statics are set before init, because init passes the path fields to the native side.
     */
    public SignalAnrTracer(final Application application,
                           final String anrTracePath, final String printTracePath) {
        hasInstance = true;
        sAnrTraceFilePath = anrTracePath;
        sPrintTraceFilePath = printTracePath;
        sApplication = application;
        init();
    }

    private void init() {
        if (!hasInit) {
            nativeInitSignalAnrDetective(sAnrTraceFilePath, sPrintTraceFilePath);
            hasInit = true;
            Logz.tag("trace-canary").i("初始化so库成功");
        }
    }


   /**
     * 是否真正阻塞了主线程
     * @return true为阻塞,否则不阻塞
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static boolean isMainThreadBlocked() {
        try {
            Looper mainLooper = Looper.getMainLooper();
            MessageQueue mainQueue = mainLooper.getQueue();
            // Reads MessageQueue's private mMessages, the head of the pending list; any reflection
            // failure lands in the catch and returns false.
            Field field = mainQueue.getClass().getDeclaredField("mMessages");
            field.setAccessible(true);
            Message mMessage = (Message) field.get(mainQueue);
            if (null != mMessage) {
                /**
                 * 队首消息的 when 减去当前 uptime，为负说明该消息已逾期仍未执行；
                 * 逾期超过前台/后台阈值即认为主线程卡死
                 */
                String msgInfo = mMessage.toString();
                // Records the head message and its offset even when the thread is not blocked;
                // writeMainThreadStackInfo prints both later.
                anrMessageString = msgInfo;
                // Example: when 10 000 and uptime 13 000 give -3 000, which is below -2 000, so
                // the thread counts as blocked in the foreground; in the background the value must
                // drop below -10 000.
                anrMessageWhen = mMessage.getWhen() - SystemClock.uptimeMillis();
                // currentForeground must already be set; onANRDumped assigns it just before this
                // call.
                if (currentForeground) {
                    if (anrMessageWhen < FOREGROUND_MSG_THRESHOLD) {
                        return true;
                    }
                } else {
                    if (anrMessageWhen < BACKGROUND_MSG_THRESHOLD) {
                        return true;
                    }
                }
            } else {
                // An empty queue returns false and keeps the previous message string and offset.
                Logz.tag("trace-canary").i("主线程真的阻塞了");
                return false;
            }
        } catch (Exception e) {
            Logz.tag("trace-canary").i("发生异常，信息为:" + e.getMessage());
            return false;
        }
        return false;
    }

    private static List<String> dumpInfoList = new ArrayList<>();

    private static void dumpErrorStatusInfo() {
        // Cleared first so each dump holds only this call's entries; a failure part way through
        // keeps the entries added so far.
        dumpInfoList.clear();
        try {
            // If the reflected application is also null, getSystemService throws inside the try
            // and the list stays empty.
            final Application inner = sApplication == null ? getCurrentApplication() : sApplication;
            final ActivityManager activityManager = (ActivityManager) inner.getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.ProcessErrorStateInfo> processesInErrorState;
            // A null result means no process is in an error state.
            if ((processesInErrorState = activityManager.getProcessesInErrorState()) == null) {
                return;
            }
            for (ActivityManager.ProcessErrorStateInfo item : processesInErrorState) {
                String pid = " pid=" + item.pid;
                String processName = " processName=" + item.processName;
                String shortMsg = " shortmessage=" + item.shortMsg;
                String longMsg = " longMessage =" + item.longMsg;
                String stacktrace = " stackTrace=" + item.stackTrace;
                dumpInfoList.add("\n" + pid + processName + shortMsg + longMsg + "\n" + stacktrace + "\n");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static Application getCurrentApplication() {
        Application application = null;
        try {
            // Reads ActivityThread's static current instance, then its initial Application;
            // returns null on any failure.
            final Class atClass = Class.forName("android.app.ActivityThread");
            final Field sCurrentActivityThreadField = atClass.getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThreadField.setAccessible(true);
            final Object atObj = sCurrentActivityThreadField.get(null);
            final Field mInitialApplicationField = atClass.getDeclaredField("mInitialApplication");
            mInitialApplicationField.setAccessible(true);
            application = (Application) mInitialApplicationField.get(atObj);
        } catch (Throwable t) {
            t.printStackTrace();

        }
        return application;
    }

    @Keep
    private static void onPrintTrace() {
        try {
            // Exceptions from logging or file reading are swallowed, so the callback never throws
            // back to its caller.
            Logz.tag("trace-canary").d("trace-canary", "调用onPrintTrace方法了");
            TiyaUtils.printFileByLine("trace-canary", sPrintTraceFilePath);
        } catch (Throwable t) {
        }
    }

    @Keep
    private static void onANRDumpTrace() {

        try {
            Logz.tag("trace-canary").d("调用onANRDumpTrace方法了");
            TiyaUtils.printFileByLine("trace-canary", sAnrTraceFilePath);
        } catch (Throwable t) {
        }

    }

    @Keep
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void onANRDumped() {
        // Foreground state must be read before the check, because it selects the threshold.
        currentForeground = LogMonitor.getInstance().isRunInForeground();
        isMainThreadBlocked = isMainThreadBlocked();
        if (isMainThreadBlocked) {
            // Never reset here, so isIsAnrBefore reports true from now on.
            isAnrBefore = true;
            Logz.tag("trace-canary").d("主线程卡死了");
            // The message history is written in both branches; only a blocked thread adds
            // error-state info.
            writeMainThreadStackInfo();
            dumpErrorStatusInfo();
            Logz.tag("trace-canary").d("dumpList大小为:" + dumpInfoList.size());
            // Nothing extra is written when no process reports an error state.
            if (dumpInfoList.size() > 0) {
                StringBuilder dumpStringBuilder = new StringBuilder();
                StringBuilder currentMainThreadStack = new StringBuilder();
                // Each frame becomes one line such as "====================
                // Foo.bar(Foo.java:12)====================".
                StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
                for (int i = 0; i < stackTrace.length; i++) {
                    currentMainThreadStack.append("====================");
                    String className = stackTrace[i].getClassName() + ".";
                    String methodName = stackTrace[i].getMethodName() + "(";
                    String fileName = stackTrace[i].getFileName() + ":";
                    String lineNumber = stackTrace[i].getLineNumber() + ")";
                    currentMainThreadStack.append("    " + className + methodName + fileName + lineNumber);
                    currentMainThreadStack.append("====================");
                    currentMainThreadStack.append("\n");
                }
                for (String dumpStr : dumpInfoList) {
                    dumpStringBuilder.append(" =================");
                    dumpStringBuilder.append(" start Trace\n");
                    dumpStringBuilder.append(dumpStr);
                    dumpStringBuilder.append(" end Trace\n");
                    dumpStringBuilder.append(" ==================");
                }
                writeDumpInfo(" Main Thread Stack is=" + currentMainThreadStack.toString() + "\n Dump Info is=" + dumpStringBuilder.toString());
            }

        } else {
            Logz.tag("trace-canary").d("仍然写入主线程堆栈");
            writeMainThreadStackInfo();
        }
    }


    private static void writeMainThreadStackInfo() {
        String mainThreadTrace = LogMonitor.getInstance().getMainThreadTrace();
        String shortMessageString = LogMonitor.getInstance().getShortMessageString();
        // When no long message is held, only the overdue message and the short-message summaries
        // are written.
        if (TextUtils.isEmpty(mainThreadTrace) || mainThreadTrace.equals("{}")) {
            Logz.tag("trace-canary").d("主线程堆栈信息为空");
            StringBuilder info100 = new StringBuilder();
            info100.append("\n\n\n");
            // anrMessageWhen is the head message's offset from uptime, and it is negative when the
            // message is overdue.
            info100.append("Anr Message Start Time " + anrMessageWhen + " anrMessageString=" + anrMessageString);
            info100.append("\n\n");
            if (!TextUtils.isEmpty(shortMessageString)) {
                appendShortMessage(info100, shortMessageString);
            }
            writeMainThreadStackTraceInfo(info100.toString());
        } else {
            Logz.tag("trace-canary").d("主线程堆栈信息为:" + mainThreadTrace);
            StringBuilder info = new StringBuilder();
            info.append("\n\n");
            info.append("==============start MainThread MessageQueue  Stacktrace");
            info.append("\n");
            info.append(mainThreadTrace);
            info.append("\n");
            info.append("==============end MainThread  MessageQueue Stacktrace");
            info.append("\n\n\n");
            info.append("Anr Message Start Time " + anrMessageWhen + " anrMessageString=" + anrMessageString);
            info.append("\n\n");
            if (!TextUtils.isEmpty(shortMessageString)) {
                appendShortMessage(info, shortMessageString);
            }
            writeMainThreadStackTraceInfo(info.toString());
        }
    }

    private static void appendShortMessage(StringBuilder info, String shortMessageString) {
        info.append("============start ShortMessage info");
        info.append(shortMessageString);
        info.append("\n\n");
        info.append("============end ShortMessage info");
        info.append("\n\n");
    }

    public static void printTrace() {
        // Does nothing until an instance has been constructed, or when the print path is empty.
        if (!hasInstance) {
            return;
        }

        if (sPrintTraceFilePath.equals("")) {
            return;
        }

        SignalAnrTracer.nativePrintTrace();
    }


    public static void anrWriteFileSuccess() {
        Logz.tag("trace-canary").d(" 写入文件成功");
    }

    /**
     * Releases the native detector; hasInit is not reset, so a new instance will not initialize it
     * again.
     */
    public void destroy() {
        nativeFreeSignalAnrDetective();
    }

    public static native void clearTraceFileContent();

    private static native void nativeInitSignalAnrDetective(final String anrTracePath, final String printTracePath);

    private static native void nativeFreeSignalAnrDetective();

    private static native void nativePrintTrace();

    public static native void writeDumpInfo(final String dumpInfo);

    public static native void writePendingTrace(final String pendingTrace);

    public static native void writeMainThreadStackTraceInfo(final String info);

}
