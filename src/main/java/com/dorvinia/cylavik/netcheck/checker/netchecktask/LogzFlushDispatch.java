/*
 * Requests a log flush by sending an app broadcast whose action is FLUSH_ACTION and whose
 * processId extra holds the caller's own process id.
 */
package com.dorvinia.cylavik.netcheck.checker.netchecktask;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

public class LogzFlushDispatch {

    public static final String FLUSH_EXTRA_KEY = "processId";
    public static final String FLUSH_ACTION = "com.dorvinia.cylavik.logan.flush";


    public static void flushDispatch(Context context) {
        Intent intent = new Intent(FLUSH_ACTION);
        intent.putExtra(FLUSH_EXTRA_KEY, Process.myPid());
        context.sendBroadcast(intent);
    }

}
