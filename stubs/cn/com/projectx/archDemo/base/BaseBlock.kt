// Stand-in for the "arch demo" block base class (cn.com.projectx.archDemo.base), which no registry serves.
package cn.com.projectx.archDemo.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * A piece of a screen that follows its owner's lifecycle. With [autoBindLifecycle] the block
 * observes the owner from construction and stops observing it when the owner is destroyed;
 * [initBlock] is called by whoever builds the block.
 */
abstract class BaseBlock @JvmOverloads constructor(
    private val blockLifecycleOwner: LifecycleOwner,
    autoBindLifecycle: Boolean = true
) : LifecycleObserver {

    init {
        if (autoBindLifecycle) {
            blockLifecycleOwner.lifecycle.addObserver(this)
        }
    }

    /** The owner this block follows. */
    protected val mLifeCycleOwner: LifecycleOwner
        get() = blockLifecycleOwner

    open fun initBlock() {}

    /** A block built with autoBindLifecycle = false starts following its owner here, once its own init is done. */
    fun attach() {
        blockLifecycleOwner.lifecycle.addObserver(this)
    }

    /** The same, under the name some blocks call at the end of their init. */
    fun afterInit() = attach()

    /** Whether the owner is resumed now. */
    fun isOnResume(): Boolean = blockLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED

    /** Whether the owner has reached the resumed state (and not left it). */
    fun isAtLeastOnResume(): Boolean = blockLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /** Whether the owner has been destroyed (a delayed task of the block then does nothing). */
    fun isDestroyed(): Boolean = blockLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume(source: LifecycleOwner) {}

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        blockLifecycleOwner.lifecycle.removeObserver(this)
    }
}
