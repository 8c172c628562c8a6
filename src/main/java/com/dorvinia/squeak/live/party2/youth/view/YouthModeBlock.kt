/*
 * UI block tied to a fragment and a container view, with an empty provider interface, whose
 * initialization only runs the base class setup.
 */
package com.dorvinia.squeak.live.party2.youth.view

import android.view.View

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.fragments.BaseFragment

import kotlinx.android.extensions.LayoutContainer

class YouthModeBlock(
    private val mFragment: BaseFragment,
    override val containerView: View?,
    private var mProvider: IProvider
) : BaseBlock(mFragment), LayoutContainer {

    override fun initBlock() {
        super.initBlock()

    }

    interface IProvider {

    }

}
