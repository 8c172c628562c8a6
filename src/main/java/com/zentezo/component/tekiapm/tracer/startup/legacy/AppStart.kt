/*
 * Either the start data Perfs captured or a reason why there is none. The derived spans return
 * null whenever any input they need is missing.
 */
package com.zentezo.component.tekiapm.tracer.startup.legacy

/**
 * What [Perfs] recorded of the process start. Times named "elapsed" count from the process start.
 */
sealed class AppStart {

    /**
     * Stands in when no start data exists; the reason says why.
     */
    class NoAppStartData(val reason: String) : AppStart() {
        override fun toString(): String = "NoAppStartData(reason=$reason)"
    }

    data class ActivityEvent(val activityName: String, val elapsedUptimeMillis: Long)

    data class AppStartData(
        val processStartUptimeMillis: Long,
        val applicationInstantiatedElapsedUptimeMillis: Long? = null,
        val applicationOnCreateDurationMillis: Long? = null,
        val firstActivityOnCreate: ActivityEvent? = null,
        val firstActivityOnStart: ActivityEvent? = null,
        val firstActivityOnResume: ActivityEvent? = null
    ) : AppStart() {

        /** From the end of Application.onCreate to the first activity's onCreate. */
        val applicationCreatedToActivityCreated: Long?
            get() {
                // Example: instantiated at 100, onCreate lasting 50 and activity created at 400
                // give 400 − 150 = 250 ms.
                val created = firstActivityOnCreate?.elapsedUptimeMillis ?: return null
                val instantiated = applicationInstantiatedElapsedUptimeMillis ?: return null
                val onCreate = applicationOnCreateDurationMillis ?: return null
                return created - (instantiated + onCreate)
            }

        val activityCreatedToActivityStarted: Long?
            get() = between(firstActivityOnCreate, firstActivityOnStart)

        val activityStartedToActivityResumed: Long?
            get() = between(firstActivityOnStart, firstActivityOnResume)

        /**
         * Example: onCreate at 400 and onStart at 430 give 30 ms. A missing event gives null, not
         * zero.
         */
        private fun between(from: ActivityEvent?, to: ActivityEvent?): Long? {
            if (from == null || to == null) {
                return null
            }
            return to.elapsedUptimeMillis - from.elapsedUptimeMillis
        }
    }
}
