package com.dorvinia.cylavik.lzlogan.tree

import android.util.Log

/**
 * The extension logcat print
 *
 */
class DebugPrinter : Printer {
    private val DEFAULT_MAX_CHUNK_SIZE = 2048
    override fun printLog(priority: Int, timeStamp: Long, inMainThread: Boolean, threadId: Long, threadName: String,  tag: String, msg: String) {
        // A message of exactly 2048 chars takes the loop and still prints once.
        if (msg.length < DEFAULT_MAX_CHUNK_SIZE) { // message fits in one chunk
            Log.println(priority, tag, msg)
        } else {
            // Split into chunks that fit into Log's maximum length.
            var index = 0
            val length = msg.length
            while (index < length) {
                // min() trims the last chunk to the end of the text; a 5000-char message goes out
                // as 2048, 2048 and 904.
                val end = Math.min(length, index + DEFAULT_MAX_CHUNK_SIZE)
                val part = msg.substring(index, end)
                Log.println(priority, tag, part)
                index = end
            }
        }
    }
}
