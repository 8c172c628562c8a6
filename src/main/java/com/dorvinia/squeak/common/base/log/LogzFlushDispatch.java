/*
 * Asks the push and player processes to flush their Logz buffers by sending one explicit broadcast
 * to each receiver class. Each broadcast carries the sender's pid, so a receiver running in the
 * sending process ignores it.
 */
package com.dorvinia.squeak.common.base.log;

import android.content.ComponentName;
import android.content.Intent;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

/**
 * 通知其他进程清空日志缓存区
 */
public class LogzFlushDispatch {

    public static final String FLUSH_ACTION = "com.dorvinia.cylavik.logan.flush";
    public static final String FLUSH_EXTRA_KEY = "processId";


    public static void flushDispatch() {
        Intent intent = new Intent();
            // The explicit component means only PushProFlushReceiver in this app's package gets
            // this intent.
            intent.setComponent(new ComponentName(ApplicationContext.getPackageName(),
                    "com.dorvinia.squeak.common.base.log.PushProFlushReceiver"));
            // 接收方只处理带有其他进程pid的广播
            intent.putExtra(FLUSH_EXTRA_KEY, android.os.Process.myPid());
            ApplicationContext.getContext().sendBroadcast(intent, null);
            Intent playIntent = new Intent();
            playIntent.setComponent(new ComponentName(ApplicationContext.getPackageName(),
                    "com.dorvinia.squeak.common.base.log.PlayProFlushReceiver"));
            // Same pid extra as the first intent; without it the receiver falls back to -1 and
            // skips the flush.
            playIntent.putExtra(FLUSH_EXTRA_KEY, android.os.Process.myPid());
            ApplicationContext.getContext().sendBroadcast(playIntent, null);
    }
}
