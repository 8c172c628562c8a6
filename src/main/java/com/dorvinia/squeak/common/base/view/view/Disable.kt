/*
 * Declares the setDisable contract and shares STATE_DISABLE_ATTR, a one-element state set holding
 * state_disable.
 */
package com.dorvinia.squeak.common.base.view.view

import com.dorvinia.squeak.common.R

interface Disable{
    @Suppress("LocalVariableName")
    companion object {
        val STATE_DISABLE_ATTR: IntArray = intArrayOf(R.attr.state_disable)
    }
     fun setDisable(disable: Boolean)
}
