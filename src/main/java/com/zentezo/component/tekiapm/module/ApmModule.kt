package com.zentezo.component.tekiapm.module

import android.content.Context
import com.zentezo.component.tekiapm.config.ApmConfig

/**
 * ModuleDiscovery creates implementations through an accessible no-argument constructor; without
 * one, the module is skipped.
 */
interface ApmModule {

    /**
     * onStart is called when the APM Module is started.
     *
     * @param context application context
     */
    fun onStart(context: Context)

    /**
     * onStop is called when the APM Module is stopped.
     *
     */
    fun onStop()

    /**
     * onConfigChange is called when the APM config change.
     *
     * @param config the new APM config
     */
    fun onConfigChange(config: ApmConfig)
}
