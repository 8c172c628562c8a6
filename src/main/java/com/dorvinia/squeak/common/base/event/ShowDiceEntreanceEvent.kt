/*
 * Carries a mutable package id that starts at 0, plus one Long constant TRUN_TABLE.
 */
package com.dorvinia.squeak.common.base.event

class ShowDiceEntreanceEvent {
    companion object {
        const val TRUN_TABLE = 1L
    }

    var packageId: Long = 0L
}
