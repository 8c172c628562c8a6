/*
 * Caps a view's alpha: setAlphaAndLock applies a value and records it as the ceiling, while
 * unlocking clears the flag before applying the new alpha.
 */
package com.dorvinia.squeak.live.match.view.widget

interface AlphaLock {
    var isAlphaLock:Boolean
    var lockedAlpha:Float
    fun setAlphaOverride(alpha:Float)
    fun setAlphaAndLock(alpha:Float){
        setAlphaOverride(alpha)
        isAlphaLock = true
        lockedAlpha = alpha
    }
    fun setAlphaAndUnLock(alpha:Float){
        cancelAlphaLock()
        setAlphaOverride(alpha)
    }
    fun cancelAlphaLock(){
        isAlphaLock = false
        lockedAlpha = 0f
    }
}
