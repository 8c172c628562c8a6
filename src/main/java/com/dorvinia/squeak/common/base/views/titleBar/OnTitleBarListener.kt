package com.dorvinia.squeak.common.base.views.titleBar

import android.view.View

/**
 * Every callback is empty, so implementations override only the clicks they handle.
 */
interface OnTitleBarListener : IOnTitleBarListener {

    override fun onLeftClick(v: View?) {

    }

    override fun onRightClick(v: View?) {

    }

    override fun onSecRightClick(v: View?) {

    }

    override fun onTitleClick(v: View?) {

    }
}
