/*
 * Base for mini-bar transition scenes. The constructor builds a Scene from the layout inside
 * rootLayout and observes the activity lifecycle, cancelling on destroy. Subclasses call go() to
 * store the callbacks and attach the transition listener. That listener keeps isAnimating in step
 * and calls the start and end callbacks and hooks. The scene's enter and exit actions call onEnter
 * or onExit and then the stored callbacks. runAfterDelay schedules one pending main-thread task at
 * a time, which cancel() stops before exiting the scene.
 */
package com.dorvinia.squeak.live.groupspace.scene

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Scene
import androidx.transition.Scene.getSceneForLayout
import androidx.transition.Transition
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.utils.SimpleTransitionListenerAndroidX
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceInfoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 功能描述：场景基类
 */
abstract class BaseGroupSpaceMiniBarScene(
    var rootLayout: ViewGroup,
    var activity: FragmentActivity,
    @LayoutRes val layout: Int
) : LifecycleEventObserver {

    companion object {
        private const val TAG = "BaseGroupSpaceMiniBarScene"
    }

    /**
     * True from transition start until end or cancel. Cancel resets it without calling endCallback
     * or onAnimationEnd.
     */
    var isAnimating = false

    private var scene: Scene? = null

    /**
     * Evaluated on first access, so the abstract createTransition is not called from the base
     * initializer.
     */
    protected val transition by lazy { createTransition() }

    /**
     * Scoped to the activity, so every scene of the same activity gets the same instance.
     */
    protected val groupSpaceInfoViewModel by lazy { ViewModelProvider(activity).get(GroupSpaceInfoViewModel::class.java) }

    private var startCallback: (() -> Unit)? = null
    private var endCallback: (() -> Unit)? = null

    /**
     * Read by the scene actions set in createScene, so they always use the values from the latest
     * go() call.
     */
    private var onEnterCallback: (() -> Unit)? = null
    private var onExitCallback: (() -> Unit)? = null
    private val listener = object : SimpleTransitionListenerAndroidX() {
        override fun onTransitionCancel(transition: Transition) {
            super.onTransitionCancel(transition)
            isAnimating = false
            Logz.tag(TAG).d(this@BaseGroupSpaceMiniBarScene.javaClass.simpleName + " onTransitionCancel")
        }

        override fun onTransitionEnd(transition: Transition) {
            super.onTransitionEnd(transition)
            isAnimating = false
            Logz.tag(TAG).d(this@BaseGroupSpaceMiniBarScene.javaClass.simpleName + " onTransitionEnd")
            endCallback?.invoke()
            onAnimationEnd()
        }

        override fun onTransitionStart(transition: Transition) {
            super.onTransitionStart(transition)
            isAnimating = true
            Logz.tag(TAG).d(this@BaseGroupSpaceMiniBarScene.javaClass.simpleName + " onTransitionStart")
            startCallback?.invoke()
            onAnimationStart()
        }
    }

    init {
        scene = createScene(rootLayout, layout, activity)
        // Removed again on ON_DESTROY in onStateChanged.
        activity.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            activity.lifecycle.removeObserver(this)
            Logz.tag(TAG).d("【生命周期】" + this + " onStateChanged " + event)
            // The delayed job runs in GlobalScope and is not tied to the activity, so destroy is
            // where it gets stopped.
            cancel()
        }
    }

    open fun cancel() {
        Logz.tag(TAG).d("$this isActive:${startDelayJob?.isActive} cancel scene...")
        startDelayJob?.cancel()
        // Scene.exit runs the exit action only if this scene is currently shown in its root.
        scene?.exit()
    }

    protected fun getScene(): Scene? {
        return scene
    }

    protected fun setScene(scene: Scene?) {
        this.scene = scene
    }

    protected abstract fun createTransition(): Transition

    @CallSuper
    protected open fun onEnter() {
        Logz.tag(TAG).d(javaClass.simpleName + " onEnter")
    }

    @CallSuper
    protected open fun onExit() {
        Logz.tag(TAG).d(javaClass.simpleName + " onExit")
    }

    @CallSuper
    protected open fun go(
        startCallback: (() -> Unit)? = null,
        endCallback: (() -> Unit)? = null,
        onEnterCallback: (() -> Unit)? = null,
        onExitCallback: (() -> Unit)? = null,
        delay: Long = 0
    ) {
        this.onEnterCallback = onEnterCallback
        this.onExitCallback = onExitCallback
        this.startCallback = startCallback
        this.endCallback = endCallback
        // Removing the listener before adding it keeps repeated go() calls from attaching it
        // twice, which would fire the callbacks twice.
        transition.removeListener(listener)
        transition.addListener(listener)
    }

    protected fun createScene(rootLayout: ViewGroup, @LayoutRes layout: Int, context: Context): Scene {
        val sceneForLayout = getSceneForLayout(rootLayout, layout, context)
        // The actions run later, when the scene exits or enters, not during construction.
        sceneForLayout.setExitAction {
            onExit()
            onExitCallback?.invoke()
        }
        sceneForLayout.setEnterAction {
            onEnter()
            onEnterCallback?.invoke()
        }
        return sceneForLayout
    }

    private var startDelayJob: Job? = null
    protected fun runAfterDelay(timeMillis: Long, callback: () -> Unit) {
        // Only one pending task exists at a time. With runAfterDelay(300, a) followed 100 ms later
        // by runAfterDelay(300, b), only b runs, about 400 ms after the first call.
        if (startDelayJob?.isActive == true) {
            startDelayJob?.cancel()
        }
        startDelayJob = GlobalScope.launch(Dispatchers.Main) {
            delay(timeMillis)
            callback.invoke()
        }
    }

    /**
     * Searches the whole rootLayout, not only this scene's layout.
     */
    protected fun <T : View> findView(id: Int): T = rootLayout.findViewById<T>(id)

    protected open fun onAnimationStart() {}

    protected open fun onAnimationEnd() {}

    protected fun getModeText(mode: Int, type: Int): String {
        return RoomModeBean.getModeText(mode, type)
    }
}
