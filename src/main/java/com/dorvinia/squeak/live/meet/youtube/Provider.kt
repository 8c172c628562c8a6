/*
 * Exposes the status bar top offset and the isRoomer flag to implementers' callers.
 */
package com.dorvinia.squeak.live.meet.youtube

interface Provider {

    fun getStatusBarTop(): Int
    fun isRoomer(): Boolean

}
