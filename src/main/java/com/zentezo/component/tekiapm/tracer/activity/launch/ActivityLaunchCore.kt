/*
 * One-time launch tracing setup on the main thread. It passes the Application, when one is at
 * hand, to HandlerHooker.doHook and routes background events to
 * ActivityTimeCounterManager.onBackground.
 */
package com.zentezo.component.tekiapm.tracer.activity.launch

import android.app.Application
import android.content.Context
import com.zentezo.component.basetool.common.AppStateWatcher
import com.zentezo.component.tekiapm.tracer.startup.internal.enforceMainThread

internal object ActivityLaunchCore {

  private var initialized = false

  fun init(context: Context) {
    enforceMainThread()
    // Repeat calls return early, so the hook and the watcher are added only once.
    if (initialized) {
      return
    }
    initialized = true
    (context.applicationContext ?: context).let {
      if (it is Application) {
        HandlerHooker.doHook(it)
      }
    }
    AppStateWatcher.addBackgroundWatcher { ActivityTimeCounterManager.onBackground() }
  }
}
