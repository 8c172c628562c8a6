/*
 * Carries a mutable map from string keys to integers, initially empty.
 */
package com.zentezo.component.cloudconfig.data

import java.util.HashMap

internal class ConfigRequestBody {
    var configKeys: HashMap<String, Int> = HashMap()
}
