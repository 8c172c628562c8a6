/*
 * Runs frame and launch tracing as an ApmModule, but only in the main process. onStart records
 * whether this is the main process and, if so, initialises FrameCore and ActivityLaunchCore and
 * keeps the context. onConfigChange then starts the frame tracer when the config carries frame
 * metrics, and reports enable flags for three functions. onStop halts frame tracing. Each callback
 * returns early outside the main process.
 */
package com.zentezo.component.tekiapm

import android.content.Context
import com.zentezo.component.basetool.common.ProcessUtil
import com.zentezo.component.tekiapm.config.ApmConfig
import com.zentezo.component.tekiapm.core.FrameCore
import com.zentezo.component.tekiapm.logger.ApmLog
import com.zentezo.component.tekiapm.module.ApmModule
import com.zentezo.component.tekiapm.report.ApmReporter
import com.zentezo.component.tekiapm.tracer.activity.launch.ActivityLaunchCore
import com.zentezo.component.tekiapm.tracer.frame.FrameTracer

class TracerModule : ApmModule {

    companion object {
        private const val TAG = "TracerModule"
    }

    private var context: Context? = null
    private var isMainProcess: Boolean = false
    private var started: Boolean = false

    private val frameTracer = FrameTracer()

    override fun onConfigChange(config: ApmConfig) {
        ApmLog.i(TAG, "[TracerModule] onConfigChange")

        if (!isMainProcess) {
            ApmLog.i(TAG, "[TracerModule] onConfigChange not on main process, return")
            return
        }

        // Flag 0 is sent when the config enables the feature and 1 otherwise; the same pattern
        // repeats for page load and startup below.
        if (config.metrics?.frame != null) {
            ApmReporter.setFuncReport("FrameTracer", 0)
            FrameCore.onStart()
            // Uses the context saved in onStart, so if onStart has not run in this process, the
            // tracer gets null.
            frameTracer.init(context, config.metrics?.frame)
            frameTracer.onStart()
        } else {
            ApmReporter.setFuncReport("FrameTracer", 1)
        }

        if (config.metrics?.pageLoad?.enable == true) {
            ApmReporter.setFuncReport("ActivityCounter", 0)
        } else {
            ApmReporter.setFuncReport("ActivityCounter", 1)
        }

        if (config.metrics?.startUp?.enable == true) {
            ApmReporter.setFuncReport("PerfsAppStartListener", 0)
        } else {
            ApmReporter.setFuncReport("PerfsAppStartListener", 1)
        }
    }

    override fun onStart(context: Context) {
        ApmLog.i(TAG, "[TracerModule] onStart")

        // Stored because onConfigChange and onStop get no context, yet must apply the same
        // main-process check.
        isMainProcess = ProcessUtil.isInMainProcess(context)
        if (!isMainProcess) {
            ApmLog.i(TAG, "[TracerModule] onStart not on main process, return")
            return
        }
        started = true
        this.context = context
        FrameCore.init()
        ActivityLaunchCore.init(context)
    }

    override fun onStop() {
        ApmLog.i(TAG, "[TracerModule] onStop")
        if (!isMainProcess) {
            ApmLog.i(TAG, "[TracerModule] onStop not on main process, return")
            return
        }
        FrameCore.onStop()
        frameTracer.onStop()
    }
}
