package com.dorvinia.cylavik.lzlogan.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dorvinia.cylavik.lzlogan.Logz

/**
 * Writes this process's queued log records to disk when any process asks for it
 * ("lizhi.logz.flush", sent by Logz.flushAllProcess).
 */
internal class ProcessFlushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Logz.flush()
    }
}
