/*
 * Holds nullable Configuration entries by key, a result code and a message.
 */
package com.zentezo.component.cloudconfig.data

import java.util.HashMap

internal class ConfigResult {
    var data: HashMap<String, Configuration>? = null
    var rcode: Int? = null
    var msg: String? = null
}
