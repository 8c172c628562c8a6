package com.dorvinia.squeak.common.base.views.titleBar

import android.view.View

/**
 * Every callback is empty, so subclasses override only the clicks they handle.
 */
open class OnTitleBarListener : IOnTitleBarListener {

    override fun onLeftClick(v: View?) {

    }

    override fun onRightClick(v: View?) {

    }

    override fun onSecRightClick(v: View?) {

    }

    override fun onTitleClick(v: View?) {

    }
}
