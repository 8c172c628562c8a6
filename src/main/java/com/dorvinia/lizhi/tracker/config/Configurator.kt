/*
 * Process-wide settings that any code can read but only this module can write.
 */
package com.dorvinia.lizhi.tracker.config

object Configurator {

    var buildType = 0
        internal set
    var appKey = ""
        internal set

    var productId = ""
        internal set
}
