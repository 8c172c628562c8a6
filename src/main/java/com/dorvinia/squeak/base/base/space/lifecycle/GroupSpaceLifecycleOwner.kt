/*
 * Connects the space callbacks to an AndroidX Lifecycle. Enter and restore from minimize move the
 * registry to RESUMED, and exit moves it to DESTROYED, so lifecycle-aware components bound to this
 * owner follow the space.
 */
package com.dorvinia.squeak.base.base.space.lifecycle

import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

abstract class GroupSpaceLifecycleOwner : LifecycleOwner, GroupSpaceLifecycleObserver {

    val lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onSpaceBeforeExit() {
        super.onSpaceBeforeExit()
    }

    /**
     * Subclasses that override this must call super, or the registry will not reach RESUMED.
     */
    @CallSuper
    override fun onSpaceEnter() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED)
    }

    override fun onSpaceRestoreFromMinimize(minimizeCode: MinimizeCode, saveStateMap: Map<String, Any?>) {
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED)
    }

    @CallSuper
    override fun onSpaceExit() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED)
    }
}
