/*
 * Callback contract that receives the new visibility value when it changes.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.viewimpl.friendcenter

interface AddButtonVisibilityChangedCallback {
    fun onChanged(visibility: Int)
}
