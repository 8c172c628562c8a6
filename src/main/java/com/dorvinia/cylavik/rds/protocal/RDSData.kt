package com.dorvinia.cylavik.rds.protocal

/**
 * A record of the RDS files: the header (type 0) or an event.
 */
internal abstract class RDSData {
    abstract fun serialize(): String?

    open fun type(): Int = 1
}
