/*
 * Click callbacks for a title bar's title, left, right and second-right views.
 */
package com.dorvinia.squeak.common.base.views.titleBar

import android.view.View

interface IOnTitleBarListener {

    fun onTitleClick(v: View?)

    fun onLeftClick(v: View?)

    fun onRightClick(v: View?)

    fun onSecRightClick(v: View?)

}
