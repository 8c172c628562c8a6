/*
 * Base for MVP components that receive Lifecycle callbacks through annotated methods. The create,
 * pause, resume and destroy callbacks log the event, while start and stop are left empty for
 * subclasses. isOnResume reads the lifecycle's current state. On destroy it unregisters from the
 * default EventBus if registered, so a subclass that overrides onDestroy must call super to keep
 * this.
 */
package com.dorvinia.squeak.base.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dorvinia.cylavik.lzlogan.Logz

import org.greenrobot.eventbus.EventBus

abstract class BaseLifeCycleMvpComponent(private val mLifeCycleOwner: Lifecycle) :
    BaseMvpComponent(), LifecycleObserver {

    fun isOnResume(): Boolean = mLifeCycleOwner.currentState == Lifecycle.State.RESUMED

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
        Logz.d("OnLifecycleEven %s", "$this onCreate")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        Logz.d("OnLifecycleEvent %s", "$this onDestroy")
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {
        Logz.d("OnLifecycleEvent %s", "$this onPause")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume(source: LifecycleOwner) {
        Logz.d("OnLifecycleEvent %s", "$this onResume")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
    }
}
