/*
 * Flushes this process's Logz buffer when the player-bound broadcast from LogzFlushDispatch
 * arrives, unless the sender pid is missing or equals this process's pid.
 */
package com.dorvinia.squeak.common.base.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

public class PlayProFlushReceiver extends BroadcastReceiver {
    public PlayProFlushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            int currentPid = android.os.Process.myPid();
            // -1 is returned when the extra is absent, e.g. an intent sent without a pid, and the
            // check below drops it.
            int flushPid = intent.getIntExtra(LogzFlushDispatch.FLUSH_EXTRA_KEY, -1);
            // 过滤无效包和本家进程，剩下的执行本次flush逻辑
            if (flushPid != -1 && currentPid != flushPid) {
                Logz.flush();
                Logz.tag("LoganTask").i(ApplicationContext.getCurProcessName() + ">>已清空player进程日志缓存区");
            }
        }

    }
}
