/*
 * Wraps a comparable element so that equal elements keep insertion order. Ties are broken by a
 * sequence number taken from a shared AtomicLong at construction, with lower numbers first.
 */
package com.dorvinia.cylavik.quasafen.services.stn

import java.util.concurrent.atomic.AtomicLong

/**
 * Used to sort queue based on first-in-first-out but with comparisons supported
 */
internal class FIFOEntry<E : Comparable<E>>(val entry: E) :
    Comparable<FIFOEntry<E>> {
    private val seqNum: Long = Companion.seq.andIncrement

    override fun compareTo(other: FIFOEntry<E>): Int {
        var res = entry.compareTo(other.entry)
        if (res == 0 && other.entry !== entry) res = if (seqNum < other.seqNum) -1 else 1
        return res
    }

    companion object {
        internal val seq = AtomicLong(0)
    }
}
