package com.zentezo.component.cloudconfig.data

/**
 * One module's cloud configuration: its result code (0 = valid), its version and its values.
 */
internal class Configuration {
    var code: Int? = null
    var version: Int? = null
    var configs: HashMap<String, Any?>? = null
}
