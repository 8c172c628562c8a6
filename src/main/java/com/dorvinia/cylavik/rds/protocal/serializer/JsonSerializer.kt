/*
 * Serializes an object to JSON, returning an empty string on null.
 */
package com.dorvinia.cylavik.rds.protocal.serializer

import com.dorvinia.cylavik.rds.util.toJson

class JsonSerializer : ISerializer {
    override fun serialize(any: Any): String {
        return any.toJson() ?: ""
    }
}
