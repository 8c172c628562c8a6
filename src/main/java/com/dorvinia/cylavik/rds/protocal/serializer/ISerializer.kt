package com.dorvinia.cylavik.rds.protocal.serializer

/**
 * Turns an RDS record into the text written to the files.
 */
interface ISerializer {
    fun serialize(any: Any): String
}
