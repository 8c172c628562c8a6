/*
 * Reports the outcome of a share as success, cancel or failure.
 */
package com.dorvinia.squeak.base.base.models

interface ShareResultCallback {
    fun shareSuccess()
    fun shareCancel()
    fun shareFailed()

    companion object {
        var ShareTypeQQ = 24
    }
}
