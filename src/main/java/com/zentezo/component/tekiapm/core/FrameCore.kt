/*
 * Keeps one frame callback alive by reposting it from inside itself, and fans each frame's
 * interval out to the observers. The state is plain fields meant for the main thread, where init
 * enforces it. The observer list is copy-on-write, so observers can be added or removed while a
 * frame is being dispatched.
 */
package com.zentezo.component.tekiapm.core

import android.view.Choreographer
import com.zentezo.component.tekiapm.logger.ApmLog
import com.zentezo.component.tekiapm.tracer.startup.internal.enforceMainThread
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Measures each frame on the main thread's Choreographer and hands the time since the previous
 * frame (nanoseconds) to its observers. [init] takes the main thread's Choreographer, [onStart]
 * begins measuring and [onStop] ends it.
 */
object FrameCore {

    private const val TAG = "FrameCore"

    fun interface FrameObserver {
        fun onFrame(frameTimeNanos: Long, frameCostNanos: Long)
    }

    private var choreographer: Choreographer? = null
    private val observers = CopyOnWriteArrayList<FrameObserver>()
    private var running = false
    private var lastFrameTimeNanos = 0L

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (!running) {
                return
            }
            // The first frame after onStart has no predecessor, so it only sets the timestamp. At
            // 60 Hz the next frame comes about 16,666,667 ns later.
            if (lastFrameTimeNanos != 0L) {
                val cost = frameTimeNanos - lastFrameTimeNanos
                observers.forEach { it.onFrame(frameTimeNanos, cost) }
            }
            lastFrameTimeNanos = frameTimeNanos
            // Choreographer callbacks fire once, so reposting is what keeps measurement running.
            choreographer?.postFrameCallback(this)
        }
    }

    fun init() {
        enforceMainThread()
        if (choreographer == null) {
            choreographer = Choreographer.getInstance()
        }
    }

    fun onStart() {
        val choreographer = choreographer
        if (choreographer == null) {
            ApmLog.w(TAG, "onStart before init, ignored")
            return
        }
        if (running) {
            return
        }
        running = true
        // Clearing the timestamp keeps the gap while stopped from being reported as one long
        // frame.
        lastFrameTimeNanos = 0L
        choreographer.postFrameCallback(frameCallback)
    }

    fun onStop() {
        // Turning running off also makes a callback already in flight return without reposting.
        running = false
        choreographer?.removeFrameCallback(frameCallback)
    }

    fun addObserver(observer: FrameObserver) {
        // Duplicates are ignored, so each observer gets each frame once.
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun removeObserver(observer: FrameObserver) {
        observers.remove(observer)
    }
}
