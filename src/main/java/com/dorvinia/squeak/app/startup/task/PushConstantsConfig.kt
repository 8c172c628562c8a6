package com.dorvinia.squeak.app.startup.task

import com.zentezo.component.basetool.env.Environments
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext

/**
 * Settings of the push SDK that the start task hands over.
 */
object PushConstantsConfig {

    /**
     * The push SDK's environment (one of PushSdkManager's ENV_* names): the app's current server
     * environment, so pushes go through the same environment as the rest of the app.
     */
    val pushEVN: String
        get() = Environments.getEnv(ApplicationContext.getContext())
}
