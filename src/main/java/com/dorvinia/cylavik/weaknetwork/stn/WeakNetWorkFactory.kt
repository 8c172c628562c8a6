/*
 * OkHttp calls create once per Call. Each call gets its own WeakNetWorkMonitor with a unique
 * increasing id and start time, and every monitor shares the same listener, optional event
 * listener and DNS listener.
 */
package com.dorvinia.cylavik.weaknetwork.stn

import com.dorvinia.cylavik.weaknetwork.listener.DnsListener
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Call
import okhttp3.EventListener

class WeakNetWorkFactory(private val listener: IHttpConnListener, val eventListener: EventListener? = null, val dnsListener: DnsListener? = null) : EventListener.Factory {
  /**
   * AtomicLong keeps ids unique across concurrent calls. The first id is 1.
   */
  var nextCallId = AtomicLong(1L)

  override fun create(call: Call): EventListener {
    val callId = nextCallId.getAndIncrement()
    // This is wall-clock milliseconds.
    val startNs = System.currentTimeMillis()
    return WeakNetWorkMonitor(callId, startNs, listener, eventListener, dnsListener)
  }
}
