/*
 * Adds onStart and onComplete hooks to CommonCallback's success and failure methods.
 */
package com.dorvinia.squeak.common.base.bean

interface LifeCommonCallback : CommonCallback {
    fun onStart()

    fun onComplete()
}
