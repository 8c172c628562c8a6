/*
 * Sends one event at once: it builds an event body, serializes and encrypts it, then hands it to
 * an RDSSender and retries failed sends. A null result from serialization or encryption returns
 * false before any send is tried.
 */
package com.dorvinia.cylavik.rds.delegate

import com.dorvinia.cylavik.rds.protocal.RDSBody
import com.dorvinia.cylavik.rds.upload.RDSSender
import com.dorvinia.cylavik.rds.util.d
import com.dorvinia.cylavik.rds.util.encrypt

internal class RealTimeDelegate {
    private val rdsSender = RDSSender()
    internal var realtimeEventSet: Set<String> = HashSet()

    /**
     * 立即打点，内容加密后发送，失败时重试
     */
    fun postImmediately(eventId: String, map: Map<String, Any?>): Boolean {

        val serialize =
            RDSBody.createRDSEvent(eventId, map).serialize() ?: return false
        d("实时打点：$serialize")

        val content = serialize.encrypt() ?: return false
        return retryWhenUnSuccess {
            rdsSender.send(content)
        }
    }
}

/**
 * 失败重试，默认3次
 */
fun retryWhenUnSuccess(retryTime: Int = 3, action: () -> Boolean): Boolean {
    // A thrown exception counts as a failed attempt, just like a false result.
    repeat(retryTime) {
        if (try {
                action()
            } catch (throwable: Throwable) {
                false
            }
        ) {
            d("实时打点成功")
            return true
        }
        // The sleep also follows the last failed attempt, so three failures block the calling
        // thread for about 9 seconds.
        Thread.sleep(3000)
    }
    return false
}
