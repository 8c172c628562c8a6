/*
 * Singleton entry point for the APM component: init stores the application, discovers the
 * ApmModule set and starts each module, then reads an optional host override from the component
 * config. Setting appId or deviceId triggers a remote config fetch once both are non-null. The
 * fetch runs on tekiApmHandler, and its result either pushes the new config to every module or
 * stops them all on a null config or an error. The session is created separately through
 * initSession and exposed as sessionId.
 */
package com.zentezo.component.tekiapm

import android.app.Application
import android.content.Context
import com.zentezo.component.basetool.env.Environments
import com.zentezo.component.tekiapm.config.ApmRemoteConfig
import com.zentezo.component.tekiapm.logger.ApmLog
import com.zentezo.component.tekiapm.module.ApmModule
import com.zentezo.component.tekiapm.module.ModuleDiscovery
import com.zentezo.component.tekiapm.module.ModuleDiscoveryService
import com.zentezo.component.tekiapm.session.ApmSession
import com.zentezo.component.tekiapm.utils.tekiApmHandler

private const val TAG = "TekiApm"

@Suppress("DEPRECATION")
object TekiApm {

    private lateinit var moduleDiscovery: ModuleDiscovery

    private lateinit var context: Application

    /**
     * Empty until init runs discovery, so stop or a config result arriving before init touches no
     * module.
     */
    private var moduleSet = emptySet<ApmModule>()

    // Remote config is requested as soon as both the app id and the device id are known
    private var appId: String? = null
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {
                getRemoteConfig(value, deviceId)
            }
        }

    var deviceId: String? = null
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {
                getRemoteConfig(appId, value)
            }
        }

    internal var host: String = "https://apm-stat.example"

    /**
     * Each setter passes its new value plus the stored other id, so only the call made once both
     * ids are non-null proceeds. The work is posted, so it reads context and moduleSet when it
     * runs, not when the setter fires.
     */
    private fun getRemoteConfig(appId: String?, androidId: String?) {
        if (appId != null && androidId != null) {
            tekiApmHandler.post {
                // A failed package lookup gives a null version name, which is sent as an empty
                // string rather than failing the request.
                val versionName = runCatching {
                    context.packageManager.getPackageInfo(context.packageName, 0)
                }.getOrNull()?.versionName

                // A successful response with a null config stops each module, the same as an
                // error; otherwise every module receives onConfigChange.
                ApmRemoteConfig.get(appId, androidId, versionName ?: "", "0.1.2")
                    .onSuccess { config ->
                        moduleSet.forEach { module ->
                            if (config == null) {
                                module.onStop()
                                return@forEach
                            }
                            module.onConfigChange(config)
                        }
                    }.onError {
                        moduleSet.forEach { module ->
                            module.onStop()
                        }
                    }
            }
        }
    }

    private lateinit var apmSession: ApmSession

    /**
     * Logs an error and returns an empty string until initSession has run.
     */
    val sessionId: String
        get() = if (!this::apmSession.isInitialized) {
            ApmLog.e(TAG, "has not init apm session")
            ""
        } else {
            apmSession.sessionId
        }

    fun init(context: Context, appId: String) {
        this.appId = appId
        this.context = context.applicationContext as Application
        moduleDiscovery = ModuleDiscovery(ModuleDiscoveryService::class.java)
        moduleSet = moduleDiscovery.discover(context)
        moduleSet.forEach { module ->
            module.onStart(context)
        }
        // A host value in the extra map of the tekiapm component config replaces the default; the
        // value is cast to String.
        Environments.readComponentConfigSync(context, "tekiapm")?.extra?.get("host")?.also {
            host = it as String
        }
    }

    internal fun initSession(context: Context) {
        // Only the first call creates the session; later calls keep the existing one and log a
        // warning.
        if (!this::apmSession.isInitialized) {
            apmSession = ApmSession.create(context)
        } else {
            ApmLog.w(TAG, "redundant initSession() called")
        }
    }

    fun stop() {
        moduleSet.forEach { module ->
            module.onStop()
        }
    }
}
